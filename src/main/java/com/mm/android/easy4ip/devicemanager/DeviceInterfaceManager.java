/*
 * Routes device configuration requests to one DeviceService backend and delivers each result to
 * the caller's subscriber or callback. A constructor fixes the backend once and records the choice
 * in deviceType: DeviceApiImpl when the type is PAAS_TYPE or CommonHelper.isPlatformTwo accepts
 * the device, SdkDeviceService otherwise. Most methods subscribe to the backend's Observable on a
 * new thread and deliver results on the Android main thread. getChannelStates and getMotionRegion
 * hand scheduling to RxSchedulers.subscribeObservableOnPool instead, and getMotionRegion reads
 * through a MotionRegionRepository rather than the backend. Each call subscribes at once, and this
 * class keeps no results between calls.
 */
package com.mm.android.easy4ip.devicemanager;

import android.util.SparseArray;

import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.motion.MotionRegionRepository;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.DeviceHolder;
import com.mm.android.easy4ip.devicemanager.model.MotionDetectHolder;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devicemanager.model.SparseFlagHolder;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceService;
import com.mm.android.easy4ip.devicemanager.remote.SdkDeviceService;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class DeviceInterfaceManager {
    /**
     * Starts as SDK_TYPE and becomes PAAS_TYPE only where a constructor picks DeviceApiImpl, so it
     * always matches the backend held in service.
     */
    private DeviceType deviceType = DeviceType.SDK_TYPE;

    public enum DeviceType {
        SDK_TYPE,//由sdk实现的接口
        PAAS_TYPE//由paas实现的接口
    }

    /**
     * Set by the constructor and never reassigned; every forwarding method except getMotionRegion
     * goes through it.
     */
    private DeviceService service;

    public DeviceInterfaceManager() {
        service = new DeviceApiImpl();
        deviceType = DeviceType.PAAS_TYPE;
    }

    /**
     * Any type other than PAAS_TYPE, including null, selects SdkDeviceService and leaves
     * deviceType at SDK_TYPE.
     */
    public DeviceInterfaceManager(DeviceType type) {
        this.service
                = (type == DeviceType.PAAS_TYPE) ? new DeviceApiImpl() : new SdkDeviceService();
        if (type == DeviceType.PAAS_TYPE) {
            deviceType = DeviceType.PAAS_TYPE;
        }
    }

    /**
     * The device decides the backend: the PaaS implementation if CommonHelper.isPlatformTwo
     * reports true, the SDK one otherwise.
     */
    public DeviceInterfaceManager(Device device) {
        if (CommonHelper.isPlatformTwo(device)) {
            service = new DeviceApiImpl();
            deviceType = DeviceType.PAAS_TYPE;
        } else {
            service = new SdkDeviceService();
        }
    }

    //===========rxjava方式==========================

    public void queryPirConfig(Device device, int channel, rx.Subscriber<SparseFlagHolder> subscriber) {
        // Pattern shared by most methods here: subscribeOn(newThread) runs the backend's subscribe
        // work on a thread made for this subscription, and observeOn(mainThread) moves each
        // emission to the Android main thread, so subscribers may update UI directly.
        service.getPirConfig(device, channel)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getTimeZone(String thingId, rx.Subscriber<DeviceHolder> subscriber) {
        // From the SDK backend the DeviceHolder always carries the result code, and carries parsed
        // device time settings only when that code is 20000.
        service.getTimeZone(thingId)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void getMotionInfo(Device device, int channel, rx.Subscriber subscriber) {
        // The channel travels as a decimal string, e.g. 3 becomes "3", which SdkDeviceService
        // parses back with Integer.parseInt; the raw subscriber there receives a
        // MotionDetectHolder.
        service.getMotionInfo(device, channel + "")
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getMotionRegion(String deviceId, String channel, Subscriber<BaseResponse<MotionRegionInfo>> subscriber) {
        // A new repository is built on each call, so the region lookup does not depend on which
        // backend was chosen.
        MotionRegionRepository motionRegionRepository = new MotionRegionRepository();
        RxSchedulers.subscribeObservableOnPool(motionRegionRepository.getMotionRegionInfo(deviceId
                , channel), subscriber);
    }

    public void updateDeviceConfig(Device device, VideoInOptionsHolder holder
            , rx.Subscriber<VideoInOptionsHolder> subscriber) {
        // With the SDK backend the holder's name and options array configure a DeviceConfigTask,
        // and the subscriber gets a new holder with the task's result code and result object; the
        // passed holder is only read.
        service.updateDeviceConfig(device, holder)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void queryConfig(Device device, int channel, VideoInOptionsHolder inHolder
            , rx.Subscriber<VideoInOptionsHolder> subscriber) {
        // The SDK backend runs SetNewDeviceConfigTask with inHolder's name and options and emits a
        // new holder with the result code and returned config object.
        service.queryConfig(device, channel, inHolder)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setChannelName(Device device, int channel, String channelName
            , Subscriber<NamedPortHolder> subscriber) {
        service.setChannelName(device, channel, channelName)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void changePassword(Device device, String oldPassword, String newPassword
            , rx.Subscriber<Integer> subscriber) {
        service.changePassword(device, oldPassword, newPassword)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void modifyDeviceInfo(String deviceId, String jsonInfo
            , rx.Subscriber<NamedPortHolder> subscriber) {
        // With the SDK backend the emitted holder has only its result code set, parsed from the
        // reply to jsonInfo.
        service.modifyDeviceInfo(deviceId, jsonInfo)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAlarmChannelCount(Device device, Subscriber<NamedPortHolder> subscriber) {
        service.getAlarmChannelCount(device)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAlarmChannelStatus(String deviceId, List<String> thingTypeList, int alarmType
            , rx.Subscriber<ChannelAlarmMap> subscriber) {
        service.getAlarmChannelStatus(deviceId, thingTypeList, alarmType)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getChannelList(Device device, List<String> thingTypeList
            , ResultCallback<NamedPortHolder> callback) {
        // Same backend request as getChannelStates, but scheduled with newThread and mainThread
        // and delivered to a ResultCallback; the SDK backend answers with the device's encryption
        // state.
        service.getChannelStates(device, thingTypeList)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public void getChannelStates(Device device, List<String> thingTypeList
            , rx.Subscriber<NamedPortHolder> subscriber) {
        // Unlike getChannelList, the thread the subscriber runs on here depends on the pool
        // helper.
        RxSchedulers.subscribeObservableOnPool(service.getChannelStates(device, thingTypeList)
                , subscriber);
    }

    public void getChannelAbilityMap(String thingId, HashMap<Integer, String> nameMap
            , rx.Subscriber<ChannelAlarmMap> subscriber) {
        service.getChannelAbilityMap(thingId, nameMap)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Forwards to setAlarmChannelStatus. The SDK service returns an observable that never emits for it.
     */
    public void setAlarmEnabled(Device device, int channel, HashMap<String, Boolean> enabledMap
            , rx.Subscriber<Integer> subscriber) {
        service.setAlarmChannelStatus(device, channel, enabledMap)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setPirConfig(Device device, int channel
            , SparseArray<Boolean> channelAlarmFlagArray, int channelNum
            , rx.Subscriber<Integer> subscriber) {
        // The SDK backend hands the flag array and channelNum to its infrared task and emits that
        // task's error code.
        service.setPirConfig(device, channel, channelAlarmFlagArray, channelNum)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void checkDeviceStatus(Device device, String password, boolean supportBreathe
            , ResultCallback<Integer> subscriber) {
        // With the SDK backend the code comes from a record-schedule check on the device, where a
        // task result of 0 is reported as 20000 and any other code passes through.
        service.checkDeviceStatus(device, password, supportBreathe)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setTimeZone(String deviceId, String strTimeZoneInput, rx.Subscriber<Integer> subscriber) {
        // The SDK backend calls SetDeviceTimeZoneByWeek synchronously on the subscribing thread,
        // here the new thread, and emits the parsed result code.
        service.setTimeZone(deviceId, strTimeZoneInput)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setMotionRegion(Device device, int nChannelID, MotionDetectHolder inMotionHolder
            , Subscriber<MotionDetectHolder> subscriber, MotionRegionInfo motionRegionInfo) {
        // The SDK backend writes inMotionHolder's motion info and emits another holder that
        // carries only the result code.
        service.setMotionRegion(device, nChannelID, inMotionHolder, motionRegionInfo)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setAlarmSchedule(String deviceId, int channelIndex, HashMap<String
            , Boolean> scheduleMap, Subscriber<Integer> subscriber) {
        // Forwards to updateAlarmSettings; with the SDK backend that Observable never emits, so
        // the subscriber hears nothing.
        service.updateAlarmSettings(deviceId, channelIndex, scheduleMap)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Forwards to setVideoInOptions. In the SDK service that call writes the holder's config type and
     * input parameter through SetPacketConfigTask and emits the result code.
     */
    public void setVideoInOptions(Device device, int channelNum
            , VideoInOptionsHolder inOptionsHolder, Subscriber<Integer> subscriber) {
        service.setVideoInOptions(device, channelNum, inOptionsHolder)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
