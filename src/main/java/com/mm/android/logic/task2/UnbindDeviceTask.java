/*
 * Removes a device from the current account through the cloud API, either by unbinding it or, for
 * a shared device, by dropping this account's share. After a 20000 reply it logs out the P2P
 * session and deletes the device's cached abilities, alarm config, device row, channels and
 * shared-account rows. The result code is handed to the listener either way.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.lorreno.videoview.Logger2;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindDeviceTask extends AsyncTask<Boolean,Integer,Integer> {

    private UnbindListener listener;
    private String deviceSN;
    private String account;

    public UnbindDeviceTask(UnbindListener unbindListener,String deviceSN,String account){
        this.listener = unbindListener;
        this.deviceSN = deviceSN;
        this.account = account;
    }


    @Override
    protected Integer doInBackground(Boolean... booleans) {
        JSONObject param = new JSONObject();
        try {
            // booleans[0] is unboxed here, so callers must pass a non-null first flag; true sends
            // DelCloudRecord 1, false sends 0.
            param.put("DelCloudRecord", booleans[0] ? 1 : 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String json;
        // the second flag removes only this account's share instead of unbinding the device
        if(booleans[1] != null && booleans[1]){
            List<SharedAccount> toAccountList = new ArrayList<>();
            SharedAccount sharedAccount = new SharedAccount();
            sharedAccount.setToAccount(account);
            toAccountList.add(sharedAccount);
            String param1 = DeviceJsonParser.buildUsersJson(toAccountList).toString();
            // The unshare body is the one-account users JSON, the same as DeviceShareTask's, and
            // the DelCloudRecord param is not sent on this path.
            json = Easy4IpComponentApi.instance().DeviceUnShare(deviceSN, param1);
        }else{
            json = Easy4IpComponentApi.instance().UnBindDevice(deviceSN, param.toString());
        }
        int result = DeviceJsonParser.parseResultCode(json);
        // The same local cleanup follows both branches, so a removed share leaves no local trace
        // of the device either.
        if(result == 20000){
            // The P2P session is closed first, before the device's local records are deleted.
            DeviceP2pManager.getInstance().logout(deviceSN);
            AbilityHelper.clearDeviceCache(deviceSN);
            AppConfig.setDeviceAlarmConfig(deviceSN, "");
                boolean flg = DeviceManager.getInstance().delDeviceBySN(deviceSN);
                Logger2.log("110664-1 UnBindDeviceTask", "delDeviceBySN:" + deviceSN +",ret:"+flg);
            ChannelManager.getInstance().deleteDeviceChannels(deviceSN);
            DbCacheManager.getInstance().deleteSharedAccountsBySN(deviceSN);
        }
        // Any non-20000 code is returned without touching local data.
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onUnbindResult(integer);
        }
    }

    public interface UnbindListener{
        void onUnbindResult(int result);
    }
}
