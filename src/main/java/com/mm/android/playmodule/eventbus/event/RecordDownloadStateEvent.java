package com.mm.android.playmodule.eventbus.event;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * The download state of a record changed (queued, running, done, failed or removed).
 */
public class RecordDownloadStateEvent extends BaseEvent {
    private final AlarmEvent downloadInfo;

    public RecordDownloadStateEvent(AlarmEvent downloadInfo) {
        super("record_download_state");
        this.downloadInfo = downloadInfo;
    }

    public AlarmEvent getDownloadInfo() {
        return downloadInfo;
    }
}
