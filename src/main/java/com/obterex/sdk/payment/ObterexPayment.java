/*
 * Loads payment helpers by name through reflection and fans activity and user events out to them.
 * initialize reads an "adapters" array, lowercases each entry, reads the config object under that
 * name, gets the helper's singleton through its static getInstance, initializes it and stores it
 * in a map under that name. The event methods then walk that map. If any helper throws, the
 * exception leaves initialize, helpers already added stay in the map, and the module stays
 * uninitialized so a later call starts over.
 */
package com.obterex.sdk.payment;

import android.content.Intent;
import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexPayment extends BaseModule {

    private static final String LOG_TAG = ObterexPayment.class.getSimpleName();

    private static final ObterexPayment instance = new ObterexPayment();

    /**
     * Keyed by lowercased helper name. A HashMap gives no fixed dispatch order, and a duplicate
     * name just puts the same singleton under the same key again.
     */
    private Map<String, BasePaymentHelper> paymentHelpers = new HashMap<String, BasePaymentHelper>();

    public static ObterexPayment getInstance() {
        return instance;
    }

    private ObterexPayment() {}

    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isModuleInitialized()) {

            JSONArray helpers = config.getJSONArray("adapters");

            for (int i=0; i<helpers.length(); i++) {

                String helperName = helpers.getString(i).toLowerCase();
                // The config key must be the lowercased name, e.g. an adapters entry "GoogleIab"
                // reads the config object "googleiab".
                JSONObject helperConfig = config.getJSONObject(helperName);
                // Resolves to a class name built from the lowercased name; a missing class or
                // getInstance method makes initialize throw.
                BasePaymentHelper helperInstance = getHelper(helperName);
                helperInstance.initialize(helperConfig);
                paymentHelpers.put(helperName, helperInstance);
            }
            Log.i(LOG_TAG, "Enabled helpers: " + paymentHelpers.keySet());

            moduleConfig = config;
            moduleInitialized = true;
        }
    }

    @Override
    public boolean isUserLoginRequired() {
        return true;
    }

    private BasePaymentHelper getHelper(String helperName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Only the first character is uppercased and the rest stays lowercase, so "GoogleIab"
        // becomes "Googleiab" and resolves to ObterexGoogleiabHelper.
        helperName = helperName.toLowerCase();
        // For example, "googleiab" resolves to
        // com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper. An empty name throws at
        // charAt(0).
        String helperClass = String.format("com.obterex.sdk.payment.%s.Obterex%c%sHelper", helperName,
                Character.toUpperCase(helperName.charAt(0)),
                helperName.substring(1, helperName.length()));
        // The result is cast to BasePaymentHelper, so a class whose getInstance returns anything
        // else throws ClassCastException.
        return (BasePaymentHelper) ReflectionUtils.invokeStaticMethod(helperClass, "getInstance", null);
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to each helper that was initialized; the order is unspecified.
        for (String helperName: paymentHelpers.keySet()) {
            BasePaymentHelper paymentHelper = paymentHelpers.get(helperName);
            paymentHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (String helperName: paymentHelpers.keySet()) {
            BasePaymentHelper paymentHelper = paymentHelpers.get(helperName);
            // Every helper gets every result; each helper decides whether the request code is its
            // own.
            paymentHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLogin(String uid) {
        // An empty map, before initialize, makes this and the other dispatch loops no-ops.
        for (String helperName: paymentHelpers.keySet()) {
            BasePaymentHelper paymentHelper = paymentHelpers.get(helperName);
            paymentHelper.onUserLogin(uid);
        }
    }

    @Override
    public void onUserLogout() {
        for (String helperName: paymentHelpers.keySet()) {
            BasePaymentHelper paymentHelper = paymentHelpers.get(helperName);
            paymentHelper.onUserLogout();
        }
    }
}
