/*
 * Sends modified device info to the cloud service and reports the code DeviceJsonParser pulls from
 * the reply. The info string is fixed at construction, but the serial number comes from params[0],
 * so execute needs at least one argument.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class DeviceInfoModifyTask extends AsyncTask<String, Integer, Integer> {
    private DeviceInfoModifyCallback callback;
    private String mModifyInfo;

    public DeviceInfoModifyTask(DeviceInfoModifyCallback callback, String modifyInfo) {
        this.callback = callback;
        this.mModifyInfo = modifyInfo;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Log.i("info","mModifyInfo="+mModifyInfo);
        String result = Easy4IpComponentApi.instance().ModifyDeviceInfo(params[0], mModifyInfo);
        Log.i("info","mModifyInfo result="+result);
        return DeviceJsonParser.parseResultCode(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onDeviceInfoModified(result);
        }
    }

    public interface DeviceInfoModifyCallback {
        void onDeviceInfoModified(int result);
    }
}
