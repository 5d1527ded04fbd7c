/*
 * Adds, updates, reads or otherwise changes the public share stream of one channel through the
 * cloud API. doInBackground builds a JSON request from the operation, channel and validity, sends
 * it, and for "get" and "add" reads the start time, share URL and (for "get") validity from the
 * reply. onPostExecute picks the listener method that matches the operation.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareStreamTask extends AsyncTask<Integer,Integer,Integer> {

    private ShareStreamListener listener;
    private String operation;
    private Channel channel;
    /**
     * Validity requested by the caller, sent as ValidSecs only for "add" and "update".
     */
    private int validSecs;
    private long startTime;
    /**
     * Validity returned by the server, filled only for "get".
     */
    private int validSeconds;
    private String shareUrl;

    public ShareStreamTask(ShareStreamListener shareStreamListener, String operation, Channel channel, int validSecs){
        this.listener = shareStreamListener;
        this.operation = operation;
        this.channel = channel;
        this.validSecs = validSecs;
    }



    @Override
    protected Integer doInBackground(Integer... integers) {
        JSONObject param = new JSONObject();
        try {
            param.put("encode", "device");
            param.put("device", channel.getDeviceSN());
            param.put("operation", operation);
            param.put("type", "realmonitor");
            // The channel number is sent plus one, so a channel with getNum() 0 is requested as
            // channel 1.
            param.put("channel", channel.getNum() + 1);
            param.put("subtype", 1);
            if("add".equals(operation) || "update".equals(operation)){
                param.put("ValidSecs",validSecs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = Easy4IpComponentApi.instance().SetDeviceShareStream(channel.getDeviceSN(), param.toString());
        int ret = DeviceJsonParser.parseResultCode(result);
        Log.i("share_debug",result);
        // 20000, 50052 and 50053 are all treated as replies worth reading; any other code skips
        // parsing and keeps the default field values.
        if (ret == 20000 || ret == 50052 || ret == 50053) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if("get".equals(operation) || "add".equals(operation)){
                    // A missing key throws JSONException, which is only printed, so fields read
                    // before the failing key keep their values.
                    startTime = jsonObject.getLong("startTime");
                    if("get".equals(operation)){
                        validSeconds = jsonObject.getInt("validSeconds");
                    }
                    shareUrl = jsonObject.getString("ShareUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // "add" and "get" have their own callbacks; every other operation, such as "update", goes
        // to onShareOperation with its name.
        if("add".equals(operation)){
            listener.onShareAdded(integer,startTime,shareUrl);
        }else if("get".equals(operation)){
            listener.onShareGot(integer,startTime,validSeconds,shareUrl);
        }else{
            listener.onShareOperation(integer,operation);
        }
    }

    public interface ShareStreamListener{
        void onShareAdded(int result,long startTime,String shareUrl);
        void onShareOperation(int result,String operation);
        void onShareGot(int result,long startTime,int validSeconds,String shareUrl);
    }
}
