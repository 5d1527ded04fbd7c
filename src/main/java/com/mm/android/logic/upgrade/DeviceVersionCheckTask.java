/*
 * Looks up the firmware version and the current upgrade status of one device in the background,
 * then reports the code, status, percent and version to a VersionCallback on the UI thread. The
 * version query runs first. The status query runs only when that query returns 20000 with at least
 * one entry, and the status source depends on the device's platform and type. Fields written in
 * doInBackground are read later in onPostExecute.
 */
package com.mm.android.logic.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

public class DeviceVersionCheckTask extends AsyncTask<String, Integer, Integer> {

    private Device device = null;
    private VersionCallback callback = null;
    private DeviceVersion deviceVersion = null;

    // 获取设备当前正在进行的状态
    private String status = null;
    private String percent = null;

    public DeviceVersionCheckTask(Device device, VersionCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        int ret;

        List<String> deviceSnList = new ArrayList<String>();
        deviceSnList.add(device.getSN());

        List<DeviceVersion> deviceVersionList = new ArrayList<DeviceVersion>();
        ret = UpgradeApi.getInstance().queryDeviceVersion(deviceSnList, deviceVersionList);
        // Only the first entry is used, since the request held one serial number.
        if ((ret == 20000) && (deviceVersionList.size() > 0)) {

            deviceVersion = deviceVersionList.get(0);

            String[] result;
            // Platform below 2 uses the progress query with decrypted credentials. Otherwise type
            // -100 uses the hub query keyed by user name, and any other device uses the query by
            // serial number alone.
            if (device.getDevPlatform() < 2) {
                result = UpgradeApi.getInstance().queryUpgradeProgress(device);
            } else if (device.getDeviceType() == -100) {
                result = UpgradeManager.getInstance().getHubUpgradeStatus(device.getUserName(), device.getSN());
            } else {
                result = UpgradeManager.getInstance().getUpgradeStatus(device.getSN());
            }

            if (result != null && result.length > 0) {
                status = result[0];
                percent = result[1];
            }
            // An empty or missing status turns the code into 60002. For example, when the progress
            // query's reply code is not 20000, its array holds nulls, so status stays null.
            if (status == null || status.length() <= 0) {
                ret = 60002;
            }
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (callback != null) {
            callback.onVersionChecked(integer, status, percent, deviceVersion);
        }
    }

    public interface VersionCallback {
        /**
         * 设备版本及升级状态查询结果
         *
         * @param ret
         * @param status
         * @param percent
         * @param deviceVersion
         */
        void onVersionChecked(int ret, String status, String percent, DeviceVersion deviceVersion);
    }


}
