package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public class AccountMismatchWindow extends BaseWindow {
    /**
     * The layout is inflated once per class load, so every AccountMismatchWindow instance shares
     * this one view and its button listeners.
     */
    private static final View view;
    static  {
        // Class loading fails if no activity is current at that moment, since getBaseContext is
        // called on the result.
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fp__account_account_mismatch, null);
    }

    public AccountMismatchWindow() {
        super(view, WindowId.AccountMismatch);

        Button useCurrentAccountBtn = (Button)view.findViewById(R.id.fp__account_bound_use_current_account_button);
        Button switchAccountBtn = (Button)view.findViewById(R.id.fp__account_bound_switch_account_button);

        // A null transformation method shows button labels exactly as written, without the default
        // all-caps styling.
        useCurrentAccountBtn.setTransformationMethod(null);
        switchAccountBtn.setTransformationMethod(null);

        ObterexSession session = ObterexAccount.getInstance().getSession();
        session.getSnsPlatform();

        useCurrentAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on with the current session, as the quick-play button of the bound account
                // window does.
                AccountMismatchWindow.this.back();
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
