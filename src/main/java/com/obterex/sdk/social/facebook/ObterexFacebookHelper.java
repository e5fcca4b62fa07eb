package com.obterex.sdk.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexDataChannelType;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.SocialUserBean;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.social.facebook.listeners.OnFacebookAskPermissionListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetGameFriendsListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetUserDataListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookSendGameRequestListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookShareListener;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main class for interacting with the Facebook SDK.
 *
 * <p>Provides methods to initialize, login, get data from the user, share content and log
 * events using the Facebook SDK. The logged-in user is represented by a {@link SocialUser}.
 *
 * <p>The read permissions requested on login are taken from the "default_permissions" config
 * entry (only values contained in {@code DEFAULT_PERMISSIONS} are accepted); if none are
 * configured, all of {@code DEFAULT_PERMISSIONS} are requested.
 */
public class ObterexFacebookHelper extends BaseSocialHelper {
    /**
     * Class log tag
     */
    private static final String LOG_TAG = ObterexFacebookHelper.class.getSimpleName();

    /**
     * The fields that declare what user information the app wants to retrieve
     */
    private static final String GRAPH_FIELDS = "id,name,email,gender,picture";

    /**
     * Checked by hasFriendsPermission, which getFpUsersFromFbFriends requires.
     */
    private static final String FRIENDS_PERMISSION = "user_friends";

    private static final String PUBLISH_PERMISSION = "public_profile";

    /**
     * Default read permissions requested on login
     */
    private static final List<String> DEFAULT_PERMISSIONS = Arrays.asList("public_profile",
            "user_friends", "email");

    /**
     * App ID of the Facebook app
     */
    private String appId;

    /**
     * Facebook will automatically handle the actual login method. You can specify
     * "WEB_ONLY" to use only webview to login.
     * Controls the types of login behaviors Facebook use always using web login.
     */
    private boolean isLoginBehaviorUseWebOnly;

    /**
     * The callback manager to handle the result of calling FB SDK
     */
    private CallbackManager callbackManager;

    /**
     * An instance of {@link SocialUser} that represents the user who logged in.
     */
    private SocialUser user;

    /**
     * The permissions from the config that will be asked to the users, limited to those in {@link
     * ObterexFacebookHelper#DEFAULT_PERMISSIONS}.
     */
    private List<String> facebookPermissionsFromConfig;

    /**
     * The singleton instance of {@link ObterexFacebookHelper}
     */
    private static final ObterexFacebookHelper instance = new ObterexFacebookHelper();
    /**
     * Holds the friends built by the latest getFpUsersFromFbFriends call. It is reset at the start
     * of each call.
     */
    private JSONArray jsonArray;
    /**
     * Friends without a locally known fpid, keyed by Facebook id, waiting for the server lookup.
     */
    private HashMap<String, SocialUserBean> userListNotInDb;
    /**
     * Friends whose fpid is known, either from the local store or from the server lookup.
     */
    private List<SocialUserBean> userListInDb;
    /**
     * Stays null until onUserLogin. Friend lookups fail with FacebookNotLoggedIn until it is set.
     */
    private String mFpid = null;

    public ObterexFacebookHelper() {
    }

    /**
     * Get singleton instance of {@link ObterexFacebookHelper} class
     *
     * @return The singleton instance that can be used for all Facebook related tasks.
     */
    public static ObterexFacebookHelper getInstance() {
        return instance;
    }

