/*
 * Stand-in for Naver Cafe's Glink forum SDK (not to be had here): the cafe's screens are plain dialogs, opened on the
 * main thread. startHome shows the cafe's home; startWrite, startImageWrite and startVideoWrite show the write screen
 * with the request's images or videos, whose Post button posts the article to the cafe's first board. Opening a
 * screen calls the started listener, closing it the stopped listener, posting the posted-article listener with the
 * board and the numbers of images and videos. The stand-in's screens have no joining, comments, votes, banners,
 * screenshots or recordings, so the listeners of those events are kept but never called. Each screen prints one
 * NAVER line.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class Glink {
    private static final int FIRST_MENU_ID = 1;

    private static int cafeId;
    private static OnSdkStartedListener sdkStartedListener;
    private static OnSdkStoppedListener sdkStoppedListener;
    private static OnClickAppSchemeBannerListener clickAppSchemeBannerListener;
    private static OnJoinedListener joinedListener;
    private static OnPostedArticleListener postedArticleListener;
    private static OnPostedCommentListener postedCommentListener;
    private static OnVotedListener votedListener;
    private static OnWidgetScreenshotClickListener widgetScreenshotClickListener;
    private static OnRecordFinishListener recordFinishListener;

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    private Glink() {
    }

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Glink.cafeId = cafeId;
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        sdkStartedListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        sdkStoppedListener = listener;
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        clickAppSchemeBannerListener = listener;
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        joinedListener = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        postedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        postedCommentListener = listener;
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        votedListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        widgetScreenshotClickListener = listener;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordFinishListener = listener;
    }

    public static void startHome(Activity activity) {
        show(activity, "home", false, Collections.<String>emptyList(), Collections.<String>emptyList());
    }

    public static void startWrite(Activity activity) {
        show(activity, "write", true, Collections.<String>emptyList(), Collections.<String>emptyList());
    }

    public static void startImageWrite(Activity activity, List<String> imageUris) {
        show(activity, "write", true, imageUris, Collections.<String>emptyList());
    }

    public static void startVideoWrite(Activity activity, List<String> videoUris) {
        show(activity, "write", true, Collections.<String>emptyList(), videoUris);
    }

    private static void show(final Activity activity, final String screen, final boolean write, final List<String> images, final List<String> videos) {
        activity.runOnUiThread(() -> {
            String message = "Cafe " + cafeId + " " + screen + (write ? ", images " + images + ", videos " + videos : "");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Naver Cafe").setMessage(message).setNegativeButton("Close", null);
            if (write) {
                builder.setPositiveButton("Post", (dialog, which) -> {
                    System.out.println("NAVER cafe " + cafeId + " article posted to menu " + FIRST_MENU_ID);
                    if (postedArticleListener != null) {
                        postedArticleListener.onPostedArticle(FIRST_MENU_ID, images.size(), videos.size());
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(d -> {
                if (sdkStartedListener != null) {
                    sdkStartedListener.onSdkStarted();
                }
            });
            dialog.setOnDismissListener(d -> {
                if (sdkStoppedListener != null) {
                    sdkStoppedListener.onSdkStopped();
                }
            });
            dialog.show();
            System.out.println("NAVER " + message);
        });
    }
}
