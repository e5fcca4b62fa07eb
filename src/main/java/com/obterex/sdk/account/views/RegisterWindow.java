/*
 * Shows the registration form and clears its email, password and confirm fields each time it is
 * built. The register button checks the fields in order and passes email and password to
 * ObterexAccount.register only when all checks pass. Checking stops at the first failure with a
 * short toast, and the user may close the window.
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
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class RegisterWindow extends BaseWindow {

    /**
     * Set by a field initializer after the super constructor has run, so it is ready for the
     * lookups in the constructor body.
     */
    private final View view = getContentView();

    /**
     * Passwords shorter than this are rejected; exactly six characters passes.
     */
    private static final int MIN_PASSWORD_LEN = 6;

    /**
     * Static because it is evaluated inside the super constructor call, before the instance
     * exists.
     */
    private static View inflateView() {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(ResourceUtils.getLayoutId(activity, "fp__account_register") , null);
    }

    public RegisterWindow() {
        super(inflateView(), WindowId.Register);
        final Activity activity = ContextUtils.getCurrentActivity();
        final EditText emailField = (EditText)view.findViewById(ResourceUtils.getId(activity, "fp__account_email_field"));
        final EditText passwordField = (EditText)view.findViewById(ResourceUtils.getId(activity, "fp__account_password_field"));
        final EditText confirmPasswordField = (EditText)view.findViewById(ResourceUtils.getId(activity, "fp__account_confirm_password_field"));
        Button registerButton = (Button)view.findViewById(ResourceUtils.getId(activity, "fp__account_register_button"));
        // keep the button text as written instead of transformed to all caps
        registerButton.setTransformationMethod(null);
        // Each new instance starts with empty fields, so nothing typed into an earlier register
        // window carries over.
        emailField.setText("");
        passwordField.setText("");
        confirmPasswordField.setText("");
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at click time, so they reflect what was last typed.
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Checks run in this order: email shape per Android's Patterns.EMAIL_ADDRESS, then
                // password length, then that the confirmation equals the password; a valid email
                // with password abc12 fails the length check, and the confirmation is never
                // compared.
                if(email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches() == false) {
                    // Each failure posts its toast through runOnUiThread and then returns, so
                    // register is reached only when all three checks pass.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, ResourceUtils.getStringId(activity, "fp__account_error_invalid_email"),Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                } else if( password.length() < MIN_PASSWORD_LEN) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,  ResourceUtils.getStringId(activity, "fp__account_error_min_password_len"),Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                } else if (confirmPassword.isEmpty() || confirmPassword.equals(password) == false) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,  ResourceUtils.getStringId(activity, "fp__account_error_password_not_match"),Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The password is sent exactly as typed, with no trimming.
                ObterexAccount.getInstance().register(email,password);
            }
        });
    }

    @Override
    protected boolean canBeClosedByUser() {
        return true;
    }

}
