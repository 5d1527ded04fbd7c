/*
 * Drives a device's alarm settings panel: it turns taps on the SettingsPanelView into subscribe,
 * cancel and ability requests, and writes each result back to the view and the local channel
 * store. On most devices the path is onClick, then subscribeAlarm (which first makes sure the
 * phone id was sent), subscribeByPlatform, buildPushMap, AlarmConfigManager, onConfigResult, the
 * upload, and finally onUploadResult. Platform-two devices go instead through subscribeMotion,
 * DeviceInterfaceManager, one of the rx subscribers and onSubscribeResult. The fields alarmType,
 * unsubscribing, enabled and channelId are set before each request and read back by its callbacks,
 * so they only describe the latest request. Load methods fetch sensitivity, PIR interval,
 * call-event push and alarm configs and show them.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.sharing.AlarmConfigManager;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.SettingsPanelView;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.DefencePeriodListActivity;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.DetectionSensitivityActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetChannelAbilityTask;
import com.mm.android.logic.ability.GetDeviceAbilityTask;
import com.mm.android.logic.ability.GetDeviceCapabilityTask;
import com.mm.android.logic.ability.SetChannelAbilityTask;
import com.mm.android.logic.ability.SetDeviceAbilityTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.AlarmPushConfigTask;
import com.mm.android.logic.push.AlarmPushIosConfigTask;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.push.IoControlStateTask;
import com.mm.android.logic.push.UploadConfigTask;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Serves as the panel's click handler and as the listener for ten task callbacks. Each callback
 * treats a result of 20000 as success and any other value as failure.
 */
