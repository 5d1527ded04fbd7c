/*
 * Requests realtime heat map data for one channel of a device over the cloud API, for the time
 * range given at construction, and reports the parsed status to the callback. The raw reply is
 * only logged; just the status from JsonRequests.parseResultStatus reaches the caller.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class HeatMapTask extends AsyncTask<String, Integer, Integer> {

    private String deviceSn;
    private int channelIndex;
    private String startTime;
    private String endTime;
    private HeatMapCallback callback;

    public HeatMapTask(HeatMapCallback callback, String deviceSn, int channel,
                       String time1, String time2) {
        this.callback = callback;
        this.deviceSn = deviceSn;
        // the service counts channels from 1
        this.channelIndex = channel + 1;
        this.startTime = time1;
        this.endTime = time2;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // For example, channel 0 from the caller goes out as 1.
        String result = Easy4IpComponentApi.instance().HeatMapRealtime(deviceSn, channelIndex,
                startTime, endTime);
        Log.i("asmith_hotPic", result);
        return JsonRequests.parseResultStatus(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onHeatMapResult(result);
        }
    }

    public interface HeatMapCallback {
        void onHeatMapResult(int result);
    }
}
