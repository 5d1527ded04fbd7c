/*
 * Joins a doorbell's own Wi-Fi hotspot and searches for the device on it through NetSDK. The
 * hotspot SSID is built from the serial and pair key; connectHotspot goes straight to the search
 * when the phone is already on it, and otherwise gotoConnectHotSsid connects, using a network
 * request on Android Q and later or WifiConnectionManager with a 15-second check before Q. Once
 * connected, searchRunnable ticks once a second on handler, restarting the multicast search every
 * third tick and ending with a search by IP. Hits arrive in invoke, and every outcome is posted to
 * handler, whose handleMessage stops the search and updates the view. release drops queued handler
 * work and the SDK search.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.NetInfoView;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Passed as the callback to every NetSDK search this class starts, so each device found reaches
 * invoke.
 */
public class DoorbellHotConnectPresenter extends BaseWindowController implements CB_fSearchDevicesCB {

    private Context context;
    private NetInfoView view;
    private String deviceSerial;
    private WifiConnectionManager wifiHelper;
    private ConnectivityManager connectivityManager;


    /**
     * Handle of the running multicast search, 0 when none; it is stopped before each restart, by
     * stopSearch and by release.
     */
    private long searchHandle = 0;

    /**
     * Built in the constructor with the constructing thread's looper; search ticks, timeout checks
     * and result messages all run there.
     */
    private Handler handler;
    /**
     * searching keeps startSearch from starting twice; searchCount counts one-second ticks;
     * deviceFound keeps only the first matching hit and ends the unicast loop; connectFailed
     * limits the failure text to once per presenter, since nothing resets it.
     */
    private boolean searching;
    private int searchCount;
    private boolean deviceFound;
    private boolean connectFailed;
    private boolean connectResult;


    /**
     * The matching search result, passed to the view when MSG_NET_INFO is handled.
     */
    private DEVICE_NET_INFO_EX deviceResult;


    private static final int MSG_CONNECTION_FAILED = 0;
    private static final int MSG_NET_INFO = 1;
    private static final int MSG_ON_TIMEOUT = 2;
    private static final int MSG_INIT_STATE = 3;
    private static final int MSG_FORCE_FAIL = 4;

    private String pairKey;

