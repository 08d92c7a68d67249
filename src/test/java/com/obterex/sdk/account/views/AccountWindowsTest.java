/*
 * Opens each account window through Wolo, ObterexAccount or WindowManager and checks which views
 * are on screen. For each view it checks the type and, where the window fills it in, the text.
 * Views that are laid out but hidden are looked up from the root of a view that is shown, by
 * resource id, and checked for GONE. The other tests cover what the user center and bind windows
 * show for an express account, the back button, input checks that raise a dialog without any
 * passport call, and copying the ccs assets.
 */
package com.obterex.sdk.account.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.R;
import com.obterex.start.Host;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountWindowsTest extends WoloTest {

    /**
     * Finds the view by id name and asserts its type. A missing view fails too, because
     * isInstance(null) is false.
     */
    private View shown(String idName, Class<? extends View> type) {
        View view = Host.find(wolo, idName);
        assertTrue(idName + " shown as " + type.getSimpleName(), type.isInstance(view));
        return view;
    }

    /**
     * Looks the view up by resource id under the root of a shown view, then checks both its type
     * and that it is GONE.
     */
    private void hidden(String shownIdName, int hiddenId, Class<? extends View> type) {
        View view = Host.find(wolo, shownIdName).getRootView().findViewById(hiddenId);
        assertTrue(type.isInstance(view));
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Returns null when no alert dialog has been shown yet.
     */
    private String latestDialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void everyWindowOpensWithItsViews() throws Exception {
        login();
        String fpid = ObterexSession.getInstance().getFpid();

        Wolo.showUserCenter(newFunctionId());
        Host.idle();
        // The user center wraps the fpid in braces, and an express account is shown as "(Guest)".
        assertEquals("ID: {" + fpid + "}", ((TextView) shown("fp__account_fpid", TextView.class)).getText().toString());
        assertEquals("(Guest)", ((TextView) shown("fp__account_bound_info", TextView.class)).getText().toString());
        for (String button : new String[]{"fp__account_close_button", "fp__account_switch_account_button",
                "fp__account_support_button", "fp__account_fanpage_button"}) {
            shown(button, Button.class);
        }
        shown("fp__account_logout_clickable", TextView.class);

        Host.tap(wolo, "fp__account_bind_account_button");
        Host.settle();
        // The bind window shows the same fpid without braces.
        assertEquals("ID: " + fpid, ((TextView) shown("fp__account_fpid", TextView.class)).getText().toString());
        shown("com_obterex_sdk_account_back_button", ImageButton.class);
        // In the bind window, the switch button is an ImageButton; in the confirmation window it
        // is a Button.
        shown("fp__account_switch_account_button", ImageButton.class);
        shown("fp__account_bind_fb_button", Button.class);
        // The gp bind button exists in the layout but stays GONE.
        hidden("fp__account_bind_fb_button", R.id.fp__account_bind_gp_button, Button.class);

        Host.tap(wolo, "fp__account_bind_email_clickable");
        for (String field : new String[]{"fp__account_email_field", "fp__account_password_field",
                "fp__account_confirm_password_field"}) {
            shown(field, EditText.class);
        }
        shown("fp__account_bind_with_email_button", Button.class);
        // Back closes the email form and returns to the bind window.
        Host.tap(wolo, "com_obterex_sdk_account_back_button");

        // Opens the switch-account confirmation, which has a cancel button and a confirm button.
        Host.tap(wolo, "fp__account_switch_account_button");
        shown("fp__account_cancel_button", Button.class);
        shown("fp__account_switch_account_button", Button.class);

        // Empties the window stack so the login window opens on its own.
        WindowManager.getInstance().clearWindows();
        WindowManager.getInstance().showLogin();
        Host.settle();
        shown("fp__account_express_login_button", Button.class);
        shown("fp__account_fb_login_button", Button.class);
        // As in the bind window, the gp login button is laid out but GONE.
        hidden("fp__account_express_login_button", R.id.fp__account_gp_login_button, Button.class);

        Host.tap(wolo, "fp__account_register_clickable");
        shown("fp__account_confirm_password_field", EditText.class);
        shown("fp__account_register_button", Button.class);
        Host.tap(wolo, "com_obterex_sdk_account_back_button");

        Host.tap(wolo, "fp__account_email_login_clickable");
        shown("fp__account_email_login_button", Button.class);
        Host.tap(wolo, "fp__account_reset_password_clickable");
        shown("fp__account_reset_email_field", EditText.class);
        shown("fp__account_reset_button", Button.class);
        // The reset window starts with neither its result panel nor its failure panel showing.
        hidden("fp__account_reset_button", R.id.fp__account_reset_result, LinearLayout.class);
        hidden("fp__account_reset_button", R.id.fp__account_reset_failed, LinearLayout.class);

        WindowManager.getInstance().clearWindows();
        ObterexAccount.getInstance().showAccountMismatch();
        shown("fp__account_bound_use_current_account_button", Button.class);
        shown("fp__account_bound_switch_account_button", Button.class);
    }

    @Test
    public void backButtonShowsOnlyOverAnotherWindow() throws Exception {
        login();
        ObterexAccount.getInstance().bind();
        Host.settle();
        // With bind as the first window there is nothing to go back to, so the back button is
        // INVISIBLE. That keeps its space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, Host.find(wolo, "fp__account_fpid").getRootView()
                .findViewById(R.id.com_obterex_sdk_account_back_button).getVisibility());

        WindowManager.getInstance().clearWindows();
        Wolo.showUserCenter(newFunctionId());
        // Bind is opened over the user center this time, so back closes it and the user center's
        // close button is shown again.
        Host.tap(wolo, "fp__account_bind_account_button");
        Host.tap(wolo, "com_obterex_sdk_account_back_button");
        shown("fp__account_close_button", Button.class);
    }

    @Test
    public void emailLoginWithoutEmailShowsItsDialogAndSendsNothing() throws Exception {
        WindowManager.getInstance().showLogin();
        Host.settle();
        Host.tap(wolo, "fp__account_email_login_clickable");
        // The passport call count before the tap; it must be unchanged afterwards.
        int calls = server.passportCalls.size();

        Host.tap(wolo, "fp__account_email_login_button");
        Host.settle();

        assertEquals(wolo.getString(R.string.fp__account_error_invalid_email), latestDialogMessage());
        // The email check runs before any request, so the server sees no new passport call.
        assertEquals(calls, server.passportCalls.size());
    }

    @Test
    public void registerWithPasswordsThatDoNotMatchShowsItsDialog() throws Exception {
        WindowManager.getInstance().showLogin();
        Host.settle();
        Host.tap(wolo, "fp__account_register_clickable");
        Host.type(wolo, "fp__account_email_field", "player@mail.example");
        Host.type(wolo, "fp__account_password_field", "secret1");
        Host.type(wolo, "fp__account_confirm_password_field", "secret2");

        // The password mismatch is caught with no settle, which shows the dialog comes up during
        // the tap itself.
        Host.tap(wolo, "fp__account_register_button");

        assertEquals(wolo.getString(R.string.fp__account_error_password_not_match), latestDialogMessage());
    }

    @Test
    public void copyCcsToSDCardCopiesTheAssets() throws Exception {
        int id = newFunctionId();
        Wolo.copyCcsToSDCard(id);

        // Lua gets an empty string once the copy is done.
        assertEquals("", answer(id));
        // The asset path res/ccs/... is copied under Resources/wol/ in the app's files directory.
        File copy = new File(wolo.getFilesDir(), "Resources/wol/res/ccs/ccsImg/placeholder.png");
        try (InputStream asset = wolo.getAssets().open("res/ccs/ccsImg/placeholder.png")) {
            assertTrue(java.util.Arrays.equals(asset.readAllBytes(), Files.readAllBytes(copy.toPath())));
        }
    }
}
