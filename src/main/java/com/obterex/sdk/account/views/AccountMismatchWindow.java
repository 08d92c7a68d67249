/*
 * Popup with two choices for the current session. One button steps back and reports a cancelled
 * switch to social login through ObterexAccount. The other deactivates the session, clears every
 * window and starts login again.
 */
package com.obterex.sdk.account.views;

import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;

public class AccountMismatchWindow extends BaseWindow {
    /**
     * Initializers run after the BaseWindow constructor, so this already holds the view inflated
     * for super.
     */
    private final View view = getContentView();

    public AccountMismatchWindow() {
        super(inflate(R.layout.fp__account_account_mismatch), WindowId.AccountMismatch);

        Button useCurrentAccountBtn = (Button)view.findViewById(R.id.fp__account_bound_use_current_account_button);
        Button switchAccountBtn = (Button)view.findViewById(R.id.fp__account_bound_switch_account_button);

        // Clears any text transformation, such as a theme's all-caps, so the labels show as
        // written.
        useCurrentAccountBtn.setTransformationMethod(null);
        switchAccountBtn.setTransformationMethod(null);

        useCurrentAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on with the current session, as the quick-play button of the bound account
                // window does.
                AccountMismatchWindow.this.back();
                // Runs after back(), which pops only when another window lies beneath, since this
                // class keeps canBeClosedByUser false.
                ObterexAccount.getInstance().onSwitchToSocialLoginCancelled();
            }
        });
        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same teardown as a plain account switch, then login starts afresh.
                ObterexSession.getInstance().deactive();
                WindowManager.getInstance().clearWindows();
                ObterexAccount.getInstance().login();
            }
        });
    }
}
