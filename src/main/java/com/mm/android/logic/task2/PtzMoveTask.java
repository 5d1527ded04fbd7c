/*
 * Moves a device's PTZ to a position on one channel through the cloud API and reports the parsed
 * result code. doInBackground builds the move JSON from positionX, positionY and zoom, then sends
 * it with MoveDevicePTZLocation for the serial and channel given at construction. It returns
 * DeviceJsonParser.parseResultCode of the reply, and execute arguments are ignored.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class PtzMoveTask extends AsyncTask<String, Integer, Integer> {

    private PtzMoveCallback callback;
    private String deviceSn;
    private double positionX;
    private double positionY;
    private int channel;
    private int zoom;

    public PtzMoveTask(PtzMoveCallback callback, String sn, int channel, double positionX,
                       double positionY, int zoom) {
        this.callback = callback;
        this.deviceSn = sn;
        this.channel = channel;
        this.positionX = positionX;
        this.positionY = positionY;
        this.zoom = zoom;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String temp = JsonRequests
                .buildPtzMoveJson(positionX, positionY, zoom);
        // The channel is sent as given, with no shift.
        String result = Easy4IpComponentApi.instance().MoveDevicePTZLocation(deviceSn,
                channel, temp);
        int data = DeviceJsonParser.parseResultCode(result);
        Log.i("info", "  MoveDevicePTZLocation result=" + data);
        return data;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onPtzMoved(result);
        }
    }

    public interface PtzMoveCallback {
        void onPtzMoved(int result);
    }
}
