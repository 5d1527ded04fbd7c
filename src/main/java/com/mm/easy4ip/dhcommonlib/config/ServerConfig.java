package com.mm.easy4ip.dhcommonlib.config;

import android.text.TextUtils;

/**
 * Read-only view of the server addresses that ConfigLoader put in AppConfig, under the names the
 * SDK set-up uses. Ports are returned as the configured text; a missing port reads "0" so that
 * Integer.valueOf on it does not fail.
 */
public class ServerConfig {

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    private static AppConfig config() {
        return AppConfig.getInstance();
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private static String port(String value) {
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()) ? "0" : value.trim();
    }

    /** "true" when the HttpsEnable switch of the config is on. */
    public String getUseSsl() {
        return String.valueOf("true".equalsIgnoreCase(text(config().getHttpsEnable())));
    }

    public String getUsAddr() {
        return text(config().getUsaddr());
    }

    public String getUsPort() {
        return port(config().getUsaddrPortHttp());
    }

    public String getUsSslPort() {
        return port(config().getUsaddrPortHttps());
    }

    public String getTokenSvrAddr() {
        return text(config().getTokenSvrAddr());
    }

    public String getTokenSvrPort() {
        return port(config().getTokenSvrAddrHttp());
    }

    public String getTokenSvrSslPort() {
        return port(config().getTokenSvrAddrHttps());
    }

    public String getThirdAccessSvrAddr() {
        return text(config().getThirdAccessSvrAddr());
    }

    public String getThirdAccessSvrPort() {
        return port(config().getThirdAccessSvrAddrHttp());
    }

    public String getThirdAccessSvrSslPort() {
        return port(config().getThirdAccessSvrAddrHttps());
    }

    public String getDusAddr() {
        return text(config().getDusaddr());
    }

    public String getDusPort() {
        return port(config().getDusaddrPort());
    }

    public String getDeviceAddr() {
        return text(config().getDeviceAddr());
    }

    public String getDevicePort() {
        return port(config().getDeviceAddrPort());
    }

    public String getMssDataCenterAddr() {
        return text(config().getMssDataCenterAddr());
    }

    public String getMssDataCenterPort() {
        return port(config().getMssDataCenterAddrPort());
    }

    public String getMtsLbAddr() {
        return text(config().getMtsLBaddr());
    }

    public String getMtsLbPort() {
        return port(config().getMtsLBaddrPort());
    }

    /** The share web server doubles as the web server the SDK links to. */
    public String getWebServerAddr() {
        return text(config().getShareWebServer());
    }

    public String getWebServerPort() {
        return port(config().getShareWebPort());
    }

    public String getFakeUsername() {
        return text(config().getFakeUsername());
    }

    public String getFakePasswd() {
        return text(config().getFakePasswd());
    }

    public String getClientId() {
        return text(config().getClientId());
    }

    /** The P2P server login; empty host and port 0 when the config has no P2pConfig block. */
    public P2pLoginInfo getP2pLoginInfo() {
        P2pConfig p2p = config().getP2pConfig();
        if (p2p == null) {
            return new P2pLoginInfo("", 0, "", "");
        }
        return new P2pLoginInfo(p2p.getP2pServer(), p2p.getP2pServerPort(), p2p.getP2pAk(), p2p.getP2pSk());
    }
}
