/*
 * Error codes reported to the Lua side; each constant carries a short numeric string that toString
 * returns in place of the constant's name.
 */
package com.obterex.loe;

public enum FPSdkError {
    NONE	("0"),
    INSTALL_NOT_COMPLETE ("1"),
    INSTALL_NOT_SUCCESS ("2"),
    LOGOUT_NOT_SUCCESS	("10"),
    LOGIN_EXPRESS_NOT_SUCCESS ("11"),
    LOGIN_FACEBOOK_NOT_SUCCESS ("12"),
    LOGIN_FACEBOOK_NOT_CHANGE ("13"),
    LOGIN_EMAIL_NOT_SUCCESS ("14"),
    LOGIN_EMAIL_NOT_CHANGE ("15"),
    BIND_NO_CHANGE ("20"),
    BIND_NOT_SUCCESS ("21"),
    PAY_INIT_NOT_SUCCESS ("30"),
    PAY_NOT_SUCCESS ("31");

    private String id;

    private FPSdkError(String id){
        this.id = id;
    }

    /**
     * Concatenation therefore yields "0" for NONE, not "NONE".
     */
    public String toString(){
        return this.id;
    }
}
