/*
 * Reads the enable state of a device's channels in the background. It builds a request body from
 * the channel-to-name map, sends it with the device id, and reads the result code, parsing a
 * per-channel enable map only on success. onPostExecute then passes the code, the map and the
 * device id to the listener on the UI thread.
 */
package com.mm.android.logic.ability;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

/**
 * 获取通道能力集
 */
public class GetChannelAbilityTask extends AsyncTask<String, Integer, Integer> {
    private String deviceId;
    private HashMap<Integer, Boolean> channelAbilityMap;
    private ChannelAbilityListener listener;
    private HashMap<Integer, String> channelNames;

    public GetChannelAbilityTask(ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> channelNames) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.channelNames = channelNames;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String body = JsonRequests.buildChannelTypesJson(channelNames).toString();
        Log.i("info", "  makeGetChannelAbilityStatusBody== " + body);
        String response = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceId, body);
        int result = DeviceJsonParser.parseResultCode(response);
        Log.i("info", "GetChannelAbilityStatus  r=" + response);
        // Only a code of 20000 leads to parsing the detail; with any other code channelAbilityMap
        // stays null, so a listener must check the code before using the map.
        if (result == 20000) {
            channelAbilityMap = DeviceJsonParser.parseDetailEnableMap(response);
            Log.i("info", "  resultMap== " + channelAbilityMap);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (listener != null) {
            // Without a listener the result is simply dropped; the device id is echoed back so one
            // listener used for several devices can match each answer.
            listener.onChannelAbilityResult(integer, channelAbilityMap, deviceId);
        }
    }

    public interface ChannelAbilityListener {
        void onChannelAbilityResult(int result, HashMap<Integer, Boolean> resultMap, String deviceId);
    }
}
