/*
 * First login screen: an express login button, Facebook and Google Plus login buttons, and links
 * to the register and email login windows. While being built it asks ObterexAccount for the
 * available account types behind a progress dialog. On success it reveals the social buttons found
 * in the set, and on error it only closes the dialog. The result is not kept and reload() is not
 * overridden, so the request runs once per window instance.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

import java.util.Set;

public class MainLoginWindow extends BaseWindow {
    private final View view = getContentView();

    private Button expressLoginBtn;
    private Button fbLoginBtn;
    private Button gpLoginBtn;

    public MainLoginWindow() {
        super(inflate(R.layout.fp__account_main_login), WindowId.MainLogin);

        expressLoginBtn = (Button)view.findViewById(R.id.fp__account_express_login_button);
        fbLoginBtn = (Button)view.findViewById(R.id.fp__account_fb_login_button);
        gpLoginBtn = (Button)view.findViewById(R.id.fp__account_gp_login_button);
        TextView registerClickable = (TextView)view.findViewById(R.id.fp__account_register_clickable);
        TextView emailLoginClickable = (TextView)view.findViewById(R.id.fp__account_email_login_clickable);

        expressLoginBtn.setTransformationMethod(null);
        fbLoginBtn.setTransformationMethod(null);
        gpLoginBtn.setTransformationMethod(null);

        // Each login button only starts the login; none passes a listener here.
        expressLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().login(ObterexAccountType.Express);
            }
        });
        fbLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().login(ObterexAccountType.Facebook);
            }
        });
        gpLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().login(ObterexAccountType.GooglePlus);
            }
        });
        registerClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.Register);
            }
        });
        emailLoginClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showWindow(WindowId.EmailLogin);
            }
        });

        // The dialog is hosted by the current activity and is closed in both callbacks if it is
        // still showing.
        final Activity activity = ContextUtils.getCurrentActivity();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        dialog.show();
        ObterexAccount.getInstance().getAvailableAccountTypes(new ObterexAccount.OnGetAccountTypesListener() {
            @Override
            public void onSuccess(Set<ObterexAccountType> accountTypes) {
                setButtonsVisibility(accountTypes);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // An error leaves the social buttons as the layout defined them, and no alert is
            // shown.
            @Override
            public void onError(ObterexError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Only ever shows buttons. Example: a set holding only GooglePlus shows the Google Plus button
     * and leaves the Facebook one as it was.
     */
    private void setButtonsVisibility(Set<ObterexAccountType> accountTypes) {
        if (accountTypes.contains(ObterexAccountType.Facebook)) {
            fbLoginBtn.setVisibility(View.VISIBLE);
        }
        if (accountTypes.contains(ObterexAccountType.GooglePlus)) {
            gpLoginBtn.setVisibility(View.VISIBLE);
        }
    }
}
