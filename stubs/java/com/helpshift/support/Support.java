// Stand-in for Helpshift's support screens: it keeps the user and the last screen asked for, with
// its settings, instead of opening Helpshift's activities.
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

public class Support {
    private static final Support instance = new Support();

    public static String language;
    public static String userIdentifier;
    public static String shownScreen;
    public static Map<String, Object> shownConfig;

    public static Support getInstance() {
        return instance;
    }

    public static void setSDKLanguage(String language) {
        Support.language = language;
    }

    public static void setUserIdentifier(String userIdentifier) {
        Support.userIdentifier = userIdentifier;
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        shownScreen = "conversation";
        shownConfig = config;
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        shownScreen = "faqs";
        shownConfig = config;
    }
}
