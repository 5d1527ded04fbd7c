/*
 * Holds a server endpoint (IP address, port and type string) plus two P2P values, mP2pAk and
 * mP2pSk. Every field is set and read through plain accessors with no checks.
 */
package com.mm.android.mobilecommon.entity;

public class ServerInfo extends DataInfo {
    private String ip;
    /**
     * Defaults to 0 until setPort is called, and no range check is made.
     */
    private int port;
    private String mType;

    //###======================================P2P信息========================================
    private String mP2pAk;
    private String mP2pSk;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getType() {
        return mType;
    }

    public String getmP2pAk() {
        return mP2pAk;
    }

    public String getmP2pSk() {
        return mP2pSk;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setmP2pAk(String mP2pAk) {
        this.mP2pAk = mP2pAk;
    }

    public void setmP2pSk(String mP2pSk) {
        this.mP2pSk = mP2pSk;
    }
}
