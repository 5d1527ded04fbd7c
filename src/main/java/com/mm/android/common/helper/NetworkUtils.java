/*
 * Reads connection state from ConnectivityManager and WifiManager. It reports whether a mobile or
 * Wi-Fi link is up and gives the current Wi-Fi SSID without quotes. It also translates a numeric
 * network type into another code according to a default category.
 */
package com.mm.android.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * Detect current phone network
     *
     * @return true if network is available
     */
    public static boolean isNetworkAvailable(final Context context) {
        // Returns true when the mobile link is connected or connecting, otherwise when Wi-Fi is; a
        // null mobile NetworkInfo is treated as no mobile link.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobileState = null;
        if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobileState = mConnectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
        }
        NetworkInfo.State wifiState = mConnectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        if (mobileState != null
                && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
            return true;
        } else if (wifiState == NetworkInfo.State.CONNECTED
                || wifiState == NetworkInfo.State.CONNECTING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isNetworkAvailable, only CONNECTED counts here; CONNECTING returns false.
     */
    public static boolean isWifiConnected(final Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = mConnectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        return (wifiState == NetworkInfo.State.CONNECTED);
    }

    /**
     * Returns defaultType unless a case below remaps type; defaultType values other than 0, 4, 5,
     * 6 and 7 pass through unchanged.
     */
    public static int mapNetworkType(int type, int defaultType) {
        int ret = defaultType;
        switch (defaultType) {
            case 0: {
                // TelephonyManager.NETWORK_TYPE_UNKNOWN is 0, so type 0 with defaultType 0 yields
                // 1, and with defaultType 4 yields 2.
                if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    ret = 1;
                break;
            }
            case 4: {
                if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    ret = 2;
                break;
            }
            case 5:
            case 7: {
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Example: defaultType 5 or 7 with type 3 gives 5; types outside 2 to 11
                        // keep defaultType.
                        ret = type + 2;
                        break;
                    case 7:
                    case 11:
                        ret = 5;
                        break;
                    case 8:
                    case 9:
                        ret = 4;
                        break;
                    case 10:
                        ret = 6;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 6: {
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Example: defaultType 6 with type 4 gives 10.
                        ret = type + 6;
                        break;
                    case 7:
                        ret = 9;
                        break;
                    case 8:
                    case 9:
                    case 11:
                        ret = 8;
                        break;
                    case 10:
                        ret = 10;
                        break;
                    default:
                        break;
                }
                break;
            }
        }

        return ret;
    }

    /**
     * Returns "" when Wi-Fi is not connected; otherwise it returns the SSID with every double
     * quote removed.
     */
    public static String getWifiSsid(final Context context) {
        String ssid = "";
        if (isWifiConnected(context)) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            ssid = mWifiInfo != null ? mWifiInfo.getSSID().replaceAll("\"", "") : "";
        }
        return ssid;
    }

}
