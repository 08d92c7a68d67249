/*
 * Connects Localytics with an app key from the config and maps pause and resume onto closing and
 * opening a Localytics session. Each session change is followed by an upload, and tagEvent passes
 * custom events through unchanged.
 */
package com.obterex.sdk.marketing.localytics;

import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.localytics.android.Localytics;

import java.util.Map;

import org.json.JSONObject;

public class ObterexLocalyticsHelper extends BaseMarketingHelper {

    private static final ObterexLocalyticsHelper instance = new ObterexLocalyticsHelper();

    private String appKey;

    public static ObterexLocalyticsHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isHelperInitialized()) {

            appKey = config.getString("app_key");
            // Passes the application context taken from the current activity, so an activity must
            // be current when initialize runs.
            Localytics.integrate(ContextUtils.getCurrentActivity().getApplicationContext(), appKey);

            helperConfig = config;
            helperInitialized = true;
        }
    }

    public void tagEvent(String eventTag, Map<String, String> attributes) {
        Localytics.tagEvent(eventTag, attributes);
    }

    @Override
    public void onPause() {
        // The session is closed first, so the upload that follows runs after the session end has
        // been recorded.
        Localytics.closeSession();
        Localytics.upload();
    }

    @Override
    public void onResume() {
        // Opening the session comes before the upload, mirroring onPause.
        Localytics.openSession();
        Localytics.upload();
    }
}
