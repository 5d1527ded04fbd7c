/*
 * Checks a device's code and serial against the cloud in the background and hands back a filled
 * AddDeviceInfo. doInBackground hashes the code, posts it with the serial, and lets
 * DeviceJsonParser fill the shared deviceInfo field from the reply and produce the result code.
 * onPostExecute then passes that code and the same deviceInfo to the listener on the main thread.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.common.helper.Md5Utils;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCheckTask extends AsyncTask<String,Integer,Integer>{

    private InfoCheckListener listener;
    /**
     * Created once per task and written only in doInBackground, so the listener sees the values
     * set there plus whatever the parser added.
     */
    private AddDeviceInfo deviceInfo;


    DeviceInfoCheckTask(InfoCheckListener infoCheckListener){
        this.listener = infoCheckListener;
        deviceInfo = new AddDeviceInfo();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The argument order is code, serial, SN, matching TaskLauncher.startDeviceCheckTask;
        // fewer than three arguments throws ArrayIndexOutOfBoundsException.
        String deviceCode = strings[0];
        String deviceSerial = strings[1];
        String deviceSN = strings[2];
        String codeMD5 = "";
        try {
            // The lower-cased MD5 of the code is sent, not the plain code; if MD5 is unavailable
            // the exception is only printed and codeMD5 stays "".
            codeMD5 = Md5Utils.md5(deviceCode).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        JSONObject codeAndSerialJson = new JSONObject();
        try {
            codeAndSerialJson.put("Code", codeMD5);
            codeAndSerialJson.put("Serial", deviceSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain code is kept locally even though only its hash goes to the server.
        deviceInfo.setDeviceSN(deviceSN);
        deviceInfo.setDeviceCode(deviceCode);
        deviceInfo.setDeviceSerial(deviceSerial);
        String result = Easy4IpComponentApi.instance().CheckDeviceInfo(deviceSN,codeAndSerialJson.toString());
        return DeviceJsonParser.fillAddDeviceInfo(deviceInfo, result);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onInfoChecked(integer,deviceInfo);
        }
    }

    public interface InfoCheckListener{
        void onInfoChecked(int result,AddDeviceInfo addDeviceInfo);
    }
}
