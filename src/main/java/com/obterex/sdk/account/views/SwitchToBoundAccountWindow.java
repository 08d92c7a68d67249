/*
 * Warns a player whose session is linked to a social platform and offers two ways on. Quick play
 * steps back and reports the cancel; the other button ends the session, clears the window stack
 * and logs in again with that platform's account type. The session's platform and name are read
 * once, when the window is built, and written into the layout's placeholder text.
 */
package com.obterex.sdk.account.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;

import java.util.regex.Matcher;

public class SwitchToBoundAccountWindow extends BaseWindow {
    private final View view = getContentView();

    public SwitchToBoundAccountWindow() {
        super(inflate(R.layout.fp__account_switch_to_bound_account), WindowId.SwitchToBoundAccount);

        TextView switchAlert = (TextView) view.findViewById(R.id.fp__account_bound_switch_alert);
        Button quickPlayBtn = (Button) view.findViewById(R.id.fp__account_bound_quick_play_anyway_button);
        Button socialLoginBtn = (Button) view.findViewById(R.id.fp__account_bound_play_with_bound_account_button);

        quickPlayBtn.setTransformationMethod(null);
        socialLoginBtn.setTransformationMethod(null);

        final ObterexSession session = ObterexAccount.getInstance().getSession();
        // Final because the social login listener reads it later to choose the account type.
        final String snsPlatform = session.getSnsPlatform();
        String snsName = session.getSnsName();

        // Each replaceFirst fills the next "{}" in order: platform, name, platform. For example
        // "{} account {} is linked, use {}?" with platform P and name Ann becomes "P account Ann
        // is linked, use P?". quoteReplacement keeps any $ or \ in a user name literal.
        String switchAlertText = switchAlert.getText().toString()
                .replaceFirst("\\{\\}", snsPlatform)
                .replaceFirst("\\{\\}", Matcher.quoteReplacement(snsName))
                .replaceFirst("\\{\\}", snsPlatform);
        switchAlert.setText(switchAlertText);
        socialLoginBtn.setText(socialLoginBtn.getText().toString().replaceAll("\\{\\}", snsPlatform));

        quickPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchToBoundAccountWindow.this.back();
                ObterexAccount.getInstance().onSwitchToSocialLoginCancelled();
            }
        });

        socialLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObterexSession.getInstance().deactive();
                WindowManager.getInstance().clearWindows();
                ObterexAccount.getInstance().login(ObterexAccountType.fromString(snsPlatform));
            }
        });
    }
}
