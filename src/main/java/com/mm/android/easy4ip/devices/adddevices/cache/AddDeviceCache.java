/*
 * Holds one process-wide set of values for the add-device flow, so each step screen reads the same
 * device info, gateway and flags. instance() creates it lazily with double-checked locking on a
 * volatile field. clearCache drops it so the next instance() call starts empty.
 */
package com.mm.android.easy4ip.devices.adddevices.cache;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;

import java.io.Serializable;

public class AddDeviceCache implements Serializable {
    private static volatile AddDeviceCache mInstance = null;
    private Device mAccessoryGateway;
    private String mDeviceDT;//设备dt
    private AddDeviceInfo mAddDeviceInfo;
    /**
     * Stored as given and defaults to 0; this class gives its values no meaning.
     */
    private int mIsNeedCode;
    private boolean mIsWifiOfflineConfiguration = false;
    private boolean mIsSoftAPConfig = false;//是否是softap配置

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. volatile makes the finished object visible to other threads.
     */
    public static AddDeviceCache instance() {
        if (mInstance == null) {
            synchronized (AddDeviceCache.class) {
                if (mInstance == null) {
                    mInstance = new AddDeviceCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Leaves the current object's fields alone. Callers still holding it keep the old values,
     * while later instance() calls get a fresh cache.
     */
    public void clearCache() {
        mInstance = null;
    }

    /**
     * Never returns null: an empty AddDeviceInfo is created on first use, even after
     * setDeviceInfo(null).
     */
    public AddDeviceInfo getDeviceInfo() {
        if (mAddDeviceInfo == null) {
            mAddDeviceInfo = new AddDeviceInfo();
        }
        return mAddDeviceInfo;
    }

    public void setDeviceInfo(AddDeviceInfo deviceInfo) {
        mAddDeviceInfo = deviceInfo;
    }

    public void setIsNeedCode(int isNeedCode) {
        this.mIsNeedCode = isNeedCode;
    }

    public int getIsNeedCode() {
        return mIsNeedCode;
    }

    public void setDeviceDT(String dt) {
        mDeviceDT = dt;
    }

    public String getDeviceDT() {
        return mDeviceDT;
    }

    public void setAccessoryGateway(Device accessoryGateway) {
        this.mAccessoryGateway = accessoryGateway;
    }

    public Device getAccessoryGateway() {
        return mAccessoryGateway;
    }

    public void setIsWifiOfflineConfiguration(boolean isWifiOfflineConfiguration) {
        this.mIsWifiOfflineConfiguration = isWifiOfflineConfiguration;
    }

    public boolean getIsWifiOfflineConfiguration() {
        return mIsWifiOfflineConfiguration;
    }

    public boolean isSoftAPConfig() {
        return mIsSoftAPConfig;
    }

    public void setIsSoftAPConfig(boolean isSoftAPConfig) {
        this.mIsSoftAPConfig = isSoftAPConfig;
    }
}
