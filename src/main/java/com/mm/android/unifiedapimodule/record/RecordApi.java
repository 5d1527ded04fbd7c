package com.mm.android.unifiedapimodule.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

/**
 * Queries come either as a RecordQuery or as ids with paging values. Only the two counts are
 * returned directly.
 */
public interface RecordApi<T> extends Presenter {
    void deleteRecord(RecordQuery query, Handler handler);

    void deleteRecords(List<RecordInfo> records, String deviceId, String channelId, RecordInfo.RecordEventType eventType, Handler handler);

    void downloadRecord(RecordQuery query, Handler handler);

    int getRecordCount();

    int getRecordStorageCount();

    void loadDeviceRecords(RecordQuery query, Handler handler);

    /**
     * loadRecordsByPage takes no channel id, and loadRecordsByEvent adds an event type to these
     * paging values.
     */
    void loadRecordList(String deviceId, String channelId, int pageIndex, int pageSize, Handler handler);

    void loadRecordsByEvent(String deviceId, String channelId, int pageIndex, int pageSize, RecordInfo.RecordEventType eventType, Handler handler);

    void loadRecordsByPage(String deviceId, int pageIndex, int pageSize, Handler handler);

    void loadRecordsByType(RecordQuery query, RecordInfo.RecordEventType eventType, Handler handler);

    /**
     * The range is given as two longs, unlike the string times used for messages.
     */
    void loadRecordsInRange(String deviceId, String channelId, RecordInfo.RecordEventType eventType, long startTime, long endTime, Handler handler);

    void pauseRecordDownload(RecordQuery query, Handler handler);
}
