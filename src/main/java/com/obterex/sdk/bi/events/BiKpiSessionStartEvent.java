/*
 * Builds the "session_start" analytics event under the Core tag, filling its properties in the
 * constructor from the current activity, the current user, device details, local storage and the
 * BI singleton. Every value is read once, when the event is created, not when it is sent.
 */
package com.obterex.sdk.bi.events;

import android.app.Activity;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

import java.util.Locale;

import org.json.JSONException;

public class BiKpiSessionStartEvent extends BiBaseEvent {
    public BiKpiSessionStartEvent() {
        super("session_start", EventTag.Core);

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo userInfo = ContextUtils.getCurrentUser();

        String versionName = DeviceUtils.getGameVersionName(activity);
        int versionCode = DeviceUtils.getGameVersionCode(activity);

        String appVersion = versionName + "." + versionCode;

        try {
            properties.put("app_version", appVersion);
            properties.put("gameserver_id", userInfo.getGameServerId());
            properties.put("os", DeviceUtils.getOsName());
            properties.put("os_version", DeviceUtils.getOsVersion());
            properties.put("ip", ContextUtils.getExternalIp());
            properties.put("lang", DeviceUtils.getLanguage(Locale.getDefault()));
            properties.put("level", userInfo.getLevel());
            properties.put("vip_level", userInfo.getVipLevel());
            // Concatenating with an empty string stores the first-launch timestamp as text rather
            // than as a number.
            properties.put("install_ts", "" + LocalStorageUtils.getFirstLaunchTs());
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
