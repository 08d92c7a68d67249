// Stand-in for the Adjust attribution SDK: it keeps its config, whether the app is resumed and the
// events tracked, instead of sending them to Adjust.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        // This throws when onCreate was not called, whereas Adjust itself logs an error and drops
        // the event.
        if (config == null) {
            throw new IllegalStateException("Adjust.onCreate must be called first");
        }
        trackedEvents.add(event);
    }
}
