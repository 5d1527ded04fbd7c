/*
 * Asks the device SDK to upgrade one device by serial number, sending a JSON body that holds the
 * package URL, on a background thread, then hands the integer result code to an UpgradeCallback on
 * the UI thread. The arguments passed to execute are ignored, because sn and packageUrl come only
 * from the constructor.
 */
package com.mm.android.logic.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUpgradeTask extends AsyncTask<String, Integer, Integer> {

    private String packageUrl = "";
    private String sn = "";
    private UpgradeCallback callback = null;

    public DeviceUpgradeTask(UpgradeCallback callback, String sn, String packageUrl) {
        this.callback = callback;
        this.sn = sn;
        this.packageUrl = packageUrl;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        // If building the JSON body throws before any code is set, the task reports -1.
        int result = -1;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageUrl", packageUrl);
            String ret = Easy4IpComponentApi.instance().UpgradeDevice(sn, jsonObject.toString());
            if (ret == null) {
                result = 20000;//当无消息回复
            } else {
                // A non-null reply is reduced to its result code by the shared parser, the same
                // code the other upgrade calls compare against 20000.
                result = DeviceJsonParser.parseResultCode(ret);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // A null callback simply drops the result.
        if (callback != null) {
            callback.onUpgradeResult(integer);
        }
    }

    public interface UpgradeCallback {

        /**
         * 升级结果
         *
         * @param ret
         */
        void onUpgradeResult(int ret);
    }
}
