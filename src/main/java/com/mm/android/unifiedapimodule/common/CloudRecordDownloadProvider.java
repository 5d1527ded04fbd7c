/*
 * Tracks downloads of cloud recordings: RecordInfo goes in, and each download task comes back as
 * an AlarmEvent, the same type deleteTask takes.
 */
package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * getRunningTasks accepts any List, but addDownloadTasks requires an ArrayList.
 */
public interface CloudRecordDownloadProvider extends Presenter {

    boolean hasRunningTask();

    void deleteTask(AlarmEvent task);

    boolean isDownloading(RecordInfo record);

    List<AlarmEvent> getRunningTasks(List<RecordInfo> records);

    /**
     * One device serial and password cover every record passed in a call.
     */
    List<AlarmEvent> addDownloadTasks(ArrayList<RecordInfo> records, String deviceSn, String password);
}
