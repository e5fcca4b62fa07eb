/*
 * Connects Unity scripts to the Naver forum helper. The static methods forward forum actions, and
 * a single static delegate turns forum events into UnitySendMessage calls to the object named in
 * gameObject. setGameObject both records that name and registers the delegate, so it has to run
 * first or forum events get no listener from this class. Events without data send an empty string,
 * URL events pass the URL through, and events with counters or ids send a small JSON object.
 */
package com.obterex.sdk.unity3d;

import com.obterex.sdk.social.naver.ObterexNaverHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexNaverWrapper {
    private static String gameObject;


    public static void setGameObject(String gameObject) {
        ObterexNaverWrapper.gameObject = gameObject;
        // The delegate field is declared below, but as a static initializer it is already assigned
        // when any static method runs; calling this again re-registers the same instance.
        ObterexNaverHelper.getInstance().setForumDelegate(delegate);
    }


    /**
     * Forum
     */
    public static void startNaverForumHome() {
        ObterexNaverHelper.getInstance().startNaverForum();
    }

    public static void publishForum() {
        ObterexNaverHelper.getInstance().publishForum();
    }

    /**
     * The JSON string of paths is passed to the helper as is, without any parsing here.
     */
    public static void publishForumWithImage(String imagePathsJson) {
        ObterexNaverHelper.getInstance().publishForumWithImage(imagePathsJson);
    }

    public static void publishForumWithVideo(String videoPathsJson) {
        ObterexNaverHelper.getInstance().publishForumWithVideo(videoPathsJson);
    }


    /**
     * Forum Delegate
     */
    private static ObterexNaverHelper.Delegate delegate = new ObterexNaverHelper.Delegate() {
        @Override
        public void onForumSDKShow() {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumShow", "");
        }

        @Override
        public void onForumSDKDismiss() {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumDismiss", "");
        }

        @Override
        public void onForumClickAppSchemeBanner(String url) {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumAppSchemeBanner", url);
        }

        @Override
        public void onForumJoined() {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumJoined", "");
        }

        @Override
        public void onForumPostedArticle(int menuId, int imageCount, int videoCount) {
            // For example, an article posted in menu 5 with 2 images and no video sends
            // {"menuId":5,"imageCount":2,"videoCount":0}; if building the JSON throws, no message
            // is sent.
            try {
                JSONObject json = new JSONObject();
                json.put("menuId", menuId);
                json.put("imageCount", imageCount);
                json.put("videoCount", videoCount);
                UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumPostedArticle", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onForumPostedComment(int articleId) {
            try {
                JSONObject json = new JSONObject();
                json.put("articleId", articleId);
                UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumPostedComment", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onForumVoted(int articleId) {
            try {
                JSONObject json = new JSONObject();
                json.put("articleId", articleId);
                UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumVoted", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onForumScreenShot() {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumScreenShot", "");
        }

        @Override
        public void onForumVideo(String url) {
            UnityPlayer.UnitySendMessage(ObterexNaverWrapper.gameObject, "OnNaverForumVideo", url);
        }
    };
}
