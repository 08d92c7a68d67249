// Stand-in for Google's instance id: it makes one registration token for each sender and scope
// and keeps it for the app's life, instead of asking Google's servers.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static final InstanceID instance = new InstanceID();
    private final Map<String, String> tokens = new HashMap<>();

    public static InstanceID getInstance(Context context) {
        return instance;
    }

    /**
     * Google's getToken blocks and may throw IOException; this returns at once and ignores extras.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) {
        String key = authorizedEntity + ":" + scope;
        if (!tokens.containsKey(key)) {
            tokens.put(key, key + ":" + UUID.randomUUID());
        }
        return tokens.get(key);
    }
}
