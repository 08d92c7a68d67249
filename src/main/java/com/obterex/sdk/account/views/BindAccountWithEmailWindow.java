/*
 * Form that binds an email and password to the current account. On each press of the bind button
 * the input runs through three checks in a fixed order: email format, password length, then
 * confirmation. The first that fails shows an error alert and, once OK is pressed, puts focus back
 * on the field at fault. Only input that passes all three reaches ObterexAccount.bind with the
 * Email type, and no result is handled here.
 */
package com.obterex.sdk.account.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class BindAccountWithEmailWindow extends BaseWindow {
    /**
     * Counted as String.length() does: a 5-character password is rejected, a 6-character one
     * passes.
     */
    private static final int MIN_PASSWORD_LEN = 6;

    /**
     * Set after the BaseWindow constructor, so it holds the inflated layout.
     */
    private final View view = getContentView();

    public BindAccountWithEmailWindow() {
        super(inflate(R.layout.fp__account_bind_account_with_email), WindowId.BindAccountWithEmail);

        final EditText emailField = (EditText)view.findViewById(R.id.fp__account_email_field);
        final EditText passwordField = (EditText)view.findViewById(R.id.fp__account_password_field);
        final EditText confirmPasswordField = (EditText)view.findViewById(R.id.fp__account_confirm_password_field);
        Button bindBtn = (Button)view.findViewById(R.id.fp__account_bind_with_email_button);

        bindBtn.setTransformationMethod(null);

        emailField.setText("");
        passwordField.setText("");
        confirmPasswordField.setText("");
        emailField.requestFocus();

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Text is checked as typed, without trimming, so a trailing space fails the
                // pattern; an empty string fails both tests.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_invalid_email)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Focus returns to the field that failed once the alert
                                    // closes.
                                    emailField.requestFocus();
                                }
                            })
                            .show();
                } else if (password.length() < MIN_PASSWORD_LEN) {
                    // Reached only when the email passed; the password's content is not checked,
                    // only its length.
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
                } else if (confirmPassword.isEmpty() || !confirmPassword.equals(password)) {
                    // Exact, case-sensitive comparison; since the password here has at least six
                    // characters, an empty confirmation also fails the equals test.
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_password_not_match)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    confirmPasswordField.requestFocus();
                                }
                            })
                            .show();
                } else {
                    // The keys "email" and "password" carry the raw input; the call takes no
                    // listener and this window does not close itself.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("email", email);
                    parameters.put("password", password);
                    ObterexAccount.getInstance().bind(ObterexAccountType.Email, parameters);
                }
            }
        });
    }
}
