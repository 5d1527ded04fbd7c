package com.mm.android.unifiedapimodule.device;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * getDeviceList returns UniDeviceInfo rather than T, and only the two lookups by id declare
 * BusinessException.
 */
public interface DeviceCacheProvider<T> extends Presenter {
    void updateDeviceCache(String vendor, String devid);
    void cacheDevice(String vendor, String devid);
    List<UniDeviceInfo> getDeviceList(boolean onlyOnline, boolean ignoreMismatch);
    T findDevice(String devid) throws BusinessException;
    T getDeviceById(String id) throws BusinessException;
    boolean containsDevice(UniDeviceInfo uniDeviceInfo);
    boolean hasDevice(String devId);
}
