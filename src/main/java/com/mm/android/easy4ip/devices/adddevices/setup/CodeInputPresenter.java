/*
 * Checks the device code the user typed against the serial number cached in AddDeviceCache.
 * Pressing confirm shows loading, locks both the input and the confirm button, and starts a device
 * check task with this presenter as the listener; cancel posts the finish event. onInfoChecked
 * later unlocks the controls. On a match it submits the code and closes the screen; otherwise it
 * shows a code error, or a connection failure with the result code.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.view.View;

import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.CodeInputView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.task2.DeviceInfoCheckTask;
import com.mm.android.logic.task2.TaskLauncher;

public class CodeInputPresenter extends BaseWindowController implements DeviceInfoCheckTask.InfoCheckListener {
    private CodeInputView view;
    private Context context;

    public CodeInputPresenter(CodeInputView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case com.mm.android.ISeeVideoHD.R.id.add_device_code_confirm:
                this.view.showLoading("");
                // Both controls stay locked until onInfoChecked re-enables them, so the code
                // cannot be changed or resent while a check is running.
                this.view.setInputEnabled(false);
                this.view.setConfirmEnabled(false);
                TaskLauncher.getInstance().startDeviceCheckTask(this.view.getCode(), "",
                        AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), this);
                break;
            case com.mm.android.ISeeVideoHD.R.id.add_device_code_cancel:
                AddDeviceNavigator.postFinishEvent();
                break;
        }

    }

    @Override
    public void onInfoChecked(int result, AddDeviceInfo status) {
        // The check runs asynchronously; if the screen closed in the meantime, the view is not
        // touched.
        if (view.isFinished()) {
            return;
        }
        view.hideLoading();
        view.setInputEnabled(true);
        view.setConfirmEnabled(true);
        if (result == 20000) {
            // Only the string true, compared ignoring case, counts as a match; any other value,
            // with result 20000, is a wrong code.
            if (AddDeviceNavigator.isSameIgnoringCase(status.getDevCodeMatch(), "true")) {
                view.submitCode(view.getCode());
                view.close();
                return;
            } else {
                view.showMessage(context.getResources().getString(com.mm.android.ISeeVideoHD.R.string.add_device_code_error));
            }
        } else {
            view.showResult(
                    context.getResources().getString(com.mm.android.ISeeVideoHD.R.string.add_devices_connection_failed),
                    result);
        }
    }
}
