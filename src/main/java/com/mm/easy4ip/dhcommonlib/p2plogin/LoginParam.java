package com.mm.easy4ip.dhcommonlib.p2plogin;

/**
 * A device login through P2P: serial, device account, port, login type and the P2P servers.
 */
public class LoginParam {
    public String sn;
    public String deviceId;
    public String userName;
    public String password;
    public int port;
    public int type;
    public String server;
    public String[] servers;
}
