package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Most setters report back through the Handler. bindDeviceAccount and unbindDevice take none, so
 * their outcome is not passed back per call.
 */
public interface DeviceProvider<T extends UniDeviceInfo> extends Presenter {
    void setDeviceStream(String devSn, int streamType,String vendor, Handler handler);
    void setDeviceName(String devSn, String deviceName, Handler handler);
    void bindDeviceAccount(String devSn, String devUser);
    void setDeviceVolume(String devSn, int volume, Handler handler);
    void setPirPlan(String devSn, PirPlanInfo planInfo, Handler handler);
    void setCollectionPoint(String devSn, int pos, CollectionPointInfo collectionPointInfo, Handler handler);
    void setDeviceTags(String devSn, int deviceType,ArrayList<String> tags, Handler handler);
    void setDeviceGroup(String deviceId, String ajson, Handler handler);
    void unbindDevice(String devSn, String devUser);
    void setDeviceLock(String devSn, boolean lockFlag, Handler handler);
    void setDeviceTimeZone(String devSn, int savingEnable, String savingEndTime, String savingStartTime, Handler handler);
    void setDeviceAutoUpdate(String devSn,String autoUpdateByWifiInterval,boolean warningAutoReboot, Handler handler);
    void setDevicePassword(String devSn, String oldPassword, String newPassword, Handler handler);
    void setPirIntervals(String devSn, List<PirIntervalInfo> pirIntervals, Handler handler);
    void setDeviceAddress(String devSn, String devName, Handler handler);
    void setDeviceLed(String devSn, boolean led, Handler handler);
    /**
     * final on the parameters of an abstract method is not part of the signature and does not bind
     * implementations.
     */
    void setDeviceBrightness(String devSn, final int brightness, final Handler handler);
    void rebootDevice(String deviceId, Handler handler);
    void setLightSchedule(String deviceId, LightTimeSectionInfo timeSectionInfo, Handler handler);
    /**
     * Serial and model are returned directly rather than through a Handler.
     */
    String getDeviceSerial(String devid);
    String getDeviceModel(String devid);
    /**
     * Takes no device argument and declares the checked BusinessException.
     */
    boolean isDeviceOnline() throws BusinessException;
    void setDeviceOwner(String devSn, String deviceOwnerId, Handler handler);
    void setDeviceChannels(String devSn, ArrayList<Integer> channels, Handler handler);
    /**
     * The parameter is named devSn but is a whole UniDeviceInfo.
     */
    boolean isDeviceSupported(UniDeviceInfo devSn);
    void resetDevice( String devSn, Handler handler);
}
