/*
 * Process-wide singleton that starts one AsyncTask per request: a MotionDetectGetInfoTask to read
 * a channel's motion detection config, or a MotionDetectSetInfoTask to write one. Both methods
 * return immediately, and the outcome arrives later through the callback passed in.
 */
package com.mm.android.logic.business.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;

/**
 * Reads and writes the motion detection config of a device channel through the device SDK.
 */
public class Business {
    private static Business instance;

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    public void getMotionDetectInfo(Device device, int channel, MotionDetectGetInfoTask.MotionDetectGetInfoCallback callback) {
        new MotionDetectGetInfoTask(device, channel, callback).execute();
    }

    public void setMotionDetectInfo(Device device, int channel, CFG_MOTION_INFO info, MotionDetectSetInfoTask.MotionDetectSetInfoCallback callback) {
        new MotionDetectSetInfoTask(device, channel, info, callback).execute();
    }
}