    public DoorbellHotConnectPresenter(Context context, NetInfoView view, String deviceSerial, String key) {
        // Every message first hides loading and stops the search, so any result, including a
        // timeout, ends the current search.
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                view.hideLoading();
                stopSearch();
                LogUtils.error("DoorbellConnHotNewController", "mHandler33333:::" + msg.what);

                switch (msg.what) {
                    case MSG_CONNECTION_FAILED:
                        // The failure text appears only the first time; later failures still show
                        // the failed state.
                        if (!connectFailed) {
                            connectFailed = true;
                            view.showMessage(DoorbellHotConnectPresenter.this.context.getString(R.string.add_device_softap_connect_failed));
                        }
                        view.showConnectFailed();
                        break;
                    case MSG_NET_INFO:
                        view.showInitPassword(false, deviceResult);
                        break;

                    case MSG_INIT_STATE:
                        view.showPassword(false);
                        break;
                    // A forced failure marks connectFailed without showing text, so a later
                    // MSG_CONNECTION_FAILED shows none either, and then shares the timeout
                    // handling.
                    case MSG_FORCE_FAIL:
                        if (!connectFailed) {
                            connectFailed = true;
                        }
                        // fall through
                    case MSG_ON_TIMEOUT:
                        view.showConnectFailed();
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
        this.view = view;
        this.deviceSerial = deviceSerial;
        wifiHelper = new WifiConnectionManager(this.context);
        connectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.pairKey = key;
    }

    /**
     * Resets the per-search state and runs the first tick at once. A call made while a search is
     * running still shows loading but starts nothing.
     */
    public void startSearch() {
        view.showLoading();
        if (searching) {
            LogUtils.info("DoorbellConnHotNewController", "连上热点，mIsSearching...");
            return;
        }

        LogUtils.info("DoorbellConnHotNewController", "连上热点，开始搜索设备...");
        searching = true;
        deviceFound = false;
        searchCount = 0;

        // Removing any queued tick first keeps a single tick chain alive.
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
    }

    // 超时后仍未连上热点则判断为失败
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // If the phone reached the hotspot by the time of the check, the search starts here
            // even if onHotspotConnected was never called.
            if (isConnectedToHot()) {
                handler.removeCallbacks(timeoutRunnable);
                startSearch();
            } else {
                handler.obtainMessage(MSG_CONNECTION_FAILED).sendToTarget();
            }
        }
    };
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // On Q and later, ticks 0, 3, 6, 9, 12 and 15 restart the multicast search and also
            // search the DHCP gateway address by IP on a pool thread, because that call waits up
            // to 5000 ms.
            if (CommonHelper.isAndroidQOrLater()) {
                LogUtils.error("DoorbellConnHotNewController", "mSearchHandle:::" + searchHandle + ",mCount:" + searchCount);
                if (searchCount % 3 == 0) {
                    if (searchHandle != 0) {
                        LogUtils.error("DoorbellConnHotNewController", "StopSearchDevices:::");
                        INetSDK.StopSearchDevices(searchHandle);
                        searchHandle = 0;
                    }
                    searchHandle = INetSDK.StartSearchDevices(DoorbellHotConnectPresenter.this);
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo di = wifiManager.getDhcpInfo();
                    if (di != null) {
                        long gateways = di.gateway;
                        final String gatewayIps = longToIp(gateways);
                        LogUtils.error("DoorbellConnHotNewController", "gatewayIps:::" + gatewayIps);
                        final DEVICE_IP_SEARCH_INFO searchInfo = new DEVICE_IP_SEARCH_INFO();
                        searchInfo.nIpNum = 1;
                        searchInfo.szIP[0] = StringUtils.getBytes(gatewayIps, "UTF-8", 64);
                        ThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                INetSDK.SearchDevicesByIPs(searchInfo, DoorbellHotConnectPresenter.this, 5000);
                            }
                        });
                    }
                }
                LogUtils.error("DoorbellConnHotNewController", "mCount:::" + searchCount);
                // The timeout is sent at exactly count 15, after that tick's restart, so with
                // one-second ticks the search lasts about 15 seconds.
                if (searchCount == 15) {
                    LogUtils.info("DoorbellConnHotNewController", "搜索设备超时");
                    handler.obtainMessage(MSG_ON_TIMEOUT).sendToTarget();
                    return;
                }
            } else {
                // Before Q the same three-tick multicast restart runs; the local IP is only
                // formatted for the log, with the first octet taken from the low byte.
                if (searchCount % 3 == 0) {
                    LogUtils.error("DoorbellConnHotNewController", "mSearchHandle:::" + searchHandle);
                    if (searchHandle != 0) {
                        LogUtils.error("DoorbellConnHotNewController", "StopSearchDevices:::");
                        INetSDK.StopSearchDevices(searchHandle);
                        searchHandle = 0;
                    }
                    LogUtils.info("DoorbellConnHotNewController", "开始组播搜索...");
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
                            + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                    LogUtils.info("DoorbellConnHotNewController", "指定网卡ip：" + ip);
                    searchHandle = INetSDK.StartSearchDevices(DoorbellHotConnectPresenter.this);
                }

                LogUtils.error("DoorbellConnHotNewController", "mCount:::" + searchCount);

                // From count 15 the multicast phase ends and two searches to a fixed address
                // follow. The tick chain stops here, so only the pool thread or invoke can end
                // this phase.
                if (searchCount >= 15) {
                    LogUtils.info("DoorbellConnHotNewController", "组播失败，切换单播搜素");
                    String thisName = "192.168.3.10";
                    byte[] szIP = thisName.getBytes();
                    final DEVICE_IP_SEARCH_INFO search_ip_info = new DEVICE_IP_SEARCH_INFO();
                    search_ip_info.nIpNum = 1;
                    // The address bytes are copied into the first IP slot, which must be at least
                    // as long as the text.
                    System.arraycopy(szIP, 0, search_ip_info.szIP[0], 0, szIP.length);
                    // The two unicast searches wait up to 5000 ms each, so they run on a pool
                    // thread, as on Q and later; the timeout still arrives through handler.
                    ThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 2; i++) {
                                // If the device is found during the first search, the second
                                // search and the timeout message are skipped.
                                if (deviceFound) {
                                    return;
                                }
                                LogUtils.info("DoorbellConnHotNewController", "开始单播搜索...");
                                boolean result = INetSDK.SearchDevicesByIPs(search_ip_info, DoorbellHotConnectPresenter.this, 5000);
                                if (!result) {
                                    LogUtils.info("DoorbellConnHotNewController", "单播搜索失败...");
                                    LogUtils.info("DoorbellConnHotNewController", "" + INetSDK.GetLastError());
                                }
                            }
                            LogUtils.info("DoorbellConnHotNewController", "搜索设备超时");
                            handler.obtainMessage(MSG_ON_TIMEOUT).sendToTarget();
                        }
                    });
                    return;
                }
            }
            // Each tick that did not return schedules the next one a second later.
            searchCount++;
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 1000L);
        }
    };

    @Override
    public void invoke(DEVICE_NET_INFO_EX result) {
        LogUtils.info("DoorbellConnHotNewController", "搜索设备结果：");
        if (result != null) {
            LogUtils.info("DoorbellConnHotNewController", "ip:" + StringUtils.bytesToString(result.szIP));
        }
        // Only the first matching result counts; later hits, including the same device reported by
        // another search, are ignored.
        if (deviceFound) {
            return;
        }
        String serialNo = StringUtils.bytesToString(result.szSerialNo);
        // The reported serial is upper-cased before the comparison, so deviceSerial must already
        // be upper case to match.
        if (deviceSerial != null && deviceSerial.equals(serialNo.toUpperCase())) {
            deviceFound = true;
            deviceResult = result;
            byte[] byInitStatu = StringUtils.byteToBitArray(result.byInitStatus);
            // If the last element of the bit array built from byInitStatus is not 1, the password
            // screen is shown instead of the init-password screen.
            if (byInitStatu[byInitStatu.length - 1] != 1) {
                Message message = handler.obtainMessage(MSG_INIT_STATE, byInitStatu[byInitStatu.length - 1]);
                handler.sendMessage(message);
                return;
            }
            LogUtils.info("DoorbellConnHotNewController", "搜索到设备");
            handler.obtainMessage(MSG_NET_INFO).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Turns Wi-Fi on, then either continues straight to the search when the phone is already on
     * the hotspot or starts a connect.
     */
    public void connectHotspot() {
        view.showLoading();
        connectResult = false;
        wifiHelper.enableWifi(context);
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (wifiInfo != null) {
            wifiHelper.findSavedNetwork(wifiInfo.getSSID());
        }
        LogUtils.info("DoorbellConnHotNewController", "mConnectResult : " + connectResult);
        if (isConnectedToHot()) {
            onHotspotConnected();
        } else {
            gotoConnectHotSsid();
        }
    }

    public void connectWifiQ() {
        LogUtils.info("DoorbellConnHotNewController", " connectWifiQOrLater");
        // Dropping the internet capability lets a Wi-Fi network without internet access satisfy
        // the request. The callback runs on handler's thread, as the rest of the search does, and
        // is also handed to WifiConnectionManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(getHotSsid())
                    .build();
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiNetworkSpecifier)
                    .build();
            // onAvailable continues through onHotspotConnected, and onUnavailable reports failure
            // as MSG_CONNECTION_FAILED, which also stops any search.
            connectivityManager.requestNetwork(networkRequest, networkCallback, handler);
            WifiConnectionManager.setNetworkCallback(networkCallback);
        }
    }

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            LogUtils.debug("DoorbellConnHotNewController", "success");
            onHotspotConnected();
        }

        @Override
        public void onUnavailable() {
            LogUtils.info("DoorbellConnHotNewController", " onUnavailable");
            handler.sendEmptyMessage(MSG_CONNECTION_FAILED);
        }
    };

    /**
     * Does nothing when there is no Wi-Fi info or the phone is not on the hotspot; otherwise it
     * cancels the pending timeout check and starts the search.
     */
    public void onHotspotConnected() {
        if (wifiHelper.getConnectionInfo() == null) {
            return;
        }

        if (isConnectedToHot()) {
            LogUtils.info("DoorbellConnHotNewController", "dispatchHotConnected：执行了");
            handler.removeCallbacks(timeoutRunnable);
            // bindWifiNetwork is called only when no search is running, so repeated connect
            // notices do not call it again mid-search.
            if (!searching) {
                WifiConnectionManager.bindWifiNetwork();
            }
            startSearch();
        }
    }

    /**
     * Only the search and queued handler work, including timeoutRunnable, are dropped;
     * connectFailed, deviceFound and deviceResult keep their values.
     */
    public void release() {
        LogUtils.info("DoorbellConnHotNewController", "finlize：");
        searching = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    /**
     * Built from the serial and pair key on every call; the log only reports whether the cache
     * holds an info.
     */
    public String getHotSsid() {
        String ssid = wifiHelper.buildDeviceSsid(deviceSerial, pairKey);
        LogUtils.info("DoorbellConnHotNewController", AddDeviceCache.instance().getDeviceInfo() == null ? "getHotSSID: addDeviceInfo is null" : "getHotSSID:" + ssid);
        return ssid;
    }

    /**
     * Other networks are dropped first, and the connect runs 200 ms later on handler. Before Q the
     * 15-second timeout check is also queued; on Q and later, failure comes from onUnavailable
     * instead.
     */
    public void gotoConnectHotSsid() {
        LogUtils.info("DoorbellConnHotNewController", " wifi not connect and gotoConnectHotSSID");
        wifiHelper.disconnectOtherNetworks(getHotSsid());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonHelper.isAndroidQOrLater()) {
                    connectWifiQ();
                } else {
                    connectResult = wifiHelper.connectWifi(getHotSsid(), "");
                }
            }
        }, 200);
        if (!CommonHelper.isAndroidQOrLater()) {
            handler.postDelayed(timeoutRunnable, 15000);
        }
    }

    public boolean isConnectedToHot() {
        WifiInfo connInfo = wifiHelper.getConnectionInfo();
        if (connInfo == null) {
            return false;
        }
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so the target is quoted before the
        // comparison.
        String targetSSID = '"' + getHotSsid() + '"';

        LogUtils.info("DoorbellConnHotNewController", targetSSID + " " + connInfo.getSSID() + " " + connInfo.getSSID().equals(targetSSID));
        return connInfo.getSSID().equals(targetSSID);
    }

    /**
     * Reads the four bytes from lowest to highest, as DhcpInfo stores IPv4 addresses; for example
     * 0x0100A8C0 gives 192.168.0.1.
     */
    public String longToIp(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff))).append('.')
                .append(String.valueOf((int) ((ip >> 8) & 0xff))).append('.')
                .append(String.valueOf((int) ((ip >> 16) & 0xff))).append('.')
                .append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }

    /**
     * Called for every handled message. It cancels the tick chain, forceFailRunnable and the
     * multicast search; a search by IP already running on the pool thread continues until its own
     * loop ends.
     */
    public void stopSearch() {
        searching = false;
        handler.removeCallbacks(searchRunnable);
        handler.removeCallbacks(forceFailRunnable);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    /**
     * The connection is failed only while the view still shows progress, so an attempt that has
     * already ended is left alone.
     */
    private Runnable forceFailRunnable = new Runnable() {
        @Override
        public void run() {
            if (view.isProgressShowing()) {
                LogUtils.info("DoorbellConnHotNewController", "forceConnectFailRunnable mDoorbellConnectHotView.isProgressShow");
                handler.obtainMessage(MSG_CONNECTION_FAILED).sendToTarget();
            }
        }
    };


}
