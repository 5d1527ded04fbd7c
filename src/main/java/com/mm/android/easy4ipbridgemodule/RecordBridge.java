/*
 * Serves record lists, month masks and deletions by calling the SaaS provider, or a
 * PlaybackServiceImpl built for the device looked up by serial number, and replies through the
 * caller's Handler. Most methods do their work inside an Observable.OnSubscribe given to
 * RxSchedulers.subscribeOnIo and reply with what 1 carrying the result, or what 2 with arg1 the
 * error code and arg2 1. queryDeviceRecords and queryCloudRecords use a BusinessRunnable instead
 * and reply to success with what 3. The error code is the BusinessException's errorCode, or 1 for
 * any other exception. Only queryDeviceRecords reads and advances the shared pageIndex.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ipbridgemodule.playback.PlaybackService;
import com.mm.android.easy4ipbridgemodule.playback.PlaybackServiceImpl;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.record.RecordApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * This ARouter path is how callers find this class as the RecordApi provider.
 */
@Route(path = "/apiModule/provider/RecordProvider")
public class RecordBridge implements RecordApi {

    /**
     * Page cursor for queryDeviceRecords, shared by every call on this instance. It advances only
     * after a successful load, so a failed page is requested again on the next call.
     */
    int pageIndex = 0;

    @Override
    public void getRecordPublicCloudMask(final String deviceId, final String channelId, final int year, final int month, final RecordInfo.RecordEventType eventType, final Handler handler) {
        // The subscriber is never signalled, so the result reaches the caller only through
        // handler. Handler is used here without a null check, so callers must pass one.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The boolean array from the SaaS provider goes to the caller unchanged as the
                    // obj of what 1.
                    boolean[] result = UnifiedApiProviders.getSaasProvider().checkRecordExist(deviceId, channelId, year, month, eventType, 15000);
                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The default 1 covers exceptions that carry no code. For example, a
                    // BusinessException with errorCode 5 is sent as what 2, arg1 5, arg2 1, and a
                    // RuntimeException is sent as arg1 1.
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryDeviceRecords(final RecordQuery query, final Handler handler) {
        // Page size and limit are both getDevicePageSize(), so each page is 16 records.
        query.setPageSize(getDevicePageSize());
        query.setLimit(getDevicePageSize());
        // The event type is always "all" here, whatever the caller set on query.
        query.setEventType("all");
        // Device is null when the serial number is unknown locally. It is still passed to
        // PlaybackServiceImpl.
        Device device = DeviceManager.getInstance().getDeviceBySN(query.getDeviceSnCode());
        final PlaybackService service = new PlaybackServiceImpl(device);
        // platform 2 is used when the device is not known locally
        query.setDevPlatform((device != null) ? device.getDevPlatform() : 2);
        // Only execute is overridden, and execute posts every reply itself, each behind a handler
        // null check.
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                List<RecordInfo> list = new ArrayList<>();
                try {
                    // loadRecords gets a new empty list and the current cursor, and its return
                    // value replaces list. For example, the first call asks for page 0, and after
                    // one success the next call asks for page 1.
                    list = service.loadRecords(query, list, pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        handler.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                    // Returning here skips pageIndex++, so the next call asks for the same page
                    // again.
                    return;
                }
                pageIndex++;
                if (handler != null) {
                    // Success is reported with what 3, as in queryCloudRecords, not with what 1 as
                    // in the Rx-based methods.
                    handler.obtainMessage(3, list).sendToTarget();
                }
            }
        };
    }

