/*
 * Runs one alarm subscribe or unsubscribe request and reports the outcome to a DeviceListCallback.
 * subscribe() first checks the push token and that the phone id has been sent. It then calls
 * buildAlarmTypes(), which rewrites the chosen channel's alarm types and fills alarmChannelMap and
 * hasMotionAlarm, and sendAlarmRequest(), which sends that state by one of three routes chosen by
 * device platform. The answer returns through one of the listener methods this class implements: a
 * result of 20000 leads to syncAbility(), which saves every channel's alarm types and reports
 * success, and any other result goes to notifyFailure(). buildAlarmTypes() has to run before
 * sendAlarmRequest(), because the request reads the map and the flag it leaves behind.
 */
package com.mm.android.easy4ip.devicelist.presenter;

import android.os.Message;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.easy4ip.sharing.AlarmConfigManager;
import com.mm.android.easy4ip.device.ui.view.DeviceListCallback;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.SetChannelAbilityTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.AlarmPushConfigTask;
import com.mm.android.logic.push.AlarmPushIosConfigTask;
import com.mm.android.logic.push.UploadConfigTask;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Subscribes or unsubscribes alarm pushes for one channel of a device. Platform one sends an alarm
 * JSON through setAlarmPushConfig, platform two sets channel ability flags, and other devices query
 * alarm channels using an MD5 of the phone id. Callbacks check released, so after destroy()
 * nothing reaches the view.
 */
public class AlarmSubscribePresenter implements AlarmPushConfigTask.AlarmPushConfigListener, AlarmPushIosConfigTask.IosConfigListener, UploadConfigTask.UploadConfigListener, SetChannelAbilityTask.SetChannelAbilityListener {

    private Device device;
    private List<Channel> channels;
    /**
     * True removes the chosen alarm types and sends action -1; false adds them and sends action 1.
     */
    private boolean unsubscribe;
    private DeviceListCallback view;
    /**
     * Channel picked by number in the constructor; null when no channel matches, in which case
     * subscribe() returns without any view callback.
     */
    private Channel channel;
    private AlarmConfigManager alarmService;
    /**
     * Maps an alarm type name to channel numbers; filled by buildAlarmTypes() and sent for
     * non-doorbell platform-one devices and on the fallback route. As a field it carries over
     * between subscribe() calls unless a stored local config replaces it.
     */
    private HashMap<String, LinkedList<Integer>> alarmChannelMap;
    /**
     * Set by destroy(); notifyFailure() and the result callbacks, except the one inside
     * setHumanDetect(), return early once it is true.
     */
    private boolean released;

    private UniUserInfo userInfo;

    /**
     * Set when buildAlarmTypes() picks a motion alarm type and never reset there; notifyFailure(),
     * setHumanDetect() and destroy() clear it.
     */
    private boolean hasMotionAlarm = false;

    /**
     * On 20000 marks the phone id as sent and runs subscribe() again; any other result is reported
     * as a failure carrying that code.
     */
    private ResultCallback<Integer> subscribeCallback = new ResultCallback<Integer>() {


        @Override
        public void onResult(Integer result) {
            if (released) return;
            // 20000 is the success result code
            if (result == 20000) {
                AbilityHelper.setPhoneIdSend(true);
                AlarmSubscribePresenter.this.subscribe();
            } else {
                notifyFailure(
                        unsubscribe ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail,
                        result
                );
            }
        }
    };

    public AlarmSubscribePresenter(Device device, int channelNum, boolean unsubscribe, List<Channel> channels, DeviceListCallback view) {
        this.device = device;
        this.channel = CommonHelper.findChannelByNum(channels, channelNum);
        this.unsubscribe = unsubscribe;
        this.channels = channels;
        this.view = view;

        this.alarmService = new AlarmConfigManager();
        this.alarmChannelMap = new HashMap<>();
        this.released = false;
        this.userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
    }

