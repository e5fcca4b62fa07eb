/*
 * Changes the current account's password from a three-field form, and reports the result through
 * two static callbacks that show long toasts. The click handler rejects any empty field, then any
 * field shorter than six characters, then a confirmation that differs from the new password. Only
 * input that passes all three checks reaches ObterexAccount.changePassword with the old and new
 * values. The callbacks are static and take the current activity, so they need no window instance.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class ChangePasswordWindow extends BaseWindow {
    private static final int MIN_PASSWORD_LEN = 6;

    private final View view = getContentView();

    /**
     * Shows a fixed localized "password changed" message from resources rather than the passed
     * text.
     */
    public static void onChangePasswordPending(String message) {
        Activity activity = ContextUtils.getCurrentActivity();
        int duration = Toast.LENGTH_LONG;
        int resId = ResourceUtils.getStringId(activity, "fp__account_change_password_changed");

        Toast.makeText(activity, resId, duration).show();
    }

    /**
     * Turns the error code into a localized message with ObterexError.getLocalizedErrorMsg.
     */
    public static void onChangePasswordError(ObterexError error) {
        Activity activity = ContextUtils.getCurrentActivity();
        int duration = Toast.LENGTH_LONG;

        Toast.makeText(activity, ObterexError.getLocalizedErrorMsg(error.getErrCode()), duration).show();
    }

    public ChangePasswordWindow() {
        super(inflateView(), WindowId.ChangePassword);
        final Activity activity = ContextUtils.getCurrentActivity();

        final EditText oldPasswordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_old_password_field"));
        final EditText newPasswordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_new_password_field"));
        final EditText confirmNewPasswordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_re_enter_new_password_field"));
        final Button buttonChangePassword = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_change_password_button"));

        // The old-password field is masked in code whatever its layout says.
        oldPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmNewPasswordField.setText("");

        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String repassword = confirmNewPasswordField.getText().toString();

                // An empty field gets the same minimum-length toast as a short one.
                if (oldPassword.isEmpty() ||newPassword.isEmpty() || repassword.isEmpty()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_min_password_len"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if (oldPassword.length() < MIN_PASSWORD_LEN || newPassword.length() < MIN_PASSWORD_LEN || repassword.length() < MIN_PASSWORD_LEN) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_min_password_len"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if (repassword.isEmpty() || !repassword.equals(newPassword)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_password_not_match"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    // Sends the old and new passwords; the outcome comes back through the static
                    // callbacks above.
                    ObterexAccount.getInstance().changePassword(oldPassword, newPassword);
                }
            }
        });
    }

    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtils.getLayoutId(activity, "fp__account_change_password");
        return inflater.inflate(layoutId, null);
    }
}
