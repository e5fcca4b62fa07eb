/*
 * Builds the logged-in player's user center window: each button opens another account window
 * through WindowManager, logs out through the session, or closes through ObterexAccount. reload
 * refreshes the ID text, the bound-account list and whether the change-password button shows, from
 * the session and ObterexSdk's social bind list at the moment of showing.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

/**
 * The logged-in player's window: the ObteRex ID and what is bound to it; bind, change password, switch account,
 * logout and close.
 */
public class UserCenterWindow extends BaseWindow {
    /**
     * Assigned after super(...) returns, so it reads the view inflateView passed to BaseWindow.
     */
    private final View view = getContentView();
    private TextView fpidText;
    private TextView boundInfoText;
    /**
     * Kept as a field because reload changes its visibility each time the window is shown.
     */
    private Button changePasswordButton;

    /**
     * Static because it is evaluated as the super(...) argument, before any instance field exists.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "fp__account_user_center"), null);
    }

    public UserCenterWindow() {
        super(inflateView(), WindowId.UserCenter);
        Activity activity = ContextUtils.getCurrentActivity();

        fpidText = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_fpid"));
        boundInfoText = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_info"));
        Button bindButton = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bind_account_button"));
        changePasswordButton = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_change_password_button"));
        Button switchAccountButton = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_switch_account_button"));
        TextView logoutClickable = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_logout_clickable"));
        ImageButton closeButton = (ImageButton) view.findViewById(ResourceUtils.getId(activity, "fp__account_close_button"));

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.BindAccount);
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.ChangePassword);
            }
        });
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.SwitchAccount);
            }
        });
        logoutClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout goes through the session object, not through a window change here.
                ObterexAccount.getInstance().getSession().logout();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to ObterexAccount rather than hiding this window directly.
                ObterexAccount.getInstance().onCloseUserCenter();
            }
        });
    }

    @Override
    public void reload() {
        Activity activity = ContextUtils.getCurrentActivity();
        ObterexSession session = ObterexAccount.getInstance().getSession();
        // For example a bind list of "a" and "b" gives "a, b"; an empty list gives an empty
        // string, which the next lines show as "-".
        String bound = TextUtils.join(", ", ObterexSdk.getSocialBindList());
        // The ID is formatted into the string resource, so the resource text decides where the ID
        // appears.
        fpidText.setText(activity.getString(ResourceUtils.getStringId(activity, "fp__account_usercenter_your_fpid"), session.getFpid()));
        boundInfoText.setText(activity.getString(ResourceUtils.getStringId(activity, "fp__account_usercenter_bound_info"), bound.isEmpty() ? "-" : bound));
        // only an email account has a password to change
        changePasswordButton.setVisibility(ObterexAccountType.Email.equals(session.getAccountType()) ? View.VISIBLE : View.GONE);
    }
}
