/*
 * Lists the SDK's errors by numeric code, grouped by thousands: 1xxx account, 2xxx config, 3xxx
 * payment, 4xxx Facebook, with -1 as the catch-all. fromCode maps a server code back to its
 * constant. toJsonString renders a constant as a code-and-message object for callers that pass
 * errors on as text.
 */
package com.obterex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Errors reported by the SDK. Each has a numeric code, which for the account errors is also the
 * code that the passport server answers with, and a message for the user.
 */
public enum ObterexError {
    ErrorUnspecific(-1, "Unspecific error"),

    // Account
    FailedToParseAccountResponse(1001, "Failed to parse the account server's response"),
    FailedToConnectToAccountServer(1002, "Failed to connect to the account server"),
    FailedToBindWithSocialID(1003, "Failed to bind with the social account"),
    AccountBoundToOther(1004, "The account is already bound to another account"),
    FacebookAccountBoundToOther(1005, "The Facebook account is already bound to another account"),
    VkAccountBoundToOther(1006, "The VK account is already bound to another account"),
    GooglePlusAccountBoundToOther(1007, "The Google+ account is already bound to another account"),

    // Config
    InvalidConfigRequestData(2001, "Invalid config request data"),
    FailedToParseConfig(2002, "Failed to parse the config"),
    FailedToConnectToConfigServer(2003, "Failed to connect to the config server"),

    // Payment
    InitGoogleIabFailed(3001, "Failed to initialize Google in-app billing"),
    GoogleIabFailedToBuy(3002, "Failed to buy the product"),
    GoogleIabFailedToConsume(3003, "Failed to consume the purchase"),

    // Facebook
    FacebookUserCanceledAction(4001, "The user canceled the Facebook action"),
    FacebookException(4002, "Facebook error"),
    FacebookNotLoggedIn(4003, "Not logged in to Facebook"),
    FacebookGetUserDataFailed(4004, "Failed to get the Facebook user data"),
    FacebookGetFriendsDataFailed(4005, "Failed to get the Facebook friends data");

    /**
     * Codes must stay unique, because fromCode returns the first constant in declaration order
     * whose code matches.
     */
    private final int code;
    private final String errorMsg;

    ObterexError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * Maps a server error code to its error; a code that no error has gives ErrorUnspecific.
     */
    public static ObterexError fromCode(int code) {
        // Linear scan over values(), which returns a new array on every call. For example,
        // fromCode(1004) returns AccountBoundToOther, and fromCode(9999) falls through to
        // ErrorUnspecific.
        for (ObterexError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ErrorUnspecific;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * For GoogleIabFailedToBuy this gives code 3002 with the message "Failed to buy the product".
     * WoloBuyTest compares Lua's answer with this exact string, so changing a message changes what
     * Lua receives.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
