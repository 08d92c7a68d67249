/*
 * ObterexSdk.callApi itself sends ErrorUnspecific here when the module method can't be invoked.
 */
package com.obterex.sdk;

import org.json.JSONObject;

/**
 * Answer of an asynchronous call made through ObterexSdk.callApi.
 */
public interface ObterexCallback {
    void onSuccess(JSONObject data);
    void onError(ObterexError error);
}
