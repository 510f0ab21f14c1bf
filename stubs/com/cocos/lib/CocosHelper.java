/* Stand-in for the Cocos engine's helper: the main looper serves as the game thread. */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
