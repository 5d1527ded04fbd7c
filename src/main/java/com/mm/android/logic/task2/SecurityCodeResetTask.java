/*
 * Asks the cloud API to reset a device's security code and reports a status string plus the
 * reply's "Data" text. parseResponse turns the JSON reply into "success" when Success is true,
 * else into the ErrorCode string (empty if absent). It also stores Data in resultData, which
 * onPostExecute hands to the callback beside the status.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCodeResetTask extends AsyncTask<String, Integer, String> {

    private SecurityCodeResetCallback callback;
    private String appKey = "YOUR_APP_KEY";
    private String deviceSn;
    private String resultData;


    public SecurityCodeResetTask(SecurityCodeResetCallback callback, String deviceSn) {
        this.callback = callback;
        this.deviceSn = deviceSn;
    }

    private String parseResponse(String result) {
        JSONObject object;
        String ret = "";
        try {
            object = new JSONObject(result);
            boolean success = object.optBoolean("Success", false);
            resultData = object.optString("Data", "");
            if (success) {
                ret = "success";
            } else {
                ret = object.optString("ErrorCode", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = Easy4IpComponentApi.instance().ResetSecurityCode(deviceSn,
                "YOUR_RESET_SECRET", 1, appKey, 2);
        Log.i("asmith_reset", result);
        return parseResponse(result);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onSecurityCodeReset(result, resultData);
        }
    }

    public interface SecurityCodeResetCallback {
        void onSecurityCodeReset(String result, String data);
    }

}
