/*
 * Connects the SDK to two Naver services through one shared instance: OAuth login for the account
 * module, and the Glink forum screens. initialize must run first, because it hands the config's
 * client id and secret to both the OAuth library and Glink. Login, logout and the forum calls all
 * act on the activity ContextUtils reports as current. Login is a chain: the OAuth activity's
 * handler, then a worker thread that fetches the token and the profile, then onProfile back on the
 * UI thread, which turns the profile into SocialUser JSON for the callback. setForumDelegate
 * forwards each Glink listener to one Delegate method.
 */
package com.obterex.sdk.social.naver;

import android.app.Activity;

import com.naver.glink.android.sdk.Glink;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Naver: login through the Naver ID login SDK for the account module, and the Naver Cafe forum (Glink) that
 * ObterexNaverWrapper opens, whose events go to the forum Delegate.
 * Config section "naver": client_id, client_secret, client_name (the Naver login app), cafe_id (the game's cafe).
 */
public class ObterexNaverHelper extends BaseSocialHelper {
    private static final String LOG_TAG = ObterexNaverHelper.class.getSimpleName();
    /**
     * Queried with the access token once OAuth succeeds; its JSON reply is read by onProfile.
     */
    private static final String PROFILE_API = "https://openapi.naver.com/v1/nid/me";
    private static final ObterexNaverHelper instance = new ObterexNaverHelper();

    /**
     * setForumDelegate registers one Glink listener per method here, each passing its arguments
     * through unchanged.
     */
    public interface Delegate extends Proguard {
        void onForumSDKShow();

        void onForumSDKDismiss();

        void onForumClickAppSchemeBanner(String url);

        void onForumJoined();

        void onForumPostedArticle(int menuId, int imageCount, int videoCount);

        void onForumPostedComment(int articleId);

        void onForumVoted(int articleId);

        void onForumScreenShot();

        void onForumVideo(String url);
    }

    public static ObterexNaverHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject helperConfig) throws Exception {
        if (isHelperInitialized()) {
            return;
        }
        Activity activity = ContextUtils.getCurrentActivity();
        String clientId = helperConfig.getString("client_id");
        String clientSecret = helperConfig.getString("client_secret");
        OAuthLogin.getInstance().init(activity.getApplicationContext(), clientId, clientSecret, helperConfig.getString("client_name"));
        Glink.init(activity.getApplicationContext(), clientId, clientSecret, helperConfig.getInt("cafe_id"));
        this.helperConfig = helperConfig;
        this.helperInitialized = true;
    }

    @Override
    public void login(final ObterexCallback callback) {
        final Activity activity = ContextUtils.getCurrentActivity();
        OAuthLogin.getInstance().startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                if (!success) {
                    LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "naver login failed");
                    callback.onError(ObterexError.NaverLoginFail);
                    return;
                }
                // the profile API is a network call: off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both calls run on this worker thread; a null profile is handled later by
                        // onProfile as a failed request.
                        final String accessToken = OAuthLogin.getInstance().getAccessToken(activity);
                        final String profile = OAuthLogin.getInstance().requestApi(activity, accessToken, PROFILE_API);
                        // The callback is always invoked on the UI thread, whatever the outcome.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onProfile(profile, accessToken, callback);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Every failure reports NaverLoginFail: a null reply, a resultcode other than "00", or JSON
     * that can't be parsed or lacks "resultcode", "response" or the user's "id". Only id is
     * required; profile_image, nickname, gender and email become null when absent.
     */
    private void onProfile(String profile, String accessToken, ObterexCallback callback) {
        if (profile == null) {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "naver profile request failed");
            callback.onError(ObterexError.NaverLoginFail);
            return;
        }
        try {
            JSONObject json = new JSONObject(profile);
            if (!"00".equals(json.getString("resultcode"))) {
                LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "naver profile failed: " + profile);
                callback.onError(ObterexError.NaverLoginFail);
                return;
            }
            JSONObject user = json.getJSONObject("response");
            SocialUser socialUser = new SocialUser(user.getString("id"), user.optString("profile_image", null),
                    user.optString("nickname", null), user.optString("gender", null), user.optString("email", null), accessToken);
            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Naver Login Success uid = " + socialUser.getUid());
            // The callback gets the SocialUser's JSON, which also carries the access token.
            callback.onSuccess(socialUser.toJson());
        } catch (JSONException e) {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "naver profile unreadable: " + profile);
            callback.onError(ObterexError.NaverLoginFail);
        }
    }

    @Override
    public void logout() {
        OAuthLogin.getInstance().logout(ContextUtils.getCurrentActivity());
    }

    @Override
    public boolean isUserLoggedIn() {
        // Login state is judged only by whether the OAuth library still holds an access token for
        // this activity, without asking Naver.
        return OAuthLogin.getInstance().getAccessToken(ContextUtils.getCurrentActivity()) != null;
    }

    @Override
    public String getPlatformName() {
        return "naver";
    }

    /**
     * The forum's events go to the delegate (ObterexNaverWrapper's, which tells the game).
     */
    public void setForumDelegate(final Delegate delegate) {
        // Each listener captures the delegate, so a null delegate only fails when a forum event
        // arrives, not here.
        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                delegate.onForumSDKShow();
            }
        });
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                delegate.onForumSDKDismiss();
            }
        });
        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
            @Override
            public void onClickAppSchemeBanner(String appScheme) {
                delegate.onForumClickAppSchemeBanner(appScheme);
            }
        });
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                delegate.onForumJoined();
            }
        });
        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                delegate.onForumPostedArticle(menuId, imageCount, videoCount);
            }
        });
        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int articleId) {
                delegate.onForumPostedComment(articleId);
            }
        });
        Glink.setOnVotedListener(new Glink.OnVotedListener() {
            @Override
            public void onVoted(int articleId) {
                delegate.onForumVoted(articleId);
            }
        });
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                delegate.onForumScreenShot();
            }
        });
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String uri) {
                // The recording's URI is passed on as the video url.
                delegate.onForumVideo(uri);
            }
        });
    }

    public void startNaverForum() {
        Glink.startHome(ContextUtils.getCurrentActivity());
    }

    public void publishForum() {
        Glink.startWrite(ContextUtils.getCurrentActivity());
    }

    /**
     * imagePathsJson: a JSON array of the images' paths.
     */
    public void publishForumWithImage(String imagePathsJson) {
        // Text that isn't a JSON array only logs and opens nothing; an empty array "[]" still
        // opens the image writer with an empty list.
        List<String> paths = toList(imagePathsJson);
        if (paths != null) {
            Glink.startImageWrite(ContextUtils.getCurrentActivity(), paths);
        }
    }

    /**
     * videoPathsJson: a JSON array of the videos' paths.
     */
    public void publishForumWithVideo(String videoPathsJson) {
        List<String> paths = toList(videoPathsJson);
        if (paths != null) {
            Glink.startVideoWrite(ContextUtils.getCurrentActivity(), paths);
        }
    }

    /**
     * Returns null, not an empty list, when the text doesn't parse as a JSON array; for example
     * ["/a.png","/b.png"] gives a two-element list in array order.
     */
    private static List<String> toList(String pathsJson) {
        try {
            JSONArray array = new JSONArray(pathsJson);
            List<String> paths = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
            return paths;
        } catch (JSONException e) {
            LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, "not a JSON array of paths: " + pathsJson);
            return null;
        }
    }
}
