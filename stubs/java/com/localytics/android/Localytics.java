// Stand-in for the Localytics analytics SDK: it keeps the tagged events and whether a session is
// open, instead of uploading them.
package com.localytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Localytics {
    public static String appKey;
    public static boolean sessionOpen;
    public static int uploads;
    public static final List<Object[]> taggedEvents = new ArrayList<>();

    public static void integrate(Context context, String localyticsKey) {
        appKey = localyticsKey;
    }

    public static void openSession() {
        sessionOpen = true;
    }

    public static void closeSession() {
        sessionOpen = false;
    }

    public static void upload() {
        uploads++;
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        taggedEvents.add(new Object[]{eventName, attributes});
    }
}
