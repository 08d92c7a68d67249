/*
 * Tests the login window, registration, email login and password reset as a user goes through
 * them. Each test reaches the login window through openLoginWindow, then works with taps and
 * typing, and checks the string Lua got, the session, or the server's passport calls.
 */
package com.obterex.sdk.account.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;
import com.obterex.start.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

/** The account windows as a user goes through them. */
public class LoginWindowsTest extends WoloTest {
    @Test
    public void loginWindowShowsSocialButtonsOfEnabledHelpersOnlyAndExpressLoginClosesIt() throws Exception {
        // Only the Facebook button is shown; the gp one stays GONE.
        openLoginWindow();
        assertNotNull(Host.find(wolo, "fp__account_fb_login_button"));
        assertEquals(View.GONE, Host.find(wolo, "fp__account_fb_login_button").getRootView()
                .findViewById(R.id.fp__account_gp_login_button).getVisibility());
        // The number of bridge calls before the tap; express login must add exactly one.
        int answers = Cocos2dxLuaJavaBridge.calls().size();

        Host.tap(wolo, "fp__account_express_login_button");
        Host.settle();

        // The login window closes once express login succeeds.
        assertNull(Host.find(wolo, "fp__account_express_login_button"));
        assertEquals(answers + 1, Cocos2dxLuaJavaBridge.calls().size());
        // An express answer ends with an empty name.
        assertTrue(Cocos2dxLuaJavaBridge.lastString(luaId).endsWith("|express|"));
    }

    @Test
    public void registerThenEmailLoginReachTheServer() throws Exception {
        openLoginWindow();
        // A plus sign in the address checks that it survives the round trip to the server and back
        // into Lua's answer.
        String email = "ana+" + newEmail();
        String registered = register(email);
        assertTrue(registered, registered.endsWith("|email|" + email));
        String fpid = ObterexSession.getInstance().getFpid();

        switchAccount();
        Host.tap(wolo, "fp__account_email_login_clickable");
        Host.type(wolo, "fp__account_email_field", email);
        Host.type(wolo, "fp__account_password_field", "secret12");
        Host.tap(wolo, "fp__account_email_login_button");
        Host.settle();

        // Email login finds the account created by registration, so the fpid matches, and the
        // server sees a "signin" call.
        assertEquals(fpid, ObterexSession.getInstance().getFpid());
        assertTrue(server.passportCalls.contains("signin"));
    }

    @Test
    public void resetPasswordShowsTheResultOrTheFailure() throws Exception {
        openLoginWindow();
        String email = newEmail();
        // Registers an address the server knows, then opens the login window again to reach the
        // reset form.
        register(email);
        WindowManager.getInstance().showLogin();
        Host.settle();
        Host.tap(wolo, "fp__account_email_login_clickable");
        Host.tap(wolo, "fp__account_reset_password_clickable");
        Host.type(wolo, "fp__account_reset_email_field", email);
        Host.tap(wolo, "fp__account_reset_button");
        Host.settle();
        // A known address brings up the result panel.
        assertNotNull(Host.find(wolo, "fp__account_reset_result"));

        WindowManager.getInstance().clearWindows();
        WindowManager.getInstance().showLogin();
        Host.settle();
        Host.tap(wolo, "fp__account_email_login_clickable");
        Host.tap(wolo, "fp__account_reset_password_clickable");
        // A fresh address that was never registered makes the reset fail and shows the failure
        // reason.
        Host.type(wolo, "fp__account_reset_email_field", newEmail());
        Host.tap(wolo, "fp__account_reset_button");
        Host.settle();
        assertEquals("Reset failed: Unspecific error",
                ((TextView) Host.find(wolo, "fp__account_reset_failed_reason")).getText().toString());
    }
}
