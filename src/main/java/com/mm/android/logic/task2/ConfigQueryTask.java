/*
 * Reads one named configuration from a device over NetSDK into a caller-supplied object and
 * reports 0 or an error code together with that object. doWithLoginResult builds a ConfigQuery
 * with channel -1 and hands it to readConfig, which gives configObject to ParseData through the
 * IntObjectParam. onPostExecute then passes that same configObject reference to the callback.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class ConfigQueryTask extends DeviceTask {

    private String configName;
    private Object configObject;
    private ConfigQueryCallback callback;

    public ConfigQueryTask(Device device, String configName, Object configObject,
                           ConfigQueryCallback callback) {
        this.device = device;
        this.configName = configName;
        this.configObject = configObject;
        this.callback = callback;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {

        ConfigQuery query = new ConfigQuery();
        query.channel = -1;
        query.name = this.configName;
        IntObjectParam param = new IntObjectParam();
        param.data = configObject;
        boolean result = readConfig(loginResult.handle, query, param);
        // On failure readConfig has already stored the cause in param.code, which becomes the task
        // result.
        return result ? 0 : param.code;
    }

    public boolean readConfig(long handle, ConfigQuery item,
                              IntObjectParam param) {
        // The raw data is staged in a buffer of 1024 * 4096 = 4,194,304 chars with a wait value of
        // 10000. A failed fetch stores INetSDK.GetLastError() in param.code, while a fetch that
        // fails to parse stores -1.
        Integer bytesReturned = new Integer(0);
        char[] memory = new char[1024 * 4096];
        Integer error = new Integer(0);
        if (INetSDK.GetNewDevConfig(handle, item.name, item.channel, memory, 1024 * 4096,
                bytesReturned, 10000)) {
            if (INetSDK.ParseData(item.name, memory, param.data, error)) {
                return true;
            } else {
                param.code = -1;
            }
        } else {
            param.code = INetSDK.GetLastError();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onConfigResult(result, configObject);
        }
    }

    public interface ConfigQueryCallback {
        void onConfigResult(int result, Object data);
    }
}
