/*
 * Declares the motion-detection operations on one device channel, each keyed by device serial and
 * channel id. Every call returns at once and delivers its result later through the Handler passed
 * in. Destroyable adds the teardown call, which the presenter uses to stop its worker.
 */
package com.mm.android.easy4ip.motion;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Destroyable;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface MotionRegionContract extends Destroyable {

    void getMotionRegion(String deviceSn, String channelId, Handler handler);

    void saveTimeSlices(String deviceSn, String channelId, List<TimeSlice> timeSlices, Handler handler);

    void setMotionOption(final String deviceSn, final String channelId, final int option, Handler handler);

    void setRecordMode(String deviceSn, String channelId, int recordMode, android.os.Handler handler);

    void getTimeSlices(final String deviceSn, final String channelId, Handler handler);
}
