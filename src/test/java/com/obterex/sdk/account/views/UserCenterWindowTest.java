/*
 * Tests the user center of a logged-in account: binding an email to an express account, the bind
 * window of an email account, logging out, the support button and the fan page button. Each test
 * opens the user center with openUserCenter and taps buttons on it or on the windows they open. It
 * then checks the session, the server's BI events, what Support recorded, or the activity that was
 * started.
 */
package com.obterex.sdk.account.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.helpshift.support.Support;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.start.Host;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The user center's buttons and the windows they open. */
public class UserCenterWindowTest extends WoloTest {

    @Test
    public void bindWithEmailBindsTheExpressAccount() throws Exception {
        login();
        String fpid = ObterexSession.getInstance().getFpid();
        String email = newEmail();
        openUserCenter();
        Host.tap(wolo, "fp__account_bind_account_button");
        Host.settle();
        Host.tap(wolo, "fp__account_bind_email_clickable");
        submitEmail(email, "fp__account_bind_with_email_button");

        assertEquals("Bind success", ShadowToast.getTextOfLatestToast());
        assertEquals(fpid, ObterexSession.getInstance().getFpid());
        assertEquals(ObterexAccountType.Email, ObterexSession.getInstance().getAccountType());
    }

    @Test
    public void bindWindowOfAnEmailAccountHidesEmailBindingAndSwitchCancelGoesBack() throws Exception {
        login();
        // The user center is opened over the bind window, so switchAccount runs with another
        // window already on the stack.
        openUserCenter();
        Host.tap(wolo, "fp__account_bind_account_button");
        Host.settle();
        switchAccount();
        // Registering leaves an email account logged in, and its bind window is then checked.
        register(newEmail());
        openUserCenter();
        Host.tap(wolo, "fp__account_bind_account_button");
        Host.settle();
        assertEquals("ID: " + ObterexSession.getInstance().getFpid(),
                ((TextView) Host.find(wolo, "fp__account_fpid")).getText().toString());
        // An email account has nothing left to bind by email, so that option is GONE.
        assertEquals(View.GONE, Host.find(wolo, "fp__account_fpid").getRootView()
                .findViewById(com.obterex.sdk.account.R.id.fp__account_bind_email_clickable).getVisibility());

        Host.tap(wolo, "fp__account_switch_account_button");
        // Cancelling the confirmation goes back to the bind window and keeps the session.
        Host.tap(wolo, "fp__account_cancel_button");
        assertNotNull(Host.find(wolo, "fp__account_bind_fb_button"));
        assertTrue(ObterexAccount.getInstance().isUserLoggedIn());
    }

    @Test
    public void logoutEndsTheBiSession() throws Exception {
        login();
        String fpid = ObterexSession.getInstance().getFpid();
        openUserCenter();
        Host.tap(wolo, "fp__account_logout_clickable");
        Host.settle();

        assertFalse(ObterexAccount.getInstance().isUserLoggedIn());
        // Each server event is a pair of stream and body. The logout must send a session_end event
        // with the fpid as user_id.
        assertTrue(server.events.stream().anyMatch(e -> e[1].contains("\"session_end\"")
                && e[1].contains("\"user_id\":\"" + fpid + "\"")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void supportOpensHelpshiftFaqsWithTheUsersTags() throws Exception {
        login();
        openUserCenter();
        Host.tap(wolo, "fp__account_support_button");

        assertEquals("faqs", Support.shownScreen);
        // The metadata is read back from the config recorded when the faqs screen was shown.
        Map<String, Object> metadata = (Map<String, Object>) Support.shownConfig.get("hs-custom-metadata");
        assertEquals(Arrays.asList("English"), Arrays.asList((Object[]) metadata.get("hs-tags")));
        // An express account that was just made is tagged with the English language and the user
        // type "not-paid".
        assertEquals("not-paid", metadata.get("user_type"));
    }

    @Test
    public void fanpageOpensTheConfiguredUrl() throws Exception {
        login();
        openUserCenter();
        Host.tap(wolo, "fp__account_fanpage_button");

        // The fan page button starts a view intent for the configured URL.
        Intent intent = Shadows.shadowOf(wolo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://fanpage.example/wolo", intent.getDataString());
    }
}
