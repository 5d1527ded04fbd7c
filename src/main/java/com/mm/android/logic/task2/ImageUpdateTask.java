/*
 * Uploads one image for a device to the cloud and reports the parsed result code. The bytes come
 * in as the task argument and the result reaches the listener.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class ImageUpdateTask extends AsyncTask<byte[],Integer,Integer> {

    ImageUpdateListener listener;
    String deviceSN;

    public ImageUpdateTask(ImageUpdateListener listener,String deviceSN){
        this.listener = listener;
        this.deviceSN = deviceSN;
    }

    @Override
    protected Integer doInBackground(byte[]... params) {
        // Only the first byte array is used, and its length is passed on as the size.
        String result = Easy4IpComponentApi.instance().UpdateDeviceImage(deviceSN, params[0], params[0].length);
        return DeviceJsonParser.parseResultCode(result);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        listener.onImageUpdated(integer);
    }

    public interface ImageUpdateListener{
        void onImageUpdated(int result);
    }
}
