package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the account: lookups, the keys and passwords kept per device, and requests to a
 * device. The Handler methods run in the background and answer with what 1 (obj as noted) or
 * what 2 (arg1 = error code).
 */
public interface DeviceProvider<T extends UniDeviceInfo> extends Presenter {

    // lookups

    T getDeviceById(String deviceSn) throws BusinessException;

    /** The device part of a device or channel uuid. */
    T getDeviceByUuid(String uuid) throws BusinessException;

    UniChannelInfo getChannelByUuid(String channelUuid) throws BusinessException;

    List<T> getDeviceList(boolean includeShared, boolean includeOffline);

    /** The device's display name, or the serial when it is not known. */
    String getDeviceName(String deviceSn);

    /** Whether the device list was loaded since login. */
    boolean isDeviceListLoaded() throws BusinessException;

    /** Refreshes one device from the cloud; obj = UniDeviceInfo. */
    void queryDeviceInfo(String deviceSn, boolean fromCloud, Handler handler);

    /** Whether the device can ignore an alarm (accessory gateways). */
    boolean isIgnoreSupported(UniDeviceInfo deviceInfo);

    /** Whether failures show the error code details. */
    boolean isDetailedErrorEnabled() throws BusinessException;

    // keys and passwords kept per device (empty string when none)

    String getDevicePassword(String deviceSn);

    void saveDevicePassword(String deviceSn, String password);

    String getDeviceRecordPassword(String deviceSn);

    String getCloudPassword(String deviceSn);

    void saveCloudPassword(String deviceSn, String password);

    String getCloudRecordPassword(String deviceSn);

    /** The key (e.g. of a picture) stored under a name. */
    String getDeviceKey(String name);

    void saveDeviceKey(String name, String key);

    void updateDeviceKey(String deviceSn, String key);

    void saveCloudKey(String uuid, String key);

    String getEncryptKey(String deviceSn);

    /** Remembers the device code (RTSP user) that worked. */
    void updateDeviceCode(String deviceSn, String code);

    // requests

    /** Checks the RTSP user and (encrypted) password; obj = Boolean. */
    void checkRtspAuth(String deviceUuid, String userName, String password, Handler handler);

    /** obj = Boolean, whether the account may build panoramas on the device. */
    void checkPanoramaAuthority(String deviceSn, Handler handler);

    /** obj = WeatherInfo. */
    void getWeatherInfo(String deviceUuid, String region, Handler handler);

    /** obj = String. */
    void getSpeechRecognition(String deviceUuid, String param, Handler handler);

    /** obj = String, the region of the device. */
    void getDeviceLocation(String deviceUuid, String param, Handler handler);

    /** obj = Boolean. */
    void setAbilitySwitch(String channelUuid, String abilitySwitch, boolean enable, Handler handler);

    /** obj = WifiStateInfo. */
    void requestWifiState(String deviceSn, Handler handler);

    /** obj = Boolean. */
    void setAlarmAudioEnabled(String deviceSn, boolean enable, Handler handler);

    /** Switches an accessory alarm of the gateway; obj = Boolean. */
    void setAccessoryAlarm(String gatewaySn, String apSn, String type, boolean enable, Handler handler);

    /** Adds an accessory of the given type to the gateway; obj = Boolean. */
    void addAp(String gatewaySn, String apSn, String apType, Handler handler);

    // collection points (saved PTZ positions)

    /** obj = ArrayList of CollectionPointInfo. */
    void getCollectionPoints(String deviceSn, int channelIndex, Handler handler);

    void addCollectionPoint(String deviceSn, int channelIndex, CollectionPointInfo point, Handler handler);

    void deleteCollectionPoints(String deviceSn, int channelIndex, ArrayList<String> names, Handler handler);

    void renameCollectionPoint(String deviceSn, int channelIndex, String oldName, String newName, Handler handler);

    /** obj = Boolean. */
    void turnToCollectionPoint(String deviceSn, int channelIndex, String name, Handler handler);

    // alarm settings

    /** obj = MotionRegionInfo. */
    void getMotionRegion(String deviceSn, String channelId, Handler handler);

    MotionRegionInfo getMotionRegion(String deviceSn, String token, int timeout) throws BusinessException;

    boolean setMotionRegion(String deviceSn, String token, int channelId, int level, int timeout) throws BusinessException;

    /** obj = List of PirIntervalInfo. */
    void getPirIntervals(String deviceSn, ArrayList<Integer> channelIds, Handler handler);

    void setPirIntervals(String deviceSn, List<PirIntervalInfo> pirIntervals, Handler handler);

    /** obj = the plan rules of that type. */
    void getPlanRules(String deviceSn, int planType, Handler handler);

    void setPirPlan(String deviceSn, PirPlanInfo planInfo, Handler handler);

    void setLightSchedule(String deviceSn, LightTimeSectionInfo timeSectionInfo, Handler handler);

    /** Binds the device to the user account; no answer. */
    void bindDeviceAccount(String deviceSn, String userAccount);
}
