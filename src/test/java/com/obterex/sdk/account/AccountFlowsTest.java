/*
 * Account tests that go through Wolo.login and the account windows, then check the session, the
 * string Lua got and the toasts. Lua's answer has the form "0|fpid|session key|platform|name",
 * e.g. "…|facebook|<name>" or "…|express|" with an empty name. restartSession puts back the saved
 * session as a closed, cached one. This lets a test see how the next login treats that session: it
 * is kept, turned into express, cleared for a different fpid, or replaced when it has expired.
 */
package com.obterex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.start.Host;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Social login and binding, forced binding and the session cache, through Wolo's login. */
public class AccountFlowsTest extends WoloTest {

    /**
     * Logs in as express first, then switches account so the Facebook button is on screen. The
     * answer is read from luaId, which the user center opened inside switchAccount set.
     */
    private String facebookLogin(String id, String name) throws Exception {
        facebookUser(id, name);
        openLoginWindow();
        Host.tap(wolo, "fp__account_fb_login_button");
        Host.settle();
        return Cocos2dxLuaJavaBridge.lastString(luaId);
    }

    @Test
    public void facebookLoginThroughTheSocialModule() throws Exception {
        String answer = facebookLogin("7001", "Ana");

        ObterexSession session = ObterexSession.getInstance();
        // The answer carries status 0, the session's own fpid and key, the platform, and the
        // Facebook name.
        assertEquals("0|" + session.getFpid() + "|" + session.getSessionKey() + "|facebook|Ana", answer);
        // The social id is "fb:" followed by the Facebook id, so 7001 gives "fb:7001".
        assertEquals("fb:7001", session.getSnsId());
    }

    @Test
    public void bindingAFacebookAccountBoundToAnotherFails() throws Exception {
        // The same Facebook user stays signed in after this, so the later bind attempt offers an
        // account that is already bound to facebookFpid.
        facebookLogin("7002", "Bea");
        String facebookFpid = ObterexSession.getInstance().getFpid();
        switchAccount();
        // Express login from the login window makes a new account, so its fpid differs from the
        // Facebook one.
        Host.tap(wolo, "fp__account_express_login_button");
        Host.settle();
        String expressFpid = ObterexSession.getInstance().getFpid();

        openUserCenter();
        Host.tap(wolo, "fp__account_bind_account_button");
        Host.settle();
        Host.tap(wolo, "fp__account_bind_fb_button");
        Host.settle();

        assertNotEquals(facebookFpid, expressFpid);
        // The failed bind leaves the session on the express account, and the toast prefixes the
        // SDK's error message with "Bind error: ".
        assertEquals(expressFpid, ObterexSession.getInstance().getFpid());
        assertEquals("Bind error: " + com.obterex.sdk.ObterexError.FacebookAccountBoundToOther.getErrorMsg(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedFacebookSessionCountsOnlyWhileFacebookSaysSo() throws Exception {
        facebookLogin("7003", "Cid");
        restartSession();
        // The cached session is still answered as Facebook while LoginManager still has the user.
        assertTrue(login().endsWith("|facebook|Cid"));

        restartSession();
        // After the Facebook logout, the same cached session answers as express, with an empty
        // name after the last "|".
        LoginManager.getInstance().logOut();
        String answer = login();
        assertTrue(answer, answer.endsWith("|express|"));
    }

    @Test
    public void switchToBoundAccountWindowNamesThePlatformAndUser() throws Exception {
        facebookLogin("7004", "Dan");
        // The window's text is built from the platform and the name of the account that was last
        // bound.
        ObterexAccount.getInstance().showSwitchToBoundAccount();

        assertEquals("This device last played with Facebook as Dan. Play with your Facebook account?",
                ((TextView) Host.find(wolo, "fp__account_bound_switch_alert")).getText().toString());
        assertEquals("Play with Facebook",
                ((Button) Host.find(wolo, "fp__account_bound_play_with_bound_account_button")).getText().toString());

        // Resets the process state the same way endProcess does, so a second Facebook user can log
        // in within the same test.
        WindowManager.getInstance().onLogout();
        ObterexSession.getInstance().close();
        LoginManager.getInstance().logOut();
        // A name with a dollar sign checks that the name goes into the texts exactly as typed.
        facebookLogin("7005", "Ca$h");
        assertEquals("Welcome, Ca$h (Facebook)!",
                ((TextView) Host.find(wolo, "fp__account_login_welcome_msg")).getText().toString());
        ObterexAccount.getInstance().showSwitchToBoundAccount();
        assertEquals("This device last played with Facebook as Ca$h. Play with your Facebook account?",
                ((TextView) Host.find(wolo, "fp__account_bound_switch_alert")).getText().toString());
    }

    @Test
    public void resumedLoginAfterTheBindingTimeOpensTheBindWindowAndItsOutcomeIsTheLogin() throws Exception {
        // Sets the first login 73 hours back (73 × 3600 × 1000 = 262,800,000 ms), so the resumed
        // login counts as past the binding time.
        LocalStorageUtils.save("first_login_millis", System.currentTimeMillis() - 73L * 3600 * 1000);
        login();
        restartSession();
        luaId = newFunctionId();
        Wolo.login(luaId);
        Host.settle();
        // While the bind window is open, Lua gets no answer; the answer comes only once binding
        // ends.
        assertNull(Cocos2dxLuaJavaBridge.lastString(luaId));
        assertNotNull(Host.find(wolo, "fp__account_bind_email_clickable"));

        String email = newEmail();
        Host.tap(wolo, "fp__account_bind_email_clickable");
        submitEmail(email, "fp__account_bind_with_email_button");

        // The bind window's outcome is the login answer itself: the email account with the bound
        // address as its name.
        assertTrue(Cocos2dxLuaJavaBridge.lastString(luaId).endsWith("|email|" + email));
    }

    @Test
    public void checkSessionAnsweringAnotherFpidClearsTheCachedSession() throws Exception {
        login();
        String fpid = ObterexSession.getInstance().getFpid();
        String key = ObterexSession.getInstance().getSessionKey();
        restartSession();
        // The cached session now claims fpid "999999", which the server's check_session does not
        // return.
        ReflectionHelpers.setField(ObterexSession.getInstance(), "fpid", "999999");

        String answer = login();

        // The login ends on the server's fpid with a new session key, so the cached session was
        // dropped rather than trusted.
        assertTrue(answer, answer.startsWith("0|" + fpid + "|"));
        assertNotEquals(key, ObterexSession.getInstance().getSessionKey());
    }

    @Test
    public void expiredCachedSessionOpensLoggedOut() throws Exception {
        login();
        String key = ObterexSession.getInstance().getSessionKey();
        restartSession();
        // expireOn is in seconds; this puts it one second in the past.
        ReflectionHelpers.setField(ObterexSession.getInstance(), "expireOn", System.currentTimeMillis() / 1000 - 1);
        int checks = Collections.frequency(server.passportCalls, "check_session");

        login();

        // check_session is counted before and after the login: an expired cached session opens
        // logged out without asking the server.
        assertEquals(checks, Collections.frequency(server.passportCalls, "check_session"));
        assertNotEquals(key, ObterexSession.getInstance().getSessionKey());
    }
}
