/*
 * Robolectric tests of the marketing channels: Adjust, checked only through the lines the Adjust
 * SDK writes to the Android log under the tag "Adjust", and Google Analytics, checked through the
 * SDK's log messages and its stored enable flag. An Adjust event counts as tracked once its token
 * appears in a logged "(event'...')" text.
 */
package com.obterex.sdk;

import android.app.Activity;

import com.obterex.sdk.marketing.googleanalytics.ObterexGoogleanalyticsHelper;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.utils.LocalStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

/** Adjust (the real SDK, watched through its own log), Google Analytics. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    private static boolean adjustLogged(String text) {
        return ShadowLog.getLogsForTag("Adjust").stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Used for the first-launch token, which must appear exactly once although start-up and login
     * both happen in the test.
     */
    private static long adjustLogCount(String text) {
        return ShadowLog.getLogsForTag("Adjust").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void installStartsAdjustAndTheGamesEventsAreTracked() {
        TestHost.start();
        assertTrue(adjustLogged("Adjust is running in Sandbox mode"));
        // the events reach Adjust's activity handler: it was started
        assertTrue(TestHost.waitFor(() -> adjustLogged("(event'fl1st0')")));
        ObterexSdkWrapper.logNewUser("1000001");
        assertTrue(TestHost.waitFor(() -> adjustLogged("(event'nu2new')")));
        ObterexSdkWrapper.traceData("tr4ce1", "{\"item\":\"sword\"}", ObterexDataChannelType.ADJUST);
        assertTrue(TestHost.waitFor(() -> adjustLogged("(event'tr4ce1')")));
    }

    @Test
    public void firstLaunchEventIsTrackedOnceAndAllChannelsLeaveAdjustOut() {
        TestHost.start();
        ObterexSdkWrapper.logUserLogin("1000001");
        ObterexSdkWrapper.traceData("al1ch4", "{}", ObterexDataChannelType.ALL_NOINCLUDE_ADJUST);
        ObterexSdkWrapper.traceData("bi0nly", "{}", ObterexDataChannelType.BI);
        ObterexSdkWrapper.traceData("last16", null, ObterexDataChannelType.ADJUST);
        // Waiting for the later ADJUST-only event first gives the two earlier events time to have
        // been logged before their absence is checked.
        assertTrue(TestHost.waitFor(() -> adjustLogged("(event'last16')")));
        assertEquals(1, adjustLogCount("(event'fl1st0')"));
        assertFalse(adjustLogged("(event'al1ch4')"));
        assertFalse(adjustLogged("(event'bi0nly')"));
    }

    @Test
    public void googleAnalyticsOpensUntilAConfigDisablesIt() {
        Activity activity = TestHost.launch().get();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("google analytics opened")));
        TestHost.install(TestHost.server); // its config has "enable": false
        // Read with true as the default when nothing is stored, so false here means the installed
        // config wrote the flag; the next launch then logs "google analytics close".
        assertFalse(LocalStorageUtils.retrieveBoolean(activity, ObterexGoogleanalyticsHelper.KEY_ANALYTICS_ENABLE, true));
        ShadowLog.clear();
        TestHost.launch();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("google analytics close")));
    }
}
