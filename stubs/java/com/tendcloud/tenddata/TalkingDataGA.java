// Stand-in for the TalkingData game analytics SDK: it records every call it gets, in order, instead
// of sending it.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    /** Each call as its name followed by its arguments. */
    public static final List<List<Object>> calls = new ArrayList<>();

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void init(Context context, String appId, String channelId) {
        record("init", appId, channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("onEvent", eventId, eventData);
    }
}