public class DeviceAlarmSettingsPresenter extends BaseWindowController implements GetAlarmPushConfigTask.GetAlarmPushConfigListener,
        IoControlStateTask.IoControlStateListener,
        AlarmPushConfigTask.AlarmPushConfigListener,
        AlarmPushIosConfigTask.IosConfigListener,
        UploadConfigTask.UploadConfigListener,
        SetChannelAbilityTask.SetChannelAbilityListener,
        GetDeviceCapabilityTask.CapabilityListener,
        GetChannelAbilityTask.ChannelAbilityListener,
        GetDeviceAbilityTask.DeviceAbilityListener,
        SetDeviceAbilityTask.SetDeviceAbilityListener {
    /**
     * Stays -1 until loadMotionRegion or handleSensitivityResult sets it, and is passed in the
     * bundle when the sensitivity screen opens.
     */
    protected int sensitivityLevel = -1;
    /**
     * Set true by onChannelAbilityResult once any channel's human-detect state has arrived, and
     * checked as an alternative to AbilityHelper.hasHumanDetect when motion alarms change.
     */
    private boolean hasMotionCache = false;
    private Device device;
    private int channelId;
    /**
     * Alarm type of the latest request. onSubscribeResult and onUploadResult read it to pick local
     * types and switches.
     */
    private String alarmType;
    /**
     * True when the latest request cancels rather than subscribes. buildPushMap and the phone-id
     * retry callbacks read it.
     */
    private boolean unsubscribing;
    /**
     * Target on/off state in the subscribeMotion path, taken from the value map. onSubscribeResult
     * uses it to choose toasts and the add or delete of local types.
     */
    private boolean enabled = false;
    private boolean pendingFlag = false;
    /**
     * Chooses where alarm state comes from: setAlarmSubscribe reads channel abilities instead of
     * channel status, and refreshAlarmConfig skips the device alarm-local count.
     */
    private boolean useDeviceSource;
    private boolean mobileDetectAbility = false;
    private SettingsPanelView view;
    private DeviceInterfaceManager interfaceManager;
    private AlarmConfigManager configRequester;
    /**
     * Alarm type mapped to the subscribed channel indexes. It starts empty, getConfigFromServerMap
     * replaces it and buildPushMap edits it in place.
     */
    private Map<String, List<Integer>> channelAlarmMap;
    private Activity activity;
    /**
     * JSON built by subscribeByPlatform for devices on platform 1 and up. onUploadResult caches it
     * for every device whose platform is not 0.
     */
    private String pushKey;
    /**
     * Index JSON built in onConfigResult. onUploadResult caches it for platform-0 devices.
     */
    private String savedConfig;
    /**
     * On 20000 it marks the phone id as sent and repeats the pending request: subscribeMotion with
     * the stored type and state on platform-two devices, subscribeAlarm otherwise. On failure it
     * closes the loading dialog and shows the failure toast for the stored direction.
     */
    private ResultCallback<Integer> subscribeCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer data) {
            if (data == 20000) {
                AbilityHelper.setPhoneIdSend(true);
                if (CommonHelper.isPlatformTwo(device)) {
                    HashMap<String, Boolean> map = new HashMap<>();
                    map.put(alarmType, enabled);
                    subscribeMotion(channelId, map);
                } else {
                    subscribeAlarm(unsubscribing, alarmType);
                }
            } else {
                view.dismissLoadingDialog();
                view.showToastRes(unsubscribing ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail);
            }
        }
    };
    /**
     * Turns the holder's result code into a success flag and hands it, with the holder's port, to
     * showAlarmLocalInputs.
     */
    Subscriber<NamedPortHolder> configResultSubscriber = new Subscriber<NamedPortHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(NamedPortHolder holder) {
            boolean success = holder.getResultCode() == 20000;
            view.showAlarmLocalInputs(success, holder.getPort());
        }
    };
    /**
     * Receives channel status from the non-device-source branch of setAlarmSubscribe. The loading
     * dialog closes on every reply, but the states are shown only on 20000 with a non-null channel
     * map.
     */
    Subscriber<ChannelAlarmMap> saveResultSubscriber = new Subscriber<ChannelAlarmMap>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(ChannelAlarmMap holder) {
            view.dismissLoadingDialog();
            if (holder.getResultCode() == 20000 && holder.getChannelMap() != null) {
                view.showAlarmLocalStates(holder.getChannelMap());
            }
        }
    };
    /**
     * Receives channel abilities from the device-source branch of setAlarmSubscribe and reflects
     * them on the motion-detect switch.
     */
    Subscriber<ChannelAlarmMap> alarmStateSubscriber = new Subscriber<ChannelAlarmMap>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(ChannelAlarmMap alarmMap) {
            view.dismissLoadingDialog();
            if (alarmMap.getResultCode() == 20000) {
                // setMotionDetectOn is called once per entry, so the last entry iterated decides
                // the shown state.
                for (Map.Entry<Integer, Boolean> entry : alarmMap.getChannelMap().entrySet()) {
                    view.setMotionDetectOn(entry.getValue());
                }
            }
        }
    };
    /**
     * Receives the result of DeviceInterfaceManager.setAlarmEnabled from subscribeMotion and
     * passes it to onSubscribeResult.
     */
    Subscriber<Integer> alarmSetSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Integer index) {
            view.dismissLoadingDialog();
            onSubscribeResult(index);
        }
    };
    /**
     * Receives the result of DeviceInterfaceManager.setAlarmSchedule from subscribeMotion. It is
     * handled the same way as alarmSetSubscriber.
     */
    Subscriber<Integer> motionSetSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Integer index) {
            view.dismissLoadingDialog();
            onSubscribeResult(index);
        }
    };


    /**
     * Keeps the arguments and creates its own AlarmConfigManager and a DeviceInterfaceManager
     * bound to this device. channelAlarmMap starts empty, so the first buildPushMap takes the
     * not-cached branch unless getConfigFromServerMap ran before it.
     */
    public DeviceAlarmSettingsPresenter(Activity activity, boolean mobileDetectAbility, SettingsPanelView view, Device device, boolean useDeviceSource, int channelId) {
        this.activity = activity;
        this.configRequester = new AlarmConfigManager();
        this.mobileDetectAbility = mobileDetectAbility;
        this.view = view;
        this.device = device;
        this.useDeviceSource = useDeviceSource;
        this.channelId = channelId;
        channelAlarmMap = new HashMap<>();
        interfaceManager = new DeviceInterfaceManager(this.device);
    }

    // unsubscribe true cancels the subscription (index -1), false subscribes (index 1)
    private void subscribeByPlatform(boolean unsubscribe, String alarmType) {
        // Platform 1 and up go through setAlarmPushConfig with a JSON push key. Lower platforms go
        // through setPushNotify keyed by a hash of the account string. The index argument is
        // echoed back as the subscribe flag: 1 subscribes, -1 cancels.
        if (device.getDevPlatform() >= 1) {
            if (unsubscribe) {
                // Video door devices pass 0 as the last argument of buildEasy4IpAlarmJson, and
                // other devices pass 10. The four branches differ only in that argument and in the
                // index.
                if (device.getDeviceType() == AppConstant.DEVICE_TYPE_VIDEO_DOOR) {
                    try {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        // Kept in the field so onUploadResult can cache this JSON as the device's
                        // alarm config after a successful upload.
                        pushKey = JsonRequests.buildEasy4IpAlarmJson(device, currentMap, 0);
                        String emailString = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
                        // The order is push key, serial number, then the account string returned
                        // by getUserInfo(3).
                        String[] param = new String[]{pushKey, device.getSN(), emailString};
                        int index = -1;
                        configRequester.setAlarmPushConfig(this, index, param, currentMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        pushKey = JsonRequests.buildEasy4IpAlarmJson(device, currentMap, 10);
                        String emailString = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
                        String[] param = new String[]{pushKey, device.getSN(), emailString};
                        int index = -1;
                        configRequester.setAlarmPushConfig(this, index, param, currentMap);
                    } catch (Exception e) {
                        Log.i("info", e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                Log.i("info", "去订阅");
                if (device.getDeviceType() == AppConstant.DEVICE_TYPE_VIDEO_DOOR) {
                    try {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        pushKey = JsonRequests.buildEasy4IpAlarmJson(device, currentMap, 0);
                        String emailString = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
                        String[] param = new String[]{pushKey, device.getSN(), emailString};
                        int index = 1;
                        configRequester.setAlarmPushConfig(this, index, param, currentMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        pushKey = JsonRequests.buildEasy4IpAlarmJson(device, currentMap, 10);
                        String emailString = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
                        String[] param = new String[]{pushKey, device.getSN(), emailString};
                        int index = 1;
                        configRequester.setAlarmPushConfig(this, index, param, currentMap);
                    } catch (Exception e) {
                        Log.i("info", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i("info", "go device way");
            // Video door devices below platform 1 only log here: no request is sent, so no config
            // callback follows.
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_VIDEO_DOOR) {
                Log.i("info", "video door no device way");
            } else {
                try {
                    if (unsubscribe) {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        // The account string is upper-cased before hashing, so the hash does not
                        // depend on its letter case.
                        String md5Name = Md5Utils.md5(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3).toUpperCase());
                        // The parameters are the hashed name, the serial number and the device
                        // name. The index -1 or 1 marks the direction as in the branch above.
                        configRequester.setPushNotify(device, this, -1, new String[]{md5Name, device.getSN(), device.getDeviceName()}, currentMap);
                    } else {
                        HashMap<String, LinkedList<Integer>> currentMap = buildPushMap(unsubscribe, alarmType);
                        String md5Name = Md5Utils.md5(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3).toUpperCase());
                        Log.i("info", "md5name=" + md5Name);
                        configRequester.setPushNotify(device, this, 1, new String[]{md5Name, device.getSN(), device.getDeviceName()}, currentMap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sorts an interval into a level from 0 to 5: 60 and up gives 5, 45–59 gives 4, 30–44 gives 3,
     * 20–29 gives 2, 10–19 gives 1, and anything lower, negatives included, gives 0. For example,
     * 25 fails the first three tests and returns 2. Only loadPirInterval calls it.
     */
    private int pirIntervalLevel(int sensitivity) {
        if (sensitivity >= 60) {
            return 5;
        } else if (sensitivity >= 45 && sensitivity < 60) {
            return 4;
        } else if (sensitivity >= 30 && sensitivity < 45) {
            return 3;
        } else if (sensitivity >= 20 && sensitivity < 30) {
            return 2;
        } else if (sensitivity >= 10 && sensitivity < 20) {
            return 1;
        } else return 0;
    }

    /**
     * Turns the sensitive and threshold values into a level from 1 to 5, and the first rule that
     * matches wins. For example, sensitive 85 with threshold 5 fails level 5 (threshold over 1)
     * and level 4 (threshold over 3), then meets level 3 (85 is at least 60 and 5 is at most 8).
     * Sensitive 50 with threshold 9 fails every rule and gets 1.
     */
    private int sensitivityLevel(int sensitive, int threshold) {
        int level;

        if (sensitive >= 80 && threshold <= 1) {
            level = 5;
        } else if (sensitive >= 70 && threshold <= 3) {
            level = 4;
        } else if (sensitive >= 60 && threshold <= 8) {
            level = 3;
        } else if (sensitive >= 40 && threshold <= 8) {
            level = 2;
        } else {
            level = 1;
        }

        return level;
    }

    /**
     * Platform-2 devices use the key headerDetect and others use humanDetect. The reply reaches
     * onSetChannelAbilityResult, which checks both keys.
     */
    private void setHumanDetect(boolean enable) {
        HashMap<String, Boolean> ability = new HashMap<>();
        String key = device.getDevPlatform() == 2 ? "headerDetect" : "humanDetect";
        ability.put(key, enable);
        AbilityTaskRunner.getInstance().setChannelAbilityStatus(this, device.getSN(), channelId, ability);
    }

    /**
     * Sends the call-event push switch for this channel, with the channel id as a string. A
     * message.what of 1 counts as success, and the view's push switch changes only then. Every
     * reply closes the loading dialog.
     */
    private void setCallEventPush(final boolean enable) {
        final String string_channelId = String.valueOf(channelId);
        UnifiedApiProviders.getPushConfigProvider().setPushSwitch(string_channelId, device.getSN(), enable, "callEvent", new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                view.dismissLoadingDialog();
                if (1 == message.what) {
                    view.showToastRes(enable ? R.string.preview_subscription_success : R.string.preview_unsubscription_success);
                    view.setPushOn(enable);
                } else {
                    view.showToastRes(enable ? R.string.preview_subscription_fail : R.string.preview_unsubscription_fail);
                }
            }
        });
    }

    /**
     * enable is the state that was requested. On failure, the result code goes to
     * showToastWithDuration along with the message.
     */
    private void showSubscribeResult(int result, boolean enable) {
        if (result == 20000) {
            view.showToastRes(enable ? R.string.preview_subscription_success : R.string.preview_unsubscription_success);
        } else {
            view.showToastWithDuration(enable ? R.string.preview_subscription_fail : R.string.preview_unsubscription_fail, result);
        }
    }

    /**
     * On success, enabled is the state just requested. Switching motion detection off also
     * switches human detection off when the channel has it. Only hub devices and motionDetect
     * record the type locally. Other types leave the list empty, and updateLocalAlarmTypes then
     * does nothing.
     */
    private void onSubscribeResult(int result) {
        if (result == 20000) {
            if (enabled) {
                if (alarmType.equals("motionDetect") && (hasMotionCache || AbilityHelper.hasHumanDetect(device.getSN(), channelId))) {
                    view.setHumanDetectVisible(true);
                }
                view.showToastRes(R.string.preview_subscription_success);
            } else {
                if (alarmType.equals("motionDetect") && (hasMotionCache || AbilityHelper.hasHumanDetect(device.getSN(), channelId))) {
                    setHumanDetect(false);
                    view.setHumanDetectVisible(false);
                }
                view.showToastRes(R.string.preview_unsubscription_success);
            }
            List<String> alarmTypes = new ArrayList<>();
            if (CommonHelper.isHub(device) || alarmType.equals("motionDetect")) {
                alarmTypes.add(alarmType);
            }
            // The delete flag is the inverse of enabled, so a subscribe adds the types and a
            // cancel removes them.
            updateLocalAlarmTypes(!enabled, alarmTypes);
            // The switch is updated with !enabled as its third argument.
            view.updateAbilitySwitch(alarmType, channelId, !enabled);
        } else {
            view.showToastWithDuration(enabled ? R.string.preview_subscription_fail : R.string.preview_unsubscription_fail, result);
        }
    }

    /**
     * Adds or removes alarm types in the local channel list at position channelId. The list must
     * be longer than channelId: with two channels and channelId 2 nothing happens. Adding skips
     * duplicates and creates the list if it is missing. Removing from a missing list returns
     * before saving. In every other case the list is saved and an AlarmLocalEvent with the text
     * deviceAlarmChange is posted, even when nothing changed.
     */
    private void updateLocalAlarmTypes(boolean delete, List<String> alarmTypes) {
        if (device != null && alarmTypes != null && alarmTypes.size() > 0) {
            List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
            if (channels != null && channels.size() > 0 && channels.size() > channelId) {
                List<String> localTypes = channels.get(channelId).getAlarmTypes();
                if (!delete) {
                    if (localTypes == null) {
                        localTypes = new ArrayList<>();
                        channels.get(channelId).setAlarmTypes(localTypes);
                    }

                    for (String type : alarmTypes) {
                        if (!localTypes.contains(type)) {
                            localTypes.add(type);
                        }
                    }
                } else {
                    if (localTypes == null) {
                        return;
                    }

                    for (String type : alarmTypes) {
                        // Because the list holds Strings, remove takes an object here and drops
                        // the first equal entry.
                        if (localTypes.contains(type)) {
                            localTypes.remove(type);
                        }
                    }
                }

                ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), channelId, localTypes);
                Bundle bundle = new Bundle();
                ArgumentHolder event = new AlarmLocalEvent(bundle);
                event.setText("deviceAlarmChange");
                // The event goes to the default EventBus, so any registered subscriber hears about
                // the change after the store has been saved.
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * The key is matched without regard to case, so the alarmPIR key sent from onClick matches.
     * The view's PIR switch and the AbilityHelper cache both get the reported value.
     */
    private void applyAlarmPir(HashMap<String, Boolean> abilityMap) {
        for (String ability : abilityMap.keySet()) {
            if (ability.equalsIgnoreCase("AlarmPIR")) {
                view.setPirOn(abilityMap.get(ability));
                AbilityHelper.setPir(device.getSN(), channelId, abilityMap.get(ability));
            }
        }
    }

    // Adds or removes the current channel in the cached alarm-type map and returns a copy of it
    private HashMap<String, LinkedList<Integer>> buildPushMap(boolean unsubscribe, String requestedType) {


        Log.i("info", "before onPackagePushMap");
        // Existing lists are only edited when the requested type is already cached. For a doorbell
        // devices, PassiveInfrared, PreventRemove and CallNoAnswered are always edited together.
        if (channelAlarmMap.size() > 0 && channelAlarmMap.containsKey(requestedType)) {

            if (CommonHelper.isDoorbell(device)) {
                for (Map.Entry<String, List<Integer>> map : channelAlarmMap.entrySet()) {
                    String type = map.getKey();
                    if (type.equals("PassiveInfrared") || type.equals("PreventRemove") || type.equals("CallNoAnswered")) {
                        List<Integer> channelList = map.getValue();
                        // Boxing to Integer makes remove delete the value, not the element at that
                        // position. For example, in [0, 3] with channelId 3, remove by position
                        // would be out of range, while remove by value leaves [0].
                        Integer channelIndex = channelId;
                        if (unsubscribe) {
                            channelList.remove(channelIndex);
                        } else {
                            if (!channelList.contains(channelIndex)) {
                                channelList.add(channelId);
                            }
                        }
                        channelAlarmMap.put(type, channelList);
                    }
                }

            } else {
                for (Map.Entry<String, List<Integer>> map : channelAlarmMap.entrySet()) {
                    String type = map.getKey();
                    if (requestedType.equals(type)) {
                        List<Integer> channelList = map.getValue();
                        Integer channelIndex = channelId;
                        if (unsubscribe) {
                            channelList.remove(channelIndex);
                        } else {
                            if (!channelList.contains(channelIndex)) {
                                channelList.add(channelId);
                            }
                        }
                        channelAlarmMap.put(requestedType, channelList);
                    }
                }
            }


        } else {
            // This reads the unsubscribing field, not the parameter, and subscribeAlarm sets both
            // to the same value first. A cancel for a type that is not cached leaves the map as it
            // is, so the request carries the old map.
            if (unsubscribing) {
                Log.i("info", "onPackagePushMap no key and cancel");
            } else {
                // Doorbell devices get one list instance shared by the three keys. Later edits hit
                // the same list up to three times, and the contains check plus remove(Object) keep
                // that idempotent.
                List<Integer> channelList = new ArrayList<>();
                channelList.add(channelId);
                if (CommonHelper.isDoorbell(device)) {
                    channelAlarmMap.put("PassiveInfrared", channelList);
                    channelAlarmMap.put("PreventRemove", channelList);
                    channelAlarmMap.put("CallNoAnswered", channelList);
                } else {
                    // Uses the alarmType field, not requestedType; subscribeAlarm sets alarmType to
                    // the same value before this method runs.
                    channelAlarmMap.put(alarmType, channelList);
                }
            }

        }
        // The result is copied into new LinkedLists, so the map handed to a request does not share
        // lists with the cache. For example, {VideoMotion: [0, 1]} becomes a separate
        // {VideoMotion: LinkedList[0, 1]}. The one list shared by the three doorbell keys becomes
        // three separate copies.
        HashMap<String, LinkedList<Integer>> currentMap = new HashMap<>();
        for (Map.Entry<String, List<Integer>> map : channelAlarmMap.entrySet()) {
            LinkedList<Integer> channelList = new LinkedList<>();
            for (int i = 0; i < map.getValue().size(); i++) {
                channelList.add(map.getValue().get(i));
            }
            currentMap.put(map.getKey(), channelList);
        }

        return currentMap;
    }

    /**
     * Shows the loading dialog and stops with an error toast when the push token is empty. Type
     * and direction are stored in fields before any async work so that later callbacks can read
     * them. If the phone id was already sent, the request goes straight to subscribeByPlatform;
     * otherwise the phone id is sent first and the request is repeated on success.
     */
    private void subscribeAlarm(final boolean unsubscribe, String type) {
        view.showLoadingById(R.string.common_msg_wait, false);
        String pushToken = CommonHelper.getPushToken();
        if (pushToken.equals("")) {
            view.showToastRes(R.string.device_settings_push_google_error);
            view.dismissLoadingDialog();
            return;
        }
        alarmType = type;
        unsubscribing = unsubscribe;
        if (AbilityHelper.isPhoneIdSend()) {
            subscribeByPlatform(unsubscribe, alarmType);
        } else {
            UnifiedApiProviders.getUserProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message message) {
                    if (1 == message.what) {
                        AbilityHelper.setPhoneIdSend(true);
                        if (CommonHelper.isPlatformTwo(device)) {
                            HashMap<String, Boolean> map = new HashMap<>();
                            map.put(alarmType, enabled);
                            subscribeMotion(channelId, map);
                        } else {
                            subscribeAlarm(unsubscribing, alarmType);
                        }
                    } else {
                        view.dismissLoadingDialog();
                        view.showToastRes(unsubscribing ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail);
                    }
                }
            });
        }

    }

    /**
     * subscribeFlag echoes the index given to setAlarmPushConfig: 1 subscribes, -1 cancels. On
     * success, the index JSON is kept for onUploadResult before the upload task starts. On
     * failure, any other value shows no message.
     */
    @Override
    public void onConfigResult(int index, int subscribeFlag, HashMap<String, LinkedList<Integer>> maps) {
        try {
            if (index == 20000) {
                Log.i("info", "go save config way");
                savedConfig = JsonRequests.buildAlarmIndexesJson(maps);
                // The upload carries "1" and the push-content JSON for this serial. subscribeFlag
                // goes with it, so the upload result can still be told apart as a subscribe or a
                // cancel.
                configRequester.uploadConfig(this, new String[]{"1", JsonRequests.buildPushContentJson(maps, device.getSN())}, subscribeFlag);
            } else {
                view.dismissLoadingDialog();
                if (subscribeFlag == 1) {
                    view.showToastWithDuration(R.string.preview_subscription_fail, index);
                } else if (subscribeFlag == -1) {
                    view.showToastWithDuration(R.string.preview_unsubscription_fail, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the entry for the current channel counts. If it lists AlarmPIRV2 on a non-hub device,
     * the PIR section is shown and the alarmPIR device ability is queried; the answer reaches
     * onDeviceAbilityResult and then applyAlarmPir. A hub with AlarmPIRV2 gets neither. Without
     * AlarmPIRV2 the loading dialog is closed.
     */
    public void handleAlarmPirV2(HashMap<Integer, List<String>> channelAbilityMap) {
        for (int maps : channelAbilityMap.keySet()) {
            if (maps == channelId) {
                if (channelAbilityMap.get(maps).contains("AlarmPIRV2")) {
                    if (!CommonHelper.isHub(device)) {
                        view.setVisible(true);
                        List<String> abilityList = new ArrayList<>();
                        abilityList.add("alarmPIR");
                        AbilityTaskRunner.getInstance().getDeviceAbilityStatus(this, device.getSN(), abilityList);
                    }
                    continue;
                }
                view.dismissLoadingDialog();
            }
        }
    }

    /**
     * In device-source mode, only the first ability name is sent, for the field channelId, so
     * abilities must not be empty and channelIndex is not used. The other mode asks for the status
     * of the given abilities on channelIndex.
     */
    public void setAlarmSubscribe(List<String> abilities, int channelIndex) {
        if (useDeviceSource) {
            HashMap<Integer, String> channelNames = new HashMap<>();
            channelNames.put(channelId, abilities.get(0));
            interfaceManager.getChannelAbilityMap(device.getSN(), channelNames, alarmStateSubscriber);
        } else {
            interfaceManager.getAlarmChannelStatus(device.getSN(), abilities, channelIndex, saveResultSubscriber);
        }

    }

    /**
     * Stores the channel, then takes enabled and alarmType from the map; every entry is visited,
     * so the last one decides, and callers pass one entry. The keys alarmPIR and mobileDetect
     * become mobileDetect when the channel lists the MobileDetect ability and alarmPIR otherwise.
     * Any other key becomes motionDetect. The value map itself is sent unchanged.
     */
    public void subscribeMotion(int channel, HashMap<String, Boolean> value) {
        String pushToken = CommonHelper.getPushToken();
        if (pushToken.equals("")) {
            view.showToastRes(R.string.device_settings_push_google_error);
            view.dismissLoadingDialog();
            return;
        }
        channelId = channel;
        for (HashMap.Entry<String, Boolean> entry : value.entrySet()) {
            enabled = entry.getValue();
            if (entry.getKey().equals("alarmPIR") || entry.getKey().equals("mobileDetect")) {
                if (ChannelManager.getInstance().findChannel(device.getSN(), channel).getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                    alarmType = "mobileDetect";
                } else {
                    alarmType = "alarmPIR";
                }
            } else {
                alarmType = "motionDetect";
            }
        }
        // Only the first entry chooses the route, because of the break. A PIR or mobile key on a
        // non-hub device goes to setAlarmEnabled; everything else goes to setAlarmSchedule. For
        // example, a hub sending alarmPIR takes the schedule route. Both routes end in
        // onSubscribeResult.
        if (AbilityHelper.isPhoneIdSend()) {
            for (Map.Entry<String, Boolean> entry : value.entrySet()) {
                if ((entry.getKey().equals("alarmPIR") || entry.getKey().equals("mobileDetect")) && !CommonHelper.isHub(device)) {
                    interfaceManager.setAlarmEnabled(device, channel, value, alarmSetSubscriber);
                } else {
                    interfaceManager.setAlarmSchedule(device.getSN(), channel, value, motionSetSubscriber);
                }
                break;
            }
        } else {
            // The same phone-id-first retry as in subscribeAlarm. On success it re-enters
            // subscribeMotion with the stored type and state.
            UnifiedApiProviders.getUserProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message message) {
                    if (1 == message.what) {
                        AbilityHelper.setPhoneIdSend(true);
                        if (CommonHelper.isPlatformTwo(device)) {
                            HashMap<String, Boolean> map = new HashMap<>();
                            map.put(alarmType, enabled);
                            subscribeMotion(channelId, map);
                        } else {
                            subscribeAlarm(unsubscribing, alarmType);
                        }
                    } else {
                        view.dismissLoadingDialog();
                        view.showToastRes(unsubscribing ? R.string.preview_unsubscription_fail : R.string.preview_subscription_fail);
                    }
                }
            });
        }
    }

    /**
     * Reply to setHumanDetect. The loading dialog always closes. On success the switch shows the
     * value that was sent, and a toast for either outcome follows. When both keys are present,
     * humanDetect wins.
     */
    @Override
    public void onSetChannelAbilityResult(int result, String abilityName, int channelId, HashMap<String, Boolean> ability) {
        view.dismissLoadingDialog();
        if (result == 20000) {
            if (ability.containsKey("humanDetect")) {
                view.setHumanDetectOn(abilityName, ability.get("humanDetect"));
            } else if (ability.containsKey("headerDetect")) {
                view.setHumanDetectOn(abilityName, ability.get("headerDetect"));
            }
        }
        if (ability.containsKey("humanDetect")) {
            showSubscribeResult(result, ability.get("humanDetect"));
        } else if (ability.containsKey("headerDetect")) {
            showSubscribeResult(result, ability.get("headerDetect"));
        }
    }

    /**
     * index picks an entry from the config_pir_mode string array, and that entry is parsed as an
     * int, so index must be within the array and the entry must be numeric. A one-item list for
     * this channel is sent. On success the view gets both the index and the parsed value.
     */
    public void setPirInterval(final String deviceId, final int channel, final int index) {
        String[] values = activity.getResources().getStringArray(R.array.config_pir_mode);
        final int min = Integer.valueOf(values[index]);
        PirIntervalInfo PirIntervalInfo = new PirIntervalInfo();
        List<PirIntervalInfo> intervals = new ArrayList<>();
        PirIntervalInfo.setInterval(min);
        PirIntervalInfo.setChannelId(channel);
        intervals.add(PirIntervalInfo);
        view.showLoading();
        UnifiedApiProviders.getDeviceProvider().setPirIntervals(deviceId, intervals, new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                view.dismissLoadingDialog();
                if (message.what == 1) {
                    view.onPirIntervalSaved(index, min);
                } else {
                    view.showToastRes(R.string.device_manager_save_failed);
                }
            }
        });
    }

    /**
     * Reply to the query made in applyHumanDetect. The local channelId hides the field. Every
     * entry updates the human-detect switch, with message passed as the ability name, and sets
     * hasMotionCache.
     */
    @Override
    public void onChannelAbilityResult(int result, HashMap<Integer, Boolean> map, String message) {
        if (result == 20000) {
            if (map == null) return;
            for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                int channelId = entry.getKey();
                view.setHumanDetectOn(message, map.get(channelId));
                hasMotionCache = true;
            }
        }
    }

    /**
     * Reply to the PIR toggle in onClick. On success the reported state is applied, and a toast
     * follows for each key that equals AlarmPIR without regard to case, whatever the result.
     */
    @Override
    public void onSetDeviceAbilityResult(int result, String abilityName, HashMap<String, Boolean> ability) {
        view.dismissLoadingDialog();
        if (result == 20000) {
            applyAlarmPir(ability);
        }
        for (String key : ability.keySet()) {
            if (key.equalsIgnoreCase("AlarmPIR")) {
                showSubscribeResult(result, ability.get(key));
            }

        }
    }

    /**
     * Video door devices record the three doorbell types, and others record the stored alarmType.
     * A flag of 1 adds them locally and -1 removes them. Any other flag skips the local change and
     * the toasts but still caches the config and updates the switch. The human-detect follow-up
     * applies only to VideoMotion, the type set by the non-platform-two motion click.
     */
    @Override
    public void onUploadResult(int result, int subscribeFlag) {
        Log.i("info", "alarmServer set config Result:" + result);
        if (result == 20000) {
            List<String> alarmTypes = new ArrayList<>();
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_VIDEO_DOOR) {
                alarmTypes.add("PassiveInfrared");
                alarmTypes.add("PreventRemove");
                alarmTypes.add("CallNoAnswered");
            } else {
                alarmTypes.add(alarmType);
            }
            if (subscribeFlag == 1) {
                updateLocalAlarmTypes(false, alarmTypes);

                if (alarmType.equals("VideoMotion") && (hasMotionCache || AbilityHelper.hasHumanDetect(device.getSN(), channelId))) {
                    view.setHumanDetectVisible(true);
                }

                view.showToastRes(R.string.preview_subscription_success);
            } else if (subscribeFlag == -1) {
                updateLocalAlarmTypes(true, alarmTypes);

                if (alarmType.equals("VideoMotion") && (hasMotionCache || AbilityHelper.hasHumanDetect(device.getSN(), channelId))) {
                    setHumanDetect(false);
                    view.setHumanDetectVisible(false);
                }

                view.showToastRes(R.string.preview_unsubscription_success);
            }
            // Platform 0 caches the index JSON from onConfigResult, and other platforms cache the
            // push-key JSON from subscribeByPlatform. Either is skipped while still null.
            if (device.getDevPlatform() == 0) {
                if (savedConfig != null) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), savedConfig);
                }
            } else {
                if (pushKey != null) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), pushKey);
                }
            }
            // The switch update uses the unsubscribing field, so it reflects the direction of the
            // latest subscribeAlarm call.
            view.updateAlarmTypeSwitch(alarmType, channelId, unsubscribing);

        } else {
            view.dismissLoadingDialog();
            if (subscribeFlag == 1) {
                view.showToastRes(R.string.preview_subscription_fail);
            } else if (subscribeFlag == -1) {
                view.showToastRes(R.string.preview_unsubscription_fail);
            }
        }
    }

    /**
     * Reply to the alarmPIR query from handleAlarmPirV2. Only a result of 20000 updates the PIR
     * switch and the cache.
     */
    @Override
    public void onDeviceAbilityResult(int result, HashMap<String, Boolean> ability, String message) {
        if (result == 20000) {
            applyAlarmPir(ability);
        }
    }

    /**
     * Reply to getAlarmLocalCountFromDevice. The server config is fetched again when the cached
     * config is empty or contains 40114. In every case, queryState and the reported count go to
     * showAlarmLocalInputs.
     */
    @Override
    public void onIoControlState(boolean queryState, int requestId) {
        Log.i("info", "query alarmlocal count Result:queryState" + queryState + "count" + requestId);
        String config = AppConfig.getDeviceAlarmConfig(device.getSN());
        if (config.length() == 0)
            getConfigFromServer();
        else if (config.contains("40114")) {
            getConfigFromServer();
        }
        view.showAlarmLocalInputs(queryState, requestId);
    }

    /**
     * First shows the cached config, then decides whether to reload. Doorbell devices fetch from the
     * server only when the cache is empty. Other devices query the device's alarm local count
     * unless they use the device source, and that reply may trigger the server fetch in
     * onIoControlState.
     */
    public void refreshAlarmConfig() {
        String config = AppConfig.getDeviceAlarmConfig(device.getSN());
        Log.i("info", "alarmConfig=" + config);
        if (CommonHelper.isDoorbell(device)) {
            if (config.length() == 0) {
                view.showLoading();
            } else {
                view.restoreAlarmLocalList();
                view.applyAlarmConfig(config);
            }
        } else {
            if (config.length() == 0) {
                view.showLoading();
            } else if (config.contains("40114")) {
                view.showLoading();
            } else {
                // With a usable cache and no device source, the list is restored when the device
                // has alarm-local inputs. Without them, loading shows until the count reply
                // arrives. With the device source, neither happens.
                if (AbilityHelper.hasAlarmLocal(device.getSN()) && !useDeviceSource) {
                    view.restoreAlarmLocalList();
                } else if (!AbilityHelper.hasAlarmLocal(device.getSN()) && !useDeviceSource) {
                    view.showLoading();
                }
                view.applyAlarmConfig(config);

            }
        }
        // This second check decides the reload, separately from the display step above.
        if (CommonHelper.isDoorbell(device)) {
            if (config.length() == 0) {
                getConfigFromServer();
            } else {
                view.dismissLoadingDialog();
            }
        } else {
            if (useDeviceSource) {
                view.dismissLoadingDialog();
            } else {
                getAlarmLocalCountFromDevice();
            }
        }

    }


    /**
     * showPlatformTwo is also stored as mobileDetectAbility for the sensitivity screen. When it is
     * true, the stall value is used as the level directly; otherwise the level comes from
     * sensitive and threshold, so sensitive 75 with threshold 2 gives 4. A null result leaves the
     * view unchanged.
     */
    public void loadMotionRegion(String deviceId, String channelId, boolean showPlatformTwo) {
        mobileDetectAbility = showPlatformTwo;
        UnifiedApiProviders.getDeviceProvider().getMotionRegion(deviceId, channelId, new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                if (message.what == 1) {
                    MotionRegionInfo motion = (MotionRegionInfo) message.obj;
                    if (motion != null) {
                        sensitivityLevel = motion.getStall();
                        if (!showPlatformTwo) {
                            sensitivityLevel = sensitivityLevel(motion.getSensitive(), motion.getThreshold());
                        }
                        view.showSensitivity(sensitivityLevel);
                    }
                } else {
                    view.setSensitivityText(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /**
     * On success this reuses onUploadResult for the local and view updates. It then sends a cancel
     * through setPushNotify, with no listener, for VideoMotion, AlarmLocal and AlarmIPC, each
     * mapped to a null list and keyed by the hash of the upper-cased account string.
     */
    @Override
    public void onCloudConfigResult(int index, int subscribeFlag, HashMap<String, LinkedList<Integer>> map) {
        try {
            if (index == 20000) {
                Log.i("info", "go save config way -" + map.size());
                onUploadResult(index, subscribeFlag);
                String emailString = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);

                String md5Name = Md5Utils.md5(emailString.toUpperCase());
                HashMap<String, LinkedList<Integer>> currentMap = new HashMap<>();
                currentMap.put("VideoMotion", null);
                currentMap.put("AlarmLocal", null);
                currentMap.put("AlarmIPC", null);
                configRequester.setPushNotify(device, null, -1, new String[]{md5Name, device.getSN(), device.getDeviceName()}, currentMap);
            } else {
                view.dismissLoadingDialog();
                if (subscribeFlag == 1) {
                    view.showToastWithDuration(R.string.preview_subscription_fail, index);
                } else if (subscribeFlag == -1) {
                    view.showToastWithDuration(R.string.preview_unsubscription_fail, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel id is sent as a string. The reply arrives in onCapabilityResult.
     */
    public void queryAlarmState(String deviceId, int channelId) {
        AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, deviceId, channelId + "");
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then the view id picks the action. Title-back finishes the
        // activity and returns at once.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.title_left:
                activity.finish();
                return;
            case R.id.device_settings_alarm_message_push_Alarm:
                // Selected means the push is on, so a tap asks for the opposite state.
                boolean enable = !view.isSelected();
                this.view.showLoadingById(R.string.common_msg_wait, false);
                setCallEventPush(enable);
                break;
            case R.id.device_settings_alarm_message_pir: {
                this.view.showLoading();
                HashMap<String, Boolean> ability = new HashMap<>();
                // Requests the opposite of the PIR row's selected state. The reply arrives in
                // onSetDeviceAbilityResult.
                ability.put("alarmPIR", !view.isSelected());
                AbilityTaskRunner.getInstance().setDeviceAbilityStatus(this, device.getSN(), ability);
                break;
            }
            case R.id.device_settings_alarm_message_humanoid_alarm:
                alarmType = "humanDetect";
                // A selected row means human detect is on, so this tap cancels it and
                // setHumanDetect gets the inverse.
                unsubscribing = view.isSelected();
                this.view.showLoadingById(R.string.common_msg_wait, false);
                setHumanDetect(!unsubscribing);
                break;
            case R.id.device_settings_alarm_message_motion_detecion: {

                // Platform two: the target is the opposite of the panel's enabled state. A hub
                // devices use "mobileDetect" when the channel has that ability, and "alarmPIR"
                // otherwise. Others use "motionDetect".
                if (CommonHelper.isPlatformTwo(device)) {
                    // Loading shows before the map is built.
                    this.view.showLoadingById(R.string.common_msg_wait, false);
                    HashMap<String, Boolean> map = new HashMap<>();
                    boolean abilityValue = false;
                    String abilityName = "alarmPIR";
                    if (CommonHelper.isHub(device)) {
                        if (ChannelManager.getInstance().findChannel(device.getSN(), channelId).getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                            abilityValue = !this.view.isMotionDetectOn();
                            abilityName = "mobileDetect";
                        } else {
                            abilityValue = !this.view.isMotionDetectOn();
                        }
                    } else {
                        abilityValue = !this.view.isMotionDetectOn();
                        abilityName = "motionDetect";
                    }
                    map.put(abilityName, abilityValue);
                    subscribeMotion(channelId, map);
                } else {
                    // subscribeAlarm overwrites alarmType with its type argument: "CallNoAnswered"
                    // on doorbell devices and "VideoMotion" otherwise.
                    alarmType = "VideoMotion";
                    unsubscribing = view.isSelected();
                    subscribeAlarm(view.isSelected(), CommonHelper.isDoorbell(device) ? "CallNoAnswered" : "VideoMotion");
                }
                break;
            }
            case R.id.device_settings_motion_detection_schedule:
                // The last argument is true only when getIsShared() returns 1.
                DefencePeriodListActivity.launch(activity, device.getSN(), String.valueOf(channelId), device.getIsShared() == 1);
                break;
            case R.id.device_settings_motion_activity_zones:
                CommonHelper.openSectionConfig(activity, device.getSN(), channelId);
                break;
            case R.id.device_settings_sensitivity_setting_ll:
                // Taps are ignored while the sensitivity value is still loading, because
                // sensitivityLevel may still be -1.
                if (this.view.isSensitivityLoading()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device.getSN());
                bundle.putString("channel_id", String.valueOf(channelId));
                bundle.putInt("DETECTION_SENSITIVITY_LEVEL", sensitivityLevel);
                bundle.putBoolean("HAS_MOBILE_DETECT_ABILITY", mobileDetectAbility);
                // Request code 210 is the one handleSensitivityResult accepts.
                CommonHelper.startActivityForResultWithBundle(activity, DetectionSensitivityActivity.class, bundle, 210);
                break;
            case R.id.device_settings_motion_detection:
                // Taps are ignored while the PIR interval is still loading.
                if (this.view.isIntervalLoading()) {
                    return;
                }
                this.view.showIntervalPicker();
                break;

        }
    }

    /**
     * On success, human-detect handling runs only when the channel exists locally and
     * CommonHelper.hasAlarmType approves it. PIR V2 handling runs only on platform-two devices.
     * message is passed on as the device id.
     */
    @Override
    public void onCapabilityResult(int result, String message, List<String> abilities, HashMap<Integer, List<String>> channelAbilityMap) {
        if (result == 20000) {
            Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), channelId);
            if (channel != null && CommonHelper.hasAlarmType(device, channel)) {
                applyHumanDetect(message, channelId, channelAbilityMap);
            }

            if (CommonHelper.isPlatformTwo(device)) {
                handleAlarmPirV2(channelAbilityMap);
            }
        }
    }

    /**
     * Scans the channels until it finds the current one listing humanDetect or HeaderDetect. Every
     * other key visited before that hides the section. A match shows the section and queries its
     * status with the platform-dependent key; the reply reaches onChannelAbilityResult. With no
     * match the section ends up hidden, and an empty map changes nothing.
     */
    public void applyHumanDetect(String deviceId, int channelId, HashMap<Integer, List<String>> channelAbilityMap) {
        HashMap<Integer, String> deviceChannelAbility = new HashMap<>();
        for (int channel : channelAbilityMap.keySet()) {
            if ((channel == channelId && channelAbilityMap.get(channel).contains("humanDetect")) || (channel == channelId && channelAbilityMap.get(channel).contains("HeaderDetect"))) {
                view.setHumanDetectVisible(true);
                if (device.getDevPlatform() == 2) {
                    deviceChannelAbility.put(channel, "headerDetect");
                } else {
                    deviceChannelAbility.put(channel, "humanDetect");
                }
                break;
            } else {
                view.setHumanDetectVisible(false);
            }
        }
        if (deviceChannelAbility.size() > 0) {
            AbilityTaskRunner.getInstance().getChannelAbilityStatus(this, deviceId, deviceChannelAbility);
        }
    }

    /**
     * The first returned entry for the field channelId wins. The raw value and its level are
     * shown, so 35 shows with level 3. A null or empty list changes nothing, and any what other
     * than 1 shows the load-failed text.
     */
    public void loadPirInterval(String deviceId, ArrayList<Integer> channelIds) {
        UnifiedApiProviders.getDeviceProvider().getPirIntervals(deviceId, channelIds, new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                if (message.what == 1) {
                    List<PirIntervalInfo> values = (List<PirIntervalInfo>) message.obj;
                    if (values != null && values.size() > 0) {
                        for (PirIntervalInfo PirIntervalInfo : values) {
                            if (PirIntervalInfo.getChannelId() == channelId) {
                                int interval = PirIntervalInfo.getInterval();
                                view.showPirInterval(interval, pirIntervalLevel(interval));

                                break;
                            }
                        }
                    }
                } else {
                    view.setIntervalText(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /**
     * Reads the call-event push switch for this channel. Every reply closes the loading dialog,
     * and only a what of 1 updates the switch from the boolean in message.obj.
     */
    public void loadCallEvent() {
        String string_channelId = String.valueOf(channelId);
        UnifiedApiProviders.getPushConfigProvider().getPushSwitch(string_channelId, device.getSN(), "callEvent", new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                view.dismissLoadingDialog();
                if (1 == message.what) {
                    boolean flag = (boolean) message.obj;
                    view.setPushOn(flag);
                }
            }
        });
    }

    /**
     * Null data is ignored. Only request code 210 with RESULT_OK counts, and a missing or negative
     * extra, which reads as -1, leaves the stored level unchanged.
     */
    public void handleSensitivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 210) {
            int tempSensitivityLevel = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            if (tempSensitivityLevel >= 0) {
                this.sensitivityLevel = tempSensitivityLevel;
                view.showSensitivity(sensitivityLevel);
            }
        }
    }

    /**
     * Blank content skips parsing but still reaches onAlarmConfigLoaded. The config is cached only
     * when Result is 20000. Parsed channels are saved by list position as the channel index. A
     * missing Result key throws a JSONException, which is caught here.
     */
    @Override
    public void onConfigContent(String content) {
        Log.i("info", "config=" + content);
        if (!content.trim().equals("")) {
            try {
                JSONObject object = new JSONObject(content);
                if (object.getInt("Result") == 20000) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), content);
                    if (object.optJSONObject("Content") != null) {
                        String value = object.optJSONObject("Content").toString();
                        List<Channel> channels = null;
                        // Devices on platform 1 and up are parsed by channel id, and older ones by
                        // the other parser.
                        if (CommonHelper.isPlatformAtLeastOne(device)) {
                            channels = DeviceJsonParser.parseChannelAlarmTypesByChannelId(device, value);
                        } else {
                            channels = DeviceJsonParser.parseChannelAlarmTypes(device, value);
                        }
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channel = channels.get(i);
                            ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), i, channel.getAlarmTypes());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        view.onAlarmConfigLoaded(content);
    }

    /**
     * Replaces the cache with the parsed map and returns that same object. buildPushMap later
     * edits it in place, so a caller holding the result sees those edits.
     */
    public Map<String, List<Integer>> getConfigFromServerMap(Device device, String tag) {
        return channelAlarmMap = configRequester.parseAlarmChannels(device, tag);
    }

    public void getConfigFromServer() {
        Log.i("info", "get config from server");
        // This presenter is passed as the listener for the server's reply.
        configRequester.getAlarmPushConfig(this, device.getSN());
    }

    /**
     * Each call runs a new IoControlStateTask, and its reply arrives in onIoControlState.
     */
    public void getAlarmLocalCountFromDevice() {
        Log.i("info", "get alarmlocal count from device");
        IoControlStateTask ioControlStateTask = new IoControlStateTask(device, this);
        ioControlStateTask.execute();
    }


    /**
     * As in subscribeByPlatform, true cancels the subscription.
     */
    public void subscribeAlarmLocal(boolean unsubscribe, int channelId) {
        // The field channelId is set first so that buildPushMap and onUploadResult act on this
        // channel.
        this.channelId = channelId;
        unsubscribing = unsubscribe;
        alarmType = "AlarmLocal";
        subscribeAlarm(unsubscribe, "AlarmLocal");
    }
}
