package com.obterex.sdk.payment;

import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Common base for payment helpers, with no-op lifecycle and user hooks that subclasses override as
 * needed.
 */
public abstract class BasePaymentHelper {

    protected JSONObject helperConfig;
    protected boolean helperInitialized;

    // Unified interface for all helpers
    public String getHelperName() {
        // The name is derived from the class name, e.g. "ObterexGoogleiabHelper" becomes
        // "googleiab". It must match the config key and package name used by ObterexPayment.
        return this.getClass().getSimpleName().replaceAll("Obterex|Helper", "").toLowerCase();
    }
    public JSONObject getHelperConfig() {
        return this.helperConfig;
    }
    abstract public boolean canMakePurchases();
    abstract public void initialize(JSONObject config) throws Exception;
    public boolean isHelperInitialized() {
        return this.helperInitialized;
    }

    // Application life cycle
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    // User life cycle, and event
    public void onNewUser(String uid) {}
    public void onUserLogin(String uid) {}
    public void onUserLogout() {}
    public void onUserInfoUpdate(Map<String, String> userInfo) {}
    public void onPayment(Map<String, String> payInfo) {}
}
