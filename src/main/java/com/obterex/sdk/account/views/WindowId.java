/*
 * Names each account window so the manager can build one and find it on its stack.
 */
package com.obterex.sdk.account.views;

public enum WindowId {
    MainLogin,
    EmailLogin,
    Register,
    BindAccount,
    BindAccountWithEmail,
    ResetPassword,
    SwitchAccount,
    UserCenter,
    SwitchToBoundAccount,
    AccountMismatch,
}
