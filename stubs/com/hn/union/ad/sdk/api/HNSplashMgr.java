/*
 * Stand-in for the ad SDK's splash manager: the splash ad is shown at once (ready, show, dismissed),
 * then the entry class is started from the splash activity, which finishes.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNSplashMgr {
    private static final HNSplashMgr INSTANCE = new HNSplashMgr();
    Activity activity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String name) {
        entryClsNm = name;
    }

    public void showSplash(String posId) {
        Log.i("HNSplashMgr", "showSplash " + posId);
        listener.onAdReady();
        listener.onAdShow();
        listener.onAdDismissed();
        activity.startActivity(new Intent().setClassName(activity, entryClsNm));
        activity.finish();
    }
}
