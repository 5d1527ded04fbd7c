/*
 * Writes enable or disable values for device-level abilities. The name-to-boolean map becomes the
 * request body, the device's response is reduced to a result code, and the listener receives that
 * code with the device id and the map it sent.
 */
package com.mm.android.logic.ability;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class SetDeviceAbilityTask extends AsyncTask<String, Integer, Integer> {
    private String deviceId;
    private SetDeviceAbilityListener listener;
    private HashMap<String, Boolean> abilityMap;

    public SetDeviceAbilityTask(SetDeviceAbilityListener listener, String deviceId, HashMap<String, Boolean> abilityMap) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.abilityMap = abilityMap;
    }

    @Override
    protected Integer doInBackground(String... params) {

        // The map is read here off the UI thread, so it should not be modified until the listener
        // is called.
        String body = JsonRequests.buildDeviceEnableJson(abilityMap).toString();
        Log.i("info", "  makeSetDeviceAbilityStatusBody= " + body);
        String response = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(deviceId, body);
        // Returns the parsed code directly; unlike the read tasks, nothing else is taken from the
        // response.
        return DeviceJsonParser.parseResultCode(response);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The listener is optional; with none, the write still happens and only the result is
            // lost.
            listener.onSetDeviceAbilityResult(result, deviceId, abilityMap);
        }
    }

    public interface SetDeviceAbilityListener {
        void onSetDeviceAbilityResult(int result, String deviceId, HashMap<String, Boolean> abilityMap);
    }
}
