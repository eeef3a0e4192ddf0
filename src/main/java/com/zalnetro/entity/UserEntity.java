/*
 * Holds profile fields behind getters only, with no setters. isReal reads false and the strings
 * read null when the response leaves them out.
 */
package com.zalnetro.entity;

/**
 * User profile as AccountManager.updateUser caches it.
 */
public class UserEntity {
    private String nickname;
    private String avatar;
    private String phone;
    private boolean isReal;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isIsReal() {
        return isReal;
    }
}
