/* Stand-in for the Cocos engine's script bridge: it logs each script, as the engine would run it. */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
