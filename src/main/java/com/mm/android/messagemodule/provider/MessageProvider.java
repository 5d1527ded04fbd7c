package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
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

    private final Gson gson = new Gson();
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
    private Dao<Object, Long> alarmDao(int childType) throws SQLException {
        Class<?> cls = isAp(childType) ? ApAlarmMessage.class : ChannelAlarmMessage.class;
        return (Dao<Object, Long>) DatabaseHelper.getInstance(context()).getDao(cls);
    }

    private Dao<ChannelLatestMessage, String> latestDao() throws SQLException {
        return DatabaseHelper.getInstance(context()).getDao(ChannelLatestMessage.class);
    }

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        return DateUtils.parseDate(time, TIME_FORMAT).getTime();
    }

    // ---- alarm rows ----

    private Object toRow(int childType, UniAlarmMessageInfo info) {
        String pictures = gson.toJson(info.getPicurlArray());
        if (isAp(childType)) {
            ApAlarmMessage row = new ApAlarmMessage();
            row.setAlarmMessageId(info.getId());
            row.setAccessoryGatewayId(info.getDeviceId());
            row.setAlarmDeviceId(info.getDeviceId());
            row.setAlarmChannelId(info.getChildId());
            row.setAlarmTypeStr(info.getAlarmMessageType());
            row.setAlarmTime(info.getTime());
            row.setAlarmTimeStr(DateUtils.formatTime(info.getTime(), TIME_FORMAT));
            row.setAlarmThumb(info.getThumbUrl());
            row.setAlarmDeviceName(info.getName());
            row.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
            row.setAlarmQueryFlag(info.getQueryFlag());
            row.setRemark(info.getRemark());
            row.setHasLinkage(info.hasLinkage());
            row.setPictures(pictures);
            return row;
        }
        ChannelAlarmMessage row = new ChannelAlarmMessage();
        row.setAlarmMessageId(info.getId());
        row.setAlarmDeviceId(info.getDeviceId());
        row.setAlarmChannelId(info.getChildId());
        row.setAlarmTypeStr(info.getAlarmMessageType());
        row.setAlarmTime(info.getTime());
        row.setAlarmTimeStr(DateUtils.formatTime(info.getTime(), TIME_FORMAT));
        row.setAlarmThumb(info.getThumbUrl());
        row.setAlarmDeviceName(info.getName());
        row.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        row.setAlarmQueryFlag(info.getQueryFlag());
        row.setRemark(info.getRemark());
        row.setHasLinkage(info.hasLinkage());
        row.setPictures(pictures);
        return row;
    }

    private UniAlarmMessageInfo toInfo(Object object) {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        String pictures;
        if (object instanceof ApAlarmMessage) {
            ApAlarmMessage row = (ApAlarmMessage) object;
            info.setId(row.getAlarmMessageId());
            info.setDeviceId(row.getAlarmDeviceId());
            info.setChildId(row.getAlarmChannelId());
            info.setAlarmMessageType(row.getAlarmTypeStr());
            info.setTime(row.getAlarmTime());
            info.setTimeStr(row.getAlarmTimeStr());
            info.setThumbUrl(row.getAlarmThumb());
            info.setName(row.getAlarmDeviceName());
            info.setReadType(row.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
            info.setQueryFlag(row.getAlarmQueryFlag());
            info.setRemark(row.getRemark());
            info.setHasLinkage(row.getHasLinkage());
            pictures = row.getPictures();
        } else {
            ChannelAlarmMessage row = (ChannelAlarmMessage) object;
            info.setId(row.getAlarmMessageId());
            info.setDeviceId(row.getAlarmDeviceId());
            info.setChildId(row.getAlarmChannelId());
            info.setAlarmMessageType(row.getAlarmTypeStr());
            info.setTime(row.getAlarmTime());
            info.setTimeStr(row.getAlarmTimeStr());
            info.setThumbUrl(row.getAlarmThumb());
            info.setName(row.getAlarmDeviceName());
            info.setReadType(row.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
            info.setQueryFlag(row.getAlarmQueryFlag());
            info.setRemark(row.getRemark());
            info.setHasLinkage(row.getHasLinkage());
            pictures = row.getPictures();
        }
        if (!TextUtils.isEmpty(pictures)) {
            List<String> urls = gson.fromJson(pictures, new TypeToken<List<String>>() {}.getType());
            if (urls != null) {
                info.setPicurlArray(urls);
            }
        }
        info.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        return info;
    }

    private List<UniAlarmMessageInfo> query(int childType, String deviceId, String childId, String beginTime, String endTime) {
        List<UniAlarmMessageInfo> result = new ArrayList<>();
        try {
            QueryBuilder<Object, Long> builder = alarmDao(childType).queryBuilder();
            builder.where().eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", childId)
                    .and().between("alarmTime", toMillis(beginTime), toMillis(endTime));
            builder.orderBy("alarmTime", false).orderBy("alarmMessageId", false);
            for (Object row : builder.query()) {
                result.add(toInfo(row));
            }
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "query failed: " + e.getMessage());
        }
        return result;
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
            Object row = alarmDao(childType).queryForId(id);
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
            Dao<Object, Long> dao = alarmDao(childType);
            for (UniAlarmMessageInfo message : messages) {
                UniAlarmMessageInfo stored = getMessage(childType, message.getId());
                if (stored != null && stored.getReadType() == UniMessageInfo.ReadType.Readed) {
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
            DeleteBuilder<Object, Long> builder = alarmDao(childType).deleteBuilder();
            builder.where().eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", childId)
                    .and().between("alarmTime", toMillis(beginTime), toMillis(endTime));
            builder.delete();
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "delete range failed: " + e.getMessage());
        }
        synchronized (window) {
            window.clear();
        }
    }

    public void updateQueryFlag(int childType, long id, int queryFlag) {
        UniAlarmMessageInfo stored = getMessage(childType, id);
        if (stored == null) {
            return;
        }
        stored.setQueryFlag(queryFlag);
        try {
            alarmDao(childType).update(toRow(childType, stored));
        } catch (SQLException e) {
            LogUtils.log("MessageProvider", "update flag failed: " + e.getMessage());
        }
    }

    /**
     * The rows of the current window, newest first, or oldest first when newestFirst is false.
     */
    public List<UniAlarmMessageInfo> getAllMessages(boolean newestFirst) {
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
            UniAlarmMessageInfo stored = getMessage(childType, id);
            if (stored == null || stored.getReadType() == UniMessageInfo.ReadType.Readed) {
                continue;
            }
            stored.setReadType(UniMessageInfo.ReadType.Readed);
            deviceId = stored.getDeviceId();
            childId = stored.getChildId();
            newlyRead++;
            try {
                alarmDao(childType).update(toRow(childType, stored));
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
    public void updateChildLatest(int childType, String deviceId, String childId) {
        String key = deviceId + "$" + childId + "$" + childType;
        ChannelLatestMessage latest = findLatest(key);
        if (latest == null) {
            return;
        }
        try {
            Where<Object, Long> where = alarmDao(childType).queryBuilder().where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", childId).and().ne("checked", 1);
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
            DeleteBuilder<Object, Long> builder = alarmDao(childType).deleteBuilder();
            builder.where().eq("alarmDeviceId", parts[0]).and().eq("alarmChannelId", parts[1]);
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
    public void handleMessageKey(String channelKey) {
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
