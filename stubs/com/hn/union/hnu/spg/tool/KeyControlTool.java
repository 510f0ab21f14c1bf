/*
 * Stand-in for the SDK's remote key control: each asked key is answered from the local settings
 * store "hn_key_control" (false when unset), where a test or an example can turn a switch on.
 */
package com.hn.union.hnu.spg.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyControlTool {
    public static final String STORE = "hn_key_control";

    public static void keyControl(Context context, List<String> keys, Map<String, String> params,
                                  IHNKeyControlResultListener listener) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        JSONObject data = new JSONObject();
        try {
            for (String key : keys) {
                data.put(key, store.getBoolean(key, false));
            }
        } catch (JSONException e) {
            listener.onFailure(e.toString());
            return;
        }
        listener.onSuccess(data);
    }
}
