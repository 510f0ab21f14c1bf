/*
 * Stand-in for the ad SDK's base of an ad network adapter. The SDK, the host, fills in the context,
 * the init params and the init listener before it calls onApplicationCreate.
 */
package com.hn.union.ad.sdk.platform;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseEntry {
    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;
    public Context mContext;
    public JSONObject mInitParams;
    public InitListener mInitListener;

    public abstract void onApplicationCreate();

    public abstract void onNotification(int functionAction, int ruleId, JSONObject json);

    public interface InitListener {
        void onSuccess();

        void onFail(HNAdError error);
    }
}
