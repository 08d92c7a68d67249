package com.obterex.sdk.bi.events;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONException;

/**
 * Event of a session end.
 */
public class BiKpiSessionEndEvent extends BiBaseEvent {

    /**
     * ObterexBi traces this on logout and also on destroy while a session id is set.
     */
    public BiKpiSessionEndEvent() {
        super("session_end", EventTag.Core);

        UserInfo currentUser = ContextUtils.getCurrentUser();

        try {
            // A logged-in user is required; without one, this throws a NullPointerException.
            properties.put("level", currentUser.getLevel());
            properties.put("session_length", ContextUtils.getSessionLength() + "");
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
