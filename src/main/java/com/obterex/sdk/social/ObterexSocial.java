/*
 * Routes social-platform calls to per-platform helpers held by one shared instance. initialize
 * reads the "adapters" name list and loads each helper singleton by reflection. It initializes
 * each helper with the config object stored under the same lowercased name and keeps it in a map
 * keyed by that name. login, logout and isUserLoggedIn pick the helper named by the lowercased
 * "social_type" entry of their Bundle, so initialize must run first. Lifecycle calls are forwarded
 * to every stored helper and do nothing while the map is empty.
 */
package com.obterex.sdk.social;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexSocial extends BaseModule {
    private static final String LOG_TAG = ObterexSocial.class.getSimpleName();

    private static final ObterexSocial instance = new ObterexSocial();

    /**
     * Keys are lowercased helper names; entries are added only by initialize.
     */
    private Map<String, BaseSocialHelper> socialHelpers = new HashMap<>();

    public static ObterexSocial getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        // A repeated call keeps the helpers and config from the first successful run.
        if (isModuleInitialized()) {
            return;
        }

        // Init supported social helpers.
        JSONArray helpers = config.getJSONArray("adapters");
        // If a lookup or initialize throws, the loop stops. Helpers already added stay in the map
        // while the module flag stays unset, so a later initialize runs the whole loop again and
        // replaces them by key.
        for (int i = 0; i < helpers.length(); i++) {
            String helperName = helpers.getString(i).toLowerCase();
            // The config key is the lowercased name, so adapters ["Facebook"] reads the object
            // under "facebook".
            JSONObject helperConfig = config.getJSONObject(helperName);
            BaseSocialHelper helperInstance = getHelper(helperName);
            helperInstance.initialize(helperConfig);
            socialHelpers.put(helperName, helperInstance);
        }
        Log.i(LOG_TAG, "Enabled helpers: " + socialHelpers.keySet());

        // Set only after every listed helper initialized without throwing.
        moduleConfig = config;
        moduleInitialized = true;
    }

    @Override
    public boolean isHelperEnabled(String helperName) {
        // The name is matched exactly as given, without lowercasing, so callers must pass the
        // lowercase key.
        return isModuleInitialized() && socialHelpers.containsKey(helperName) && socialHelpers.get(helperName).isHelperInitialized();
    }

    public void login(Bundle params, final ObterexCallback callback) {
        // social_type must name a helper enabled by initialize; otherwise the lookup yields null
        // and the call below fails.
        String socialType = params.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(socialType);
        helper.login(callback);
    }

    public void logout(Bundle params) {
        String socialType = params.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(socialType);
        helper.logout();
    }

    public boolean isUserLoggedIn(Bundle params) {
        String socialType = params.getString("social_type").toLowerCase();
        BaseSocialHelper helper = socialHelpers.get(socialType);
        return helper.isUserLoggedIn();
    }

    /**
     * Builds the class name from the helper name, e.g. "facebook" gives
     * com.obterex.sdk.social.facebook.ObterexFacebookHelper, which must have a static
     * getInstance().
     */
    private BaseSocialHelper getHelper(String helperName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String name = helperName.toLowerCase();
        // Uppercases only the first character, so "facebook" gives "Obterex" + "F" + "acebook" +
        // "Helper". An empty name makes charAt(0) throw StringIndexOutOfBoundsException.
        String className = String.format("com.obterex.sdk.social.%s.Obterex%c%sHelper", name, Character.toUpperCase(name.charAt(0)), name.substring(1));
        // The result is cast, so the loaded class must extend BaseSocialHelper or a
        // ClassCastException follows.
        return (BaseSocialHelper) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }

    @Override
    public void onResume() {
        for (String key : socialHelpers.keySet()) {
        	BaseSocialHelper socialHelper = socialHelpers.get(key);
            socialHelper.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (String key : socialHelpers.keySet()) {
        	BaseSocialHelper socialHelper = socialHelpers.get(key);
            socialHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (String key : socialHelpers.keySet()) {
        	BaseSocialHelper socialHelper = socialHelpers.get(key);
            socialHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
