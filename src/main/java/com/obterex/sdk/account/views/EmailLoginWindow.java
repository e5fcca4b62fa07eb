/*
 * Signs the user in with email and password and links to the reset-password window. The login
 * click checks the email format, then the password length. A failure shows a short toast; valid
 * input goes to ObterexAccount.login with the Email type as a credentials map. canBeClosedByUser
 * returns true, so back() can close this window even when it is the only one on the stack.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class EmailLoginWindow extends BaseWindow {
    /**
     * Same six-character minimum as the other email forms.
     */
    private static final int MIN_PASSWORD_LEN = 6;

    private final View view = getContentView();

    public EmailLoginWindow() {
        super(inflateView(), WindowId.EmailLogin);
        final Activity activity = ContextUtils.getCurrentActivity();

        final EditText emailField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_email_field"));
        final EditText passwordField = (EditText) view.findViewById(ResourceUtils.getId(activity, "fp__account_password_field"));
        final Button buttonLogin = (Button) view.findViewById(ResourceUtils.getId(activity, "fp__account_email_login_button"));
        final TextView resetPasswordClickable = (TextView) view.findViewById(ResourceUtils.getId(activity, "fp__account_reset_password_clickable"));

        // Removes the all-caps transform so the login label shows as written.
        buttonLogin.setTransformationMethod(null);

        emailField.setText("");
        passwordField.setText("");
        emailField.requestFocus();

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();

                // Email is checked first, so a bad address and a short password together only
                // report the address.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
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
                else {
                    // Credentials use the keys "email" and "password", the same as the email bind
                    // form.
                    Map<String, String> credentials = new HashMap<String, String>();
                    credentials.put("email", email);
                    credentials.put("password", password);
                    ObterexAccount.getInstance().login(ObterexAccountType.Email, credentials);
                }
            }
        });

        resetPasswordClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset-password window through WindowManager.
                WindowManager.getInstance().showWindow(WindowId.ResetPassword);
            }
        });
    }

    @Override
    protected boolean canBeClosedByUser() {
        return true;
    }

    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtils.getLayoutId(activity, "fp__account_email_login");
        return inflater.inflate(layoutId, null);
    }
}
