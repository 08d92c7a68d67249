/*
 * Connects the game to its SDK modules. install stores the context and records whether this is the
 * first launch. It then loads the config set asynchronously and registers one module per key,
 * found by reflection, in the static enabledModules map that every later call reads. Until that
 * load succeeds nothing is registered, so API calls fail as not enabled. Modules that need a user
 * are only initialized by logNewUser or logUserLogin.
 */
package com.obterex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obterex.sdk.internal.EnabledModules;
import com.obterex.sdk.utils.ConfigUtils;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.ReflectionUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point of the SDK: installs the modules named in the config set and fans the activity's
 * life cycle, the user's log in and out, and payments out to them.
 */
public class ObterexSdk {
    private static final String LOG_TAG = ObterexSdk.class.getSimpleName();

    /**
     * Keyed by lower-cased module name; callApi, isModuleEnabled and isModuleHelperEnabled
     * lower-case their input to match.
     */
    private static final EnabledModules enabledModules = new EnabledModules();
    /**
     * Set once per install call from LocalStorageUtils.isFirstLaunch, which is read just before
     * saveFirstLaunchIfNeed runs; it stays false until install runs.
     */
    private static boolean firstLaunch;

    public interface OnInstallSdkListener {
        void onSuccess();
        void onError(ObterexError error);
    }

    /**
     * Loads the config set; each of its keys names a module, which is initialized now with its part
     * of the set unless it needs a logged-in user.
     */
    public static void install(Activity activity, String gameId, String gameKey,
                               final OnInstallSdkListener listener) {
        ContextUtils.initialize(activity, gameId, gameKey);
        firstLaunch = LocalStorageUtils.isFirstLaunch();
        LocalStorageUtils.saveFirstLaunchIfNeed();

        ConfigUtils.loadConfig(new ConfigUtils.OnLoadConfigListener() {
            @Override
            public void onSuccess(JSONObject configSet) {
                Iterator<String> names = configSet.keys();
                while (names.hasNext()) {
                    // Lower-cased so that "BI" and "bi" resolve to the same class and the same
                    // registry entry.
                    String name = names.next().toLowerCase();
                    // A failure here only logs and moves on to the next key. Because put runs
                    // before initialize, a module whose initialize throws stays registered but
                    // uninitialized.
                    try {
                        BaseModule module = getModule(name);
                        enabledModules.put(name, module);
                        // Login-bound modules wait for initializeUserModules, which runs at login.
                        if (!module.isUserLoginRequired()) {
                            module.initialize(configSet.getJSONObject(name));
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Failed to enable module " + name, e);
                    }
                }
                Log.i(LOG_TAG, "Enabled modules: " + enabledModules.keySet());
                // Success is reported even when every module failed to load.
                listener.onSuccess();
            }

            @Override
            public void onError(ObterexError error) {
                listener.onError(error);
            }
        });
    }

    // "bi" resolves to com.obterex.sdk.bi.ObterexBi, the way the modules find their helpers.
    private static BaseModule getModule(String name) throws Exception {
        // The first letter is upper-cased for the class name only, and the package keeps the key
        // as given. The class must have a static getInstance returning a BaseModule, or the
        // reflection or cast throws and install skips that key. An empty name throws from charAt.
        String className = String.format("com.obterex.sdk.%s.Obterex%c%s", name,
                Character.toUpperCase(name.charAt(0)), name.substring(1));
        return (BaseModule) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }

    private static void initializeUserModules() {
        JSONObject configSet = ConfigUtils.getConfigSet();
        for (Map.Entry<String, BaseModule> entry : enabledModules.entrySet()) {
            BaseModule module = entry.getValue();
            // Only login-bound modules that have not yet flagged themselves initialized run here,
            // so repeated logins don't initialize them again.
            if (module.isUserLoginRequired() && !module.isModuleInitialized()) {
                try {
                    module.initialize(configSet.getJSONObject(entry.getKey()));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Failed to initialize module " + entry.getKey(), e);
                }
            }
        }
    }

    // Application life cycle

    public static void onResume(Activity activity) {
        // Updated on every resume so that code reading ContextUtils.getCurrentActivity, such as
        // NetworkUtils, gets the foreground activity.
        ContextUtils.setCurrentActivity(activity);
        enabledModules.onResume();
    }

    public static void onPause(Activity activity) {
        enabledModules.onPause();
    }

    public static void onDestroy(Activity activity) {
        enabledModules.onDestroy();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        enabledModules.onActivityResult(requestCode, resultCode, data);
    }

    // Module API

    /**
     * Calls "Module.method" with (Bundle, ObterexCallback); a call that can't be made reaches the
     * callback as an error.
     */
    public static void callApi(String api, Bundle params, ObterexCallback callback) {
        // For "Payment.buy", the module key is "payment" and the method is buy(Bundle,
        // ObterexCallback). Any exception from the lookup, the reflection or the method ends up in
        // onError.
        try {
            invokeApi(api, new Class[]{Bundle.class, ObterexCallback.class}, new Object[]{params, callback});
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to call " + api, e);
            callback.onError(ObterexError.ErrorUnspecific);
        }
    }

    /**
     * Calls "Module.method" with the given parameter types and returns its result, or null when the
     * call can't be made.
     */
    public static Object callApi(String api, Class[] cArgs, Object... args) {
        try {
            // Null is returned both on failure and when the method itself yields null, so callers
            // can't tell the two apart.
            return invokeApi(api, cArgs, args);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to call " + api, e);
            return null;
        }
    }

    private static Object invokeApi(String api, Class[] cArgs, Object[] args) throws Exception {
        // Splits at the first dot, so everything after it, further dots included, is the method
        // name. With no dot, indexOf gives -1 and substring throws, which both callApi variants
        // turn into an error.
        int dot = api.indexOf('.');
        // Only the module part is lower-cased; the method name keeps its case.
        BaseModule module = enabledModules.get(api.substring(0, dot).toLowerCase());
        if (module == null) {
            throw new IllegalStateException("Module not enabled: " + api);
        }
        return ReflectionUtils.invokeInstanceMethod(module, api.substring(dot + 1), cArgs, args);
    }

    public static boolean isModuleEnabled(String moduleName) {
        return enabledModules.containsKey(moduleName.toLowerCase());
    }

    public static boolean isModuleHelperEnabled(String moduleName, String helperName) {
        BaseModule module = enabledModules.get(moduleName.toLowerCase());
        return module != null && module.isHelperEnabled(helperName);
    }

    // User life cycle

    public static void logNewUser(String uid) {
        // Session first, then deferred initialization, then the event, so a module initialized by
        // this call also receives this user's event.
        ContextUtils.startSession(uid);
        initializeUserModules();
        enabledModules.onNewUser(uid);
    }

    public static void logUserLogin(String uid) {
        ContextUtils.startSession(uid);
        initializeUserModules();
        enabledModules.onUserLogin(uid);
    }

    public static void logUserLogout() {
        // The modules hear the logout while the session is still open.
        enabledModules.onUserLogout();
        ContextUtils.endSession();
    }

    public static void logPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData) {
        enabledModules.onPayment(productId, orderId, throughCargo, purchaseData);
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }
}
