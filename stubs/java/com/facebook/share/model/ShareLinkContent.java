// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    ShareLinkContent(Values builder) {
        // Shares the builder's map, so later setter calls change built content; Facebook copies
        // values at build.
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setContentTitle(String value) {
            values.put("title", value);
            return this;
        }

        public Builder setContentDescription(String value) {
            values.put("description", value);
            return this;
        }

        public Builder setContentUrl(Uri value) {
            values.put("url", value);
            return this;
        }

        public Builder setImageUrl(Uri value) {
            values.put("image", value);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
