package com.obterex.sdk;

import android.os.Looper;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.obterex.launchactivity.DDUnityLaunchActivity;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server, the start of the app as Android starts it, the install
 * the game makes, and the UnitySendMessage lines the game receives.
 */
public final class TestHost {
    /**
     * Port 0 lets the system pick a free port; this one server serves every test, so tests look at
     * events from an index on.
     */
    public static final StandInServer server = StandInServer.start(0, false);
    public static final List<String> unityMessages = new CopyOnWriteArrayList<String>();
    /** The lines the stand-in passport printed, one per request. */
    public static final List<String> passportLines = new CopyOnWriteArrayList<String>();
    /** The lines the Facebook stand-in printed (logins, Graph requests, dialogs, app events). */
    public static final List<String> facebookLines = new CopyOnWriteArrayList<String>();

    static {
        final PrintStream out = System.out;
        // System.out is replaced once for the whole run: Unity, passport and Facebook lines are
        // taken from what the code prints, and every byte still goes to the old stream.
        System.setOut(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b != '\n') {
                    // Each byte becomes one char, so only ASCII lines are captured intact.
                    line.append((char) b);
                } else {
                    if (line.toString().startsWith("UnitySendMessage ")) {
                        unityMessages.add(line.toString());
                    }
                    if (line.toString().startsWith("PASSPORT ")) {
                        passportLines.add(line.toString());
                    }
                    if (line.toString().startsWith("FACEBOOK ")) {
                        facebookLines.add(line.toString());
                    }
                    line.setLength(0);
                }
            }
        }, true));
    }

    public static String url(StandInServer s) {
        return "http://127.0.0.1:" + s.port();
    }

    /** Starts the launch activity the way Android does, on a device with an android id, as a new process. */
    public static ActivityController<DDUnityLaunchActivity> launch() {
        // Static state from the last test is reset so each launch acts as a new process.
        ContextUtils.clearSessionId();
        ReflectionHelpers.setStaticField(Adjust.class, "defaultInstance", null); // a new process starts Adjust anew
        ObterexBi.setIsSessionStarted(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // granted at install, as Android grants the manifest's normal permissions (Adjust checks it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // setup() runs the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(DDUnityLaunchActivity.class).setup();
    }

    /** Installs in sandbox against the given server; returns the install message Unity received. */
    public static String install(StandInServer s) {
        // Cleared first so the message returned belongs to this install.
        unityMessages.clear();
        ObterexSdkWrapper.setGameObject("Game");
        ObterexSdkWrapper.setConfigEndPointBackUp(url(s));
        ObterexSdkWrapper.install("sandbox");
        assertTrue(waitFor(() -> !unityMessages.isEmpty()));
        // Only the first message is returned; any later ones stay in the list.
        return unityMessages.get(0);
    }

    /** Launches, installs against the shared server and logs a user in. */
    public static ActivityController<DDUnityLaunchActivity> start() {
        ActivityController<DDUnityLaunchActivity> controller = launch();
        install(server);
        ObterexSdkWrapper.logUserLogin("1000001");
        return controller;
    }

    /** Lets the main looper and the network run until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper runs the work posted to it, such as callbacks from network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // false rather than an exception: callers assert on it or check the state afterwards.
        return false;
    }

    /** How many event lines received after index from are named name. */
    public static long count(int from, String name) {
        // The closing quote after name keeps names that only begin with name from counting.
        return server.events.stream().skip(from).filter(l -> l.contains("\"event\":\"" + name + "\"")).count();
    }

    /** The event line named name that the collector received after index from. */
    public static String event(int from, String name) {
        // A one-element array, because the lambda cannot assign a local.
        String[] found = new String[1];
        waitFor(() -> {
            List<String> events = server.events;
            for (int i = from; i < events.size(); i++) {
                if (events.get(i).contains("\"event\":\"" + name + "\"")) {
                    found[0] = events.get(i);
                    return true;
                }
            }
            return false;
        });
        // null if no such line arrived within the wait.
        return found[0];
    }
}
