// Stand-in for the Chartboost ad SDK: it shows no ads and records the life cycle calls it gets.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {
    public static String appId, appSignature;
    public static final List<String> calls = new ArrayList<>();

    /**
     * Only stores the ids and ignores the activity, which Chartboost uses to start its SDK.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    private static void record(String call) {
        if (appId == null) {
            throw new IllegalStateException("Chartboost.startWithAppId must be called first");
        }
        calls.add(call);
    }

    public static void onCreate(Activity activity) { record("onCreate"); }

    public static void onStart(Activity activity) { record("onStart"); }

    public static void onResume(Activity activity) { record("onResume"); }

    public static void onPause(Activity activity) { record("onPause"); }

    public static void onStop(Activity activity) { record("onStop"); }
}
