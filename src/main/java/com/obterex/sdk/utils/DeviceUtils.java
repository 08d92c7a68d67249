package com.obterex.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * System-wide utils of system requests and some device informations
 * providing utilities
 */
public class DeviceUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String UNKNOWN = "unknown";
    private static final String DEVICE_PHONE = "phone";
    private static final String DEVICE_TABLET = "tablet";
    private static final String OS_ANDROID = "android";
    private static final String SCREEN_NORMAL = "normal"; // normal = 0x10
    private static final String SCREEN_LONG = "long";     // long   = 0x20
    private static final String SCREEN_SMALL = "small";
    private static final String SCREEN_LARGE = "large";
    private static final String SCREEN_XLARGE = "xlarge";
    private static final String RESOLUTION_LOW = "low";
    private static final String RESOLUTION_MEDIUM = "medium";
    private static final String RESOLUTION_HIGH = "high";

    public static String getPackageName(final Context context){
        return context != null ? context.getPackageName() : null;
    }

	/**
	 * Get the version of the game
	 */
    public static String getGameVersionName(final Context context){
		String versionName = UNKNOWN;

		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}

        return versionName;
    }

    /**
     * Get the version code of game
     */
    public static int getGameVersionCode(final Context context){
		int versionCode = Integer.MIN_VALUE;

		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}

        return versionCode;
    }

	/**
	 * Get the name of device of the current device
	 * @return The model of the phone
	 */
    public static String getDeviceName(){
        return Build.MODEL;
    }

	/**
	 * Get the OS name of current device
	 * @return The name of the OS on the device, at this time should be always
	 * "android".
	 */
    public static String getOsName(){
        return OS_ANDROID;
    }

	/**
	 * Get the version of the OS on current device
	 * @return The version of the OS on the device
	 */
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Get current preferred language with "ISO-639-1" standard
     * @param defaultLocale passing in by Locale.getDefault()
     * @return A 2-letter lowercase language code as defined by {@see java.util.Locale}
     */
    public static String getLanguage(final Locale defaultLocale){
        return defaultLocale.getLanguage();
    }

    /**
     * Get current country code with "ISO-3166-1" standard
     * @param defaultLocale passing in by Locale.getDefault()
     * @return A 2-letter uppercase country code as defined by {@see java.util.Locale}
     */
    public static String getCountry(final Locale defaultLocale){
        return defaultLocale.getCountry();
    }

    /**
     * Get device type defined by phone screen size, see below for clarification
     * There are four different screen sizes which are defined in
     * Configuration.SCREENLAYOUT_SIZE_* constants:
     * Small
     *   Screens that are similar to the original, HVGA, low-density screen. The
     *   physical size of this screen is similar to that of the first generation
     *   HVGA screens. Examples of small screens are QVGA low density and VGA
     *   high density.
     * Normal
     *   Screens that are similar to the original, HVGA, medium-density screen.
     *   This is the baseline screen size. Examples of normal screens are HVGA
     *   medium density, WVGA high density, and WVGA low density.
     * Large
     *   Screens that are similar to VGA, medium density for a 1.5" - 2" display.
     *   Examples of large screens are VGA and WVGA low density.
     * Extra large
     *   Screens that are considerably larger than the original, HVGA,
     *   medium-density screen for a 2" - 3" display, such as a tablet device.
     * In addition to the size, the screen can also be considered to be either
     * normal, long, or notlong. Such configurations are defined in the
     * Configuration.SCREENLAYOUT_LONG_* constants.
     *
     * @param layout Current device layout, can be obtained via resources.getConfiguration().screenLayout
     * @return A string describing device type, one of "tablet" or "phone", "unknown" otherwise
     */
    public static String getDeviceType(int layout){
        String phoneOrTablet;
        switch (layout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                phoneOrTablet = DEVICE_PHONE;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                phoneOrTablet = DEVICE_TABLET;
                break;

            default:
                phoneOrTablet = UNKNOWN;

        }

        return phoneOrTablet;
    }

    /**
     * Get screen size definition, please see #getDeviceType for clarification
     *
     * @param layout Current device layout, can be obtained via resources.getConfiguration().screenLayout
     * @return A string describing device type, one of "small", "normal", "large", "xlarge", "unknown" otherwise
     */
    public static String getScreenSize(int layout){
        String screenSize;
        switch (layout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = SCREEN_SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = SCREEN_NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = SCREEN_LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = SCREEN_XLARGE;
                break;

            default:
                screenSize = UNKNOWN;

        }

        return screenSize;
    }

    /**
     * Get screen orientation definition, please see #getDeviceType for clarification
     * @param layout Current device layout, can be obtained via resources.getConfiguration().screenLayout
     * @return A string describing device type, one of "long", "normal", "unknown" otherwise
     */
    public static String getScreenOrientation(int layout){
        String orientation;
        switch (layout & Configuration.SCREENLAYOUT_LONG_MASK)
        {
            case Configuration.SCREENLAYOUT_LONG_YES:
                orientation = SCREEN_LONG;
                break;
            case Configuration.SCREENLAYOUT_LONG_NO:
                orientation = SCREEN_NORMAL;
                break;

            default:
                orientation = UNKNOWN;

        }

        return orientation;
    }

    /**
     * Get densities according to device resolution
     *
     * @param displayMetrics Display metrics
     * @return A String representing current screen resolution. Could be "low", "medium", high" or "unknown"
     */
    public static String getScreenDensity(DisplayMetrics displayMetrics){
        int densityDpi = displayMetrics.densityDpi;
        int LOW_DPI_THRESHOLD = 140;
        int HIGH_DPI_THRESHOLD = 200;

        if (densityDpi == 0) {
            return UNKNOWN;
        }
        else if (densityDpi < LOW_DPI_THRESHOLD) {
            return RESOLUTION_LOW;
        }
        else if (densityDpi > HIGH_DPI_THRESHOLD) {
            return RESOLUTION_HIGH;
        }
        else {
            return RESOLUTION_MEDIUM;
        }
    }

    /**
     * Get display's width in pixels
     *
     * @param displayMetrics Information about the current display.
     * @return String representing display's width in pixels, null if wrong params passed
     */
    public static String getDisplayWidth(final DisplayMetrics displayMetrics){
        return displayMetrics != null ? displayMetrics.widthPixels + "" : null;
    }

    /**
     * Get display's height in pixels
     *
     * @param displayMetrics Information about the current display.
     * @return String representing display's height in pixels, null if wrong params passed
     */
    public static String getDisplayHeight(final DisplayMetrics displayMetrics){
        return displayMetrics != null ? displayMetrics.heightPixels + "" : null;
    }

	/**
	 * Create a random UUID
	 *
	 * @return A UUID string of 4 dash, 32 characters, shown in
	 * 8-4-4-4-12 format
	 */
	public static String createUuid(){
		return UUID.randomUUID().toString();
	}

    /**
     * Format a time in milli seconds
     */
    public static String dateFormat(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return formatter.format(milliSeconds);
    }

    /**
     * Get the id of current android device, this can be used as a main ID of a device
     * @return current device's id
     */
    public static String getAndroidId(final Context context){
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex) {
        }

        return androidId;
    }

    /**
     * Get device id of current device
     */
    public static String getDeviceId(final Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        catch (SecurityException ex) {
        }

        return deviceId;
    }

    /**
     * Get the MAC address of current device
     */
    public static String getMacAddress(final Context context) {
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }
        catch (SecurityException ex) {
        }

        return macAddress;
    }

	public static String md5(final String raw){
		String md5String = null;

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(raw.getBytes());
			byte[] messageDigest = md.digest();
			md5String = toHex(messageDigest);
		} catch (Exception ex) {
		}

		return md5String;
	}

    public static String encryptHmacSha256(final String plain, final String encryptionKey) throws NoSuchAlgorithmException, InvalidKeyException {

        Mac hmac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(encryptionKey.getBytes(), "HmacSHA256");
        hmac.init(secretKey);

        final byte[] cipherBytes = hmac.doFinal(plain.getBytes());
        final String cipherStr = toHex(cipherBytes);
        return Base64.encodeToString(cipherStr.getBytes(), Base64.NO_WRAP);
    }

    public static String decryptAES(final String encrypted, final String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        byte[] keyBytes = key.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(keyBytes);
        SecretKeySpec secretKey = new SecretKeySpec(digest, "AES");

        // Instantiate the cipher
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] encryptedBytes = toByte(encrypted);
        byte[] messageBytes = cipher.doFinal(encryptedBytes);

        return new String(messageBytes);
    }

	private static String toHex(final byte[] raw){
		BigInteger bigInt = new BigInteger(1, raw);
		String formatString = "%0" + (raw.length << 1) + "x";
		return String.format(formatString, bigInt);
	}

    private static byte[] toByte(final String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String getTotalMemory() {
        try {
            RandomAccessFile meminfo = new RandomAccessFile("/proc/meminfo", "r");
            String totalMemoryLine = meminfo.readLine();
            meminfo.close();
            return totalMemoryLine;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static String getAvailableMemory(final Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return Formatter.formatFileSize(context, memoryInfo.availMem);
        }
        catch (Exception ex) {
            return null;
        }
    }

}
