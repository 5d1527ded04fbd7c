package com.mm.android.easy4ip.devices.setting.settingevent;

/**
 * Body of a cloud Wi-Fi operation, sent as JSON: the network, the action ("connect") and its
 * password.
 */
public class OperateWifiParms {
    private String ssid;
    private String action;
    private String password;

    public OperateWifiParms(String ssid, String action, String password) {
        this.ssid = ssid;
        this.action = action;
        this.password = password;
    }
}
