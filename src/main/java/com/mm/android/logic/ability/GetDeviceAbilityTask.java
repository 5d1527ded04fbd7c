/*
 * Reads whether each named device-level ability is enabled. The ability names become a request
 * body, the device's response gives a result code, and on success a name-to-enabled map is parsed.
 * The code, the map and the device id then go to the listener in onPostExecute.
 */
package com.mm.android.logic.ability;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

/**
 * 获取设备状态
 */
public class GetDeviceAbilityTask extends AsyncTask<String, Integer, Integer> {
    private String deviceId;
    private DeviceAbilityListener listener;
    private List<String> abilityList;
    private HashMap<String, Boolean> resultMap;

    public GetDeviceAbilityTask(DeviceAbilityListener listener, String deviceId, List<String> abilityList) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.abilityList = abilityList;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // abilityList is passed to the body builder as given; the task does not copy it or check
        // it for null.
        String body = JsonRequests.buildDeviceTypesJson(abilityList).toString();
        Log.i("GetDeviceAbilityStatus", "  makeGetDeviceAbilityStatusBody== " + body);
        String response = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceId, body);
        int result = DeviceJsonParser.parseResultCode(response);
        Log.i("GetDeviceAbilityStatus", "GetDeviceAbilityStatus  r=" + response);
        // On any code other than 20000, resultMap is left null and only the code reaches the
        // listener.
        if (result == 20000) {
            resultMap = DeviceJsonParser.parseDeviceTypeEnableMap(response);
            Log.i("info", "  resultMap== " + resultMap);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The listener's map is the same object the task parsed; a task instance runs once, so
            // the map is not replaced afterwards.
            listener.onDeviceAbilityResult(result, resultMap, deviceId);
        }
    }

    public interface DeviceAbilityListener {
        void onDeviceAbilityResult(int result, HashMap<String, Boolean> resultMap, String deviceId);
    }
}
