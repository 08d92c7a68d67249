// Stand-in for Facebook's login (see FacebookSdk). A login signs in the account that a test
// supplied with signInAs, granting the permissions asked for but those the test has the user
// decline; with no account supplied, the user cancels.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager {
    private static final long TOKEN_LIFE_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private JSONObject profile;
    private JSONArray friends;
    private final Set<String> declined = new HashSet<>();

    public static LoginManager getInstance() {
        return instance;
    }

    /** The account that the user signs in with next; null makes the user cancel. */
    public void signInAs(JSONObject profile, JSONArray friends) {
        this.profile = profile;
        this.friends = friends;
        declined.clear();
    }

    /** Permissions that the user declines from now on, until the next signInAs. */
    public void decline(String... permissions) {
        declined.addAll(Arrays.asList(permissions));
    }

    /**
     * callbackManager is ignored: logIn answers the callback directly instead of going through
     * CallbackManager.onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    /**
     * This answers at once with no login screen, so a callback must already be registered.
     * Permissions already held by the same user's current token are carried into the new token.
     */
    private void logIn(Collection<String> permissions) {
        if (profile == null) {
            callback.onCancel();
            return;
        }
        Set<String> granted = new HashSet<>(permissions);
        granted.removeAll(declined);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && current.getUserId().equals(profile.optString("id"))) {
            granted.addAll(current.getPermissions());
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), profile, friends, granted,
                new Date(System.currentTimeMillis() + TOKEN_LIFE_MILLIS));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
