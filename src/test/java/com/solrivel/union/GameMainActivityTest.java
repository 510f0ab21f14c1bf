/*
 * Robolectric tests that launch the game through Start.launch, drive it with SdkBrige or
 * GameMainActivity's static calls, and check what happened by reading the log lines that the
 * stubbed SDK, ads and script bridge write. Each check compares, in order, the messages ShadowLog
 * holds for one tag. Ads become ready only when the main looper runs the task that HNAd.loadAd
 * posts, so where idle() is called decides what a later call finds. Tests share JVM-wide state:
 * two system properties, the static SUBSCRIPTIONS list and the static
 * GameMainActivity.mGameMainActivity.
 */
package com.solrivel.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.cocos.game.SdkBrige;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

    /**
     * System properties and the static subscription list outlive a test, so one test's custom
     * data, user or subscriptions would otherwise reach the next, for example the test that
     * expects "no custom data".
     */
    @After
    public void clearSettings() {
        System.clearProperty("hn.customData");
        System.clearProperty("hn.user");
        HNCUnionSDK.SUBSCRIPTIONS.clear();
    }

    /**
     * Keeps only the message text, in logging order, so assertions can compare exact sequences.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * The stub bridge logs every evaluated script under its TAG, so this is the ordered list of
     * scripts sent to the game.
     */
    private static List<String> scripts() {
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    /**
     * Runs everything queued on the main looper, including the ready callbacks that loadAd posts
     * and the tasks that CocosHelper.runOnGameThread posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * HNAd.setVisibility tags its bar with the ad type; the result is null if that ad never became
     * visible.
     */
    private static View adView(HNAdType type) {
        return GameMainActivity.mGameMainActivity.getWindow().getDecorView().findViewWithTag(type);
    }

    @Test
    public void launchShowsTheSplashAdThenTheGame() throws Exception {
        ActivityController<Activity> game = Start.launch();

        assertTrue(game.get() instanceof GameMainActivity);
        // The stub splash manager fires ready, show and dismissed at once, then starts the entry
        // class, which must turn out to be GameMainActivity.
        assertEquals(Arrays.asList("showSplash " + AdConstant.SPLASH_ID), logs("HNSplashMgr"));
        assertEquals(Arrays.asList("splash onAdReady", "splash onAdShow", "splash onAdDismissed"),
                logs("GameSplashActivity"));
        // The application's SDK calls come first; only the start of each line is fixed.
        assertTrue(logs(HNCUnionSDK.TAG).get(0).startsWith("[attachBaseContext, com.solrivel.union.GameApp"));
        assertTrue(logs(HNCUnionSDK.TAG).get(1).startsWith("[onApplicationCreate, com.solrivel.union.GameApp"));
    }

    @Test
    public void gameStartPassesEscapedCustomDataCreatesAdsAndLogsIn() throws Exception {
        // A single quote and double quotes test the escaping in the script below.
        System.setProperty("hn.customData", "it's \"x\"");
        System.setProperty("hn.user", "u1:Tom");
        Start.launch();
        SdkBrige.getCustomData();
        idle();

        assertTrue(logs(HNCUnionSDK.TAG).contains("[onMainActivityCreate, " + GameMainActivity.mGameMainActivity + "]"));
        // Each quote gains a backslash, so the game receives it\'s \"x\" inside a single-quoted
        // string.
        String script = "window.customData.setCustomData('it\\'s \\\"x\\\"')";
        // Custom data goes out once before onAndroidShow at launch, and again after getCustomData
        // once idle() has run its task.
        assertEquals(Arrays.asList(script, "window.sysCallback.onAndroidShow()", script), scripts());
        // The launch loads three interstitial placements, one reward video and one full video.
        assertEquals(Arrays.asList("INTERSTITIAL loadAd 1000005347", "INTERSTITIAL loadAd 1000005419",
                "INTERSTITIAL loadAd 1000005418", "REWARDVIDEO loadAd 1000005346", "FULLVIDEO loadAd 1000005341"),
                logs("HNAd"));
        // The user "u1:Tom" splits at the colon into id u1 and name Tom.
        assertTrue(logs("GameMainActivity").contains("UserInfo{userId=u1, userName=Tom}"));
    }

    @Test
    public void gameStartWithoutCustomDataOnlyLogsTheFailure() throws Exception {
        Start.launch();
        SdkBrige.getCustomData();
        idle();

        assertTrue(logs("GameMainActivity").contains("no custom data"));
        assertTrue(logs("GameMainActivity").contains("login onFailure errMsg=not signed in"));
        // Without custom data the launch sends none, yet getCustomData still answers with an empty
        // string.
        assertEquals(Arrays.asList("window.sysCallback.onAndroidShow()", "window.customData.setCustomData('')"),
                scripts());
    }

    @Test
    public void rewardVideoRewardsThenThrottlesAndReportsAnUnreadyVideo() throws Exception {
        Start.launch();
        SdkBrige.showRewardVideoAd();
        SdkBrige.showRewardVideoAd();
        // The second call, made at once, is refused with "not load"; the third, made after this
        // wait of just over three seconds, gets past that check.
        Thread.sleep(3100);
        // the video reloaded after the first show is not ready until the looper runs
        SdkBrige.showRewardVideoAd();
        // Scripts sent through the game thread reach the log only after this.
        idle();

        assertEquals(Arrays.asList("window.rewardVideo.onSuccess()", "window.rewardVideo.onClose()",
                "window.rewardVideo.onError(\"reward video ad is not load\")", "window.rewardVideo.onClose()",
                "window.rewardVideo.onError(\"reward video ad is not ready\")", "window.rewardVideo.onClose()"),
                scripts().stream().filter(s -> s.startsWith("window.rewardVideo")).collect(Collectors.toList()));
        // Three loads of the reward placement, the one at launch among them.
        assertEquals(3, logs("HNAd").stream().filter(s -> s.equals("REWARDVIDEO loadAd 1000005346")).count());
    }

    @Test
    public void interstitialsShowTheirOwnPlacementOrLoadIt() throws Exception {
        Start.launch();
        // Drops the launch logs so that only the calls below are compared.
        ShadowLog.clear();
        SdkBrige.showInterstitialAd();
        SdkBrige.showInterstitialAd();
        SdkBrige.showInterstitialAd2();
        SdkBrige.showInterstitialAd2();
        SdkBrige.showInterstitialAd3();
        SdkBrige.showInterstitialAd3();

        // Per placement: the first call finds the ad ready and shows it, and the dismissal starts
        // a reload; the second call comes before the looper runs, finds it unready and loads again
        // without showing.
        assertEquals(Arrays.asList(
                "INTERSTITIAL showAd 1000005347", "INTERSTITIAL loadAd 1000005347", "INTERSTITIAL loadAd 1000005347",
                "INTERSTITIAL showAd 1000005419", "INTERSTITIAL loadAd 1000005419", "INTERSTITIAL loadAd 1000005419",
                "INTERSTITIAL showAd 1000005418", "INTERSTITIAL loadAd 1000005418", "INTERSTITIAL loadAd 1000005418"),
                logs("HNAd"));
    }

    @Test
    public void fullVideoShowsOnceWithinThreeSeconds() throws Exception {
        Start.launch();
        ShadowLog.clear();
        SdkBrige.showFullVideoAd();
        idle();
        SdkBrige.showFullVideoAd();

        // The idle makes the reloaded ad ready, yet the second call inside three seconds logs
        // nothing at all.
        assertEquals(Arrays.asList("FULLVIDEO showAd 1000005341", "FULLVIDEO loadAd 1000005341"), logs("HNAd"));
    }

    @Test
    public void feedAndBannerTakeTheLastWishWhenReadyAndStayHiddenOnceDismissed() throws Exception {
        Start.launch();
        SdkBrige.showFeedAd();
        // Hiding before the looper runs wins, so no feed bar is ever made.
        SdkBrige.hideFeedAd();
        idle();
        assertNull(adView(HNAdType.FEED));

        GameMainActivity.setBannerShow(true);
        GameMainActivity.setBannerShow(true);
        // Runs one queued task only, which is enough to show the banner although it was asked for
        // twice.
        shadowOf(Looper.getMainLooper()).runOneTask();
        View banner = adView(HNAdType.BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The stub's click handler hides the bar and reports a dismissal; after idle() it must
        // still be hidden.
        banner.performClick();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void lifecycleReachesTheSdkThenTheScript() throws Exception {
        ActivityController<Activity> game = Start.launch();
        ShadowLog.clear();
        // saveInstanceState is not among the first five SDK calls; the sequence starts at onPause.
        game.saveInstanceState(new Bundle()).pause().stop().restart().resume();
        game.newIntent(new android.content.Intent());
        idle();

        assertEquals(Arrays.asList("[onPause]", "[onStop]", "[onRestart]", "[onStart]", "[onResume]"),
                logs(HNCUnionSDK.TAG).subList(0, 5));
        assertTrue(logs(HNCUnionSDK.TAG).get(5).startsWith("[onNewIntent"));
        // The log was cleared after launch, so this onAndroidShow comes from the return to the
        // foreground.
        assertEquals(Arrays.asList("window.sysCallback.onAndroidShow()"), scripts());
    }

    @Test
    public void billingAnswersUnpaidAndQueriesSubscriptions() throws Exception {
        Start.launch();
        HNCUnionSDK.SUBSCRIPTIONS.add(new EPSubscriptionInfo("vip", true, 1L, 2L));
        GameMainActivity.pay();
        GameMainActivity.checkMissingOrders();
        GameMainActivity.querySubscriptionStatus();
        GameMainActivity.querySubscriptionRecords();

        List<String> sdk = logs(HNCUnionSDK.TAG);
        // The pay call is the fourth line from the end; the order id must be exactly 22 digits.
        assertTrue(sdk.get(sdk.size() - 4).matches("\\[pay, PayInfo\\{cpOrderId=\\d{22}, payCode=test1}]"));
        assertEquals(Arrays.asList("[checkMissingOrders]", "[querySubscriptionStatus, 1]", "[querySubscriptionRecords, 1]"),
                sdk.subList(sdk.size() - 3, sdk.size()));
        // Both the payment and the missing-order check fail in the stub setting.
        assertTrue(logs("GameMainActivity").containsAll(Arrays.asList("pay onFailure errMsg=unpaid",
                "checkMissingOrders onFailure errMsg=no paid order")));
    }

    @Test
    public void eventsReachTheSdk() throws Exception {
        Start.launch();
        ShadowLog.clear();
        GameMainActivity.jumpSpecialArea();
        GameMainActivity.reportUserGameInfoData();
        GameMainActivity.onEvent("start");
        GameMainActivity.onEventObject("stage");
        GameMainActivity.onEventValue("level", 3);

        List<String> sdk = logs(HNCUnionSDK.TAG);
        assertEquals("[jumpSpecialArea]", sdk.get(0));
        assertTrue(sdk.get(1).startsWith("[reportUserGameInfoData, {") && sdk.get(1).contains("roleId="));
        // onEventObject sends the map {ss=1}; onEventValue sends an empty map and the value.
        assertEquals(Arrays.asList("[onEvent, start]", "[onEventObject, stage, {ss=1}]", "[onEventValue, level, {}, 3]"),
                sdk.subList(2, 5));
    }

    @Test
    public void backKeyAsksTheSdkToQuitAndCancelKeepsTheGame() throws Exception {
        Activity game = Start.launch().get();

        // True means the back key was consumed; the SDK's quit call follows.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(logs(HNCUnionSDK.TAG).contains("[quit]"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the dialog closes and the activity does not finish.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // Other keys are not consumed and do not ask the SDK to quit again.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, logs(HNCUnionSDK.TAG).stream().filter("[quit]"::equals).count());
    }

    @Test
    public void metaDataGivesTheValueTheDefaultOrEmpty() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        metaData.putString("empty", "");
        // Writes the application's meta-data straight into the shadow package manager, so the
        // lookup reads this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals("store", GameMainActivity.getMetaDataFromApplication(app, "channel", "def"));
        // An empty value counts as absent and gives the default.
        assertEquals("def", GameMainActivity.getMetaDataFromApplication(app, "empty", "def"));
        assertEquals("def", GameMainActivity.getMetaDataFromApplication(app, "missing", "def"));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // With no meta-data bundle at all the result is an empty string, not the default.
        assertEquals("", GameMainActivity.getMetaDataFromApplication(app, "channel", "def"));
    }
}
