package com.mm.android.easy4ip.devices.setting.presenter;

import com.mm.android.easy4ip.devices.setting.view.contract.ModifyView;
import com.mm.android.logic.task2.CloudChannelStateTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceDeletePresenter2 implements CloudChannelStateTask.CloudStateCallback, CommonTitle.TitleClickListener {
    private ModifyView view;

    public DeviceDeletePresenter2(ModifyView deleteView) {
        this.view = deleteView;
    }

    @Override
    public void onCloudStateResult(int resultCode) {
        // dismissLoadingDialog runs for every result. 20000 refreshes the channels, and any other
        // code goes to the view as it is.
        this.view.dismissLoadingDialog();
        if (resultCode == 20000) {
            this.view.refreshChannels();
        } else {
            this.view.showErrorCode(resultCode);
        }
    }

    @Override
    public void onTitleClick(int pressedIndex) {
        switch (pressedIndex) {
            case 0:
                view.closePage();
                break;
        }
    }

    /**
     * The loading dialog shows from before the cloud-state task starts until its result.
     */
    public void queryCloudState(Device device) {
        this.view.showLoading();

        TaskLauncher.getInstance().startCloudChannelStateTask(this, device);
    }
}
