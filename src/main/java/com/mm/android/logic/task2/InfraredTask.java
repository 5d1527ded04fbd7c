/*
 * Updates a device's infrared detection settings over an SDK login. It first reads the current
 * "IOT_InfraredDetect" config, so fields it does not touch keep their device values. It then
 * overwrites the per-zone enable flags and the detect radius and writes the whole config back. The
 * result is 0 on success, changeParam.count when the write fails, or param.code when the read
 * fails, and it is handed to the callback on the UI thread.
 */
package com.mm.android.logic.task2;

import android.util.SparseArray;

import com.company.NetSDK.CFG_IOT_INFRARED_DETECT_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.ObjectParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class InfraredTask extends DeviceTask {

    private SparseArray<Boolean> detectZones;
    private InfraredCallback callback;
    private int radius;

    /**
     * detectZones must be keyed 0..n-1, with n no larger than info.bEnable's length.
     */
    public InfraredTask(Device device, InfraredCallback callback, SparseArray<Boolean> detectZones, int radius) {
        this.device = device;
        this.callback = callback;
        this.detectZones = detectZones;
        this.radius = radius;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        ConfigQuery configQuery = new ConfigQuery();
        configQuery.channel = -1;
        configQuery.name = "IOT_InfraredDetect";
        IntObjectParam param = new IntObjectParam();
        CFG_IOT_INFRARED_DETECT_INFO info = new CFG_IOT_INFRARED_DETECT_INFO();
        param.data = info;

        if (NetSdkConfigManager.getInstance().getNewDevConfig(loginResult.handle, configQuery, param)) {
            ObjectParam object = new ObjectParam();
            object.type = -1;
            object.name = "IOT_InfraredDetect";
            for (int i = 0; i < detectZones.size(); i++) {
                // get(i) looks up key i, not position i. A missing key returns null, and unboxing
                // that into the boolean array throws.
                info.bEnable[i] = detectZones.get(i);
            }
            info.nDetectRadius = radius;

            object.data = info;
            IntegerListsParam changeParam = new IntegerListsParam();

            if (NetSdkConfigManager.getInstance().setNewDevConfig(loginResult.handle, object, changeParam)) {
                return 0;
            }
            // A failed write reports changeParam's count rather than a fixed code.
            return changeParam.count;
        }
        return param.code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onInfraredResult(result);
        }
    }

    public interface InfraredCallback {
        void onInfraredResult(int result);
    }

}
