/*
 * Wraps the Android Wi-Fi and connectivity services so the app can join a device's access point
 * and then return to the user's network. disconnectOtherNetworks stores the current network id
 * through AbilityHelper, and enableLastNetwork later reads it back and clears it. connectWifi
 * joins the device network by reusing a saved entry or adding one built by createConfiguration.
 * bindWifiNetwork routes process traffic over Wi-Fi, and unbindProcessNetwork undoes that and
 * releases the callback held in the static networkCallback field. On Android Q and later the
 * saved-network lookups return null, so only new configurations are added.
 */
package com.mm.android.easy4ip.devices.adddevices.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.utility.AbilityHelper;

import java.lang.reflect.Field;
import java.util.List;

public class WifiConnectionManager {
    /**
     * Security type codes read by createConfiguration; connectWifi always passes SECURITY_OPEN.
     */
    private static int SECURITY_OPEN = 1;//无加密
    private static int SECURITY_WEP = 2;//WEP加密
    private static int SECURITY_WPA = 3;//WPA加密
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    /**
     * Shared callback set from outside through setNetworkCallback; only unbindProcessNetwork on
     * Android Q and later unregisters and clears it, and bindWifiNetwork does not store its own
     * callback here.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    public WifiConnectionManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Wraps ssid in double quotes, as WifiConfiguration.SSID stores it, so callers pass the bare
     * name; e.g. MyAP is matched against "MyAP". Returns null on Android Q and later, when the
     * list cannot be read, or when nothing matches.
     */
    private WifiConfiguration findConfiguration(String ssid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        List<WifiConfiguration> wifiConfigurations = null;
        // Any exception from reading the saved list is printed and treated the same as having no
        // list.
        try {
            wifiConfigurations = wifiManager.getConfiguredNetworks();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiConfigurations == null) {
            return null;
        }

        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return wifiConfiguration;
            }
        }
        return null;
    }

    /**
     * Asks the system for a Wi-Fi network without VPN and, once one is available, routes this
     * process's sockets through it. Below Lollipop nothing happens. The request is asynchronous,
     * so the binding takes effect only after this method has returned.
     */
    public static void bindWifiNetwork() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) Easy4ipApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //设置指定网络传输特性
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            NetworkRequest request = builder.build();
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @TargetApi(23)
                @Override
                public void onAvailable(Network network) {
                    // The old binding is cleared before the new network is set. The callback then
                    // unregisters itself, so each call binds only the first network offered.
                    // Android M replaced setProcessDefaultNetwork with bindProcessToNetwork.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(null);
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    connectivityManager.unregisterNetworkCallback(this);
                }
            });
        }
    }

    /**
     * Returns process traffic to the system default network with the API of each Android level. On
     * Q and later it also unregisters the stored networkCallback and nulls it, so a second call
     * does not unregister it again.
     */
    public static void unbindProcessNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Easy4ipApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.bindProcessToNetwork(null);
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    public static void setNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        WifiConnectionManager.networkCallback = networkCallback;
    }

    /**
     * Like findConfiguration, but it accepts an SSID already in quoted form, as WifiInfo.getSSID
     * returns it, and adds quotes only when the first character is not one. Null or empty input
     * returns null before the version check.
     */
    public WifiConfiguration findSavedNetwork(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        if (!ssid.startsWith("\"")) {
            ssid = "\"" + ssid + "\"";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }

        List<WifiConfiguration> wifiConfigurations = null;
        try {
            wifiConfigurations = wifiManager.getConfiguredNetworks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiConfigurations == null) {
            return null;
        }

        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (ssid.equals(wifiConfiguration.SSID)) {
                return wifiConfiguration;
            }
        }
        return null;
    }

    /**
     * Passing true to enableNetwork disables the other saved networks and connects to this one;
     * the boolean reports whether the request was accepted.
     */
    public boolean addAndEnableNetwork(WifiConfiguration configuration) {
        int netId = wifiManager.addNetwork(configuration);
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * A value of -1 means nothing is stored. The id is reset before enabling, so a second call
     * returns false even if the first enable failed.
     */
    public boolean enableLastNetwork() {
        int netId = AbilityHelper.getPreviousWifiNetworkId();
        if (netId != -1) {
            AbilityHelper.setPreviousWifiNetworkId(-1);
            return wifiManager.enableNetwork(netId, true);
        }
        return false;
    }

    /**
     * 连接Wifi
     *
     * @param ssid 打开Wifi热点地址
     * @param psw  Wifi热点密码
     */
    public boolean connectWifi(String ssid, String psw) {
        // From Marshmallow on, an existing saved entry is reused instead of adding a new one.
        // Otherwise an open configuration is created, and psw is not used because
        // createConfiguration reads the password only for WEP and WPA.
        if (CommonHelper.isMarshmallowOrLater()) {
            WifiConfiguration wifiConfiguration = findConfiguration(ssid);
            if (wifiConfiguration != null) {
                return wifiManager.enableNetwork(wifiConfiguration.networkId, true);
            }
        }
        return addAndEnableNetwork(createConfiguration(ssid, psw, SECURITY_OPEN));
    }

    /**
     * 创建默认Wifi配置
     *
     * @param type     加密类型
     */
    public WifiConfiguration createConfiguration(String ssid, String password, int type) {
        WifiConfiguration configuration = new WifiConfiguration();
        //必须为双引号，否则连接报错
        configuration.SSID = "\"" + ssid + "\"";

        // A saved entry with the same SSID is removed here, before the caller adds the new
        // configuration, so a failed add leaves no entry for that SSID.
        WifiConfiguration tempConfig = findConfiguration(ssid);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }
        if (type == SECURITY_OPEN) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (type == SECURITY_WEP) {
            //配置WEP
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            //需要考虑到WEP密码是16进制和字符串的情况
            int length = password.length();
            // Only 10, 26 or 58 hex digits are taken as a raw WEP key and stored unquoted. Any
            // other text is treated as a character key and quoted, e.g. abc12 becomes "abc12". A
            // null password throws here.
            if ((length == 10 || length == 26 || length == 58) &&
                    password.matches("[0-9A-Fa-f]*")) {
                configuration.wepKeys[0] = password;
            } else {
                //将字符串加双引号
                configuration.wepKeys[0] = "\"" + password + "\"";
            }
        }
        // Exactly 64 hex digits are stored unquoted as a raw key. Anything else is a passphrase
        // and gets quotes, so a 63-character all-hex passphrase is still quoted.
        if (type == SECURITY_WPA) {
            //配置WPA
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            //密码是64位raw key(16进制)
            if (password.matches("[0-9A-Fa-f]{64}")) {
                configuration.preSharedKey = password;
            } else {
                //密码是 passphrase字符串
                configuration.preSharedKey = "\"" + password + "\"";
            }
        }
        // getField finds only public fields. If the field is missing or cannot be set, the
        // exception is printed and the configuration is returned without it.
        try {
            Field validatedInternetAccess = WifiConfiguration.class.getField("validatedInternetAccess");
            validatedInternetAccess.set(configuration, true);
        } catch (Exception shouldNotHappen) {
            shouldNotHappen.printStackTrace();
        }
        return configuration;
    }

    /**
     * newSSID is compared with the exact string from WifiInfo.getSSID, which normally carries
     * quotes. Nothing changes when there is no connection info, when the SSIDs match, or when the
     * current network has no saved entry, which is every time on Android Q and later.
     */
    public void disconnectOtherNetworks(String newSSID) {
        WifiInfo wifiInfo = getConnectionInfo();
        WifiConfiguration wifiConfiguration = null;
        if (wifiInfo != null) {
            wifiConfiguration = findSavedNetwork(wifiInfo.getSSID());
        } else {
            return;
        }
        if (wifiInfo.getSSID().equals(newSSID)) {
            return;
        }
        if (wifiConfiguration == null) {
            return;
        }
        //接入非当前设备的AP前，首先要保存当前网络ID，用于恢复网络；然后断开连接
        AbilityHelper.setPreviousWifiNetworkId(wifiConfiguration.networkId);
        wifiManager.disableNetwork(wifiConfiguration.networkId);
        wifiManager.disconnect();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * DB11 and DS11 match case-sensitively, the IPC models ignore case, and unknown or null models
     * fall back to Doorbell-. E.g. suffix 1234 with model ipc-k22 gives DAP-1234.
     */
    public String buildDeviceSsid(String suffix, String deviceModel) {
        String ssid;
        if ("DB11".equals(deviceModel)) {
            ssid = "Doorbell-" + suffix;
        } else if ("DS11".equals(deviceModel)) {
            ssid = "Chime-" + suffix;
        } else if ("IPC-T26E".equalsIgnoreCase(deviceModel)) {
            ssid = "DAP-" + suffix;
        } else if ("IPC-K22".equalsIgnoreCase(deviceModel)) {
            ssid = "DAP-" + suffix;
        } else {
            ssid = "Doorbell-" + suffix;
        }
        return ssid;
    }

    /**
     * Returns an empty string, not null, when no DHCP info is available.
     */
    public String getGatewayAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            return formatIpAddress(dhcpInfo.gateway);
        }
        return "";
    }

    /**
     * Quotes are added because getSSID returns the name quoted; e.g. model DB11 with snCode AB12
     * matches only "Doorbell-AB12".
     */
    public boolean isConnectedTo(String snCode, String deviceModel) {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        String ssid = buildDeviceSsid(snCode, deviceModel);
        return wifiInfo.getSSID().equals("\"" + ssid + "\"");
    }

    /**
     * The int holds the address in little-endian order, so the lowest byte is the first octet. For
     * example 0x0101A8C0 gives C0=192, A8=168, 01=1, 01=1, which is 192.168.1.1. Each octet is
     * masked to 0..255 before it is appended.
     */
    public String formatIpAddress(long ipAddress) {
        return new StringBuffer().append((int) (ipAddress & 0xff)).append('.').append((int) ((ipAddress >> 8) & 0xff)).append('.').append((int) ((ipAddress >> 16) & 0xff)).append('.').append((int) ((ipAddress >> 24) & 0xff)).toString();
    }

    /**
     * On Android Q and later apps cannot switch Wi-Fi on, so the system Wi-Fi panel opens instead
     * and Wi-Fi may still be off when this returns. Earlier versions switch it on directly.
     */
    public void enableWifi(Context context) {
        if (!wifiManager.isWifiEnabled()) {
            if (CommonHelper.isAndroidQOrLater()) {
                Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                context.startActivity(intent);
            } else {
                wifiManager.setWifiEnabled(true);
            }
        }
    }
}
