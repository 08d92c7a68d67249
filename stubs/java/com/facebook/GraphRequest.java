// Stand-in for a Facebook graph request (see FacebookSdk): "me" answers the token's profile, and
// "my friends" its friends when user_friends was granted; the answer comes later on the main
// thread, as from the network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback,
                         GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /**
     * The parameters are kept but never read, so a fields parameter is ignored and the whole
     * profile is answered, unlike the graph API.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This answers from the token on the main looper instead of the network, and it returns
     * nothing, where the SDK returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookException error = null;
                if (accessToken == null || accessToken.isExpired()) {
                    error = new FacebookException("Invalid access token");
                } else if (arrayCallback != null && !accessToken.getPermissions().contains("user_friends")) {
                    error = new FacebookException("user_friends not granted");
                }
                GraphResponse response = new GraphResponse(error);
                if (objectCallback != null) {
                    objectCallback.onCompleted(error == null ? accessToken.getProfile() : null, response);
                } else {
                    arrayCallback.onCompleted(error == null ? accessToken.getFriends() : null, response);
                }
            }
        });
    }
}