    /**
     * Initialize the Facebook SDK.
     *
     * @param helperConfig The Facebook section in the config JSONObject information.
     */
    @Override
    public void initialize(JSONObject helperConfig) throws Exception {
        // A second call is a no-op, so a different config passed later is ignored.
        if (isHelperInitialized()) return;

        // Parse config to init the social helpers
        this.appId = helperConfig.getString("app_id");
        if (helperConfig.has("is_use_web_only_login")) {
            this.isLoginBehaviorUseWebOnly = helperConfig.getBoolean("is_use_web_only_login");
        }

        // Entries not in DEFAULT_PERMISSIONS are logged and dropped. If every entry is dropped,
        // the list is empty and login falls back to DEFAULT_PERMISSIONS.
        if (helperConfig.has("default_permissions")) {
            JSONArray jsonArray = helperConfig.getJSONArray("default_permissions");
            facebookPermissionsFromConfig = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i ++) {
                if (!DEFAULT_PERMISSIONS.contains(jsonArray.getString(i))) {
                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, "FacebookConfig Warning", "Facebook default permission config error, please check!!!");
                } else {
                    facebookPermissionsFromConfig.add(jsonArray.getString(i));
                }
            }
        }

        LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG,
                "Facebook sdk version:"+FacebookSdk.getSdkVersion());
        // The app id is set before sdkInitialize so the SDK starts with this id. Both need a
        // current activity to exist.
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(ContextUtils.getCurrentActivity().getApplicationContext());
        // Login, permission requests, dialogs and onActivityResult all use this manager, so
        // initialize must run before any of them.
        callbackManager = CallbackManager.Factory.create();

        this.helperConfig = helperConfig;

        // Set last so that if reading the config throws, the helper stays uninitialized and
        // initialize can be retried.
        this.helperInitialized = true;
    }

    /**
     * Log in to Facebook.
     * If the user is already logged in, the user data is retrieved directly. Otherwise the
     * login flow is started, using web-only login if configured, and requesting the configured
     * permissions or, if none are configured, the default permissions.
     *
     * @param callback The callback that will be called after the FB login
     *                 is finished.
     */
    @Override
    public void login(final ObterexCallback callback) {
        // No login UI is shown when a valid token exists. Only the profile is fetched.
        if (isUserLoggedIn()) {
            // We already logged in. Just retrieve the user data.
            this.getUserData(new OnFacebookGetUserDataListener() {
                @Override
                public void onSuccess(SocialUser user) {
                    callback.onSuccess(user.toJson());
                }

                @Override
                public void onError(ObterexError error) {
                    callback.onError(error);
                }
            });
        } else {
            // LoginManager is a singleton, so once WEB_ONLY is set it also applies to later
            // permission requests in this process.
            if (isLoginBehaviorUseWebOnly) {
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            }

            // Login results reach this callback only if the host activity forwards its results
            // through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    getUserData(new OnFacebookGetUserDataListener() {
                        @Override
                        public void onSuccess(SocialUser user) {
                            callback.onSuccess(user.toJson());
                        }

                        @Override
                        public void onError(ObterexError error) {
                            callback.onError(error);
                            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, String.format("facebook get userdata error :%s", error.toJsonString()));
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // A cancelled login is reported as FacebookUserCanceledAction, not as
                    // FacebookException.
                    callback.onError(ObterexError.FacebookUserCanceledAction);
                    LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "facebook login cancel");
                }

                @Override
                public void onError(FacebookException e) {
                    callback.onError(ObterexError.FacebookException);
                    LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, String.format("facebook login error:%s", e.toString()));
                }
            });

            // A config with no valid entries leaves this list empty, which selects
            // DEFAULT_PERMISSIONS.
            if (facebookPermissionsFromConfig != null && !facebookPermissionsFromConfig.isEmpty()) {
                LoginManager.getInstance().logInWithReadPermissions(
                        ContextUtils.getCurrentActivity(),
                        facebookPermissionsFromConfig
                );
            } else {
                LoginManager.getInstance().logInWithReadPermissions(
                        ContextUtils.getCurrentActivity(),
                        DEFAULT_PERMISSIONS
                );
            }
        }
    }

    /**
     * Log out from Facebook's server.
     */
    @Override
    public void logout() {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Return whether the user has logged in or not.
     */
    @Override
    public boolean isUserLoggedIn() {
        // A token that exists but has expired counts as logged out, so login starts the full flow
        // again.
        return (getAccessToken() != null && !getAccessToken().isExpired());
    }

    @Override
    public void onUserLogin(String fpid) {
        // Later stored friend entries are read and written under this fpid.
        mFpid = fpid;
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "facebook onUserLogin: "+fpid);
    }

    @Override
    public void onTraceData(String eventName, JSONObject jsonObject, int whichDataChannel) {
        //判断属性是否符合条件,然后上报
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
                String.format("[acme studio] Facebook onTraceData whichDataChannel:%d, whichDataChannel & ObterexDataChannelType.FACEBOOK:%d",
                whichDataChannel, whichDataChannel & ObterexDataChannelType.FACEBOOK));

        // -1 means all channels, bit 1 is the Facebook channel
        if (whichDataChannel == ObterexDataChannelType.ALL_NOINCLUDE_ADJUST || (whichDataChannel & ObterexDataChannelType.FACEBOOK) != 0) {
            // Each value is sent as its string form. A key that fails to read is skipped, and the
            // rest are still logged.
            if (jsonObject != null) {
                Iterator<String> iterator = jsonObject.keys();
                HashMap<String, String> parms = new HashMap<>();
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        parms.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A null jsonObject logs the event with no parameters.
                logEvent(eventName,parms);
            } else {
                logEvent(eventName);
            }
        }
    }

    /**
     * Make a graph request to Facebook Graph API to retrieve user profile data declared by
     * {@link ObterexFacebookHelper#GRAPH_FIELDS}.
     *
     * <p>The result will be used to fill the SocialUser object inside the class.
     *
     * @param listener The callback that will be called after the request
     *                 is finished.
     */
    public void getUserData(final OnFacebookGetUserDataListener listener) {
        // Fails at once, synchronously, without any network request.
        if (!this.isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        GraphRequest request;

        request = GraphRequest.newMeRequest(
                this.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // On a Graph error the cached user is left unchanged.
                        if (response.getError() != null) {
                            listener.onError(ObterexError.FacebookException);
                        } else {
                            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "getUserData: " + object);

                            try {
                                String id = null;
                                if (object.has("id")) {
                                    id = object.getString("id");
                                }

                                String name = null;
                                if (object.has("name")) {
                                    name = object.getString("name");
                                }

                                String email = null;
                                if (object.has("email")) {
                                    email = object.getString("email");
                                }

                                String gender = null;
                                if (object.has("gender")) {
                                    gender = object.getString("gender");
                                }

                                //this is the big head icon that will be used
                                String picUrl = null;
                                try {
                                    // The Graph picture URL is read first. The 150x150 profile URI
                                    // replaces it only if that read succeeds. If the picture field
                                    // is missing, picUrl stays null even when a current Profile
                                    // exists.
                                    Uri iconUri = Profile.getCurrentProfile() == null ? null : Profile.getCurrentProfile().getProfilePictureUri(150, 150);
                                    JSONObject data = object.getJSONObject("picture").getJSONObject("data");
                                    picUrl = data.getString("url");
                                    if (iconUri != null) {
                                        picUrl = iconUri.toString();
                                    }
                                } catch (Exception e) {
                                }

                                // Overwrites the cached user on every successful call and keeps
                                // the token string that was current when the callback ran.
                                user = new SocialUser(id, picUrl, name, gender, email, getAccessToken().getToken());
                                listener.onSuccess(user);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError(ObterexError.FacebookGetUserDataFailed);
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", GRAPH_FIELDS);
        // Sent with the fields list on the "me" request, alongside GRAPH_FIELDS.
        parameters.putString("type", "large");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Make a graph request to Facebook Graph API to retrieve user's game friends data.
     *
     * @param listener The callback that will be called after the request
     *                 is finished.
     */
    public void getGameFriends(final OnFacebookGetGameFriendsListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        GraphRequest request = GraphRequest.newMyFriendsRequest(
                getAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        // The Graph error itself is not passed on. Every failure is reported as
                        // FacebookGetFriendsDataFailed.
                        if (response.getError() != null) {
                            listener.onError(ObterexError.FacebookGetFriendsDataFailed);
                        } else {
                            listener.onSuccess(jsonArray);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", GRAPH_FIELDS);
        // Only the first page of up to 1000 friends is read. No further pages are requested.
        parameters.putString("limit", "1000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface onFbFriendsGetFpids{
        void onSuccess(JSONArray jsonArray);
        void onFail(ObterexError error);
    }

    /**
     * Reads and fills the userListNotInDb and userListInDb fields prepared by
     * getFpUsersFromFbFriends. Call it only from there, after those fields are reset for the
     * current request.
     */
    private void SocialToFpid(onFbFriendsGetFpids listener, String sids){
        final String rumServiceUrl = RuntimeConstantsUtils.getPassportClientEndpoint();

        HashMap<String,String> params = new HashMap<>();
        params.put("game_id",ContextUtils.getGameId());
        params.put("method","social_to_fpid");
        params.put("social_type","fb-business");
        params.put("social_ids", sids);
        // The string form of the request parameters is recorded as the target in monitoring.
        final String rumTargetUserId = params.toString();
        final String rumRequestId = DeviceUtils.createUuid();
        final long rumRequestTs = System.currentTimeMillis();
        ObterexJsonRequest request = new ObterexJsonRequest(rumServiceUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ObterexError error = ObterexError.FacebookGetFriendsDataFailed;
                            // A status of 1 means the ids were resolved. Any other status takes
                            // its error code from the "error" field, and that code is used only if
                            // no friend ends up with an fpid.
                            if (response.getInt("status") == 1 ){
                               LogUtil.terminal(LogUtil.LogType.d,null,LOG_TAG,"json request callback response = " + response.toString());
                                JSONObject data = response.getJSONObject("data").getJSONObject("social_ids");
                               Iterator<String> iterator = data.keys();
                               while (iterator.hasNext()){
                                   String sid = iterator.next();
                                   String fpid = data.getString(sid);
                                   LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Facebook socialid key= " + sid + ":" + fpid);
                                   // Only ids that this call put into userListNotInDb are used.
                                   // Any other key in the server reply is ignored, and a sent id
                                   // missing from the reply simply gets no fpid.
                                   SocialUserBean socialUserBean = userListNotInDb.get(sid);
                                   if(socialUserBean != null){
                                       socialUserBean.setFpid(fpid);
                                       userListInDb.add(socialUserBean);
                                   }
                               }
                            }else {
                                error = ObterexError.fromCode(response.getInt("error"));
                            }
                            // When the server call fails but some friends already had a locally
                            // known fpid, the listener still gets onSuccess with only those
                            // friends. Friends still waiting on the lookup are left out. onFail is
                            // reported only when no friend has an fpid at all.
                            if (userListInDb != null && userListInDb.size() > 0){
                                // The cache for this fpid is replaced, not merged: every stored
                                // fp_business entry is deleted, then only friends with a known
                                // fpid are written back. A friend whose id the server did not map
                                // is dropped from the cache.
                                ObterexDBInstance.getInstance().deleteSocialUser(mFpid, "fp_business");
                                if (userListInDb.size() > 0){
                                    ObterexDBInstance.getInstance().addSocialUsers(userListInDb);
                                }
                                // Built from userListInDb, so the result holds only friends with a
                                // resolved fpid.
                                JSONArray jsonArray = new JSONArray();
                                for (SocialUserBean socialUserBean : userListInDb) {
                                    jsonArray.put(socialUserBean.toJsonObject());
                                }
                                listener.onSuccess(jsonArray);
                            }else{
                                listener.onFail(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail(ObterexError.FacebookGetFriendsDataFailed);
                        } finally {
                            // 上报success
                            long rumResponseTs = System.currentTimeMillis();
                            // The elapsed milliseconds are cast to int for the monitoring record.
                            int rumResponseTime = (int) (rumResponseTs - rumRequestTs);
                            int rumRequestSize = 0;
                            int rumResponseSize = response.length();
                            ObterexRum.getInstance().traceServiceMonitoring("social_to_fpid", rumServiceUrl,
                                    "success", rumResponseTime, rumRequestSize, rumResponseSize,
                                    rumTargetUserId, rumRequestId, "sdk", rumRequestTs, rumResponseTs);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        listener.onFail(ObterexError.FailedToConnectToAccountServer);
                        // 上报failure
                        long rumResponseTs = System.currentTimeMillis();
                        int rumResponseTime = (int) (rumResponseTs - rumRequestTs);
                        int rumRequestSize = 0;
                        int rumResponseSize = 0;
                        ObterexRum.getInstance().traceServiceMonitoring("social_to_fpid", rumServiceUrl,
                                "failure", rumResponseTime, rumRequestSize, rumResponseSize,
                                rumTargetUserId, rumRequestId, "sdk", rumRequestTs, rumResponseTs);
                    }
                });
        // The signature covers the same params map sent in the request, so every parameter must be
        // added before this line.
        request.setAuth(ContextUtils.makeSignatureV3(params));
        NetworkUtils.add(request);
    }

    /**
     * Get the List object that contains all facebook friends data with fpids will be given to the developers
     * @param listener The callback that receives the friends data or the error.
     */
    public void getFpUsersFromFbFriends(final onFbFriendsGetFpids listener){
        // Needs both a live Facebook token and the fpid passed to onUserLogin. The fpid is the key
        // under which friends are stored locally.
        if (!isUserLoggedIn() || TextUtils.isEmpty(mFpid)) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "facebook not login in: "
            );
            listener.onFail(ObterexError.FacebookNotLoggedIn);
            return;
        }

        if(hasFriendsPermission()){
            // These fields are reset on every call, so overlapping calls share and overwrite the
            // same state.
            jsonArray = new JSONArray();
            userListNotInDb = new HashMap<>();
            userListInDb = new ArrayList<>();
            StringBuilder sids = new StringBuilder();

            getGameFriends(new OnFacebookGetGameFriendsListener() {
                @Override
                public void onSuccess(JSONArray friends) {
                    int size = friends.length();
                    // An empty friends list is reported as onSuccess with null, not as an empty
                    // array.
                    if(size == 0){
                        listener.onSuccess(null);
                        return;
                    }
                    try {
                        for (int i = 0; i < size; i++) {
                            JSONObject item = friends.optJSONObject(i);
                            // The picture object is read as text and parsed again to reach
                            // data.url. A friend without a picture or name makes the whole call
                            // fail with FacebookGetFriendsDataFailed.
                            String picture = item.getString("picture");
                            String data = new JSONObject(picture).getString("data");
                            String picUrl = new JSONObject(data).getString("url");
                            String sid = item.getString("id");
                            SocialUserBean socialUserBean = new SocialUserBean();
                            socialUserBean.setCurrentFpid(mFpid);
                            socialUserBean.setSid(sid);
                            socialUserBean.setPicUrl(picUrl);
                            socialUserBean.setSocialType("fp_business");
                            socialUserBean.setUserName(item.getString("name"));
                            // A stored entry with an empty fpid counts as unknown, so that friend
                            // is looked up on the server again.
                            SocialUserBean socialUser = ObterexDBInstance.getInstance().getSocialUserBySid(mFpid, sid, "fp_business");
                            if (socialUser == null || TextUtils.isEmpty(socialUser.getFpid())) {
                                // fpid not known locally yet, it is looked up on the server
                                userListNotInDb.put(sid, socialUserBean);
                                // These friends go into jsonArray now but only reach the listener
                                // if no server lookup is needed.
                                jsonArray.put(socialUserBean.toJsonObject());
                                sids.append(sid).append(",");
                            } else {
                                socialUserBean.setFpid(socialUser.getFpid());
                                jsonArray.put(socialUserBean.toJsonObject());
                                userListInDb.add(socialUserBean);
                            }
                        }
                        // If every friend already had an fpid in the local store, no server call
                        // is made and the cache is rewritten from the local values alone.
                        if (!TextUtils.isEmpty(sids)){
                            // The trailing comma is cut off the joined ids. For example, "10,20,"
                            // is sent as "10,20".
                            SocialToFpid(listener,sids.substring(0, sids.length() - 1));
                        }else{
                            ObterexDBInstance.getInstance().deleteSocialUser(mFpid, "fp_business");
                            if (userListInDb.size() > 0){
                                ObterexDBInstance.getInstance().addSocialUsers(userListInDb);
                            }
                            listener.onSuccess(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(ObterexError.FacebookGetFriendsDataFailed);
                    }
                }

                @Override
                public void onError(ObterexError error) {
                    listener.onFail(error);
                }
            });
        }else{
            if (listener != null){
                listener.onFail(ObterexError.FacebookNeedUserFriendsPermission);
            }
        }
    }

    /**
     * Make a graph request to Facebook Graph API to retrieve the user's game invitable friends
     * data.
     *
     * @param listener The callback that will be called after the request
     *                 is finished.
     */
    public void getGameInvitableFriends(final OnFacebookGetGameFriendsListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        // With no error check on the response, a Graph error shows up as a missing "data" array
        // and is reported as FacebookGetFriendsDataFailed.
        Bundle params = new Bundle();
        params.putString("limit", "1000");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = response.getJSONObject();
                                JSONArray data = jsonObject.getJSONArray("data");
                                listener.onSuccess(data);
                            } catch (Exception e) {
                                listener.onError(ObterexError.FacebookGetFriendsDataFailed);
                            }
                        } else {
                            listener.onError(ObterexError.FacebookGetFriendsDataFailed);
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Send a game request to another user.
     *
     * @param gameRequest The object that contains all information about the
     *                    game request.
     * @param listener    The callback that will be called after the Web dialog is
     *                    finished.
     */
    private void sendRequest(GameRequestContent gameRequest, final OnFacebookSendGameRequestListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        GameRequestDialog requestDialog = new GameRequestDialog(ContextUtils.getCurrentActivity());
        requestDialog.registerCallback(
                callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // A dialog result without a request id is treated as a failure, not as
                        // success.
                        if (result.getRequestId() != null) {
                            listener.onSuccess(result.getRequestId(), result.getRequestRecipients());
                        } else {
                            listener.onError(ObterexError.FacebookException);
                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.onError(ObterexError.FacebookUserCanceledAction);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        listener.onError(ObterexError.FacebookException);
                    }
                }
        );

        // The result comes back through callbackManager, so onActivityResult must be forwarded for
        // the listener to fire.
        requestDialog.show(gameRequest);
    }

    /**
     * Send a game request to another user.
     *
     * @param message  A description of the game request.
     * @param listener The callback that will be called after the Web dialog is
     *                 finished.
     */
    public void sendGameRequest(String message, final OnFacebookSendGameRequestListener listener) {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .build();

        sendRequest(content, listener);
    }

    /**
     * Send a game request to another user.
     *
     * @param to       The facebook user id to send the request to. Pass in a facebook friend's ID,
     *                 a username or the object id of a custom object.
     * @param message  A description of the game request.
     * @param listener The callback that will be called after the Web dialog is
     *                 finished.
     */
    public void sendGameRequest(String to, String message, final OnFacebookSendGameRequestListener listener) {
        GameRequestContent content = new GameRequestContent.Builder()
                .setTo(to)
                .setMessage(message)
                .build();

        sendRequest(content, listener);
    }

    /**
     * Perform a share using native Facebook Dialogs whenever possible.
     *
     * @param content  ShareContent object that specifies the details of the share.
     * @param listener The callback that will be called after the Facebook Dialog is
     *                 finished.
     */
    private void share(ShareContent content, final OnFacebookShareListener listener) {
        final Activity activity = ContextUtils.getCurrentActivity();
        final ShareDialog dialog = new ShareDialog(activity);
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onSuccess(result.getPostId());
            }

            @Override
            public void onCancel() {
                listener.onError(ObterexError.FacebookUserCanceledAction);
            }

            @Override
            public void onError(FacebookException e) {
                listener.onError(ObterexError.FacebookException);
            }
        };
        // The callback is registered before the canShow check, so it is in place before any dialog
        // opens.
        dialog.registerCallback(callbackManager, shareCallback);

        // validate before show
        if (ShareDialog.canShow(content.getClass())) {
            dialog.show(content);
        } else {
            listener.onError(ObterexError.FacebookException);
        }
    }

    /**
     * Perform a link share using native Facebook Dialogs whenever possible.
     *
     * @param link     The link for the content to share
     * @param listener The callback that will be called after the Facebook Dialog is
     *                 finished.
     */
    public void shareLink(String link, final OnFacebookShareListener listener) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();

        share(content, listener);
    }

    /**
     * Shares an image file to Facebook. It can either be a local image file path or
     * a web file (http:// or https://).
     *
     * @param imagePath Path to the local/web image.
     * @param listener  The callback that will be called after the share.
     */
    public void shareImage(String imagePath, final OnFacebookShareListener listener) {
        try {
            if (imagePath.startsWith("https://") || imagePath.startsWith("http://")) {
                shareNetWorkImage(imagePath, listener);
            } else {
                Bitmap image = BitmapFactory.decodeFile(imagePath);
                shareImage(image, listener);
            }
        } catch (Exception exception) {
            // Exceptions thrown here, including a null imagePath, are reported as
            // FacebookException.
            listener.onError(ObterexError.FacebookException);
        }
    }

    /**
     * Shares a network image file to Facebook.
     *
     * @param imagePath URL of the web image.
     * @param listener  The callback that will be called after the share.
     */
    private void shareNetWorkImage(String imagePath, final OnFacebookShareListener listener) {
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(Uri.parse(imagePath))
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        share(content, listener);
    }

    /**
     * Shares an image bitmap to Facebook.
     *
     * @param image       The bitmap to share.
     * @param listener    The callback that will be called after the share.
     */
    public void shareImage(Bitmap image, final OnFacebookShareListener listener) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        share(content, listener);
    }

    /**
     * Shares a video file to Facebook from a local video file path.
     *
     * @param videoPath Path to the local video file.
     * @param listener  The callback that will be called after the share.
     */
    public void shareVideo(String videoPath, final OnFacebookShareListener listener) {
        // the Facebook app is required for video sharing
        if (!isFacebookAppInstall()) {
            // Fails before building any content, so no dialog is attempted.
            listener.onError(ObterexError.FacebookAppUnInstallError);
            return;
        }

        ShareVideo sharedVideo = new ShareVideo.Builder()
                .setLocalUrl(Uri.parse(videoPath))
                .build();

        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(sharedVideo)
                .build();

        share(content, listener);
    }

    /**
     * Announces a Facebook Open Graph story to Facebook.
     *
     * @param namespace       Namespace of the object to be shared.
     * @param action          The action name to the object, e.g. "drive".
     * @param typeName        Type of the object to be shared.
     * @param title           Title of the object.
     * @param description     A description of the object.
     * @param objectURL       The URL of the object.
     * @param previewImageUrl The URL of the object's image.
     * @param listener        The callback that will be called after the share.
     */
    @Deprecated
    public void shareOpenGraphStory(String namespace, String action, String typeName, String title, String description, String objectURL, String previewImageUrl, final OnFacebookShareListener listener) {
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", namespace + ":" + typeName)
                .putString("og:title", title)
                .putString("og:url", objectURL)
                .putString("og:image", previewImageUrl)
                .putString("og:description", description)
                .build();

        ShareOpenGraphAction ogAction = new ShareOpenGraphAction.Builder()
                .setActionType(namespace + ":" + action)
                .putObject(typeName, object)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(typeName)
                .setAction(ogAction)
                .build();

        share(content, listener);
    }

    /**
     * Checks whether the current access token has the {@code public_profile} permission.
     *
     * @return flag indicating existence of the permission.
     */
    public boolean hasPublishPermission() {
        AccessToken accessToken = getAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(PUBLISH_PERMISSION);
    }

    /**
     * Checks for existence of the Facebook permission for retrieving the user's
     * friends list.
     *
     * @return flag indicating existence of the permission.
     */
    public boolean hasFriendsPermission() {
        AccessToken accessToken = getAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(FRIENDS_PERMISSION);
    }

    /**
     * Asks for the user to give read permission for the Facebook friends list.
     *
     * @param listener The callback that will be called after the request is finished.
     */
    public void askFriendsPermission(final OnFacebookAskPermissionListener listener) {
        AccessToken token = getAccessToken();

        // Asks only when the permission is missing, otherwise succeeds at once. Success here does
        // not check which permissions were actually granted, so callers that need the friends list
        // can recheck with hasFriendsPermission.
        if (token == null || !token.getPermissions().contains(FRIENDS_PERMISSION)) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    listener.onSuccess();
                }

                @Override
                public void onCancel() {
                    listener.onError(ObterexError.FacebookUserCanceledAction);
                }

                @Override
                public void onError(FacebookException e) {
                    listener.onError(ObterexError.FacebookException);
                }
            });

            LoginManager.getInstance().logInWithReadPermissions(ContextUtils.getCurrentActivity(), Arrays.asList(FRIENDS_PERMISSION));
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Asks for the user to give the {@code PUBLISH_PERMISSION} permission through a login
     * with publish permissions.
     *
     * @param listener The callback that will be called after the request is finished.
     */
    public void askPublishPermission(final OnFacebookAskPermissionListener listener) {
        AccessToken token = getAccessToken();

        // Same flow as askFriendsPermission, but through a publish-permission login for
        // PUBLISH_PERMISSION.
        if (token == null || !token.getPermissions().contains(PUBLISH_PERMISSION)) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    listener.onSuccess();
                }

                @Override
                public void onCancel() {
                    listener.onError(ObterexError.FacebookUserCanceledAction);
                }

                @Override
                public void onError(FacebookException e) {
                    listener.onError(ObterexError.FacebookException);
                }
            });

            LoginManager.getInstance().logInWithPublishPermissions(ContextUtils.getCurrentActivity(), Arrays.asList(PUBLISH_PERMISSION));
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Basic function for tracking when an app is used, used in conjunction with the
     * Facebook Analytics Tab on the developer's portal.
     *
     * @param eventName The name of the event to be logged.
     */
    public void logEvent(String eventName) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Facebook Helper Log Event = " + eventName);
        // Uses the application context of the current activity, so an activity must be current
        // when this is called.
        AppEventsLogger.newLogger(ContextUtils.getCurrentActivity().getApplicationContext()).logEvent(eventName);
    }

    /**
     * Basic function for tracking when an app is used, used in conjunction with the
     * Facebook Analytics Tab on the developer's portal.
     *
     * @param eventName          The name of the event to be logged.
     * @param properties        The data belonged to the "eventName".
     */
    public void logEvent(String eventName, HashMap<String,String> properties) {
        Bundle parameters = new Bundle();
        // Null or empty properties log the event with an empty bundle.
        if (properties!=null && properties.size()>0) {
            Set<String> keySet = properties.keySet();
            for (String key : keySet) {
                String value = properties.get(key);
                parameters.putString(key,value);
            }
        }
        AppEventsLogger.newLogger(ContextUtils.getCurrentActivity()).logEvent(eventName, parameters);

    }
    /**
     * Record the user purchases for analytics. Some important information
     * is record in the properties, e.g. orderId, productId.
     *
     * @param productPrice     The price of the product that the user purchased.
     * @param currencyCode The currencyCode of the transaction.
     * @param properties         The properties of purchase
     */
    public void logPurchase(String productPrice, String currencyCode, HashMap<String, String> properties) {
        Bundle parameters = new Bundle();
        if (properties != null && properties.size() > 0) {
            Set<String> keySet = properties.keySet();
            for (String key : keySet) {
                String value = properties.get(key);
                parameters.putString(key, value);
            }
            // The price must parse as a BigDecimal, such as "4.99", and the code must be an ISO
            // 4217 currency, such as "USD". Otherwise BigDecimal or Currency throws to the caller.
            AppEventsLogger.newLogger(ContextUtils.getCurrentActivity()).logPurchase(new BigDecimal(productPrice), Currency.getInstance(currencyCode), parameters);
        }else{
            AppEventsLogger.newLogger(ContextUtils.getCurrentActivity()).logPurchase(new BigDecimal(productPrice), Currency.getInstance(currencyCode));
        }
    }


    /**
     * Returns the current Facebook access token.
     *
     * @return An instance of {@link AccessToken}; null if the user didn't log in to FB yet.
     */
    private AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Passes the onActivityResult to the callback manager
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must call this for every result, and only after initialize, because
        // callbackManager is created there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks whether the Facebook app is installed.
     */
    private boolean isFacebookAppInstall() {
        Activity activity = ContextUtils.getCurrentActivity();

        try {
            // Throws NameNotFoundException when the Facebook app package is absent, which is
            // turned into false.
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Returns the social name that is used for the Helper Factory to generate
     * the specific Social Helper.
     *
     * @return Social name string
     */
    @Override
    public String getPlatformName() {
        return "fb";
    }
}
