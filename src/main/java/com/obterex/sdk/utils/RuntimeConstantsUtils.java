/*
 * Holds SDK endpoint, version and environment settings in static fields that start with built-in
 * defaults and can be overwritten by update() from a key/value map. Getters return the current
 * values, so anything read before update() may differ from what is read after it. A fixed table of
 * supported language codes turns the device locale into a language code or an English display
 * name, with English as the fallback.
 */
package com.obterex.sdk.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RuntimeConstantsUtils {

    // CONFIG
    private static String configEndpoint = "https://config.gameservice.example/api/config";
    /**
     * Default values stay in effect until update() supplies the matching key.
     */
    private static String configVersion = "4.0";

    // CLIENT ENV
    private static String environment = "production";

    // PASSPORT
    private static String passportClientEndpoint = "https://passport.gameservice.example/client_api.php";
    private static String passportServerEndpoint = "https://passport.gameservice.example/server_api.php";
    private static String passportVersion = "3";

    // LOCALIZATION
    private static final Map<String, String> supportedLanguages;

    static {
        supportedLanguages = new HashMap<String, String>();

        // Populate the dictionary of supported languages
        supportedLanguages.put("ar", "Arabic");
        supportedLanguages.put("nl", "Dutch");
        supportedLanguages.put("en", "English");
        supportedLanguages.put("fr", "French");
        supportedLanguages.put("de", "German");
        supportedLanguages.put("id", "Indonesian");
        supportedLanguages.put("it", "Italian");
        supportedLanguages.put("ja", "Japanese");
        supportedLanguages.put("ko", "Korean");
        supportedLanguages.put("nb", "Norwegian");
        supportedLanguages.put("pl", "Polish");
        supportedLanguages.put("pt", "Portuguese");
        supportedLanguages.put("ru", "Russian");
        supportedLanguages.put("zh_CN", "Simplified Chinese");
        supportedLanguages.put("es", "Spanish");
        supportedLanguages.put("sv", "Swedish");
        supportedLanguages.put("th", "Thai");
        supportedLanguages.put("zh_TW", "Traditional Chinese");
        supportedLanguages.put("tr", "Turkish");
    }

    /**
     * A null map is ignored, unknown keys are ignored, and only the keys present overwrite fields.
     * A key present with a null value sets that field to null, because containsKey is true while
     * get returns null.
     */
    public static void update(final Map<String, String> settings) {

        if (settings != null) {
            if (settings.containsKey("passport_client_api_endpoint")) {
                passportClientEndpoint = settings.get("passport_client_api_endpoint");
            }

            if (settings.containsKey("passport_server_api_endpoint")) {
                passportServerEndpoint = settings.get("passport_server_api_endpoint");
            }

            if (settings.containsKey("passport_version")) {
                passportVersion = settings.get("passport_version");
            }

            if (settings.containsKey("config_endpoint")) {
                configEndpoint = settings.get("config_endpoint");
            }

            if (settings.containsKey("config_version")) {
                configVersion = settings.get("config_version");
            }

            if (settings.containsKey("environment")) {
                environment = settings.get("environment");
            }
        }
    }

    // GET
    public static String getConfigEndpoint() {
        return configEndpoint;
    }

    public static String getConfigVersion() {
        return configVersion;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static String getPassportClientEndpoint() {
        // The version is added as a query parameter only to the client endpoint, for example
        // passportVersion "3" gives the endpoint followed by "?ver=3".
        return passportClientEndpoint + "?ver=" + passportVersion;
    }

    public static String getPassportServerEndpoint() {
        return passportServerEndpoint;
    }

    public static String getPassportVersion() {
        return passportVersion;
    }

    // CHECKS
    public static boolean isProduction() {
        // The comparison is exact and case-sensitive, and a null environment gives false.
        return "production".equals(environment);
    }

    public static String getLanguageCode() {
        String languageCode = DeviceUtils.getLanguage(Locale.getDefault());
        // Unsupported or empty language codes fall back to "en": a device language of "xx" returns
        // "en".
        if (!supportedLanguages.containsKey(languageCode))
            languageCode = "en";

        return languageCode;
    }

    public static String getLanguageTag() {
        String languageCode = DeviceUtils.getLanguage(Locale.getDefault());

        // Same lookup as getLanguageCode, but it returns the display name, with "English" as the
        // fallback.
        String language = "English";
        if (supportedLanguages.containsKey(languageCode))
            language = supportedLanguages.get(languageCode);

        return language;
    }
}
