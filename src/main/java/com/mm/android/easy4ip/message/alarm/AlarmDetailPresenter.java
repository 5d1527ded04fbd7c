/*
 * Decides how an alarm message's media is shown on a detail page and handles that page's buttons.
 * openMessage is the entry point. It either shows the video at once or calls showAlarmMessage with
 * a record query allowed, which may run queryRecordInfo. That query's result comes back through
 * resultSubscriber, which calls showAlarmMessage again with the query disallowed, so that path
 * never queries twice. When a verifier is needed, requestVerifier stores it with a video/picture
 * flag and starts ValidateRecordKeyTask, and onKeyResult later uses those stored fields.
 */
package com.mm.android.easy4ip.message.alarm;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.contract.PlayResultListener;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.message.view.GeneralAlarmDetailView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.cloud.ValidateRecordKeyTask;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class AlarmDetailPresenter extends BaseWindowController implements ValidateRecordKeyTask.RecordKeyCallback,
                                                                          PlayResultListener {
    /**
     * Set by requestVerifier together with isVideo; onKeyResult reads both to choose showVideo or
     * showImages and to fill the password dialog.
     */
    private String verifier;
    private boolean isVideo;
    /**
     * Code from the last successful key or play result. It stays empty until one succeeds, and the
     * image and video buttons pass it on as it is.
     */
    private String verifyCode = "";
    /**
     * Looked up once in the constructor by the alarm's device id. openMessage checks it for null
     * before reading its platform.
     */
    private Device device;
    private GeneralAlarmDetailView view;
    private GeneralAlarmMessage alarmMessage;
    /**
     * Receives the combined code from queryRecordInfo's zip on the main thread. Any code other
     * than 20000 clears the video list before the second showAlarmMessage pass. Outside the
     * isDoorbell branch, that pass then falls through to showVideo with an empty code.
     * needQueryRecord is false there, so no second query starts.
     */
    private Subscriber<Integer> resultSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // An error from either query is shown as code -1.
            view.showErrorCode(-1);
        }

        @Override
        public void onNext(Integer integer) {
            if (integer != 20000 && alarmMessage.getVideos() != null) {
                alarmMessage.getVideos().clear();
            }

            showAlarmMessage(alarmMessage, false);
        }
    };
    /**
     * Each subscription queries the record info for the current alarmMessage, with 15000 as the
     * last argument. It emits one response: on success, result 20000 with the data; on a
     * BusinessException, that exception's code with no data.
     */
    private Observable<BaseResponse<RecordInfo>> recordInfoObservable = Observable.create(new Observable.OnSubscribe<BaseResponse<RecordInfo>>() {
        @Override
        public void call(Subscriber<? super BaseResponse<RecordInfo>> subscriber) {
            BaseResponse<RecordInfo> baseResponse = new BaseResponse<>();
            try {
                RecordInfo recordInfo = UnifiedApiProviders.getSaasProvider().queryAlarmRecordInfo(alarmMessage.getAlarmDeviceId(), alarmMessage.getAlarmId(), "", 15000);

                baseResponse.setResult(20000);
                baseResponse.setData(recordInfo);
                subscriber.onNext(baseResponse);
            } catch (BusinessException e) {
                e.printStackTrace();
                baseResponse.setResult(e.errorCode);
                subscriber.onNext(baseResponse);
            }
        }
    });

    /**
     * Queries picture record info as JSON. On code 20000 the parsed resources are written into
     * alarmMessage itself, and alarmMessage is emitted as the data whatever the code is.
     */
    private Observable<BaseResponse<GeneralAlarmMessage>> picRecordObservable = Observable.create(new Observable.OnSubscribe<BaseResponse<GeneralAlarmMessage>>() {

        @Override
        public void call(Subscriber<? super BaseResponse<GeneralAlarmMessage>> subscriber) {
            BaseResponse<GeneralAlarmMessage> alarmMessageBaseResponse = new BaseResponse<>();
            String responseJson = Easy4IpComponentApi.instance().QueryPicRecordInfo(alarmMessage.getAlarmDeviceId(), String.valueOf(alarmMessage.getAlarmChannelId()), alarmMessage.getAlarmId(), "");
            int code = DeviceJsonParser.parseResultCode(responseJson);
            alarmMessageBaseResponse.setResult(code);
            if (code == 20000) {
                DeviceJsonParser.parseAlarmResources(alarmMessage, responseJson);
            }
            alarmMessageBaseResponse.setData(alarmMessage);
            subscriber.onNext(alarmMessageBaseResponse);
        }
    });

    public AlarmDetailPresenter(GeneralAlarmMessage message, GeneralAlarmDetailView alarmDetailView) {
        view = alarmDetailView;
        alarmMessage = message;
        device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
    }

    /**
     * The flag and verifier are stored before the task starts because onKeyResult reads them when
     * the task completes.
     */
    private void requestVerifier(String verifier, boolean isVideo) {
        this.isVideo = isVideo;
        this.verifier = verifier;
        new ValidateRecordKeyTask(this, this.verifier, alarmMessage.getAlarmDeviceId()).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_playback_back:
                view.closePage();
                break;
            case R.id.message_playback_goto_preview:
                view.openPreview(alarmMessage);
                view.closePage();
                break;
            // verifyCode may still be empty here if no key or play result has succeeded yet.
            case R.id.message_playback_image:
                view.showImages(alarmMessage, verifyCode);
                break;
            case R.id.message_playback_video:
                view.showVideo(alarmMessage, verifyCode);
                break;
        }
    }

    public void release() {
        // Stops a pending queryRecordInfo result from reaching the view.
        resultSubscriber.unsubscribe();
    }

    /**
     * Order matters. For type-A devices, attachment types 1 and 3 request a video key and 2 a
     * picture key. Otherwise one record query is tried, then "picture" storage shows the images
     * with an empty code. Every other case ends in showVideo with an empty code.
     */
    private void showAlarmMessage(GeneralAlarmMessage message, boolean needQueryRecord) {
        if (message == null) {
            return;
        }

        // For isDoorbell devices the attachment type from AlarmMessageUtils picks the branch, and
        // each of types 1 to 3 reads the first entry of its list.
        if (CommonHelper.isDoorbell(device)) {
            int attachmentType = AlarmMessageUtils.getAttachmentType(message);
            if (attachmentType == 1) {
                requestVerifier(message.getVideos().get(0).getVerifier(), true);
                return;
            } else if (attachmentType == 2) {
                requestVerifier(message.getPictures().get(0).getVerifier(), false);
                return;
            } else if (attachmentType == 3) {
                requestVerifier(message.getVideos().get(0).getVerifier(), true);
                return;
            } else if (needQueryRecord) {
                queryRecordInfo();
                return;
            } else if (AppConfig.getStorageType(message.getAlarmDeviceId()).equals("picture")) {
                view.showImages(message, "");
                return;
            }
        } else {
            // Other devices need a key only when at least one video is attached.
            if (message.getVideos() != null && message.getVideos().size() > 0) {
                requestVerifier(message.getVideos().get(0).getVerifier(), true);
                return;
            } else if (needQueryRecord) {
                queryRecordInfo();
                return;
            }
        }

        view.showVideo(message, "");
    }

    @Override
    public void onPlayResult(boolean success, String verifyCode, String extra) {
        if (success) {
            this.verifyCode = verifyCode;

            if (isVideo) {
                view.showVideo(alarmMessage, verifyCode);
            } else {
                view.showImages(alarmMessage, verifyCode);
            }
        } else {
            view.closePage();
        }
    }

    /**
     * Devices with platform 0 skip every key check and record query and show the video with an
     * empty code. When device is null, the message goes through showAlarmMessage with
     * needQueryRecord true.
     */
    public void openMessage() {
        if (alarmMessage == null) {
            return;
        }

        if (device != null && device.getDevPlatform() == 0) {
            view.showVideo(alarmMessage, "");
            return;
        }
        showAlarmMessage(alarmMessage, true);
    }

    private void queryRecordInfo() {
        // Without an alarm id the method returns before showing progress, and nothing is queried.
        if (alarmMessage == null || alarmMessage.getAlarmId() == null || alarmMessage.getAlarmId().length() == 0) {
            return;
        }

        view.showProgress();
        // zip runs both queries on a new thread and waits for one response from each. The combiner
        // returns 20000 only when both codes are 20000. For example, record code 20000 with
        // picture code 500 gives -1, and resultSubscriber then clears the videos.
        Observable.zip(recordInfoObservable, picRecordObservable, new Func2<BaseResponse<RecordInfo>, BaseResponse<GeneralAlarmMessage>, Integer>() {
            @Override
            public Integer call(BaseResponse<RecordInfo> recordInfoBaseResponse, BaseResponse<GeneralAlarmMessage> alarmMessageBaseResponse) {
                int code = recordInfoBaseResponse.getResult();
                int picCode = alarmMessageBaseResponse.getResult();
                if (code == 20000 && picCode == 20000) {
                    RecordInfo recordInfo = recordInfoBaseResponse.getData();
                    // By this point picRecordObservable has already parsed its resources into
                    // alarmMessage. The record's region, cloud URL, id and the device serial go
                    // onto the first video only when a video exists.
                    if (recordInfo != null && alarmMessage != null && alarmMessage.getVideos() != null && alarmMessage.getVideos().size() > 0) {
                        alarmMessage.getVideos().get(0).setRegion(recordInfo.getRegion());
                        alarmMessage.getVideos().get(0).setRecordPath(recordInfo.getCloudUrl());
                        alarmMessage.getVideos().get(0).setRecordId(String.valueOf(recordInfo.getId()));
                        alarmMessage.getVideos().get(0).setDeviceSn(alarmMessage.getAlarmDeviceId());
                    }
                    return 20000;
                }
                return -1;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultSubscriber);
    }

    /**
     * Code 0 is success. On failure, showPasswordDialog gets the device id and the verifier stored in
     * requestVerifier.
     */
    @Override
    public void onKeyResult(int code, String verifyCode, String extra) {
        if (code == 0) {
            this.verifyCode = verifyCode;
            if (isVideo) {
                view.showVideo(alarmMessage, verifyCode);
            } else {
                view.showImages(alarmMessage, verifyCode);
            }
        } else {
            view.showPasswordDialog(alarmMessage.getAlarmDeviceId(), verifier);
        }
    }


}
