package com.mm.android.unifiedapimodule.device;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * getDeviceList returns UniDeviceInfo rather than T, and only the two lookups by id (getDevice and
 * getDeviceById, the same lookup) declare
 * BusinessException.
 */
public interface DeviceCacheProvider<T> extends Presenter {
    void updateDeviceCache(String deviceId, String deviceJson);
    void cacheDevice(String deviceId, String deviceJson);
    List<UniDeviceInfo> getDeviceList(boolean onlyOnline, boolean ignoreMismatch);
    T getDevice(String devid) throws BusinessException;
    T getDeviceById(String id) throws BusinessException;
    /** Whether the device is an accessory gateway (ability "AGW"). */
    boolean isApDevice(UniDeviceInfo uniDeviceInfo);
    boolean hasDevice(String devId);

    /** Stores the user name the device accepted for RTSP (plain or encrypted, as the caller keeps it). */
    void setRtspAuthUserName(String deviceId, String userName);

    /** Stores the password the device accepted for RTSP. */
    void setRtspAuthPassword(String deviceId, String password);
}
