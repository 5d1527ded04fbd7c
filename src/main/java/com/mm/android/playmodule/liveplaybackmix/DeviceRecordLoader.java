/*
 * Pages forward through a channel's device-local records between a begin and an end time on behalf
 * of a PlayBackManager. Each page is first appended to the owner's device list and redrawn. A full
 * page then starts a follow-up query one second after that page's last record ends. A short or
 * empty page instead caches the collected list for the selected day and draws it once more.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

 class DeviceRecordLoader extends PlayBackManager.RecordLoader<RecordInfo> {
    final PlayBackManager owner;
    final UniChannelInfo channel;
    final String deviceSn;
    final String channelIndex;
    final long endTime;
    final long beginTime;

    DeviceRecordLoader(PlayBackManager owner, UniChannelInfo channel, String deviceSn, String channelIndex, long endTime, long beginTime) {
        owner.super();
        this.owner = owner;
        this.channel = channel;
        this.deviceSn = deviceSn;
        this.channelIndex = channelIndex;
        this.endTime = endTime;
        this.beginTime = beginTime;
    }

     @Override
     void onLoaded(List<RecordInfo> firstList) {
         RecordQuery query = new RecordQuery();
         query.setDeviceSnCode(deviceSn);
         query.setChannelIndex(Integer.valueOf(channelIndex));
         // The next page starts 1000 ms after the last record's end and runs to the fixed endTime;
         // e.g. a last end of 10:15:30.000 gives a start of 10:15:31.000.
         query.setStartTime(firstList.get(firstList.size() - 1).getEndTime() + 1000);
         query.setEndTime(endTime);
         query.setEventType(RecordInfo.RecordEventType.All.getDescription());
         UnifiedApiProviders.getRecordProvider().queryDeviceRecords(query,owner.deviceTask);
     }

     @Override
     int expectedCount() {
         return UnifiedApiProviders.getRecordProvider().getDevicePageSize();
     }

     @Override
     void onEmpty() {
         owner.cacheDeviceRecords(channel.getUuid(), owner.getDateKey(), owner.deviceRecords);
         owner.updateRecordBar(channel, owner.deviceRecords, RecordInfo.RecordType.DeviceLocal, false);
     }

     @Override
     void onChunk(List<RecordInfo> list) {
         // A chunk is merged only when beginTime falls inside the seek bar's current span, so
         // pages for a day the user has left are discarded.
         if (owner.seekBar != null && owner.seekBar.getStartTime() <= beginTime && owner.seekBar.getEndTime() >= beginTime) {
             owner.deviceRecords.addAll(list);
             owner.updateRecordBar(channel, owner.deviceRecords, RecordInfo.RecordType.DeviceLocal, false);
         }
     }

 }
