/*
 * Core-tagged new_user event carrying only the shared user, device, version and install
 * properties. ObterexBi.onNewUser traces it right after a session_start, and traceEvent with the
 * name new_user traces it alone.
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

/**
 * Event when an user registered.
 */
public class BiKpiNewUserEvent extends BiBaseEvent {

    /**
     * This is traced together with session_start by ObterexBi.onNewUser.
     */
    public BiKpiNewUserEvent() {
        super("new_user", EventTag.Core);

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo currentUser = ContextUtils.getCurrentUser();
        // Name and code joined by a dot, so name 1.0 and code 3 give 1.0.3.
        String appVersion = DeviceUtils.getGameVersionName(activity) + "." + DeviceUtils.getGameVersionCode(activity);

        try {
            properties.put("app_version", appVersion);
            // The current user's fields are read without a null check, so a logged-in user is
            // required.
            properties.put("gameserver_id", currentUser.getGameServerId());
            properties.put("os", DeviceUtils.getOsName());
            properties.put("os_version", DeviceUtils.getOsVersion());
            properties.put("ip", ContextUtils.getExternalIp());
            properties.put("lang", DeviceUtils.getLanguage(Locale.getDefault()));
            properties.put("level", currentUser.getLevel());
            properties.put("vip_level", currentUser.getVipLevel());
            // The first-launch timestamp is converted to a string before it is stored.
            properties.put("install_ts", LocalStorageUtils.getFirstLaunchTs() + "");
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
