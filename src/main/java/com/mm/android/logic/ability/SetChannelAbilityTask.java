/*
 * Writes enable or disable values for abilities of a single channel. The channel number and the
 * name-to-boolean map are put into one request body and sent with the device id. Only the parsed
 * result code is kept, and the listener gets it back together with the device id, channel and map.
 */
package com.mm.android.logic.ability;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

/**
 * 设置某一通道的状态
 */
public class SetChannelAbilityTask extends AsyncTask<String, Integer, Integer> {

    private SetChannelAbilityListener listener;
    private String deviceId;
    private int channel;
    private HashMap<String, Boolean> abilityMap;

    public SetChannelAbilityTask(SetChannelAbilityListener listener, String deviceId, int channel, HashMap<String, Boolean> abilityMap) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.channel = channel;
        this.abilityMap = abilityMap;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Builds the body from the channel number and the requested values; the map is read here
        // on the background thread, so callers should not change it while the task runs.
        String body = JsonRequests.buildChannelDetailJson(channel, abilityMap).toString();
        Log.i("info", "  makeSetDeviceAbilityStatusBody= " + body);
        String response = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(deviceId, body);
        // The response is reduced to its code with no further parsing, so the listener learns only
        // whether the write went through.
        int result = DeviceJsonParser.parseResultCode(response);
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (listener != null) {
            // Passes back the same map that was sent, so the listener knows which values were
            // requested for which channel.
            listener.onSetChannelAbilityResult(integer, deviceId, channel, abilityMap);
        }
    }

    public interface SetChannelAbilityListener {
        void onSetChannelAbilityResult(int result, String deviceId, int channel, HashMap<String, Boolean> abilityMap);
    }
}
