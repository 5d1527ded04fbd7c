/*
 * Sets the device's Wi-Fi network over an SDK login. It reads the current "WLan" config,
 * overwrites only the first WLAN entry with the given SSID, password, encryption, enable flags and
 * two fixed DNS servers, and writes the whole config back. The write's outcome is kept in success,
 * while the returned value is changeParam.count after a write attempt, or param.code when the read
 * fails. Both reach the callback on the UI thread.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.CFG_WLAN_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.ObjectParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class WlanConfigTask extends DeviceTask {
    private WlanInfo wlanInfo;
    private WlanCallback callback;
    private String password;
    /**
     * Set only by the write, so a failed read reports false.
     */
    private boolean success = false;

    /**
     * Package-private. The password is given apart from wlanInfo, which supplies the SSID and
     * encryption.
     */
    WlanConfigTask(Device device, WlanInfo wlanInfo, String password,
                   WlanCallback callback) {
        this.device = device;
        this.wlanInfo = wlanInfo;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        ConfigQuery configQuery = new ConfigQuery();
        configQuery.channel = -1;
        configQuery.name = "WLan";
        IntObjectParam param = new IntObjectParam();
        CFG_NETAPP_WLAN info = new CFG_NETAPP_WLAN();
        param.data = info;

        // The read comes first so that the other WLAN entries and the untouched fields keep the
        // device's values.
        if (NetSdkConfigManager.getInstance().getNewDevConfig(loginResult.handle, configQuery, param)) {
            ObjectParam object = new ObjectParam();
            object.type = -1;
            object.name = "WLan";
            CFG_WLAN_INFO[] wlanInfos = info.stuWlanInfo;
            // Fresh zeroed buffers of 36 and 64 bytes. The bytes are copied without a terminator,
            // so the trailing zeros end the string. The SSID must encode to at most 36 bytes and
            // the password to at most 64 (default charset), or arraycopy throws.
            wlanInfos[0].szSSID = new byte[36];
            wlanInfos[0].szKeys[0] = new byte[64];
            System.arraycopy(wlanInfo.getWlanSSID().getBytes(),0,info.stuWlanInfo[0].szSSID,0,wlanInfo.getWlanSSID().getBytes().length);
            System.arraycopy(password.getBytes(),0,info.stuWlanInfo[0].szKeys[0],0,password.getBytes().length);
            // The encryption value from wlanInfo is passed through unchanged.
            info.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry();
            info.stuWlanInfo[0].bEnable = true;
            info.stuWlanInfo[0].bConnectEnable = true;
            // Key slot 0 is selected, which matches the szKeys[0] buffer filled above.
            info.stuWlanInfo[0].nKeyID = 0;
            info.stuWlanInfo[0].bKeyFlag = false;
            info.stuWlanInfo[0].bLinkEnable = true;
            // The DNS buffers are 40 zeroed bytes and are filled the same way as the SSID, so each
            // address ends at the first zero.
            info.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
            info.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
            System.arraycopy("8.8.8.8".getBytes(),0,info.stuWlanInfo[0].stuNetwork.szDnsServers[0],0,"8.8.8.8".getBytes().length);
            System.arraycopy("8.8.4.4".getBytes(),0,info.stuWlanInfo[0].stuNetwork.szDnsServers[1],0,"8.8.4.4".getBytes().length);
            object.data = info;
            IntegerListsParam changeParam = new IntegerListsParam();
            // The return value below is the count whatever the write's result, so success is the
            // only sign of whether the write worked.
            success = NetSdkConfigManager.getInstance().setNewDevConfig(loginResult.handle, object, changeParam);
            return changeParam.count;
        }
        return param.code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            // After a failed read, this receives false together with param.code.
            callback.onWlanResult(success, result);
        }
    }

    public interface WlanCallback {
        void onWlanResult(boolean succeed, int code);
    }
}
