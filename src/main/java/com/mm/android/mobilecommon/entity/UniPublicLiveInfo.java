package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A public live share of a channel: the page address, its token and when it ends.
 */
public class UniPublicLiveInfo implements Serializable {
    private String page;
    private String token;
    private long publicExpire;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getPublicExpire() {
        return publicExpire;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }
}
