/*
 * Stand-in for the Helpshift support SDK (the vendor's SDK and servers can't be had here): install keeps the
 * app's ids, the conversation and FAQ screens are plain dialogs, and the unread message count is read from the
 * SDK's local store (SharedPreferences "helpshift", key "unread_count"); opening the conversation reads them.
 */
package com.helpshift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Helpshift {
    private static final String TAG = "Helpshift";
    private static final String STORE = "helpshift";
    private static final String KEY_UNREAD = "unread_count";

    private static Application application;
    private static String platformId;
    private static String domain;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface UnreadCountListener {
        void onUnreadCount(int count);
    }

    private Helpshift() {
    }

    public static void install(Application app, String platformId, String domain) {
        application = app;
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        Log.i(TAG, "installed: platform " + platformId + " on " + domain);
    }

    /** The unread count in the local store, at once. */
    public static int getUnreadCount() {
        // Before install there is no store, so the count is 0.
        return store() == null ? 0 : store().getInt(KEY_UNREAD, 0);
    }

    /** The unread count, answered later on the main thread. */
    public static void requestUnreadCount(final UnreadCountListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnreadCount(getUnreadCount());
            }
        });
    }

    public static void showConversation(Activity activity) {
        show(activity, "Conversation", "Support conversation of " + platformId + " (" + domain + ")");
        // Cleared at once, before the posted dialog is shown.
        if (store() != null) {
            store().edit().putInt(KEY_UNREAD, 0).apply();
        }
    }

    public static void showFAQs(Activity activity) {
        show(activity, "FAQs", "Frequently asked questions of " + platformId + " (" + domain + ")");
    }

    private static SharedPreferences store() {
        return application == null ? null : application.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static void show(final Activity activity, final String title, final String text) {
        if (application == null) {
            Log.w(TAG, title + ": Helpshift is not installed");
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                        .setPositiveButton(android.R.string.ok, null).show();
                Log.i(TAG, title + " shown");
            }
        });
    }
}
