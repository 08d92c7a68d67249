// Stand-in for the in-app billing result (see IabHelper).
package com.obterex.sdk.payment.googleiab;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        // The sample's text describes the response instead of giving its bare number.
        return "IabResult: " + message + " (" + response + ")";
    }
}
