/*
 * Serializable holder for the three text fields a device reports about its firmware, with plain
 * accessors and no checks.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * Upgrade state a device reports: version, status (idle, upgrading...) and percent.
 */
public class VersionStatus implements Serializable {
    private String version;
    private String status;
    /**
     * Held as a string, not a number, so a caller must parse it before doing arithmetic with it.
     */
    private String percent;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
