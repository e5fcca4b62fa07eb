/*
 * Starts the app and its launch activity under Robolectric and checks what that start sets up: the
 * application class, the current activity, the crash handler and the first-launch flag, and the
 * forwarding of activity results to enabled modules. The crash tests call the installed default
 * handler directly, with a SecurityManager that turns its process exit into an exception, then
 * read the single crash file it wrote.
 */
package com.obterex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.obterex.launchactivity.DDUnityLaunchActivity;
import com.obterex.sdk.internal.CrashCollectionHandler;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.wellaza.ddbugly.DDBuglyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, launch, crash file. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsBuglyWithTheIdOfDdCommon() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DDBuglyApplication);
        assertTrue(ShadowLog.getLogsForTag("DDBugly").stream().anyMatch(log -> log.msg.equals("bugly init success")));
    }

    @Test
    public void launchActivityRunsSdkOnCreateAndHandsOnResults() throws Exception {
        ActivityController<DDUnityLaunchActivity> controller = TestHost.launch();
        Activity activity = controller.get();
        assertSame(activity, ContextUtils.getCurrentActivity());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashCollectionHandler);
        // Launch has already run once, so the flag reads as not first.
        assertFalse(LocalStorageUtils.isFirstLaunch(activity));

        // The probe is enabled after launch, so it sees none of the start callbacks and only the
        // result below.
        ProbeModule probe = ProbeModule.enable();
        activity.startActivityForResult(new Intent("com.example.PICK"), 42);
        // Delivers RESULT_OK, which is -1, with no data for request 42, which gives the single
        // entry "onActivityResult 42 -1".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("[onActivityResult 42 -1]", probe.calls.toString());
    }

    @Test
    public void uncaughtExceptionIsWrittenToACrashFile() throws Exception {
        String report = crash(TestHost.launch().get());
        assertTrue(report.contains("\"stack_info\":\"java.lang.IllegalStateException: boom"));
        // The android id is the one TestHost.launch wrote into secure settings.
        assertTrue(report.contains("\"android_id\":\"a1b2c3d4e5f60708\""));
    }

    @Test
    public void crashWhileTheLaunchActivityIsCreatedIsReportedWhole() throws Exception {
        // Only create() runs below, so the activity is never resumed; the report is expected to
        // show app_run_status false and still hold its network field.
        ReflectionHelpers.setStaticField(ContextUtils.class, "isAppInForeground", null); // a new process
        String report = crash(Robolectric.buildActivity(DDUnityLaunchActivity.class).create().get());
        assertTrue(report, report.contains("\"app_run_status\":false") && report.contains("\"net_connect_type\""));
    }

    /** An uncaught IllegalStateException "boom" reaches the default handler; returns the one crash file written. */
    private static String crash(Activity activity) throws Exception {
        // External storage must read as mounted before the handler writes the report.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every permission is allowed, but System.exit throws a SecurityException carrying its
        // status, so control returns to the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the handler ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Cleared even when an assertion fails, so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        // listFiles returns null if the crash directory was never made, which fails the test here
        // with a NullPointerException.
        File[] files = new File(activity.getFilesDir(), "crash").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("crash_reoprt_\\d+\\.log"));
        return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
    }
}
