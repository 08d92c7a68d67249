// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent {

    ShareOpenGraphContent(Values builder) {
        // Keeps the builder's live map; Facebook copies values at build.
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setPreviewPropertyName(String value) {
            values.put("preview", value);
            return this;
        }

        public Builder setAction(ShareOpenGraphAction value) {
            values.put("action", value);
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(this);
        }
    }
}
