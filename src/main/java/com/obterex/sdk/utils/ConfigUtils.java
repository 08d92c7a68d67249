/*
 * Fetches the game's remote configuration by POSTing game, version, environment and device
 * parameters to the config endpoint, signed with an MD5 digest of the sorted values plus the game
 * key. A successful reply records the external IP, parses the config set, keeps it in a static
 * field, saves it to local storage and passes it to the listener. If the request itself fails, the
 * last saved copy is loaded instead. ContextUtils.initialize must run first, because the game id,
 * key and activity come from it, and getConfigSet returns null until a config has been loaded.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
  private static final String LOG_TAG = ConfigUtils.class.getSimpleName();
  private static JSONObject configSet;

  public static void loadConfig(final OnLoadConfigListener listener) {
    final Activity currentActivity = ContextUtils.getCurrentActivity();
    // Declared final because the response callback reads it to choose how config_set is parsed.
    final String configVersion = RuntimeConstantsUtils.getConfigVersion();

    HashMap<String, String> parameters = new HashMap<String, String>();
    parameters.put("game_id", ContextUtils.getGameId());
    parameters.put("version", configVersion);
    parameters.put("environment", RuntimeConstantsUtils.getEnvironment());
    parameters.put("game_version", DeviceUtils.getGameVersionName(currentActivity));
    parameters.put("android_id", DeviceUtils.getAndroidId(currentActivity));
    parameters.put("device", "android");
    parameters.put("domain", "funsdk");
    Log.i(LOG_TAG, "Request for game config, parameters: " + parameters.toString());

    String configEndpoint = RuntimeConstantsUtils.getConfigEndpoint();
    ObterexJsonRequest request = new ObterexJsonRequest(Request.Method.POST, configEndpoint, parameters,
      new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          try {
            // Any status other than 1 counts as a rejected request: the listener gets
            // InvalidConfigRequestData and configSet keeps its previous value.
            if (response.getInt("status") == 1) {
              ContextUtils.setExternalIp(response.getString("ip"));

              // Config versions 3.0 and 4.0 deliver the config set AES-encrypted with the game key
              if ("4.0".equals(configVersion) || "3.0".equals(configVersion)) {
                String configString = response.getString("config_set");
                configString = DeviceUtils.decryptAES(configString, ContextUtils.getGameKey());
                configSet = new JSONObject(configString);
              } else {
                configSet = response.getJSONObject("config_set");
              }
              // The saved text is the parsed JSON, decrypted where needed, which is what
              // onErrorResponse reads back.
              LocalStorageUtils.save("config_set", configSet.toString());
              listener.onSuccess(configSet);
            } else {
              Log.e(LOG_TAG, "Invalid configuration response: " + response);
              listener.onError(ObterexError.InvalidConfigRequestData);
            }
          } catch (Exception e) {
            // A missing key, an exception from decryption or malformed JSON all end here as
            // FailedToParseConfig.
            e.printStackTrace();
            listener.onError(ObterexError.FailedToParseConfig);
          }
        }
      },
      new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Fall back to the last config saved locally
          String cachedConfig = LocalStorageUtils.retrieve("config_set", null);
          // The "config_set" key must match the one used by the save in onResponse.
          if (cachedConfig != null) {
            try {
              configSet = new JSONObject(cachedConfig);
              listener.onSuccess(configSet);
            } catch (JSONException e) {
              e.printStackTrace();
              // A corrupt cached copy is reported with the same error as having no cache at all.
              listener.onError(ObterexError.FailedToConnectToConfigServer);
            }
          } else {
            Log.e(LOG_TAG, "Can neither load config from server nor load config from local cache");
            listener.onError(ObterexError.FailedToConnectToConfigServer);
          }
        }
      });

    // The signature covers exactly the parameters map that forms the request body, so any new
    // parameter must go into the map before this call.
    request.setAuth(makeSignature(parameters));
    NetworkUtils.add(request);
  }

  public static JSONObject getConfigSet() {
    return configSet;
  }

  // Values sorted by key, each followed by '#', then the game key, hashed with MD5
  private static String makeSignature(Map<String, String> parameters) {
    String dataToSign = "";

    // A TreeSet orders the keys by natural String order, so the digest does not depend on HashMap
    // iteration order; here the order is android_id, device, domain, environment, game_id,
    // game_version, version.
    SortedSet<String> keys = new TreeSet<String>(parameters.keySet());
    for (String key : keys) {
      // A null value is appended as the text "null" by string concatenation.
      dataToSign += parameters.get(key) + "#";
    }
    dataToSign += ContextUtils.getGameKey();

    // For game id 12 the header reads "FP 12:" followed by whatever DeviceUtils.md5 returns.
    return "FP " + ContextUtils.getGameId() + ":" + DeviceUtils.md5(dataToSign);
  }

  /**
   * Receives either the loaded config set or an ObterexError naming the stage that failed.
   */
  public interface OnLoadConfigListener {
    void onSuccess(JSONObject configSet);
    void onError(ObterexError error);
  }

}
