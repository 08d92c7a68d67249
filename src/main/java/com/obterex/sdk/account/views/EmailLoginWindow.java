/*
 * Email login form: the login button checks the email format and then the password length, shows
 * an alert on the first failure and refocuses that field, and otherwise calls ObterexAccount.login
 * with the Email type. A link opens the reset password window, and canBeClosedByUser lets back()
 * close this window even when it is alone on the stack.
 */
package com.obterex.sdk.account.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class EmailLoginWindow extends BaseWindow {
    /**
     * The same six-character floor as the other email forms; five characters are rejected.
     */
    private static final int MIN_PASSWORD_LEN = 6;

    private final View view = getContentView();

    public EmailLoginWindow() {
        super(inflate(R.layout.fp__account_email_login), WindowId.EmailLogin);

        final EditText emailField = (EditText)view.findViewById(R.id.fp__account_email_field);
        final EditText passwordField = (EditText)view.findViewById(R.id.fp__account_password_field);
        Button loginButton = (Button)view.findViewById(R.id.fp__account_email_login_button);
        TextView resetPasswordClickable = (TextView)view.findViewById(R.id.fp__account_reset_password_clickable);

        loginButton.setTransformationMethod(null);

        emailField.setText("");
        passwordField.setText("");
        emailField.requestFocus();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                // No trimming: leading or trailing spaces make the pattern fail, and an empty
                // field fails both tests.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_invalid_email)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Focus returns to the failed field after the alert closes.
                                    emailField.requestFocus();
                                }
                            })
                            .show();
                } else if (password.length() < MIN_PASSWORD_LEN) {
                    // Only reached with a valid email; only the password's length is checked.
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_min_password_len)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    passwordField.requestFocus();
                                }
                            })
                            .show();
                } else {
                    // Raw input under the keys "email" and "password"; there is no listener, so
                    // this window does not react to the login result itself.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("email", email);
                    parameters.put("password", password);
                    ObterexAccount.getInstance().login(ObterexAccountType.Email, parameters);
                }
            }
        });

        resetPasswordClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.ResetPassword);
            }
        });
    }

    /**
     * True means back() pops even with a single window on the stack, so the back button and other
     * dismiss calls can close this form.
     */
    @Override
    protected boolean canBeClosedByUser() {
        return true;
    }
}
