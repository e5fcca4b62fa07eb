/*
 * Shows a two-button popup for when the signed-in account and the bound account do not match, and
 * hands the user's choice to ObterexAccount: the OK button calls onAccountMismatchContinue and the
 * cancel button calls onAccountMismatchCancel. The layout is inflated by a static helper before
 * the BaseWindow constructor runs, and the view field then reads it back.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class AccountMismatchWindow extends BaseWindow {
    /**
     * Field initializers run after super(...) returns, so getContentView() already returns the
     * view that inflateView() built.
     */
    private final View view = getContentView();

    public AccountMismatchWindow() {
        super(inflateView(), WindowId.AccountMismatch);
        Activity activity = ContextUtils.getCurrentActivity();
        Button buttonOK = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_use_current_account_button"));
        Button buttonCancel = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bound_switch_account_button"));
        // Clearing the transformation method drops the button's default all-caps transform, so
        // both labels show exactly as written in the resources.
        buttonOK.setTransformationMethod(null);
        buttonCancel.setTransformationMethod(null);
        ObterexAccount.getInstance().getSession().getSnsPlatform();

        // set button onClick listeners
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().onAccountMismatchContinue();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().onAccountMismatchCancel();
            }
        });
    }

    /**
     * Static because it runs as the argument to super(...), before any instance field exists; the
     * layout is inflated with no parent and becomes the popup's content.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtils.getLayoutId(activity, "fp__account_account_mismatch");
        return inflater.inflate(layoutId, null);
    }
}
