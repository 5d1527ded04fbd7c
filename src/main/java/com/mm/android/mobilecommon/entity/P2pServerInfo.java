/*
 * Host and port of the P2P server; the port is an int with no range check and reads 0 until set.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Address of the P2P server.
 */
public class P2pServerInfo implements Serializable {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
