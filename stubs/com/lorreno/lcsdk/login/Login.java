/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): login.Login, the device link layer. It keeps
 * the devices the app added (serial number, user, password), opens P2P links (a local port per
 * reachable device) and device SDK logins to the simulated cameras, and remembers the last error
 * of each device and of each login handle (handle 0: the last refused login).
 */
package com.lorreno.lcsdk.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SimulatedCamera;
import com.lorreno.common.login.LoginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Login {
    /** No link: the device is not reachable (offline or unknown). */
    public static final int ERROR_NOT_REACHABLE = 1;

    private static final Login INSTANCE = new Login();

    static final class DeviceEntry {
        final String sn;
        final String user;
        final String password;
        final int port;

        DeviceEntry(String sn, String user, String password, int port) {
            this.sn = sn;
            this.user = user;
            this.password = password;
            this.port = port;
        }
    }

    private final Map<String, DeviceEntry> devices = new ConcurrentHashMap<>();
    private final Map<String, Integer> p2pPorts = new ConcurrentHashMap<>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<>();
    private final Map<Long, Integer> handleErrors = new ConcurrentHashMap<>();
    private final AtomicInteger nextPort = new AtomicInteger(20000);

    public static Login getInstance() {
        return INSTANCE;
    }

    public LoginManager getLoginMgr() {
        return LoginManager.getInstance();
    }

    public void addDevice(String sn, String user, String password, int port) {
        if (sn != null) {
            devices.put(sn.toUpperCase(), new DeviceEntry(sn, user, password, port));
        }
    }

    public boolean hasDevice(String sn) {
        return sn != null && devices.containsKey(sn.toUpperCase());
    }

    public void removeAll() {
        devices.clear();
        p2pPorts.clear();
    }

    public void disconnectAll() {
        p2pPorts.clear();
    }

    public boolean isReachable(String sn) {
        SimulatedCamera camera = SimulatedCamera.find(sn);
        return camera != null && camera.isOnline();
    }

    /** Opens (or reuses) the P2P link of this device; returns its local port, or 0 when it is not reachable. */
    public int getP2PPort(String sn, int[] state, int timeout, long context) {
        if (!isReachable(sn)) {
            setError(sn, ERROR_NOT_REACHABLE);
            if (state != null && state.length > 0) {
                state[0] = 0;
            }
            return 0;
        }
        Integer port = p2pPorts.get(sn.toUpperCase());
        if (port == null) {
            port = nextPort.incrementAndGet();
            p2pPorts.put(sn.toUpperCase(), port);
        }
        setError(sn, 0);
        if (state != null && state.length > 0) {
            state[0] = 1;
        }
        return port;
    }

    /** 1 when a P2P link to the device is open, else -1. */
    public int getLinkType(String sn) {
        return sn != null && p2pPorts.containsKey(sn.toUpperCase()) ? 1 : -1;
    }

    /** 0: one link serves every stream of the device. */
    public int getStreamMode(String sn, int channel, int streamMode) {
        return 0;
    }

    /** Logs in to the device through its link with the device SDK; returns the handle, or 0. */
    public Long getNetSDKHandler(String sn, String user, String password, String loginType, int timeout, long context) {
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera == null || !camera.isOnline()) {
            setError(sn, ERROR_NOT_REACHABLE);
            return 0L;
        }
        long handle = camera.login(user, password);
        int error = handle == 0 ? INetSDK.GetLastError() : 0;
        setError(sn, error);
        // a refused login's handle is 0, so getErrNo(0) tells why the last refused login failed
        handleErrors.put(handle, error);
        return handle;
    }

    /** As getNetSDKHandler, with the user and password the device was added with when none are given. */
    public long loginDevice(String sn, String user, String password) {
        DeviceEntry entry = sn == null ? null : devices.get(sn.toUpperCase());
        if ((user == null || user.isEmpty()) && entry != null) {
            user = entry.user;
            password = entry.password;
        }
        return getNetSDKHandler(sn, user, password, "", 0, 0);
    }

    void setError(String sn, int error) {
        if (sn != null) {
            errors.put(sn.toUpperCase(), error);
        }
    }

    public int getErrNo(String sn) {
        Integer e = sn == null ? null : errors.get(sn.toUpperCase());
        return e == null ? 0 : e;
    }

    public int getErrNo(long handle) {
        Integer e = handleErrors.get(handle);
        return e == null ? INetSDK.NET_INVALID_HANDLE : e;
    }
}
