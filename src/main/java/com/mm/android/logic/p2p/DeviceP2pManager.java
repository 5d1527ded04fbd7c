/*
 * Lazily creates one shared instance that turns a stored Device into login or request parameters
 * and logs in over P2P through P2pLoginManager. It registers itself with LoginEventDispatcher when
 * created and keeps a list of P2pCallback objects that tasks such as RecordDownloadTask add and
 * remove. Both parameter builders decrypt the stored password with the account's password key and
 * point to the one configured P2P server.
 */
package com.mm.android.logic.p2p;

import media.camera.model.RequestParam;

import com.mm.android.logic.db.Device;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventDispatcher;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventListener;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginParam;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DeviceP2pManager implements LoginEventListener {

    private static DeviceP2pManager instance;
    private ArrayList<P2pCallback> listeners;

    public static DeviceP2pManager getInstance() {
        if (instance == null) {
            instance = new DeviceP2pManager();
        }
        return instance;
    }

    /**
     * Use {@link #getInstance()} instead.
     */
    private DeviceP2pManager() {
        LoginEventDispatcher.getInstance().addListener(this);
        listeners = new ArrayList<>();
    }

    public void addListener(P2pCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(P2pCallback listener) {
        listeners.remove(listener);
    }
    
    /**
     * Returns whatever P2pLoginManager gives back, which callers check for null and for a zero
     * handle. Example: a type 1 device waits up to 50000 ms and any other type 10000 ms.
     */
    public LoginResult connectDevice(Device device) {
        LoginParam param = buildLoginParam(device);
        char[] errorCode = new char[256];
        // device type 1 gets a longer login timeout
        int timeout = device.getDeviceType() == 1 ? 50000 : 10000;
        LoginResult result = P2pLoginManager.getInstance().getLoginHandle(param, errorCode, timeout);
        return result;
    }

    public LoginParam buildLoginParam(Device device) {
        try {
            LoginParam param = new LoginParam();
            // The stored password's bytes are decoded again as UTF-8 before AES decryption with
            // the account's password key.
            String password = new String(device.getPassWord().getBytes(), "UTF-8");
            param.sn = device.getSN();
            param.userName = device.getUserName();
            param.password = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getPasswordKey(), password);
            // A port that is not a number makes the whole builder return null.
            param.port = Integer.valueOf(device.getPort());
            param.type = 0;
            param.deviceId = device.getSN();
            // servers and server both hold the same single configured P2P server address.
            param.servers = new String[] { AppConfig.getInstance().getP2pConfig().getP2pServer() };
            param.server = AppConfig.getInstance().getP2pConfig().getP2pServer();
            return param;
        } catch (NumberFormatException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Same fields and password handling as buildLoginParam, filled into a RequestParam, and null
     * on a port that is not a number.
     */
    public RequestParam buildRequestParam(Device device) {
        try {
            RequestParam param = new RequestParam();
            String password = new String(device.getPassWord().getBytes(), "UTF-8");
            param.deviceSn = device.getSN();
            param.type = 0;
            param.deviceId = device.getSN();
            param.servers = new String[] { AppConfig.getInstance().getP2pConfig().getP2pServer() };
            param.userName = device.getUserName();
            param.password = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getPasswordKey(), password);
            param.port = Integer.valueOf(device.getPort());
            return param;
        } catch (NumberFormatException | UnsupportedEncodingException e) {
            return null;
        }
    }
    
	/**
	 * Checks the device with serial sn, passing the configured P2P server, and returns P2pLoginManager's state
	 * code unchanged.
	 */
	public int checkLoginState(String sn) {
		return P2pLoginManager.getInstance().getDeviceState(sn, AppConfig.getInstance().getP2pConfig().getP2pServer());
	}

	/**
	 * Passes sn to LoginEventDispatcher.setServerAddress; no other state in this class changes.
	 */
	public void logout(String sn) {
		LoginEventDispatcher.getInstance().setServerAddress(sn);
	}
}
