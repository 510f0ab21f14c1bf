/*
 * Tests AdManager against a local AdConfigServer that is started fresh for each test, with
 * Robolectric supplying the activity and its shared preferences. Each callback type is an
 * AtomicReference that also implements ResultCallback with a concrete type argument, so the answer
 * is parsed to that type and can be read after Start.idleUntil drains the main looper. The tests
 * cover init falling back from the network to the stored copy and then to a built-in answer,
 * trigger's device-info step and repeat answers, the three reports, and saveCache rejecting
 * invalid answers.
 */
package com.hn.cc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.hn.union.ad.sdk.Ut;
import com.solrivel.union.Start;

import example.sdk.AdConfigServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdConfigServer server;
    private Activity activity;
    private AdManager manager;

    /**
     * Extending AtomicReference makes the answer visible to the test thread whichever thread sets
     * it, and the class's generic interface names the type the answer is parsed to.
     */
    static class InitAnswer extends AtomicReference<InitResponse> implements ResultCallback<InitResponse> {
        public void onResult(InitResponse result) {
            set(result);
        }
    }

    static class TriggerAnswer extends AtomicReference<AdCache> implements ResultCallback<AdCache> {
        public void onResult(AdCache result) {
            set(result);
        }
    }

    static class Ack extends AtomicReference<JsonObject> implements ResultCallback<JsonObject> {
        public void onResult(JsonObject result) {
            set(result);
        }
    }

    /** AdManager is a process-wide singleton: its device config and trigger map outlive a test. */
    @Before
    public void startServer() throws Exception {
        // A new server for each test, stopped in stopServer, so network answers never carry over
        // between tests.
        server = new AdConfigServer();
        System.setProperty(Ut.SERVER_PROPERTY, server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = (AdManager) AdManager.getInstance();
        // Clearing the trigger map and the device config undoes what an earlier test left in the
        // singleton, so the trigger test starts with no device info.
        manager.modIdCache.clear();
        AdManager.deviceConfig = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Ut.SERVER_PROPERTY);
        // The init test turns the static net flag off, so it is switched back on after every test.
        AdCacheManager.setNetFlag(true);
    }

    /**
     * Returns the answer or, after ten seconds, null; the caller's assertion then fails, not this
     * method.
     */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        Start.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * The adCache preferences file, whose stored values the tests compare with the answers.
     */
    private SharedPreferences cache() {
        return activity.getSharedPreferences("adCache", 0);
    }

    @Test
    public void initStoresAValidAnswerAndFallsBackToTheStoredCopyThenTheBundledOne() throws Exception {
        // The first init reaches the server, and its valid answer must be stored verbatim as JSON
        // under request type 1.
        InitResponse answer = await(call(new InitAnswer()));
        assertTrue(answer.isValid());
        String stored = AdCacheManager.getCachedData(activity, 1, null);
        assertEquals(Ut.toJson(answer), stored);

        // With the server down, init must answer with exactly the stored copy.
        server.stop();
        assertEquals(stored, Ut.toJson(await(call(new InitAnswer()))));

        // With the stored copy also gone, init must still produce a valid answer that lists the
        // sdkInit service.
        cache().edit().clear().commit();
        InitResponse bundled = await(call(new InitAnswer()));
        assertTrue(bundled.isValid());
        assertTrue(bundled.getServices().contains("sdkInit"));

        // With the net flag off, init answers within the call: local.get is read right after it,
        // with no looper drain.
        AdCacheManager.setNetFlag(false);
        InitAnswer local = new InitAnswer();
        manager.init(activity, local);
        assertTrue(local.get().isValid());
    }

    private InitAnswer call(InitAnswer answer) {
        manager.init(activity, answer);
        return answer;
    }

    @Test
    public void triggerGetsDeviceInfoFirstThenStoresTheAnswerAndRepeatsItFromMemory() throws Exception {
        AdTriggerRequest request = new AdTriggerRequest("home", Arrays.asList("a", "b"));
        // The first trigger has no device config yet, so it goes through the device info step,
        // which leaves AdManager.deviceConfig set.
        AdCache answer = await(trigger(request));
        assertNotNull(AdManager.deviceConfig);
        // The server answers with one group keyed by the position and one item per requested id,
        // named item followed by the id.
        assertEquals("{\"groups\":[{\"key\":\"home\",\"items\":[{\"id\":\"a\",\"name\":\"item a\"},"
                + "{\"id\":\"b\",\"name\":\"item b\"}]}]}", Ut.toJson(answer));
        // The stored preferences then hold this answer as their only value.
        assertEquals(new HashSet<>(Arrays.asList(Ut.toJson(answer))), new HashSet<>(cache().getAll().values()));

        server.stop();
        // With the server stopped, the same request must give an identical answer, read at once
        // with no await, so it must arrive within the call.
        assertEquals(Ut.toJson(answer), Ut.toJson(trigger(request).get()));

        TriggerAnswer none = new TriggerAnswer();
        // A null request must not answer within the call; none is checked straight away.
        manager.triggerAd(activity, null, none);
        assertNull(none.get());
    }

    private TriggerAnswer trigger(AdTriggerRequest request) {
        TriggerAnswer answer = new TriggerAnswer();
        manager.triggerAd(activity, request, answer);
        return answer;
    }

    @Test
    public void reportsReachTheServerAndItsAnswerReachesTheCallback() throws Exception {
        // All three reports are sent before any answer is awaited, and each must get the server's
        // fixed acknowledgement.
        Ack stat = new Ack();
        Ack report = new Ack();
        Ack event = new Ack();
        manager.reportAdStat(activity, new AdStatRequest("home", "a", "show"), stat);
        manager.reportStat(activity, new ReportRequest("level", "3"), report);
        manager.reportCustomEvent(activity, event);

        for (Ack ack : Arrays.asList(stat, report, event)) {
            // Compared as JsonObject text, so key order and number format both matter.
            assertEquals("{\"code\":0,\"received\":1}", await(ack).toString());
        }
    }

    @Test
    public void saveCacheRejectsInvalidAnswersAndKeepsTheLastStoredOne() {
        // Saved directly through AdCacheManager with no server involved: type 1 takes init answers
        // and type 2 takes trigger answers.
        String init = "{\"code\":0,\"app\":\"com.ylwq.lbdnx\",\"services\":[\"adStat\"]}";
        String trigger = "{\"groups\":[{\"key\":\"home\",\"items\":[]}]}";
        AdCacheManager.saveCache(activity, 1, init, "init");
        AdCacheManager.saveCache(activity, 2, trigger, "t");
        // Each of these three fails its type's validity check: code 1 with no services, code 0 on
        // its own, and a trigger with no groups; none may replace what is stored.
        AdCacheManager.saveCache(activity, 1, "{\"code\":1,\"app\":\"com.ylwq.lbdnx\",\"services\":[]}", "init");
        AdCacheManager.saveCache(activity, 1, "{\"code\":0}", "init");
        AdCacheManager.saveCache(activity, 2, "{\"groups\":[]}", "t");

        assertEquals(init, AdCacheManager.getCachedData(activity, 1, null));
        // Exactly two values remain, so the rejected answers were stored neither next to nor over
        // the valid ones.
        assertEquals(new HashSet<>(Arrays.asList(init, trigger)), new HashSet<>(cache().getAll().values()));
    }
}
