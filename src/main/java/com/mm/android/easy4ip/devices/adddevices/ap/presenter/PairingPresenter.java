/*
 * Runs one accessory pairing attempt and reports its outcome to the view. startPairing starts a
 * 60-second countdown. A sub-device is polled straight away; otherwise the device provider is
 * first asked to add the accessory, and polling starts once it confirms. Polling runs on an IO
 * thread: it stores the reported accessory through ApInfoManager and posts message 1 to
 * resultCallback, which reports success. A timeout, a failed add or release sets cancelled, which
 * ends the loop. release nulls the timer and both handlers, so each serves one pairing run.
 */
package com.mm.android.easy4ip.devices.adddevices.ap.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devices.adddevices.ap.view.ApAddResultView;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PairingPresenter implements CommonTitle.TitleClickListener {
    private ApAddResultView view;
    /**
     * Set on timeout or release. The polling loop checks it once per round and stops.
     */
    private volatile boolean cancelled = false;

    public PairingPresenter(ApAddResultView view) {
        this.view = view;
    }

    /**
     * release runs after the view is told, so the countdown and the polling both stop on any
     * failure.
     */
    private void onError(int code) {
        view.hideLoading();
        view.showPairFailed(code);

        release();
    }

    private void onSuccess(AddApResult result) {
        view.hideLoading();
        view.showPairSucceeded(result);

        release();
    }

    // Polls the gateway until the new accessory is reported and stored, or pairing is cancelled
    private void pollApResult(final String parentSn, final String apSn, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<AddApResult>() {
            @Override
            public void call(Subscriber<? super AddApResult> subscriber) {
                // Each round sleeps 300 ms and then waits up to 15000 ms for a query, so one round
                // can take about 15.3 s; cancellation is only seen between rounds.
                while(!cancelled) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    try {
                        AddApResult result = UnifiedApiProviders.getApProvider().queryAddApResult(parentSn, apSn, 15000);
                        // A null result just starts another round.
                        if (result == null) continue;

                        ApInfo newAp = new ApInfo();
                        newAp.setApSn(apSn);
                        newAp.setParentSn(parentSn);
                        newAp.setApEnable(result.getApEnable());
                        newAp.setApName(result.getApName());
                        newAp.setApModel(result.getApModel());
                        newAp.setApStatus(result.getApStatus());
                        // The type is stored in lower case, and an empty or null type becomes "".
                        newAp.setApType(TextUtils.isEmpty(result.getApType())? "" : result.getApType().toLowerCase());
                        newAp.setApVersion(result.getApVersion());
                        newAp.setIoType(result.getIoType());

                        // Keeps polling until the gateway reports the accessory as existing with
                        // status 1; the containsAp check stops the same accessory from being
                        // stored twice.
                        if (!result.isExist() || result.getApStatus() != 1 ||
                                ApInfoManager.getInstance().containsAp(parentSn, newAp.getApSn())) {
                            continue;
                        }

                        ApInfoManager.getInstance().addApInfo(newAp);

                        // Message 1 carries the result; resultCallback acts only on that code.
                        handler.obtainMessage(1, result).sendToTarget();
                        break;
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * For example, "curtainsensor" becomes "curtainSensor", and "alarmbell" or any other value
     * becomes "alarmBell".
     */
    private String toAccessoryType(String type) {
        switch (type.toLowerCase()) {
            case "magnetomer":
                return "magnetomer";
            case "defence":
                return "defence";
            case "curtainsensor":
                return "curtainSensor";
        }

        return "alarmBell";
    }

    @Override
    public void onTitleClick(int iFlag) {
        // Flag 0 closes the view, flag 2 asks whether to quit, and any other flag is ignored.
        switch (iFlag) {
            case 0:
                view.close();
                break;

            case 2:
                view.showQuitDialog();
                break;
        }
    }

    // Counts down 60 seconds and fails with a timeout when it runs out
    private ResultCallback<Long> timerSubscription = new ResultCallback<Long>() {
        @Override
        public void onResult(Long aLong) {
            // interval emits 0, 1, 2 and so on, so counter is the number of seconds elapsed. The
            // first tick shows 59, and at tick 59 the counter reaches 60, which fails with -3232.
            Long counter = aLong + 1;
            if (0L < counter && 60L > counter) {
                view.setRemainingTime(60L - counter);
            } else {
                // Set before onError so the polling loop stops at once; onError also calls
                // release.
                cancelled = true;
                PairingPresenter.this.onError(-3232);
            }
        }
    };

    public void release() {
        cancelled = true;
        // The null checks let release run more than once, for example from onError and again from
        // the view.
        if (null != timerSubscription) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
        if (null != syncCallback) {
            syncCallback.cancel();
            syncCallback = null;
        }
        if (null != resultCallback) {
            resultCallback.cancel();
            resultCallback = null;
        }
    }

    public void startPairing(boolean isSubDevice) {
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // With no cached device info, nothing is shown and no timer starts.
        if(addDeviceInfo == null) return;

        view.showLoading("");

        // Ticks are observed on the main thread, so the countdown callback can update the view
        // directly.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerSubscription);
        // A sub-device skips the add request and goes straight to polling.
        if(isSubDevice) {
            pollApResult(AddDeviceCache.instance().getAccessoryGateway().getSN(), AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), resultCallback);
        } else {
            // The reply arrives at syncCallback, which starts polling only if the add succeeded.
            UnifiedApiProviders.getDeviceProvider().addAp(AddDeviceCache.instance().getAccessoryGateway().getSN(), addDeviceInfo.getDeviceSN(), toAccessoryType(addDeviceInfo.getmClass()),
                    syncCallback);
        }
    }

    private CancelableHandler syncCallback = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            // Success needs code 1 and a true payload; otherwise the message code becomes the
            // failure code, e.g. code 0 is shown as failure 0.
            if (1 != msg.what || !(Boolean) msg.obj) {
                onError(msg.what);

                return;
            }

            // The add handler is cancelled and dropped before polling, so no later reply can start
            // a second poll.
            if(syncCallback != null) {
                syncCallback.cancel();
                syncCallback = null;
            }

            AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
            pollApResult(AddDeviceCache.instance().getAccessoryGateway().getSN(), addDeviceInfo.getDeviceSN(), resultCallback);
        }
    };

    private CancelableHandler resultCallback = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            // Any code other than 1 is ignored, so a timeout is reported only by the countdown.
            if (1 == msg.what) {
                AddApResult result = (AddApResult) msg.obj;
                onSuccess(result);
            }
        }
    };


}
