/*
 * Unbinds one channel's access device from a hub through the cloud API and reports the parsed
 * result code. The channel id is sent in the request and also handed back to the listener.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class HubUnbindTask extends AsyncTask<String,Integer,Integer> {

    private HubUnbindListener listener;
    private String deviceSN;
    private int channelId;

    public HubUnbindTask(HubUnbindListener listener,String deviceSN,int channelId){
        this.listener = listener;
        this.deviceSN = deviceSN;
        this.channelId = channelId;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The body holds only the channel, e.g. channel 5 gives {"channelId":5}.
        JSONObject param = new JSONObject();
        try {
            param.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = Easy4IpComponentApi.instance().HubAccessDevUnbind(deviceSN, param.toString());
        return DeviceJsonParser.parseResultCode(result);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            // channelId is returned with the result so one listener can tell which channel's
            // unbind finished.
            listener.onHubUnbindResult(integer,channelId);
        }
    }

    public interface HubUnbindListener{
        void onHubUnbindResult(int result,int channelId);
    }
}
