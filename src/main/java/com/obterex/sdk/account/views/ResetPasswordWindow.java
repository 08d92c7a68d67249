/*
 * Lets the user request a password reset by email: the constructor inflates the form, checks the
 * typed address and passes a valid one to the account's resetPassword. The outcome comes back
 * later through the static onResetPasswordPending and onResetPasswordError, which the window
 * manager forwards to. Each swaps the form for a result or failure panel on whichever view was
 * inflated last, and does nothing if no window has been built yet.
 */
package com.obterex.sdk.account.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public class ResetPasswordWindow extends BaseWindow {

    /**
     * Inflated for each window from the activity current when it opens. The static callbacks act
     * on the newest one, the window that is open.
     */
    private static View view;

    public ResetPasswordWindow() {
        // The static field is assigned inside the super argument, before the base constructor
        // runs, so the lines below and the static callbacks see this window's layout.
        super(view = inflate(R.layout.fp__account_reset_password), WindowId.ResetPassword);

        Button resetBtn = (Button) view.findViewById(R.id.fp__account_reset_button);
        final EditText emailField = (EditText) view.findViewById(R.id.fp__account_reset_email_field);

        // Clears any text transformation, such as a theme's all-caps, so the label shows as
        // written in the layout.
        resetBtn.setTransformationMethod(null);
        emailField.setText("");
        emailField.requestFocus();

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_error_invalid_email)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Focus returns to the field so the user can correct the
                                    // address right away.
                                    emailField.requestFocus();
                                }
                            }).show();

                } else {
                    ObterexAccount.getInstance().resetPassword(email);
                }
            }
        });
    }

    /**
     * Static so the manager can call it without holding an instance. It acts on the open window's
     * view by swapping the form for the result panel.
     */
    public static void onResetPasswordPending(String fpid) {
        if (view != null) {
            view.findViewById(R.id.fp__account_reset_form).setVisibility(View.GONE);
            view.findViewById(R.id.fp__account_reset_result).setVisibility(View.VISIBLE);
        }
    }

    public static void onResetPasswordError(ObterexError error) {
        if (view != null) {
            view.findViewById(R.id.fp__account_reset_form).setVisibility(View.GONE);
            view.findViewById(R.id.fp__account_reset_failed).setVisibility(View.VISIBLE);

            TextView resetFailedText = (TextView) view.findViewById(R.id.fp__account_reset_failed_reason);
            String reason = resetFailedText.getText().toString();
            // Every "{}" in the layout's failure text is replaced with the error message, so the
            // panel shows why the reset failed.
            resetFailedText.setText(reason.replaceAll("\\{\\}", error.getErrorMsg()));
        }
    }
}
