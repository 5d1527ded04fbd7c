/*
 * P2P connection settings that ConfigLoader fills from ServerConfig elements and attaches to
 * AppConfig. Server and web services start at the shown host text, the port at 0, and the key
 * fields at null.
 */
package com.mm.easy4ip.dhcommonlib.config;

public class P2pConfig {
    private String p2pServer = "p2p.service.example";
    /**
     * Stays 0 unless p2pServerPort parses; no range is enforced.
     */
    private int p2pServerPort;
    private String p2pAk;
    private String p2pSk;
    private String p2pWebServices = "p2p.service.example";

    public String getP2pServer() {
        return p2pServer;
    }

    public int getP2pServerPort() {
        return p2pServerPort;
    }

    public String getP2pAk() {
        return p2pAk;
    }

    public String getP2pSk() {
        return p2pSk;
    }

    public void setP2pServer(String p2pServer) {
        this.p2pServer = p2pServer;
    }

    public void setP2pServerPort(int p2pServerPort) {
        this.p2pServerPort = p2pServerPort;
    }

    public void setP2pWebServices(String p2pWebServices) {
        this.p2pWebServices = p2pWebServices;
    }

    public void setP2pAk(String p2pAk) {
        this.p2pAk = p2pAk;
    }

    public void setP2pSk(String p2pSk) {
        this.p2pSk = p2pSk;
    }
}
