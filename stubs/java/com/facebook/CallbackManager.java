/*
 * Stand-in for the Facebook SDK's CallbackManager (see FacebookSdk). The stand-in's login and dialogs answer their
 * callbacks themselves, without an activity of Facebook's, so no activity result is ever theirs.
 */
package com.facebook;

import android.content.Intent;

/**
 * Always answers false; the SDK's manager claims results of its own requests.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
