/*
 * Base for all BI events. The constructor captures the common attributes (event name, app tag,
 * data version, millisecond timestamp, session and user ids) and seeds properties with device
 * fields, and subclasses add more properties on top. trace() hands the event to ObterexBi for
 * queuing, and toString nests properties inside attributes to produce the single JSON line the
 * queue stores and sends.
 */
package com.obterex.sdk.bi.events;

import android.app.Activity;
import android.util.Log;

import com.obterex.sdk.bi.BiEventQueue;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common fields in all BI events.
 */
public class BiBaseEvent {

    private static final String LOG_TAG = BiBaseEvent.class.getSimpleName();

    protected String eventName;

    protected EventTag eventTag;

    // Event attributes
    protected JSONObject attributes;

    // Event properties
    protected JSONObject properties;

    public BiBaseEvent(String eventName, EventTag eventTag) {
        this.eventName = eventName;
        this.eventTag = eventTag;

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo currentUser = ContextUtils.getCurrentUser();
        // With no logged-in user, uid is null, and org.json's put with a null value leaves the
        // user_id key out.
        String uid = (currentUser == null) ? null : currentUser.getUid();

        attributes = new JSONObject();
        properties = new JSONObject();
        try {
            attributes.put("event", eventName);
            attributes.put("app_id", BiEventQueue.getAppTag());
            attributes.put("data_version", BiEventQueue.getDataVersion());
            // Milliseconds here, while flush signs requests with seconds.
            attributes.put("ts", System.currentTimeMillis() + "");
            attributes.put("session_id", ContextUtils.getSessionId());
            attributes.put("user_id", uid);

            properties.put("android_id", DeviceUtils.getAndroidId(activity));
            properties.put("device", DeviceUtils.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trace() {
        Log.i(LOG_TAG, "Trace event: " + eventName);
        ObterexBi.getInstance().traceEvent(this);
    }

    public EventTag getEventTag() {
        return eventTag;
    }

    @Override
    public String toString() {
        String eventString = "";
        try {
            // Mutates attributes, so repeated calls overwrite the same key; a JSONException yields
            // the empty string.
            attributes.put("properties", properties);
            eventString = attributes.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventString;
    }
}
