/*
 * Queries the device's hard disk state over NetSDK into an SDK_HARDDISK_STATE made at
 * construction, and hands the result code and that object to the callback. The code is 0 on
 * success, else INetSDK.GetLastError(). diskState is passed whatever the code is, so its contents
 * only matter when the code is 0.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class HardDiskStateTask extends DeviceTask {
    private HardDiskStateCallback callback;
    private SDK_HARDDISK_STATE diskState;

    public HardDiskStateTask(Device device,
                             HardDiskStateCallback callback) {
        this.callback = callback;
        this.device = device;
        this.diskState = new SDK_HARDDISK_STATE();
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
        boolean result = INetSDK.QueryDevState(loginResult.handle,
                4, diskState, 5000);
        int error = 0;
        if (!result) {
            error = INetSDK.GetLastError();
        }
        return error;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onHardDiskStateResult(result, diskState);
        }
    }

    public interface HardDiskStateCallback {
        void onHardDiskStateResult(int result, SDK_HARDDISK_STATE diskState);
    }
}
