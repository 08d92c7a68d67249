/*
 * Push-messaging helper. initialize reads "sender_id" only when the device has Google Play
 * Services. onUserLogin hands that id to ObterexRegisterIntentService through its static setter
 * and starts the service, which fetches and registers the token. The sender id is kept in a static
 * field and reused for every later login.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obterex.sdk.caffeine.BaseCaffeineHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObterexGcmHelper extends BaseCaffeineHelper {
    private static final String LOG_TAG = ObterexGcmHelper.class.getSimpleName();
    private static final ObterexGcmHelper instance = new ObterexGcmHelper();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static String senderId;

    public static ObterexGcmHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject helperConfig) throws JSONException {
        // Without Play Services nothing is stored and the helper stays uninitialized, so a later
        // initialize call checks again.
        if (!isHelperInitialized() && checkPlayServices()) {
            senderId = helperConfig.getString("sender_id");
            this.helperConfig = helperConfig;
            this.helperInitialized = true;
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        Activity activity = ContextUtils.getCurrentActivity();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        boolean available = true;

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // If the user can resolve the problem, the system dialog is shown on the current
                // activity with PLAY_SERVICES_RESOLUTION_REQUEST as its request code; either way
                // the method reports unavailable.
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e(LOG_TAG, "This device is not supported");
            }

            available = false;
        }

        return available;
    }


    @Override
    public void onUserLogin(String obterexId) {
        Activity activity = ContextUtils.getCurrentActivity();
        // The setter must run before startService because the service reads the sender id from a
        // static field; if initialize never succeeded the id is null and the service only logs a
        // warning.
        ObterexRegisterIntentService.setSenderId(senderId);
        Intent intent = new Intent(activity, ObterexRegisterIntentService.class);
        activity.startService(intent);
    }
}
