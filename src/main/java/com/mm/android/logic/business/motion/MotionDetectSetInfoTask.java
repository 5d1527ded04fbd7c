/*
 * Writes one channel's "MotionDetect" config inside a DeviceTask. PacketData first turns the
 * CFG_MOTION_INFO into the device's config text in a char buffer, then SetNewDevConfig sends that
 * buffer to the channel. If either step fails, the result is GetLastError; the callback receives
 * only the result code.
 */
package com.mm.android.logic.business.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

/**
 * Writes the channel's "MotionDetect" config. The result is 0 or the SDK's last error.
 */
public class MotionDetectSetInfoTask extends DeviceTask {
    private static final int BUFFER_SIZE = 1024 * 1024;
    private final int channel;
    private final CFG_MOTION_INFO info;
    private final MotionDetectSetInfoCallback callback;

    public MotionDetectSetInfoTask(Device device, int channel, CFG_MOTION_INFO info, MotionDetectSetInfoCallback callback) {
        this.device = device;
        this.channel = channel;
        this.info = info;
        this.callback = callback;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        char[] buffer = new char[BUFFER_SIZE];
        Integer restart = new Integer(0);
        Integer error = new Integer(0);
        // Because of short-circuit evaluation, SetNewDevConfig is not called when packing fails.
        // The restart and error Integers are passed to the SDK, but their values are not read
        // afterwards.
        if (!INetSDK.PacketData("MotionDetect", info, buffer, BUFFER_SIZE)
                || !INetSDK.SetNewDevConfig(loginResult.handle, "MotionDetect", channel, buffer, BUFFER_SIZE, restart, error, 10000)) {
            return INetSDK.GetLastError();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onMotionDetectSet(result);
        }
    }

    public interface MotionDetectSetInfoCallback {
        void onMotionDetectSet(int code);
    }
}
