/*
 * Registers, under a router path, the cloud-record download provider that hands every call to the
 * DownloadManager instance obtained for the application context. Each method looks the manager up
 * again through getInstance, so this class holds no state of its own.
 */
package com.mm.android.playmodule.download;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.CloudRecordDownloadProvider;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/playModule/provider/CloudRecordDownloadProvider")
public class PlaybackApiImpl implements CloudRecordDownloadProvider {
    private DownloadManager getDownloadManager() {
        // The application context from UnifiedApiProviders is used here, not any caller's context.
        return DownloadManager.getInstance(UnifiedApiProviders.getAppProvider().getAppContext());
    }

    @Override
    public void deleteTask(AlarmEvent task) {
        getDownloadManager().deleteTask(task);
    }

    @Override
    public void init(Context context) {
        // Ignores the context argument and only calls getInstance with the application context,
        // ahead of the other calls.
        DownloadManager.getInstance(UnifiedApiProviders.getAppProvider().getAppContext());
    }

    @Override
    public List<AlarmEvent> getRunningTasks(List<RecordInfo> records) {
        return getDownloadManager().getRunningTasks(records);
    }

    @Override
    public boolean isDownloading(RecordInfo record) {
        return getDownloadManager().isDownloading(record);
    }

    @Override
    public boolean hasRunningTask() {
        return getDownloadManager().hasRunningTask();
    }

    @Override
    public void release() {
        // Release stops all downloads through the manager and keeps no reference to clear.
        getDownloadManager().stopAllDownloads();
    }

    @Override
    public List<AlarmEvent> addDownloadTasks(ArrayList<RecordInfo> records, String deviceSn, String password){
        return getDownloadManager().addDownloadTasks(records, deviceSn, password);
    }
}
