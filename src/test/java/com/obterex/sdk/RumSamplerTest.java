/*
 * Checks the decisions RumSampler makes. With the list rules, a white-listed user or event is sent
 * even at rate 0, and a black-listed user is dropped even for a white-listed event. With bare
 * rates, repeated initialize calls decide again, and the number of sends must stay within loose
 * bounds.
 */
package com.obterex.sdk;

import android.app.Activity;

import com.obterex.sdk.rum.RumSampler;
import com.obterex.sdk.rum.events.RumTraceNormalEvent;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The sampling rules RUM events pass. */
@RunWith(RobolectricTestRunner.class)
public class RumSamplerTest {

    @Test
    public void listsWinOverTheSampleRate() throws Exception {
        TestHost.launch();
        ContextUtils.initialize(ContextUtils.getCurrentActivity(), "2001", "obterex2001key16");
        RumSampler sampler = RumSampler.getInstance();
        sampler.initialize(new JSONObject("{\"sample_rate\":0,\"event_white_list\":[\"app_crash\"],"
                + "\"user_white_list\":[\"7\"],\"user_black_list\":[\"9\"]}"));
        // The rate is 0 and "chat" is on no list, so the event is dropped.
        assertFalse(sampler.isEventShouldBeSent(new RumTraceNormalEvent("chat")));
        assertTrue(sampler.isEventShouldBeSent(new RumTraceNormalEvent("app_crash")));
        // Uid 7 is on the user white list, so even "chat" is sent.
        ContextUtils.startSession("7");
        assertTrue(sampler.isEventShouldBeSent(new RumTraceNormalEvent("chat")));
        // Uid 9 is on the user black list, which beats the event white list.
        ContextUtils.getCurrentUser().setUid("9");
        assertFalse(sampler.isEventShouldBeSent(new RumTraceNormalEvent("app_crash")));

        // The new config has no lists, so only the rate decides, and a rate of 1 sends everything.
        sampler.initialize(new JSONObject("{\"sample_rate\":1}"));
        assertTrue(sampler.isEventShouldBeSent(new RumTraceNormalEvent("chat")));
        Activity activity = ContextUtils.getCurrentActivity();
        ContextUtils.setCurrentActivity(null); // an event built with no activity has no attributes
        RumTraceNormalEvent bare = new RumTraceNormalEvent("chat");
        ContextUtils.setCurrentActivity(activity);
        assertTrue(sampler.isEventShouldBeSent(bare));
    }

    @Test
    public void smallRatesSampleSomeInstalls() throws Exception {
        TestHost.launch();
        RumSampler sampler = RumSampler.getInstance();
        RumTraceNormalEvent event = new RumTraceNormalEvent("chat");
        int sampled = 0;
        for (int i = 0; i < 600; i++) { // each new rate decides again: 4 % and 3 % of the decisions send
            sampler.initialize(new JSONObject().put("sample_rate", i % 2 == 0 ? 0.04 : 0.03));
            sampled += sampler.isEventShouldBeSent(event) ? 1 : 0;
        }
        // About 300·0.04 + 300·0.03 = 21 sends are expected out of 600, so the range 1 to 59
        // leaves wide room for chance.
        assertTrue(String.valueOf(sampled), sampled > 0 && sampled < 60);
    }
}
