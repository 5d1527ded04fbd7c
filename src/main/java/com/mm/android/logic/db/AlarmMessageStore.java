/*
 * Shared ORMLite access for alarm-message tables whose rows extend BaseAlarmMessage and are keyed
 * by a Long message id. Each method gets the Dao from a DaoHolder. On SQLException it prints the
 * stack trace and returns false, null, 0 or an empty list instead of throwing. Subclasses supply
 * their own column names to queryNewestFirst and deleteWhere, and trim caps how many rows the
 * table keeps.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the two alarm-message tables share: rows keyed by the cloud's message id, the newest kept.
 */
abstract class AlarmMessageStore<T extends BaseAlarmMessage> {
    /**
     * trim keeps this many of the newest rows.
     */
    private static final int KEEP = 1000;

    /**
     * Package-private so subclasses in this package use the same holder. clearCache calls its
     * clear().
     */
    final DaoHolder<T, Long> holder;

    AlarmMessageStore(Class<T> type) {
        holder = new DaoHolder<T, Long>(type);
    }

    public void clearCache() {
        holder.clear();
    }

    public boolean exists(T message) {
        try {
            // A message with a null id returns false without querying the database.
            return message.getAlarmMessageId() != null && holder.get().idExists(message.getAlarmMessageId());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public T getMessage(Long id) {
        try {
            return holder.get().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insert(T message) {
        try {
            // If a row with the same id already exists, createIfNotExists leaves that row
            // unchanged, so re-inserting a message never overwrites it.
            holder.get().createIfNotExists(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T message) {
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
            // Uses the same order as queryNewestFirst: alarmTime descending, with ties broken by
            // descending id. Skipping the first KEEP rows leaves exactly the rows to delete;
            // SQLite accepts an offset only together with a limit, so the limit is set to
            // Long.MAX_VALUE. For example, with 1200 rows the 200 oldest are deleted; with 1000
            // rows or fewer the list is empty and nothing is deleted.
            List<T> old = holder.get().queryBuilder().orderBy("alarmTime", false).orderBy("alarmMessageId", false)
                    .offset((long) KEEP).limit(Long.MAX_VALUE).query();
            if (!old.isEmpty()) {
                holder.get().delete(old);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The rows where the column equals the value (and, with a second pair, that one too), newest
     * first; with a numeric messageId only those older than it.
     */
    List<T> queryNewestFirst(String messageId, String column, String value, String column2, String value2) {
        try {
            QueryBuilder<T, Long> builder = holder.get().queryBuilder();
            Where<T, Long> where = builder.where().eq(column, value);
            // The second condition is optional: when column2 is null, value2 is ignored.
            if (column2 != null) {
                where.and().eq(column2, value2);
            }
            // Used for paging. With messageId "512", only rows with an id below 512 are returned.
            // A null, non-numeric, zero or negative messageId applies no id filter.
            Long before = parseId(messageId);
            if (before != null) {
                where.and().lt("alarmMessageId", before);
            }
            return builder.orderBy("alarmTime", false).orderBy("alarmMessageId", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    void deleteWhere(String column, String value, String column2, String value2) {
        try {
            DeleteBuilder<T, Long> builder = holder.get().deleteBuilder();
            Where<T, Long> where = builder.where().eq(column, value);
            if (column2 != null) {
                where.and().eq(column2, value2);
            }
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