    /**
     * Hubs on platform two use mobileDetect when the channel ability lists MobileDetect and
     * alarmPIR otherwise; motion types are the only ones that set hasMotionAlarm.
     */
    private void buildAlarmTypes() {
        List<String> alarmList = new ArrayList<>();
        if (CommonHelper.isPlatformTwo(device)) {
            if (CommonHelper.isHub(device)) {
                if (channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                    alarmList.add("mobileDetect");
                } else {
                    alarmList.add("alarmPIR");
                }
            } else {
                alarmList.add("motionDetect");
                hasMotionAlarm = true;
            }
        } else {
            if (CommonHelper.isDoorbell(device)) {
                alarmList.add("PreventRemove");
                alarmList.add("PassiveInfrared");
                alarmList.add("CallNoAnswered");
            } else {
                alarmList.add("VideoMotion");
                hasMotionAlarm = true;
            }
        }

        // A channel with no stored types is treated as having an empty list.
        List<String> needChangeAlarms = channel.getAlarmTypes();
        if (needChangeAlarms == null) {
            needChangeAlarms = new ArrayList<>();
        }
        List<String> types = new ArrayList<>();
        types.addAll(needChangeAlarms);
        // When unsubscribing, the types in alarmList are only removed, not re-added.
        if (!unsubscribe) {
            // Each chosen type is removed from the copy and then appended, so it appears once, at
            // the end. Example: stored [VideoMotion, AlarmLocal] with VideoMotion chosen gives
            // [AlarmLocal, VideoMotion] on subscribe and [AlarmLocal] on unsubscribe.
            for (String alarm : alarmList) {
                for (String channelSynchState : needChangeAlarms) {
                    if (alarm.equals(channelSynchState)) {
                        types.remove(channelSynchState);
                    }
                }
                types.add(alarm);
            }
        } else {
            for (String alarm : alarmList) {
                for (String channelSynchState : needChangeAlarms) {
                    if (alarm.equals(channelSynchState)) {
                        types.remove(channelSynchState);
                    }
                }
            }
        }
        // The channel object now holds the new list; it is persisted by saveChannelAlarms() only
        // after a 20000 result.
        channel.setAlarmTypes(types);

        // A non-empty stored config for this serial number replaces the map; otherwise the map
        // from the constructor or from the previous run is reused.
        String deviceAlarmConfig = AppConfig.getDeviceAlarmConfig(device.getSN());
        if (deviceAlarmConfig.length() != 0) {
            alarmChannelMap = alarmService.parseLocalAlarmIndexes(device, deviceAlarmConfig);
        }
        // Collect, per alarm type, the numbers of all channels that have it (local alarms excluded)
        for (Channel channel : channels) {
            if (channel.getAlarmTypes() == null || channel.getAlarmTypes().size() == 0)
                continue;
            for (String s : channel.getAlarmTypes()) {
                // The comparison ignores case, so both AlarmLocal and LOCALALARM are skipped.
                if (s.toUpperCase().equals("ALARMLOCAL") || s.toUpperCase().equals("LOCALALARM"))
                    continue;
                LinkedList<Integer> list;
                // A key that maps to null gets a fresh list, and a channel number already present
                // is not added twice. Example: channels 0 and 1 both holding VideoMotion give
                // VideoMotion -> [0, 1].
                if (alarmChannelMap.containsKey(s)) {
                    list = alarmChannelMap.get(s);
                    if (list == null) {
                        list = new LinkedList<>();
                    }

                    if (!list.contains(channel.getNum())) {
                        list.add(channel.getNum());
                    }
                } else {
                    list = new LinkedList<>();
                    list.add(channel.getNum());
                }

                alarmChannelMap.put(s, list);
            }
        }
    }

