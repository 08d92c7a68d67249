// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

/**
 * Facebook's ShareOpenGraphAction is an Open Graph value container, not a ShareContent.
 */
public final class ShareOpenGraphAction extends ShareContent {

    ShareOpenGraphAction(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setActionType(String value) {
            values.put("action_type", value);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject value) {
            values.put(key, value);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(this);
        }
    }
}
