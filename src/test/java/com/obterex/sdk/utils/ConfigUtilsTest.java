/*
 * Checks ConfigUtils.loadConfig for config_version 4.0, 3.0 and 2.0, and its fallback when the
 * endpoint can't be reached. In that case the cached config_set is used, and with the cache wiped
 * the load fails with FailedToConnectToConfigServer. load() turns the listener's callback into a
 * return value by waiting until either callback sets result.
 */
package com.obterex.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.obterex.loe.WoloTest;
import com.obterex.sdk.ObterexError;
import com.obterex.start.Host;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class ConfigUtilsTest extends WoloTest {
    private Object result;

    private Object load() throws Exception {
        // result is cleared first so that runUntil waits for this load's answer, not one left by
        // the previous call.
        result = null;
        ConfigUtils.loadConfig(new ConfigUtils.OnLoadConfigListener() {
            @Override
            public void onSuccess(JSONObject configSet) {
                result = configSet;
            }

            @Override
            public void onError(ObterexError error) {
                result = error;
            }
        });
        Host.runUntil(() -> result != null);
        return result;
    }

    private static String biTag(Object configSet) throws Exception {
        return ((JSONObject) configSet).getJSONObject("bi").getString("bi_app_tag");
    }

    @Test
    public void encryptedAndPlainConfigSetsAreRead() throws Exception {
        try {
            for (String version : new String[]{"4.0", "3.0", "2.0"}) {
                RuntimeConstantsUtils.update(Collections.singletonMap("config_version", version));
                // The version is the assertion message, so a failure names the version that broke.
                assertEquals(version, "wolo", biTag(load()));
            }
        } finally {
            // The version is put back to 4.0 so that later tests start from it.
            RuntimeConstantsUtils.update(Collections.singletonMap("config_version", "4.0"));
        }
    }

    @Test
    public void unreachableServerFallsBackToTheCachedSetOrFails() throws Exception {
        RuntimeConstantsUtils.update(Collections.singletonMap("config_endpoint", closedUrl("/config")));
        try {
            // This load must still succeed from the set cached by earlier loads.
            assertEquals("wolo", biTag(load()));

            LocalStorageUtils.wipe("config_set");
            assertEquals(ObterexError.FailedToConnectToConfigServer, load());
        } finally {
            // server.settings() restores the endpoint that the test server answers on.
            RuntimeConstantsUtils.update(server.settings());
        }
    }
}