    /**
     * Errors from building the JSON or from MD5 end as a failure with code -2222.
     */
    private void sendAlarmRequest() {
        try {
            if (CommonHelper.isPlatformOne(device)) {
                HashMap<String, LinkedList<Integer>> sendAlarmChannelMap;
                // Doorbells send the three doorbell types instead of the collected map, all
                // sharing one list that holds this channel's number on subscribe and is empty on
                // unsubscribe.
                if (CommonHelper.isDoorbell(device)) {
                    sendAlarmChannelMap = new HashMap<>();
                    LinkedList<Integer> integers = new LinkedList<>();
                    final boolean isUnSubscription = unsubscribe;
                    if (!isUnSubscription) {
                        integers.add(channel.getNum());
                    }
                    sendAlarmChannelMap.put("PassiveInfrared", integers);
                    sendAlarmChannelMap.put("PreventRemove", integers);
                    sendAlarmChannelMap.put("CallNoAnswered", integers);
                } else {
                    sendAlarmChannelMap = alarmChannelMap;
                }
                // This route sends the phone id as is; the other routes send the MD5 of its
                // upper-cased form.
                String phoneId = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);

                String pushJson = JsonRequests.buildEasy4IpAlarmJson(device, sendAlarmChannelMap, 0);
                // This presenter is passed as the listener; onConfigResult() receives a channel
                // map of the same type and uploads it.
                alarmService.setAlarmPushConfig(AlarmSubscribePresenter.this,
                        unsubscribe? -1 : 1, new String[]{pushJson, device.getSN(), phoneId},
                        sendAlarmChannelMap);
            } else if (CommonHelper.isPlatformTwo(device)) {
                // Platform two sets a single ability flag on the channel, true to subscribe and
                // false to unsubscribe, with the key picked by the same hub rule as in
                // buildAlarmTypes().
                HashMap<String, Boolean> map = new HashMap<>();
                if (CommonHelper.isHub(device)) {
                    if (channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                        map.put("mobileDetect", !unsubscribe);
                    } else {
                        map.put("alarmPIR", !unsubscribe);
                    }
                } else {
                    map.put("motionDetect", !unsubscribe);
                }

                AbilityTaskRunner.getInstance().setChannelAbilityStatus(this, device.getSN(), channel.getNum(), map);
            } else {

                String dataKey = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);

                // The phone id is upper-cased before hashing, so the hash does not depend on the
                // case of its letters.
                String data = Md5Utils.md5(dataKey.toUpperCase());

                alarmService.setPushNotify(device, AlarmSubscribePresenter.this,
                        unsubscribe ? -1 : 1, new String[]{data, device.getSN(), device.getDeviceName()},
                        alarmChannelMap);
            }
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            notifyFailure(unsubscribe ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail, -2222);
        }
    }

    /**
     * Clearing hasMotionAlarm stops a failed run from making a later successful unsubscribe switch
     * off human detection.
     */
    private void notifyFailure(int failureStrRes, int errorCode) {
        if (released) return;
        view.onSubscribeFailed(failureStrRes, errorCode);
        hasMotionAlarm = false;
    }

    /**
     * Called only after a 20000 result. The view is told the new state as true for subscribed and
     * false for unsubscribed, and the human-detect check runs after that notification.
     */
    private void syncAbility() {
        saveChannelAlarms();
        view.onSubscribeSucceeded(!unsubscribe);
        // After unsubscribing motion alarms, also switch off human/header detection if supported
        if (hasMotionAlarm && unsubscribe) {
            if (AbilityHelper.hasHumanDetect(device.getSN(), channel.getNum())) {
                List<String> allAbility = device.getAbility();
                List<String> channelAbility = channel.getAbility();
                // A null device ability list is replaced so that the channel abilities can still
                // be added and checked.
                if (allAbility == null) allAbility = new ArrayList<>();
                if (channelAbility != null) allAbility.addAll(channelAbility);
                if (allAbility.contains("HumanDetect") || allAbility.contains("HeaderDetect")) {
                    setHumanDetect(false);
                }
            }
        }
    }

    /**
     * The request key is headerDetect on platform two and humanDetect otherwise. A 20000 answer
     * stores the cached flag as false, and hasMotionAlarm is cleared at once, without waiting for
     * the answer.
     */
    private void setHumanDetect(final boolean enable) {
        HashMap<String, Boolean> parm = new HashMap<>();
        String KEY = CommonHelper.isPlatformTwo(device) ? "headerDetect" : "humanDetect";
        parm.put(KEY, enable);
        new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.PAAS_TYPE).setAlarmSchedule(device.getSN(), channel.getNum(), parm, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (result == 20000) {
                    AbilityHelper.setHumanDetect(device.getSN(), channel.getNum(), false);
                }
            }
        });
        hasMotionAlarm = false;
    }

    /**
     * Writes the alarm types of every channel under the device serial number, not only those of
     * the changed channel.
     */
    private void saveChannelAlarms() {

        for (Channel channel : channels) {
            ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), channel.getNum(), channel.getAlarmTypes());
        }
    }

    /**
     * Second platform-one step: on 20000 it uploads push content built from the sent map, with
     * first argument "1" and the same alarmType, and the answer arrives in onUploadResult().
     * Exceptions are only logged, so the view gets no callback then.
     */
    @Override
    public void onConfigResult(int result, int alarmType, HashMap<String, LinkedList<Integer>> sendAlarmChannelMap) {
        if (released) return;
        try {
            if (result == 20000) {

                alarmService.uploadConfig(AlarmSubscribePresenter.this, new String[]{"1", JsonRequests.buildPushContentJson(sendAlarmChannelMap, device.getSN())}, alarmType);
            } else {
                if (!unsubscribe) {
                    notifyFailure(R.string.preview_subscription_fail, result);
                } else {
                    notifyFailure(R.string.preview_unsubscription_fail, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform-two answer. On 20000 it reports success first, then sends a push-notify call with
     * action -1, an empty channel map, the MD5 of the upper-cased phone id and no listener.
     * Exceptions are only logged.
     */
    @Override
    public void onSetChannelAbilityResult(int result, String deviceModel, int channelNum, HashMap<String, Boolean> needSendAlarmType) {
        if (released) return;
        try {
            if (result == 20000) {
                syncAbility();
                String phoneId = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
                String phoneMmd5 = Md5Utils.md5(phoneId.toUpperCase());

                HashMap<String, LinkedList<Integer>> tempAlarmChannelMap = new HashMap<>();

                needSendAlarmType.put("VideoMotion", null);
                needSendAlarmType.put("AlarmLocal", null);
                needSendAlarmType.put("AlarmIPC", null);

                alarmService.setPushNotify(device,
                        null, -1, new String[]{phoneMmd5, device.getSN(), device.getDeviceName()}, tempAlarmChannelMap);

            } else {
                if (!unsubscribe) {
                    notifyFailure(R.string.preview_subscription_fail, result);
                } else {
                    notifyFailure(R.string.preview_unsubscription_fail, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final platform-one step: 20000 leads to syncAbility(), and anything else to a failure with
     * that code.
     */
    @Override
    public void onUploadResult(int result, int msg) {
        if (released) return;
        if (result == 20000) {
            syncAbility();
        } else {
            if (released) return;
            notifyFailure(unsubscribe ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail, result);
        }
    }

    /**
     * Requests already passed to alarmService or AbilityTaskRunner are not cancelled here; their
     * answers still arrive and are dropped by the released checks.
     */
    public void destroy() {
        this.released = true;
        this.hasMotionAlarm = false;
        subscribeCallback.unsubscribe();
    }

    /**
     * An empty push token fails with code -1 and the push error string before any request is made.
     */
    public void subscribe() {
        if (channel == null) return;
        if (CommonHelper.getPushToken().equals("")) {
            notifyFailure(R.string.device_settings_push_google_error, -1);
            return;
        }

        // The phone id has to be sent once before alarms can be (un)subscribed
        if (AbilityHelper.isPhoneIdSend()){
            buildAlarmTypes();
            sendAlarmRequest();
        }else {
            // A reply with what equal to 1 stores the sent flag and runs subscribe() again; any
            // other reply reports message.arg1 as the error code.
            UnifiedApiProviders.getPushConfigProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message message) {
                    if (released) return;
                    if (1 == message.what){
                        AbilityHelper.setPhoneIdSend(true);
                        AlarmSubscribePresenter.this.subscribe();
                    }else {
                        notifyFailure(unsubscribe ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail, message.arg1);
                    }
                }
            });
        }


    }

    /**
     * Handled like onSetChannelAbilityResult(): success reports through syncAbility() and then
     * sends the action -1 push-notify call with an empty map and no listener; other codes fail,
     * and exceptions are only logged.
     */
    @Override
    public void onCloudConfigResult(int result, int channelNum, HashMap<String, LinkedList<Integer>> needSendAlarmType) {
        if (released) return;
        try {
            if (result == 20000) {

                syncAbility();
                String phoneId = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);

                String phoneMmd5 = Md5Utils.md5(phoneId.toUpperCase());

                HashMap<String, LinkedList<Integer>> tempAlarmChannelMap = new HashMap<>();

                needSendAlarmType.put("VideoMotion", null);
                needSendAlarmType.put("AlarmLocal", null);
                needSendAlarmType.put("AlarmIPC", null);

                alarmService.setPushNotify(device,
                        null, -1, new String[]{phoneMmd5, device.getSN(), device.getDeviceName()}, tempAlarmChannelMap);

            } else {
                if (!unsubscribe) {
                    notifyFailure(R.string.preview_subscription_fail, result);
                } else {
                    notifyFailure(R.string.preview_unsubscription_fail, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
