/*
 * Declares the device operations that DeviceInterfaceManager forwards to, with DeviceApiImpl and
 * SdkDeviceService as the implementations it chooses between. Nearly every operation returns an rx
 * Observable, so the caller decides scheduling and when the work starts by subscribing.
 * getChannelMap answers synchronously with a map, and getAlarmPushConfig reports through a
 * listener instead.
 */
package com.mm.android.easy4ip.devicemanager.remote;

import android.util.SparseArray;

import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.DeviceHolder;
import com.mm.android.easy4ip.devicemanager.model.EnabledChannelMap;
import com.mm.android.easy4ip.devicemanager.model.MotionDetectHolder;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devicemanager.model.SparseFlagHolder;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface DeviceService {
    Observable<String> setLocalRecordStreamType(String deviceId, String streamType);

    Observable<String> setLocalRecordPlan(String deviceId, String planJson);

    Observable<String> getLocalRecordStreamType(String deviceId, String channelsJson);

    Observable<String> getLocalRecordPlan(String deviceId, String channelsJson);

    /**
     * DeviceInterfaceManager passes a device id as token, and SdkDeviceService uses it as the
     * device id.
     */
    Observable<NamedPortHolder> modifyDeviceInfo(String token, String data);

    /**
     * Raw Observable, so the element type is left to the implementation; SdkDeviceService emits
     * MotionDetectHolder and needs channel as a decimal number string.
     */
    Observable getMotionInfo(Device device, String channel);

    Map<String, List<Integer>> getChannelMap(Device device, String deviceId);

    Observable<NamedPortHolder> getChannelStates(Device device, List<String> thingTypeList);

    /**
     * Used by DeviceInterfaceManager.setAlarmEnabled; the setAlarmEnabled declared below is a
     * separate method that the manager does not call.
     */
    Observable<Integer> setAlarmChannelStatus(Device device, int channelNum, HashMap<String, Boolean> enabledMap);

    Observable<Integer> setVideoInOptions(Device currentDevice, int channel, VideoInOptionsHolder holder);

    Observable<Integer> setAlarmEnabled(String username, int channelNum, HashMap<String, Boolean> enabledMap);

    Observable<ChannelAlarmMap> getChannelAbilityMap(String deviceId, HashMap<Integer, String> nameMap);

    Observable<ChannelAlarmMap> getAlarmChannelStatus(String deviceId, List<String> thingTypeList, int alarmType);

    Observable<NamedPortHolder> setChannelName(Device device, int channel, String channelName);

    Observable<EnabledChannelMap> getChannelAbilityStatus(String deviceId, HashMap<Integer, String> enabledMap);

    Observable<Integer> changePassword(Device device, String oldPassword, String newPassword);

    Observable<SparseFlagHolder> getPirConfig(Device device, int cList);

    Observable<Integer> setPirConfig(Device currentDevice, int cChannel, SparseArray<Boolean> cArray
            , int getChnNum);

    Observable<Integer> checkDeviceStatus(Device device, String password, boolean mSupportNewBeath);

    Observable<DeviceHolder> getTimeZone(String deviceId);

    Observable<Integer> setTimeZone(String deviceId, String timeZone);

    Observable<MotionDetectHolder> setMotionRegion(Device mCurrentDevice, int channelId
            , MotionDetectHolder motionDevice, MotionRegionInfo motionRegionInfo);

    Observable<VideoInOptionsHolder> updateDeviceConfig(Device device, VideoInOptionsHolder holder);

    Observable<VideoInOptionsHolder> queryConfig(Device device, int channel, VideoInOptionsHolder inHolder);

    /**
     * Backs DeviceInterfaceManager.setAlarmSchedule.
     */
    Observable<Integer> updateAlarmSettings(String deviceId, int channelIndex, HashMap<String, Boolean> scheduleMap);

    /**
     * Starts GetAlarmPushConfigTask; its result reaches the listener outside the Observable flow.
     */
    void getAlarmPushConfig(GetAlarmPushConfigTask.GetAlarmPushConfigListener listener, String deviceId);

    Observable<NamedPortHolder> getAlarmChannelCount(Device device);
}
