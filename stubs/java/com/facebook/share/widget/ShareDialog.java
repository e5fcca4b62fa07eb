/*
 * Stand-in for the Facebook SDK's ShareDialog (see com.facebook.FacebookSdk): it shows every kind of content, the
 * player posts it, and the registered callback hears onSuccess with the new post's id on the main thread; a photo
 * with neither a bitmap nor an image URL is refused with onError, as Facebook refuses it. Each share prints one
 * FACEBOOK line.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.concurrent.ThreadLocalRandom;

public final class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final FacebookCallback<Sharer.Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content instanceof SharePhotoContent) {
                for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                    if (photo.getBitmap() == null && photo.getImageUrl() == null) {
                        System.out.println("FACEBOOK share " + content + " -> refused, a photo without image");
                        answer.onError(new FacebookException("SharePhoto does not have a Bitmap or ImageUrl specified"));
                        return;
                    }
                }
            }
            String postId = String.valueOf(ThreadLocalRandom.current().nextLong(100000000000000L, 999999999999999L));
            System.out.println("FACEBOOK share " + content + " -> post " + postId);
            answer.onSuccess(new Sharer.Result(postId));
        });
    }
}
