/*
 * Fetches a device's info from the cloud, pulls the device family out of it, and reports the parse
 * result and the family to the listener. A null or empty family is turned into "" before delivery.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class FamilyQueryTask extends AsyncTask<String,Integer,Integer> {
    private String deviceSN;
    private String deviceFamily;
    private FamilyListener listener;

    public FamilyQueryTask(FamilyListener familyListenerIn,String deviceSNIn){
        this.listener = familyListenerIn;
        this.deviceSN = deviceSNIn;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        int result;
        String jsonData = Easy4IpComponentApi.instance().GetDeviceInfo(deviceSN);
        // The raw reply is logged before parsing, including when it is empty.
        Log.i("32752", "getDeviceFamilyTask->" + jsonData);
        AddDeviceInfo info = new AddDeviceInfo();
        result = DeviceJsonParser.parseDeviceFamily(info, jsonData);
        // The family is read even when parsing failed, so it may be null here.
        deviceFamily = info.getDeviceFamily();
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(listener != null){
            // The listener never sees null for the family; it gets "" instead.
            if(TextUtils.isEmpty(deviceFamily)){
                deviceFamily = "";
            }
            listener.onFamilyLoaded(integer,deviceFamily);
        }
    }

    public interface  FamilyListener{
        void onFamilyLoaded(int result,String deviceFamily);
    }
}
