/*
 * Tests the Xiaomi adapter's Entry and Banner under Robolectric, recording every init, SDK-init
 * and ad callback as a string in calls so each test can assert the exact order of events. create
 * builds an Entry as the SDK does, setting its context, params and init listener and running
 * onApplicationCreate. resetSdkState first clears Entry's static init flags and ads switch,
 * because they persist between tests. Results are also read from shared preferences, the main
 * looper's schedule and the log output under the MMAdBanner tag.
 */
package com.hn.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.hnu.spg.tool.KeyControlTool;
import com.xi.lang.State;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    /** Entry keeps its init state in static fields, which outlive a test in the same sandbox. */
    @Before
    public void resetSdkState() throws Exception {
        // Both flags are reset through reflection; without this, an init from an earlier test
        // would count as done or still running.
        for (String name : new String[]{"initialized", "initializing"}) {
            Field field = Entry.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        // Ads are switched back on, since the notification test turns them off.
        Entry.adShowEnabled = true;
        // Cleared so the first test can see onApplicationCreate set it.
        State.on = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Entry create(JSONObject params) {
        Entry entry = new Entry();
        entry.mContext = app;
        entry.mInitParams = params;
        entry.mInitListener = new BaseEntry.InitListener() {
            public void onSuccess() {
                calls.add("init ok");
            }

            public void onFail(HNAdError error) {
                calls.add("init " + error);
            }
        };
        entry.onApplicationCreate();
        return entry;
    }

    private Entry create(String appId) throws Exception {
        return create(new JSONObject().put("appId", appId));
    }

    /**
     * Each callback records its name followed by ok or the error text, so the order in which
     * callbacks complete can be asserted.
     */
    private Entry.InitCallback callback(String name) {
        return new Entry.InitCallback() {
            public void onSuccess() {
                calls.add(name + " ok");
            }

            public void onFailed(String errMsg) {
                calls.add(name + " " + errMsg);
            }
        };
    }

    private IHNAdListener adListener() {
        return new IHNAdListener() {
            public void onAdShow() {
                calls.add("show");
            }

            public void onAdFailed(HNAdError error) {
                calls.add("failed " + error);
            }

            public void onAdReady() {
                calls.add("ready");
            }

            public void onAdClick() {
                calls.add("click");
            }

            public void onAdDismissed() {
                calls.add("dismissed");
            }

            public void onAdReward() {
                calls.add("reward");
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text under pa_lists in pa_data, which the tests compare with the expected
     * personal-recommendation entry.
     */
    private String personalRecommendList() {
        return app.getSharedPreferences("pa_data", 0).getString("pa_lists", null);
    }

    @Test
    public void applicationCreateReportsSuccessReadsTheSwitchOrFailsWithoutAppId() throws Exception {
        // mi_wc_dy_sw is stored as true before create, and State.on turning true shows that init
        // read it.
        app.getSharedPreferences(KeyControlTool.STORE, 0).edit().putBoolean("mi_wc_dy_sw", true).commit();
        create("app1");
        assertEquals(Arrays.asList("init ok"), calls);
        assertTrue(State.on);
        // Init stores a callback reference as the class name and method joined by a bar.
        assertEquals("com.hn.union.miad.Entry|setCanPersonalRecommend",
                app.getSharedPreferences("pa_data", 0).getString("pa_cb", null));
        // The entry ends in the flag's current value, true when nothing has set it.
        assertEquals("个性化广告推送&adpr&true", personalRecommendList());

        calls.clear();
        // An empty app id fails init with an error whose text contains code=111.
        create("");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains("code=111"));
    }

    @Test
    public void personalRecommendFlagIsTheOneTheNextApplicationCreateReads() throws Exception {
        // Each flag value shows up only in the entry written by the next onApplicationCreate.
        Entry.setCanPersonalRecommend(app, false);
        create("app1");
        assertEquals("个性化广告推送&adpr&false", personalRecommendList());
        Entry.setCanPersonalRecommend(app, true);
        create("app1");
        assertEquals("个性化广告推送&adpr&true", personalRecommendList());
    }

    @Test
    public void initSdkRunsOneInitAtATimeAndStartsOverAfterAFailure() throws Exception {
        // Created with an empty app id, so the SDK inits that follow fail.
        create("");
        calls.clear();
        // A null activity fails at once without starting an init.
        Entry.initSdk(null, callback("nil"));
        Entry.initSdk(activity, callback("a"));
        // a starts an init and q arrives while it runs; the expected order reports q's failure
        // before a's, so waiting callbacks are answered ahead of the one that started the init.
        Entry.initSdk(activity, callback("q"));
        idle();
        // Created again with a valid id; the earlier failure does not block, and the next initSdk
        // starts a new init.
        create("app1");
        Entry.initSdk(activity, callback("b"));
        // c waits behind b and again reports before b once init succeeds.
        Entry.initSdk(activity, callback("c"));
        idle();
        // d comes after success, so it is answered within the call, with no further init and no
        // idle.
        Entry.initSdk(activity, callback("d"));

        assertEquals(Arrays.asList("nil ac is nil.", "q mi init failed : 301", "a mi init failed : 301", "init ok", "c ok", "b ok", "d ok"),
                calls);
    }

    @Test
    public void resumeWithFixEnableResumesWebTimersEverySecond() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Entry entry = create(new JSONObject().put("appId", "app1").put("fixEnable", true));
        // With fixEnable, onResume schedules a task one second ahead and each run schedules the
        // next; the loop checks three one-second steps in a row.
        entry.onResume(activity);
        for (int i = 0; i < 3; i++) {
            assertEquals(SystemClock.uptimeMillis() + 1000, looper.getNextScheduledTaskTime().toMillis());
            looper.idleFor(Duration.ofSeconds(1));
        }

        // Without fixEnable, nothing is pending after onResume and another second; the zero
        // next-task time also requires that the earlier entry's repeating task is no longer
        // scheduled.
        entry = create("app1");
        looper.idleFor(Duration.ofSeconds(1));
        entry.onResume(activity);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void notificationTurnsAdsOffOnlyWhenHenvIsFalse() throws Exception {
        Entry entry = create("app1");
        // A notification without henv leaves ads on; only an explicit false turns them off.
        entry.onNotification(0, 0, new JSONObject());
        assertTrue(Entry.adShowEnabled);
        entry.onNotification(0, 0, new JSONObject().put("henv", false));
        assertFalse(Entry.adShowEnabled);
    }

    @Test
    public void bannerLoadsOnceShowsInItsContainerAndReportsItsActions() throws Exception {
        create("app1");
        calls.clear();
        Banner banner = new Banner(activity, adListener());
        banner.loadAd("slot1", true);
        // The second loadAd comes while the first is loading, so only one MMAdBanner is built,
        // which the single onCreate log shows.
        banner.loadAd("slot1", true);
        idle();

        // After idling, the load has finished and the loading flag is cleared.
        assertFalse(banner.isLoading());
        assertEquals(Arrays.asList("onCreate slot1"), logs("MMAdBanner"));
        ViewGroup container = banner.getBannerContainer();
        assertEquals(1, container.getChildCount());
        // A click on the shown view reports click, and a long click dismisses the ad and removes
        // it from the container.
        container.getChildAt(0).performClick();
        container.getChildAt(0).performLongClick();
        assertEquals(0, container.getChildCount());
        // ready comes before show: the listener hears about the load before the ad is shown.
        assertEquals(Arrays.asList("ready", "show", "click", "dismissed"), calls);
    }

    @Test
    public void bannerReportsInitFailureLoadErrorAndAdsOff() throws Exception {
        // Three failures in turn: init fails on an empty app id, a valid init then meets an empty
        // slot id and fails the load with code 401, and with ads off the listener fails before any
        // init.
        create("");
        calls.clear();
        new Banner(activity, adListener()).loadAd("slot1", true);
        idle();
        create("app1");
        new Banner(activity, adListener()).loadAd("", true);
        idle();
        Entry.adShowEnabled = false;
        new Banner(activity, adListener()).loadAd("slot1", true);
        idle();

        assertEquals(Arrays.asList("failed HNAdError{code=-1, message=mi init failed : 301}", "init ok",
                "failed HNAdError{code=401, message=empty slot id}",
                "failed HNAdError{code=-1, message=miad banner: ads are off}"), calls);
        // Only the empty-slot load got as far as building an MMAdBanner, which is logged with its
        // empty slot id.
        assertEquals(Arrays.asList("onCreate "), logs("MMAdBanner"));
    }

    /**
     * Collects the messages Robolectric captured for one log tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }
}
