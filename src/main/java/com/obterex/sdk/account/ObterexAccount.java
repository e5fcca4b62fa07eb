/*
 * The account module, set up by initialize from its config, turns the player's actions into
 * passport requests and reacts to their outcomes with account windows and toasts. login and
 * register add a "method" key to their params and hand them to ObterexSession.authenticate.
 * resetPassword, changePassword and loadBindList go straight to RequestHelper.request. A social
 * type first goes through the Social helper via ObterexSdk.callApi, and the user JSON it returns
 * becomes platform params for login or bind. The on... methods react to login, bind and session
 * outcomes by showing, popping or clearing windows on the WindowManager stack, or by showing a
 * toast.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.views.ChangePasswordWindow;
import com.obterex.sdk.account.views.ResetPasswordWindow;
import com.obterex.sdk.account.views.WindowId;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.dynamicproxy.ApiAnnotation;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account module (config section "account"): login windows, the passport session, binding, passwords and the
 * user center. The game starts it with login() and reads the result with getSession().
 */
public class ObterexAccount extends BaseModule {
    private static final String LOG_TAG = ObterexAccount.class.getSimpleName();
    /**
     * Created eagerly; with the private constructor, getInstance always returns this one object.
     */
    private static final ObterexAccount instance = new ObterexAccount();

    /**
     * Static, unlike the other flags, so it is one value for the class; initialize overwrites it
     * each time it runs.
     */
    public static boolean showLogo = true;
    /**
     * All four flags stay true until initialize runs, and stay true for any key the config leaves
     * out.
     */
    public boolean showGuest = true;
    public boolean showEmail = true;
    private boolean enableCheckSession = true;
    private boolean enableSwitchToBoundAccount = true;

    // the last bind, so that the player can switch to the account it turned out to belong to
    private ObterexAccountType bindType;
    /**
     * A copy taken before bind adds "method" and "session_key", so onAccountMismatchCancel can
     * replay it as plain credentials through login.
     */
    private Map<String, String> bindCredentials;

    /**
     * Callback pair for a bind attempt: the resulting session on success, or the error.
     */
    public interface tryBind {
        void tryBindSuccess(ObterexSession session);

        void tryBindError(ObterexError error);
    }

    public static ObterexAccount getInstance() {
        return instance;
    }

    private ObterexAccount() {
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        moduleConfig = config;
        showLogo = config.optBoolean("show_logo", true);
        showGuest = config.optBoolean("show_guest", true);
        showEmail = config.optBoolean("show_email", true);
        enableCheckSession = config.optBoolean("check_session", true);
        enableSwitchToBoundAccount = config.optBoolean("switch_to_bound_account", true);
        // The passport endpoint changes only when the key is present; otherwise
        // RuntimeConstantsUtils keeps whatever it already holds.
        if (config.has("passport_server_url")) {
            RuntimeConstantsUtils.setPassportClientEndpoint(config.getString("passport_server_url"));
        }
        // Set last, so if getString throws above, this line is not reached.
        moduleInitialized = true;
    }

    public boolean isEnableCheckSession() {
        return enableCheckSession;
    }

    public boolean isEnableSwitchToBoundAccount() {
        return enableSwitchToBoundAccount;
    }

    /**
     * The player's session, null while nobody is logged in (ObterexThinkinggameHelper.onNewUser checks for null).
     */
    public ObterexSession getSession() {
        // Returns null while the shared session is inactive; bind, changePassword and loadBindList
        // call getSessionKey on this result, so they need an active session.
        return ObterexSession.getInstance().isActive() ? ObterexSession.getInstance() : null;
    }

