/*
 * Links each account kind to a Group, whose api string getApi returns, and to a short platform
 * code. fromString turns a case-insensitive code or full name into a kind, and fromObterexType
 * turns a kind back into a string for only six of the kinds.
 */
package com.obterex.sdk.account;

public enum ObterexAccountType {
    /**
     * These three use the one-argument constructor, so getSocialPlatform returns "fp" for each.
     */
    Express(Group.Express), Email(Group.Email), Mobile(Group.Mobile),
    Facebook(Group.Social, "fb"),
    Naver(Group.Social, "naver"),
    VK(Group.Social, "vk"),
    WeChat(Group.Social, "wx"),
    Google(Group.Social, "google"),
    Twitter(Group.Social, "twitter"),
    Cache(Group.Cache, "cache");

    public enum Group {
        Express("express_signin"),
        Email("signin"),
        Mobile("todo"),
        Social("login_with_sns"),
        /**
         * Cache has the same api value as Social, but getSocialType still returns null for it
         * because it is in its own group.
         */
        Cache("login_with_sns");

        private final String api;

        Group(String api) {
            this.api = api;
        }
    }

    private final Group group;
    private final String platform;

    ObterexAccountType(Group group) {
        this.group = group;
        this.platform = "fp";
    }

    ObterexAccountType(Group group, String platform) {
        this.group = group;
        this.platform = platform;
    }

    public Group getGroup() {
        return group;
    }

    public String getApi() {
        return group.api;
    }

    /**
     * Returns the constant name, e.g. "Facebook" rather than "fb", and only for the Social group.
     */
    public String getSocialType() {
        if (group.equals(Group.Social)) {
            return name();
        }
        return null;
    }

    public String getSocialPlatform() {
        return platform;
    }

    public static ObterexAccountType fromString(String platform) {
        if (platform == null) {
            return null;
        }

        // Facebook and WeChat take either their short code or their full name, so "FaceBook"
        // lowercases to "facebook" and returns Facebook. Null and unknown text return null rather
        // than throwing.
        switch (platform.toLowerCase()) {
            case "express":
                return Express;
            case "email":
                return Email;
            case "mobile":
                return Mobile;
            case "fb":
            case "facebook":
                return Facebook;
            case "naver":
                return Naver;
            case "vk":
                return VK;
            case "wx":
            case "wechat":
                return WeChat;
            case "google":
                return Google;
            case "twitter":
                return Twitter;
            case "cache":
                return Cache;
            default:
                return null;
        }
    }

    /**
     * Mobile, VK, WeChat and Cache reach the default branch and give null, so fromString of this
     * result does not return every kind.
     */
    public static String fromObterexType(ObterexAccountType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Express:
                return Express.name().toLowerCase();
            case Email:
                return Email.name().toLowerCase();
            case Naver:
                return Naver.getSocialPlatform();
            case Google:
                return Google.getSocialPlatform();
            case Twitter:
                return Twitter.getSocialPlatform();
            case Facebook:
                return Facebook.getSocialPlatform();
            default:
                return null;
        }
    }
}
