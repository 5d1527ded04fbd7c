package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * An image verification code: the picture (base64 text), the id to answer with and when it
 * expires.
 */
public class UniImageValidCodeInfo implements Serializable {
    private String image;
    private String codeId;
    private long expiredTime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
