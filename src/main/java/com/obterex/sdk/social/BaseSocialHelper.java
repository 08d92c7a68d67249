/*
 * Contract for one social platform: a helper is initialized from its config section, then handles
 * login, logout and login state, and may also receive resume, destroy and activity results.
 */
package com.obterex.sdk.social;

import android.content.Intent;

import com.obterex.sdk.ObterexCallback;

import org.json.JSONObject;

/**
 * Base for social adapters; the life cycle hooks default to doing nothing.
 */
public abstract class BaseSocialHelper {

    protected JSONObject helperConfig;

    /**
     * Never set here; subclasses own it.
     */
    protected boolean helperInitialized;

    public boolean isHelperInitialized() {
        return helperInitialized;
    }

    public abstract void initialize(JSONObject config) throws Exception;

    public abstract String getPlatformName();

    public abstract void login(ObterexCallback callback);

    public abstract void logout();

    public abstract boolean isUserLoggedIn();

    public void onResume() {}

    public void onDestroy() {}

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
}
