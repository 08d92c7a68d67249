// Stand-in for Facebook's game request dialog (see FacebookSdk): the user sends the request at
// once, and it gets a new id.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.concurrent.atomic.AtomicLong;

public class GameRequestDialog {
    private static final AtomicLong lastRequestId = new AtomicLong(System.currentTimeMillis());

    private FacebookCallback<Result> callback;

    public static class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * Facebook's dialog answers later through the CallbackManager; here the callback runs inside
     * show and the content is ignored.
     */
    public void show(GameRequestContent content) {
        if (AccessToken.getCurrentAccessToken() == null) {
            callback.onError(new FacebookException("Not logged in"));
        } else {
            callback.onSuccess(new Result(String.valueOf(lastRequestId.incrementAndGet())));
        }
    }
}
