/*
 * Reads and writes channel rows through the ORMLite Dao that DatabaseHelper hands out for the
 * given Context. Writes go through store, which looks up the row with the same deviceSN and num
 * and then updates that row or creates a new one. As a result saveChannel, replaceChannel,
 * updateChannel, insertChannel, renameChannel and saveChannelAlarmTypes all insert or update.
 * Lookups and deletes filter on the same two columns. The public methods print SQL errors and give
 * back an empty list, null, 0 or false rather than throwing.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The channels table of the current account's database. A channel is identified by its device SN
 * and its number; rows written without an id take the id of the stored row with the same pair.
 */
public class ChannelStore {
    private final Context context;

    public ChannelStore(Context context) {
        this.context = context;
    }

    /**
     * Fetched again on every call rather than kept, so each public method asks DatabaseHelper for
     * its current instance.
     */
    private Dao<Channel, Integer> dao() throws SQLException {
        return DatabaseHelper.getInstance(context).getDao(Channel.class);
    }

    /**
     * Overwrites the caller's id with the stored row's id, so the update replaces that row. For
     * example, a channel for SN X, num 2, that matches stored id 7 is written as row 7. With no
     * match the channel is created as a new row.
     */
    private void store(Dao<Channel, Integer> dao, Channel channel) throws SQLException {
        Channel stored = dao.queryBuilder().where().eq("deviceSN", channel.getDeviceSN()).and().eq("num", channel.getNum()).queryForFirst();
        if (stored != null) {
            channel.setId(stored.getId());
            dao.update(channel);
        } else {
            dao.create(channel);
        }
    }

    public boolean saveChannels(final List<Channel> list) {
        try {
            final Dao<Channel, Integer> dao = dao();
            // The loop runs as one ORMLite batch. The first exception ends it, the rest of the
            // list is skipped and the method returns false.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Channel channel : list) {
                        store(dao, channel);
                    }
                    return null;
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveChannel(Channel channel) {
        try {
            store(dao(), channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveChannel, and so is updateChannel.
     */
    public void replaceChannel(Channel channel) {
        saveChannel(channel);
    }

    public void updateChannel(Channel channel) {
        saveChannel(channel);
    }

    public void addChannelRecord(Channel channel) {
        try {
            // There is no lookup first, so if a row with the same deviceSN and num already exists,
            // a second row is added beside it.
            dao().create(channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            // With no where clause, this removes the channels of every device.
            dao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeChannel(String sn, int num) {
        try {
            DeleteBuilder<Channel, Integer> builder = dao().deleteBuilder();
            builder.where().eq("deviceSN", sn).and().eq("num", num);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteDeviceChannels(String sn) {
        try {
            DeleteBuilder<Channel, Integer> builder = dao().deleteBuilder();
            builder.where().eq("deviceSN", sn);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the channels numbered count and above.
     */
    public void removeExtraChannels(String sn, int count) {
        try {
            DeleteBuilder<Channel, Integer> builder = dao().deleteBuilder();
            // For example, count 4 deletes nums 4, 5 and up and keeps nums 0 to 3.
            builder.where().eq("deviceSN", sn).and().ge("num", count);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Channel> getChannels(String sn) {
        try {
            // Sorted by num in ascending order; an error gives an empty list, not null.
            return dao().queryBuilder().orderBy("num", true).where().eq("deviceSN", sn).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Channel>();
        }
    }

    public List<String> getChannelNames(String sn) {
        List<String> names = new ArrayList<String>();
        // Names follow num order; a null name is added as null.
        for (Channel channel : getChannels(sn)) {
            names.add(channel.getName());
        }
        return names;
    }

    public Channel getChannel(int id) {
        try {
            return dao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Channel findChannel(String sn, int num) {
        try {
            return dao().queryBuilder().where().eq("deviceSN", sn).and().eq("num", num).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getChannelCount(String sn) {
        try {
            // countOf returns a long; the cast assumes the count fits in an int.
            return (int) dao().queryBuilder().where().eq("deviceSN", sn).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The name of channel num, or "" when there is no such channel.
     */
    public String getChannelText(String sn, int num) {
        Channel channel = findChannel(sn, num);
        // For example, a channel 3 that is missing or unnamed gives "", and one named "Door" gives
        // "Door".
        return channel == null || channel.getName() == null ? "" : channel.getName();
    }

    public void insertChannel(String name, String sn, int num) {
        // This is a fresh Channel without an id, so store takes the stored id for the pair and
        // this object replaces the whole row. Any fields beyond SN, num and name are whatever a
        // new Channel holds.
        Channel channel = new Channel();
        channel.setDeviceSN(sn);
        channel.setNum(num);
        channel.setName(name);
        saveChannel(channel);
    }

    /**
     * Renames channel num of the device; nothing happens when it is not stored.
     */
    public void renameChannel(String name, String sn, int num) {
        Channel channel = findChannel(sn, num);
        if (channel != null) {
            channel.setName(name);
            saveChannel(channel);
        }
    }

    /**
     * Stores the alarm types of channel num of the device.
     */
    public void saveChannelAlarmTypes(String sn, int num, List<String> alarmTypes) {
        // The row is read first so its other fields survive the write; if the channel is missing,
        // nothing is saved.
        Channel channel = findChannel(sn, num);
        if (channel != null) {
            channel.setAlarmTypes(alarmTypes);
            saveChannel(channel);
        }
    }
}
