/*
 * Stand-in for the ad, billing, sign-in and analytics SDK's entry point. The hooks and events log
 * what they are given. Custom data and the signed-in user come from the system properties
 * hn.customData and hn.user ("id:name"); without them the request fails. Billing answers unpaid;
 * the subscriptions held are those in SUBSCRIPTIONS, none unless a test adds them. quit shows a
 * dialog whose buttons call onQuit and onCancel.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HNCUnionSDK {
    public static final String TAG = "HNCUnionSDK";
    public static final List<EPSubscriptionInfo> SUBSCRIPTIONS = new ArrayList<>();

    private static void log(Object... what) {
        Log.i(TAG, Arrays.deepToString(what));
    }

    public static void attachBaseContext(Application app) {
        log("attachBaseContext", app);
    }

    public static void onApplicationCreate(Application app) {
        log("onApplicationCreate", app);
    }

    public static void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
        log("onApplicationConfigurationChanged", newConfig);
    }

    public static void onApplicationTerminate(Application app) {
        log("onApplicationTerminate", app);
    }

    public static void onApplicationLowMemory(Application app) {
        log("onApplicationLowMemory", app);
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate", activity);
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String data = System.getProperty("hn.customData");
        if (data == null) {
            listener.onFail("no custom data");
        } else {
            listener.onSuccess(data);
        }
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        String user = System.getProperty("hn.user");
        if (user == null) {
            listener.onFailure("not signed in");
        } else {
            String[] idName = user.split(":", 2);
            listener.onSuccess(new UserInfo(idName[0], idName.length > 1 ? idName[1] : ""));
        }
    }

    public static void pay(Activity activity, PayInfo payInfo, IHNEPayResultListener listener) {
        log("pay", payInfo);
        listener.onFailure("unpaid");
    }

    public static void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        log("checkMissingOrders");
        listener.onFailure("no paid order");
    }

    public static void querySubscriptionStatus(Activity activity, IHNQuerySubsResultListener listener) {
        log("querySubscriptionStatus", SUBSCRIPTIONS.size());
        listener.onSuccess(new ArrayList<>(SUBSCRIPTIONS));
    }

    public static void querySubscriptionRecords(Activity activity, IHNQuerySubsResultListener listener) {
        log("querySubscriptionRecords", SUBSCRIPTIONS.size());
        listener.onSuccess(new ArrayList<>(SUBSCRIPTIONS));
    }

    public static void quit(Activity activity, IHNQuitResultListener listener) {
        log("quit");
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onQuit())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .show();
    }

    public static void jumpSpecialArea(Activity activity) {
        log("jumpSpecialArea");
    }

    public static void reportUserGameInfoData(Activity activity, Map<String, String> params) {
        log("reportUserGameInfoData", params);
    }

    public static void onEvent(Activity activity, String event) {
        log("onEvent", event);
    }

    public static void onEventObject(Activity activity, String event, Map<String, String> params) {
        log("onEventObject", event, params);
    }

    public static void onEventValue(Activity activity, String event, Map<String, String> params, int value) {
        log("onEventValue", event, params, value);
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", newConfig);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
