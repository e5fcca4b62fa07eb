/*
 * Exposes Helpshift support screens and unread-message counts to Unity scripts. setGameObject
 * stores the receiving object name and setDelegate installs a delegate that forwards counts to it,
 * so both should be called before counts are requested.
 */
package com.obterex.sdk.unity3d;

import android.app.Activity;

import com.obterex.sdk.helpshift.ObterexHelpshift;
import com.obterex.sdk.utils.ContextUtils;
import com.unity3d.player.UnityPlayer;

/**
 * For unity C# script call
 */
public class ObterexHelpshiftWrapper {
    private static String gameObject;
    /**
     * Captured from ContextUtils when setGameObject runs, not when the class loads.
     */
    private static Activity activity;

    public static void setGameObject(String gameObject) {
        activity = ContextUtils.getCurrentActivity();
        ObterexHelpshiftWrapper.gameObject = gameObject;
    }

    public static void setDelegate() {
        ObterexHelpshift instance = ObterexHelpshift.getInstance();
        // Cached and server counts go to the same Unity method in the same format, so the receiver
        // cannot tell them apart. A count of 3 arrives as {"hsMessagesCount":"3"}, with the number
        // quoted as a string.
        instance.setDelegate(new ObterexHelpshift.Delegate() {
            @Override
            public void unreadCacheCount(int count) {
                String message = String.format("{\"hsMessagesCount\":\"%d\"}", count);
                UnityPlayer.UnitySendMessage(gameObject, "DidReceiveUnreadMessagesCount", message);
            }

            @Override
            public void unreadServerCount(int count) {
                String message = String.format("{\"hsMessagesCount\":\"%d\"}", count);
                UnityPlayer.UnitySendMessage(gameObject, "DidReceiveUnreadMessagesCount", message);
            }
        });
    }

    public static void RequestUnreadMessageCount(boolean isAsync) {
        ObterexHelpshift instance = ObterexHelpshift.getInstance();
        instance.RequestUnreadMessageCount(isAsync);
    }

    public static void showConversation() {
        ObterexHelpshift.getInstance().showConversation();
    }
    public static void showFAQs() {
        ObterexHelpshift.getInstance().showFAQs();
    }

}
