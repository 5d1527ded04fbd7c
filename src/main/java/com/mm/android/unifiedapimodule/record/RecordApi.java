package com.mm.android.unifiedapimodule.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

/**
 * Record queries and deletes for the playback and record pages. Results come to the Handler:
 * record lists with what 1 (or 3 for the paged device/cloud queries: obj = List<RecordInfo>),
 * month masks with what 1 (obj = boolean[] per day of the month), deletes with what 1 (obj =
 * Boolean); failures with what 2 (arg1 = error code). Only the page sizes return directly.
 */
public interface RecordApi<T> extends Presenter {

    /** Records of the device's own storage (SD card), one page per call. */
    void queryDeviceRecords(RecordQuery query, Handler handler);

    /** Cloud records, one page per call. */
    void queryCloudRecords(RecordQuery query, Handler handler);

    /** Records of the device's own storage, read through the playback service. */
    void queryLocalRecords(RecordQuery query, Handler handler);

    /** Records of the private (self-hosted) cloud. */
    void queryPrivateCloudRecords(RecordQuery query, Handler handler);

    /** Records of the public cloud, of the query's event type. */
    void queryPublicCloudRecords(RecordQuery query, Handler handler);

    /** The record belonging to an alarm message. */
    void queryMessageRecord(RecordQuery query, Handler handler);

    /** Records of one event type (null: any), the message's record first when the query names one. */
    void queryRecords(RecordQuery query, RecordInfo.RecordEventType eventType, Handler handler);

    void deleteRecords(List<RecordInfo> records, String deviceId, String channelId, RecordInfo.RecordEventType eventType, Handler handler);

    /** Deletes the records of one event type between the two times (ms). */
    void deleteRecordsByDay(String deviceId, String channelId, RecordInfo.RecordEventType eventType, long startTime, long endTime, Handler handler);

    /** Page size of the cloud queries. */
    int getCloudPageSize();

    /** Page size of the device queries. */
    int getDevicePageSize();

    /** Which days of the month have records on the device. */
    void getRecordLocalMask(String deviceId, String channelId, int year, int month, Handler handler);

    /** Which days of the month have records in the private cloud. */
    void getRecordPrivateCloudMask(String deviceId, int year, int month, Handler handler);

    /** Which days of the month have public cloud records of the event type. */
    void getRecordPublicCloudMask(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, Handler handler);
}