    /**
     * Opens the saved session, or shows the main login window when there is none.
     */
    @ApiAnnotation(clazz = "ObterexAccount")
    public void login() {
        // Posted to the current activity's UI thread, so it requires a current activity.
        ContextUtils.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexSession.getInstance().open();
            }
        });
    }

    public void login(ObterexAccountType type) {
        // A social type needs a token from the social SDK first; every other type authenticates
        // with a map holding only the "method" from getApi().
        if (type.getGroup().equals(ObterexAccountType.Group.Social)) {
            socialLogin(type, false);
        } else {
            login(type, new HashMap<String, String>());
        }
    }

    public void login(ObterexAccountType type, Map<String, String> params) {
        // Mutates the caller's map, so the map must be mutable; an existing "method" is
        // overwritten.
        params.put("method", type.getApi());
        ObterexSession.getInstance().authenticate(type, params);
    }

    public void register(String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        // Fixes the method to "register" and the type to Email, instead of using the type's
        // getApi().
        params.put("method", "register");
        params.put("email", email);
        params.put("password", password);
        ObterexSession.getInstance().authenticate(ObterexAccountType.Email, params);
    }

    public void bind(ObterexAccountType type) {
        // Social binding: socialLogin fetches the social user, then its success calls bind(type,
        // params).
        socialLogin(type, true);
    }

    public void bind(ObterexAccountType type, Map<String, String> params) {
        // Remembered before params is changed below, so a later mismatch can replay the bind as a
        // login.
        bindType = type;
        bindCredentials = new HashMap<String, String>(params);
        params.put("method", "bind");
        params.put("session_key", getSession().getSessionKey());
        ObterexSession.getInstance().authenticate(type, params);
    }

    /**
     * Needs no session key; on success the window receives the email from the reply, not the
     * argument.
     */
    public void resetPassword(String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "reset_password");
        params.put("email", email);
        RequestHelper.request(params, new RequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(JSONObject responseData) {
                ResetPasswordWindow.onResetPasswordPending(responseData.optString("email"));
            }

            @Override
            public void onError(ObterexError error) {
                ResetPasswordWindow.onResetPasswordError(error);
            }
        });
    }

    public void changePassword(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "change_password");
        params.put("session_key", getSession().getSessionKey());
        params.put("password", oldPassword);
        params.put("new_password", newPassword);
        RequestHelper.request(params, new RequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(JSONObject responseData) {
                ChangePasswordWindow.onChangePasswordPending(responseData.toString());
                // After notifying the window, pops whatever window is on top of the stack.
                WindowManager.getInstance().popWindow();
            }

            @Override
            public void onError(ObterexError error) {
                ChangePasswordWindow.onChangePasswordError(error);
            }
        });
    }

    /**
     * Shows the user center of the logged-in player.
     */
    @ApiAnnotation(clazz = "ObterexAccount")
    public void showUserCenter() {
        ContextUtils.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread; with no active session it only logs a warning
                // and shows nothing.
                if (!ObterexSession.getInstance().isActive()) {
                    LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "user center: no player is logged in");
                    return;
                }
                // The bind list is refreshed before the user center opens; the window opens even
                // if that request fails, because loadBindList runs its Runnable on both outcomes.
                loadBindList(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.getInstance().showWindow(WindowId.UserCenter);
                    }
                });
            }
        });
    }

    public void onCloseUserCenter() {
        // Clears the whole window stack, not just the user center, and resets WindowManager's
        // isLogin.
        WindowManager.getInstance().clearWindows();
    }

    public void onOpenSession(boolean isLoggedIn) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "session opened, logged in: " + isLoggedIn);
        // true: treated as a login with the current session; false: the main login window is
        // pushed onto the stack.
        if (isLoggedIn) {
            onLoginSuccess(getSession());
        } else {
            WindowManager.getInstance().showWindow(WindowId.MainLogin);
        }
    }

    public void needSocialReLogin() {
        WindowManager.getInstance().showWindow(WindowId.SwitchToBoundAccount);
    }

    public void onLoginSuccess(ObterexSession session) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "login success, fpid " + session.getFpid());
        // Closes every account window before reporting the login with the session's fpid.
        WindowManager.getInstance().clearWindows();
        ObterexSdk.logUserLogin(session.getFpid());
    }

    public void onLoginError(ObterexError error) {
        LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "login error: " + error.toJsonString());
        showError(error);
    }

    public void onBindAccountSuccess(ObterexSession session) {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "bind success, fpid " + session.getFpid());
        // Refreshes the bind list first, then pops the top window, whether the list request
        // succeeded or not.
        loadBindList(new Runnable() {
            @Override
            public void run() {
                WindowManager.getInstance().popWindow();
            }
        });
    }

    public void onBindAccountError(ObterexError error) {
        LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "bind error: " + error.toJsonString());
        // The four "bound to other" codes open AccountMismatch, so the player can choose between
        // the two IDs; every other error becomes a toast.
        switch (error) {
            case AccountBoundToOther:
            case FacebookAccountBoundToOther:
            case GoogleAccountBoundToOther:
            case NaverAccountBoundToOther:
                WindowManager.getInstance().showWindow(WindowId.AccountMismatch);
                break;
            default:
                showError(error);
        }
    }

    /**
     * The bound account belongs to another ObteRex ID: keep playing with the current one.
     */
    public void onAccountMismatchContinue() {
        // Only closes the mismatch window; the current session stays as it is.
        WindowManager.getInstance().popWindow();
    }

    /**
     * The bound account belongs to another ObteRex ID: switch to that one.
     */
    public void onAccountMismatchCancel() {
        // Relies on bindType from an earlier bind(type, params). The current session is ended and
        // all windows are closed before logging in again with that type.
        ObterexSession.getInstance().deactive();
        WindowManager.getInstance().clearWindows();
        if (bindType.getGroup().equals(ObterexAccountType.Group.Social)) {
            socialLogin(bindType, false); // the mismatch logged the social SDK out: through its login again
        } else {
            // login writes its own "method" into this stored map, replacing nothing else in it.
            login(bindType, bindCredentials);
        }
    }

    public void onLogout() {
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "logout");
        WindowManager.getInstance().clearWindows();
        ObterexSdk.logUserLogout();
    }

    public void backOnmainLoginUI() {
        // Only logs; no window changes here.
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "back on the main login window: " + ObterexError.LoginCannel.toJsonString());
    }

    private void socialLogin(final ObterexAccountType type, final boolean bind) {
        // The lowercase name is used only for the enabled check; the bundle below carries
        // getSocialType() in its own case.
        String name = type.getSocialType().toLowerCase();
        // Boolean.TRUE.equals counts a null or non-Boolean result as disabled. FailedLoginAccount
        // is not one of the mismatch codes, so either branch ends in a toast.
        if (!Boolean.TRUE.equals(ObterexSdk.callApi("Social.isHelperEnabled", new Class[] { String.class }, name))) {
            LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "social login " + name + " is not enabled");
            if (bind) {
                onBindAccountError(ObterexError.FailedLoginAccount);
            } else {
                onLoginError(ObterexError.FailedLoginAccount);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("social_type", type.getSocialType());
        ObterexSdk.callApi("Social.login", new Class[] { Bundle.class, ObterexCallback.class }, bundle, new ObterexCallback() {
            @Override
            public void onSuccess(JSONObject user) {
                // optString yields "" for a missing key, so absent user fields are sent as empty
                // strings; social_type takes getSocialPlatform(), not getSocialType().
                Map<String, String> params = new HashMap<String, String>();
                params.put("platform_id", user.optString("uid"));
                params.put("platform_name", user.optString("name"));
                params.put("access_token", user.optString("access_token"));
                params.put("platform_email", user.optString("email"));
                params.put("social_type", type.getSocialPlatform());
                if (bind) {
                    bind(type, params);
                } else {
                    login(type, params);
                }
            }

            @Override
            public void onError(ObterexError error) {
                // Social SDK errors go to the same handlers as the disabled-helper case above.
                if (bind) {
                    onBindAccountError(error);
                } else {
                    onLoginError(error);
                }
            }
        });
    }

    /**
     * Fills ObterexSdk.getSocialBindList() with what the passport has bound to the current ObteRex ID.
     */
    private void loadBindList(final Runnable then) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "bound_list");
        params.put("session_key", getSession().getSessionKey());
        RequestHelper.request(params, new RequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(JSONObject responseData) {
                // Cleared and refilled in place, so anyone holding ObterexSdk's list sees the new
                // contents; on error it keeps its old contents.
                List<String> bindList = ObterexSdk.getSocialBindList();
                bindList.clear();
                JSONArray bound = responseData.optJSONArray("bound");
                // With no "bound" array, the loop never runs and the list is left empty.
                for (int i = 0; bound != null && i < bound.length(); i++) {
                    bindList.add(bound.optString(i));
                }
                then.run();
            }

            @Override
            public void onError(ObterexError error) {
                LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG,
                        ObterexError.GetSocialBindINfoError.toJsonString() + " " + error.toJsonString());
                // Runs the follow-up anyway, so a failed list never blocks the window change the
                // caller asked for.
                then.run();
            }
        });
    }

    private void showError(ObterexError error) {
        Activity activity = ContextUtils.getCurrentActivity();
        // The message comes from the error's code, localized, and is shown on the current
        // activity.
        Toast.makeText(activity, ObterexError.getLocalizedErrorMsg(error.getErrCode()), Toast.LENGTH_LONG).show();
    }
}
