// Stand-in for an in-app billing purchase (see IabHelper). Its signature is the SHA-256 digest of
// its JSON, in Base64, where the Play store would sign it with its key.
package com.obterex.sdk.payment.googleiab;

import android.util.Base64;

import java.security.MessageDigest;

import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;
    private final String signature;

    Purchase(JSONObject json) {
        this.json = json;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes("UTF-8"));
            signature = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() { return json.optString("orderId"); }

    public String getSku() { return json.optString("productId"); }

    public String getDeveloperPayload() { return json.optString("developerPayload"); }

    public String getOriginalJson() { return json.toString(); }

    public String getSignature() { return signature; }
}
