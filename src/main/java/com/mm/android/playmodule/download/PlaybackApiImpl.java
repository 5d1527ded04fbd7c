package com.mm.android.playmodule.download;

import android.content.Context;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.CloudRecordDownloadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider adapter that forwards every call to the shared DownloadManager, always built with the
 * application context.
 */
public class PlaybackApiImpl implements CloudRecordDownloadProvider {
    /**
     * Looked up on each call instead of being cached in a field.
     */
    private DownloadManager getPlaybackManager() {
        return DownloadManager.getInstance(UnifiedApiProviders.getAppProvider().getAppContext());
    }

    @Override
    public void setRecordListener(AlarmEvent newCloudRecord) {
        getPlaybackManager().setRecordListener(newCloudRecord);
    }

    @Override
    public void init(Context context) {
        // Only makes sure the shared manager exists. The given context is ignored in favour of the
        // application context.
        DownloadManager.getInstance(UnifiedApiProviders.getAppProvider().getAppContext());
    }

    @Override
    public List<AlarmEvent> convertRecords(List<RecordInfo> params) {
        return getPlaybackManager().convertRecords(params);
    }

    @Override
    public boolean isRecordValid(RecordInfo record) {
        return getPlaybackManager().isRecordValid(record);
    }

    @Override
    public boolean isRecordEnabled() {
        return getPlaybackManager().isRecordEnabled();
    }

    @Override
    public void release() {
        getPlaybackManager().release();
    }

    @Override
    public List<AlarmEvent> filterRecords(ArrayList<RecordInfo> arrayList, String beginTime, String endTime){
        return getPlaybackManager().filterRecords(arrayList, beginTime, endTime);
    }
}
