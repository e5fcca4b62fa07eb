/*
 * Builds the window offered when the saved session belongs to a social account whose social login
 * has ended. One button logs in again with the session's own account type and the other logs in as
 * Express; reload fills the alert text from the current session each time the window is shown.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

/**
 * Shown when the saved session is a social account whose social login has ended: log in with that social
 * account again, or play as a guest.
 */
public class SwitchToBoundAccountWindow extends BaseWindow {
    /**
     * Field initializers run after super(...) returns, so getContentView is read once BaseWindow's
     * constructor has stored the inflated view.
     */
    private final View view = getContentView();
    private TextView alertText;

    /**
     * Static because it runs inside the super(...) argument, before the instance exists; it needs
     * the current activity to be set, and inflates with no parent.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "fp__account_switch_to_bound_account"), null);
    }

    public SwitchToBoundAccountWindow() {
        super(inflateView(), WindowId.SwitchToBoundAccount);
        Activity activity = ContextUtils.getCurrentActivity();
        alertText = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_switch_alert"));
        Button playWithBoundButton = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_play_with_bound_account_button"));
        Button quickPlayButton = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_quick_play_anyway_button"));

        playWithBoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the account type saved in the session, so the player logs back in with the
                // same social account.
                ObterexAccount.getInstance().login(ObterexSession.getInstance().getAccountType());
            }
        });
        quickPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().login(ObterexAccountType.Express);
            }
        });
    }

    @Override
    public void reload() {
        Activity activity = ContextUtils.getCurrentActivity();
        alertText.setText(activity.getString(ResourceUtils.getStringId(activity, "fp__account_bound_switch_alert"),
                ObterexSession.getInstance().getSnsPlatform()));
    }
}
