package com.mm.android.logic.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored GeneralAlarmMessage rows (table GeneralAlarmMessage), keyed by the cloud's message id.
 */
public class ConfigDao {
    /**
     * trim keeps this many of the newest rows.
     */
    private static final int KEEP = 1000;
    private static ConfigDao instance;

    private final DaoHolder<GeneralAlarmMessage, Long> holder = new DaoHolder<GeneralAlarmMessage, Long>(GeneralAlarmMessage.class);

    public static synchronized ConfigDao getInstance() {
        if (instance == null) {
            instance = new ConfigDao();
        }
        return instance;
    }

    public void clearCache() {
        holder.clear();
    }

    public boolean exists(GeneralAlarmMessage message) {
        try {
            return message.getAlarmMessageId() != null && holder.get().idExists(message.getAlarmMessageId());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public GeneralAlarmMessage getMessage(Long id) {
        try {
            return holder.get().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insert(GeneralAlarmMessage message) {
        try {
            holder.get().createIfNotExists(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(GeneralAlarmMessage message) {
        try {
            holder.get().update(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        try {
            return holder.get().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void deleteMessages(List<Long> ids) {
        try {
            holder.get().deleteIds(ids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all but the newest rows (by alarm time).
     */
    public void trim() {
        try {
            List<GeneralAlarmMessage> old = holder.get().queryBuilder().orderBy("alarmTime", false).orderBy("alarmMessageId", false)
                    .offset((long) KEEP).limit(Long.MAX_VALUE).query();
            if (!old.isEmpty()) {
                holder.get().delete(old);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device's messages, newest first; with a numeric messageId only those older than it.
     */
    public List<GeneralAlarmMessage> queryMessages(String deviceId, String messageId) {
        try {
            QueryBuilder<GeneralAlarmMessage, Long> builder = holder.get().queryBuilder();
            Where<GeneralAlarmMessage, Long> where = builder.where().eq("alarmDeviceId", deviceId);
            Long before = parseId(messageId);
            if (before != null) {
                where.and().lt("alarmMessageId", before);
            }
            return builder.orderBy("alarmTime", false).orderBy("alarmMessageId", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<GeneralAlarmMessage>();
        }
    }

    public void deleteByDeviceSn(String deviceId) {
        try {
            DeleteBuilder<GeneralAlarmMessage, Long> builder = holder.get().deleteBuilder();
            builder.where().eq("alarmDeviceId", deviceId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAlarmThumb(Long id, String url) {
        GeneralAlarmMessage message = getMessage(id);
        if (message != null) {
            message.setAlarmThumb(url);
            update(message);
        }
    }

    private static Long parseId(String messageId) {
        try {
            long id = Long.parseLong(messageId);
            return id > 0 ? id : null;
        } catch (Exception e) {
            return null;
        }
    }
}
