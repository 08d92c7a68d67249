/*
 * Fetches a GCM registration token for the sender id and reports it to a push server.
 * onHandleIntent runs on the IntentService worker thread and stores the token in a static field.
 * It then passes the token to the helpshift module when that module is enabled, builds a signed
 * parameter set, and queues a Volley request whose callbacks only log the outcome. setSenderId
 * must be called before the service starts.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexRegisterIntentService extends IntentService {
    private static final String LOG_TAG = ObterexRegisterIntentService.class.getSimpleName();
    private static final String SALT = "YOUR_SALT";
    private static final String KEY_REG_TOKEN = "caffeine_registration_token";
    private static final String KEY_SENT_TOKEN_TO_SERVER = "caffeine_sent_token_to_server";
    private static final String API_ADD_DEVICE = "https://push-api.example/device/add";
    private static String senderId;
    private static String regToken;

    public ObterexRegisterIntentService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a sender id no token can be requested, so the intent is logged and dropped.
        if (senderId != null) {
            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                regToken = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i(LOG_TAG, "GCM registration token: " + regToken);
                // If getToken throws, this line is skipped, nothing is sent and the error is only
                // logged.
                sendRegistrationTokenToCaffeine();
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error getting registration token", e);
            }
        } else {
            Log.w(LOG_TAG, "Calling onHandleIntent(), but senderId is null");
        }
    }

    public static void setSenderId(String senderId) {
        ObterexRegisterIntentService.senderId = senderId;
    }

    private void sendRegistrationTokenToCaffeine() {
        if (ObterexSdk.isModuleEnabled("helpshift")) {
            Bundle helpshiftBundle = new Bundle();
            helpshiftBundle.putString("reg_id", regToken);
            Class<?>[] paramTypes = {Bundle.class};
            ObterexSdk.callApi("helpshift.registerDeviceToken", paramTypes, helpshiftBundle);
        }

        UserInfo userInfo = ContextUtils.getCurrentUser();
        Bundle bundle = new Bundle();
        bundle.putString("game_id", ContextUtils.getGameId());
        bundle.putString("obterex_id", userInfo.getUid());

        // game_user_id is added only when present, so the signed values and the posted params
        // always cover the same keys.
        if (userInfo.getGameUserId() != null) {
            bundle.putString("game_user_id", userInfo.getGameUserId());
        }

        bundle.putString("push_type", "gcm");
        bundle.putString("os_type", "Android");
        bundle.putString("os_version", DeviceUtils.getOsVersion());
        bundle.putString("device_info", DeviceUtils.getDeviceName());
        bundle.putString("lang", RuntimeConstantsUtils.getLanguageCode());
        bundle.putString("push_token", regToken);

        // Keys are sorted alphabetically, their values are joined with "#", and then "#" and SALT
        // are appended before hashing with md5. With only a="1" and b="2", the hashed text would
        // be "1#2#" followed by SALT.
        List<String> keys = new ArrayList<>(bundle.keySet());
        Collections.sort(keys);

        List<String> values = new ArrayList<>();

        for (String key : keys) {
            values.add(bundle.getString(key));
        }

        String signature = DeviceUtils.md5(TextUtils.join("#", values) + "#" + SALT);
        // "s" is added after the hash is computed, so the signature never covers itself.
        bundle.putString("s", signature);

        JSONObject params = new JSONObject();

        try {
            // Copies every bundle entry, including the signature, into the JSON body; if this
            // fails, no request is sent.
            for (String key : bundle.keySet()) {
                params.put(key, bundle.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(API_ADD_DEVICE, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a "status" of "1" counts as success; a missing status throws
                            // JSONException and is also logged as a failure.
                            if (response.getString("status").equals("1")) {
                                Log.i(LOG_TAG, "Succeed to send registration token to server: " +
                                        regToken);
                            } else {
                                Log.e(LOG_TAG, "Failed to send registration token to server");
                            }
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, "Failed to send registration token to server");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "Failed to send registration token to server");
                error.printStackTrace();
            }
        });

        // Hands the request to NetworkUtils; the result arrives only through the two listeners
        // above, which just log it.
        NetworkUtils.add(request);
    }
}
