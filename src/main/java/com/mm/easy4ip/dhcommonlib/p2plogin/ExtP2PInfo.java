package com.mm.easy4ip.dhcommonlib.p2plogin;

/**
 * An extra port of a device to reach through P2P (the RTSP port).
 */
public class ExtP2PInfo {
    private int DstPort;

    public int getDstPort() {
        return DstPort;
    }

    public void setDstPort(int dstPort) {
        this.DstPort = dstPort;
    }
}
