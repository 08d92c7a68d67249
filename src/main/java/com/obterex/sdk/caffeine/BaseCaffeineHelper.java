/*
 * Base for the helpers that ObterexCaffeine loads by name. Subclasses set helperConfig and
 * helperInitialized in initialize and may override onUserLogin, which does nothing here.
 */
package com.obterex.sdk.caffeine;

import org.json.JSONObject;

public abstract class BaseCaffeineHelper {
    protected JSONObject helperConfig;
    protected boolean helperInitialized;

    public abstract void initialize(JSONObject helperConfig) throws Exception;

    public void onUserLogin(String obterexId) {

    }

    public String getHelperName() {
        // Removes every "Obterex" and "Helper", then lowercases, so ObterexGcmHelper yields "gcm",
        // matching the lowercased config keys.
        return getClass().getSimpleName().replaceAll("Obterex|Helper", "").toLowerCase();
    }

    public JSONObject getHelperConfig() {
        return helperConfig;
    }

    public boolean isHelperInitialized() {
        return helperInitialized;
    }
}
