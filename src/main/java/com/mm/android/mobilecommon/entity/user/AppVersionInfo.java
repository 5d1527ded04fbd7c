/*
 * Serializable description of an app release offered to the user, with plain accessors for its
 * version, package address, change notes and forced flag.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * A newer version of the app: where to download it and what changed.
 */
public class AppVersionInfo implements Serializable {
    private String version;
    private String apkUrl;
    private String updateInfo;
    /**
     * Reads false until set; no other field here depends on it.
     */
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
