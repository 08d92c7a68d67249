// Stand-in for Facebook's share API (see FacebookSdk): the content is posted to the signed-in
// account's feed, which the stand-in keeps.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    /** Every content posted, in order. */
    public static final List<ShareContent> posted = new ArrayList<>();

    private final ShareContent content;

    public ShareApi(ShareContent content) {
        this.content = content;
    }

    public void share(FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Not logged in"));
            return;
        }
        posted.add(content);
        // Post ids are the user id plus the running count of posts, for example 9001_3, rather
        // than ids issued by Facebook.
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + posted.size()));
    }
}
