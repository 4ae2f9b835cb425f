/*
 * Holds a member's name and password on top of UserInfo, plus string constants naming the account
 * kinds.
 */
package com.lannorio.sdk.base.entity;

public class MemberBaseInfo extends UserInfo {
    public String memberName;
    public String password;
    public static final String USER_NONE = "auto";
    public static final String USER_OASIS = "oas";
    public static final String USER_FACEBOOK = "facebook";
    public static final String USER_GOOGLE = "google";

}
