/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_LoginListener, what the P2P login
 * layer reports (its own login to the P2P server, lost device links, link logs).
 */
package com.lorreno.lcsdk;

public interface LCSDK_LoginListener {
    /** state 0 = logged in to the P2P server. */
    void onLoginResult(int state, String message, int type);

    void onNetSDKDisconnect(String deviceSn);

    void onP2PLogInfo(String info);

    void onP2PICELogInfo(String info);
}
