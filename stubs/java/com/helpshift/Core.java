// Stand-in for the Helpshift support SDK's core: it keeps what it is given (install settings, the
// push token, the pushes handed to it) instead of reaching Helpshift.
package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.helpshift.support.Support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Core {
    public static Support provider;
    public static String apiKey, domain, appId;
    public static String deviceToken;
    public static final List<Bundle> pushes = new ArrayList<>();

    public static void init(Support support) {
        provider = support;
    }

    public static void install(Application application, String apiKey, String domain, String appId,
                               Map<String, Object> config) {
        if (provider == null) {
            throw new IllegalStateException("Core.init must be called before install");
        }
        Core.apiKey = apiKey;
        Core.domain = domain;
        Core.appId = appId;
    }

    public static void registerDeviceToken(Context context, String token) {
        deviceToken = token;
    }

    public static void handlePush(Context context, Bundle data) {
        pushes.add(data);
    }
}
