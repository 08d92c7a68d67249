/*
 * Defines what ObterexSdk expects of a module. ObterexSdk calls initialize with the module's JSON
 * section, either during install or at the first login when isUserLoginRequired is true. It then
 * forwards user, payment and activity events to every registered module. ObterexSdk reads
 * moduleInitialized so that a login-bound module is not initialized again on later logins.
 */
package com.obterex.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every SDK module. A module is initialized with its part of the config set, at install or,
 * when it needs a logged-in user, at login; the hooks default to doing nothing.
 */
public abstract class BaseModule {

    protected JSONObject moduleConfig;
    /**
     * Never set here; a subclass must set it inside initialize, or every later login runs
     * initialize again for a login-bound module.
     */
    protected boolean moduleInitialized;

    public abstract void initialize(JSONObject config) throws Exception;

    public boolean isModuleInitialized() {
        return moduleInitialized;
    }

    public boolean isUserLoginRequired() {
        return false;
    }

    public boolean isHelperEnabled(String helperName) {
        return false;
    }

    // User life cycle, and event. A new user's login is a login too, unless the module tells them
    // apart.
    public void onNewUser(String uid) {
        onUserLogin(uid);
    }
    public void onUserLogin(String uid) {}
    public void onUserLogout() {}
    public void onUserInfoUpdate(Map<String, String> userInfo) {}
    public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData) {}

    // Application life cycle
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onInstallReferrerReceiver(Context context, Intent intent) {}
}
