/*
 * Robolectric tests of event delivery to the server TestHost records: BI sessions from the game
 * server calls, traceData routing by channel mask, BI cache flushing, user events, game language
 * and RUM service monitoring. Each test remembers server.events.size() before acting and searches
 * only later lines with event and count, so events from start-up or earlier tests don't count. The
 * BI and RUM constants tell the two channels apart by the app_id each line carries.
 */
package com.obterex.sdk;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.unity3d.ObterexRumWrapper;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obterex.sdk.TestHost.count;
import static com.obterex.sdk.TestHost.event;
import static com.obterex.sdk.TestHost.server;
import static org.junit.Assert.*;

/** Game session, custom events, user events, language, service monitoring. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private static final String BI = "\"app_id\":\"obterex.bi\"";
    private static final String RUM = "\"app_id\":\"obterex.rum.app\"";

    @Test
    public void gameServerStartsAndEndsTheBiSession() {
        TestHost.start();
        int from = server.events.size();
        ObterexSdkWrapper.startGameServer();
        // The session carries the user id TestHost.start logs in with.
        assertTrue(event(from, "session_start").contains("\"user_id\":\"1000001\""));
        ObterexSdkWrapper.endGameServer();
        assertTrue(event(from, "session_end").contains("\"session_length\""));
        ObterexSdkWrapper.endGameServer(); // no session any more: nothing is sent, nothing thrown
    }

    @Test
    public void traceDataGoesToTheChannelsOfItsMask() {
        TestHost.start();
        int from = server.events.size();
        // -1 has every bit set, so the mask selects every channel; BI and RUM each send one
        // level_up, hence the wait for a count of two.
        ObterexSdkWrapper.traceData("level_up", "{\"level\":3}", -1);
        ObterexSdkWrapper.traceData("bi_only", "{}", ObterexDataChannelType.BI);
        ObterexSdkWrapper.traceData("rum_only", null, ObterexDataChannelType.RUM);
        String biLine = event(from, "level_up");
        assertTrue(biLine, biLine.contains("\"level\":3"));
        assertTrue(event(from, "bi_only").contains(BI));
        assertTrue(event(from, "rum_only").contains(RUM));
        assertTrue(TestHost.waitFor(() -> count(from, "level_up") == 2));
        assertEquals(1, count(from, "bi_only"));
        assertEquals(1, count(from, "rum_only"));
    }

    @Test
    public void flushedBiEventsAreNotSentAgain() throws Exception {
        TestHost.start();
        // Re-initializing BI with cache_threshold 2 makes the cache send by itself once two events
        // are queued, which the second and third events below rely on.
        ObterexBi.getInstance().initialize(new JSONObject().put("bi_app_tag", "obterex.bi").put("bi_app_key", "bikey2001")
                .put("data_version", "1.0").put("log_server_url", TestHost.url(server) + "/log").put("cache_threshold", 2));
        int from = server.events.size();
        ObterexSdkWrapper.traceData("flushed", "{}", ObterexDataChannelType.BI);
        // flush sends "flushed" now; the final count of one shows it left the cache instead of
        // going out again with the threshold batch.
        ObterexBi.getInstance().flush();
        assertNotNull(event(from, "flushed"));
        ObterexSdkWrapper.traceData("second", "{}", ObterexDataChannelType.BI);
        ObterexSdkWrapper.traceData("third", "{}", ObterexDataChannelType.BI); // the threshold: both are sent
        assertNotNull(event(from, "second"));
        assertEquals(1, count(from, "flushed"));
    }

    @Test
    public void userEventsReachBiAndRum() {
        TestHost.start();
        // The session id built at login includes the logged-in user id "1000001".
        assertTrue(ContextUtils.getSessionId().contains("1000001"));
        int from = server.events.size();
        ObterexSdkWrapper.logNewUser("777001"); // the new user is the user of its events
        // "s7" becomes the gameserver_id of the session started next.
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "3", "2", false);
        ObterexSdkWrapper.startGameServer();
        assertTrue(event(from, "session_start").contains("\"gameserver_id\":\"s7\""));
        int start = from;
        // new_user goes to both channels; BI tags it with user_id and RUM with fpid, both the new
        // user "777001".
        assertTrue(TestHost.waitFor(() -> count(start, "new_user") == 2)); // BI and RUM
        assertTrue(server.events.stream().anyMatch(l -> l.contains("\"new_user\"") && l.contains(BI) && l.contains("\"user_id\":\"777001\"")));
        assertTrue(server.events.stream().anyMatch(l -> l.contains("\"new_user\"") && l.contains(RUM) && l.contains("\"fpid\":\"777001\"")));

        from = server.events.size();
        ObterexSdkWrapper.logUserLogout();
        assertNotNull(event(from, "session_end"));
        // Logout ends the BI session and clears the session id.
        assertNull(ContextUtils.getSessionId());
    }

    @Test
    public void gameLanguageIsTheLangOfLaterEvents() {
        TestHost.start();
        int from = server.events.size();
        // The wrapper takes the enum's ordinal; Korean then appears in later events as "ko".
        ObterexSdkWrapper.setGameLanguage(ObterexSdk.ObterexLanguage.Korean.ordinal());
        ObterexSdkWrapper.traceData("chat", null, ObterexDataChannelType.BI);
        assertTrue(event(from, "chat").contains("\"lang\":\"ko\""));
    }

    @Test
    public void serviceMonitoringSendsRumEvents() {
        TestHost.start();
        int from = server.events.size();
        // The short overload takes name, url, status and three numbers, the first sent as
        // http_latency; the longer one below adds target user id, request id and game server id in
        // that order.
        ObterexRumWrapper.traceServiceMonitoring("login", "/api/login", "success", 120, 300, 900);
        String line = event(from, "service_monitorin");
        assertTrue(line.contains("\"service_name\":\"login\",\"http_url\":\"/api/login\",\"http_status\":\"success\",\"http_latency\":120"));

        from = server.events.size();
        ObterexRumWrapper.traceServiceMonitoring("shop", "/api/shop", "failure", 80, 200, 700, "2001", "req-1", "s7", 1L, 2L);
        assertTrue(event(from, "service_monitorin").contains("\"target_user_id\":\"2001\",\"req_id\":\"req-1\",\"gameserver_id\":\"s7\""));
    }
}
