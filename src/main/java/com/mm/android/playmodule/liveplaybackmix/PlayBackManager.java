/*
 * Drives the playback timeline for one channel and day. It holds the current cloud or device
 * record list, draws it as clip rects on a DateSeekBar, mirrors it in a thumbnail RecyclerView,
 * and asks the LivePreviewFragment to play the record at the seek position. The seek bar,
 * calendar, presenter, list and label come in through setters before loadChannel, which computes
 * the day range and then either serves a cached day list or starts a RecordLoader query. Loaders
 * feed pages back through updateRecordBar and the cache methods, while seek-bar callbacks route
 * through locateRecord. One shared instance keeps this state until release.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.commands.CloudRecordSource;
import com.lorreno.videoview.commands.DevRecordSource;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordInfo.RecordEventType;
import com.mm.android.mobilecommon.entity.RecordInfo.RecordType;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.liveplaybackmix.adapter.RecordThumbAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;
import com.mm.android.playmodule.playback.LivePreviewFragment;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlayBackManager implements  DateSeekBar.OnSeekBarChangeListener {

    /**
     * Record source currently shown, PublicCloud or DeviceLocal. It selects which list, day start
     * and loader the other methods use, and updateRecordBar stops drawing at the first record of
     * any other type.
     */
    private RecordType recordType;
    private UniChannelInfo channel;

    //直播和播放
    private LivePreviewFragment presenter;

    //日历
    private Calendar calendar;
    /**
     * Rebuilt on every formatDate call, so the pattern is always yyyy/MM/dd in the default locale.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * formatTime reuses this Date by resetting its time instead of allocating a new one per call.
     */
    private Date currentDate = new Date();
    private Date dayDate;

    //时间轴
    DateSeekBar seekBar;
    /**
     * resetDayRange sets both day starts to the same local midnight. updateRecordBar compares the
     * one for the active type with the seek bar's start time to tell whether records belong to the
     * day on screen.
     */
    private long cloudDayStart;
    private long deviceDayStart;
    /**
     * Local 23:59:59.000 of the selected day. It is the end of the first query range, and
     * findRecordAt uses it as the starting bound when searching for the nearest later record.
     */
    private long dayEnd;
    /**
     * Seek position given to loadChannel and passed to findRecordAt as seconds. Zero means no
     * initial position, so hasStartOffset turns off automatic locating.
     */
    private long seekTime = 0;
    private TextView timeLabel;

    //缓存录像
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = new LinkedList<>();
    /**
     * Each cache is a list of one-entry maps from channel UUID to a list of one-entry maps from
     * date key to that day's records. The cache methods keep at most 8 channel entries and 7 days
     * per channel, dropping the oldest first.
     */
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> deviceCache = new LinkedList<>();

    //录像View
    private RecordThumbAdapter adapter;
    /**
     * Working lists for the active channel and day. Loaders append pages to them, and cache writes
     * copy them into the caches.
     */
    ArrayList<RecordInfo> cloudRecords = new ArrayList<>();
    ArrayList<RecordInfo> deviceRecords = new ArrayList<>();

    //录像列表
    private RecyclerView recyclerView;

    private PlayBackManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class Holder {
        private static final PlayBackManager INSTANCE = new PlayBackManager();
    }

    public static PlayBackManager getInstance() {
        return PlayBackManager.Holder.INSTANCE;
    }

    /**
     * Handlers of the latest cloud and device queries. Loaders send their follow-up page queries
     * to these fields, and cancelTask or cancelPendingQueries cancels them when a newer query or
     * release supersedes them.
     */
    ToastMessageHandler cloudTask;
    ToastMessageHandler deviceTask;


    /**
     * True only while the presenter is set, has an activity and is added. RecordLoader drops every
     * reply when this is false.
     */
    private boolean isViewAttached() {
        if (presenter == null) {
            return false;
        }
        if (presenter.getActivity() == null) {
            return false;
        }
        if (!presenter.isAdded()) {
            return false;
        }
        return true;
    }

    /**
     * Cancels queries, empties both record lists and detaches all views. The cache fields become
     * null and are rebuilt empty by getCloudCache or getDeviceCache. loadChannel returns early
     * until setSeekBar is called again.
     */
    public void release() {
        cancelPendingQueries();
        this.channel = null;
        if (cloudRecords != null) {
            cloudRecords.clear();
        }
        if (deviceRecords != null) {
            deviceRecords.clear();
        }
        if (cloudCache != null) {
            cloudCache.clear();
            cloudCache = null;
        }
        if (deviceCache != null) {
            deviceCache.clear();
            deviceCache = null;
        }

        if (seekBar != null) {
            // Unregister before dropping the reference so the old seek bar stops calling back into
            // this shared instance.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar = null;
        }
        if (recyclerView != null) {
            if (adapter != null) {
                // Empty and refresh the adapter before dropping it so the list stops showing the
                // previous channel's thumbnails.
                adapter.clear();
                adapter.notifyDataSetChanged();
                adapter = null;
            }
            recyclerView = null;
        }
        if (timeLabel != null) {
            timeLabel = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    public void resetSeekTime() {
        this.seekTime = 0;
    }

    public ArrayList<RecordInfo> getCloudRecords() {
        if (cloudRecords == null) {
            cloudRecords = new ArrayList<>();
        }
        return cloudRecords;
    }

    /**
     * The injected calendar's day in yyyy/MM/dd form; every cache write uses it as the date key.
     */
    public String getDateKey() {
        return formatDate(calendar);
    }

    public String formatDate(Calendar calendar) {
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public ArrayList<RecordInfo> getDeviceRecords() {
        if (deviceRecords == null) {
            deviceRecords = new ArrayList<>();
        }
        return deviceRecords;
    }

    /**
     * Finds the first device record that ends exactly at endTime and is not a DeviceDetect,
     * DeviceEvent, DeviceHeaderDetect or DeviceHuman event, then returns the next playable record
     * after it. Example: [A ends 100, B DeviceDetect, C normal] with endTime 100 skips B and
     * returns C. It returns null when nothing matches, when the match is the last record, or when
     * only event records follow.
     */
    public RecordInfo findRecordByEndTime(long endTime) {
        if (deviceRecords == null || deviceRecords.size() == 0) {
            return null;
        }
        int sc = deviceRecords.size();
        for (int i = 0; i < sc; i++) {
            RecordInfo r = deviceRecords.get(i);
            if (r.getEndTime() == endTime
                    && r.getEventType() != RecordEventType.DeviceDetect
                    && r.getEventType() != RecordEventType.DeviceEvent
                    && r.getEventType() != RecordEventType.DeviceHeaderDetect
                    && r.getEventType() != RecordEventType.DeviceHuman) {
                // Step past the matched record so the search for the following one starts after
                // it.
                i++;
                if (i < sc) {
                    return findPlayableRecord(i, sc);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first record from startIndex up to sc whose event type is none of the four
     * detection or event types, or null if all of them are.
     */
    private RecordInfo findPlayableRecord(int startIndex, int sc) {
        for (int i = startIndex; i < sc; i++) {
            RecordInfo r = deviceRecords.get(i);
            if (r.getEventType() == RecordEventType.DeviceDetect
                    || r.getEventType() == RecordEventType.DeviceEvent
                    || r.getEventType() == RecordEventType.DeviceHeaderDetect
                    || r.getEventType() == RecordEventType.DeviceHuman) {
                continue;
            } else {
                return r;
            }
        }
        return null;
    }


    /**
     * Cloud applies only when the channel needs cloud storage, is not shared, and the active type
     * is PublicCloud.
     */
    private boolean canUseCloud(UniChannelInfo channel, UniDeviceInfo deviceInfo) {
        boolean hasCloudCfg = PlayAbilityUtils.needsCloudStorageOpen(channel, deviceInfo);
        boolean isShared = channel.isShare();
        return hasCloudCfg && !isShared && recordType == RecordType.PublicCloud;
    }


    /**
     * True for any non-zero start time; the recordType argument does not change the result.
     * Callers pass the result as locateRecord's isScrollByUser flag, so a zero seek time skips
     * automatic locating.
     */
    private boolean hasStartOffset(long startTime, RecordType recordType) {
        return !(startTime == 0);
    }

    /**
     * The range is inclusive at both ends; e.g. a record from 1000 to 5000 matches times 1000,
     * 3000 and 5000 but not 5001. A null record never matches.
     */
    private boolean isTimeInRecord(RecordInfo info, long time) {
        if (info == null) {
            return false;
        } else {
            return info.getEndTime() > time && info.getStartTime() < time || time == info.getStartTime() || time == info.getEndTime();
        }

    }

    /**
     * Moves the seek bar and time label to an adapter item and plays it. It is used after a cached
     * day is shown.
     */
    private void syncSelectionToProgress() {
        if (presenter == null || presenter.getVideoView() == null || presenter == null) {
            return;
        }
        int pos = adapter.getItemCount() - 1;
        RecordInfo targetFor = null;
        // Walks from the last adapter item towards the first and stops at the first item with a
        // non-empty channel index. If none qualifies, pos ends at 0 and targetFor stays null.
        for (int i = 0; i <= adapter.getItemCount() - 1; i++) {
            pos = adapter.getItemCount() - 1 - i;
            if (!TextUtils.isEmpty(adapter.getItem(pos).getChannelIndex())) {
                targetFor = adapter.getItem(pos);
                break;
            }
        }
        // Progress is in seconds from local midnight; e.g. an item starting at 08:30:00 gives
        // 30600.
        seekBar.setProgress((adapter.getItem(pos).getStartTime()) / 1000l - dayDate.getTime() / 1000l);
        timeLabel.setText(formatTime(adapter.getItem(pos).getStartTime()));
        long offset[] = new long[1];
        // When targetFor was found, it is checked against its own start time, so it always plays
        // from its start. When it is null, the null branch runs.
        if (isTimeInRecord(targetFor, adapter.getItem(pos).getStartTime())) {
            presenter.playRecordInfo(targetFor, targetFor.getStartTime());
            if (null != recyclerView) {
                recyclerView.scrollToPosition(pos);
            }
            adapter.setSelectedPosition(pos);
        } else {
            // offset[0] is still 0, so the presenter gets a null record at offset 0.
            presenter.playRecordInfo(null, offset[0]);
            if (null == adapter) {
                return;
            }
            adapter.setSelectedPosition(-1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays the record at a seek position and selects it in the thumbnail list, or clears the
     * selection when no record is found.
     */
    private void locateRecord(long seconds, List<RecordInfo> records, long startTime, boolean isScrollByUser) {
        // Nothing happens unless isScrollByUser is true. Programmatic callers pass hasStartOffset,
        // so they locate only when a non-zero seek time was given.
        if(presenter == null || presenter.getVideoView() == null || presenter ==null ||!isScrollByUser){
            return;
        }
        long offset[] = new long[1];
        // findRecordAt fills offset[0] with the play position: the seek time when inside a record,
        // or the next record's start time.
        RecordInfo targetFor = findRecordAt(records, seconds, offset, startTime);
        presenter.playRecordInfo(targetFor,offset[0]);
        if (adapter != null && records.size() > 0) {
            int sc = records.size()-1;
            // Selects the target's adapter position once any record's start time falls inside the
            // target's span. With a null target no start time matches, and the selection is
            // cleared below.
            for (int i = 0; i <= sc; i++) {
                long time = records.get(i).getStartTime();
                if(isTimeInRecord(targetFor,time)){
                    int position = adapter.getPosition(targetFor);
                    if(null != recyclerView) {
                        recyclerView.scrollToPosition(position);
                    }
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    return;
                }

            }
        }
        if(adapter!=null){
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 本地录像的查询
     *
     * @param channel
     * @param startTime
     * @param endTime
     * @param deviceSn
     * @param channelIndex
     */
    private void startDeviceQuery(UniChannelInfo channel, long startTime, long endTime, String deviceSn, String channelIndex) {
        // Replaces any running device query. The loader gets startTime as its beginTime for the
        // seek-bar day check and endTime as the limit for follow-up pages.
        cancelTask(deviceTask);
        deviceTask = new DeviceRecordLoader(PlayBackManager.this, channel, deviceSn, channelIndex, endTime, startTime);

        //具备该能力位的设备才向设备查询录像
        if (PlayAbilityUtils.isShareFunctionEnabled(channel, 32)) {
            // The loading indicator is shown only when no device records are listed yet, so a
            // refresh does not blank a filled list.
            if (null != recyclerView && (deviceRecords == null || deviceRecords.size() == 0)) {
                ((ViewGroup) recyclerView.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(
                        View.VISIBLE);
                ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
            }

            RecordQuery query = new RecordQuery();
            query.setDeviceSnCode(deviceSn);
            query.setChannelIndex(Integer.valueOf(channelIndex));
            query.setStartTime(startTime);
            query.setEndTime(endTime);
            query.setEventType(RecordEventType.All.getDescription());

            UnifiedApiProviders.getRecordProvider().queryDeviceRecords(query, deviceTask);
        } else {
            // Without the ability bit, the current device list, possibly empty, is cached for the
            // day so later loads hit the cache. The empty view is shown and the presenter is given
            // a null record at offset 0.
            cacheDeviceRecords(channel.getUuid(), getDateKey(), deviceRecords);
            updateEmptyView(channel, true, RecordType.DeviceLocal);
            if (null != presenter) {
                presenter.playRecordInfo(null, 0);
            }
        }
    }

    /**
     * Finds the record to play for a position in seconds and writes the play time into offset[0].
     * If a record contains the position, that record is returned with the position as the offset.
     * Otherwise the nearest record starting at or after the position is returned with its start as
     * the offset. Null when there is none or the list is empty.
     */
    private RecordInfo findRecordAt(List<RecordInfo> list, long position, long[] offset, long dayTime) {
        RecordInfo lastRecord = null;
        if (list != null && list.size() > 0) {
            // Picks the chronologically first record: list[0], unless list[0] starts after the
            // last element ends, meaning the list runs newest first, in which case the last
            // element is used.
            lastRecord = list.get(0);
            if (lastRecord.getStartTime() > list.get(list.size() - 1).getEndTime()) {
                lastRecord = list.get(list.size() - 1);
                long t1 = lastRecord.getStartTime();
                long t2 = list.get(0).getEndTime();
            }
        }
        // A position of -1 or -2 asks for that earliest record instead of a time lookup.
        if ((position == -2) || (position == -1)) {
            if (lastRecord != null) {
                return lastRecord;
            }
            return null;
        }
        if (list != null && list.size() != 0) {
            RecordInfo nearest = null;
            long min = dayEnd;
            // The position is in seconds and record times in milliseconds; e.g. 1700000000 becomes
            // 1700000000000.
            long time = position * 1000;
            for (RecordInfo record : list) {
                long st = record.getStartTime();
                long et = record.getEndTime();
                // A containing record wins at once. For example, a position at 10:02 inside
                // 10:00–10:05 returns that record with offset 10:02.
                if ((st - time <= 0) && (et - time >= 0)) {
                    offset[0] = time;
                    return record;
                }
                long r = st - time;
                // Only records starting at or after the position compete; the smallest gap wins.
                // For seek 10:10 with records 10:00–10:05 and 10:20–10:30, the first gap is
                // negative and the second is 10 minutes, so the second record is chosen with
                // offset 10:20.
                if ((r < min) && (r >= 0)) {
                    min = r;
                    nearest = record;

                    offset[0] = record.getStartTime();
                }
            }
            if (nearest != null) {
                // The chosen record starts at or after the position, so this holds whenever its
                // end is not before its start.
                if (nearest.getEndTime() >= time) {
                    return nearest;
                }
            }
        }
        return null;
    }


    /**
     * Derives the selected day's bounds from the injected calendar. It works on a clone so the
     * stored calendar keeps its time of day, and it needs calendar and seekBar set beforehand.
     */
    private void resetDayRange() {
        Calendar dayCalendar = (Calendar) calendar.clone();
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        dayDate = dayCalendar.getTime();

        // The seek bar's start date must be set here, because updateRecordBar later compares
        // seekBar.getStartTime with cloudDayStart or deviceDayStart.
        seekBar.setStartDate(dayDate);
        cloudDayStart = dayCalendar.getTimeInMillis();
        deviceDayStart = dayCalendar.getTimeInMillis();

        dayCalendar.set(Calendar.HOUR_OF_DAY, 23);
        dayCalendar.set(Calendar.MINUTE, 59);
        dayCalendar.set(Calendar.SECOND, 59);
        dayCalendar.set(Calendar.MILLISECOND, 0);

        dayEnd = dayCalendar.getTimeInMillis();

    }

     /**
      * Redraws the timeline and thumbnail list from a record list. It is synchronized because
      * loaders and loadChannel both call it. Clip rects are drawn only when the records are
      * non-empty and the seek bar still shows this type's day.
      */
     final synchronized void updateRecordBar(UniChannelInfo channel, List<RecordInfo> records, final RecordType recordType, boolean isScrollByUser) {

        long startTime = recordType == RecordType.PublicCloud ? cloudDayStart : deviceDayStart;
        // An empty list or a seek bar showing another day gives no clip rects. The list and empty
        // view are still updated, and the first automatic locate can still run.
        if ((records == null) || (records.size() == 0) || (seekBar.getStartTime() != startTime)) {
            if ((seekBar.getClipRectCounts() == 0) && !isScrollByUser) {
                locateRecord(seekTime, records, startTime, hasStartOffset(seekTime, recordType));
            }
            updateRecordList(channel, records, startTime, recordType);
            return;
        }
        int normalColor = presenter.getResources().getColor(R.color.play_module_data_seek_bar_blue);
        int lockedColor = presenter.getResources().getColor(R.color.play_module_record_fill_color);

        ArrayList<ClipRect> clipRects = new ArrayList<>();
        for (RecordInfo record : records) {
            // Drawing stops at the first record whose type differs from the active type, so any
            // records after it are not drawn.
            if (record.getType() != this.recordType) {
                break;
            }
            boolean hasLocked = false;
            int color = normalColor;
            // Detection, event and human records, and every cloud record, are drawn in the fill
            // colour with the locked flag set to 1. All other records use the blue colour.
            if (record.getEventType() == RecordEventType.DeviceDetect
                    || record.getEventType() == RecordEventType.DeviceHeaderDetect
                    || record.getEventType() == RecordEventType.DeviceEvent
                    || (record.getType() == RecordType.PublicCloud)
                    || record.getEventType() == RecordEventType.DeviceHuman) {
                hasLocked = true;
                color = lockedColor;
            }
            // Clip bounds are seconds from the day start; e.g. a record from 01:00:00 to 01:00:30
            // gives 3600 and 3630.
            ClipRect clipRect = new ClipRect((record.getStartTime() - startTime) / 1000, (record.getEndTime() - startTime) / 1000,
                        hasLocked ? 1 : 0, color);
            clipRects.add(clipRect);
        }
        updateRecordList(channel, records, startTime, recordType);
        //当时间轴没有刻度时，且不是用户观测拖动时，要进入这部分逻辑判断
        if ((seekBar.getClipRectCounts() == 0) && !isScrollByUser) {
            long time = seekTime;
            locateRecord(time, records, startTime, hasStartOffset(time, recordType));
        }
        // Clip rects are set after the check above. Once they exist, getClipRectCounts is
        // non-zero, so later pages no longer move playback.
        seekBar.setClipRects(clipRects);
    }

    //刷新录像列表
    private void updateRecordList(final UniChannelInfo channel, List<RecordInfo> records, long startTime, RecordType recordType1) {
        // Shows the empty view for an empty list. Otherwise, when the seek bar is on this day, it
        // fills the thumbnail adapter and scrolls to its last item.
        if (records == null || records.size() == 0) {
            updateEmptyView(channel, true, recordType1);
            return;
        }
        // If the seek bar shows a different day, only the empty view is refreshed and the adapter
        // keeps its old records.
        if ((seekBar != null) && (seekBar.getStartTime() != startTime)) {
            updateEmptyView(channel, records.size() > 0 ? false : true, recordType1);
            return;
        }
        updateEmptyView(channel, records.size() > 0 ? false : true, recordType1);
        if (adapter == null) {
            // The adapter is created once, with its click handling, and later calls only swap its
            // records through setRecords.
            adapter = new RecordThumbAdapter(records);
            adapter.setClickListener(new RecordThumbAdapter.OnRecordClickListener() {
                @Override
                public void onRecordClick(View view, int position) {

                    // Ignores clicks outside the adapter's range or after the presenter is
                    // released.
                    if (adapter.getItemCount() == 0 || position >= adapter.getItemCount() || position < 0 || presenter == null) {
                        return;
                    }
                    seekBar.setProgress((adapter.getItem(position).getStartTime()) / 1000l - dayDate.getTime() / 1000l);
                    timeLabel.setText(formatTime(adapter.getItem(position).getStartTime()));
                    long offset[] = new long[1];
                    RecordInfo targetFor = adapter.getItem(position);
                    // The clicked item is checked against its own start time, so a non-null item
                    // always plays from its start and becomes selected.
                    if (isTimeInRecord(targetFor, adapter.getItem(position).getStartTime())) {
                        presenter.playRecordInfo(targetFor, targetFor.getStartTime());
                        if (null != recyclerView) {
                            recyclerView.scrollToPosition(position);
                        }
                        adapter.setSelectedPosition(position);
                    } else {
                        presenter.playRecordInfo(null, offset[0]);
                        if (null == adapter) {
                            return;
                        }
                        adapter.setSelectedPosition(-1);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            if (null != recyclerView) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter.setRecords(records);
        }
        // The channel's device serial is handed to the adapter through setPassword on every
        // refresh.
        adapter.setPassword(channel.getDeviceSnCode());
        if (null != recyclerView) {
            // Scrolls to the final adapter item after each refresh.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores a copy of the list so later clearing or appending to cloudRecords does not change the
     * cached day.
     */
    final void cacheCloudRecords(String channelUuid, String dateKey, ArrayList<RecordInfo> recordList) {
        ArrayList<RecordInfo> records = new ArrayList<>();
        if (recordList != null) {
            records.addAll(recordList);
        }
        LinkedList<Map<String, ArrayList<RecordInfo>>> dayList = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> devCache = getCloudCache();
        // Every entry is scanned, so if a UUID appears more than once, the last matching entry is
        // used.
        for (int i = 0; i < devCache.size(); i++) {
            if (devCache.get(i).containsKey(channelUuid)) {
                dayList = devCache.get(i).get(channelUuid);
            }
        }
        if (dayList != null) {
            for (int i = 0; i < dayList.size(); i++) {
                // An existing day is overwritten in place and keeps its position, so rewriting a
                // day does not protect it from eviction.
                if (dayList.get(i).containsKey(dateKey)) {
                    dayList.get(i).put(dateKey, records);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> dayRecords = new HashMap<>();
            dayRecords.put(dateKey, records);
            dayList.add(dayRecords);
            // A channel keeps at most 7 days; adding an eighth removes the oldest-added day.
            if (dayList.size() > 7) {
                dayList.removeFirst();
            }
        } else {
            dayList = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> dayRecords = new HashMap<>();
            dayRecords.put(dateKey, records);
            dayList.add(dayRecords);

            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> channelCache = new HashMap<>();
            channelCache.put(channelUuid, dayList);
            devCache.add(channelCache);
            // At most 8 channel entries are kept; a ninth evicts the first added, together with
            // all of its days.
            if (devCache.size() > 8) {
                devCache.removeFirst();
            }
        }
    }

    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getCloudCache() {
        if (cloudCache == null) {
            cloudCache = new LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>>();
        }
        return cloudCache;
    }

    /**
     * Returns the cached cloud list itself, not a copy, so clearCache empties the cached day in
     * place. Returns null when the channel or date is not cached.
     */
    private ArrayList<RecordInfo> findCloudRecords(String channelUuid, String dateKey) {
        ArrayList<RecordInfo> records = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> devCache = getCloudCache();
        LinkedList<Map<String, ArrayList<RecordInfo>>> dayList = null;
        for (int i = 0; i < devCache.size(); i++) {
            if (devCache.get(i).containsKey(channelUuid)) {
                dayList = devCache.get(i).get(channelUuid);
            }
        }
        if (dayList == null) {
            return records;
        }
        for (int i = 0; i < dayList.size(); i++) {
            if (dayList.get(i).containsKey(dateKey)) {
                return dayList.get(i).get(dateKey);
            }
        }
        return records;
    }

    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getDeviceCache() {
        if (deviceCache == null) {
            deviceCache = new LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>>();
        }
        return deviceCache;
    }

    /**
     * The same lookup as findCloudRecords, against the device cache; it returns the stored list
     * itself or null.
     */
    private ArrayList<RecordInfo> findDeviceRecords(String channelUuid, String dateKey) {
        ArrayList<RecordInfo> records = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> devCache = getDeviceCache();
        LinkedList<Map<String, ArrayList<RecordInfo>>> dayList = null;
        for (int i = 0; i < devCache.size(); i++) {
            if (devCache.get(i).containsKey(channelUuid)) {
                dayList = devCache.get(i).get(channelUuid);
            }
        }
        if (dayList == null) {
            return records;
        }
        for (int i = 0; i < dayList.size(); i++) {
            if (dayList.get(i).containsKey(dateKey)) {
                return dayList.get(i).get(dateKey);
            }
        }
        return records;
    }

    /**
     * The same copy, overwrite and eviction rules as cacheCloudRecords, applied to the separate
     * device cache.
     */
    final void cacheDeviceRecords(String channelUuid, String dateKey, ArrayList<RecordInfo> recordList) {
        ArrayList<RecordInfo> records = new ArrayList<>();
        if (recordList != null) {
            records.addAll(recordList);
        }
        LinkedList<Map<String, ArrayList<RecordInfo>>> dayList = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> devCache = getDeviceCache();
        for (int i = 0; i < devCache.size(); i++) {
            if (devCache.get(i).containsKey(channelUuid)) {
                dayList = devCache.get(i).get(channelUuid);
            }
        }
        if (dayList != null) {
            for (int i = 0; i < dayList.size(); i++) {
                if (dayList.get(i).containsKey(dateKey)) {
                    dayList.get(i).put(dateKey, records);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> dayRecords = new HashMap<>();
            dayRecords.put(dateKey, records);
            dayList.add(dayRecords);
            if (dayList.size() > 7) {
                dayList.removeFirst();
            }
        } else {
            dayList = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> dayRecords = new HashMap<>();
            dayRecords.put(dateKey, records);
            dayList.add(dayRecords);

            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> channelCache = new HashMap<>();
            channelCache.put(channelUuid, dayList);
            devCache.add(channelCache);
            if (devCache.size() > 8) {
                devCache.removeFirst();
            }
        }
    }

    private void cancelTask(ToastMessageHandler task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Cancels both handlers and nulls the fields, so loaders that later read owner.cloudTask or
     * owner.deviceTask get null.
     */
    public void cancelPendingQueries() {
        if (this.cloudTask != null) {
            this.cloudTask.cancel();
            this.cloudTask = null;
        }
        if (this.deviceTask != null) {
            this.deviceTask.cancel();
            this.deviceTask = null;
        }
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public String getChannelUuid() {
        if (channel == null) {
            return "";
        }
        return channel.getUuid();
    }

    /**
     * Formats an epoch-millisecond time as HH:mm:ss in the default time zone; e.g. local 08:30:05
     * gives "08:30:05".
     */
    public String formatTime(long time) {
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        if (currentDate == null) {
            currentDate = new Date(time);
        }
        currentDate.setTime(time);
        return timeFormat.format(currentDate);
    }

    /**
     * Switches the timeline to a channel, day and record type. Before calling it, the calendar,
     * seek bar and presenter must be set. The key selects the cached day, while cache writes use
     * getDateKey.
     */
    public void loadChannel(String key, UniChannelInfo channel, long seekTime, RecordType recordType, final boolean isScrollByUser) {
        this.seekTime = seekTime;
        this.channel = channel;
        // Pending queries are cancelled before the null checks, so even a rejected call stops
        // earlier loaders.
        cancelPendingQueries();
        if (null == this.channel) {
            return;
        }
        // Without a seek bar it returns here; the channel and seek time set above stay stored.
        if(seekBar==null){
            return;
        }
        this.recordType = recordType;
        seekBar.reset();
        resetDayRange();

        // Deferred by 100 ms and re-checked, because the seek bar or presenter may be released
        // before it runs.
        seekBar.postDelayed(new Runnable() {
            public void run() {
                if (seekBar == null || presenter == null || presenter.getVideoView() == null) {
                    return;
                }
                LCVideoView videoView = presenter.getVideoView();
                Float dateSeekBarScale = (Float) videoView.getSerializableProperty(videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE");
                LogUtils.debug("PlayBackManager_tag", "dateSeekBarScale==" + dateSeekBarScale);
                // The first time a window shows the timeline, scale 6.0 is stored as its default,
                // so later loads reuse it or the value saved by onScaleChanged.
                if (dateSeekBarScale == null) {
                    videoView.putSerializableProperty(videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", 6.0f);
                    dateSeekBarScale = 6.0f;
                }
                seekBar.setScale(dateSeekBarScale);

                // Only for today, with no seek time, and when the caller passes true: the bar
                // jumps to the current time; e.g. now 14:00:00 gives progress 50400.
                if (DateUtils.isToday(calendar) && PlayBackManager.this.seekTime == 0 && isScrollByUser) {
                    long currentTime = System.currentTimeMillis();
                    seekBar.setProgress((currentTime - dayDate.getTime()) / 1000l);// 刚打开的时候刷新
                    timeLabel.setText(formatTime(currentTime));
                }
            }
        }, 100);

        String channelUuid = channel.getUuid();
        if (this.recordType == RecordType.PublicCloud) {
            getCloudRecords().clear();
            // A hit is a non-empty list; a missing or empty one triggers a fresh query over the
            // whole day.
            ArrayList<RecordInfo> list = findCloudRecords(channelUuid, key);
            LogUtils.debug("PlayBackManager_tag", "initRecordsDate: " + (list == null ? "cloudRecordList == null" : list.size()));
            boolean isEmpty = list == null || list.size() == 0;
            if (cloudTask != null) {
                cloudTask.cancel();
                cloudTask = null;
            }
            if (isEmpty) {
                updateEmptyView(this.channel, true, RecordType.PublicCloud);
                queryCloudAlarms(this.channel, cloudDayStart, dayEnd, this.channel.getDeviceSnCode(), this.channel.getIndex() + "");
            } else {
                updateEmptyView(this.channel, false, RecordType.PublicCloud);
                // Copies the cached records into the working list so loaders and later cache
                // writes act on cloudRecords.
                cloudRecords.addAll(list);
                updateRecordBar(this.channel, list, this.recordType, true);
                // Re-caches the list under getDateKey, which may differ from key if the caller
                // passed another date.
                cacheCloudRecords(this.channel.getUuid(), getDateKey(), cloudRecords);
                syncSelectionToProgress();
            }

        } else if (this.recordType == RecordType.DeviceLocal) {
            getDeviceRecords().clear();
            ArrayList<RecordInfo> list = findDeviceRecords(channelUuid, key);
            LogUtils.debug("PlayBackManager_tag", "initRecordsDate: " + (list == null ? "deviceRecordList == null" : list.size()));
            boolean isEmpty = list == null || list.size() == 0;
            // This branch cancels the cloud task; startDeviceQuery cancels the previous device
            // task itself.
            if (cloudTask != null) {
                cloudTask.cancel();
                cloudTask = null;
            }
            if (isEmpty) {
                updateEmptyView(this.channel, true, RecordType.DeviceLocal);
                startDeviceQuery(this.channel, deviceDayStart, dayEnd, this.channel.getDeviceSnCode(), this.channel.getIndex() + "");
            } else {
                updateEmptyView(this.channel, false, RecordType.DeviceLocal);
                deviceRecords.addAll(list);
                updateRecordBar(this.channel, list, this.recordType, true);
                cacheDeviceRecords(this.channel.getUuid(), getDateKey(), deviceRecords);
                long time = this.seekTime;
                // A cached device day is located directly, but only when a non-zero seek time was
                // given.
                locateRecord(time, list, deviceDayStart, hasStartOffset(time, recordType));
            }
        }
    }

    /**
     * Base for query reply handlers. Each reply is checked for a live view and no cancel, then
     * sent to onChunk, onLoaded or onEmpty; subclasses define the page size and what each step
     * does.
     */
    abstract class RecordLoader<T> extends ToastMessageHandler {
        @Override
        public void onMessage(Message msg) {
            int what = msg.what;
            if (!isViewAttached() || isCancelled()) {
                return;
            }
            // Codes 1 and 3 carry a list in msg.obj; code 2 is treated as no data. Other codes are
            // ignored.
            if ((what == 1) || (what == 3)) {
                List<T> list = (List<T>) msg.obj;
                if (list != null && !list.isEmpty()) {
                    onChunk(list);
                    // A page exactly as long as expectedCount is treated as full. onLoaded then
                    // asks for the next page, and returning here skips onEmpty.
                    if(list.size() == expectedCount()){
                        onLoaded(list);
                        return;
                    }
                }
                // A shorter page or an empty list ends the paging, so onEmpty finishes the load.
                onEmpty();
            } else if (what == 2) {
                onEmpty();
            }
        }

        abstract void onEmpty();

        abstract void onChunk(List<T> list);

        abstract void onLoaded(List<T> firstList);

        abstract int expectedCount();
    }


    /**
     * True when the window's player source matches the active type: a cloud source for
     * PublicCloud, a device source for DeviceLocal.
     */
    public boolean isPlaybackWindow(int windowId, LCVideoView videoView) {
        return (RecordType.PublicCloud == recordType && videoView.getPlayerSource(windowId) instanceof CloudRecordSource) || (RecordType.DeviceLocal == recordType && videoView.getPlayerSource(windowId) instanceof DevRecordSource);
    }

    @Override
    public void onProgressChanged(DateSeekBar dateSeekBar, long newDate, float scrollDistance, float scrollScale) {
        if(timeLabel!=null){
            timeLabel.setText(formatTime(newDate));
        }
    }


    /**
     * Empties the cached cloud list in place. The entry remains with zero records, so the next
     * loadChannel for that day counts it as empty and queries again.
     */
    public void clearCache(String channelUuid,String dateKey) {
        ArrayList<RecordInfo> listVideo = findCloudRecords(channelUuid, dateKey);
        LogUtils.debug("removeCache", "list= " + (listVideo == null ? "null" : listVideo.size()));
        if (listVideo != null) {
            listVideo.clear();
        }
    }

    @Override
    public void onSeekCompleted(DateSeekBar dateSeekBar, long newDate, int accuracy) {
        onDateSeekChanged(newDate);
    }

    @Override
    public void onTouchMove(DateSeekBar dateSeekBar, float scrollDistance, float scrollScale) {
        // Forwards the drag to the presenter's toolbar layout, with false as the second argument
        // as on touch end.
        if (presenter != null) {
            presenter.onLayoutChangedToolbar(false, false);
        }
    }

    /**
     * 查询云录像
     *
     * @param channel
     * @param startTime
     * @param endTime
     * @param deviceSn
     * @param channelIndex
     */
    public void queryCloudAlarms(UniChannelInfo channel, long startTime, long endTime, String deviceSn, String channelIndex) {
        // Replaces any running cloud query with a loader for this range. The loader gets startTime
        // as its dayStart for page bounds and the seek-bar check.
        cancelTask(cloudTask);
        cloudTask = new CloudRecordLoader(PlayBackManager.this, channel, deviceSn, channelIndex, startTime);
        //具备任一能力位的设备才查询云录像
        if (PlayAbilityUtils.isShareFunctionEnabled(channel, 8)
                || PlayAbilityUtils.isShareFunctionEnabled(channel, 64)) {
            // The loading indicator appears only while no cloud records are listed.
            if (null != recyclerView && (cloudRecords == null || cloudRecords.size() == 0)) {
                ((ViewGroup) recyclerView.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(
                        View.VISIBLE);
                ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
            }

            RecordQuery query = new RecordQuery();
            query.setDeviceSnCode(deviceSn);
            query.setChannelIndex(Integer.valueOf(channelIndex));
            query.setStartTime(startTime);
            query.setEndTime(endTime);
            query.setLimit(-1);
            query.setEventTypeName(RecordEventType.All.getDescription());
            query.setEventType(RecordEventType.CloudAlarmMsg.getDescription());

            UnifiedApiProviders.getRecordProvider().queryCloudRecords(query, cloudTask);
        } else {
            // Without either ability bit, the current cloud list is cached for the day, the empty
            // view is shown, and the presenter gets a null record at offset 0.
            cacheCloudRecords(channel.getUuid(), getDateKey(), cloudRecords);
            updateEmptyView(channel, true, RecordType.PublicCloud);
            if (null != presenter) {
                presenter.playRecordInfo(null, 0);
            }
        }
    }

    @Override
    public void onScaleChanged(DateSeekBar dateSeekBar, float scaleFactor) {
        // Saves the zoom level on the selected window so loadChannel can restore it on the next
        // load.
        if (presenter != null && presenter.getVideoView() != null) {
            presenter.getVideoView().putSerializableProperty(presenter.getVideoView().getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", scaleFactor);
        }
    }

    @Override
    public void onTouchStart(DateSeekBar dateSeekBar) {
        if (presenter != null) {
            presenter.onLayoutChangedToolbar(false, true);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onTouchEnd(DateSeekBar seekBar) {
        if (presenter != null) {
            presenter.onLayoutChangedToolbar(false, false);
        }
    }

    /**
     * Hides the loading indicator, then sets visibility of the list, the empty tip and the
     * cloud-purchase panel. A flag or type mismatch with the active type leaves the rest
     * untouched.
     */
    public void updateEmptyView(UniChannelInfo channel, boolean isEmpty, final RecordType recordType) {
        if (recyclerView != null) {
            if (null != recyclerView) {
                ((ViewGroup) recyclerView.getParent()).findViewById(R.id.pb_alarm_loading).setVisibility(View.GONE);
            }
            //当type和当前的不一致返回，避免覆盖
            if (recordType != this.recordType) {
                return;
            }
            UniDeviceInfo deviceInfo = null;
            if (presenter != null && presenter.getVideoView() != null) {
                LCVideoView videoView = presenter.getVideoView();
                deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(videoView.getSelectedWinID(), "deviceInfo");
            }

            // This branch needs an empty list and canUseCloud, which in turn needs the active type
            // to be PublicCloud.
            if (isEmpty && canUseCloud(channel,deviceInfo)) {
                if (recordType == RecordType.DeviceLocal) {
                    ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }

                // The state must be neither NoneOpen nor null for the no-records or no-authority
                // text; otherwise the purchase panel path below runs.
                if (channel.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen &&
                        channel.getCloudStorageState() != null) {
                    if (isEmpty) {
                        ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
                        // The tip reads no records unless the record type is forbidden for this
                        // channel and device, in which case it reads no authority.
                        if (!PlayAbilityUtils.isRecordTypeForbidden(channel, deviceInfo, recordType)) {
                            ((TextView) ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty)).setText(R.string.play_module_video_no_records);
                        } else {
                            ((TextView) ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty)).setText(R.string.play_module_common_no_authority);
                        }
                    } else {
                        ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
                    }
                } else {
                    // With records present there is nothing to show about cloud purchase.
                    if (!isEmpty) {
                        return;
                    }
                    ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).setVisibility(View.VISIBLE);
                    ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).findViewById(R.id.tv_bug_cloud).setOnClickListener(
                            new View.OnClickListener() {
                                // The click handler reads the manager's channel when clicked, not
                                // the channel passed in, and does nothing after the presenter is
                                // released.
                                public void onClick(View view) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CHANNEL_UUID", PlayBackManager.this.channel.getUuid());
                                    bundle.putString("DEVICE_SNCODE", PlayBackManager.this.channel.getDeviceSnCode());
                                    try {
                                        // A non-numeric channel index is logged, and 0 is sent
                                        // instead of failing the click.
                                        bundle.putInt("CHANNEL_INDEX", Integer.valueOf(PlayBackManager.this.channel.getIndex()));
                                    } catch (NumberFormatException e) {
                                        bundle.putInt("CHANNEL_INDEX", 0);
                                        LogUtils.error("channelIndexerror", "channel_Index_error");
                                    }
                                    bundle.putInt("request_code", 520);
                                    UnifiedApiProviders.getAppProvider().openCloudService(presenter.getActivity(), bundle);
                                }
                            }
                    );
                }
            } else {
                // Same layout rules as above, used when the list is non-empty or cloud does not
                // apply. For DeviceLocal, the list and tip are hidden here.
                RecordType deviceType = RecordType.DeviceLocal;
                View tipView = ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty);
                if(recordType == deviceType){
                    tipView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    tipView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }


                if (channel.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen &&
                        channel.getCloudStorageState() != null) {
                    if (isEmpty) {
                        ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
                        if (!PlayAbilityUtils.isRecordTypeForbidden(channel, deviceInfo, recordType)) {
                            ((TextView) ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty)).setText(R.string.play_module_video_no_records);
                        } else {
                            ((TextView) ((ViewGroup) recyclerView.getParent()).findViewById(R.id.tv_list_empty)).setText(R.string.play_module_common_no_authority);
                        }
                    } else {
                        ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).setVisibility(View.GONE);
                    }
                } else {
                    if (!isEmpty) {
                        return;
                    }
                    View findViewById = ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null);
                    // The purchase panel is hidden for device records and shown for cloud records.
                    if (recordType == deviceType) {
                        findViewById.setVisibility(View.GONE);
                    }else {
                        findViewById.setVisibility(View.VISIBLE);
                    }

                    ((ViewGroup) recyclerView.getParent().getParent()).findViewById(R.id.cloud_record_null).findViewById(R.id.tv_bug_cloud).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (presenter == null) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CHANNEL_UUID", PlayBackManager.this.channel.getUuid());
                                    bundle.putString("DEVICE_SNCODE", PlayBackManager.this.channel.getDeviceSnCode());
                                    try {
                                        bundle.putInt("CHANNEL_INDEX", Integer.valueOf(PlayBackManager.this.channel.getIndex()));
                                    } catch (NumberFormatException e) {
                                        bundle.putInt("CHANNEL_INDEX", 0);
                                        LogUtils.error("channelIndexerror","channel_Index_error");
                                    }
                                    bundle.putInt("request_code", 520);
                                    UnifiedApiProviders.getAppProvider().openCloudService(presenter.getActivity(),bundle);
                                }
                            }
                    );
                }
            }
        }
    }

    public void setCalendar(Calendar calendar) {
        // The calendar is cloned so later changes by the caller do not shift the selected day.
        this.calendar = (Calendar) calendar.clone();
    }

    public void setSeekBar(DateSeekBar seekBar) {
        this.seekBar = seekBar;
        // Registers this manager for seek, touch and scale callbacks from the new seek bar.
        this.seekBar.setOnSeekBarChangeListener(this);
    }

    public void setTimeLabel(TextView timeLabel) {
        this.timeLabel = timeLabel;
    }

    public void setPresenter(LivePreviewFragment presenter) {
        this.presenter = presenter;
    }

    /**
     * Locates within the active type's list and day start; newDate from the seek bar is used as
     * seconds.
     */
    public void onDateSeekChanged(long seconds) {
        locateRecord(seconds, recordType == RecordType.PublicCloud ? cloudRecords : deviceRecords, recordType == RecordType.PublicCloud ? cloudDayStart : deviceDayStart, true);
    }
    /**
     * Pushes a new device serial to the adapter through setPassword and redraws; nothing happens
     * before the adapter exists.
     */
    public void updateDeviceSn(String deviceSn) {
        if (adapter != null) {
            adapter.setPassword(deviceSn);
            adapter.notifyDataSetChanged();
        }
    }
}
