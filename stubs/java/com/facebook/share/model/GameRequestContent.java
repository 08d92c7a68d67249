// Stand-in for a Facebook share content (see ShareContent).
package com.facebook.share.model;

/**
 * This extends ShareContent to reuse its value map, while the SDK's GameRequestContent is not a
 * ShareContent.
 */
public final class GameRequestContent extends ShareContent {

    GameRequestContent(Values builder) {
        super(builder.values);
    }

    public static class Builder extends Values {
        public Builder setMessage(String value) {
            values.put("message", value);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
