/*
 * Reads one device's upgrade progress by serial number in the background. It then passes the reply
 * code, with version, status and percent, to a ProgressCallback on the UI thread.
 */
package com.mm.android.logic.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeProgressTask extends AsyncTask<String, Integer, Integer> {

    private ProgressCallback callback = null;
    private String serialNumber = null;
    private String version = null;
    private String status = null;
    private String percent = null;

    public UpgradeProgressTask(ProgressCallback callback, String serialNumber) {
        this.callback = callback;
        this.serialNumber = serialNumber;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        String jsonStr = Easy4IpComponentApi.instance().QueryUpgradeProcess(serialNumber, "");
        int result = DeviceJsonParser.parseResultCode(jsonStr);
        // The three fields are set only when the code is 20000, so otherwise the callback receives
        // nulls alongside the code. When the code is 20000, optString yields an empty string for
        // any key the reply lacks.
        if (result == 20000) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                version = jsonObject.optString("version");
                status = jsonObject.optString("status");
                percent = jsonObject.optString("percent");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // The code is forwarded even when it is not 20000, so callers must check it before
        // trusting the strings.
        if (callback != null) {
            callback.onProgressResult(integer, version, status, percent);
        }
    }

    public interface ProgressCallback {
        void onProgressResult(int ret, String version, String status, String percent);
    }
}
