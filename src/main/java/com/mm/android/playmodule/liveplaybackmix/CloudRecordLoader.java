/*
 * Pages through one day's cloud records for a channel on behalf of a PlayBackManager. Each page is
 * first appended to the owner's cloud list and redrawn. A full page then triggers a follow-up
 * query that ends one second before the start of that page's last record. A short or empty page
 * instead caches the collected list for the selected day and redraws it one final time.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

 class CloudRecordLoader extends PlayBackManager.RecordLoader<RecordInfo> {
    final PlayBackManager owner;
    final UniChannelInfo channel;
    final String deviceSn;
    final String channelIndex;
    final long dayStart;

    CloudRecordLoader(PlayBackManager owner, UniChannelInfo channel, String deviceSn, String channelIndex, long dayStart) {
        owner.super();
        this.owner = owner;
        this.channel = channel;
        this.deviceSn = deviceSn;
        this.channelIndex = channelIndex;
        this.dayStart = dayStart;
    }

     @Override
     void onLoaded(List<RecordInfo> firstList) {
         RecordQuery query = new RecordQuery();
         query.setDeviceSnCode(deviceSn);
         query.setChannelIndex(Integer.valueOf(channelIndex));
         query.setStartTime(dayStart);
         // The next page ends 1000 ms before the last record's start, so it reaches further back
         // without repeating that record; e.g. a last start of 08:00:00.000 gives an end time of
         // 07:59:59.000.
         query.setEndTime(firstList.get(firstList.size()-1).getStartTime() - 1000);
         query.setLimit(-1);
         query.setEventTypeName(RecordInfo.RecordEventType.All.getDescription());
         query.setEventType(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
         // The reply goes to whatever handler owner.cloudTask holds at this moment, so a query
         // started after this one takes over the remaining pages.
         UnifiedApiProviders.getRecordProvider().queryCloudRecords(query,owner.cloudTask);
     }

     @Override
     int expectedCount() {
         return UnifiedApiProviders.getRecordProvider().getCloudPageSize();
     }

     @Override
     void onEmpty() {
         owner.cacheCloudRecords(channel.getUuid(), owner.getDateKey(), owner.cloudRecords);
         owner.updateRecordBar(channel, owner.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
     }

     @Override
     void onChunk(List<RecordInfo> list) {
         // A chunk is dropped unless dayStart lies within the seek bar's current start and end
         // time, so pages for a day no longer on screen are not merged into the list.
         if (owner.seekBar != null && owner.seekBar.getStartTime() <= dayStart && dayStart <= owner.seekBar.getEndTime()) {
             owner.cloudRecords.addAll(list);
             owner.updateRecordBar(channel, owner.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
         }
     }

 }
