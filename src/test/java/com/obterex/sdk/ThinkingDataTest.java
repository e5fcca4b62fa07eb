/*
 * Drives the ThinkingData tracking paths through the SDK wrappers after TestHost.start has logged
 * user 1000001 in, then reads what arrived in ThinkingData.received. received waits for the first
 * matching call after an index, and count tallies matches at once without waiting. Each test
 * therefore records the list size before acting and asserts only on later calls. The checks cover
 * user properties and level-ups, session start and end, events traced by the game, user property
 * modes, and how ta_typelist enables automatic events.
 */
package com.obterex.sdk;

import com.obterex.sdk.marketing.thinkinggame.ObterexThinkinggameHelper;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.unity3d.ObterexThinkinggameWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ThinkingData;

import static org.junit.Assert.*;

/** ThinkingData: what reaches the stand-in receiver at ta_server_url. */
@RunWith(RobolectricTestRunner.class)
public class ThinkingDataTest {

    /** The call received after index from of that type (and event name, if given). */
    private static String received(int from, String type, String name) {
        // A one-element array lets the polling lambda hand its match back out.
        String[] found = new String[1];
        // If nothing matches within waitFor's limit, this returns null and the caller's assertion
        // fails.
        TestHost.waitFor(() -> {
            List<String> all = ThinkingData.received;
            for (int i = from; i < all.size(); i++) {
                // Matches raw JSON text; a null name accepts any event of that type.
                if (all.get(i).contains("\"#type\":\"" + type + "\"")
                        && (name == null || all.get(i).contains("\"#event_name\":\"" + name + "\""))) {
                    found[0] = all.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * No waiting: an empty property matches every line, because contains("") is always true.
     */
    private static long count(int from, String name, String property) {
        return ThinkingData.received.stream().skip(from)
                .filter(l -> l.contains("\"#event_name\":\"" + name + "\"") && l.contains(property)).count();
    }

    @Test
    public void userSetAndLevelUpOnAHigherLevel() {
        TestHost.start();
        int from = ThinkingData.received.size();
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "100", "1", false);
        String userSet = received(from, "user_set", null);
        // The account id is that of the user TestHost.start logged in.
        assertTrue(userSet, userSet.contains("\"gameUserName\":\"Hero\"") && userSet.contains("\"#account_id\":\"1000001\""));
        // Starting from level 100, the levels sent are 101 twice, then 99, then 102. Only a rise
        // above the highest level so far is expected to log level_up, so 101 appears once and 99
        // never.
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "101", "1", false);
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "101", "1", false);
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "99", "1", false);
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Hero", "102", "1", false);
        // the calls arrive in order: once the last level up is there, every earlier one is
        assertTrue(TestHost.waitFor(() -> count(from, "level_up", "\"level\":102") == 1));
        assertEquals(1, count(from, "level_up", "\"level\":101"));
        assertEquals(0, count(from, "level_up", "\"level\":99"));
        ObterexSdkWrapper.logUserInfoUpdate("s7", "42", "Nameless", "", "", false); // no level yet: no level up, no crash
        assertTrue(TestHost.waitFor(() -> ThinkingData.received.stream().anyMatch(l -> l.contains("\"gameUserName\":\"Nameless\""))));
    }

    @Test
    public void sessionStartAndEndAreTracked() {
        TestHost.start();
        int from = ThinkingData.received.size();
        // Expected to send a user_set carrying last_login_time and a session_start track carrying
        // session_id.
        ObterexSdkWrapper.startGameServer();
        assertTrue(received(from, "user_set", null).contains("\"last_login_time\""));
        assertTrue(received(from, "track", "session_start").contains("\"session_id\""));
        ObterexSdkWrapper.endGameServer();
        assertTrue(received(from, "track", "session_end").contains("\"duration\""));
    }

    @Test
    public void gameTracesEventsAndSetsUserProperties() {
        TestHost.start();
        int from = ThinkingData.received.size();
        // Malformed JSON should send nothing; this is checked only at the end, after later calls
        // have arrived.
        ObterexThinkinggameWrapper.traceEvent("quest_bad", "{not json");
        ObterexThinkinggameWrapper.traceEvent("quest_done", "{\"quest\":7}");
        assertTrue(received(from, "track", "quest_done").contains("\"quest\":7"));
        // Modes 0, 1 and 2 are expected to arrive as user_set, user_setOnce and user_add in turn.
        ObterexThinkinggameWrapper.userSet(0, "{\"guild\":\"red\"}");
        ObterexThinkinggameWrapper.userSet(1, "{\"first_guild\":\"red\"}");
        ObterexThinkinggameWrapper.userSet(2, "{\"gold\":50}");
        assertTrue(received(from, "user_set", null).contains("\"guild\":\"red\""));
        assertTrue(received(from, "user_setOnce", null).contains("\"first_guild\":\"red\""));
        assertTrue(received(from, "user_add", null).contains("\"gold\":50"));
        assertEquals(0, count(from, "quest_bad", ""));
    }

    @Test
    public void typeListWithoutAllEnablesEachListedType() throws Exception {
        TestHost.start();
        int from = ThinkingData.received.size();
        // Re-initializing with only APP_START listed should track ta_app_start.
        ObterexThinkinggameHelper.getInstance().initialize(new JSONObject().put("ta_app_id", "obterex-ta-2001")
                .put("ta_server_url", TestHost.url(TestHost.server) + "/ta").put("ta_typelist", new org.json.JSONArray().put("APP_START")));
        assertNotNull(received(from, "track", "ta_app_start"));
        int next = ThinkingData.received.size(); // APP_INSTALL holds "all" but is not it: no other type is enabled
        ObterexThinkinggameHelper.getInstance().initialize(new JSONObject().put("ta_app_id", "obterex-ta-2001")
                .put("ta_server_url", TestHost.url(TestHost.server) + "/ta").put("ta_typelist", new org.json.JSONArray().put("APP_INSTALL")));
        // An explicit trace still goes out while no automatic type is enabled.
        ObterexThinkinggameWrapper.traceEvent("typelist_set", "{}");
        assertNotNull(received(next, "track", "typelist_set"));
        assertEquals(0, count(next, "ta_app_start", ""));
    }
}
