/*
 * Wraps Google Sign-In behind the shared social-helper interface as one process-wide instance.
 * initialize must run first: it checks Play Services, reads client_id from the config, builds the
 * sign-in client and restores any previously signed-in account. login stores the caller's callback
 * and launches the sign-in activity. The host activity must forward its result to
 * onActivityResult, which resolves the account and builds a SocialUser in handleSignInResult.
 * mAccount is the shared logged-in flag: it is set by initialize and successful sign-in, and
 * cleared by logout.
 */
package com.obterex.sdk.social.google;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class ObterexGoogleHelper extends BaseSocialHelper {

    private static final String LOG_TAG = "ObterexGoogleHelper";

    /**
     * Created eagerly, so every caller shares the same client, account and pending callback.
     */
    private static final ObterexGoogleHelper instance = new ObterexGoogleHelper();


    private SocialUser user;
    private ObterexCallback loginCallback;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInAccount mAccount;
    /**
     * Request code that links the startActivityForResult call in login to the matching branch in
     * onActivityResult.
     */
    private static final int RC_GET_TOKEN = 9002;

    private String clientId;

    public static ObterexGoogleHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject helperConfig) throws Exception {
        // Repeated calls return early and keep the first config.
        if (isHelperInitialized()) {
            return;
        }
        this.helperConfig = helperConfig;

        // When Play Services is missing, the helper stays uninitialized, so login reports
        // GoogleSignInModeUnInit instead of starting a sign-in.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextUtils.getCurrentActivity());
        boolean isGmsAvailable = resultCode == ConnectionResult.SUCCESS;
        if (!isGmsAvailable) {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, ObterexError.DeviceUnSupportGoogleService.toJsonString());
            helperInitialized = false;
        } else {
            // A missing client_id throws here and propagates out, leaving helperInitialized
            // unchanged.
            this.clientId = helperConfig.getString("client_id");
            // A bad suffix is only logged and does not stop initialization.
            validateServerClientID(this.clientId);
            // Asking for an ID token for this client id is what makes getIdToken return a value in
            // handleSignInResult.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(this.clientId)
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(ContextUtils.getCurrentActivity(), googleSignInOptions);

            // Restores an earlier sign-in, so isUserLoggedIn can be true before login is ever
            // called.
            mAccount = GoogleSignIn.getLastSignedInAccount(ContextUtils.getCurrentActivity());
            helperInitialized = true;
        }
    }

    @Override
    public void login(ObterexCallback callback) {
        // Stored before the checks because the sign-in result arrives later and asynchronously; a
        // newer login call replaces the pending callback.
        loginCallback = callback;
        if (!isHelperInitialized()) {
            loginCallback.onError(ObterexError.GoogleSignInModeUnInit);
        } else if (isUserLoggedIn()) {
            loginCallback.onError(ObterexError.GoogleSignInAlreadyLogin);
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ContextUtils.getCurrentActivity().startActivityForResult(signInIntent, RC_GET_TOKEN);
        }
    }

    /**
     * Clears mAccount at once, so isUserLoggedIn turns false without waiting for the signOut task
     * to finish.
     */
    @Override
    public void logout() {
        if (mGoogleSignInClient != null) {
            mAccount = null;
            mGoogleSignInClient.signOut();
        } else {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "Google SignIn logout fail");
        }
    }

    @Override
    public boolean isUserLoggedIn() {
        return mAccount != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so this helper can share an activity's result path with
        // other helpers.
        if (requestCode == RC_GET_TOKEN) {
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnCompleteListener(
                            ContextUtils.getCurrentActivity(),
                            new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                    handleSignInResult(task);
                                }
                            }
                    );
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            if (completedTask == null) {
                loginCallback.onError(ObterexError.LoginFailed);
                return;
            }
            // A failed sign-in is rethrown as ApiException before the assignment, so mAccount
            // keeps its previous value.
            mAccount = completedTask.getResult(ApiException.class);
            // Signed in successfully.
            String userId = mAccount.getId();
            String userName = mAccount.getDisplayName();
            String email = mAccount.getEmail();
            Uri icon = mAccount.getPhotoUrl();
            String token = mAccount.getIdToken();

            LogUtil.terminal(LogUtil.LogType.d, null, "suiyi", "idToken present:" + (token != null));

            // A null photo Uri stays null instead of becoming a string.
            this.user = new SocialUser(userId, icon == null ? null : icon.toString(), userName, null, email, token);
            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Google Plus Login Success uid = " + userId);
            loginCallback.onSuccess(this.user.toJson());
        } catch (ApiException e) {
            e.printStackTrace();
            // Status code 4 gets a fixed hint in the log instead of the exception message.
            if (e.getStatusCode() == 4) {
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("google signInResult:failed code=%d ,signInResult:failed msg=%s", e.getStatusCode(), "get a wrong keystore SHA1 code form google console"));
            } else {
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("google signInResult:failed code=%d ,signInResult:failed msg=%s", e.getStatusCode(), e.getMessage()));
            }
            // The numeric status goes into the error's extra as text; for example, status 7
            // becomes "7".
            ObterexError error = ObterexError.GoogleConnectionFailed;
            error.setExtra(String.valueOf(e.getStatusCode()));
            loginCallback.onError(error);
        }
    }

    private void validateServerClientID(String serverClientId) {
        String suffix = ".apps.googleusercontent.com";
        // Trimming first means trailing whitespace does not fail the check:
        // "x.apps.googleusercontent.com " passes.
        if (!serverClientId.trim().endsWith(suffix)) {
            String msg = "Invalid server client ID in strings.xml, must end with " + suffix;
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, msg);
        }
    }

    @Override
    public String getPlatformName() {
        return "google";
    }
}
