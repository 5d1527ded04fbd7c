/*
 * Implements the motion contract by wrapping each cloud-provider call in a HandlerTask and
 * submitting it to a lazily created TaskExecutor, so the blocking request runs off the caller's
 * thread. Each task posts its result to the task's Handler as a message with what set to 1, so a
 * receiver tells calls apart only by which Handler it passed. All methods share the one executor;
 * destroy shuts it down and clears the field, and the next submit builds a fresh executor through
 * getRepository.
 */
package com.mm.android.easy4ip.motion;

import android.os.Handler;

import com.mm.android.mobilecommon.base.PresenterImpl;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskDispatcher;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

public class MotionRegionPresenter implements MotionRegionContract {

    /**
     * Passed as the request timeout to every provider call here except setRecordMode.
     */
    private final int TIMEOUT_MS = 45000;  //设置运动区域超时为45s

    /**
     * Volatile so the double-checked creation in getRepository sees a fully built executor from
     * any thread.
     */
    private volatile TaskExecutor repository;

    private boolean enabled = true;

    /**
     * Double-checked locking: the outer null test skips the lock once the executor exists, and the
     * inner test stops two threads that both saw null from each creating one. The lock is the
     * PresenterImpl class object, so it is shared with any other code that synchronizes on it.
     */
    protected TaskDispatcher getRepository() {
        if (repository == null) {
            synchronized (PresenterImpl.class) {
                if (repository == null) {
                    repository = new TaskExecutor();
                }
            }
        }
        return repository;
    }

    @Override
    public void getMotionRegion(final String deviceSn, final String channelId, Handler handler) {
        com.mm.android.mobilecommon.task.HandlerTask task = new com.mm.android.mobilecommon.task.HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                MotionRegionInfo motionRegionInfo = UnifiedApiProviders.getSaasProvider().getMotionRegion(deviceSn, channelId, TIMEOUT_MS);
                Handler handler = getHandler();
                // A null region is never posted, so the receiver gets no message at all rather
                // than a null object.
                if (handler != null && motionRegionInfo != null) {
                    handler.obtainMessage(1, motionRegionInfo).sendToTarget();
                }
            }
        };
        getRepository().submit(task);
    }

    @Override
    public void destroy() {
        // The null check lets destroy be called repeatedly or before any task was submitted.
        if (repository != null) {
            repository.shutdown();
            repository = null;
        }
    }

    @Override
    public void saveTimeSlices(final String deviceSn, final String channelId, final List<TimeSlice> timeSlices, Handler handler) {
        com.mm.android.mobilecommon.task.HandlerTask task = new com.mm.android.mobilecommon.task.HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ret = UnifiedApiProviders.getSaasProvider().saveTimeSlices(deviceSn, channelId, timeSlices, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    // The Boolean is posted even when false, so a failed save still reaches the
                    // receiver.
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        getRepository().submit(task);
    }

    @Override
    public void setMotionOption(final String deviceSn, final String channelId, final int option, Handler handler) {
        com.mm.android.mobilecommon.task.HandlerTask task = new com.mm.android.mobilecommon.task.HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ret = UnifiedApiProviders.getSaasProvider().setMotionOption(deviceSn, channelId, option, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        getRepository().submit(task);
    }

    @Override
    public void setRecordMode(final String deviceSn, final String channelId, final int recordMode, Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // Uses 5000 * 3 = 15000 ms here, a third of TIMEOUT_MS.
                boolean result = UnifiedApiProviders.getSaasProvider().setRecordMode(deviceSn, channelId, recordMode, 5000 * 3);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getRepository().submit(handlerTask);
    }

    @Override
    public void getTimeSlices(final String deviceSn, final String channelId, Handler handler) {
        com.mm.android.mobilecommon.task.HandlerTask task = new com.mm.android.mobilecommon.task.HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                List<TimeSlice> timeSlices = UnifiedApiProviders.getSaasProvider().getTimeSlices(deviceSn, channelId, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    // The list is posted even if the provider returns null.
                    handler.obtainMessage(1, timeSlices).sendToTarget();
                }
            }
        };
        getRepository().submit(task);
    }
}
