/*
 * Enumerates sign-in account types, each tied to a Group whose api string is sent as the request
 * "method", and to a platform prefix used to build social platform ids. Non-social types use "fp".
 * fromString maps names and short codes back to constants.
 */
package com.obterex.sdk.account;

public enum ObterexAccountType {

    Express(Group.Express),
    Email(Group.Email),
    Mobile(Group.Mobile),

    Facebook(Group.Social, "fb"),
    VK(Group.Social, "vk"),
    WeChat(Group.Social, "wx"),
    GooglePlus(Group.Social, "gp");

    /**
     * The four social constants share the single api string "login_with_sns".
     */
    public enum Group {
        Express("express_signin"),
        Email("signin"),
        Mobile("todo"),
        Social("login_with_sns");

        private final String api;

        Group(String api) {
            this.api = api;
        }
    }

    private final Group group;
    private final String platform;

    /**
     * Non-social types get the fixed platform "fp".
     */
    private ObterexAccountType(Group group) {
        this.group = group;
        this.platform = "fp";
    }

    private ObterexAccountType(Group group, String platform) {
        this.group = group;
        this.platform = platform;
    }

    public Group getGroup() {
        return group;
    }

    public String getApi() {
        return group.api;
    }

    public String getSocialType() {
        // Returns the enum name, such as "Facebook", for social types, and null for all others.
        return (group.equals(Group.Social)) ? this.name() : null;
    }

    public String getSocialPlatform() {
        return platform;
    }


    /**
     * Matching ignores case. "fb" and "facebook" both give Facebook, VK accepts only "vk", and
     * null or unknown text returns null.
     */
    public static ObterexAccountType fromString(String text) {
        ObterexAccountType accountType = null;
        if (text != null) {
            switch (text.toLowerCase()) {
                case "express":
                    accountType = Express;
                    break;
                case "email":
                    accountType = Email;
                    break;
                case "mobile":
                    accountType = Mobile;
                    break;
                case "facebook":
                case "fb":
                    accountType = Facebook;
                    break;
                case "vk":
                    accountType = VK;
                    break;
                case "wechat":
                case "wx":
                    accountType = WeChat;
                    break;
                case "googleplus":
                case "gp":
                    accountType = GooglePlus;
                    break;
            }
        }
        return accountType;
    }
}
