/*
 * Answers connectivity questions through the system ConnectivityManager and its NetworkInfo API:
 * which network type is connected, whether the active network is available, and whether any
 * network is connected. Each method fetches the service afresh and keeps no state between calls.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Returns getType() of the first CONNECTED entry in the order getAllNetworkInfo lists them.
     * With no manager, no list or no connected entry it returns -1, which callers should treat as
     * no connection.
     */
    public static int getConnectedNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return info[i].getType();
                }
            }
            return -1;
        }
        return -1;
    }

    public static boolean isActiveNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // isAvailable is checked rather than isConnected, so a network that is available but not
        // yet connected still yields true.
        NetworkInfo currentActiveNetwork = connectivityManager.getActiveNetworkInfo();
        if (currentActiveNetwork == null
                || !currentActiveNetwork.isAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean hasConnectedNetwork(Context context) {
        ConnectivityManager mManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mManager == null) {
            return false;
        }

        // True as soon as any listed network reports isConnected, whatever its type.
        NetworkInfo[] netInfos = mManager.getAllNetworkInfo();
        if (netInfos != null) {
            for (int k = 0; k < netInfos.length; k++) {
                if (netInfos[k].isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Reports true regardless of the active network's state or type.
    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentActiveNetwork = connectivityManager
                .getActiveNetworkInfo();

        if (currentActiveNetwork == null) {
            return true;
        } else {
            if (currentActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return true;
            }
        }
    }
}
