/*
 * Drives a device's alarm-push settings screen. It looks up the device and its channels by serial
 * number, queries alarm capabilities and input states, and loads the push configuration from the
 * cache or the server. It also turns alarm subscriptions on or off for one channel and alarm type.
 * Every subscribe call first needs a non-empty push token, and it sends the phone ID once before
 * the real request. Platform 1 or higher uses setAlarmPushConfig and onCloudConfigResult. Platform
 * 0 uses setPushNotify, onConfigResult and uploadConfig. subscribeWithMap uses setAlarmEnabled and
 * resultSubscriber. The fields channelIndex, alarmType, unsubscribing, subscribed, pushConfigMap,
 * requestParam and pendingConfig carry one request's state across these callbacks, so requests
 * should not overlap.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.AlarmMessageSwitchActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.PushView;
import com.mm.android.easy4ip.sharing.AlarmConfigManager;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetChannelAbilityTask;
import com.mm.android.logic.ability.GetDeviceCapabilityTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.push.AlarmPushConfigTask;
import com.mm.android.logic.push.AlarmPushIosConfigTask;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.push.IoControlStateTask;
import com.mm.android.logic.push.UploadConfigTask;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Implements each async task's listener interface so that every task result comes back to this one
 * object, which reads and updates the shared request fields.
 */
