/*
 * Tests the window that ObterexAccount.showAccountMismatch opens after a login. It checks that
 * showing it twice stacks only one window, that "use current account" answers the login's Lua
 * function a second time, and that "switch account" drops the session and opens the login window.
 */
package com.obterex.sdk.account.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.start.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

public class AccountMismatchWindowTest extends WoloTest {

    /**
     * Counts every call the bridge recorded whose first element is this function id. A function
     * answered twice counts as 2.
     */
    private static long answers(int functionId) {
        return Cocos2dxLuaJavaBridge.calls().stream().filter(call -> (Integer) call[0] == functionId).count();
    }

    @Test
    public void showingItTwiceLeavesOneWindow() throws Exception {
        login();
        ObterexAccount.getInstance().showAccountMismatch();
        ObterexAccount.getInstance().showAccountMismatch();

        // The second call does not push a duplicate window.
        assertEquals(1, WindowManager.getInstance().getStackSize());
    }

    @Test
    public void useCurrentAccountGoesOnWithTheSession() throws Exception {
        int id = newFunctionId();
        Wolo.login(id);
        answer(id);
        ObterexAccount.getInstance().showAccountMismatch();

        Host.tap(wolo, "fp__account_bound_use_current_account_button");
        Host.idle();

        // One answer comes from the login itself and one from choosing the current account, both
        // on the same id.
        assertEquals(2, answers(id));
    }

    @Test
    public void switchAccountDropsTheSessionAndOpensLogin() throws Exception {
        login();
        ObterexAccount.getInstance().showAccountMismatch();

        Host.tap(wolo, "fp__account_bound_switch_account_button");
        Host.settle();

        assertFalse(ObterexAccount.getInstance().isUserLoggedIn());
        // The express login button only exists on the login window, so finding it shows that
        // window opened.
        assertNotNull(Host.find(wolo, "fp__account_express_login_button"));
    }
}
