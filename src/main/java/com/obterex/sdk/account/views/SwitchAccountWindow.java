/*
 * Asks the user to confirm leaving the current account. Cancel steps back to the previous window,
 * while switch ends the session, empties the window stack and starts a fresh login.
 */
package com.obterex.sdk.account.views;

import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;

public class SwitchAccountWindow extends BaseWindow {

    /**
     * Initialized after super() returns, so it holds the inflated layout by the time the
     * constructor body reads it.
     */
    private final View view = getContentView();

    public SwitchAccountWindow() {
        super(inflate(R.layout.fp__account_switch_account), WindowId.SwitchAccount);

        Button cancelBtn = (Button) view.findViewById(R.id.fp__account_cancel_button);
        Button switchBtn = (Button) view.findViewById(R.id.fp__account_switch_account_button);

        cancelBtn.setTransformationMethod(null);
        switchBtn.setTransformationMethod(null);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountWindow.this.back();
            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is ended and every window is cleared before login starts, so nothing
                // from the old account stays on screen.
                ObterexSession.getInstance().deactive();
                WindowManager.getInstance().clearWindows();
                ObterexAccount.getInstance().login();
            }
        });
    }
}
