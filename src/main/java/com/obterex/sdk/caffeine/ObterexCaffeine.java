/*
 * Singleton module that reads a list of adapter names from its config, loads each matching helper
 * class by reflection, initializes it with its own config section and keeps it by lowercased name.
 * Initialization runs once; after that, onUserLogin passes the user id to every stored helper.
 */
package com.obterex.sdk.caffeine;

import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexCaffeine extends BaseModule {
    private static final String LOG_TAG = ObterexCaffeine.class.getSimpleName();
    private static final ObterexCaffeine instance = new ObterexCaffeine();
    /**
     * Keyed by lowercased adapter name, so a duplicate name in "adapters" re-initializes the same
     * helper and replaces its entry.
     */
    private Map<String, BaseCaffeineHelper> caffeineHelpers = new HashMap<>();

    public static ObterexCaffeine getInstance() {
        return instance;
    }

    private ObterexCaffeine() {

    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isModuleInitialized()) {
            JSONArray helpers = config.getJSONArray("adapters");

            for (int i = 0; i < helpers.length(); i++) {
                String helperName = helpers.getString(i).toLowerCase();
                // The section is looked up by the lowercased name, so "GCM" in the list needs a
                // "gcm" key; a missing key throws and stops initialization.
                JSONObject helperConfig = config.getJSONObject(helperName);

                BaseCaffeineHelper helperInstance = getHelper(helperName);
                helperInstance.initialize(helperConfig);

                caffeineHelpers.put(helperName, helperInstance);
            }

            Log.i(LOG_TAG, "Enabled helpers: " + caffeineHelpers.keySet());

            moduleConfig = config;

            // Set only after every helper succeeds, so a throw leaves the module uninitialized for
            // a retry, while helpers stored before the failure stay in the map.
            moduleInitialized = true;
        }
    }

    @Override
    public boolean isUserLoginRequired() {
        return true;
    }

    // Resolves e.g. "gcm" to com.obterex.sdk.caffeine.gcm.ObterexGcmHelper and returns its singleton.
    private BaseCaffeineHelper getHelper(String helperName)
            throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        helperName = helperName.toLowerCase();

        // For example "fcm" becomes com.obterex.sdk.caffeine.fcm.ObterexFcmHelper; an empty name
        // throws at charAt(0).
        String className = String.format("com.obterex.sdk.caffeine.%s.Obterex%c%sHelper",
                helperName, Character.toUpperCase(helperName.charAt(0)), helperName.substring(1));
        return (BaseCaffeineHelper) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }

    @Override
    public void onUserLogin(String obterexId) {
        // HashMap iteration order is unspecified, so helpers are notified in no fixed order.
        for (String name : caffeineHelpers.keySet()) {
            BaseCaffeineHelper caffeineHelper = caffeineHelpers.get(name);
            caffeineHelper.onUserLogin(obterexId);
        }
    }
}
