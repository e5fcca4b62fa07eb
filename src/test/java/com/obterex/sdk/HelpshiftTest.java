/*
 * Robolectric tests of the Helpshift wrapper: unread-message counts reaching the Unity game
 * object, and the conversation and FAQ screens opening as dialogs. The count test seeds the
 * support SDK's preferences store and asks twice: the request with false is answered before it
 * returns, the one with true later, each with the same DidReceiveUnreadMessagesCount message.
 */
package com.obterex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.obterex.sdk.unity3d.ObterexHelpshiftWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helpshift: unread count to DidReceiveUnreadMessagesCount, conversation and FAQ screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpshiftTest {
    /**
     * The count travels as a string inside hsMessagesCount, sent to the game object named
     * "HelpGame".
     */
    private static final String COUNT_3 = "UnitySendMessage HelpGame DidReceiveUnreadMessagesCount {\"hsMessagesCount\":\"3\"}";

    @Test
    public void unreadCountFromTheStoreReachesTheGameCachedAndAsked() {
        Activity activity = TestHost.start().get();
        // three agent replies wait unread in the support SDK's local store
        activity.getSharedPreferences("helpshift", Context.MODE_PRIVATE).edit().putInt("unread_count", 3).commit();
        ObterexHelpshiftWrapper.setGameObject("HelpGame");
        ObterexHelpshiftWrapper.setDelegate();
        // Cleared after the setup calls so the list holds only replies to the two requests below.
        TestHost.unityMessages.clear();
        ObterexHelpshiftWrapper.RequestUnreadMessageCount(false);
        assertEquals("[" + COUNT_3 + "]", TestHost.unityMessages.toString());
        ObterexHelpshiftWrapper.RequestUnreadMessageCount(true);
        assertTrue(TestHost.waitFor(() -> TestHost.unityMessages.size() == 2));
        assertEquals(COUNT_3, TestHost.unityMessages.get(1));
    }

    @Test
    public void conversationAndFaqScreensAreShown() {
        TestHost.start();
        ObterexHelpshiftWrapper.showConversation();
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog conversation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(conversation.isShowing());
        assertEquals("Conversation", shadowOf(conversation).getTitle().toString());
        ObterexHelpshiftWrapper.showFAQs();
        // The FAQ dialog is found as a newer latest dialog than the conversation one, then
        // identified by its title.
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != conversation));
        assertEquals("FAQs", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
