package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Accessories (APs) of an accessory gateway and their linkages, addressed by the gateway serial
 * and the accessory serial. The Handler methods answer with what 1 (obj as noted) or what 2
 * (arg1 = error code).
 */
public interface ApProvider extends Presenter {

    // pairing and naming

    /** Adds the accessory to the gateway; obj = Boolean. */
    void addAp(String gatewaySn, String apSn, Handler handler);

    /** The pairing result, or null while it isn't known yet. */
    AddApResult queryAddApResult(String gatewaySn, String apSn, int timeout) throws BusinessException;

    /** Names a newly paired accessory; obj = Boolean. */
    void renameApName(String gatewaySn, String apSn, String name, Handler handler);

    /** obj = Boolean. */
    void modifyApName(String gatewaySn, String apSn, String newName, Handler handler);

    /** Removes the accessory from the gateway; obj = Boolean. */
    void deleteAp(String gatewaySn, String apSn, Handler handler);

    // switches

    /** obj = Boolean, whether the switch of that type (e.g. "accessories") is on. */
    void getAccessoryEnable(String gatewaySn, String apSn, String type, Handler handler);

    /** obj = Boolean. */
    void setAccessoryEnable(String gatewaySn, String apSn, String type, boolean enable, Handler handler);

    /** Switches the alarm of that type on or off; obj = Boolean. */
    void setAlarmSwitch(String deviceSn, String channelId, String type, boolean enable, Handler handler);

    /** Switches an accessory alarm (type e.g. "alarm"); obj = Boolean. */
    void setApAlarm(String gatewaySn, String apSn, String type, boolean enable, Handler handler);

    /** obj = Boolean, whether the alarm switch of that type (e.g. "sound-light") is on. */
    void queryAlarmSwitch(String deviceSn, String channelId, String type, Handler handler);

    // upgrade

    /** obj = UpgradeInfo. */
    void getApUpgradeInfo(String gatewaySn, String apSn, Handler handler);

    /** obj = UpgradeProgressInfo. */
    void getApUpgradeProgress(String gatewaySn, String apSn, Handler handler);

    /** Starts the upgrade of the given type; obj = Boolean. */
    void upgradeDevice(String deviceSn, String deviceId, String type, Handler handler);

    /** obj = UpgradeProgressInfo. */
    void getUpgradeStatus(String deviceSn, String deviceId, Handler handler);

    // linkages

    /** obj = List of LinkageInfo, the cameras the accessory is linked to. */
    void getApLinkageList(String gatewaySn, String apSn, Handler handler);

    /** Links the accessory to a camera; obj = Boolean. */
    void addApLinkage(String gatewaySn, String apUuid, LinkageInfo linkageInfo, Handler handler);

    /** Removes the given linkages; obj = Boolean. */
    void deleteApLinkage(String gatewaySn, String apSn, List<LinkageInfo> linkageInfos, Handler handler);

    /** obj = List of LinkageDeviceInfo, the devices that can be linked (current selection index given). */
    void loadLinkageDevices(List<LinkageInfo> linkageInfos, int currentIndex, Handler handler);
}
