/*
 * Loads the list of access devices attached to one device from the cloud and reports it with a
 * result code. An empty or null reply makes the task return the API's last error code instead of
 * parsing.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

public class DeviceListTask extends AsyncTask<String,Integer,Integer> {

    private String deviceSN;
    private List<DeviceVersion> deviceList;
    private DeviceListListener listener;

    public DeviceListTask(DeviceListListener deviceListListener,String deviceSN){
        this.listener = deviceListListener;
        this.deviceSN = deviceSN;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String json = "";
        // An empty string goes in as the second argument; the list comes back only as the return
        // value, which replaces json.
        json = Easy4IpComponentApi.instance().GetAccessDeviceList(deviceSN, json);
        if(json == null || json.length() == 0){
            // On this path deviceList is never created, so the listener receives null for the
            // list.
            return Easy4IpComponentApi.instance().GetErrorCode();
        }else{
            // A new list is created on each run and filled by the parser, whose return value
            // becomes the result code.
            deviceList = new ArrayList<>();
            return DeviceJsonParser.parseAccessDeviceVersions(json, deviceList);
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onDeviceListLoaded(integer,deviceSN,deviceList);
        }
    }

    public interface DeviceListListener{
        void onDeviceListLoaded(int result,String deviceSN,List<DeviceVersion> deviceVersionList);
    }
}
