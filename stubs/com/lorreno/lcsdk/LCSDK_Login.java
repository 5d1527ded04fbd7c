/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Login, the app's entry to the device
 * link layer (login.Login): P2P server login, the list of devices to keep linked, device SDK
 * logins by serial number, device state and last errors.
 */
package com.lorreno.lcsdk;

import com.company.NetSDK.SimulatedCamera;
import com.lorreno.lcsdk.login.Login;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCSDK_Login {
    private static final LCSDK_Login INSTANCE = new LCSDK_Login();

    private volatile LCSDK_LoginListener listener;
    private volatile String serverHost = "";
    private volatile int serverPort;
    private volatile String clientId = "";
    private volatile int maxDeviceNum = 32;
    private volatile boolean initialized;

    public static LCSDK_Login getInstance() {
        return INSTANCE;
    }

    /** Logs in to the P2P server; the listener hears the result. */
    public int init(String host, int port, String pssHost, int pssPort, String user, String password, boolean useServerKeys) {
        serverHost = host == null ? "" : host;
        serverPort = port;
        initialized = true;
        LCSDK_LoginListener l = listener;
        if (l != null) {
            l.onLoginResult(0, "", 0);
        }
        return 0;
    }

    public void uninit() {
        initialized = false;
        Login.getInstance().removeAll();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setListener(LCSDK_LoginListener listener) {
        this.listener = listener;
    }

    public void setMaxDeviceNum(int max) {
        maxDeviceNum = max;
    }

    public int getMaxDeviceNum() {
        return maxDeviceNum;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    /** Adds devices to keep linked: a JSON array of {"Sn","Channel","Port","User","Pwd"}. */
    public boolean addDevices(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length() && i < maxDeviceNum; i++) {
                JSONObject o = array.getJSONObject(i);
                Login.getInstance().addDevice(o.optString("Sn"), o.optString("User"), o.optString("Pwd"), o.optInt("Port"));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void disConnectAll() {
        Login.getInstance().disconnectAll();
    }

    public void reConnectAll() {
        // links are opened again on the next request
    }

    /** Logs in to one device: json {"Sn","Channel","Port","User","Pwd"}; returns the device SDK handle or 0. */
    public long getNetSDKHandler(String json, int type, boolean relay) {
        try {
            JSONObject o = new JSONObject(json);
            String sn = o.optString("Sn");
            Login.getInstance().addDevice(sn, o.optString("User"), o.optString("Pwd"), o.optInt("Port"));
            return Login.getInstance().getNetSDKHandler(sn, o.optString("User"), o.optString("Pwd"), String.valueOf(type), 0, 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /** 0: the device is online and can be linked; 1: it is not (not on the network yet). */
    public int getDevState(String sn) {
        return Login.getInstance().isReachable(sn) ? 0 : 1;
    }

    /** {"ChanNum": channels, "LeftLogTimes": login attempts left} of the device. */
    public String getDevLogInfo(String sn) {
        SimulatedCamera camera = SimulatedCamera.find(sn);
        JSONObject o = new JSONObject();
        try {
            o.put("ChanNum", camera == null ? 0 : camera.getChannelCount());
            o.put("LeftLogTimes", camera == null ? -1 : camera.getLeftLoginTimes());
        } catch (JSONException e) {
            return "{}";
        }
        return o.toString();
    }

    public int getErrNo(String sn) {
        return Login.getInstance().getErrNo(sn);
    }

    public int getErrNo(long handle) {
        return Login.getInstance().getErrNo(handle);
    }

    /** Links here are direct (not through a relay server). */
    public boolean isRelay() {
        return false;
    }
}
