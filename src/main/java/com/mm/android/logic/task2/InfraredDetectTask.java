/*
 * Reads the device's IOT_InfraredDetect configuration over NetSDK and reports a result code, an
 * enabled flag per index and the detect radius to the callback. doWithLoginResult fills the
 * enabledStates and detectRadius fields, which onPostExecute reads afterwards. On failure the
 * callback gets the constructor's values: an empty array and radius 0.
 */
package com.mm.android.logic.task2;

import android.util.SparseArray;

import com.company.NetSDK.CFG_IOT_INFRARED_DETECT_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class InfraredDetectTask extends DeviceTask {

    private SparseArray<Boolean> enabledStates;
    private int detectRadius;
    private InfraredDetectCallback callback;

    public InfraredDetectTask(Device device, InfraredDetectCallback callback) {
        this.device = device;
        this.callback = callback;
        this.enabledStates = new SparseArray<>();
        this.detectRadius = 0;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {

        CFG_IOT_INFRARED_DETECT_INFO infraredInfo = new CFG_IOT_INFRARED_DETECT_INFO();
        Integer retLen = new Integer(0);
        char[] memory = new char[1024 * 2048];

        // The raw config is staged in a 1024 * 2048 char buffer. A failed fetch and a failed parse
        // both fall through to returning INetSDK.GetLastError().
        if (INetSDK.GetNewDevConfig(loginResult.handle, "IOT_InfraredDetect", -1, memory, 1024 * 2048,
                retLen, 10 * 1000)) {
            if (INetSDK.ParseData("IOT_InfraredDetect", memory, infraredInfo, null)) {

                this.detectRadius = infraredInfo.nDetectRadius;

                // Every index of bEnable is stored, false ones as Boolean.FALSE, so the array
                // holds one entry per flag: {true, false} gives 0 to TRUE and 1 to FALSE.
                for (int i = 0; i < infraredInfo.bEnable.length; i++) {
                    if (infraredInfo.bEnable[i]) {
                        enabledStates.put(i,Boolean.TRUE);
                    } else {
                        enabledStates.put(i,Boolean.FALSE);
                    }
                }
                return 0;
            }
        }
        return INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onInfraredResult(result, enabledStates,detectRadius);
        }
    }

    public interface InfraredDetectCallback {
        void onInfraredResult(int result, SparseArray<Boolean> enabledStates,int detectRadius);
    }

}
