package com.obterex.sdk.account.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public class SwitchAccountWindow extends BaseWindow {

    /**
     * Shared static view, inflated once from the activity current at class load.
     */
    private static final View view;

    static {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater =
                (LayoutInflater) activity.getBaseContext().getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fp__account_switch_account, null);
    }

    public SwitchAccountWindow() {
        super(view, WindowId.SwitchAccount);

        Button cancelBtn = (Button) view.findViewById(R.id.fp__account_cancel_button);
        Button switchBtn = (Button) view.findViewById(R.id.fp__account_switch_account_button);

        cancelBtn.setTransformationMethod(null);
        switchBtn.setTransformationMethod(null);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous window without changing the session.
                SwitchAccountWindow.this.back();
            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: end the session, drop every account window, then start login.
                // With the stack emptied, login starts without the old windows underneath.
                ObterexSession.getInstance().deactive();
                WindowManager.getInstance().clearWindows();
                ObterexAccount.getInstance().login();
            }
        });
    }
}
