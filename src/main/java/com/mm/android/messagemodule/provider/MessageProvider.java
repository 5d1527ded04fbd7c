package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The alarm messages kept on this phone, in the account's database: the alarms of each channel
 * (accessory alarms in their own table) and the latest alarm of each channel with its unread
 * count. The rows read by the last queryMessages are kept as the current window. The child type
 * passed in is the ordinal of UniChannelLatestMessageInfo.ChildType. Times are "yyyy-MM-dd
 * HH:mm:ss" text in local time. Calls block on the database, so they run off the main thread.
 */
public class MessageProvider {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static MessageProvider instance;

    private final List<UniAlarmMessageInfo> window = new ArrayList<>();
    private final BehaviorSubject<Integer> unreadCount = BehaviorSubject.create();
    private boolean notifyEnabled = true;

    public static synchronized MessageProvider getInstance() {
        if (instance == null) {
            instance = new MessageProvider();
        }
        return instance;
    }

    private Context context() {
        return UnifiedApiProviders.getAppProvider().getAppContext();
    }

    private boolean isAp(int childType) {
        return childType == UniChannelLatestMessageInfo.ChildType.Ap.ordinal();
    }

    @SuppressWarnings("unchecked")
    private Dao<BaseAlarmMessage, Long> alarmDao(int childType) throws SQLException {
        Class<?> cls = isAp(childType) ? ApAlarmMessage.class : GeneralAlarmMessage.class;
        return (Dao<BaseAlarmMessage, Long>) DatabaseHelper.getInstance(context()).getDao(cls);
    }

    private Dao<ChannelLatestMessage, String> latestDao() throws SQLException {
        return DatabaseHelper.getInstance(context()).getDao(ChannelLatestMessage.class);
    }

