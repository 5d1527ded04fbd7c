package com.mm.android.logic.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored ApAlarmMessage rows (table ApAlarmMessage), keyed by the cloud's message id.
 */
public class ApAlarmMessageDao {
    /**
     * trim keeps this many of the newest rows.
     */
    private static final int KEEP = 1000;
    private static ApAlarmMessageDao instance;

    private final DaoHolder<ApAlarmMessage, Long> holder = new DaoHolder<ApAlarmMessage, Long>(ApAlarmMessage.class);

    public static synchronized ApAlarmMessageDao getInstance() {
        if (instance == null) {
            instance = new ApAlarmMessageDao();
        }
        return instance;
    }

    public void clearCache() {
        holder.clear();
    }

    public boolean exists(ApAlarmMessage message) {
        try {
            return message.getAlarmMessageId() != null && holder.get().idExists(message.getAlarmMessageId());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public ApAlarmMessage getMessage(Long id) {
        try {
            return holder.get().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insert(ApAlarmMessage message) {
        try {
            holder.get().createIfNotExists(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ApAlarmMessage message) {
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
            List<ApAlarmMessage> old = holder.get().queryBuilder().orderBy("alarmTime", false).orderBy("alarmMessageId", false)
                    .offset((long) KEEP).limit(Long.MAX_VALUE).query();
            if (!old.isEmpty()) {
                holder.get().delete(old);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The AP's messages, newest first; with a numeric messageId only those older than it.
     */
    public List<ApAlarmMessage> queryMessages(String gatewayId, String apSn, String messageId) {
        try {
            QueryBuilder<ApAlarmMessage, Long> builder = holder.get().queryBuilder();
            Where<ApAlarmMessage, Long> where = builder.where().eq("accessoryGatewayId", gatewayId).and().eq("alarmDeviceId", apSn);
            Long before = parseId(messageId);
            if (before != null) {
                where.and().lt("alarmMessageId", before);
            }
            return builder.orderBy("alarmTime", false).orderBy("alarmMessageId", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ApAlarmMessage>();
        }
    }

    public void deleteMessages(String gatewayId, String apSn) {
        try {
            DeleteBuilder<ApAlarmMessage, Long> builder = holder.get().deleteBuilder();
            builder.where().eq("accessoryGatewayId", gatewayId).and().eq("alarmDeviceId", apSn);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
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
