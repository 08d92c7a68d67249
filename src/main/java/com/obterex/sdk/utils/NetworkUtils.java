/*
 * Creates one shared Volley queue lazily on the first add and reuses it for every later request.
 */
package com.obterex.sdk.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made on first use.
 */
public class NetworkUtils {
    private static RequestQueue requestQueue;

    public static synchronized void add(Request request) {
        if (requestQueue == null) {
            // Needs a current activity on first use; only its application context is kept.
            requestQueue = Volley.newRequestQueue(ContextUtils.getCurrentActivity().getApplicationContext());
        }
        requestQueue.add(request);
    }
}
