package com.mm.android.logic.business.device;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

/**
 * Writes a named device config, one entry per channel (entry i to channel i). The result is 0, or
 * the SDK's last error at the first entry that could not be packed or written.
 */
public class DeviceConfigTask extends DeviceTask {
    private static final int BUFFER_SIZE = 30 * 1024;
    private final String name;
    private final Object[] configs;
    private final DeviceConfigCallback callback;

    public DeviceConfigTask(Device device, String name, Object[] configs, DeviceConfigCallback callback) {
        this.device = device;
        this.name = name;
        this.configs = configs;
        this.callback = callback;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        for (int channel = 0; configs != null && channel < configs.length; channel++) {
            char[] buffer = new char[BUFFER_SIZE];
            Integer restart = new Integer(0);
            Integer error = new Integer(0);
            if (!INetSDK.PacketData(name, configs[channel], buffer, BUFFER_SIZE)
                    || !INetSDK.SetNewDevConfig(loginResult.handle, name, channel, buffer, BUFFER_SIZE, restart, error, 10000)) {
                return INetSDK.GetLastError();
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onDeviceConfigResult(result, configs);
        }
    }

    public interface DeviceConfigCallback {
        void onDeviceConfigResult(int result, Object info);
    }
}
