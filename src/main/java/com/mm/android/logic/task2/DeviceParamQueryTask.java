/*
 * Asks the device, through NetSdkConfigManager.queryUserRights, about a right of the device's own
 * user, and passes the resulting IntBooleanParam to a callback. The right to query is params[0],
 * with an optional label in params[1].
 */
package com.mm.android.logic.task2;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.params.KeyValueEntry;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class DeviceParamQueryTask extends DeviceTask {

    private IntBooleanParam paramResult;
    private DeviceParamCallback callback;

    public DeviceParamQueryTask(Device device, DeviceParamCallback callback) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
        KeyValueEntry param = new KeyValueEntry();
        param.key = device.getUserName();
        param.value = params[0];
        if (params.length > 1) {
            param.label = params[1];
        }
        paramResult = new IntBooleanParam();
        NetSdkConfigManager.getInstance().queryUserRights(loginResult.handle, param, paramResult);

        // The task returns 0 here; the outcome lives in paramResult, which was handed to
        // queryUserRights.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            // If doWithLoginResult never ran, paramResult is still null. A fresh one carrying the
            // task result in index is sent instead, so the callback always receives a non-null
            // object.
            if (paramResult == null) {
                paramResult = new IntBooleanParam();
                paramResult.index = result;
            }
            callback.onDeviceParamResult(paramResult);
        }
    }

    public interface DeviceParamCallback {
        void onDeviceParamResult(IntBooleanParam result);
    }
}
