package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

/**
 * Sends the linkage mode and duration to the device through AlterStorageConf. The parsed result is
 * returned together with the same mode and duration, so the caller can tell which request it answers.
 */
public class SetStorageTypeTask extends AsyncTask<String, Integer, Integer> {

    private StorageCallback callback;
    private Device device;
    private String linkageMode;
    private int durationTime;

    public SetStorageTypeTask(StorageCallback callback, Device device, String linkageMode, int durationTime) {
        this.callback = callback;
        this.device = device;
        this.linkageMode = linkageMode;
        this.durationTime = durationTime;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        JSONObject configJson = JsonRequests.buildLinkageJson(linkageMode, durationTime);
        Log.i("info", "  SetStorageTypeTask= " +configJson.toString());
        String jsonString = Easy4IpComponentApi.instance().AlterStorageConf(device.getSN(), configJson.toString());
        return DeviceJsonParser.parseResultCode(jsonString);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (callback != null) {
              callback.onStorageResult(integer, linkageMode, durationTime);
        }
    }

    public interface StorageCallback {
        void onStorageResult(int result, String linkageMode, int durationTime);
    }
}
