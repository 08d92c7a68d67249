/*
 * Event whose properties are copied key by key from the caller's JSONObject on top of the base
 * device fields, so keys named android_id or device replace those values. The two-argument
 * constructor files the event under the custom tag.
 */
package com.obterex.sdk.bi.events;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom event.
 */
public class BiCustomEvent extends BiBaseEvent {

    public BiCustomEvent(String eventName, EventTag eventTag, JSONObject properties) {
        super(eventName, eventTag);

        Iterator<String> propertyNames = properties.keys();
        while (propertyNames.hasNext()) {
            String name = propertyNames.next();
            try {
                this.properties.put(name, properties.get(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BiCustomEvent(String eventName, JSONObject properties) {
        super(eventName, EventTag.Custom);

        Iterator<String> propertyNames = properties.keys();
        while (propertyNames.hasNext()) {
            String name = propertyNames.next();
            try {
                this.properties.put(name, properties.get(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
