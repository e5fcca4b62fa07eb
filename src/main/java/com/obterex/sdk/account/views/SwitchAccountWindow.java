/*
 * Asks the user to confirm an account switch. Cancel returns to the previous window, while switch
 * closes the user center, deactivates the session, clears all windows and starts a new login.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class SwitchAccountWindow extends BaseWindow {

    /**
     * Initialized after the super constructor has supplied the inflated content view.
     */
    private final View view = getContentView();
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "fp__account_switch_account") , null);
    }

    public SwitchAccountWindow() {
        super(inflateView(), WindowId.SwitchAccount);
        Activity activity = ContextUtils.getCurrentActivity();
        Button cancelButton = (Button)view.findViewById(ResourceUtils.getId(activity, "fp__account_cancel_button"));
        Button switchAccountButton = (Button)view.findViewById(ResourceUtils.getId(activity, "fp__account_switch_account_button"));
        // keep the button texts as written instead of transformed to all caps
        cancelButton.setTransformationMethod(null);
        switchAccountButton.setTransformationMethod(null);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back() is inherited from BaseWindow; cancel leaves account and session state
                // untouched.
                SwitchAccountWindow.this.back();
            }
        });
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the user center is closed and the session deactivated before the
                // windows are cleared, and login() runs last, after clearWindows, so the new login
                // does not start with the old account's windows on screen.
                ObterexAccount.getInstance().onCloseUserCenter();
                ObterexSession.getInstance().deactive();
                WindowManager.getInstance().clearWindows();
                ObterexAccount.getInstance().login();
            }
        });
    }
}
