/*
 * Presenter for a device's alarm settings screen. It turns clicks on a DeviceSettingsView into
 * remote calls (siren and white-light linkage, motion/PIR/mobile detection subscription, header
 * detection, motion sensitivity) and reports each result back to the view. Most requests are Rx
 * Observables run on the IO scheduler through RxSchedulers and registered with addSubscription,
 * and each result goes to one subscriber field that treats code 20000 as success. Confirmed states
 * are cached in AbilityHelper or ChannelManager. Fields such as alarmType, enable, channelIndex
 * and stallMode are written by a request method and read later by its callback, so the request
 * must be issued before its result is handled.
 */
package com.mm.android.easy4ip.alarmsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.motion.MotionRegionRepository;
import com.mm.android.easy4ip.sharing.DeviceSettingsView;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.EnabledChannelMap;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceService;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.MdsSensitiveActivity;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.ProtectionConfigActivity;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.SetChannelAbilityTask;
import com.mm.android.logic.ability.SetDeviceAbilityTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DeviceAlarmPresenter extends BaseWindowController implements
		SetDeviceAbilityTask.SetDeviceAbilityListener, SetChannelAbilityTask.SetChannelAbilityListener,
        GetAlarmPushConfigTask.GetAlarmPushConfigListener {

	/**
	 * Used for dialogs and strings, and cast to Activity when the sensitivity screen is started
	 * for a result.
	 */
	private Context context;
	private Activity activity;
	private Device device;
	/**
	 * Channel being edited; set by the constructor and overwritten by setMotionDetect, then read
	 * by handleMotionSubscribeResult, updateAlarmTypes and queryMotionDetect.
	 */
	private int channelIndex;
	private DeviceSettingsView view;
	private DeviceService settingManager;
	/**
	 * Handles queryWhiteLightLinkage: entry 0 of the returned map matches the key 0 used in that
	 * query; its value is cached per serial number and shown on the vibrate switch. Errors are
	 * ignored, so a failed query leaves the switch unchanged.
	 */
	private Subscriber<EnabledChannelMap> whiteLightStatusSubscriber = new Subscriber<EnabledChannelMap>() {

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
		}

		@Override
		public void onNext(EnabledChannelMap status) {
			if (status != null && status.getResultCode() == 20000) {
				Map<Integer, Boolean> enableMap = status.getEnabledMap();
				AbilityHelper.setLinkageWhiteLightEnable(device.getSN(), enableMap.get(0));
				view.setVibrateEnabled(enableMap.get(0));
			}
		}
	};

	/**
	 * Result of setWhiteLightLinkage. On 20000 it stores the negation of view.isPushEnabled(),
	 * which equals what onClick sent if the view is unchanged meanwhile: switch reads false,
	 * request sends true, success caches and shows true.
	 */
	private Subscriber<Integer> whiteLightSetSubscriber = new Subscriber<Integer>(){

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(Integer errorCode) {
			view.closeLoadingDialog();
			if(errorCode == 20000){
				AbilityHelper.setLinkageWhiteLightEnable(device.getSN(), !view.isPushEnabled());
				view.setVibrateEnabled(!view.isPushEnabled());
			} else {
				view.showError(R.string.common_network_exception);
			}
		}
	};

	/**
	 * Handles queryLinkDevAlarm; unlike the white-light query, both an error and a non-20000
	 * result close the loading dialog and show a network error.
	 */
	private Subscriber<EnabledChannelMap> sirenStatusSubscriber = new Subscriber<EnabledChannelMap>() {

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(EnabledChannelMap status) {
			if (status != null && status.getResultCode() == 20000) {
				Map<Integer, Boolean> enableMap = status.getEnabledMap();
				AbilityHelper.setLinkageSirenEnable(device.getSN(), enableMap.get(0));
				view.setRecordEnabled(enableMap.get(0));
			} else {
				view.closeLoadingDialog();
				view.showError(R.string.common_network_exception);
			}
		}
	};

	/**
	 * Result of setSirenLinkage; stores !view.hasPermission(). onClick sends false when
	 * hasPermission() is true, and the dialog sends true when it is false, so on success the
	 * cached value matches the sent value.
	 */
	private Subscriber<Integer> sirenSetSubscriber = new Subscriber<Integer>(){

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(Integer errorCode) {
			view.closeLoadingDialog();
			if(errorCode == 20000){
				AbilityHelper.setLinkageSirenEnable(device.getSN(), !view.hasPermission());
				view.setRecordEnabled(!view.hasPermission());
			} else {
				view.showError(R.string.common_network_exception);
			}
		}
	};

	/**
	 * One of "motionDetect", "alarmPIR" or "mobileDetect", chosen in setMotionDetect and read by
	 * handleMotionSubscribeResult and the phone-id callback.
	 */
	private String alarmType;

	private boolean unsubscribing; // 是否取消订阅
	/**
	 * Set by requestMotionRegion; decides whether showMotionSensitivity shows the stall level
	 * directly or derives a level from sensitivity and threshold.
	 */
	private boolean stallMode = false;

	/**
	 * Calls finishView first on every path; 20000 with null data shows nothing, while any other
	 * code or an error shows the cloud load-failed dialog.
	 */
	private Subscriber<BaseResponse<MotionRegionInfo>> motionRegionSubscriber = new Subscriber<BaseResponse<MotionRegionInfo>>() {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			view.finishView();
			showCloudLoadFailed();
		}

		@Override
		public void onNext(BaseResponse<MotionRegionInfo> motionRegionInfoBaseResponse) {
			view.finishView();
			int result = motionRegionInfoBaseResponse.getResult();
			if (result == 20000) {
				if (motionRegionInfoBaseResponse.getData() == null) {
					return;
				}
				showMotionSensitivity(motionRegionInfoBaseResponse.getData());
			} else {
				showCloudLoadFailed();
			}
		}
	};
	/**
	 * Handles queryHeaderDetect; on failure the toast appears only for an online device, but the
	 * empty view is shown either way.
	 */
	private Subscriber<NamedPortHolder> configSubscriber = new Subscriber<NamedPortHolder>() {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {

		}

		@Override
		public void onNext(NamedPortHolder holder) {
			if (holder.getResultCode() == 20000) {
				view.setSoundEnabled(holder.isEnabled());
			} else {
				if (device.isOnline()) {
					view.showToast(context.getResources().getString(R.string.common_msg_get_cfg_failed));
				}
				view.showEmptyView();
			}

		}
	};
	/**
	 * Result of setHeaderDetect; success refreshes the whole view rather than setting a single
	 * switch.
	 */
	private Subscriber<Integer> headerDetectSubscriber = new Subscriber<Integer>() {

		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(Integer errorCode) {
			view.closeLoadingDialog();
			if(errorCode.intValue() == 20000) {
				view.refreshView();
			} else {
				view.showError(R.string.common_network_exception);
			}
		}
	};
	private DeviceInterfaceManager interfaceManager;
	/**
	 * Success code here is 10000, not 20000; the loading dialog is closed in every callback.
	 */
	private Subscriber<Integer> refreshSubscriber = new Subscriber<Integer>() {

		@Override
		public void onCompleted() {
			view.closeLoadingDialog();
		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
		}

		@Override
		public void onNext(Integer deviceCode) {
			view.closeLoadingDialog();
			if (deviceCode == 10000) {
				view.refreshView();
			}
		}
	};
	/**
	 * Last value read from the map in setMotionDetect; handleMotionSubscribeResult uses it to pick
	 * the success/failure text and direction.
	 */
	private boolean enable = false;

	public DeviceAlarmPresenter(Activity activity, DeviceSettingsView view,
			Device device, int channelIndex, Context context) {
		super();
		this.view = view;
		this.device = device;
		this.activity = activity;
		this.channelIndex = channelIndex;
		this.context = context;
		// Each presenter creates its own API client and an interface manager bound to this device.
		settingManager = new DeviceApiImpl();
		interfaceManager = new DeviceInterfaceManager(device);
	}

	/**
	 * Platform 2 devices use the key "headerDetect", others "humanDetect"; the result arrives in
	 * onSetChannelAbilityResult because this class is the listener.
	 */
	private void setHumanDetect(boolean enable) {
		HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();
		String alarmType = "humanDetect";
		if (device.getDevPlatform() == 2) {
			alarmType = "headerDetect";
		}
		enabledMap.put(alarmType, enable);
		AbilityTaskRunner.getInstance().setChannelAbilityStatus(this, device.getSN(), channelIndex, enabledMap);
	}

	/**
	 * 设置声光报警联动
	 */
	private void setSirenLinkage(Device device, boolean on) {
		// Always targets channel 0; the outcome is handled by sirenSetSubscriber.
		HashMap<String, Boolean> changeAlarms = new HashMap<String, Boolean>();
		changeAlarms.put("linkDevAlarm", on);
		String deviceSN = device.getSN();
		Observable<Integer> response = settingManager.setAlarmEnabled(deviceSN, 0, changeAlarms);

		addSubscription(RxSchedulers.subscribeObservableOnIo(sirenSetSubscriber, response));
	}

	/**
	 * Same request shape as the siren linkage but with the key "linkageWhiteLight", handled by
	 * whiteLightSetSubscriber.
	 */
	private void setWhiteLightLinkage(Device device, boolean on) {
		HashMap<String, Boolean> changeAlarms = new HashMap<String, Boolean>();
		changeAlarms.put("linkageWhiteLight", on);
		String deviceSN = device.getSN();
		Observable<Integer> response = settingManager.setAlarmEnabled(deviceSN, 0, changeAlarms);

		addSubscription(RxSchedulers.subscribeObservableOnIo(whiteLightSetSubscriber, response));
	}

	/**
	 * Turning the siren on needs confirmation: cancel only closes the loading dialog opened in
	 * onClick, confirm sends true. Touching outside does not dismiss it.
	 */
	private void showSirenLinkageDialog() {
		CommonDialog dialog = new CommonDialog(context, R.style.myDialog);
		dialog.setTitle(R.string.common_hint);
		dialog.setMessage(R.string.device_settings_open_linkage_siren_tip);
		dialog.setLeftButton(context.getString(R.string.common_cancel),
				new CommonDialog.DialogClickListener() {

					@Override
					public void onClick(CommonDialog dialog, int which) {
						view.closeLoadingDialog();
					}
				});
		dialog.setRightButton(context.getString(R.string.common_confirm),
				new CommonDialog.DialogClickListener() {

					@Override
					public void onClick(CommonDialog dialog, int which) {
						setSirenLinkage(device, true);
						dialog.dismiss();
					}
				});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Success text is shown through showError; a failure passes both the text and the error code
	 * to updateChannelState.
	 */
	private void showAlarmResult(int errorCode, boolean enableAlarm) {
		if (errorCode == 20000) {
			view.showError(enableAlarm ? R.string.preview_subscription_success : R.string.preview_unsubscription_success);
		} else {
			view.updateChannelState(enableAlarm ? R.string.preview_subscription_fail : R.string.preview_unsubscription_fail, errorCode);
		}
	}

	/**
	 * Opens the protection schedule screen for motion on the current channel, titled with the
	 * device name.
	 */
	private void openProtectionConfig(String deviceName) {
		Bundle bundle = new Bundle();
		bundle.putString("type_common", "motion");
		bundle.putString("devSN", device.getSN());
		bundle.putString("page_title", deviceName);
		bundle.putInt("channelID", channelIndex);
		CommonHelper.startActivityWithBundle(activity, ProtectionConfigActivity.class, bundle);
	}

	/**
	 * Example: code 20000, enable false, alarmType "motionDetect": shows the unsubscribed text,
	 * turns human detection off, clears the push switch, removes "motionDetect" from the cached
	 * channel types and passes true to setChannelSwitch.
	 */
	private void handleMotionSubscribeResult(int errorCode) {
		if (errorCode == 20000) {
			if(enable){
				view.showError(R.string.preview_subscription_success);
				if (alarmType.equals("motionDetect")) {
					view.setPushEnabled(true);
				}
			}else{
				view.showError(R.string.preview_unsubscription_success);
				if (alarmType.equals("motionDetect")) {
					setHumanDetect(false);
					view.setPushEnabled(false);
				}
			}

			List<String> alarmTypes = new ArrayList<String>();
			// The list stays empty unless the device is a hub or the type is motionDetect; an
			// empty list makes updateAlarmTypes return at once.
			if(CommonHelper.isHub(device) || alarmType.equals("motionDetect")){
				alarmTypes.add(alarmType);
			}

			// A subscribe (enable true) adds the type to the cache; an unsubscribe removes it.
			updateAlarmTypes(!enable, alarmTypes);
			view.setChannelSwitch(alarmType, channelIndex, !enable);

		} else {
			view.updateChannelState(enable ? R.string.preview_subscription_fail : R.string.preview_unsubscription_fail, errorCode);
		}
	}

	/**
	 * Edits the channel's cached alarm-type list in place, saves it, posts an AlarmLocalEvent with
	 * "deviceAlarmChange" and hides loading. Early returns (null device, empty types, index past
	 * the channel list, removing from a null list) skip both the event and hideLoading.
	 */
	private void updateAlarmTypes(boolean remove, List<String> types) {
		if(device == null || types == null
				|| types.size() <= 0){
			return;
		}

		List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
		if(channels == null || channels.size() <= 0
				|| channels.size() <= channelIndex){
			return;
		}

		List<String> alarmTypes = channels.get(channelIndex).getAlarmTypes();
		// When adding, a missing list is created and attached to the channel; the contains check
		// keeps the list free of duplicates.
		if(!remove){
			if(alarmTypes == null){
				alarmTypes = new ArrayList<>();
				channels.get(channelIndex).setAlarmTypes(alarmTypes);
			}
			for(String type : types){
				if(!alarmTypes.contains(type)){
					alarmTypes.add(type);
				}
			}
		}else{
			if(alarmTypes == null){
				return;
			}

			// remove(Object) drops only the first matching entry.
			for(String type : types){
				if(alarmTypes.contains(type)){
					alarmTypes.remove(type);
				}
			}
		}

		ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), channelIndex, alarmTypes);

		String action = "deviceAlarmChange";
		ArgumentHolder holder = new AlarmLocalEvent(new Bundle());
		holder.setText(action);
		EventBus.getDefault().post(holder);
		view.hideLoading();
	}

	/**
	 * The key is matched ignoring case, so the "alarmPIR" sent from onClick matches; the state
	 * updates the sound switch and the per-channel PIR cache.
	 */
	private void applyPirAlarm(HashMap<String, Boolean> enabled) {

		for(String key :enabled.keySet()){
			if(key.equalsIgnoreCase("AlarmPIR")){
				view.setSoundEnabled(enabled.get(key));
				AbilityHelper.setPir(device.getSN(), channelIndex, enabled.get(key));
			}
		}
	}

	/**
	 * Levels are checked from highest to lowest and the first match wins: sensitive 75, threshold
	 * 2 fails level 5 (75 < 80) and gives 4; sensitive 90, threshold 9 fails every threshold limit
	 * and gives 1.
	 */
	private void showMotionSensitivity(MotionRegionInfo info) {
		int value;
		if (stallMode) {
			value = info.getStall();
		} else {
			// 根据当前的sensitive和threshold从高到低判断当前级别
			int sensitive = info.getSensitive();
			int threshold = info.getThreshold();
			if (sensitive >= 80 && threshold <= 1) {
				value = 5;
			} else if (sensitive >= 70 && threshold <= 3) {
				value = 4;
			} else if (sensitive >= 60 && threshold <= 8) {
				value = 3;
			} else if (sensitive >= 40 && threshold <= 8) {
				value = 2;
			} else {
				value = 1;
			}
		}
		view.showDialog(String.valueOf(value));
	}

	/**
	 * 云存储加载失败
	 */
	private void showCloudLoadFailed() {
		view.showDialog(context.getString(R.string.playback_cloud_failed_to_load));
	}

	public void setMotionDetect(int channel, HashMap<String, Boolean> enabledMap) {
		// Needs a non-empty push token; otherwise it shows an error and closes the loading dialog
		// without sending anything.
		if (CommonHelper.getPushToken().equals("")) {
			view.showError(R.string.device_settings_push_google_error);
			view.closeLoadingDialog();
			return;
		}
		channelIndex = channel;
		// Each entry overwrites enable and alarmType, so with several entries the one iterated
		// last by the HashMap wins. PIR or mobile keys become "mobileDetect" when the channel's
		// ability list contains MobileDetect, else "alarmPIR".
		for (Map.Entry<String, Boolean> entry : enabledMap.entrySet()) {
			enable = entry.getValue();

			//判断是否有手机侦测能力
			if(entry.getKey().equals("alarmPIR") || entry.getKey().equals("mobileDetect")){
			    Channel ch = ChannelManager.getInstance().findChannel(device.getSN(), channel);
                if (ch.getAbility() != null && ch.getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                    alarmType = "mobileDetect";
                } else {
                    alarmType = "alarmPIR";
                }
			}else{
				alarmType = "motionDetect";
			}
		}

		// Only the first entry picks the route (break), but the whole map is sent. PIR or mobile
		// keys on a non-hub go through setAlarmEnabled and pirSubscriber; everything else,
		// including PIR on a hub, goes through setAlarmSchedule and motionSubscriber.
		if (AbilityHelper.isPhoneIdSend()) {
			for (Map.Entry<String, Boolean> entry : enabledMap.entrySet()) {
                if ((entry.getKey().equals("alarmPIR") || entry.getKey().equals("mobileDetect"))
                        && !CommonHelper.isHub(device)) {//PIR能力
                    interfaceManager.setAlarmEnabled(device, channel, enabledMap, pirSubscriber);
                } else {//其他能力
                    interfaceManager.setAlarmSchedule(device.getSN(), channel, enabledMap, motionSubscriber);
                }
                break;
            }
		} else {
		    //查询手机推送id有没有上传到设备端
            UnifiedApiProviders.getPushConfigProvider().sendPhoneId(new ApiMessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    // what 1 means the phone id upload succeeded; the flag is cached so the retry
                    // takes the direct branch. Only on platform two is the request rebuilt from
                    // the saved alarmType and enable and sent again.
                    if (1 == msg.what) {
                        AbilityHelper.setPhoneIdSend(true);
                        if (CommonHelper.isPlatformTwo(device)) {
                            HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();
                            enabledMap.put(alarmType, enable);
                            setMotionDetect(channelIndex, enabledMap);
                        }
                    } else {
                        view.closeLoadingDialog();
                        // The failure text is chosen by the unsubscribing flag, not by enable.
                        view.showError(unsubscribing ? R.string.preview_unsubscription_fail
                                : R.string.preview_subscription_fail);
                    }
                }
            });
		}
	}

	/**
	 * Result of the PIR/mobile request; the shared result handling runs after the loading dialog
	 * closes.
	 */
	Subscriber<Integer> pirSubscriber = new Subscriber<Integer>() {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(Integer result) {
			view.closeLoadingDialog();
			handleMotionSubscribeResult(result);
		}
	};

	/**
	 * Besides the shared result handling, it queries the motionDetect state again so the switch
	 * shows what the device reports.
	 */
	Subscriber<Integer> motionSubscriber = new Subscriber<Integer>() {

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			view.closeLoadingDialog();
			view.showError(R.string.common_network_exception);
		}

		@Override
		public void onNext(Integer result) {
			view.closeLoadingDialog();
			handleMotionSubscribeResult(result);
			queryMotionDetect(device.getSN());
		}
	};

	/**
	 * Always targets channel 0; handled by headerDetectSubscriber.
	 */
	public void setHeaderDetect(String deviceSn, boolean isSupport) {
		HashMap<String, Boolean> changeAlarms = new HashMap<String, Boolean>();
		changeAlarms.put("headerDetect", isSupport);
		Observable<Integer> response = settingManager.setAlarmEnabled(deviceSn, 0, changeAlarms);
		addSubscription(RxSchedulers.subscribeObservableOnIo(headerDetectSubscriber, response));
	}

	/**
	 * humanDetect is checked before headerDetect. The name row changes only on success. A map with
	 * neither key returns after closing the dialog, without any message.
	 */
	@Override
	public void onSetChannelAbilityResult(int errorCode, String sn, int channelId, HashMap<String, Boolean> enabledMap) {
		view.closeLoadingDialog();

		if(errorCode == 20000){
            if(enabledMap.containsKey("humanDetect")){
                view.setNameVisible(sn, enabledMap.get("humanDetect"));
            }else if(enabledMap.containsKey("headerDetect")){
                view.setNameVisible(sn, enabledMap.get("headerDetect"));
            }
        }

        boolean enable = true;
        if(enabledMap.containsKey("humanDetect")){
            enable = enabledMap.get("humanDetect");
        }else if(enabledMap.containsKey("headerDetect")){
            enable = enabledMap.get("headerDetect");
        }else{
            return;
        }

		showAlarmResult(errorCode, enable);
	}

	/**
	 * PIR state is applied only on success, but a message is shown for each AlarmPIR key whatever
	 * the code.
	 */
	@Override
	public void onSetDeviceAbilityResult(int errorCode, String sn, HashMap<String, Boolean> enabledMap) {
		view.closeLoadingDialog();

        if(errorCode == 20000){
            applyPirAlarm(enabledMap);
        }

        for(String key : enabledMap.keySet()){
            if(key.equalsIgnoreCase("AlarmPIR")){
                showAlarmResult(errorCode, enabledMap.get(key));
            }
        }
	}

	/**
	 * stallMode is a single field, so a second call before the first answer also changes how the
	 * first answer is shown.
	 */
	public void requestMotionRegion(String deviceSN, String channelId, boolean stall) {
		stallMode = stall;
		Observable<BaseResponse<MotionRegionInfo>> response = new MotionRegionRepository().getMotionRegionInfo(deviceSN, channelId);
		addSubscription(RxSchedulers.subscribeObservableOnIo(motionRegionSubscriber, response));
	}

	/**
	 * Key 0 here is the key sirenStatusSubscriber reads back.
	 */
	public void queryLinkDevAlarm(Device device) {
		HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
		nameMap.put(0, "linkDevAlarm");
		Observable<EnabledChannelMap> response = settingManager.getChannelAbilityStatus(device.getSN(), nameMap);
		addSubscription(RxSchedulers.subscribeObservableOnIo(sirenStatusSubscriber, response));
	}

	public void queryWhiteLightLinkage(Device device) {
		HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
		nameMap.put(0, "linkageWhiteLight");
		Observable<EnabledChannelMap> response = settingManager.getChannelAbilityStatus(device.getSN(), nameMap);
		addSubscription(RxSchedulers.subscribeObservableOnIo(whiteLightStatusSubscriber, response));
	}

	/**
	 * In this method "view" is the clicked View parameter, so the screen's view is reached through
	 * this.view.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.device_settings_motion_detection_schedule:
                openProtectionConfig(this.view.getDeviceName());
                break;
            // The status subscriber is stopped and nulled first, so a late query answer cannot
            // overwrite the switch being changed. An enabled siren is turned off directly; turning
            // it on goes through the confirmation dialog.
            case R.id.device_settings_alarm_message_linkage_siren_iv:
                this.view.openLoadingDialog();
                if (sirenStatusSubscriber != null) {
                    sirenStatusSubscriber.unsubscribe();
                    sirenStatusSubscriber = null;
                }
                // 判断声光联动是否开启
                boolean isLinkDevAlarmEnable = this.view.hasPermission();
                if (isLinkDevAlarmEnable) {
                    setSirenLinkage(device, false);
                } else {
                    showSirenLinkageDialog();
                }
                break;
            // The white-light status subscriber is stopped the same way; the request sends the
            // inverse of isPushEnabled().
            case R.id.device_settings_alarm_message_linkage_white_light:
                this.view.openLoadingDialog();
                if (whiteLightStatusSubscriber != null) {
                    whiteLightStatusSubscriber.unsubscribe();
                    whiteLightStatusSubscriber = null;
                }
                setWhiteLightLinkage(device, !this.view.isPushEnabled());
                break;
            // Only platform two devices respond. Hubs use "mobileDetect" or "alarmPIR" depending
            // on the channel ability string, others "motionDetect"; the value is the inverse of
            // the current checked state.
            case R.id.device_settings_alarm_message_motion_detecion:
                if (CommonHelper.isPlatformTwo(device)) {

                    this.view.setChannelChecked(R.string.common_msg_wait, false);
                    HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();

                    if (CommonHelper.isHub(device)) {
                        String ability = ChannelManager.getInstance().findChannel(device.getSN(), channelIndex).getAbilityString();
                        if (ability.contains(UniAlarmMessageType.MobileDetect.name())) {
                            enabledMap.put("mobileDetect", !(this.view.isChecked()));
                        } else {
                            enabledMap.put("alarmPIR", !(this.view.isChecked()));
                        }
                    } else {
                        enabledMap.put("motionDetect", !(this.view.isChecked()));
                    }
                    setMotionDetect(channelIndex, enabledMap);
                }
                break;
            case R.id.device_settings_alarm_message_pir:
                this.view.openLoadingDialog();
                HashMap<String, Boolean> enableds = new HashMap<>();
			    // Reads isSelected() from the clicked View, not from the screen view; the result
			    // arrives in onSetDeviceAbilityResult.
			    enableds.put("alarmPIR", !view.isSelected());
                AbilityTaskRunner.getInstance().setDeviceAbilityStatus(this, device.getSN(), enableds);

                break;
            case R.id.device_settings_human_form_detection_switch:
                this.view.setChannelChecked(R.string.common_msg_wait, false);
                setHeaderDetect(device.getSN(), !this.view.isSupported());
                break;
            // Returns when this.view.isOnline() is true; otherwise it opens the sensitivity screen
            // with request code 209, which handleSensitivityResult checks.
            case R.id.device_settings_sensitivity_setting_ll:
                if (this.view.isOnline()) {
                    return;
                }
                Bundle ext = new Bundle();
                ext.putSerializable("device", device);
                ext.putString("devSN", device.getSN());
                ext.putInt("channelNum", this.channelIndex);
                ext.putInt("currentSensitiveValue", this.view.getChannelCount());
                CommonHelper.startActivityForResultWithBundle((Activity) context, MdsSensitiveActivity.class, ext, 209);
                break;

            default:
                break;
        }
	}

	/**
	 * -1 is Activity.RESULT_OK; the returned stall defaults to 0 when the extra is missing.
	 */
	public void handleSensitivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (resultCode == -1 && requestCode == 209) {// 修改灵敏度返回
			int stall = data.getIntExtra("DetectionStall", 0);
			view.showDialog(String.valueOf(stall));
		}
	}

	/**
	 * 取消所有订阅
	 */
	public void unsubscribeAll() {
		// Stops and nulls six subscribers; the others, such as configSubscriber, pirSubscriber and
		// motionSubscriber, are left as they are. The null checks make repeat calls harmless.
		if (whiteLightStatusSubscriber != null) {
			whiteLightStatusSubscriber.unsubscribe();
			whiteLightStatusSubscriber = null;
		}
		if (whiteLightSetSubscriber != null) {
			whiteLightSetSubscriber.unsubscribe();
			whiteLightSetSubscriber = null;
		}
		if (sirenStatusSubscriber != null) {
			sirenStatusSubscriber.unsubscribe();
			sirenStatusSubscriber = null;
		}
		if (sirenSetSubscriber != null) {
			sirenSetSubscriber.unsubscribe();
			sirenSetSubscriber = null;
		}
		if (motionRegionSubscriber != null) {
			motionRegionSubscriber.unsubscribe();
			motionRegionSubscriber = null;
		}
		if (headerDetectSubscriber != null) {
			headerDetectSubscriber.unsubscribe();
			headerDetectSubscriber = null;
		}
	}

    @Override
    public void onConfigContent(String message) {
        // A blank message skips parsing but is still passed to showMessage.
        if (!"".equals(message.trim())) {
            try {
                JSONObject messageObject = new JSONObject(message);
                int result = messageObject.getInt("Result");
                // On 20000 the raw message is cached, then Content is parsed with the
                // by-channel-id parser for platform one or higher, otherwise with the plain
                // parser.
                if (result == 20000) {
                    AppConfig.setDeviceAlarmConfig(device.getSN(), message);

                    JSONObject object = messageObject.optJSONObject("Content");
                    if (object != null) {
                        List<Channel> chnnels;
                        String json = messageObject.optJSONObject("Content").toString();
                        if (CommonHelper.isPlatformAtLeastOne(device)) {
                            chnnels = DeviceJsonParser.parseChannelAlarmTypesByChannelId(device, json);
                        } else {
                            chnnels = DeviceJsonParser.parseChannelAlarmTypes(device, json);
                        }
                        // The list index i is saved as the channel number.
                        for (int i = 0; i < chnnels.size(); i++) {
                            ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), i, chnnels.get(i).getAlarmTypes());
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is only printed, and showMessage still runs.
                e.printStackTrace();
            }
        }

        view.showMessage(message);
    }

    /**
     * Delegates to the API client and returns its map unchanged.
     */
    public Map<String, List<Integer>> getDetectionRules(Device device, String sn) {
        return settingManager.getChannelMap(device, sn);
    }

    public void queryAlarmSettings() {
        // This presenter is the listener, so the answer arrives in onConfigContent.
        settingManager.getAlarmPushConfig(this, device.getSN());
    }

    public void subscribeAlarms(List<String> alarmTypes, int channelId) {
        // Queries the given alarm types for the channel; the answer goes to alarmConfigSubscriber.
        interfaceManager.getAlarmChannelStatus(device.getSN(), alarmTypes, channelId, alarmConfigSubscriber);
    }

    public void queryHeaderDetect() {
        List<String> types = new ArrayList<>();
        types.add("headerDetect");
        // Queries the headerDetect state; the answer goes to configSubscriber.
        interfaceManager.getChannelStates(device, types, configSubscriber);
    }

    Subscriber<ChannelAlarmMap> alarmConfigSubscriber = new Subscriber<ChannelAlarmMap>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(ChannelAlarmMap alarmMap) {
            view.closeLoadingDialog();
            // States are applied only when the code is 20000 and the map is non-null.
            if (alarmMap.getResultCode() == 20000
                    && alarmMap.getChannelMap() != null) {
                view.setChannelAlarmStates(alarmMap.getChannelMap());
            }
        }
    };

    /**
     * Keyed by channelIndex, so this reads the channel last set by the constructor or
     * setMotionDetect.
     */
    public void queryMotionDetect(String sn) {
        HashMap<Integer, String> channelMap = new HashMap<Integer, String>();
        channelMap.put(channelIndex, "motionDetect");
        interfaceManager.getChannelAbilityMap(sn, channelMap, channelStatusSubscriber);
    }

    Subscriber<ChannelAlarmMap> channelStatusSubscriber = new Subscriber<ChannelAlarmMap>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(ChannelAlarmMap alarmMap) {
            view.closeLoadingDialog();
            // setMotionEnabled runs once per entry; the single channel queried gives one call.
            if (alarmMap.getResultCode() == 20000) {
                for (Map.Entry<Integer, Boolean> entry : alarmMap
                        .getChannelMap().entrySet()) {
                    view.setMotionEnabled(entry.getValue());
                }
            }
        }
    };
}
