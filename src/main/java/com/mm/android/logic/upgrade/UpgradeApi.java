/*
 * Wraps the device SDK calls for upgrades: a batch version query by serial numbers, starting an
 * upgrade with the device's credentials and the account token, and reading one device's upgrade
 * progress. A lazily created instance is shared through getInstance. The stored device password is
 * decrypted with the account's AES key just before each SDK call that needs it.
 */
package com.mm.android.logic.upgrade;

import android.util.Log;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备升级接口封装
 */

public class UpgradeApi {

    private static UpgradeApi instance = null;

    public static UpgradeApi getInstance() {
        if (instance == null) {
            instance = new UpgradeApi();
        }
        return instance;
    }

    public UpgradeApi() {

    }

    /**
     * 查询版本
     *
     * @param deviceSnList
     * @param deviceVersionList
     * @return
     */
    public int queryDeviceVersion(List<String> deviceSnList, List<DeviceVersion> deviceVersionList) {

        try {
            JSONObject ipcJsonObject = new JSONObject();
            JSONArray snArray = new JSONArray();
            for (String sn : deviceSnList) {
                snArray.put(sn);
            }

            // The request body has the form {"DeviceSN":[sn1, sn2, ...]}, so an empty input list
            // sends an empty array.
            ipcJsonObject.putOpt("DeviceSN", snArray);

            String result = Easy4IpComponentApi.instance().getDeviceVersion(ipcJsonObject.toString());
            Log.i("info", " UpGradeServer ret = " + result);

            // A null or empty reply returns the SDK's last error code and leaves deviceVersionList
            // untouched. Otherwise the parser fills the list, and its return code becomes the
            // result.
            if (result == null || result.length() == 0) {
                return Easy4IpComponentApi.instance().GetErrorCode();
            } else {
                return DeviceJsonParser.parseDeviceVersions(result, deviceVersionList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when building the request throws a JSONException.
        return 60004;
    }

    /**
     * 对设备启动升级
     *
     * @param device
     * @param packageUrl
     * @param listener
     */
    public void startUpgrade(Device device, String packageUrl, IAppListener listener) {
        // The SDK receives the password decrypted with the account AES key, plus the account
        // token, and the listener is handed to it unchanged.
        Easy4IpComponentApi.instance().startUpgradeEX(device.getUserName(), Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), device.getPassWord()),
                device.getSN(), UnifiedApiProviders.getAccountProvider().getToken(), packageUrl, listener);
    }

    /**
     * 查询设备升级进度
     *
     * @param device
     * @return
     */
    public String[] queryUpgradeProgress(Device device) {

        if (device == null) {
            return null;
        }

        // The array always has two slots, status then progress. Both stay null unless the reply
        // code is 20000 and the reply holds an Upgrade object.
        String[] upgradeResult = new String[2];
        String ret = Easy4IpComponentApi.instance().QueryDeviceUpgradeProgressEX(device.getUserName(),
                Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), device.getPassWord()), device.getSN(), UnifiedApiProviders.getAccountProvider().getToken());

        if (DeviceJsonParser.parseResultCode(ret) == 20000) {
            try {
                JSONObject jSONObject = new JSONObject(ret);
                JSONObject jsonObject = jSONObject.optJSONObject("Upgrade");
                // Progress is read as an int and turned into text, so a missing value becomes "0",
                // while a missing Status becomes an empty string.
                if (jsonObject != null) {
                    //设备Status 表示升级状态
                    upgradeResult[0] = jsonObject.optString("Status", "");
                    //Progress 表示升级进度
                    upgradeResult[1] = String.valueOf(jsonObject.optInt("Progress", 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return upgradeResult;
    }
}
