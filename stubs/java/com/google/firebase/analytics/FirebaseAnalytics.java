/*
 * Stand-in for Firebase Analytics (Google's analytics service can't be had here): getInstance opens it for the app
 * and prints one FIREBASE line.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        // Printed on every call, not only the first.
        System.out.println("FIREBASE analytics opened for " + context.getPackageName());
        return instance;
    }
}
