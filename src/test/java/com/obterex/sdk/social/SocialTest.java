/*
 * Exercises Facebook, Google and Naver sign-in, Facebook's Graph, request and share calls, event
 * logging and the Naver forum calls. It does this by tapping the account windows, answering
 * Google's sign-in activity, and reading the session, the passport and Facebook log lines, the
 * toasts, the logs and the Unity messages. Before each test the device gets a new Android id, the
 * saved session is cleared and the three social helpers log out, so every test begins with nobody
 * signed in; afterwards the windows close and the Facebook local user is reset. answer turns any
 * listener interface into a recording proxy, so one helper serves every asynchronous Facebook
 * call, and fpid gives the login state that waitFor polls.
 */
package com.obterex.sdk.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.TestHost;
import com.obterex.sdk.account.AccountTest;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.social.facebook.ObterexFacebookHelper;
import com.obterex.sdk.social.facebook.listeners.OnFacebookAskPermissionListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetGameFriendsListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetUserDataListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookSendGameRequestListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookShareListener;
import com.obterex.sdk.social.google.ObterexGoogleHelper;
import com.obterex.sdk.social.naver.ObterexNaverHelper;
import com.obterex.sdk.unity3d.ObterexNaverWrapper;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import standin.StandInServer;

import static com.obterex.sdk.TestHost.facebookLines;
import static com.obterex.sdk.TestHost.passportLines;
import static com.obterex.sdk.TestHost.unityMessages;
import static com.obterex.sdk.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Facebook, Google sign-in, Naver: the player's taps, the game's calls, the stand-ins and the stand-in passport. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * This counter is shared by all tests in the class, so each setup gets a new Android id (soc1,
     * soc2, …).
     */
    private static int devices;
    private final ObterexFacebookHelper facebook = ObterexFacebookHelper.getInstance();

    @Before
    public void startWithoutSession() {
        TestHost.launch();
        // a device of its own, where nobody is signed in yet
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "soc" + (++devices));
        // The session's private clear is called by reflection to drop any session left by an
        // earlier test.
        ReflectionHelpers.callInstanceMethod(ObterexSession.getInstance(), "clear");
        facebook.logout();
        ObterexGoogleHelper.getInstance().logout();
        ObterexNaverHelper.getInstance().logout();
        TestHost.install(TestHost.server);
    }

    @After
    public void closeWindows() {
        WindowManager.getInstance().clearWindows();
        // Resetting the local user keeps a test that picked another Facebook user from affecting
        // the next one.
        FacebookSdk.setLocalUser(null);
    }

    @Test
    public void facebookLoginGivesTheFpidBoundToTheFacebookId() {
        tapLogin("facebook");
        assertTrue(waitFor(() -> fpid() != null));
        String fpid = fpid();
        // No local user is set, so FacebookSdk.getLocalUserId gives the first Graph user's id.
        assertEquals("100000000000101", session().getSnsId());
        assertTrue(passportLines.stream().anyMatch(l -> l.startsWith("PASSPORT login_with_sns -> {\"fpid\":\"" + fpid)));

        session().logout();
        // Logging the session out also logs Facebook out, so the second tap signs in afresh.
        assertFalse(facebook.isUserLoggedIn());
        tapLogin("facebook");
        // Signing in again with the same Facebook id must give back the same fpid.
        assertTrue(waitFor(() -> fpid.equals(fpid())));
    }

    @Test
    public void facebookGraphGivesUserDataFriendsAndTheFriendsThatHaveAnFpid() throws Exception {
        // Bo signs in first so that he holds an fpid; after that the test uses the first Graph
        // user again.
        FacebookSdk.setLocalUser("100000000000102");   // Bo plays on this device first
        tapLogin("facebook");
        assertTrue(waitFor(() -> fpid() != null));
        String bo = fpid();
        session().logout();
        FacebookSdk.setLocalUser(null);
        tapLogin("facebook");
        assertTrue(waitFor(() -> fpid() != null));

        // Index 0 of a recorded call is the callback's name, and index 1 is its first argument.
        SocialUser me = (SocialUser) answer(OnFacebookGetUserDataListener.class, facebook::getUserData).get(1);
        assertEquals(Arrays.asList("Ana Lima", "ana.lima@example.com", "female"), Arrays.asList(me.getName(), me.getEmail(), me.getGender()));
        // Before the friends permission is granted, getFpUsersFromFbFriends fails with
        // FacebookNeedUserFriendsPermission.
        assertEquals(Arrays.asList("onFail", ObterexError.FacebookNeedUserFriendsPermission),
                answer(ObterexFacebookHelper.onFbFriendsGetFpids.class, facebook::getFpUsersFromFbFriends));
        assertEquals(Arrays.asList("onSuccess"), answer(OnFacebookAskPermissionListener.class, facebook::askFriendsPermission));
        // Asking a second time, with the permission already held, must still answer onSuccess.
        assertEquals(Arrays.asList("onSuccess"), answer(OnFacebookAskPermissionListener.class, facebook::askFriendsPermission)); // already granted
        assertEquals(2, ((JSONArray) answer(OnFacebookGetGameFriendsListener.class, facebook::getGameFriends).get(1)).length());
        JSONArray invitable = (JSONArray) answer(OnFacebookGetGameFriendsListener.class, facebook::getGameInvitableFriends).get(1);
        assertEquals("Dev Rao", invitable.getJSONObject(0).getString("name"));

        // Of the two game friends, only Bo has signed in on this device, so exactly one player
        // with an fpid is returned.
        JSONArray players = (JSONArray) answer(ObterexFacebookHelper.onFbFriendsGetFpids.class, facebook::getFpUsersFromFbFriends).get(1);
        assertEquals(1, players.length());
        assertEquals("Bo Chen", players.getJSONObject(0).getString("userName"));
        assertEquals(bo, players.getJSONObject(0).getString("fpid"));

        // A server that is started and then stopped leaves an address where nothing answers.
        StandInServer down = StandInServer.start(0, false);
        down.stop();
        RuntimeConstantsUtils.setPassportClientEndpoint(TestHost.url(down)); // Cleo's fpid is asked of a passport that can't be reached
        try {
            assertEquals(Arrays.asList("onFail", ObterexError.FailedToConnectToAccountServer),
                    answer(ObterexFacebookHelper.onFbFriendsGetFpids.class, facebook::getFpUsersFromFbFriends));
        } finally {
            // The endpoint is restored in finally so later tests reach the passport even if the
            // assertion fails.
            RuntimeConstantsUtils.setPassportClientEndpoint(TestHost.url(TestHost.server));
        }
    }

    @Test
    public void facebookRequestsAndSharesAnswerWithNewIds() {
        tapLogin("facebook");
        assertTrue(waitFor(() -> fpid() != null));
        // With no recipients named, the request goes to both game friends; index 1 is the request
        // id and index 2 the recipient ids.
        List<Object> request = answer(OnFacebookSendGameRequestListener.class, l -> facebook.sendGameRequest("Come and play", l));
        assertEquals("onSuccess", request.get(0));
        assertNotNull(request.get(1));
        assertEquals(Arrays.asList("100000000000102", "100000000000103"), request.get(2));
        // Naming a recipient limits the request to that one id.
        assertEquals(Arrays.asList("100000000000103"), answer(OnFacebookSendGameRequestListener.class, l -> facebook.sendGameRequest("100000000000103", "Help", l)).get(2));

        assertShared(answer(OnFacebookShareListener.class, l -> facebook.shareLink("https://obterex.example/game", l)));
        assertShared(answer(OnFacebookShareListener.class, l -> facebook.shareImage("https://obterex.example/shot.png", l)));
        assertShared(answer(OnFacebookShareListener.class, l -> facebook.shareOpenGraphStory("obterexgame", "beat", "level", "Level 3",
                "Beat level 3", "https://obterex.example/level/3", "https://obterex.example/level/3.png", l)));
        // Sharing a video fails with FacebookAppUnInstallError until a package named
        // com.facebook.katana is installed below; after that the same call succeeds.
        assertEquals(Arrays.asList("onError", ObterexError.FacebookAppUnInstallError), answer(OnFacebookShareListener.class, l -> facebook.shareVideo("/sdcard/clip.mp4", l)));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertShared(answer(OnFacebookShareListener.class, l -> facebook.shareVideo("/sdcard/clip.mp4", l)));
    }

    @Test
    public void traceDataWithTheFacebookMaskReachesTheAppEventLog() {
        int from = facebookLines.size();
        // The third argument is a mask. The event sent with 2 must not reach the Facebook log,
        // while the one sent with 1 must.
        ObterexSdkWrapper.traceData("ta_only", "{\"x\":1}", 2);
        ObterexSdkWrapper.traceData("level_up", "{\"level\":3}", 1);
        assertTrue(waitFor(() -> facebookLines.size() > from));
        // The test waits for the first new line, then requires the level_up line to be the only
        // one; its parameters are written as {level=3}.
        assertEquals(Arrays.asList("FACEBOOK app event 200100000000001 level_up {level=3}"), facebookLines.subList(from, facebookLines.size()));
    }

    @Test
    public void googleLoginTakesTheAccountPickedInTheSignInActivity() {
        tapLogin("google");
        signIn(Activity.RESULT_CANCELED, null);   // the player backs out of the account picker
        assertTrue(waitFor(() -> "Google Sign-In: Connection failed".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("login error: {\"errorCode\":2402,\"extra\":\"12501\"}"))); // SIGN_IN_CANCELLED
        // A canceled sign-in leaves no session.
        assertNull(fpid());

        tapLogin("google");
        // nanoTime makes a new e-mail on each run, so the Google account has not been seen by the
        // passport before.
        signIn(Activity.RESULT_OK, "google-" + System.nanoTime() + "@gmail.example");
        assertTrue(waitFor(() -> fpid() != null));
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        assertEquals(account.getId(), session().getSnsId());
        assertEquals(account.getIdToken(), session().getSnsAccessToken());
        assertEquals(ObterexAccountType.Google, session().getAccountType());
        // The Google id token must not appear in any log message.
        assertNotLogged(account.getIdToken());
    }

    @Test
    public void bindingGoogleToAGuestKeepsTheGuestFpid() {
        ObterexAccount.getInstance().login();
        // The express login button signs in as a guest.
        AccountTest.tap("dd__account_express_login_button");
        assertTrue(waitFor(() -> fpid() != null));
        String guest = fpid();
        ObterexAccount.getInstance().showUserCenter();
        assertTrue(waitFor(() -> AccountTest.find("fp__account_bind_account_button") != null));
        AccountTest.tap("fp__account_bind_account_button");
        // The bind screen shows the guest's fpid before anything is bound.
        assertEquals("ObteRex ID: " + guest, ((TextView) AccountTest.find("fp__account_fpid")).getText().toString());
        AccountTest.find("dd__account_bind_small_ly").findViewWithTag("google").performClick();
        signIn(Activity.RESULT_OK, "bind-" + System.nanoTime() + "@gmail.example");
        assertTrue(waitFor(() -> ObterexSdk.getSocialBindList().contains("google")));
        // Binding Google adds it to the bind list and keeps the guest's fpid.
        assertEquals(guest, fpid());
    }

    @Test
    public void switchingToTheAccountAGoogleBindBelongsToSignsInWithGoogleAgain() {
        String email = "switch-" + System.nanoTime() + "@gmail.example";
        tapLogin("google");
        signIn(Activity.RESULT_OK, email);
        assertTrue(waitFor(() -> fpid() != null));
        String owner = fpid();
        session().logout();
        ObterexAccount.getInstance().login();
        AccountTest.tap("dd__account_express_login_button");
        assertTrue(waitFor(() -> fpid() != null));
        ObterexAccount.getInstance().showUserCenter();
        assertTrue(waitFor(() -> AccountTest.find("fp__account_bind_account_button") != null));
        AccountTest.tap("fp__account_bind_account_button");
        AccountTest.find("dd__account_bind_small_ly").findViewWithTag("google").performClick();
        // The guest tries to bind the e-mail already owned by the first account, and the
        // switch-account button is offered instead.
        signIn(Activity.RESULT_OK, email);
        assertTrue(waitFor(() -> AccountTest.find("fp__account_bound_switch_account_button") != null));
        AccountTest.tap("fp__account_bound_switch_account_button");
        // Switching asks for Google sign-in again; answering with the same e-mail moves the
        // session to the owner's fpid.
        signIn(Activity.RESULT_OK, email);
        assertTrue(waitFor(() -> owner.equals(fpid())));

        AccountTest.restart(); // the next start restores it, with no "log in again" window
        ObterexAccount.getInstance().login();
        // After a restart, login restores the owner's uid without the bound-switch alert.
        assertTrue(waitFor(() -> owner.equals(ContextUtils.getCurrentUser().getUid())));
        assertNull(AccountTest.find("fp__account_bound_switch_alert"));
    }

    @Test
    public void naverLoginGivesTheFpidBoundToTheNaverId() {
        tapLogin("naver");
        assertTrue(waitFor(() -> fpid() != null));
        // The Naver id is fixed by the Naver helper used in these tests.
        assertEquals("nv-48213377", session().getSnsId());
        assertEquals(ObterexAccountType.Naver, session().getAccountType());
        assertTrue(ObterexNaverHelper.getInstance().isUserLoggedIn());
        // The Naver access token must not appear in any log message.
        assertNotLogged(session().getSnsAccessToken());
    }

    @Test
    public void naverForumCallsTellTheGameWhatTheForumDid() {
        ObterexNaverWrapper.setGameObject("Game");
        unityMessages.clear();
        ObterexNaverWrapper.startNaverForumHome();
        // Each forum call opens a dialog. The negative button closes it without posting, while the
        // positive button posts and then dismisses.
        closeForum(AlertDialog.BUTTON_NEGATIVE);
        ObterexNaverWrapper.publishForum();
        closeForum(AlertDialog.BUTTON_POSITIVE);
        ObterexNaverWrapper.publishForumWithImage("[\"a.png\",\"b.png\"]");
        closeForum(AlertDialog.BUTTON_POSITIVE);
        ObterexNaverWrapper.publishForumWithVideo("[\"clip.mp4\"]");
        closeForum(AlertDialog.BUTTON_POSITIVE);
        String show = "UnitySendMessage Game OnNaverForumShow ";
        String dismiss = "UnitySendMessage Game OnNaverForumDismiss ";
        String posted = "UnitySendMessage Game OnNaverForumPostedArticle {\"menuId\":1,";
        // The image and video counts follow the JSON arrays passed in: two images and one video.
        // The show and dismiss messages end in a space because they carry an empty parameter.
        assertEquals(Arrays.asList(show, dismiss,
                show, posted + "\"imageCount\":0,\"videoCount\":0}", dismiss,
                show, posted + "\"imageCount\":2,\"videoCount\":0}", dismiss,
                show, posted + "\"imageCount\":0,\"videoCount\":1}", dismiss), unityMessages);
    }

    /** The player taps the type's button in the main login window. */
    private static void tapLogin(String type) {
        ObterexAccount.getInstance().login();
        // The login buttons carry the account type as their view tag.
        AccountTest.find("fp__account_login_small_ly").findViewWithTag(type).performClick();
    }

    /** Google's sign-in activity answers: the account the player picked, or none. */
    private static void signIn(int resultCode, String email) {
        ShadowActivity activity = shadowOf(ContextUtils.getCurrentActivity());
        // The sign-in request is the intent the current activity started for a result, and the
        // result goes back with that intent.
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        // The picked e-mail travels as the authAccount extra; a cancel sends an empty intent.
        activity.receiveResult(request.intent, resultCode, email == null ? new Intent() : new Intent().putExtra("authAccount", email));
    }

    /** The player closes the cafe screen on top with the given button. */
    private static void closeForum(int button) {
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Waiting until the dialog closes keeps the next forum call from catching this dialog as
        // the latest one.
        assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
    }

    /** Calls the game's method with a listener and returns the first call the listener hears: its name, then its arguments. */
    private static <T> List<Object> answer(Class<T> type, Consumer<T> call) {
        // A copy-on-write list is used because the callback can arrive on another thread while
        // waitFor is reading the list.
        List<List<Object>> heard = new CopyOnWriteArrayList<List<Object>>();
        // The proxy implements only the given interface, records every call as its name followed
        // by its arguments, and returns null.
        call.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            List<Object> one = new ArrayList<Object>(Arrays.asList(method.getName()));
            // Reflection passes null args for a method without parameters, so onSuccess() is
            // recorded as ["onSuccess"].
            one.addAll(Arrays.asList(args == null ? new Object[0] : args));
            heard.add(one);
            return null;
        })));
        assertTrue(waitFor(() -> !heard.isEmpty()));
        // Only the first recorded call is returned; any later callbacks are ignored.
        return heard.get(0);
    }

    private static void assertShared(List<Object> answer) {
        assertEquals(answer.toString(), "onSuccess", answer.get(0));
        // A share's post id must be exactly 15 digits.
        assertTrue(answer.get(1).toString().matches("\\d{15}"));
    }

    private static void assertNotLogged(String token) {
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(token)));
    }

    private static ObterexSession session() {
        return ObterexAccount.getInstance().getSession();
    }

    private static String fpid() {
        // With no session the fpid is null, which is what the waits on fpid() != null rely on.
        return session() == null ? null : session().getFpid();
    }
}
