// Stand-in for a Facebook login result (see FacebookSdk).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Only the token is kept; the SDK's result also carries the recently granted and denied
     * permissions.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
