/*
 * Serializable snapshot of an upgrade in progress: a textual status and a whole-number percent,
 * each set and read directly.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * How far a running firmware upgrade has come.
 */
public class UpgradeProgressInfo implements Serializable {
    private String upgradeStatus;
    /**
     * Reads 0 until set; no range is enforced here.
     */
    private int upgradePercent;

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradePercent() {
        return upgradePercent;
    }

    public void setUpgradePercent(int upgradePercent) {
        this.upgradePercent = upgradePercent;
    }
}