    // ---- alarm rows ----
    // The rows are the ones the older alarm screens keep (logic.db): a channel's alarm has the
    // device and the channel number; an accessory's alarm has the gateway and the accessory id.
    // Times are kept as "yyyy-MM-dd HH:mm:ss" text, so a time window is a text range.

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        return DateUtils.parseDate(time, TIME_FORMAT).getTime();
    }

    private static int channelNumber(String childId) {
        try {
            return Integer.parseInt(childId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private BaseAlarmMessage toRow(int childType, UniAlarmMessageInfo info) {
        BaseAlarmMessage row;
        if (isAp(childType)) {
            ApAlarmMessage apRow = new ApAlarmMessage();
            apRow.setAccessoryGatewayId(info.getDeviceId());
            apRow.setAlarmDeviceId(info.getChildId());
            apRow.setApType(info.getChildType());
            apRow.setHasLinkage(info.hasLinkage() ? 1 : 0);
            row = apRow;
        } else {
            GeneralAlarmMessage generalRow = new GeneralAlarmMessage();
            generalRow.setAlarmDeviceId(info.getDeviceId());
            generalRow.setAlarmChannelId(channelNumber(info.getChildId()));
            generalRow.setAlarmId(info.getToken());
            row = generalRow;
        }
        String time = DateUtils.formatTime(info.getTime(), TIME_FORMAT);
        row.setAlarmMessageId(info.getId());
        row.setAlarmTime(time);
        row.setAlarmTimeStr(time);
        row.setAlarmTypeStr(info.getAlarmMessageType());
        row.setAlarmThumb(info.getThumbUrl());
        row.setAlarmDeviceName(info.getName());
        row.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        row.setAlarmQueryFlag(info.getQueryFlag());
        row.setRemark(info.getRemark());
        return row;
    }

    private UniAlarmMessageInfo toInfo(BaseAlarmMessage row) {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        if (row instanceof ApAlarmMessage) {
            ApAlarmMessage apRow = (ApAlarmMessage) row;
            info.setDeviceId(apRow.getAccessoryGatewayId());
            info.setChildId(apRow.getAlarmDeviceId());
            info.setChildType(apRow.getApType());
            info.setHasLinkage(apRow.getHasLinkage() == 1);
        } else {
            info.setDeviceId(row.getAlarmDeviceId());
            info.setChildId(String.valueOf(row.getAlarmChannelId()));
            info.setToken(((GeneralAlarmMessage) row).getAlarmId());
        }
        info.setId(row.getAlarmMessageId());
        info.setTime(toMillis(row.getAlarmTime()));
        info.setTimeStr(row.getAlarmTime());
        info.setAlarmMessageType(row.getAlarmTypeStr());
        info.setThumbUrl(row.getAlarmThumb());
        info.setName(row.getAlarmDeviceName());
        info.setReadType(row.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        info.setQueryFlag(row.getAlarmQueryFlag());
        info.setRemark(row.getRemark());
        info.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        return info;
    }

    /**
     * The rows of one channel (or accessory) within the time window, newest first.
     */
    private List<UniAlarmMessageInfo> query(int childType, String deviceId, String childId, String beginTime, String endTime) {
        List<UniAlarmMessageInfo> result = new ArrayList<>();
        try {
            QueryBuilder<BaseAlarmMessage, Long> builder = alarmDao(childType).queryBuilder();
            channelWhere(builder.where(), childType, deviceId, childId).and().between("alarmTime", beginTime, endTime);
            builder.orderBy("alarmTime", false).orderBy("alarmMessageId", false);
            for (BaseAlarmMessage row : builder.query()) {
                result.add(toInfo(row));
            }
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "query failed: " + e.getMessage());
        }
        return result;
    }

    private Where<BaseAlarmMessage, Long> channelWhere(Where<BaseAlarmMessage, Long> where, int childType, String deviceId, String childId) throws SQLException {
        if (isAp(childType)) {
            return where.eq("accessoryGatewayId", deviceId).and().eq("alarmDeviceId", childId);
        }
        return where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelNumber(childId));
    }

    /**
     * The rows of one channel within the time window, newest first. They become the current
     * window.
     */
    public List<UniAlarmMessageInfo> queryMessages(int childType, String deviceId, String childId, String beginTime, String endTime) {
        List<UniAlarmMessageInfo> result = query(childType, deviceId, childId, beginTime, endTime);
        synchronized (window) {
            window.clear();
            window.addAll(result);
        }
        return result;
    }

    /**
     * The newest row of one channel within the time window, or null.
     */
    public UniMessageInfo queryLatestMessage(int childType, String deviceId, String childId, String beginTime, String endTime) {
        List<UniAlarmMessageInfo> result = query(childType, deviceId, childId, beginTime, endTime);
        return result.isEmpty() ? null : result.get(0);
    }

    public Observable<List<UniAlarmMessageInfo>> getChannelObservable(final int childType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        return Observable.fromCallable(new Callable<List<UniAlarmMessageInfo>>() {
            @Override
            public List<UniAlarmMessageInfo> call() {
                return queryMessages(childType, deviceId, childId, beginTime, endTime);
            }
        });
    }

    public UniAlarmMessageInfo getMessage(int childType, long id) {
        try {
            BaseAlarmMessage row = alarmDao(childType).queryForId(id);
            return row == null ? null : toInfo(row);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "getMessage failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Stores new rows; a row already stored keeps its read state.
     */
    public void insertMessages(int childType, List<UniAlarmMessageInfo> messages) {
        if (messages == null) {
            return;
        }
        try {
            Dao<BaseAlarmMessage, Long> dao = alarmDao(childType);
            for (UniAlarmMessageInfo message : messages) {
                BaseAlarmMessage stored = dao.queryForId(message.getId());
                if (stored != null && stored.getChecked() == 1) {
                    message.setReadType(UniMessageInfo.ReadType.Readed);
                }
                dao.createOrUpdate(toRow(childType, message));
            }
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "insert failed: " + e.getMessage());
        }
    }

    public void deleteMessages(int childType, List<UniAlarmMessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (UniAlarmMessageInfo message : messages) {
            ids.add(message.getId());
        }
        try {
            alarmDao(childType).deleteIds(ids);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "delete failed: " + e.getMessage());
        }
        synchronized (window) {
            for (int i = window.size() - 1; i >= 0; i--) {
                if (ids.contains(window.get(i).getId())) {
                    window.remove(i);
                }
            }
        }
    }

    public void deleteMessagesInRange(int childType, String deviceId, String childId, String beginTime, String endTime) {
        try {
            DeleteBuilder<BaseAlarmMessage, Long> builder = alarmDao(childType).deleteBuilder();
            channelWhere(builder.where(), childType, deviceId, childId).and().between("alarmTime", beginTime, endTime);
            builder.delete();
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "delete range failed: " + e.getMessage());
        }
        synchronized (window) {
            window.clear();
        }
    }

    public void updateQueryFlag(int childType, long id, int queryFlag) {
        try {
            BaseAlarmMessage row = alarmDao(childType).queryForId(id);
            if (row == null) {
                return;
            }
            row.setAlarmQueryFlag(queryFlag);
            alarmDao(childType).update(row);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "update flag failed: " + e.getMessage());
        }
    }

    /**
     * The rows of the current window, newest first, or oldest first when newestFirst is false.
     */
    public List<UniAlarmMessageInfo> getWindowMessages(boolean newestFirst) {
        List<UniAlarmMessageInfo> result;
        synchronized (window) {
            result = new ArrayList<>(window);
        }
        if (!newestFirst) {
            Collections.reverse(result);
        }
        return result;
    }

    /**
     * Drops every stored alarm row and the current window.
     */
    public void clear() {
        try {
            alarmDao(UniChannelLatestMessageInfo.ChildType.Channel.ordinal()).deleteBuilder().delete();
            alarmDao(UniChannelLatestMessageInfo.ChildType.Ap.ordinal()).deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "clear failed: " + e.getMessage());
        }
        synchronized (window) {
            window.clear();
        }
    }

    /**
     * Marks rows read, in the store and in the current window, and lowers the unread count of
     * their channel.
     */
    public void markMessagesRead(int childType, List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        String deviceId = null;
        String childId = null;
        int newlyRead = 0;
        for (Long id : ids) {
            try {
                BaseAlarmMessage row = alarmDao(childType).queryForId(id);
                if (row == null || row.getChecked() == 1) {
                    continue;
                }
                row.setChecked(1);
                UniAlarmMessageInfo stored = toInfo(row);
                deviceId = stored.getDeviceId();
                childId = stored.getChildId();
                newlyRead++;
                alarmDao(childType).update(row);
            } catch (SQLException e) {
                LogUtils.log("MessageProvider", "mark read failed: " + e.getMessage());
            }
        }
        synchronized (window) {
            for (UniAlarmMessageInfo message : window) {
                if (ids.contains(message.getId())) {
                    message.setReadType(UniMessageInfo.ReadType.Readed);
                }
            }
        }
        if (newlyRead > 0) {
            ChannelLatestMessage latest = findLatest(deviceId + "$" + childId + "$" + childType);
            if (latest != null) {
                latest.setUnReadCount(Math.max(0, latest.getUnReadCount() - newlyRead));
                saveLatest(latest);
            }
            publishUnreadCount();
        }
    }

    /**
     * An alarm opened from its notification: stored with its channel as read, and made the
     * channel's latest message when it is the newest.
     */
    public void saveOpenedAlarm(UniAlarmMessageInfo alarm) {
        int childType = MessageChildType.getChildType(alarm.getChildType()).ordinal();
        alarm.setReadType(UniMessageInfo.ReadType.Readed);
        List<UniAlarmMessageInfo> messages = new ArrayList<>();
        messages.add(alarm);
        insertMessages(childType, messages);
        String key = alarm.getDeviceId() + "$" + alarm.getChildId() + "$" + childType;
        ChannelLatestMessage latest = findLatest(key);
        if (latest == null) {
            latest = new ChannelLatestMessage();
            latest.setUuid(key);
            latest.setDeviceId(alarm.getDeviceId());
            latest.setChildId(alarm.getChildId());
            latest.setChildType(childType);
            latest.setApType(alarm.getChildType());
            latest.setName(alarm.getName());
        }
        if (latest.getTime() <= alarm.getTime()) {
            latest.setAlarmType(alarm.getAlarmMessageType());
            latest.setTime(alarm.getTime());
            latest.setThumbUrl(alarm.getThumbUrl());
            latest.setHasLinkage(alarm.hasLinkage());
            latest.setRemark(alarm.getRemark());
        }
        saveLatest(latest);
        publishUnreadCount();
    }

    // ---- latest message of each channel ----

    private ChannelLatestMessage findLatest(String key) {
        try {
            return latestDao().queryForId(key);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "latest read failed: " + e.getMessage());
            return null;
        }
    }

    private void saveLatest(ChannelLatestMessage latest) {
        try {
            latestDao().createOrUpdate(latest);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "latest write failed: " + e.getMessage());
        }
    }

    private static UniChannelLatestMessageInfo toLatestInfo(ChannelLatestMessage row) {
        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
        info.setDeviceId(row.getDeviceId());
        info.setChildId(row.getChildId());
        info.setChildType(row.getChildType());
        info.setApType(row.getApType());
        info.setAlarmMessageType(row.getAlarmType());
        info.setName(row.getName());
        info.setTime(row.getTime());
        info.setThumbUrl(row.getThumbUrl());
        info.setUnReadCount(row.getUnReadCount());
        info.setHasLinkage(row.getHasLinkage());
        info.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        return info;
    }

    private static ChannelLatestMessage toLatestRow(UniChannelLatestMessageInfo info, ChannelLatestMessage row) {
        if (row == null) {
            row = new ChannelLatestMessage();
        }
        row.setUuid(info.getUuid());
        row.setDeviceId(info.getDeviceId());
        row.setChildId(info.getChildId());
        row.setChildType(info.getChildType());
        row.setApType(info.getApType());
        row.setAlarmType(info.getAlarmMessageType());
        row.setName(info.getName());
        row.setTime(info.getTime());
        row.setThumbUrl(info.getThumbUrl());
        row.setUnReadCount(info.getUnReadCount());
        row.setHasLinkage(info.isHasLinkage());
        return row;
    }

    /**
     * The latest alarm of each channel, newest first. Muted channels are left out unless
     * includeMuted; enableCache is kept for the callers and reads the same store.
     */
    public List<UniChannelLatestMessageInfo> getLatestMessages(boolean enableCache, boolean includeMuted) {
        if (!enableCache) {
            refreshLatestMessages();
        }
        List<UniChannelLatestMessageInfo> result = new ArrayList<>();
        try {
            QueryBuilder<ChannelLatestMessage, String> builder = latestDao().queryBuilder();
            builder.orderBy("time", false);
            for (ChannelLatestMessage row : builder.query()) {
                if (!includeMuted && row.getMuted() != 0) {
                    continue;
                }
                result.add(toLatestInfo(row));
            }
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "latest list failed: " + e.getMessage());
        }
        return result;
    }

    /**
     * Not from the cache: the latest alarm of every channel of the devices on this phone is asked
     * from the cloud and stored first, as the message tab does; without an answer the stored rows
     * stay.
     */
    private void refreshLatestMessages() {
        List<PicUrlInfo> urlInfos = new ArrayList<>();
        for (UniDeviceInfo device : UnifiedApiProviders.getDeviceCacheProvider().getDeviceList(false, true)) {
            PicUrlInfo info = UnifiedApiProviders.getChannelCacheProvider().getChannelMessageInfo(device.getSnCode(), true);
            if (info != null) {
                urlInfos.add(info);
            }
        }
        if (urlInfos.isEmpty()) {
            return;
        }
        try {
            updateLatestMessages(UnifiedApiProviders.getSaasProvider().getChannelLatestMessages(urlInfos, MessageChildType.DEFAULT_TIMEOUT));
        } catch (BusinessException e) {
            LogUtils.log("MessageProvider", "latest from cloud failed: " + e.errorCode);
        }
    }

    /**
     * Stores the latest alarm of a channel as the cloud reports it; a muted channel stays muted.
     */
    public void updateLatestMessage(UniChannelLatestMessageInfo message) {
        saveLatest(toLatestRow(message, findLatest(message.getUuid())));
    }

    public void updateLatestMessages(List<UniChannelLatestMessageInfo> messages) {
        if (messages == null) {
            return;
        }
        for (UniChannelLatestMessageInfo message : messages) {
            updateLatestMessage(message);
        }
        publishUnreadCount();
    }

    /**
     * Sets the unread count of a channel from its stored rows that are not read yet.
     */
    public void updateUnreadCount(int childType, String deviceId, String childId) {
        String key = deviceId + "$" + childId + "$" + childType;
        ChannelLatestMessage latest = findLatest(key);
        if (latest == null) {
            return;
        }
        try {
            Where<BaseAlarmMessage, Long> where = alarmDao(childType).queryBuilder().where();
            channelWhere(where, childType, deviceId, childId).and().ne("checked", 1);
            latest.setUnReadCount((int) where.countOf());
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "count failed: " + e.getMessage());
        }
        saveLatest(latest);
        publishUnreadCount();
    }

    /**
     * Deletes the stored alarms and the latest entry of one channel. The key is
     * deviceId$childId$childTypeOrdinal.
     */
    public void deleteChannelMessages(String channelKey) {
        String[] parts = channelKey == null ? new String[0] : channelKey.split("\\$");
        if (parts.length < 3) {
            return;
        }
        int childType = Integer.parseInt(parts[2]);
        try {
            DeleteBuilder<BaseAlarmMessage, Long> builder = alarmDao(childType).deleteBuilder();
            channelWhere(builder.where(), childType, parts[0], parts[1]);
            builder.delete();
            latestDao().deleteById(channelKey);
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "delete channel failed: " + e.getMessage());
        }
        publishUnreadCount();
    }

    /**
     * 1 mutes the channel: its latest alarm leaves the message list; 0 shows it again.
     */
    public void setChannelMuted(String channelKey, int isMutedType) {
        ChannelLatestMessage latest = findLatest(channelKey);
        if (latest == null) {
            return;
        }
        latest.setMuted(isMutedType);
        saveLatest(latest);
        publishUnreadCount();
    }

    /**
     * A channel whose alarms were seen: its unread count drops to 0.
     */
    public void markChannelRead(String channelKey) {
        ChannelLatestMessage latest = findLatest(channelKey);
        if (latest == null) {
            return;
        }
        latest.setUnReadCount(0);
        saveLatest(latest);
        publishUnreadCount();
    }

    public void setNotifyEnabled(boolean enable) {
        this.notifyEnabled = enable;
        publishUnreadCount();
    }

    /**
     * Drops every stored alarm and every latest entry.
     */
    public void clearAll() {
        clear();
        try {
            latestDao().deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "clear latest failed: " + e.getMessage());
        }
        publishUnreadCount();
    }

    /**
     * The number of unread alarms over the channels that are not muted; 0 while notifying is off.
     * Each subscriber gets the current value first.
     */
    public Observable<Integer> getUnreadCountObservable() {
        publishUnreadCount();
        return unreadCount.asObservable();
    }

    private void publishUnreadCount() {
        int count = 0;
        if (notifyEnabled) {
            for (UniChannelLatestMessageInfo info : getLatestMessages(true, false)) {
                count += info.getUnReadCount();
            }
        }
        unreadCount.onNext(count);
    }
}
