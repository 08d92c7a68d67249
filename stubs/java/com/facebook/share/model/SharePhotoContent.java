// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

    SharePhotoContent(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder addPhoto(SharePhoto value) {
            // Facebook's addPhoto appends to a list of photos; here each photo goes under the one
            // key photo.
            values.put("photo", value);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
