/*
 * Asks the cloud for the electric value of one channel of a hub-attached device and reports the
 * result code together with that value. The value is read from the reply only when the code is
 * 20000.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectricQueryTask extends AsyncTask<String,Integer,Integer>{

    private ElectricListener listener;
    private String deviceSN;
    private int channel;
    /**
     * Starts at -1 and stays so when the request fails, so the listener gets -1 whenever the code
     * is not 20000.
     */
    private int electricValue = -1;

    public ElectricQueryTask(ElectricListener electricListener,String deviceSN,int channelId){
        this.listener = electricListener;
        this.deviceSN = deviceSN;
        this.channel = channelId;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The body asks for a single channel, e.g. channel 3 gives {"channels":[3]}.
        JSONObject channelAndElectricJson = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(channel);
            channelAndElectricJson.put("channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = Easy4IpComponentApi.instance().GetHubAccessDevElectricInfo(deviceSN, channelAndElectricJson.toString());
        int ret = DeviceJsonParser.parseResultCode(result);
        if(ret == 20000){
            // The same channel is used to pick its entry out of the reply.
            electricValue = DeviceJsonParser.getElectricByChannel(channel,result);
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onElectricLoaded(integer,electricValue);
        }
    }

    public interface ElectricListener{
        void onElectricLoaded(int result,int electricValue);
    }
}
