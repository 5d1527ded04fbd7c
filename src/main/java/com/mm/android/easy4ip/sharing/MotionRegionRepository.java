/*
 * Exposes two device-provider calls on motion regions as RxJava 1 Observables. Each subscription
 * runs the blocking call again on the subscribing thread, emits one value and completes.
 */
package com.mm.android.easy4ip.sharing;

import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Observable;
import rx.Subscriber;

public class MotionRegionRepository {

    public Observable<BaseResponse<MotionRegionInfo>> getMotionRegion(final String deviceId, final String deviceToken) {

        return Observable.create(new Observable.OnSubscribe<BaseResponse<MotionRegionInfo>>() {

            @Override
            public void call(Subscriber<? super BaseResponse<MotionRegionInfo>> subscriber) {
                MotionRegionInfo motionRegionInfo = null;
                try {
                    // Any BusinessException is printed and swallowed, leaving the info null.
                    motionRegionInfo = UnifiedApiProviders.getDeviceProvider().getMotionRegion(deviceId, deviceToken, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                BaseResponse<MotionRegionInfo> response = new BaseResponse<>();
                // A failure arrives as a normal response with result -1 and no data, not through
                // onError; success carries result 20000 and the info.
                if (motionRegionInfo != null) {
                    response.setResult(20000);
                    response.setData(motionRegionInfo);
                } else {
                    response.setResult(-1);
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> saveMotionRegion(final String deviceId, final String deviceToken, final int channelId, final int level) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Both a thrown BusinessException and a false result from the provider emit false,
                // so subscribers check the value rather than wait for onError.
                boolean isOK = false;
                try {
                    isOK = UnifiedApiProviders.getDeviceProvider().setMotionRegion(deviceId, deviceToken, channelId, level, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(isOK);
                subscriber.onCompleted();
            }
        });
    }
}
