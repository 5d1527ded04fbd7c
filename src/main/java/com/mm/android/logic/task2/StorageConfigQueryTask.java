/*
 * Queries a device's storage configuration through the cloud API and reports the result code with
 * the linkageMode and durationTime read from the reply. Both fields are read only when the code is
 * 20000; otherwise the callback gets their starting values, an empty string and 0.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageConfigQueryTask extends AsyncTask<String, Integer, Integer> {
    private String deviceSn;
    private String linkageMode = "";
    private int durationTime = 0;
    private StorageConfigCallback callback;

    public StorageConfigQueryTask(StorageConfigCallback listener, String sn) {
        this.callback = listener;
        this.deviceSn = sn;
    }

    @Override
    protected Integer doInBackground(String... params) {
        JSONObject object;
        String result = Easy4IpComponentApi.instance().QueryStorageConf(deviceSn, "");
        Log.i("info", "  QueryStorageTypeTask= " + result);
        int ret = DeviceJsonParser.parseResultCode(result);
        if (ret == 20000) {
            try {
                object = new JSONObject(result);
                // The null fallback means a passing reply that lacks linkageMode turns the field
                // from "" into null, so the callback can receive null here.
                linkageMode = object.optString("linkageMode", null);
                durationTime = object.optInt("durationTime", 0);

            } catch (JSONException e) {
                // A malformed reply leaves both fields at their starting values while the code
                // from parseResultCode is still returned.
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onStorageConfigResult(result, linkageMode, durationTime);
        }
    }

    public interface StorageConfigCallback {
        void onStorageConfigResult(int result, String linkageMode, int durationTime);
    }
}
