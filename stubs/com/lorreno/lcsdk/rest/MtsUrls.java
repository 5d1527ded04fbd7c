/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): the stream addresses a media transfer
 * server (relay) gives for a reachable device; null when the device cannot be reached.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.login.Login;

final class MtsUrls {
    private MtsUrls() {
    }

    static String relay(String sn, String path, boolean tls) {
        if (!Login.getInstance().isReachable(sn)) {
            return null;
        }
        String host = LCSDK_RestApi.getInstance().getHost();
        if (host == null || host.isEmpty()) {
            host = "mts";
        }
        return (tls ? "rtsps://" : "rtsp://") + host + "/" + sn + "/" + path;
    }
}
