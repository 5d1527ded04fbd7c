/*
 * Serializable holder for one device's firmware details: serial number, current software version
 * and build time, status, and an offered upgrade's version, build time, description and URL, plus
 * a channel id. Build times are passed in as strings and parsed with BUILD_FORMAT, so the build
 * setters take strings while the getters return Date values.
 */
package com.mm.android.logic.params;

import com.mm.android.logic.utility.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class DeviceVersion implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Pattern that both build setters pass to TimeUtils.parseDate.
     */
    public static final String BUILD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String  mDeviceSN;
    private String  mSWVersion;
    private Date    mSoftBuild;
    private String  mStatues;
    private String  mUpgradeVersion;
    private Date    mUpgradeBuild;
    private String  mUpgradeDescription;
    private String  mUpgradeUrl;
    /**
     * Stays -1 until setChannelId is called.
     */
    private int     channelId       = -1;

    /**
     * @return the channelId
     */
    public int getChannelId() {
        return channelId;
    }

    public String getDeviceSN() {
        return mDeviceSN;
    }

    public String getSWVersion() {
        return mSWVersion;
    }

    public Date getSoftBuild() {
        return mSoftBuild;
    }

    public String getStatues() {
        return mStatues;
    }

    public Date getUpgradeBuild() {
        return mUpgradeBuild;
    }

    public String getUpgradeDescription() {
        return mUpgradeDescription;
    }

    public String getUpgradeUrl() {
        return mUpgradeUrl;
    }

    public String getUpgradeVersion() {
        return mUpgradeVersion;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDeviceSN(String m_DeviceSN) {
        this.mDeviceSN = m_DeviceSN;
    }

    /**
     * Writes the same field as setSWVersion, so whichever of the two is called last sets the
     * value.
     */
    public void setSEVersion(String m_SWVersion) {
        this.mSWVersion = m_SWVersion;
    }

    public void setSWVersion(String sWVersion) {
        mSWVersion = sWVersion;
    }

    /**
     * Stores the parsed Date rather than the string, and getSoftBuild returns that parsed result.
     */
    public void setSoftBuild(String softBuild) {
        mSoftBuild = TimeUtils.parseDate(softBuild, DeviceVersion.BUILD_FORMAT);
    }

    public void setStatues(String statues) {
        mStatues = statues;
    }

    /**
     * Parsed the same way as setSoftBuild, with the shared pattern.
     */
    public void setUpgradeBuild(String upgradeBuild) {
        mUpgradeBuild = TimeUtils.parseDate(upgradeBuild, DeviceVersion.BUILD_FORMAT);
    }

    public void setUpgradeDescription(String upgradeDescription) {
        mUpgradeDescription = upgradeDescription;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        mUpgradeUrl = upgradeUrl;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        mUpgradeVersion = upgradeVersion;
    }
}
