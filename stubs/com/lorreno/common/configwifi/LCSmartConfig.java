/*
 * Stand-in for the player SDK common library (com.lorreno.common): configwifi.LCSmartConfig, sends
 * Wi-Fi credentials to a device waiting for its network (sound/light broadcast). A simulated camera
 * with this serial number that waits for Wi-Fi joins the network once the broadcast reaches it and
 * then answers LAN searches. stopConfig ends the broadcast.
 */
package com.lorreno.common.configwifi;

import com.company.NetSDK.SimulatedCamera;

public class LCSmartConfig {

    public enum ConfigType {
        LCConfigWifi_Type_Sound, LCConfigWifi_Type_Light, LCConfigWifi_Type_ALL
    }

    /** Time the broadcast needs to reach the device. */
    static final long REACH_MS = 500;

    private static volatile Thread broadcast;
    private static volatile String ssid;
    private static volatile String deviceSn;

    public static void startConfig(final String sn, final String wifiSsid, final String wifiPassword, String capabilities,
                                   ConfigType type, String extra, boolean playAudio, int timeoutMs, int configType) {
        stopConfig();
        deviceSn = sn;
        ssid = wifiSsid;
        final long deadline = System.currentTimeMillis() + Math.max(REACH_MS, timeoutMs);
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(REACH_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (broadcast != Thread.currentThread() || System.currentTimeMillis() > deadline) {
                return;
            }
            SimulatedCamera camera = SimulatedCamera.find(sn);
            if (camera != null && camera.getJoinedWifi() == null) {
                camera.joinWifi(wifiSsid, wifiPassword);
            }
        }, "LCSmartConfig");
        t.setDaemon(true);
        broadcast = t;
        t.start();
    }

    public static void stopConfig() {
        Thread t = broadcast;
        broadcast = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public static boolean isConfiguring() {
        return broadcast != null;
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getDeviceSn() {
        return deviceSn;
    }
}
