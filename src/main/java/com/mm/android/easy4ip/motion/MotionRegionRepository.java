/*
 * Wraps the blocking motion-region lookup in an RxJava Observable that, on subscribe, calls the
 * cloud provider and emits a single BaseResponse.
 */
package com.mm.android.easy4ip.motion;

import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Observable;
import rx.Subscriber;

public class MotionRegionRepository {

    public Observable<BaseResponse<MotionRegionInfo>> getMotionRegionInfo(final String deviceSn, final String channelId) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse<MotionRegionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<MotionRegionInfo>> subscriber) {
                MotionRegionInfo result = null;
                try {
                    // Waits up to 15000 ms; a BusinessException is printed and leaves result null,
                    // so it falls through to the failure response instead of reaching the
                    // subscriber.
                    result = UnifiedApiProviders.getSaasProvider().getMotionRegionInfo(deviceSn, channelId, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                BaseResponse<MotionRegionInfo> baseResponse = new BaseResponse<>();
                if (result != null) {
                    // 20000 marks success and carries the data; any null result, whether thrown or
                    // returned, yields -1 with no data.
                    baseResponse.setResult(20000);
                    baseResponse.setData(result);
                } else {
                    baseResponse.setResult(-1);
                }
                subscriber.onNext(baseResponse);
            }
        });
    }
}
