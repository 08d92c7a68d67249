// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Facebook's ShareVideo is a ShareMedia, not a ShareContent.
 */
public final class ShareVideo extends ShareContent {

    ShareVideo(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setLocalUrl(Uri value) {
            values.put("url", value);
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
