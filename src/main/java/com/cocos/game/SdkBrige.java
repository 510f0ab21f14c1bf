/*
 * Script-facing show and feed methods forward straight to static GameMainActivity calls, while the
 * result methods format a window-level script call and hand it to evalString. evalString queues
 * that expression with CocosHelper.runOnGameThread for the engine to run. Any string embedded in
 * those calls passes through escapeJs first.
 */
package com.cocos.game;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.solrivel.union.GameMainActivity;

/**
 * Bridge between the Cocos JS side and the Java ad layer. The show methods are called from JS, and
 * the on... methods push results back into JS through evalString.
 */
public class SdkBrige {
    private static final String TAG = "SdkBrige";
    // 展示激励视频广告
    @JavascriptInterface
    public static void showRewardVideoAd() {
        GameMainActivity.showRewardVideoAd();
    }
    // 激励广告出错回调
    public static void onRewardVideoError(String msg) {
        Log.i(TAG, "onRewardVideoError: " + msg);
        // The message sits inside a double-quoted literal. escapeJs turns a message like say "hi"
        // into say \"hi\", so the expression stays a single call.
        evalString("window.rewardVideo.onError(\"" + escapeJs(msg) + "\")");
    }
    // 用户获得激励回调
    public static void onRewardVideoReward() {
        Log.i(TAG, "onRewardVideoReward");
        evalString("window.rewardVideo.onSuccess()");
    }
    // 激励广告关闭回调
    public static void onRewardVideoDismissed() {
        Log.i(TAG, "onAdDismissed");
        evalString("window.rewardVideo.onClose()");
    }
    // 展示插屏广告
    @JavascriptInterface
    public static void showInterstitialAd() {
        GameMainActivity.showInterstitialAd();
    }

    // 展示插屏广告
    @JavascriptInterface
    public static void showInterstitialAd2() {
        GameMainActivity.showInterstitialAd2();
    }

    // 展示插屏广告
    @JavascriptInterface
    public static void showInterstitialAd3() {
        GameMainActivity.showInterstitialAd3();
    }
    // 展示全屏视频广告
    @JavascriptInterface
    public static void showFullVideoAd() {
        GameMainActivity.showFullVideoAd();
    }
    // 展示信息流广告
    @JavascriptInterface
    public static void showFeedAd() {
        // Feed ads have no separate show call; one visibility flag on the activity is set here and
        // cleared by hideFeedAd.
        GameMainActivity.setFeedShow(true);
    }

    // 隐藏信息流广告
    @JavascriptInterface
    public static void hideFeedAd() {
        GameMainActivity.setFeedShow(false);
    }

    // 获取用户数据
    @JavascriptInterface
    public static void getCustomData() {
        // The method is void, so the value reaches script asynchronously through
        // window.customData.setCustomData rather than as a return value.
        String customData = GameMainActivity.mGameMainActivity.getCustomData();
        Log.i(TAG, "getCustomData: " + customData);
        evalString("window.customData.setCustomData('" + escapeJs(customData) + "')");
    }
    // 设置用户数据
    public static void setCustomData(String msg) {
        Log.i(TAG, "setCustomData: " + msg);
        evalString("window.customData.setCustomData('" + escapeJs(msg) + "')");
    }
    // 通知 JS 端应用回到前台
    public static void onResume() {
        Log.i(TAG, "onResume");
        evalString("window.sysCallback.onAndroidShow()");
    }

    // 辅助函数，用于从 Java 向 JavaScript 发送消息
    public static void evalString(final String method) {
        // The expression runs later on the game thread, so evalString returns before the script
        // code has run.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(method);
            }
        });
    }

    // 转义字符串，使其可安全放入 JS 字符串字面量中
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing it after the quote replacements would double the
        // backslashes those replacements add. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
