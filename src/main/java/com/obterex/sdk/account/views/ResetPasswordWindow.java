/*
 * Collects an email for a password reset and asks ObterexAccount.resetPassword to handle it, with
 * a static flag that blocks repeated requests. The flag is set when a request goes out. It is
 * cleared by onResetPasswordPending, which shows a confirmation dialog, or by
 * onResetPasswordError, which toasts the localized error. Until one of them runs, further valid
 * submits do nothing.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class ResetPasswordWindow extends BaseWindow {

    /**
     * Static, so it is shared by all instances: a request started from one window also blocks
     * submits from a new one until a result callback clears it.
     */
    private static boolean isClick = false;
    private final View view = getContentView();
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "fp__account_reset_password") , null);
    }

    public ResetPasswordWindow() {
        super(inflateView(), WindowId.ResetPassword);
        final Activity activity = ContextUtils.getCurrentActivity();
        Button submitButton = (Button)view.findViewById(ResourceUtils.getId(activity, "fp__account_reset_button"));
        final EditText emailField = (EditText)view.findViewById(ResourceUtils.getId(activity, "fp__account_reset_email_field"));
        // keep the button text as written instead of transformed to all caps
        submitButton.setTransformationMethod(null);
        emailField.setText("");
        // Focus starts in the email field, which is cleared on each construction.
        emailField.requestFocus();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString();
                // An invalid email toasts and returns before the flag is checked, so it never sets
                // the flag or blocks later submits.
                if(email.isEmpty() || (Patterns.EMAIL_ADDRESS.matcher(email).matches() == false)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_invalid_email"),Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Only the first valid click sends a request; later ones are ignored while the
                // flag stays true.
                if (isClick == false){
                    isClick = true;
                    ObterexAccount.getInstance().resetPassword(email);
                }
            }
        });
    }

    /**
     * Clears the flag first so the user can submit again, then shows a dialog from its own layout
     * on the current activity; touches outside do not dismiss it, while its enter button does.
     */
    public static void onResetPasswordPending(String email) {
        isClick = false;
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = LayoutInflater.from(ContextUtils.getCurrentActivity());

        final View dialogView = inflater.inflate(ResourceUtils.getLayoutId(activity, "dd_reset_password_success_dialog"), null);
        Button buttonOk = (Button)dialogView.findViewById(ResourceUtils.getId(activity, "enter"));
        final AlertDialog dialog = new AlertDialog.Builder(ContextUtils.getCurrentActivity()).setView(dialogView).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears the flag so a new request can be sent, then shows as a long toast the message
     * ObterexError maps from the error code.
     */
    public static void onResetPasswordError(ObterexError error) {
        isClick = false;
        Activity activity = ContextUtils.getCurrentActivity();
        Toast.makeText(activity, ObterexError.getLocalizedErrorMsg(error.getErrCode()), Toast.LENGTH_LONG).show();
    }

}
