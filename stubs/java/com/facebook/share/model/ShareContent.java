// Stand-in for Facebook's share contents (see FacebookSdk): each content keeps what its builder
// was given, by name.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ShareContent {
    public final Map<String, Object> values;

    ShareContent(Map<String, Object> values) {
        this.values = values;
    }

    static class Values {
        final Map<String, Object> values = new LinkedHashMap<>();
    }
}
