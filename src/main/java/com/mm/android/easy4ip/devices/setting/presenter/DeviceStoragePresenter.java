/*
 * Drives a device's storage settings page and chooses between two back ends at each step. Devices
 * for which CommonHelper.isPlatformTwo holds use a SaaS storage query and Easy4IpComponentApi
 * formatting on RxJava background threads. Other devices go through TaskLauncher tasks, whose
 * results come back through the implemented callback interfaces. loadStorageInfo fills the disk
 * space view, then showDiskSpace chains into a local-storage channel query, so the loading view is
 * cleared by whichever step ends that chain. The Rx subscribers and ResultCallbacks are fields
 * reused across runs, and unsubscribeAll detaches them when the page goes away.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devices.setting.view.CloudStorageActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.ToggleView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.DeviceParamQueryTask;
import com.mm.android.logic.task2.DiskControlTask;
import com.mm.android.logic.task2.HardDiskStateTask;
import com.mm.android.logic.task2.RecordScheduleCheckTask;
import com.mm.android.logic.task2.RecordScheduleTask;
import com.mm.android.logic.task2.SetStorageTypeTask;
import com.mm.android.logic.task2.StorageConfigQueryTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceStoragePresenter extends BaseWindowController implements HardDiskStateTask.HardDiskStateCallback,
		RecordScheduleCheckTask.RecordScheduleCallback, RecordScheduleTask.RecordCallback,
		SetStorageTypeTask.StorageCallback,StorageConfigQueryTask.StorageConfigCallback,
		CommonDialog.DialogClickListener,DiskControlTask.DiskControlListener,
		DeviceParamQueryTask.DeviceParamCallback {

	private Context context;
	private ToggleView settingView;
	private Device device;
	/**
	 * First disk from the last successful hard disk reply, kept for the SDK format request. It is
	 * null until that reply arrives.
	 */
	private NET_DEV_DISKSTATE diskState;
	/**
	 * Chosen once in the constructor. It serves the local storage switch and the channel query in
	 * showDiskSpace.
	 */
	private DeviceInterfaceManager deviceInterfaceManager;
	private int channelNum;

	public DeviceStoragePresenter(Context context, ToggleView view, Device device) {
		this.settingView = view;
		this.context = context;
		this.device = device;

		// The PAAS manager is used only for platform-two devices whose ability contains
		// LocalStorageEnable. A null ability, or any other device, gets the SDK manager.
		if (CommonHelper.isPlatformTwo(device) && null != device.getAbility()
				&& device.getAbility().contains("LocalStorageEnable")) {
			deviceInterfaceManager = new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.PAAS_TYPE);
		} else {
			deviceInterfaceManager = new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.SDK_TYPE);
		}
	}

	@Override
	public void onHardDiskStateResult(int result, SDK_HARDDISK_STATE state) {
		if (result == 0) {
			// A zero or negative disk count is treated as no SD card. The loading dialog is
			// dismissed first so no loading state stays on screen.
			if (state.dwDiskNum <= 0) {
			    settingView.dismissLoadingDialog();
				settingView.showStorageError(context.getString(R.string.common_msg_no_sdcard));
				return;
			}

			NET_DEV_DISKSTATE info = state.stDisks[0];
			// Only the first disk is read. Free space and volume are scaled by 1024 * 1024 in long
			// arithmetic. For example, free 100 and volume 500 give 104857600 free and 524288000 -
			// 104857600 = 419430400 used.
			long freeSpace = info.dwFreeSpace * 1024L * 1024L;
			long usedSpace = info.dwVolume * 1024L * 1024L - freeSpace;
			this.diskState = state.stDisks[0];
			// The loading view stays open here; showDiskSpace decides when it closes.
			showDiskSpace(freeSpace, usedSpace);
		} else {
		    settingView.dismissLoadingDialog();
            settingView.showStorageError(ErrorMessageMapper.getErrorMessage(result,context));
		}
	}

	@Override
	public void onStorageResult(int result, String path, int type) {
	    settingView.dismissLoadingDialog();
		// 20000 is the success code for the type change started by setRecordMode or setRecordTime.
		// The loading view they showed is dismissed before either branch runs.
		if (result == 20000) {
			settingView.showToastAsync(context.getResources().getString(R.string.common_msg_save_cfg_success));
            settingView.setStorageType(path,type);
		} else {
		    settingView.showToastWithDuration(R.string.common_msg_save_cfg_failed,result);
        }
	}

	/**
	 * Reply to loadStorageConfig, which shows no loading view. Nothing is dismissed, and a failed
	 * query leaves the view as it was.
	 */
	@Override
	public void onStorageConfigResult(int result, String path, int type) {
		if (result == 20000) {
			settingView.setStorageType(path,type);
		}
	}

	@Override
	public void onDeviceParamResult(IntBooleanParam result) {
		// Index 0 with enabled set lets the SDK format task run on the stored diskState, and the
		// loading view then stays open until onDiskControlResult. Enabled false is shown as no
		// permission; any other index is shown as a format error.
		if (result.index == 0) {
			if (result.enabled) {
				TaskLauncher.getInstance().startDiskControlTask(device, diskState, this);
			} else {
			    settingView.dismissLoadingDialog();
				this.settingView.showToastAsync(context.getString(R.string.common_msg_no_permission));
			}
		} else {
		    settingView.dismissLoadingDialog();
			this.settingView.showToastAsync(context.getString(R.string.device_settings_device_format_error));
		}
	}

	@Override
	public void onClick(CommonDialog dialog, int which) {
		if (CommonHelper.isPlatformTwo(this.device)){
            this.settingView.showFormatting();
		    // The component API call runs on a new thread. Result code 0 or 20000 sends the raw
		    // JSON to formatSubscriber.onNext. Any other code reaches onError as a Throwable whose
		    // message is the code.
		    Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String nRet = Easy4IpComponentApi.instance().FormatDeviceStorage(
                            DeviceStoragePresenter.this.device.getSN(),"");
                    int retCode = DeviceJsonParser.parseResultCode(nRet);
                    if (retCode == 0 || retCode == 20000){
                        subscriber.onNext(nRet);
                    } else {
                        subscriber.onError(new Throwable(String.valueOf(retCode)));
                    }
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(relay(formatSubscriber));
        } else {
		    // diskState is set only by a successful hard disk reply, so confirming before the disk
		    // has loaded does nothing.
		    if(null == this.diskState){
		        return;
            }
            this.settingView.showLoading();
            TaskLauncher.getInstance().startAlarmConfigQueryTask(this.device, AppConstant.mhardiskCfgKey,
                    AppConstant.authStoreCfgKey, this);
        }
	}

	@Override
	public void onRecordResult(int result, boolean isOpen) {
	    // The loading view is cleared first, and on failure isOpen picks between the open-failed
	    // and close-failed texts.
	    settingView.dismissLoadingDialog();
		if (result == 0) {
			this.settingView.setStorageSwitchOn(isOpen);
		} else {
			// -2147483623: no permission
			String message = result == -2147483623 ?
					context.getString(R.string.common_msg_no_permission) : (isOpen ?
					context.getString(R.string.common_open_failed) : context.getString(R.string.common_close_failed));
			this.settingView.showToastAsync(message);
		}
	}

	@Override
	public void onRecordScheduleResult(int result, boolean haveEnabledSchedule) {
        settingView.dismissLoadingDialog();
		if (result == 0) {
			// A failed schedule query also forces the switch off instead of leaving a state that
			// could not be read.
			this.settingView.setStorageSwitchOn(haveEnabledSchedule);
		} else {
		    this.settingView.showToastAsync(context.getString(R.string.common_msg_get_cfg_failed));
			this.settingView.setStorageSwitchOn(false);
		}

	}

	public void loadStorageInfo() {
		// Controls stay disabled until showDiskSpace enables them, so an error or an empty disk
		// read leaves them off.
		if (this.device == null) return;
		this.settingView.showLoading();
		this.settingView.setStorageControlsEnabled(false);
		if (CommonHelper.isPlatformTwo(device)) {
            Observable.create(new Observable.OnSubscribe<List<Long>>() {
                @Override
                public void call(Subscriber<? super List<Long>> subscriber) {
                    try {
                        // 15000 is passed as the second argument to the SaaS query. Only
                        // BusinessException is routed to onError, and diskSpaceSubscriber relies
                        // on that when it casts.
                        List<Long> longList = UnifiedApiProviders.getSaasProvider()
                                .getDeviceStorageSpace(String.valueOf(DeviceStoragePresenter.this.device.getSN()), 15000);
                        subscriber.onNext(longList);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(relay(diskSpaceSubscriber));
        } else {
            // The SDK path's reply arrives in onHardDiskStateResult.
            TaskLauncher.getInstance().startHardDiskStateTask(this.device, this);
        }
	}

	public void loadStorageConfig() {
		// The reply arrives in onStorageConfigResult.
		TaskLauncher.getInstance().startStorageConfigQueryTask(this, this.device.getSN());
	}

	@Override
	public void onDiskControlResult(int result) {
		this.settingView.dismissLoadingDialog();
		// 0 means the format succeeded. Codes that CommonHelper.isSpecialErrorCode accepts get
		// their mapped text; all others get the generic format error.
		if (result == 0) {
			showFormatSuccess();
		} else if (CommonHelper.isSpecialErrorCode(result)) {
			this.settingView.showToastAsync(ErrorMessageMapper.getErrorMessage(result,context));
		} else {
			this.settingView.showToastAsync(context.getString(R.string.device_settings_device_format_error));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
            case R.id.device_settings_device_storage:
                this.settingView.setDetailOpen(!this.settingView.isDetailOpen());
                return;
            case R.id.device_settings_device_storage_cb:
                this.settingView.showLoading();
                // Asks for the opposite of the current switch state. localStorageSwitchCallback
                // recomputes that same target from the switch, which stays unchanged until a
                // successful reply flips it.
                this.deviceInterfaceManager.checkDeviceStatus(device,"localStorageEnable",!this.settingView.isStorageSwitchOn(),this.localStorageSwitchCallback);
                return;
            case R.id.title_left:
                settingView.closePage();
                return;
            case R.id.device_settings_format_disk:
                this.settingView.showConfirmDialog("The SD card will be formatted?");
                return;
            case R.id.video_storage_switch:
                // With the picture flag false, the video switch maps to stream when turned on and
                // to none when turned off.
                setRecordMode(!this.settingView.isVideoStorageOn(), false);
                return;
            case R.id.video_time_15s_img:
                // A duration is sent only when it is not already selected. Each duration also sets
                // the type to stream.
                if (!this.settingView.isVideoTime15sSelected()) {
                    setRecordTime(15);
                }
                return;
            case R.id.video_time_30s_img:
                if (!this.settingView.isVideoTime30sSelected()) {
                    setRecordTime(30);
                }
                return;
            case R.id.video_time_45s_img:
                if (!this.settingView.isVideoTime45sSelected()) {
                    setRecordTime(45);
                }
                return;
            case R.id.device_settings_cloud_storage:
                if(null == device) {
                   return;
                }
                Intent intent = new Intent(context, CloudStorageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devSN",device.getSN());
                if (CommonHelper.isHub(device)){
                    // channelNum is only passed for hub devices. It stays 0 unless
                    // setChannelNum was called before the click.
                    bundle.putInt("channelNum",channelNum);
                }
                intent.putExtras(bundle);
                this.context.startActivity(intent);
                return;
            case R.id.image_storage_switch:
                // With the video flag false, the image switch maps to picture when turned on and
                // to none when turned off.
                setRecordMode(false, !this.settingView.isImageStorageOn());
                return;

        }
	}

	/**
	 * Video takes precedence over picture when both flags are set. For example, (false, true)
	 * gives picture and (false, false) gives none. The duration sent is AppConfig's stored video
	 * duration for this device's SN.
	 */
	private void setRecordMode(boolean recordVideo, boolean recordPic) {
		this.settingView.showLoading();
		String type = recordVideo ? "stream" : (recordPic ? "picture" : "none");
		TaskLauncher.getInstance().startSetStorageTypeTask(this, this.device, type, AppConfig.getVideoDuration(this.device.getSN()));
	}

	/**
	 * Changing the duration always sends the stream type together with it.
	 */
	private void setRecordTime(int time) {
		this.settingView.showLoading();
		TaskLauncher.getInstance().startSetStorageTypeTask(this, this.device, "stream", time);
	}

	/**
	 * The cast requires context to be an Activity. -1 equals Activity.RESULT_OK, which the calling
	 * screen receives once this page closes.
	 */
	private void showFormatSuccess() {
		this.settingView.showToastAsync(context.getString(R.string.device_settings_device_format_success));
		((Activity) context).setResult(-1);
        this.settingView.closePage();

	}

	private void showDiskSpace(long free, long used) {
		this.settingView.setStorageControlsEnabled(true);
		this.settingView.setDiskSpace(free, used);
		// Doorbell devices skip the local storage query, so the loading view is cleared here instead
		// of in localStorageQueryCallback.
		if (!CommonHelper.isDoorbell(this.device)){
            // Only the localStorageEnable ability is queried, and its reply clears the loading
            // view in localStorageQueryCallback.
            List<String> abilities = new ArrayList<>();
		    abilities.add("localStorageEnable");
            this.deviceInterfaceManager.getChannelList(this.device,abilities,this.localStorageQueryCallback);
        } else {
		    this.settingView.dismissLoadingDialog();
        }
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	/**
	 * Wraps a long-lived target in a fresh Subscriber for each subscription. When one run ends,
	 * the wrapper is the one unsubscribed, so the target stays usable for later loads. Each event
	 * is forwarded only while the target itself is still subscribed, which lets unsubscribeAll
	 * silence late results.
	 */
	private static <T> Subscriber<T> relay(final Subscriber<T> target) {
		return new Subscriber<T>() {
			@Override
			public void onCompleted() {
				if (!target.isUnsubscribed()) target.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				if (!target.isUnsubscribed()) target.onError(e);
			}

			@Override
			public void onNext(T t) {
				if (!target.isUnsubscribed()) target.onNext(t);
			}
		};
	}

	/**
	 * Reply to the local storage switch request. isOpen is the target state and is read before the
	 * switch is flipped. On success, a toast appears only when turning storage on for a device
	 * that has local recording and a non-null ability lacking LocalStorageEnable; every other
	 * success returns quietly. -2147483623 is the same no-permission code handled in
	 * onRecordResult.
	 */
	private ResultCallback<Integer> localStorageSwitchCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer integerResult) {
            settingView.dismissLoadingDialog();
            boolean isOpen = !settingView.isStorageSwitchOn();
            String message = "";
            if (integerResult.intValue() == 20000){
                settingView.setStorageSwitchOn(isOpen);
                if (!isOpen || !CommonHelper.hasLocalRecord(device) || null == device.getAbility()
                        || device.getAbility().contains("LocalStorageEnable")){
                    return;
                }
                message = context.getString(R.string.device_setting_local_videos_planDefault);
            } else if (integerResult.intValue() != -2147483623){
                message = context.getString(isOpen ? R.string.common_open_failed : R.string.common_close_failed);
            } else {
                message = context.getString(R.string.common_msg_no_permission);
            }
            settingView.showToastAsync(message);
        }
    };

    /**
     * A null holder only clears the loading view and keeps the switch as it was. A code other than
     * 20000 shows a read failure and forces the switch off.
     */
    private ResultCallback<NamedPortHolder> localStorageQueryCallback = new ResultCallback<NamedPortHolder>() {
        @Override
        public void onResult(NamedPortHolder holder) {
            settingView.dismissLoadingDialog();
            if (null == holder){
                return;
            }
            if (holder.getResultCode() == 20000){
                settingView.setStorageSwitchOn(holder.isEnabled());
            } else {
                settingView.showToastAsync(context.getString(R.string.common_msg_get_cfg_failed));
                settingView.setStorageSwitchOn(false);
            }
        }
    };

    private Subscriber<List<Long>> diskSpaceSubscriber = new Subscriber<List<Long>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Error code 13700 is shown as no SD card, and any other code as a failed read.
            settingView.dismissLoadingDialog();
            BusinessException exception = (BusinessException) e;
            String msg;
            if (exception.errorCode == 13700) {
                msg = context.getString(R.string.common_msg_no_sdcard);
            } else {
                msg = context.getString(R.string.common_msg_get_cfg_failed);
            }
            settingView.showStorageError(msg);
        }

        @Override
        public void onNext(List<Long> longs) {
            // With a one-element list, total is kept and used stays 0. A null or empty list leaves
            // both at 0, which shows no SD card.
            long totalSpace = 0;
            long usedSpace = 0;
            try {
                totalSpace = longs.get(0);
                usedSpace = longs.get(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (totalSpace == 0){
                settingView.dismissLoadingDialog();
                settingView.showStorageError(context.getString(R.string.common_msg_no_sdcard));
            } else {
                // The list is [total, used]: the second element is subtracted from the first to give
                // the free figure. For example, 64 and 40 give 24 free and 40 used.
                showDiskSpace(totalSpace - usedSpace,usedSpace);
            }

        }
    };

    private Subscriber<String> formatSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            settingView.showFormatResult(false,context.getResources().getString(R.string.device_settings_device_format_error));
        }

        @Override
        public void onNext(String nRet) {
            // Msg and status are read from the JSON reply. If parsing fails, both stay empty and
            // the generic error is shown. Msg Success with a status other than formating or
            // formated shows nothing, and every branch passes false to showFormatResult.
            String message = "";
            String result = "";
            try {
                JSONObject jsonObject = new JSONObject(nRet);
                result = jsonObject.getString("Msg");
                message = jsonObject.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (result) {
                case "Success":
                    switch (message) {
                        case "formating":
                            settingView.showFormatResult(false,context.getResources().getString(R.string.device_settings_device_formating));
                            break;
                        case "formated":
                            settingView.showFormatResult(false,context.getResources().getString(R.string.device_settings_device_formated));
                            break;
                    }
                    break;
                case "no such medium":
                    settingView.showFormatResult(false,context.getResources().getString(R.string.common_msg_no_sdcard));
                    break;
                default:
                    settingView.showFormatResult(false,context.getResources().getString(R.string.device_settings_device_format_error));
                    break;
            }
        }
    };

    /**
     * Marks all four reused listeners unsubscribed. For the two Rx subscribers, relay then drops
     * any result that arrives later.
     */
    public void unsubscribeAll(){
        diskSpaceSubscriber.unsubscribe();
        formatSubscriber.unsubscribe();
        localStorageQueryCallback.unsubscribe();
        localStorageSwitchCallback.unsubscribe();
    }
}
