/*
 * Reads and writes a device's time zone settings. The constructor looks up the Device by SN and
 * wraps it in a DeviceInterfaceManager. getDeviceConfig and setTimeZone show a loading dialog and
 * hand the query or update to that manager with the matching subscriber field. onClick sends taps
 * to the pickers, the summer-time toggle, exit and save. Both subscribers treat result code 20000
 * as success.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.DeviceHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceInfoView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import rx.Subscriber;

public class TimeZonePresenter extends BaseWindowController {

    private Context context;
    private DeviceInfoView view;
    private Device device;
    private DeviceInterfaceManager deviceManager;
    private String sn;
    Subscriber<DeviceHolder> deviceConfigSubscriber = new Subscriber<DeviceHolder>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(DeviceHolder deviceHolder) {
            view.dismissLoadingDialog();
            int resCode = deviceHolder.getResultCode();
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                case PAAS_TYPE:
                    if (resCode == 20000) {
                        view.showDevice(deviceHolder.getDevice());
                    } else {
                        view.showToastWithDuration(R.string.common_msg_get_cfg_failed, resCode);
                        view.resetSummerTimeBaseline();
                    }
                    break;
            }
        }
    };
    Subscriber<Integer> timeZoneSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            view.showToastRes(R.string.device_settings_timezone_failed);
        }

        @Override
        public void onNext(Integer resCode) {
            view.dismissLoadingDialog();
            if (resCode == 20000) {
                view.showToastRes(R.string.device_settings_timezone_success);
                view.closePage();
            } else {
                view.showToastWithDuration(R.string.device_settings_timezone_failed, resCode);
            }
        }
    };

    public TimeZonePresenter(Context context, DeviceInfoView view, String sn) {
        this.context = context;
        this.view = view;
        this.sn = sn;

        // The Device comes from DeviceManager by SN, and the interface manager built from it
        // supplies the device type that both subscribers switch on.
        device = DeviceManager.getInstance().getDeviceBySN(sn);
        deviceManager = new DeviceInterfaceManager(this.device);
    }

    /**
     * The view state set here is undone by dismissLoadingDialog() at the start of each subscriber's
     * onNext.
     */
    public void getDeviceConfig(String sn) {
        view.showLoadingDialog("", false);
        deviceManager.getTimeZone(sn, deviceConfigSubscriber);
    }

    /**
     * timeZone is passed to the manager as given; timeZoneSubscriber dismisses the dialog and
     * reports the result.
     */
    public void setTimeZone(String sn, String timeZone) {
        view.showLoadingDialog("", false);
        deviceManager.setTimeZone(sn, timeZone, timeZoneSubscriber);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // 150 and 151 are the request codes for the time zone and summer time pickers
        switch (id) {
            case R.id.device_settings_time_zone:
                view.openPage(context, 150);
                break;
            case R.id.summer_time_switch:
                // Only flips the switch state held by the view; nothing is sent to the device from
                // here.
                view.setSummerTimeOn(!view.isSummerTimeOn());
                break;
            case R.id.summer_time_select:
                view.openPage(context, 151);
                break;
            case R.id.title_left:
                view.confirmExit();
                break;
            case R.id.title_right:
                view.saveTimeZone();
                break;
            default:
                break;
        }
    }
}
