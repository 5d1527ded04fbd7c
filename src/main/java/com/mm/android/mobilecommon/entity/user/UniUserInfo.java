/*
 * Serializable profile of the signed-in user, filled field by field through setters, so every
 * reference field may be null and the numeric ones read 0 until set. Besides contact and country
 * data it carries the session id and token, and an optional nested avatar record whose address
 * getHeadIconUrl reads without the caller having to null-check the record.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * The signed-in user's profile: ids, contact, country, avatar and linked third-party accounts.
 * userType is 0 for a plain account, 1 with a Facebook link and 2 with a Weixin link.
 */
public class UniUserInfo implements Serializable {
    private long userId;
    private String username;
    private String nickName;
    private String phone;
    private String email;
    private String country;
    private String preCountry;
    private String entryUrl;
    /**
     * The session id and token are stored as given and are not checked or cleared anywhere in this
     * class.
     */
    private String sessionId;
    private String token;
    /**
     * Plain int with no check against the three values named above; a value outside 0 to 2 is
     * stored as given.
     */
    private int userType;
    private String weixinName;
    private String facebookName;
    private UserIcon userIcon;

    /**
     * The avatar: its address and the MD5 of the current and the previous picture.
     */
    public static class UserIcon implements Serializable {
        /**
         * Public fields with no accessors, so callers read and write them directly and any of them
         * may be null.
         */
        public String avatarUrl;
        public String avatarMD5;
        /**
         * Nothing in this class compares it with avatarMD5; both are plain strings.
         */
        public String lastMD5;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPreCountry() {
        return preCountry;
    }

    public void setPreCountry(String preCountry) {
        this.preCountry = preCountry;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public UserIcon getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(UserIcon userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * The avatar's address, or null without an avatar.
     */
    public String getHeadIconUrl() {
        // Returns null both when no icon record is set and when the record's avatarUrl is itself
        // null, so a null result does not tell the two apart.
        return userIcon == null ? null : userIcon.avatarUrl;
    }
}
