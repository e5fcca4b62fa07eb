/*
 * Stand-in for the Facebook SDK's GameRequestDialog (see com.facebook.FacebookSdk): the player sends the request to
 * the friend it names, or else to every game friend the dialog lists, and the registered callback hears onSuccess
 * with the new request's id and its recipients on the main thread. Each request prints one FACEBOOK line.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class GameRequestDialog {
    private FacebookCallback<Result> callback;

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored; show answers the callback itself, never through
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final FacebookCallback<Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<String> recipients = new ArrayList<String>();
            if (content.getTo() != null) {
                Collections.addAll(recipients, content.getTo().split(","));
            } else {
                JSONArray friends = FacebookSdk.getUser(AccessToken.getCurrentAccessToken().getUserId()).optJSONArray("friends");
                for (int i = 0; i < friends.length(); i++) {
                    recipients.add(friends.optString(i));
                }
            }
            // Random 15 digits, from 100000000000000 up to 999999999999998.
            String requestId = String.valueOf(ThreadLocalRandom.current().nextLong(100000000000000L, 999999999999999L));
            System.out.println("FACEBOOK game request " + content + " -> request " + requestId + " to " + recipients);
            answer.onSuccess(new Result(requestId, recipients));
        });
    }
}
