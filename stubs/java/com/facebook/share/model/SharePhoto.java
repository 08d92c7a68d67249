// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Facebook's SharePhoto is a ShareMedia, not a ShareContent.
 */
public final class SharePhoto extends ShareContent {

    SharePhoto(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setBitmap(Bitmap value) {
            values.put("bitmap", value);
            return this;
        }

        public Builder setCaption(String value) {
            values.put("caption", value);
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
