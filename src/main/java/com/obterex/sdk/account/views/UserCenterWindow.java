/*
 * Builds the account hub: buttons to bind, switch account, close, reach support or a fan page,
 * plus a logout link. The optional items are made visible only when the SDK or account enables
 * them. Clicks hand off to the account singleton, the window manager or another app, and reload()
 * fills the id and bound-account text from the current session. The constructor wires the
 * listeners first and calls reload() last, so the text reflects the session at the moment the
 * window opens.
 */
package com.obterex.sdk.account.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public class UserCenterWindow extends BaseWindow {

    /**
     * Read after super() returns, and declared above the widget fields so it is already set when
     * their initializers use it.
     */
    private final View view = getContentView();

    /**
     * Field initializers run after super() returns. The view is inflated by then, so these lookups
     * find their widgets.
     */
    private Button closeBtn = (Button) view.findViewById(R.id.fp__account_close_button);
    private Button bindBtn = (Button) view.findViewById(R.id.fp__account_bind_account_button);
    private Button switchBtn = (Button) view.findViewById(R.id.fp__account_switch_account_button);
    private Button supportBtn = (Button) view.findViewById(R.id.fp__account_support_button);
    private Button fanpageBtn = (Button) view.findViewById(R.id.fp__account_fanpage_button);
    private TextView logoutClickable = (TextView) view.findViewById(R.id.fp__account_logout_clickable);
    private TextView fpidField = (TextView) view.findViewById(R.id.fp__account_fpid);
    private TextView boundInfoField = (TextView) view.findViewById(R.id.fp__account_bound_info);

    public UserCenterWindow() {
        super(inflate(R.layout.fp__account_user_center), WindowId.UserCenter);

        closeBtn.setTransformationMethod(null);
        bindBtn.setTransformationMethod(null);
        switchBtn.setTransformationMethod(null);
        supportBtn.setTransformationMethod(null);
        fanpageBtn.setTransformationMethod(null);

        logoutClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().logout();
            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexAccount.getInstance().bind();
            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.getInstance().showSwitchAccount();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the account is told, so the hub is already gone
                // when the close callback runs.
                UserCenterWindow.this.dismiss();
                ObterexAccount.getInstance().onCloseUserCenter();
            }
        });

        // Support is wired only when the helpshift module is on, and the click passes null as the
        // call's argument.
        if (ObterexSdk.isModuleEnabled("helpshift")) {
            supportBtn.setVisibility(View.VISIBLE);
            supportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObterexSdk.callApi("helpshift.showFAQs", null);
                }
            });
        }

        if (ObterexAccount.getInstance().isEnableLogoutInUserCenter()) {
            logoutClickable.setVisibility(View.VISIBLE);
        }

        if (ObterexAccount.getInstance().isEnableFanpage()) {
            fanpageBtn.setVisibility(View.VISIBLE);
            fanpageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is fetched from the account at click time rather than at build time.
                    // The view intent lets the system pick an app to open it.
                    Uri uri = Uri.parse(ObterexAccount.getInstance().getFanpageUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ContextUtils.getCurrentActivity().startActivity(intent);
                }
            });
        }

        reload();
    }

    @Override
    protected boolean canBeClosedByUser() {
        return true;
    }

    @Override
    public void reload() {
        ObterexAccount obterexAccount = ObterexAccount.getInstance();
        ObterexSession session = obterexAccount.getSession();

        // The pattern matches braces holding zero or more digits, and the id is written back
        // inside braces so later reloads find it again. For example "ID {}" with id 1234 becomes
        // "ID {1234}", then "ID {5678}" on a reload with 5678.
        fpidField.setText(fpidField.getText().toString().replaceAll("\\{\\d*\\}", "{" + session.getFpid() + "}"));

        if (obterexAccount.isEnableBindAccountInUserCenter()) {
            ObterexAccountType accountType = session.getAccountType();
            // Guest and email accounts can still be bound, so the bind button shows for them; any
            // other type is a social account, shown as platform:name with binding hidden.
            if (accountType.equals(ObterexAccountType.Express)) {
                boundInfoField.setText("(Guest)");
                bindBtn.setVisibility(View.VISIBLE);

            } else if (accountType.equals(ObterexAccountType.Email)) {
                boundInfoField.setText("(" + session.getEmail() + ")");
                bindBtn.setVisibility(View.VISIBLE);

            } else {
                boundInfoField.setText("(" + accountType.getSocialPlatform() + ":" + session.getSnsName() + ")");
                bindBtn.setVisibility(View.GONE);
            }
        }

        if (obterexAccount.isEnableSwitchAccountInUserCenter()) {
            switchBtn.setVisibility(View.VISIBLE);
        }
    }
}
