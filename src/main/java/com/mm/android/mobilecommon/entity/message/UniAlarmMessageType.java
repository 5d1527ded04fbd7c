/*
 * Names the kinds of alarm and event messages, in blank-line separated groups. Spelling and case
 * belong to each constant: valueOf("upgradeSuccess") and valueOf("UpgradeSuccess") give two
 * different constants, and valueOf with a name matching none throws IllegalArgumentException.
 */
package com.mm.android.mobilecommon.entity.message;

public enum UniAlarmMessageType {
    alarmLocal, alarmPIR, MobileDetect, videoMotion, human, sensorAbnormal, lowPower, moveAlarm,
    noMoveAlarm, noZigbeeAir, remoteControl, crossLineDetection, videoBlind, callBellEvent, callEvent, callNoAnswered,
    electricity, netArp, netAbort, netMonitorAbort, videoCall, magnetomerAlarm, objectMoved, urgencyAlarm,
    wireLessDevLowPower, openDoorAbnormal, beOpenedDoor, pressTheDoor, smokeAlarm, waterAlarm, faultAlarm, checkAlarm, soundLightAlarm,
    UpgradeSuccess, UpgradeDownloadFail, UpgradePackageError, UpgradeInternalError, unknownAlarm,

    online, offline, onlineNotify, offlineNotify, cloudStorageStrategyExpire, systemMessage,
    findNewBoxZb, boxZbOnline, boxZbOffline, boxZbGwChange, boxZbAdd, boxZbEgAlarm, friendAddRequest,
    friendAddResult, userPasswordModified, bindDevice, unbindDevice, deviceShare, deviceAuthorize,
    shareStrategyDueExpire, shareStrategyAlreadyExpire, shareStrategyNumLessDueClear,
    shareStrategyExpireAlreadyClear, apUpgradeSuccess, apUpgradeFail,
    transferDeviceNotifyFriend, transferDeviceSucccess, message, applyUnbindDevice,

    storageEmpty, storageNormal, storageReboot, storageAbnormal, storageRecovering, recoverStart,
    storageRecoverFail, storageRecoverOk, upgradeStart, upgradeRestart, upgradeFail, upgradeSuccess,
    accessUpgradeStart, accessUpgradeRestart, accessUpgradeFail, accessUpgradeSuccess,

    searchLightOff, searchLightOn, whiteLightOn, whiteLightOff,
    Light, Strobe, Off, sirenOn, aiPerArea, CrossRegionDetection,
    /**
     * Adding new constants after the last one keeps every earlier ordinal unchanged; inserting one
     * in the middle shifts the ordinal of each constant after it.
     */
    sirenOff
}