    @Override
    public int getDevicePageSize() {
        // queryDeviceRecords reads this value for both the page size and the limit.
        return 16;
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Used as the page size by queryCloudRecords.
     */
    @Override
    public int getCloudPageSize() {
        return 30;
    }

    @Override
    public void queryCloudRecords(final RecordQuery query, final Handler handler) {
        // No cursor is kept for cloud queries, so apart from the page size of 30 the query goes
        // out as the caller built it.
        query.setPageSize(getCloudPageSize());
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    List<RecordInfo> list = UnifiedApiProviders.getSaasProvider().getRecordsForDevice(query, 15000);
                    if (handler != null) {
                        // The SaaS list is sent as is with what 3. A null handler means the result
                        // is dropped.
                        handler.obtainMessage(3, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        handler.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * The query is not used. Any non-null handler gets what 1 with a null obj straight away, from
     * the calling thread.
     */
    public void deleteRecord(RecordQuery query, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    /**
     * Like deleteRecord, this only sends what 1 with a null obj to a non-null handler.
     */
    public void pauseRecordDownload(RecordQuery query, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void getRecordLocalMask(final String deviceId, final String channelId, final int year, final int month, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The event type is fixed to all SaaS device events, unlike
                    // getRecordPublicCloudMask, which takes it from the caller.
                    boolean[] result = UnifiedApiProviders.getSaasProvider().checkDeviceRecordExist(deviceId, channelId, year, month, RecordInfo.RecordEventType.SaasDeviceAll, 15000);
                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void deleteRecords(final List records, final String deviceId, final String channelId, final RecordInfo.RecordEventType recordEventType, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A null event type is sent as an empty description. The boolean the SaaS call
                    // returns becomes the obj of what 1.
                    boolean result =UnifiedApiProviders.getSaasProvider().deleteRecords(records, deviceId, channelId, recordEventType == null ? "" : recordEventType.getDescription(), 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void deleteRecordsByDay(final String deviceId, final String channelId, final RecordInfo.RecordEventType recordEventType, final long beginTime, final long endTime, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The begin and end times are passed through unchecked, with a null event type
                    // sent as "". The boolean from queryRecordsInRange is the obj of what 1.
                    boolean result =UnifiedApiProviders.getSaasProvider().queryRecordsInRange(deviceId, beginTime, endTime, channelId, recordEventType == null ? "" : recordEventType.getDescription(), 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * None of the arguments but handler are read. It only sends what 1 with a null obj.
     */
    public void loadRecordsByPage(String deviceId, int pageIndex, int size, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryRecords(final RecordQuery query, final RecordInfo.RecordEventType recordEventType, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // List stays null unless one of the SaaS calls below fills it, and null or
                    // empty both lead to the device fallback.
                    List<RecordInfo> list = null;
                    // The description is written into query so that getRecordsForDevice and the
                    // device fallback both see the same event type. A null type gives "".
                    query.setEventType(recordEventType == null ? "" : recordEventType.getDescription());
                    // failures of the record list query are ignored; the device itself is asked below instead
                    if (!TextUtils.isEmpty(query.getChannelId())) {
                        try {
                            // With a channel id, one record detail is requested first and wrapped
                            // in a one-item list. Only a BusinessException falls back to
                            // getRecordsForDevice. Any other exception goes to the outer catch and
                            // becomes what 2.
                            RecordInfo resultData = UnifiedApiProviders.getSaasProvider().getRecordDetail(query.getDeviceSnCode(), query.getChannelId(), recordEventType == null ? "" : recordEventType.getDescription(), 15000);
                            if (resultData == null) {
                                list = null;
                            } else {
                                list = new ArrayList<>();
                                list.add(resultData);
                            }
                        } catch (BusinessException exception) {
                            try {
                                list = UnifiedApiProviders.getSaasProvider().getRecordsForDevice(query, 15000);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        try {
                            list = UnifiedApiProviders.getSaasProvider().getRecordsForDevice(query, 15000);
                        } catch (Exception ignored) {
                        }
                    }
                    // Trace: channel "1", getRecordDetail throws a BusinessException, and
                    // getRecordsForDevice returns an empty list, so the device's own records are
                    // fetched here. A failure in refreshRecords reaches the outer catch.
                    if (list == null || list.size() == 0) {
                        Device device = DeviceManager.getInstance().getDeviceBySN(query.getDeviceSnCode());
                        PlaybackService service = new PlaybackServiceImpl(device);
                        // Same rule as queryDeviceRecords: platform 2 when the device is not known
                        // locally.
                        query.setDevPlatform((device != null) ? device.getDevPlatform() : 2);
                        list = service.refreshRecords(query, new ArrayList<RecordInfo>());
                    }
                    if (handler != null) {
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    // Handler is checked for null on success but not here, so a null handler fails
                    // in this catch.
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * The records the device holds, read from the device through the playback service; what 1
     * with the list, what 2 with the error code.
     */
    @Override
    public void queryLocalRecords(final RecordQuery query, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Device device = DeviceManager.getInstance().getDeviceBySN(query.getDeviceSnCode());
                    query.setDevPlatform((device != null) ? device.getDevPlatform() : 2);
                    // A fresh empty list is passed in and refreshRecords' return value is sent.
                    // pageIndex plays no part here.
                    List<RecordInfo> list = new PlaybackServiceImpl(device).refreshRecords(query, new ArrayList<RecordInfo>());
                    handler.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryPrivateCloudRecords(final RecordQuery query, final Handler handler) {
        // False selects getRecordList in querySaas.
        querySaas(query, handler, false);
    }

    @Override
    public void queryPublicCloudRecords(final RecordQuery query, final Handler handler) {
        // True selects getRecordsForDevice. That is the same call queryCloudRecords makes, but
        // this one replies with what 1 and leaves the page size as the caller set it.
        querySaas(query, handler, true);
    }

    /**
     * The cloud records of an alarm message.
     */
    @Override
    public void queryMessageRecord(final RecordQuery query, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Whatever queryRecords returns is sent as the obj of what 1 without
                    // inspection.
                    handler.obtainMessage(1, UnifiedApiProviders.getSaasProvider().queryRecords(query, 15000)).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * publicCloud only picks which SaaS call fills the list. Both paths reply in the same what 1 /
     * what 2 form.
     */
    private void querySaas(final RecordQuery query, final Handler handler, final boolean publicCloud) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // True calls getRecordsForDevice and false calls getRecordList. The query is
                    // passed through without changes.
                    List<RecordInfo> list = publicCloud ? UnifiedApiProviders.getSaasProvider().getRecordsForDevice(query, 15000)
                            : UnifiedApiProviders.getSaasProvider().getRecordList(query, 15000);
                    handler.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * The days of a month with private cloud records of the device.
     */
    @Override
    public void getRecordPrivateCloudMask(final String deviceId, final int year, final int month, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The channel is always an empty string and the event type always All, so
                    // callers cannot narrow this mask by channel or event.
                    boolean[] result = UnifiedApiProviders.getSaasProvider().checkRecordExistByType(deviceId, "", year, month, RecordInfo.RecordEventType.All, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }
}
