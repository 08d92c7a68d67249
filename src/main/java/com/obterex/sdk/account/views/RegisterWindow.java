/*
 * Registration form taking an email, a password and its confirmation. The register button runs
 * three checks in order: email format, a password length of at least six, then an exact match with
 * the confirmation. The first failure shows an alert and returns focus to that field once OK is
 * pressed. Valid input goes to ObterexAccount.register, and canBeClosedByUser lets back() close
 * the form even when it is alone on the stack.
 */
package com.obterex.sdk.account.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public class RegisterWindow extends BaseWindow {
    /**
     * Rejects five characters and accepts six, counted by String.length().
     */
    private static final int MIN_PASSWORD_LEN = 6;

    private final View view = getContentView();

    public RegisterWindow() {
        super(inflate(R.layout.fp__account_register), WindowId.Register);

        final EditText emailField = (EditText)view.findViewById(R.id.fp__account_email_field);
        final EditText passwordField = (EditText)view.findViewById(R.id.fp__account_password_field);
        final EditText confirmPasswordField = (EditText)view.findViewById(R.id.fp__account_confirm_password_field);
        Button registerBtn = (Button)view.findViewById(R.id.fp__account_register_button);

        registerBtn.setTransformationMethod(null);

        // Fields start empty; unlike the other email forms, no field is given focus here.
        emailField.setText("");
        passwordField.setText("");
        confirmPasswordField.setText("");

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Input is used untrimmed, so a stray space makes the email fail the pattern.
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_invalid_email)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    emailField.requestFocus();
                                }
                            })
                            .show();
                } else if (password.length() < MIN_PASSWORD_LEN) {
                    // Checked only once the email is valid; only the first failing check is
                    // reported.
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
                    // Exact, case-sensitive match; an empty confirmation cannot equal a password
                    // of six or more characters.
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
                    // Email and password go over as typed; no listener is passed, so this window
                    // does not handle the outcome.
                    ObterexAccount.getInstance().register(email, password);
                }
            }
        });
    }

    /**
     * True lets back() pop this window even when the stack holds only it.
     */
    @Override
    protected boolean canBeClosedByUser() {
        return true;
    }
}
