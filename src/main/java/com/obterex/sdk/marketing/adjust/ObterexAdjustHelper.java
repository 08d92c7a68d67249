/*
 * Wraps the Adjust attribution SDK as a singleton marketing helper. initialize reads the tokens
 * from a JSON config, builds an AdjustConfig from the current activity and the runtime
 * environment, and starts Adjust once; later calls do nothing while the helper is marked
 * initialized. Pause and resume are forwarded to Adjust, a login can track an event tagged with
 * the user id, and install-referrer intents are handed to Adjust's own receiver.
 */
package com.obterex.sdk.marketing.adjust;

import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.adjust.sdk.LogLevel;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import org.json.JSONObject;

public class ObterexAdjustHelper extends BaseMarketingHelper {

    /**
     * Created eagerly; getInstance returns this one object, so all the fields below are shared
     * state.
     */
    private static final ObterexAdjustHelper instance = new ObterexAdjustHelper();

    private String appToken;
    private String firstLaunchEventToken;
    /**
     * Stays false when the config has no enable_resend_event key. When true, onUserLogin sends the
     * event on every login, not only on the first launch.
     */
    private boolean isResendEventEnabled;

    public static ObterexAdjustHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isHelperInitialized()) {

            // getString throws JSONException on a missing key, so initialize fails before Adjust
            // is started and the helper stays uninitialized.
            appToken = config.getString("app_token");
            firstLaunchEventToken = config.getString("first_launch_event_token");

            if (config.has("enable_resend_event")) {
                isResendEventEnabled = config.getBoolean("enable_resend_event");
            }

            // Adjust config.
            String environment = RuntimeConstantsUtils.getEnvironment();
            // Needs an activity to be current when initialize runs.
            AdjustConfig adjustConfig = new AdjustConfig(ContextUtils.getCurrentActivity(), appToken, environment);
            adjustConfig.setLogLevel(LogLevel.VERBOSE);

            // Initialize Adjust
            Adjust.onCreate(adjustConfig);

            // The flags are set only after Adjust.onCreate returns, so an exception above leaves
            // the helper able to retry initialize.
            helperConfig = config;
            helperInitialized = true;
        }
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onUserLogin(String uid) {
        if (ObterexSdk.isFirstLaunch() || isResendEventEnabled) {
            AdjustEvent event = new AdjustEvent(firstLaunchEventToken);
            event.addCallbackParameter("fpid", uid);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent) {
        // A fresh receiver is built for each intent, and the intent is passed straight to it.
        AdjustReferrerReceiver referrerReceiver = new AdjustReferrerReceiver();
        referrerReceiver.onReceive(context, intent);
    }
}