public class AlarmSubscribePresenter extends BaseWindowController implements AdapterView.OnItemClickListener, IoControlStateTask.IoControlStateListener, GetDeviceCapabilityTask.CapabilityListener, GetChannelAbilityTask.ChannelAbilityListener, GetAlarmPushConfigTask.GetAlarmPushConfigListener, AlarmPushConfigTask.AlarmPushConfigListener, AlarmPushIosConfigTask.IosConfigListener, UploadConfigTask.UploadConfigListener {
    private Activity activity;
    private Device device;
    private String deviceSn;
    private PushView view;
    /**
     * Channel list read once at construction. updateChannelAlarmTypes reads its own fresh list
     * from ChannelManager instead.
     */
    private List<Channel> channels;
    private AlarmConfigManager pushHelper;
    /**
     * Alarm type key of the current request. It is used as the push-map key and passed to
     * updateAlarmTypeSwitch.
     */
    private String alarmType;
    /**
     * Set only by subscribeWithMap, to the value of the last entry in its switch map. It chooses
     * the success or failure text in resultSubscriber and onSubscribeResult.
     */
    private boolean subscribed = false;
    /**
     * Direction of a push-map request. buildPushMap reads this field, not only its parameter, when
     * the alarm type has no key yet.
     */
    private boolean unsubscribing;
    private int channelIndex;
    /**
     * Alarm type to subscribed channel indexes, filled by loadChannelConfig and changed in place
     * by buildPushMap. It must be set before any subscribe reaches buildPushMap.
     */
    private Map<String, List<Integer>> pushConfigMap;
    /**
     * Alarm-index JSON built in onConfigResult. It is cached as the device alarm config after a
     * successful upload on platform 0.
     */
    private String pendingConfig;
    /**
     * JSON request sent by doSubscribe for platform 1 and above. onUploadResult caches it as the
     * device alarm config on success.
     */
    private String requestParam;
    private DeviceInterfaceManager deviceManager;
    /**
     * Receives the alarm channel count requested by queryDeviceAlarm. Errors and completion are
     * ignored, so a failed query changes nothing on screen.
     */
    Subscriber<NamedPortHolder> stateSubscriber = new Subscriber<NamedPortHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(NamedPortHolder namedPortHolder) {
            // For example, result code 20000 with port 4 calls showCloudAlarmLocalInputs(true, 4).
            // Any other code passes false with the same port.
            boolean enabled = (namedPortHolder.getResultCode() == 20000);
            view.showCloudAlarmLocalInputs(enabled, namedPortHolder.getPort());
        }
    };
    /**
     * Receives per-channel alarm states requested by sendConfig.
     */
    Subscriber<ChannelAlarmMap> configSubscriber = new Subscriber<ChannelAlarmMap>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(ChannelAlarmMap channelAlarmMap) {
            // The loading dialog is dismissed before the states are shown, so a failed or empty
            // result still dismisses it.
            view.dismissLoadingDialog();
            // States reach the view only for result code 20000 with a non-null channel map.
            // Otherwise only the dialog is dismissed.
            if (channelAlarmMap.getResultCode() == 20000 && channelAlarmMap.getChannelMap() != null) {
                view.showAlarmLocalStates(channelAlarmMap.getChannelMap());
            }
        }
    };

    /**
     * Receives the outcome of setAlarmEnabled started in subscribeWithMap.
     */
    Subscriber<Integer> resultSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            // The message is chosen from subscribed, as set from the switch map's value.
            if (subscribed) {
                view.showToastRes(R.string.preview_subscription_fail);
            } else {
                view.showToastRes(R.string.preview_unsubscription_fail);
            }
        }

        @Override
        public void onNext(Integer result) {
            view.dismissLoadingDialog();
            onSubscribeResult(result);
        }
    };
    /**
     * Callback for the phone-ID step. On 20000 it records that the ID was sent and retries, either
     * as a map request or through subscribe. Any other code ends the request with a failure toast
     * chosen by unsubscribing.
     */
    private ResultCallback<Integer> subscribeCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer result) {
            if (result == 20000) {
                AbilityHelper.setPhoneIdSend(true);
                if (CommonHelper.isPlatformTwo(device)) {
                    HashMap<String, Boolean> switchesMap = new HashMap<>();
                    // Rebuilds a one-entry switch map from the current alarmType and subscribed,
                    // so the retry repeats the same toggle.
                    switchesMap.put(alarmType, subscribed);
                    subscribeWithMap(channelIndex, switchesMap);
                } else {
                    subscribe(unsubscribing, alarmType);
                }

            } else {
                view.dismissLoadingDialog();
                if (unsubscribing) {
                    view.showToastRes(R.string.preview_unsubscription_fail);
                } else {
                    view.showToastRes(R.string.preview_subscription_fail);
                }
            }

        }
    };

    /**
     * Device and channels are looked up by the serial number given here. deviceManager is bound to
     * that device for the capability, state and enable calls.
     */
    public AlarmSubscribePresenter(Activity activity, String devSn, PushView view) {
        this.activity = activity;
        this.deviceSn = devSn;
        this.view = view;
        this.channels = ChannelManager.getInstance().getChannels(devSn);
        this.device = DeviceManager.getInstance().getDeviceBySN(devSn);
        pushHelper = new AlarmConfigManager();
        deviceManager = new DeviceInterfaceManager(device);
    }

    @Override
    public void onCapabilityResult(int result, String sn, List<String> alarmList, HashMap<Integer, List<String>> configAlarmList) {
        // Only result 20000 is handled, so on other codes the loading dialog is left as it is.
        if (result == 20000) {
            // The literals are lower-cased before the lookup, so a match needs alarmList to hold
            // "alarmpir" or "alarmpirv2" in lower case. A match goes on to the channel-count
            // query. Otherwise alarm-local support is recorded as 0.
            if (alarmList.contains("AlarmPIR".toLowerCase()) || alarmList.contains("AlarmPIRV2".toLowerCase())) {
                queryDeviceAlarm();
            } else {
                view.dismissLoadingDialog();
                AbilityHelper.setAlarmLocal(deviceSn, 0);
            }
        }
    }

    /**
     * Shows the cached config first, then always starts the input-state query. onIoControlState
     * then decides whether the server config is still needed.
     */
    public void refreshAlarmConfig() {
        String alarmConfig = AppConfig.getDeviceAlarmConfig(device.getSN());
        Log.i("info", "alarmConfig=" + alarmConfig);
        // A cached config that is empty or contains "40114" is not applied, and the loading
        // indicator is shown until the later callbacks finish.
        if (alarmConfig.length() != 0 && !alarmConfig.contains("40114")) {
            // With a usable cache, loading is shown only when alarm-local support is not already
            // recorded for the device.
            if (!(AbilityHelper.hasAlarmLocal(device.getSN()))) {
                view.showLoading();
            }
            view.applyAlarmConfig(alarmConfig);
        } else {
            view.showLoading();
        }

        runAlarmQuery();
    }

    /**
     * Only dismisses the loading dialog; the ability map is not used here.
     */
    @Override
    public void onChannelAbilityResult(int result, HashMap<Integer, Boolean> channelsAbility, String sn) {
        view.dismissLoadingDialog();
    }

    private void doSubscribe(boolean unsubscribing, String alarmType) {
        // Platform 1 and above sends a JSON request built from the push map through
        // setAlarmPushConfig. Platform 0 sends the channel map keyed by the MD5 of the upper-cased
        // client ID.
        if (device.getDevPlatform() >= 1) {
            // The second argument to setAlarmPushConfig is -1 when unsubscribing and 1 when
            // subscribing. It comes back as the subscribe argument of onCloudConfigResult and then
            // onUploadResult. Video-door devices build the JSON with 0, others with 10.
            if (unsubscribing) {
                if (device.getDeviceType() == AppConstant.VIDEO_DOOR_TYPE) {
                    try {
                        HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                        requestParam = JsonRequests.buildEasy4IpAlarmJson(device, map, 0);
                        String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                        pushHelper.setAlarmPushConfig(this, -1, new String[]{requestParam, device.getSN(), idenId}, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                        requestParam = JsonRequests.buildEasy4IpAlarmJson(device, map, 10);
                        String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                        pushHelper.setAlarmPushConfig(this, -1, new String[]{requestParam, device.getSN(), idenId}, map);
                    } catch (Exception e) {
                        Log.i("info", e.getMessage());
                        e.printStackTrace();
                    }

                }
            } else {
                Log.i("info", "去订阅");
                if (device.getDeviceType() == AppConstant.VIDEO_DOOR_TYPE) {
                    try {
                        HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                        requestParam = JsonRequests.buildEasy4IpAlarmJson(device, map, 0);
                        String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                        pushHelper.setAlarmPushConfig(this, 1, new String[]{requestParam, device.getSN(), idenId}, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                        requestParam = JsonRequests.buildEasy4IpAlarmJson(device, map, 10);
                        String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                        pushHelper.setAlarmPushConfig(this, 1, new String[]{requestParam, device.getSN(), idenId}, map);
                    } catch (Exception e) {
                        Log.i("info", e.getMessage());
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // On platform 0, video-door devices send no request at all.
            Log.i("info", "go device way");
            if (device.getDeviceType() == AppConstant.VIDEO_DOOR_TYPE) {
                Log.i("info", "video door no device way");
                return;
            }
            try {
                if (unsubscribing) {
                    HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                    String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                    String md5name = Md5Utils.md5(idenId.toUpperCase());
                    // Platform 0 passes -1 here. The answer arrives in onConfigResult with the
                    // same value as its subscribe argument.
                    pushHelper.setPushNotify(device, this, -1, new String[]{md5name, device.getSN(), device.getDeviceName()}, map);

                } else {
                    HashMap<String, LinkedList<Integer>> map = buildPushMap(unsubscribing, alarmType);
                    String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                    String md5name = Md5Utils.md5(idenId.toUpperCase());
                    Log.i("info", "md5name=" + md5name);
                    pushHelper.setPushNotify(device, this, 1, new String[]{md5name, device.getSN(), device.getDeviceName()}, map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes pushConfigMap in place and returns a copy of all alarm types, not only the one being
     * toggled. For example, with {"VideoMotion":[1], "AlarmLocal":[0]} and subscribing AlarmLocal
     * on channel 2, AlarmLocal becomes [0, 2] and both keys are returned.
     */
    private HashMap<String, LinkedList<Integer>> buildPushMap(boolean unsubscribing, String alarmType) {
        Log.i("info", "before onPackagePushMap");
        if (this.pushConfigMap.size() > 0 && this.pushConfigMap.containsKey(alarmType)) {
            for (Map.Entry<String, List<Integer>> entry : pushConfigMap.entrySet()) {
                if (alarmType.equals(entry.getKey())) {
                    List<Integer> channels = entry.getValue();
                    if (unsubscribing) {
                        // The cast to Integer makes this remove by value, not by position. With
                        // channels [0, 3] and channelIndex 3 the list becomes [0]; remove(3)
                        // without the cast would treat 3 as an index instead.
                        channels.remove((Integer) channelIndex);
                    } else {
                        // Prevents a duplicate channel index when a subscribed channel is
                        // subscribed again.
                        if (!channels.contains(channelIndex)) {
                            channels.add(channelIndex);
                        }
                    }
                    pushConfigMap.put(alarmType, channels);
                }
            }
        } else {
            // This branch reads the unsubscribing field, not the parameter. An unsubscribe for an
            // alarm type with no key leaves the map unchanged; a subscribe adds a new list holding
            // only channelIndex.
            if (this.unsubscribing) {
                Log.i("info", "onPackagePushMap no key and cancel");
            } else {
                List<Integer> channels = new ArrayList<Integer>();
                channels.add(channelIndex);
                pushConfigMap.put(this.alarmType, channels);
            }
        }
        Log.i("info", "after onPackagePushMap");

        // Each list is copied into a new LinkedList, so later changes to pushConfigMap do not
        // change the map handed to the request.
        HashMap<String, LinkedList<Integer>> map = new HashMap<String, LinkedList<Integer>>();
        for (Map.Entry<String, List<Integer>> entry : pushConfigMap.entrySet()) {
            LinkedList<Integer> list = new LinkedList<Integer>();
            for (int i = 0; i < entry.getValue().size(); i++) {
                list.add(entry.getValue().get(i));
            }
            map.put(entry.getKey(), list);
        }
        return map;
    }

    /**
     * On 20000 the switch for alarmType and channelIndex is set to the opposite of subscribed.
     * Other codes show a failure toast that also carries the result code.
     */
    private void onSubscribeResult(int result) {
        if (result == 20000) {
            if (subscribed) {
                view.showToastRes(R.string.preview_subscription_success);
            } else {
                view.showToastRes(R.string.preview_unsubscription_success);
            }
            view.updateAlarmTypeSwitch(alarmType, channelIndex, !subscribed);

        } else {
            if (subscribed) {
                view.showToastWithDuration(R.string.preview_subscription_fail, result);
            } else {
                view.showToastWithDuration(R.string.preview_unsubscription_fail, result);
            }
        }
    }

    /**
     * Stores the channel and direction before subscribe runs, because doSubscribe and the
     * callbacks read channelIndex from the field.
     */
    public void subscribeLocalAlarm(boolean unsubscribing, int channelIndex) {
        this.channelIndex = channelIndex;
        this.unsubscribing = unsubscribing;
        alarmType = "AlarmLocal";
        subscribe(unsubscribing, alarmType);
    }

    public void queryCapabilities() {
        // The result arrives in onCapabilityResult.
        AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, deviceSn, "");
    }

    public void queryDeviceAlarm() {
        // The result arrives in stateSubscriber.
        deviceManager.getAlarmChannelCount(device, stateSubscriber);
    }

    public void runAlarmQuery() {
        // The result arrives in onIoControlState.
        IoControlStateTask state = new IoControlStateTask(device, this);
        state.execute();
    }

    @Override
    public void onIoControlState(boolean open, int state) {
        Log.i("nxw_alarm", "queryState" + open + "count" + state);
        // Inputs are shown only when the state says open.
        if (open) {
            view.showAlarmLocalInputs(open, state);
        }
        // The server config is fetched only when nothing is cached; then the loading dialog stays
        // until onConfigContent. With a cached config the dialog is dismissed here.
        if (AppConfig.getDeviceAlarmConfig(device.getSN()).length() == 0) {
            requestServerConfig();
        } else {
            view.dismissLoadingDialog();
        }
    }

    @Override
    public void onConfigContent(String content) {
        Log.i("info", "config=" + content);
        // Blank content skips parsing, but the view is still given the raw content below.
        if (!"".equals(content.trim())) {

            try {
                JSONObject object = new JSONObject(content);
                int result = object.getInt("Result");
                // Only a response with Result 20000 is cached. A JSONException stops the parsing,
                // but the view is still notified.
                if (result == 20000) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), content);
                    if (object.optJSONObject("Content") != null) {
                        String jsonContent = object.optJSONObject("Content").toString();
                        List<Channel> channels;
                        // Platform 1 and above parse alarm types by channel ID; platform 0 uses
                        // the plain parser.
                        if (CommonHelper.isPlatformAtLeastOne(device)) {
                            channels = DeviceJsonParser.parseChannelAlarmTypesByChannelId(device, jsonContent);
                        } else {
                            channels = DeviceJsonParser.parseChannelAlarmTypes(device, jsonContent);
                        }
                        // Alarm types are saved under the list position i as the channel index, so
                        // the parsed list order must match channel numbering.
                        for (int i = 0; i < channels.size(); i++) {
                            ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), i, channels.get(i).getAlarmTypes());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        view.onAlarmConfigLoaded(content);
    }

    public void requestServerConfig() {
        Log.i("info", "get config from server");
        // The response arrives in onConfigContent.
        pushHelper.getAlarmPushConfig(this, device.getSN());
    }

    private void subscribe(boolean unsubscribing, String alarmType) {
        view.showLoadingById(R.string.common_msg_wait, false);
        // An empty push token ends the request at once with an error toast. No fields are changed
        // and no network call is made.
        if (CommonHelper.getPushToken().equals("")) {
            view.showToastRes(R.string.device_settings_push_google_error);
            view.dismissLoadingDialog();
            return;
        }
        // The direction and type are stored before any async call so that the callbacks and a
        // retry read the same request.
        this.unsubscribing = unsubscribing;
        this.alarmType = alarmType;
        // Once the phone ID is recorded as sent, the request goes straight to doSubscribe.
        // Otherwise the ID is sent first and this method runs again.
        if (AbilityHelper.isPhoneIdSend()) {
            doSubscribe(unsubscribing, alarmType);
        } else {
            //ピーID送信
            UnifiedApiProviders.getUserProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    // msg.what of 1 is the success path: the flag is set, so the retried subscribe
                    // goes directly to doSubscribe.
                    if (1 == msg.what) {
                        AbilityHelper.setPhoneIdSend(true);
                        if (CommonHelper.isPlatformTwo(device)) {
                            HashMap<String, Boolean> switchesMap = new HashMap<>();
                            // For example, unsubscribing false gives {"alarmPIR": true}, and
                            // subscribeWithMap then sets subscribed to true.
                            switchesMap.put("alarmPIR", !AlarmSubscribePresenter.this.unsubscribing);
                            subscribeWithMap(channelIndex, switchesMap);
                        } else {
                            subscribe(AlarmSubscribePresenter.this.unsubscribing, AlarmSubscribePresenter.this.alarmType);
                        }
                    } else {
                        view.dismissLoadingDialog();
                        if (AlarmSubscribePresenter.this.unsubscribing) {
                            view.showToastRes(R.string.preview_unsubscription_fail);
                        } else {
                            view.showToastRes(R.string.preview_subscription_fail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same token and phone-ID checks as subscribe. Only a first key of "alarmPIR" leads to
     * setAlarmEnabled, and the result arrives in resultSubscriber.
     */
    public void subscribeWithMap(int channelIndex, HashMap<String, Boolean> switchesMap) {
        view.showLoadingById(R.string.common_msg_wait, false);
        if (CommonHelper.getPushToken().equals("")) {
            view.showToastRes(R.string.device_settings_push_google_error);
            view.dismissLoadingDialog();
            return;
        }
        this.channelIndex = channelIndex;

        // Each pass overwrites subscribed, so it ends as the value of the last entry in HashMap
        // order. With one entry that is simply its value.
        for (Iterator<Map.Entry<String, Boolean>> it = switchesMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Boolean> item = it.next();
            subscribed = item.getValue();
        }
        alarmType = "alarmPIR";
        if (AbilityHelper.isPhoneIdSend()) {
            Iterator<Map.Entry<String, Boolean>> it = switchesMap.entrySet().iterator();
            if (it.hasNext() && it.next().getKey().equals("alarmPIR")) {
                // alarmType becomes "AlarmLocal" for the request, so onSubscribeResult updates the
                // AlarmLocal switch. On the other paths it stays "alarmPIR".
                alarmType = "AlarmLocal";
                deviceManager.setAlarmEnabled(device, channelIndex, switchesMap, resultSubscriber);
            }
        } else {
            //ピーID送信
            UnifiedApiProviders.getUserProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    if (1 == msg.what) {
                        AbilityHelper.setPhoneIdSend(true);
                        if (CommonHelper.isPlatformTwo(device)) {
                            HashMap<String, Boolean> switchesMap = new HashMap<>();
                            // At this point alarmType is still "alarmPIR", set just above, so the
                            // retried map has that key and takes the setAlarmEnabled branch.
                            switchesMap.put(AlarmSubscribePresenter.this.alarmType, AlarmSubscribePresenter.this.subscribed);
                            subscribeWithMap(AlarmSubscribePresenter.this.channelIndex, switchesMap);
                        } else {
                            subscribe(unsubscribing, alarmType);
                        }
                    } else {
                        view.dismissLoadingDialog();
                        if (unsubscribing) {
                            view.showToastRes(R.string.preview_unsubscription_fail);
                        } else {
                            view.showToastRes(R.string.preview_subscription_fail);
                        }
                    }
                }
            });
        }
    }

    public void sendConfig(List<String> alarmTypes, int channel) {
        // The result arrives in configSubscriber.
        deviceManager.getAlarmChannelStatus(device.getSN(), alarmTypes, channel, configSubscriber);
    }

    //--------------------回调方法---------------------------------------------------------

    @Override
    public void onConfigResult(int code, int subscribe, HashMap<String, LinkedList<Integer>> map) {
        // Platform-0 reply to setPushNotify. On 20000 it keeps the alarm-index JSON in
        // pendingConfig and uploads the push content, passing subscribe on to onUploadResult.
        // Failure toasts appear only for subscribe values 1 and -1.
        try {
            if (code == 20000) {
                Log.i("info", "go save config way");
                pendingConfig = JsonRequests.buildAlarmIndexesJson(map);
                pushHelper.uploadConfig(this, new String[]{"1", JsonRequests.buildPushContentJson(map, device.getSN())}, subscribe);
            } else {
                view.dismissLoadingDialog();
                if (subscribe == 1) {
                    view.showToastWithDuration(R.string.preview_subscription_fail, code);
                } else if (subscribe == -1) {
                    view.showToastWithDuration(R.string.preview_unsubscription_fail, code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloudConfigResult(int code, int subscribe, HashMap<String, LinkedList<Integer>> map) {
        // Reply for platform 1 and above. On 20000 it calls onUploadResult directly, without an
        // upload. It then sends a -1 setPushNotify for VideoMotion, AlarmLocal and AlarmIPC with
        // null lists and no listener, so no further callback follows.
        try {
            if (code == 20000) {
                Log.i("info", "go save config way -" + map.size());
                this.onUploadResult(code, subscribe);
                String idenId = UnifiedApiProviders.getAppProvider().getClientId();
                String md5name = Md5Utils.md5(idenId.toUpperCase());
                HashMap<String, LinkedList<Integer>> map1 = new HashMap<String, LinkedList<Integer>>();
                map1.put("VideoMotion", null);
                map1.put("AlarmLocal", null);
                map1.put("AlarmIPC", null);
                pushHelper.setPushNotify(device, null, -1, new String[]{md5name, device.getSN(), device.getDeviceName()}, map1);
            } else {
                view.dismissLoadingDialog();
                if (subscribe == 1) {
                    view.showToastWithDuration(R.string.preview_subscription_fail, code);
                } else if (subscribe == -1) {
                    view.showToastWithDuration(R.string.preview_unsubscription_fail, code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUploadResult(int result, int subscribe) {
        Log.i("info", "alarmServer set config Result:" + result);
        if (result == 20000) {
            List<String> alarmTypes = new ArrayList<String>();
            String alarm = alarmType;

            // Video-door devices update three types instead of alarmType: PassiveInfrared,
            // PreventRemove and CallNoAnswered.
            if (device.getDeviceType() == AppConstant.VIDEO_DOOR_TYPE) {
                alarm = "CallNoAnswered";
                alarmTypes.add("PassiveInfrared");
                alarmTypes.add("PreventRemove");
            }

            alarmTypes.add(alarm);
            // subscribe 1 adds the types and -1 removes them. Other values update neither types
            // nor toasts, but the cache and switch steps below still run.
            if (subscribe == 1) {
                view.showToastRes(R.string.preview_subscription_success);
                updateChannelAlarmTypes(false, alarmTypes);
            } else if (subscribe == -1) {
                updateChannelAlarmTypes(true, alarmTypes);
                view.showToastRes(R.string.preview_unsubscription_success);
            }

            // Platform 0 caches pendingConfig from onConfigResult; other platforms cache
            // requestParam from doSubscribe. A null value leaves the cache as it was.
            if (device.getDevPlatform() == 0) {
                if (pendingConfig != null) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), pendingConfig);
                }
            } else {
                if (requestParam != null) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), requestParam);
                }
            }

            view.updateAlarmTypeSwitch(alarmType, channelIndex, unsubscribing);
        } else {
            view.dismissLoadingDialog();
            if (subscribe == 1) {
                view.showToastRes(R.string.preview_subscription_fail);
            } else if (subscribe == -1) {
                view.showToastRes(R.string.preview_unsubscription_fail);
            }
        }
    }

    private void updateChannelAlarmTypes(boolean remove, List<String> alarmTypes) {
        // Works only when channelIndex is inside the stored channel list. The list is changed in
        // place, saved, and announced on EventBus as "deviceAlarmChange".
        if (device != null && alarmTypes != null && alarmTypes.size() > 0) {
            List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
            if (channels != null && channels.size() > 0 && channels.size() > channelIndex) {
                Channel channel = channels.get(channelIndex);
                List<String> currentTypes = channel.getAlarmTypes();
                if (!remove) {
                    // On add, a channel with no list gets a new one first, so the types can be
                    // appended and saved.
                    if (currentTypes == null) {
                        currentTypes = new ArrayList<>();
                        channels.get(channelIndex).setAlarmTypes(currentTypes);
                    }
                    for (String type : alarmTypes) {
                        // contains keeps each type once. For example, adding ["AlarmLocal"] to
                        // ["AlarmLocal"] leaves a single entry.
                        if (!currentTypes.contains(type)) {
                            currentTypes.add(type);
                        }
                    }
                } else {
                    // On remove, a channel with no list returns early: nothing is saved and no
                    // event is posted.
                    if (currentTypes == null) return;
                    for (String type : alarmTypes) {
                        if (currentTypes.contains(type)) {
                            currentTypes.remove(type);
                        }
                    }
                }
                ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), channelIndex, currentTypes);
                ArgumentHolder eventHolder = new AlarmLocalEvent(new Bundle());
                eventHolder.setText("deviceAlarmChange");
                EventBus.getDefault().post(eventHolder);
            }
        }
    }

    //-------------------视图事件----------------------------------------------------------
    @Override
    public void onClick(View v) {
        // The base controller handles the click first. Then the title's left button closes the
        // activity.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.title_left) {
            activity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of the alarm message list with a position below the device's channel count
        // open the per-channel switch screen. The row position is passed as channelNum.
        if (parent.getId() == R.id.device_settings_alarm_message_list) {
            if (position < device.getChannelCount()) {
                Bundle bundle = new Bundle();
                bundle.putString("devSN", device.getSN());
                bundle.putBoolean("multiChannel", true);
                bundle.putInt("channelNum", position);
                Intent intent = new Intent();
                intent.setClass(activity, AlarmMessageSwitchActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Parses the config and keeps the same map object in pushConfigMap. The caller's copy and
     * buildPushMap therefore see each other's changes.
     */
    public Map<String, List<Integer>> loadChannelConfig(Device device, String alarmConfig) {
        return pushConfigMap = pushHelper.parseAlarmChannels(device, alarmConfig);
    }

}
