/*
 * Stand-in for the Facebook SDK's Profile (see FacebookSdk): the signed-in user's public profile.
 */
package com.facebook;

import android.net.Uri;

import org.json.JSONObject;

public final class Profile {
    private static Profile current;
    private final JSONObject user;

    public Profile(JSONObject user) {
        this.user = user;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    /**
     * Sizes the user JSON's "picture" URL, while the SDK instead derives the picture URL from the
     * profile id.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(user.optString("picture")).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
