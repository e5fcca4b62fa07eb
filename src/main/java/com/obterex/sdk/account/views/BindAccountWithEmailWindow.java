/*
 * Collects an email and a password twice, then binds that email login to the current account. The
 * click handler checks the email format, then the password length, then that the confirmation
 * matches. The first failure shows a short toast and stops. When all checks pass, the email and
 * password go in a map that is passed to ObterexAccount.bind with the Email type. The view field
 * is read after the superclass has taken the inflated layout as its content.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class BindAccountWithEmailWindow extends BaseWindow {
    /**
     * Passwords need at least 6 characters: "12345" is rejected and "123456" is accepted.
     */
    private static final int MIN_PASSWORD_LEN = 6;

    private final View view = getContentView();

    public BindAccountWithEmailWindow() {
        super(inflateView(), WindowId.BindAccountWithEmail);
        final Activity activity = ContextUtils.getCurrentActivity();

        final EditText emailField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_email_field"));
        final EditText passwordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_password_field"));
        final EditText confirmPasswordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_confirm_password_field"));
        final Button buttonBind = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_bind_with_email_button"));

        // The fields start empty and the email field takes focus, so typing begins there.
        emailField.setText("");
        passwordField.setText("");
        confirmPasswordField.setText("");
        emailField.requestFocus();

        buttonBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String reenter = confirmPasswordField.getText().toString();

                // The empty check short-circuits the matcher; any text that
                // android.util.Patterns.EMAIL_ADDRESS does not fully match is rejected.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The click already runs on the UI thread, where runOnUiThread executes the
                    // Runnable at once rather than queueing it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_invalid_email"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if (password.length() < MIN_PASSWORD_LEN) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_min_password_len"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else if (reenter.isEmpty() || !reenter.equals(password)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_password_not_match"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    // The map keys "email" and "password" are the credential names passed to bind.
                    Map<String, String> credentials = new HashMap<String, String>();
                    credentials.put("email", email);
                    credentials.put("password", password);
                    ObterexAccount.getInstance().bind(ObterexAccountType.Email, credentials);
                }
            }
        });
    }

    /**
     * Inflates the email-binding form from the current activity's layout resources.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtils.getLayoutId(activity, "fp__account_bind_account_with_email");
        return inflater.inflate(layoutId, null);
    }
}
