/*
 * A command-line harness. main turns NAME=VALUE arguments into system properties, stores the other
 * words in start.args and runs the single test method run under JUnit, so that
 * RobolectricTestRunner sets up an Android sandbox; run then picks a mode from the first word. The
 * modes share helpers: launch and build start activities, idleUntil drains the main looper while
 * polling, printer makes listeners that print every call, and answer counts callback results so
 * that ads can wait for each one in turn. The exit code is 0 only when the test passed.
 */
package com.solrivel.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.hn.cc.ads.AdService;
import com.hn.cc.ads.AdCache;
import com.hn.cc.ads.AdManager;
import com.hn.cc.ads.AdStatRequest;
import com.hn.cc.ads.AdTriggerRequest;
import com.hn.cc.ads.InitResponse;
import com.hn.cc.ads.ReportRequest;
import com.hn.cc.ads.ResultCallback;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.miad.Banner;
import com.hn.union.miad.Entry;

import example.sdk.AdConfigServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start: Robolectric hosts the app as a device would. Arguments: "app" (the game,
 * driven by the script calls read from standard input), "miad APP_ID SLOT_ID" (the Xiaomi adapter
 * as the SDK drives it) or "ads POSITION ITEM_ID…" (the ad-configuration client as the SDK calls
 * it); an argument NAME=VALUE sets a system property, such as hn.customData or hn.user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Arguments are split at their first '=' only, so a=b=c sets property a to b=c; an argument
     * that starts with '=' (eq 0) or has none is kept as a word.
     */
    public static void main(String[] args) {
        List<String> words = new ArrayList<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                System.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
            } else {
                words.add(arg);
            }
        }
        // A test method takes no parameters, so the remaining words reach run through this
        // property, joined by single spaces.
        System.setProperty("start.args", String.join(" ", words));
        System.setProperty("robolectric.logging", "stdout");
        // Request.method runs only the run method, under the class's RobolectricTestRunner.
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        // JUnitCore.run prints nothing by itself, so failures are written out here with their
        // stack traces.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 1 on any failure lets a calling script detect it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args", "app").split(" ");
        // Any first word other than miad or ads runs the game; miad needs two more words and ads
        // at least one, otherwise an index exception fails the run.
        switch (args[0]) {
            case "miad":
                miad(args[1], args[2]);
                break;
            case "ads":
                // Every word after the position is an item id; ads later reads the first one, so
                // at least one must be given.
                ads(args[1], Arrays.asList(args).subList(2, args.length));
                break;
            default:
                app();
        }
    }

    /**
     * Starts the launcher activity that the manifest names, then the activity that it starts.
     */
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // setup drives the launcher activity through create, start and resume, during which it
        // starts the next activity; if it starts none, the intent is null and build fails.
        Activity splash = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        return build(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> build(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the started intent must name an
        // explicit class.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the new activity to the resumed, visible state before the controller is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds have passed.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline is not a failure: when it passes, idleUntil returns quietly and
        // the caller goes on whether or not the condition holds.
        long end = System.currentTimeMillis() + 10000;
        // The looper is drained once before the first check, so a condition already met by queued
        // main-thread work returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping lets work on other threads progress between drains of the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each line: "Class.method arg…" for a public static method of SdkBrige or GameMainActivity,
     * "back", "exit" or "cancel" (the dialog's buttons), "pause", "resume", or "wait MILLIS".
     */
    private void app() throws Exception {
        ActivityController<Activity> game = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input closes; each line runs on its own, and its exception is
        // printed instead of ending the session.
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line trims and splits into one empty word, which the empty case ignores.
            String[] words = line.trim().split("\\s+");
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "back":
                        // A back press is sent as a down event followed by an up event, as a real
                        // key press delivers both.
                        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "exit":
                    case "cancel":
                        // Clicks a button on the most recently shown dialog: exit clicks the
                        // positive button, cancel the negative; with no dialog shown, this throws
                        // and the exception is printed.
                        ShadowAlertDialog.getLatestAlertDialog().getButton(words[0].equals("exit")
                                ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                        break;
                    case "pause":
                        game.pause();
                        break;
                    case "resume":
                        game.resume();
                        break;
                    case "wait":
                        // wait sleeps in real time so other threads can work, then advances the
                        // looper clock by the same amount so that delayed main-thread tasks become
                        // due; wait 500 sleeps 500 ms and runs tasks posted up to 500 ms ahead.
                        Thread.sleep(Long.parseLong(words[1]));
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                        break;
                    case "":
                        break;
                    default:
                        call(words);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            // The looper is drained after every line, so work posted by a command runs before the
            // next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void call(String[] words) throws Exception {
        // SdkBrige.init splits into class SdkBrige and method init; any other class name is looked
        // up in com.solrivel.union, and a word with no dot throws, which app prints.
        String[] clsMethod = words[0].split("\\.");
        Class<?> cls = Class.forName(clsMethod[0].equals("SdkBrige") ? "com.cocos.game.SdkBrige"
                : "com.solrivel.union." + clsMethod[0]);
        // The first public static method with the right name and parameter count is used;
        // overloads that differ only in parameter types are not told apart.
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(clsMethod[1]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Only int and boolean parameters are converted, and every other parameter
                    // gets the raw word; Integer.valueOf throws on a non-number, and
                    // Boolean.valueOf gives false for any word except true, so yes becomes false.
                    args[i] = type == int.class ? Integer.valueOf(words[i + 1])
                            : type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
                }
                method.invoke(null, args);
                return;
            }
        }
        // Reached when no method matched, including when only the argument count was wrong.
        System.out.println("no such call: " + words[0]);
    }

    /**
     * Does the SDK's part for the Xiaomi adapter: init, resume, a banner, then ads turned off.
     */
    private void miad(String appId, String slotId) throws Exception {
        Entry entry = new Entry();
        // The fields the SDK would set are filled in directly, and then onApplicationCreate is
        // called.
        entry.mContext = RuntimeEnvironment.getApplication();
        entry.mInitParams = new JSONObject().put("appId", appId).put("isDebug", true).put("fixEnable", true);
        // The init listener and the ad listener are printers, so every callback appears on
        // standard output with its arguments.
        entry.mInitListener = printer(BaseEntry.InitListener.class);
        entry.onApplicationCreate();
        // A bare Activity hosts the banner; the game's own activity takes no part in this mode.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry.onResume(activity);
        IHNAdListener listener = printer(IHNAdListener.class);
        new Banner(activity, listener).loadAd(slotId, true);
        // Drained so the first load's main-thread work finishes before ads are turned off.
        shadowOf(Looper.getMainLooper()).idle();
        // henv false turns Entry.adShowEnabled off, so the second banner's loadAd fails at once
        // with the ads-off error.
        entry.onNotification(0, 0, new JSONObject().put("henv", false));
        new Banner(activity, listener).loadAd(slotId, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a dynamic proxy that prints Name.method[args] for every call and returns null, so it
     * fits only interfaces whose methods return void or an object.
     */
    private static <T> T printer(Class<T> listener) {
        return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener},
                (proxy, method, args) -> {
                    System.out.println(listener.getSimpleName() + "." + method.getName()
                            + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    /**
     * The number of answers printed so far; ads waits for exact values of it, so each callback
     * must answer once.
     */
    private int answers;

    private void answer(String what, Object result) {
        // Prints the result as JSON, then raises the count that the next wait compares against.
        System.out.println(what + " -> " + Ut.toJson(result));
        answers++;
    }

    /**
     * Does the SDK's part for the ad-configuration client, against the server stand-in.
     */
    private void ads(String position, List<String> itemIds) throws Exception {
        AdConfigServer server = new AdConfigServer();
        // Pointing Ut's server property at the local server's URL sends the client's requests
        // there.
        System.setProperty(Ut.SERVER_PROPERTY, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdManager is a process-wide singleton, so its state carries over between the calls
        // below.
        AdService ads = AdManager.getInstance();
        // The callbacks are anonymous classes with the type argument written out, so each answer
        // is parsed to that type.
        ads.init(activity, new ResultCallback<InitResponse>() {
            public void onResult(InitResponse result) {
                answer("init", result);
            }
        });
        // Each wait compares against the running total: init is answer 1, the two triggers are
        // answers 2 and 3, the three reports bring it to 6, and the init after the stop makes 7.
        idleUntil(() -> answers == 1);
        // The same trigger is sent twice, each time waiting for its answer; the second is a repeat
        // request for the same position and items.
        for (int expected = 2; expected <= 3; expected++) {
            final int answered = expected;
            ads.triggerAd(activity, new AdTriggerRequest(position, itemIds), new ResultCallback<AdCache>() {
                public void onResult(AdCache result) {
                    answer("triggerAd", result);
                }
            });
            idleUntil(() -> answers == answered);
        }
        // The three reports are sent with no wait in between; the single wait for 6 only needs all
        // three answered, in any order.
        ads.reportAdStat(activity, new AdStatRequest(position, itemIds.get(0), "show"), new ResultCallback<JsonObject>() {
            public void onResult(JsonObject result) {
                answer("reportAdStat", result);
            }
        });
        ads.reportStat(activity, new ReportRequest("level", "3"), new ResultCallback<JsonObject>() {
            public void onResult(JsonObject result) {
                answer("reportStat", result);
            }
        });
        ads.reportCustomEvent(activity, new ResultCallback<JsonObject>() {
            public void onResult(JsonObject result) {
                answer("reportCustomEvent", result);
            }
        });
        idleUntil(() -> answers == 6);
        // With the server stopped, the last init shows the answer given without the network.
        server.stop();
        ads.init(activity, new ResultCallback<InitResponse>() {
            public void onResult(InitResponse result) {
                answer("init, server stopped", result);
            }
        });
        idleUntil(() -> answers == 7);
    }
}
