/*
 * Reads one channel's "MotionDetect" config from a device inside a DeviceTask. doWithLoginResult
 * fetches the raw config into a char buffer with GetNewDevConfig, then ParseData fills the task's
 * CFG_MOTION_INFO from that buffer. onPostExecute passes the result code, the login, the channel
 * and that same info object to the callback.
 */
package com.mm.android.logic.business.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

/**
 * Reads the channel's "MotionDetect" config. The result is 0, -1 when the reply could not be
 * parsed, or the SDK's last error.
 */
public class MotionDetectGetInfoTask extends DeviceTask {
    private static final int BUFFER_SIZE = 1024 * 1024;
    private final int channel;
    private final MotionDetectGetInfoCallback callback;
    private final CFG_MOTION_INFO info = new CFG_MOTION_INFO();
    /**
     * Saved so that onPostExecute can hand the login to the callback. It stays null if
     * doWithLoginResult never ran.
     */
    private LoginResult login;

    public MotionDetectGetInfoTask(Device device, int channel, MotionDetectGetInfoCallback callback) {
        this.device = device;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        login = loginResult;
        // A new 1 MiB char buffer is allocated on every run, and GetNewDevConfig is told its full
        // size.
        char[] buffer = new char[BUFFER_SIZE];
        Integer returned = new Integer(0);
        if (!INetSDK.GetNewDevConfig(loginResult.handle, "MotionDetect", channel, buffer, BUFFER_SIZE, returned, 10000)) {
            return INetSDK.GetLastError();
        }
        // When parsing fails, the callback still receives the info object, together with -1, so
        // its fields must not be trusted in that case.
        return INetSDK.ParseData("MotionDetect", buffer, info, null) ? 0 : -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onMotionDetectInfo(result, login, channel, info);
        }
    }

    public interface MotionDetectGetInfoCallback {
        void onMotionDetectInfo(int errCode, LoginResult loginResult, int channelId, CFG_MOTION_INFO motionConfigInfo);
    }
}
