/*
 * Fetches a capability set either for a whole device or for one channel. A single request goes out
 * with the device id, the channel id and an empty body. On success the device-level list is parsed
 * only when no channel was given, and the per-channel map is parsed in every success case.
 * onPostExecute hands the code and both results to the listener.
 */
package com.mm.android.logic.ability;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

/**
 * 获取设备或通道能力集
 */
public class GetDeviceCapabilityTask extends AsyncTask<String, Integer, Integer> {

    private CapabilityListener listener;
    private String deviceId;
    /**
     * Stays null unless the call succeeded and channelId was exactly "".
     */
    private List<String> capabilityList;
    private String channelId;
    private HashMap<Integer, List<String>> capabilityMap;

    public GetDeviceCapabilityTask(CapabilityListener listener, String deviceId, String channelId) {
        this.listener = listener;
        this.deviceId = deviceId;
        // channelId is sent as the channel; an empty string means no channel.
        this.channelId = channelId;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The capability request carries everything in its arguments, so the body sent is empty.
        String body = "";
        // Appending "" turns a null channelId into the text "null"; that text is sent, and because
        // it is not "", the device-level list is then skipped.
        String response = Easy4IpComponentApi.instance().GetDeviceCapabilitySet(deviceId, channelId + "", body);
        int result = DeviceJsonParser.parseResultCode(response);
        Log.i("GetDeviceCapabilitySet", "GetDeviceCapabilitySet json=" + response);
        if (result == 20000) {
            // 未指定通道时同时解析设备能力列表
            if("".equals(channelId)) {
                capabilityList = DeviceJsonParser.parseDeviceAbilities(response);
            }
            // Parsed for both device and channel requests; on a failed code this map and
            // capabilityList both remain null.
            capabilityMap = DeviceJsonParser.parseChannelCapabilities(response);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (listener != null) {
            listener.onCapabilityResult(integer, deviceId, capabilityList, capabilityMap);
        }
    }

    public interface CapabilityListener {
        void onCapabilityResult(int result, String deviceId, List<String> capabilityList, HashMap<Integer, List<String>> capabilityMap);
    }
}
