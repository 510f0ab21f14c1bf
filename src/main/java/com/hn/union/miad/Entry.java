/*
 * Adapts the MiMo mediation ad SDK to the host platform layer. The constructor registers the
 * instance with Ut. onApplicationCreate checks that MiMoNewSdk can be loaded, reads appId and
 * flags from mInitParams, and reports to mInitListener; initSdk later starts the SDK once per
 * process. The static fields are shared by every instance: initialized and initializing guard
 * initSdk, and pendingCallbacks holds callers that arrive during an init. fixEnabled gates a
 * repeating WebView timer resume driven by handler, and onNotification can clear adShowEnabled.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNSub;
import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;
import com.hn.union.hnu.spg.tool.KeyControlTool;
import com.oct.ytr.xs.cl.perm.SdkPermissions;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Entry extends BaseEntry implements IHNSub {

    /**
     * Changed only when mInitParams contains "isDebug"; otherwise it keeps its previous static
     * value. Passed to the SDK config builder in initSdk.
     */
    private static boolean debugMode = false;
    /**
     * Loaded from the stored "mi_data"/"mi_key" string in onApplicationCreate and updated by
     * setCanPersonalRecommend.
     */
    private static boolean personalRecommend = true;
    /**
     * This file only ever sets it to false, in onNotification; nothing here sets it back to true.
     */
    public static boolean adShowEnabled = true;
    private static final String HENV_KEY = "henv";
    /**
     * Both flags are false until the first initSdk. initializing is true from the SDK init call
     * until its listener answers; initialized becomes true only on success.
     */
    private static boolean initialized;
    private static boolean initializing;
    /**
     * May hold null entries, because initSdk queues whatever callback it gets; the drain loops
     * skip nulls.
     */
    private static ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
    private static String appId;
    /**
     * Created lazily on the first resumeWebTimers call and then reused.
     */
    private static WebView webView;
    private static final int WHAT_RESUME_WEBVIEW = 1023;
    public static boolean fixEnabled = false;

    /**
     * Runs on the main looper. Each WHAT_RESUME_WEBVIEW message calls resumeWebTimers again, which
     * posts the next runnable, so the two form a cycle.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_RESUME_WEBVIEW) {
                resumeWebTimers(mContext);
            }
        }
    };

    /**
     * sdkNm and sdkVer appear in error messages and in the sdkId sent by fetchKeyControl.
     */
    public Entry() {
        super();
        sdkNm = "miad";
        sdkVer = "1.9.1.beta";
        sdkPermission = SdkPermissions.PERMISSIONS;
        Ut.addSub(this);
    }

    /**
     * Requires a non-null activity; callback may be null. After a successful init, later callers
     * get onSuccess at once. Calls made during an init are queued and answered when it succeeds or
     * fails.
     */
    static void initSdk(final Activity activity, final InitCallback callback) {
        // Without an activity there is no runOnUiThread target for the result, so the call is
        // rejected here, before any state changes.
        if (activity == null && callback == null) {
            Ut.logE("ac is nil.");
            return;
        }
        if (activity == null && callback != null) {
            callback.onFailed("ac is nil.");
            return;
        }
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // A second caller during an init is not started again; it waits in the queue for the first
        // init's outcome.
        if (initializing) {
            pendingCallbacks.add(callback);
            Ut.logI("正在初始化中。");
            return;
        }
        // Set before MiMoNewSdk.init so that any initSdk call made before the listener answers is
        // queued.
        initializing = true;
        MIMOAdSdkConfig.Builder builder = new MIMOAdSdkConfig.Builder();
        builder.setDebug(debugMode);
        Ut.logD("appId:" + appId);
        MiMoNewSdk.init(activity, appId, Ut.getAppName(activity), builder.build(), new IMediationConfigInitListener() {
            public void onFailed(int code) {
                Ut.logI("mi init failed : " + code);
                Entry.initializing = false;
                Entry.initialized = false;
                // Flags are updated before the post, so a call arriving in between sees the final
                // state. Results are delivered on the activity's UI thread, queued callers first,
                // then the caller that started the init.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Queued callbacks hear of the failure too, and the list is then cleared.
                        for (InitCallback cb : pendingCallbacks) {
                            if (cb != null) {
                                cb.onFailed("mi init failed : " + code);
                            }
                        }
                        Entry.pendingCallbacks.clear();
                        if (callback != null) {
                            callback.onFailed("mi init failed : " + code);
                        }
                    }
                });
            }

            public void onSuccess() {
                Ut.logI("mi init success");
                Entry.initializing = false;
                // From now on initSdk answers onSuccess at once without touching the SDK.
                Entry.initialized = true;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Entry.pendingCallbacks != null && Entry.pendingCallbacks.size() > 0) {
                            for (InitCallback cb : pendingCallbacks) {
                                if (cb != null) {
                                    cb.onSuccess();
                                }
                            }
                            Entry.pendingCallbacks.clear();
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onApplicationCreate() {
        //检测下mi的关键类MiMoNewSdk来判断jar是否存在
        if (Ut.getCls(mContext.getClassLoader(), "com.xiaomi.ad.mediation.mimonew.MiMoNewSdk") == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(112, sdkNm + ":" + sdkVer + "找不到jar关键类..."));
            }
            return;
        }
        // optString yields "" for a missing key, so a missing appId and an empty one both fail
        // with code 111.
        appId = mInitParams.optString("appId");
        if (Ut.isStringEmpty(appId)) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(111, sdkNm + ":" + sdkVer + "参数未初始化..."));
            }
            return;
        }
        fixEnabled = mInitParams.optBoolean("fixEnable", false);
        if (mInitParams.has("isDebug")) {
            debugMode = mInitParams.optBoolean("isDebug", false);
        }
        // Runs asynchronously; mInitListener is told of success without waiting for its result.
        fetchKeyControl();
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }

        // Defaults to "true". parseBoolean gives true only for "true" in any case, so "TRUE" gives
        // true and "yes" gives false.
        String flag = Ut.getStringParam(mContext, "mi_data", "mi_key", "true", 1);
        if (!TextUtils.isEmpty(flag)) {
            personalRecommend = Boolean.parseBoolean(flag);
        }
        Ut.logI("mi ad personal recommend flag:" + personalRecommend);

        // Stores a "class|method" string naming setCanPersonalRecommend and a "label&adpr&value"
        // entry. For example, with personalRecommend false the entry ends "&adpr&false".
        Ut.setStringParam(mContext, "pa_data", "pa_cb", "com.hn.union.miad.Entry|setCanPersonalRecommend", 1);
        Ut.setStringParam(mContext, "pa_data", "pa_lists", "个性化广告推送&adpr&" + (personalRecommend ? "true" : "false"), 1);
    }

    /**
     * Called by the SDK's privacy switch through the "pa_cb" entry above. The flag is stored where
     * the next onApplicationCreate reads it.
     */
    public static void setCanPersonalRecommend(Context context, boolean flag) {
        personalRecommend = flag;
        Ut.setStringParam(context, "mi_data", "mi_key", String.valueOf(flag), 1);
    }

    /**
     * Does nothing unless fixEnabled is set and context is non-null. Otherwise, after 1000 ms it
     * resumes timers on the shared WebView and sends WHAT_RESUME_WEBVIEW, which calls this method
     * again, so it repeats about every second. Each onResume starts another such chain.
     */
    private void resumeWebTimers(Context context) {
        if (fixEnabled && context != null) {
            if (webView == null) {
                webView = new WebView(context);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.resumeTimers();
                    }
                    handler.sendEmptyMessage(WHAT_RESUME_WEBVIEW);
                }
            }, 1000);
        }
    }

    private void fetchKeyControl() {
        ArrayList<String> cps = new ArrayList<>();
        cps.add("mi_wc_dy_sw");

        Map<String, String> params = new HashMap<String, String>();
        // replaceAll takes a regex, hence the escaped dot: "1.9.1.beta" becomes "miad_1@9@1@beta".
        params.put("sdkId", "miad_" + sdkVer.replaceAll("\\.", "@"));
        KeyControlTool.keyControl(mContext, cps, params, new IHNKeyControlResultListener() {
            @Override
            public void onFailure(String msg) {
                Ut.logI("hncp wcdy onFailure msg=" + msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Ut.logI("hncp wcdy onSuccess data=" + data);
                // optBoolean returns false for a missing key, so State.init runs only on an
                // explicit true. A failure is only logged.
                if (data.optBoolean("mi_wc_dy_sw")) {
                    State.init(true);
                }
            }
        });
    }

    @Override
    public void onApplicationConfigurationChanged(Context mContext, Configuration newConfig) {

    }

    @Override
    public void onApplicationLowMemory(Context mContext) {

    }

    @Override
    public void onApplicationTerminate(Context mContext) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Starts a WebView timer chain each time an activity resumes, when fixEnabled is set.
        resumeWebTimers(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNotification(int functionAction, int ruleId, JSONObject json) {
        // The default of true means a missing "henv" key leaves adShowEnabled alone; only an
        // explicit false clears it.
        if (!json.optBoolean(HENV_KEY, true)) {
            adShowEnabled = false;
            Ut.logD("cshow.sp...");
        }
    }


    /**
     * Results for initSdk. onFailed's text includes the SDK's numeric code when init fails, or "ac
     * is nil." when the activity is null.
     */
    interface InitCallback {
        void onSuccess();

        void onFailed(String errMsg);
    }
}
