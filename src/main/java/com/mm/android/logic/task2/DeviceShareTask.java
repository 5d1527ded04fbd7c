/*
 * Shares a device with one account, or removes that share, through the cloud API, then brings the
 * local database in line when the call succeeds. The share branch records the new SharedAccount
 * and sets the device's hasAccounts flag to 1; the unshare branch deletes the account, clears the
 * flag when no shares remain, and with deleteLocal also wipes the device's local records. The
 * server's result code is returned either way.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.lorreno.videoview.Logger2;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareTask extends AsyncTask<Integer,Integer,Integer> {

    private ShareListener listener;
    private boolean share;
    private String deviceSN;
    private String toAccount;
    private boolean deleteLocal;

    public DeviceShareTask(boolean share,String deviceSN,String toAccount,ShareListener listener,boolean deleteLocal){
        this.listener = listener;
        this.share = share;
        this.deviceSN = deviceSN;
        this.toAccount = toAccount;
        this.deleteLocal = deleteLocal;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // The request body is built from a one-element list holding only toAccount, the same
        // format UnbindDeviceTask uses for its unshare call.
        List<SharedAccount> toAccountList = new ArrayList<>();
        SharedAccount sharedAccount = new SharedAccount();
        sharedAccount.setToAccount(toAccount);
        toAccountList.add(sharedAccount);
        String param = DeviceJsonParser.buildUsersJson(toAccountList).toString();
        int result;
        if (share) {
            result = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().DeviceShare(deviceSN, param));
            // 20000 is the success code; on any other code nothing local changes.
            if (result == 20000) {
                SharedAccount sharedAccount1 = new SharedAccount();
                sharedAccount1.setDeviceSN(deviceSN);
                sharedAccount1.setToAccount(toAccount);
                DbCacheManager.getInstance().addSharedAccount(sharedAccount1);
                Device device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
                // The device is updated only when the flag flips from 0 to 1, so repeated shares
                // skip the extra write.
                if (device.getHasAccounts() == 0) {
                    device.setHasAccounts(1);
                    DeviceManager.getInstance().updateDevice(device);
                }
            }
        } else {
            result = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().DeviceUnShare(deviceSN, param));
            if (result == 20000) {
                // The shared account is removed by account name alone, before the remaining shares
                // for this SN are counted.
                DbCacheManager.getInstance().deleteSharedAccount(toAccount);
                List<SharedAccount> list = DbCacheManager.getInstance().getSharedAccounts(deviceSN);
                Device device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
                // An empty remaining list means no one else holds this device, so hasAccounts
                // drops back to 0.
                if (list.size() == 0) {
                    device.setHasAccounts(0);
                    DeviceManager.getInstance().updateDevice(device);
                }
                // With deleteLocal the device's cached abilities, alarm config, device row,
                // channels and shared-account rows are all removed, the same cleanup
                // UnbindDeviceTask runs after a successful unbind.
                if(deleteLocal){
                    AbilityHelper.clearDeviceCache(deviceSN);
                    AppConfig.setDeviceAlarmConfig(deviceSN, "");
                    boolean flg = DeviceManager.getInstance().delDeviceBySN(deviceSN);
                    Logger2.log("110664-1 UnBindDeviceTask", "delDeviceBySN:" + deviceSN +",ret:"+flg);
                    ChannelManager.getInstance().deleteDeviceChannels(deviceSN);
                    DbCacheManager.getInstance().deleteSharedAccountsBySN(deviceSN);
                }
            }
        }
        // The code is returned unchanged whether or not it was 20000, so the listener decides how
        // to treat failures.
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onResult(integer);
        }
    }

    public interface ShareListener{
        void onResult(int result);
    }
}
