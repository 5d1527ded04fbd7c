package com.mm.easy4ip.dhcommonlib.config;

/**
 * The P2P server login read from the P2pConfig block of raw/config: host and port of the P2P
 * server, and its access key / secret key as user name and password.
 */
public class P2pLoginInfo {

    private final String host;
    private final int port;
    private final String username;
    private final String password;

    public P2pLoginInfo(String host, int port, String username, String password) {
        this.host = host == null ? "" : host;
        this.port = port;
        this.username = username == null ? "" : username;
        this.password = password == null ? "" : password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
