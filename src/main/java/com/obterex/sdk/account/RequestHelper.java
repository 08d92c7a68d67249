/*
 * Sends account requests to a passport endpoint and passes each result to a callback. request adds
 * language, device and game fields to the caller's map, signs the finished map with an HMAC
 * header, and queues the request through NetworkUtils. A progress dialog is shown on the current
 * activity and dismissed once a response or a network error arrives. The caller's map is changed
 * in place before signing, so the added fields are covered by the signature.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    private static final String LOG_TAG = RequestHelper.class.getSimpleName();

    /**
     * Gets either the response's "data" object or an ObterexError built from the server's error
     * code or a local failure.
     */
    public interface OnRequestListener {
        void onSuccess(JSONObject data);

        void onError(ObterexError error);
    }

    /**
     * Uses the client endpoint, since serverApi is false.
     */
    public static void request(Map<String, String> parameters, OnRequestListener listener) {
        request(parameters, false, listener);
    }

    /**
     * The parameters map must be mutable, because base fields are added to it and the same map is
     * then sent and signed.
     */
    public static void request(Map<String, String> parameters,
                               boolean serverApi, final OnRequestListener listener) {
        Activity context = ContextUtils.getCurrentActivity();

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.show();

        // Must run before makeSignatureV3 so that the language, device and game fields are part of
        // the signed string.
        buildBaseParameters(parameters);

        String url;
        if (serverApi) {
            url = RuntimeConstantsUtils.getPassportServerEndpoint();
        } else {
            url = RuntimeConstantsUtils.getPassportClientEndpoint();
        }
        Log.i(LOG_TAG, "Request URL: " + url);
        Log.i(LOG_TAG, "Request parameters: " + parameters.keySet());

        ObterexJsonRequest request = new ObterexJsonRequest(url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {

                        try {
                            // A status of 1 means success and anything else is read as an error
                            // code. A missing "status", "data" or "error" key throws JSONException
                            // and is reported as FailedToParseAccountResponse.
                            int status = json.getInt("status");

                            if (status == 1) {
                                listener.onSuccess(json.getJSONObject("data"));
                            } else {
                                int error = json.getInt("error");
                                listener.onError(ObterexError.fromCode(error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(ObterexError.FailedToParseAccountResponse);
                        }
                        // The dialog is dismissed after the listener runs, on both the success and
                        // the error branch.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Every Volley failure maps to this single error, so the listener cannot tell the
                // causes apart.
                listener.onError(ObterexError.FailedToConnectToAccountServer);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        request.setAuth(makeSignatureV3(parameters));

        NetworkUtils.add(request);
    }

    private static void buildBaseParameters(Map<String, String> parameters) {
        Context context = ContextUtils.getCurrentActivity();

        // A caller-supplied "l" is kept, and the device locale is used only as a fallback.
        if (!parameters.containsKey("l")) {
            parameters.put("l", DeviceUtils.getLanguage(Locale.getDefault()));
        }

        String imei = DeviceUtils.getDeviceId(context);
        if (imei != null) {
            parameters.put("imei", imei);
        }

        String androidId = DeviceUtils.getAndroidId(context);
        String macAddr = DeviceUtils.getMacAddress(context);
        // deviceId is the android_id with the MAC appended when there is one; for example, "abc"
        // and "xyz" give "abcxyz". It only seeds the guid for express_signin. When android_id is
        // null, neither android_id nor guid is added.
        if (androidId != null) {
            String deviceId = androidId;
            if (macAddr != null) {
                deviceId += macAddr;
            }
            parameters.put("android_id", androidId);
            if ("express_signin".equals(parameters.get("method"))) {
                parameters.put("guid", LocalStorageUtils.retrieveOrCreateGuid(deviceId));
            }
        }

        parameters.put("game_id", ContextUtils.getGameId());
    }

    // Builds the "FP <gameId>:<hmac>" auth value, an HMAC-SHA256 of the joined parameters keyed with the game key.
    private static String makeSignatureV3(Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // Entries are joined in the map's iteration order, so the signed string depends on the
            // Map implementation the caller passed. Keys and values are not escaped.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        // Stays null if the HMAC setup throws, and that null is then handed to setAuth.
        String auth = null;
        try {
            String hashed = DeviceUtils.encryptHmacSha256(sb.toString(), ContextUtils.getGameKey());
            auth = String.format("FP %s:%s", ContextUtils.getGameId(), hashed);
        } catch (NoSuchAlgorithmException |
                InvalidKeyException e) {

            e.printStackTrace();
        }

        return auth;
    }
}
