// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

/**
 * Facebook's ShareOpenGraphObject is an Open Graph value container, not a ShareContent.
 */
public final class ShareOpenGraphObject extends ShareContent {

    ShareOpenGraphObject(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(this);
        }
    }
}
