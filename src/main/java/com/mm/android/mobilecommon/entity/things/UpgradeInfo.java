/*
 * Serializable record of a device's firmware upgrade offer, filled and read through plain setters
 * and getters; it holds no logic, so comparing versions or acting on status is left to its
 * callers.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * Firmware of a device: current and newest version, status (1 = upgrade available), where
 * to get it and what it changes.
 */
public class UpgradeInfo implements Serializable {
    /**
     * An int that reads 0 until set; nothing here ties it to whether currentVersion and
     * upgradeVersion differ.
     */
    private int status;
    private String currentVersion;
    private String upgradeVersion;
    /**
     * Kept as a plain string; it is not parsed or checked here.
     */
    private String upgradeUrl;
    private String upgradeDescription;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }
}
