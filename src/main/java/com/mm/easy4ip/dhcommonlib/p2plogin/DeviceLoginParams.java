package com.mm.easy4ip.dhcommonlib.p2plogin;

import java.util.List;

/**
 * What the P2P SDK needs to reach one device: serial, channel, port and the device account,
 * plus the extra ports to forward. Sent to the SDK as JSON, so the field names are the keys.
 */
public class DeviceLoginParams {
    private String Sn;
    private int Channel;
    private int Port;
    private String User;
    private String Pwd;
    private List<ExtP2PInfo> ExtP2PInfo;

    public DeviceLoginParams(String sn, int channel, int port, String user, String pwd) {
        this.Sn = sn;
        this.Channel = channel;
        this.Port = port;
        this.User = user;
        this.Pwd = pwd;
    }

    public String getSn() {
        return Sn;
    }

    public int getChannel() {
        return Channel;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int port) {
        this.Port = port;
    }

    public String getUser() {
        return User;
    }

    public String getPwd() {
        return Pwd;
    }

    public List<ExtP2PInfo> getExtP2PInfo() {
        return ExtP2PInfo;
    }

    public void setExtP2PInfo(List<ExtP2PInfo> extP2PInfo) {
        this.ExtP2PInfo = extP2PInfo;
    }
}
