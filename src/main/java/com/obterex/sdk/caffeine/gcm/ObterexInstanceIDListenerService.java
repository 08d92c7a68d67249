/*
 * Runs token registration again when the instance ID token is refreshed, but only after
 * ObterexGcmHelper has initialized. The service then uses the sender id that was handed over at
 * login.
 */
package com.obterex.sdk.caffeine.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ObterexInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        if (ObterexGcmHelper.getInstance().isHelperInitialized()) {
            Intent intent = new Intent(this, ObterexRegisterIntentService.class);
            startService(intent);
        }
    }
}
