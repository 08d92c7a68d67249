// Stand-in for the Facebook SDK, which can't be reached here. A test supplies the Facebook account
// that the user signs in with (LoginManager.signInAs); graph requests, dialogs and shares are
// answered for that account.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;
    private static String applicationId;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static void setApplicationId(String id) {
        // This throws before sdkInitialize, whereas the SDK's setApplicationId just stores the id.
        if (applicationContext == null) {
            throw new FacebookException("sdkInitialize must be called first");
        }
        applicationId = id;
    }
}
