// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    ShareVideoContent(Values builder) {
        // Shares the builder's map; Facebook copies at build.
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setVideo(ShareVideo value) {
            values.put("video", value);
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
