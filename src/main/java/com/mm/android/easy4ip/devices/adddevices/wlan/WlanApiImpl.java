/*
 * Talks to a device on the local network through NetSDK. Each method returns a lazy rx Observable,
 * so nothing runs until subscription, and the work then runs on the subscribing thread. Each
 * subscription decrypts the stored device password with the account AES key, logs in at the given
 * ip and port, does one read or write of device settings, and emits one value. configureWlan and
 * searchWlanDevices log out before emitting. checkLogin leaves the session open and hands its
 * handle to the subscriber.
 */
package com.mm.android.easy4ip.devices.adddevices.wlan;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.DevConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.ObjectArrayParam;
import com.mm.android.logic.params.ObjectParam;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import rx.Observable;
import rx.Subscriber;

public class WlanApiImpl implements WlanApi {
    /**
     * @param ip       ip
     * @param wlanInfo 需要配网的WiFi信息
     * @param device   设备信息
     * @param wlanPwd  WiFi密码
     */
    @Override
    public Observable configureWlan(String ip, WlanInfo wlanInfo, Device device, String wlanPwd) {

        // Emits 0 when the WLan configuration was read and written back. It emits
        // integerListsParam.count when the write fails, or intParam.code when the read fails. The
        // port must be numeric, or Integer.parseInt throws before any login.
        Observable<Integer> ob = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                final String key = UnifiedApiProviders.getAccountProvider().getAesKey();
                String password = Easy4IpComponentApi.instance().AesDecrypt256(key, device.getPassWord());

                int loginErrResult = 0;
                Integer error = new Integer(0);
                // A handle of 0 marks a failed login, which is why Logout below is skipped for 0.
                long m_lLoginID = INetSDK.LoginEx2(ip, Integer.parseInt(device.getPort()), device.getUserName(), password, 20, null, deviceInfo, error);
                ConfigQuery configQuery = new ConfigQuery();
                configQuery.channel = -1;
                configQuery.name = "WLan";
                IntObjectParam intParam = new IntObjectParam();
                CFG_NETAPP_WLAN stuNTP = new CFG_NETAPP_WLAN();
                intParam.data = stuNTP;
                // The current configuration is read into stuNTP first. Only the fields of entry 0
                // set below change, and the rest is written back as it was read.
                boolean bRet = NetSdkConfigManager.getInstance().getNewDevConfig(m_lLoginID, configQuery, intParam);
                if (bRet) {
                    ObjectParam objectParam = new ObjectParam();
                    objectParam.channel = -1;
                    objectParam.name = "WLan";
                    // Fixed-size buffers: an SSID over 36 bytes or a password over 64 bytes makes
                    // arraycopy throw; 64 holds a WPA passphrase (up to 63) with its terminator.
                    // Shorter values leave trailing zero bytes as terminator.
                    // getBytes uses the platform default charset.
                    stuNTP.stuWlanInfo[0].szSSID = new byte[36];//接入无线网络的SSID
                    stuNTP.stuWlanInfo[0].szKeys[0] = new byte[64];//密码
                    System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, stuNTP.stuWlanInfo[0].szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
                    System.arraycopy(wlanPwd.getBytes(), 0, stuNTP.stuWlanInfo[0].szKeys[0], 0, wlanPwd.getBytes().length);
                    stuNTP.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry();
                    stuNTP.stuWlanInfo[0].bEnable = true;//是否启用无线网络
                    stuNTP.stuWlanInfo[0].bConnectEnable = true;//是否连接该无线网络
                    stuNTP.stuWlanInfo[0].nKeyID = 0; //WEP密码ID
                    stuNTP.stuWlanInfo[0].bKeyFlag = false;//是否为HEX值
                    stuNTP.stuWlanInfo[0].bLinkEnable = true; //是否连接该无线网络

                    // Two fixed DNS server addresses are written as zero-padded text into 40-byte
                    // buffers, replacing the values the read returned.
                    stuNTP.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];//修改为Google的DNS服务器
                    stuNTP.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                    System.arraycopy("8.8.8.8".getBytes(), 0, stuNTP.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0, stuNTP.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, "8.8.4.4".getBytes().length);


                    objectParam.data = stuNTP;
                    IntegerListsParam integerListsParam = new IntegerListsParam();
                    if (NetSdkConfigManager.getInstance().setNewDevConfig(m_lLoginID, objectParam, integerListsParam)) {
                        loginErrResult = 0;
                    } else {
                        loginErrResult = integerListsParam.count;
                    }
                } else {
                    loginErrResult = intParam.code;
                }
                // Logout runs for every session that was opened, before the result is emitted.
                if (m_lLoginID != 0) {
                    INetSDK.Logout(m_lLoginID);
                }
                subscriber.onNext(loginErrResult);
            }
        });
        return ob;
    }

    /**
     * @param ip    ip
     * @param dev   设备信息
     * @param flag  标志
     */
    @Override
    public Observable searchWlanDevices(String ip, Device dev, int flag) {
        // Reads configuration command 88 with flag as the channel. It emits the filled
        // SDKDEV_WLAN_DEVICE_LIST_EX on success or null on failure, so subscribers must handle
        // null.
        Observable<SDKDEV_WLAN_DEVICE_LIST_EX> ob = Observable.create(new Observable.OnSubscribe<SDKDEV_WLAN_DEVICE_LIST_EX>() {
            @Override
            public void call(Subscriber<? super SDKDEV_WLAN_DEVICE_LIST_EX> subscriber) {
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                SDKDEV_WLAN_DEVICE_LIST_EX stuNTP = new SDKDEV_WLAN_DEVICE_LIST_EX();
                final String key = UnifiedApiProviders.getAccountProvider().getAesKey();
                String password = Easy4IpComponentApi.instance().AesDecrypt256(key, dev.getPassWord());
                Integer error = new Integer(0);
                long m_lLoginID = INetSDK.LoginEx2(ip, Integer.parseInt(dev.getPort()), dev.getUserName(), password, 20, null, deviceInfo, error);
                DevConfigQuery query = new DevConfigQuery();
                query.command = 88;//配置的命令
                query.channel = flag;


                ObjectArrayParam param = new ObjectArrayParam();
                param.values = new Object[1];
                // getDevConfig fills stuNTP through this one-element array, and that same object
                // is emitted on success.
                param.values[0] = stuNTP;
                boolean retVal = NetSdkConfigManager.getInstance().getDevConfig(m_lLoginID, query, param);
                if (retVal) {
                    subscriber.onNext(stuNTP);
                } else {
                    int nError = INetSDK.GetLastError();
                    param.type = nError;
                    subscriber.onNext(null);
                }
                if (m_lLoginID != 0) {
                    INetSDK.Logout(m_lLoginID);
                }
            }
        });
        return ob;
    }

    @Override
    public Observable checkLogin(String ip, Device device) {
        // The session is not logged out here. Its handle goes out in LoginResult.handle, and the
        // subscriber is responsible for it.
        Observable<LoginResult> observable = Observable.create(new Observable.OnSubscribe<LoginResult>() {
            @Override
            public void call(Subscriber<? super LoginResult> subscriber) {
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();

                final String key = UnifiedApiProviders.getAccountProvider().getAesKey();
                String password = Easy4IpComponentApi.instance().AesDecrypt256(key, device.getPassWord());
                Integer error = new Integer(0);
                long m_lLoginID = INetSDK.LoginEx2(ip, Integer.parseInt(device.getPort()), device.getUserName(), password, 20, null, deviceInfo, error);
                LoginResult loginResult = new LoginResult();
                loginResult.sn = device.getSN();
                loginResult.handle = m_lLoginID;
                // When login fails (handle 0), errNo comes from INetSDK.GetLastError; otherwise it
                // takes the error Integer passed to LoginEx2.
                loginResult.errNo = m_lLoginID == 0 ? INetSDK.GetLastError() : error;
                subscriber.onNext(loginResult);
            }
        });
        return observable;
    }

    /**
     * StopSearchDevices runs on a new thread, so this method returns at once, possibly before the
     * search has stopped.
     */
    public void stopSearch(final long searchHandle) {
        new Thread(new Runnable() {// 开启线程，执行停止搜索的操作
            @Override
            public void run() {
                INetSDK.StopSearchDevices(searchHandle);
            }
        }).start();
    }
}
