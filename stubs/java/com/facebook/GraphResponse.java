// Stand-in for a Facebook graph response (see FacebookSdk).
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /**
     * This returns a FacebookException, where the SDK's GraphResponse returns a
     * FacebookRequestError.
     */
    public FacebookException getError() {
        return error;
    }
}
