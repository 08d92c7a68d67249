// Stand-in for the Facebook SDK's access token (see FacebookSdk). It carries the signed-in
// account's profile and friends, which the graph requests answer with.
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final JSONObject profile;
    private final JSONArray friends;
    private final Set<String> permissions;
    private final Date expires;

    /**
     * The SDK's token takes application and user ids and no profile. Here the user id is read from
     * the profile's "id", and the friends are kept for graph requests.
     */
    public AccessToken(String token, JSONObject profile, JSONArray friends, Set<String> permissions, Date expires) {
        this.token = token;
        this.profile = profile;
        this.friends = friends;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return profile.optString("id");
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    JSONObject getProfile() {
        return profile;
    }

    JSONArray getFriends() {
        return friends;
    }
}
