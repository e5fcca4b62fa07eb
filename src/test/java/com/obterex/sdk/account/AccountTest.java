/*
 * Exercises the account flow against the shared test server by tapping views in the window on top
 * of WindowManager's stack and typing into its fields. Before each test the app is launched, given
 * a fresh android id, stripped of its session and installed, so every guest login creates a new
 * account. After each test the windows and the social type list are reset. restart simulates a new
 * process by reloading the stored session into ObterexSession's static instance. The assertions
 * then read the session's fpid, the passport request lines, toasts and the window stack.
 */
package com.obterex.sdk.account;

import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.TestHost;
import com.obterex.sdk.account.views.BaseWindow;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;


import static com.obterex.sdk.TestHost.passportLines;
import static com.obterex.sdk.TestHost.waitFor;
import static org.junit.Assert.*;

/** Session, main login, bind and user center, through the windows and the stand-in passport. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static, so it keeps counting across test instances and gives the ids acc1, acc2 and so on.
     */
    private static int devices;
    private final ObterexAccount account = ObterexAccount.getInstance();

    @Before
    public void startWithoutSession() {
        TestHost.launch();
        // a device of its own, so that its guest account is new
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "acc" + (++devices));
        // Any session left by an earlier test is dropped before install.
        ObterexSession.getInstance().clear();
        TestHost.install(TestHost.server);
    }

    @After
    public void closeWindows() {
        WindowManager.getInstance().clearWindows();
        // Resets the list that socialLoginWithoutTheSocialModuleReportsAnError sets to google
        // alone.
        ObterexSdk.setTypeList(new ArrayList<String>());
    }

    @Test
    public void savedSessionIsRestoredThroughCheckSessionElseMainLoginShows() {
        account.login();
        assertNull(account.getSession()); // nobody is logged in while the main login window shows
        // Express login makes a guest account, and its passport line must start with the new fpid.
        tap("dd__account_express_login_button");
        assertTrue(waitFor(() -> fpid() != null));
        assertTrue(passportLines.stream().anyMatch(l -> l.startsWith("PASSPORT express_signin -> {\"fpid\":\"" + fpid())));
        String fpid = fpid();

        // The saved session comes back after the restart, so the fpid survives.
        restart();
        assertEquals(fpid, fpid());
        // Marks the passport lines so far, so the first line after login must be check_session.
        int from = passportLines.size();
        account.login();
        assertTrue(waitFor(() -> fpid.equals(ContextUtils.getCurrentUser().getUid()) && ContextUtils.getSessionId() != null));
        assertTrue(passportLines.get(from).startsWith("PASSPORT check_session -> {\"fpid\":\"" + fpid));
        // A restored session opens no window.
        assertEquals(0, WindowManager.getInstance().getStackSize());

        // a saved session the passport does not know: the main login window
        restart();
        // The passport does not know this key, so check_session fails and login falls back to the
        // main window.
        ReflectionHelpers.setField(account.getSession(), "sessionKey", "forgotten");
        account.login();
        assertTrue(waitFor(() -> find("dd__account_express_login_button") != null));
        // the window is the current activity's, not the one that showed it first
        assertSame(ContextUtils.getCurrentActivity(), find("fp__account_login_small_ly").findViewWithTag("facebook").getContext());
        assertNull(account.getSession());
    }

    @Test
    public void registerThenEmailLoginGiveOneFpid() {
        // A fresh address each run, because the server keeps its accounts between tests.
        String email = "register-" + System.nanoTime() + "@example.com";
        account.login();
        tap("fp__account_register_clickable");
        type("fp__account_email_field", email);
        type("fp__account_password_field", "secret0");
        type("fp__account_confirm_password_field", "secret0");
        tap("fp__account_register_button");
        assertTrue(waitFor(() -> fpid() != null));
        String fpid = fpid();
        assertEquals(ObterexAccountType.Email, account.getSession().getAccountType());

        // Logging out and back in by email must return the fpid that registration made.
        account.getSession().logout();
        account.login();
        tap("fp__account_email_login_clickable");
        type("fp__account_email_field", email);
        type("fp__account_password_field", "secret0");
        tap("fp__account_email_login_button");
        assertTrue(waitFor(() -> fpid.equals(fpid())));
        assertEquals(0, WindowManager.getInstance().getStackSize());
        // No log message may contain the session key.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(account.getSession().getSessionKey())));
    }

    @Test
    public void emailWindowsReportLocalChecksAndPassportErrors() {
        String email = "email-" + System.nanoTime() + "@example.com";
        // Registers directly, without the windows, to set up an account to sign in to.
        account.register(email, "secret0");
        assertTrue(waitFor(() -> fpid() != null));
        account.getSession().logout();

        account.login();
        tap("fp__account_email_login_clickable");
        type("fp__account_email_field", "not-an-email");
        type("fp__account_password_field", "secret0");
        int from = passportLines.size();
        // The invalid address is caught locally with a toast and sends no passport request.
        tap("fp__account_email_login_button");
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        type("fp__account_email_field", email);
        type("fp__account_password_field", "wrong00");
        tap("fp__account_email_login_button");
        assertTrue(waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast())));
        // Only the wrong-password sign-in reached the passport, which answered with error 1105.
        assertEquals(Arrays.asList("PASSPORT signin -> error 1105"), passportLines.subList(from, passportLines.size()));

        tap("fp__account_reset_password_clickable");
        // An unknown address yields "Unable to find email".
        type("fp__account_reset_email_field", "nobody-" + email);
        tap("fp__account_reset_button");
        assertTrue(waitFor(() -> "Unable to find email".equals(ShadowToast.getTextOfLatestToast())));
        type("fp__account_reset_email_field", email);
        tap("fp__account_reset_button");
        // A known address opens a dialog with an enter view; clicking it closes the dialog without
        // logging anyone in.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(id("enter")) != null));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id("enter")).performClick();
        assertNull(fpid());
    }

    @Test
    public void bindingAnEmailKeepsTheGuestFpidAndAnotherAccountsEmailShowsTheMismatch() {
        // This address belongs to another account, which is registered first and then logged out.
        String taken = "bind-" + System.nanoTime() + "@example.com";
        account.register(taken, "secret0");
        assertTrue(waitFor(() -> fpid() != null));
        account.getSession().logout();

        account.login();
        tap("dd__account_express_login_button");
        assertTrue(waitFor(() -> fpid() != null));
        String guest = fpid();
        account.showUserCenter();
        assertTrue(waitFor(() -> find("fp__account_bind_account_button") != null));
        tap("fp__account_bind_account_button");
        // The bind window shows the guest's fpid after the prefix.
        assertEquals("ObteRex ID: " + guest, ((TextView) find("fp__account_fpid")).getText().toString());
        tap("fp__account_bind_email_clickable");
        type("fp__account_email_field", taken);
        type("fp__account_password_field", "secret0");
        type("fp__account_confirm_password_field", "secret0");
        // Binding an email that already has an account opens the bound-account screen instead of
        // binding.
        tap("fp__account_bind_with_email_button");
        assertTrue(waitFor(() -> find("fp__account_bound_use_current_account_button") != null));
        // Choosing the current account returns to the email form, which is filled in again below
        // with a new address.
        tap("fp__account_bound_use_current_account_button");

        type("fp__account_email_field", "guest-" + taken);
        type("fp__account_password_field", "secret1");
        type("fp__account_confirm_password_field", "secret1");
        tap("fp__account_bind_with_email_button");
        assertTrue(waitFor(() -> find("fp__account_bind_email_clickable") != null));
        // The guest keeps its fpid and gains the email, the email option is hidden, and email is
        // the only social bind.
        assertEquals(guest, fpid());
        assertEquals("guest-" + taken, account.getSession().getEmail());
        assertEquals(View.GONE, find("fp__account_bind_email_clickable").getVisibility());
        assertEquals(Arrays.asList("email"), ObterexSdk.getSocialBindList());
    }

    @Test
    public void userCenterChangesPasswordSwitchesAccountAndLogsOut() {
        String email = "usercenter-" + System.nanoTime() + "@example.com";
        account.register(email, "secret1");
        assertTrue(waitFor(() -> fpid() != null));
        String fpid = fpid();
        account.showUserCenter();
        assertTrue(waitFor(() -> find("fp__account_change_password_button") != null));
        tap("fp__account_change_password_button");
        // The old password field masks its text.
        assertTrue(((EditText) find("fp__account_old_password_field")).getTransformationMethod() instanceof PasswordTransformationMethod);
        type("fp__account_old_password_field", "secret1");
        type("fp__account_new_password_field", "secret2");
        type("fp__account_re_enter_new_password_field", "secret2");
        tap("fp__account_change_password_button");
        assertTrue(waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast())));

        // Two taps on this id are needed before the session ends and the main login window shows.
        tap("fp__account_switch_account_button");
        tap("fp__account_switch_account_button");
        assertNull(fpid());
        assertNotNull(find("dd__account_express_login_button"));
        tap("fp__account_email_login_clickable");
        type("fp__account_email_field", email);
        type("fp__account_password_field", "secret2");
        // The changed password, secret2, logs back in to the same fpid.
        tap("fp__account_email_login_button");
        assertTrue(waitFor(() -> fpid.equals(fpid())));

        account.showUserCenter();
        assertTrue(waitFor(() -> find("fp__account_logout_clickable") != null));
        tap("fp__account_logout_clickable");
        // A second logout with no session must not throw, and it leaves no stored session, no
        // session id and no window.
        ObterexSession.getInstance().logout(); // again, with nobody logged in
        assertNull(fpid());
        assertNull(LocalStorageUtils.readObject(ContextUtils.getCurrentActivity(), "session"));
        assertNull(ContextUtils.getSessionId());
        assertEquals(0, WindowManager.getInstance().getStackSize());
    }

    @Test
    public void socialLoginWithoutTheSocialModuleReportsAnError() {
        // Without a module under "social", a google login has nothing to run it.
        Map<String, BaseModule> modules = ReflectionHelpers.getStaticField(ObterexSdk.class, "enabledModules");
        modules.remove("social");
        // With google as the only type, its button sits in the large layout.
        ObterexSdk.setTypeList(new ArrayList<String>(Arrays.asList("google")));
        account.login();
        find("fp__account_login_large_ly").findViewWithTag("google").performClick();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(fpid());
    }

    @Test
    public void socialSessionWhoseSocialLoginEndedOffersToLogInAgain() {
        account.login();
        // The Facebook button sits in the small layout of the main login window.
        find("fp__account_login_small_ly").findViewWithTag("facebook").performClick();
        assertTrue(waitFor(() -> fpid() != null));
        String fpid = fpid();

        LoginManager.getInstance().logOut();   // the player's Facebook login ended
        restart();
        account.login();
        assertTrue(waitFor(() -> find("fp__account_bound_switch_alert") != null));
        assertEquals("Your game is bound to your Facebook account.", ((TextView) find("fp__account_bound_switch_alert")).getText().toString());
        // Playing with the bound account logs in again with the same fpid and a current Facebook
        // access token.
        tap("fp__account_bound_play_with_bound_account_button");
        assertTrue(waitFor(() -> WindowManager.getInstance().getStackSize() == 0));
        assertEquals(fpid, fpid());
        assertNotNull(AccessToken.getCurrentAccessToken());
    }

    /** The game's process starts again: the session is what ObterexSession's class loading reads from storage. */
    public static void restart() {
        // The static instance is set from storage after launch and before install, as it would be
        // loaded in a new process.
        TestHost.launch();
        ReflectionHelpers.setStaticField(ObterexSession.class, "instance", LocalStorageUtils.readObject(ContextUtils.getCurrentActivity(), "session"));
        TestHost.install(TestHost.server);
    }

    private String fpid() {
        // Null when nobody is logged in.
        return account.getSession() == null ? null : account.getSession().getFpid();
    }

    /**
     * The view with that id name in the account window on top, as the player sees it.
     */
    public static View find(String idName) {
        // The window stack is private and is read by reflection; the result is null when no window
        // is open or the top one is not showing.
        Stack<BaseWindow> windows = ReflectionHelpers.getField(WindowManager.getInstance(), "windows");
        return windows.isEmpty() || !windows.peek().isShowing() ? null : windows.peek().getContentView().findViewById(id(idName));
    }

    private static int id(String idName) {
        // Resolves an id name to its resource id in the app's package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    public static void tap(String idName) {
        // Throws NullPointerException if the view is not in the top window, so the test fails at
        // once.
        find(idName).performClick();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
    }
}
