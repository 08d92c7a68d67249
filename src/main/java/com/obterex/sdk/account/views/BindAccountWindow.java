/*
 * Popup for binding another login type to the current session's account: the Facebook and Google
 * Plus buttons call ObterexAccount.bind, while the email link and the switch account button open
 * further windows. reload() runs once from the constructor and again each time the window is
 * shown; it fills in the fpid label and sets which bind options are visible. The available account
 * types are fetched once, behind a progress dialog, and cached in availableAccountTypes so later
 * reloads skip the request.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

import java.util.Set;

public class BindAccountWindow extends BaseWindow {
    private final View view = getContentView();

    /**
     * Null until a fetch succeeds; a failed fetch leaves it null, so the next reload asks again.
     */
    private Set<ObterexAccountType> availableAccountTypes;
    private ImageButton switchAccountButton;
    private Button fbBindBtn, gpBindBtn;
    private TextView fpidText, bindEmailClickable;

    public BindAccountWindow() {
        super(inflate(R.layout.fp__account_bind_account), WindowId.BindAccount);

        switchAccountButton = (ImageButton)view.findViewById(R.id.fp__account_switch_account_button);
        fbBindBtn = (Button)view.findViewById(R.id.fp__account_bind_fb_button);
        gpBindBtn = (Button)view.findViewById(R.id.fp__account_bind_gp_button);
        fpidText = (TextView)view.findViewById(R.id.fp__account_fpid);
        bindEmailClickable = (TextView)view.findViewById(R.id.fp__account_bind_email_clickable);

        fbBindBtn.setTransformationMethod(null);
        gpBindBtn.setTransformationMethod(null);

        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.SwitchAccount);
            }
        });

        fbBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the bind; the call takes no listener, so no result comes back to
                // this window.
                ObterexAccount.getInstance().bind(ObterexAccountType.Facebook);

            }
        });

        gpBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().bind(ObterexAccountType.GooglePlus);

            }
        });

        bindEmailClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.BindAccountWithEmail);
            }
        });

        // Starts the fetch before the window is shown; if it has not answered when showAtLocation
        // calls reload again, the field is still null and a second fetch starts.
        reload();
    }

    @Override
    public void reload() {
        // Replaces the "{}" placeholder in the current label text with the session fpid. Once
        // replaced, later reloads of this window find no placeholder and keep that fpid.
        fpidText.setText(fpidText.getText().toString()
                .replaceAll("\\{\\}", ObterexAccount.getInstance().getSession().getFpid()));

        // With a cached set, visibility is refreshed without any request.
        if (availableAccountTypes != null) {
            setButtonsVisibility();
        } else {
            final Activity activity = ContextUtils.getCurrentActivity();
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Please wait...");
            // The dialog is dismissed in both callbacks; isShowing guards the case where it was
            // already closed.
            dialog.show();
            ObterexAccount.getInstance().getAvailableAccountTypes(new ObterexAccount.OnGetAccountTypesListener() {
                @Override
                public void onSuccess(Set<ObterexAccountType> accountTypes) {
                    // Caching here is what lets later reloads skip the progress dialog and the
                    // request.
                    availableAccountTypes = accountTypes;
                    setButtonsVisibility();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(ObterexError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // On failure only this alert appears; the bind buttons keep whatever
                    // visibility they had.
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.fp__account_error_occurred)
                            .setMessage(R.string.fp__account_no_available_account_types)
                            .setPositiveButton(R.string.fp__account_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Requires availableAccountTypes to be non-null. Buttons are only ever made visible; each
     * window's view starts with them hidden.
     */
    private void setButtonsVisibility() {
        ObterexAccountType accountType = ObterexAccount.getInstance().getSession().getAccountType();
        // Example: a session of type Email hides the email link, while a Facebook session shows
        // it.
        if (accountType.equals(ObterexAccountType.Email)) {
            bindEmailClickable.setVisibility(View.GONE);
        } else {
            bindEmailClickable.setVisibility(View.VISIBLE);
        }

        // Example: a set holding only Facebook shows the Facebook button and leaves the Google
        // Plus one untouched.
        if (availableAccountTypes.contains(ObterexAccountType.Facebook)) {
            fbBindBtn.setVisibility(View.VISIBLE);
        }
        if (availableAccountTypes.contains(ObterexAccountType.GooglePlus)) {
            gpBindBtn.setVisibility(View.VISIBLE);
        }
    }
}
