/*
 * Gives the rest of the app one shared object for reading and writing Device rows of the current
 * account's database. The DAO comes from a DaoHolder, which looks it up again when the database
 * helper changes or after clearCache. Every save of a Device object goes through store, so adding
 * and updating are the same operation. Setters such as setChannelCount read the row, change one
 * field and write the whole row back. Caught SQL errors are printed and turned into null, false or
 * an empty list.
 */
package com.mm.android.logic.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Process-wide access to the devices table of the current account's database. Devices are looked
 * up by SN; a device written without an id takes the id of the stored row with the same SN.
 */
public class DeviceManager {
    /**
     * volatile makes the double-checked lazy creation in getInstance hand other threads a fully
     * built object.
     */
    private static volatile DeviceManager instance;

    private final DaoHolder<Device, Integer> holder = new DaoHolder<Device, Integer>(Device.class);

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    private Dao<Device, Integer> dao() throws SQLException {
        return holder.get();
    }

    public void clearCache() {
        holder.clear();
    }

    /**
     * A null SN returns null without querying. queryForFirst gives null when nothing matches, and
     * since SN is unique at most one row can match.
     */
    public Device getDeviceBySN(String sn) {
        if (sn == null) {
            return null;
        }
        try {
            return dao().queryBuilder().where().eq("SN", sn).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean containsDevice(String sn) {
        return getDeviceBySN(sn) != null;
    }

    public List<Device> getDevices() {
        try {
            return dao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Device>();
        }
    }

    /**
     * The stored devices of one device type (AppConstant.DEVICE_TYPE_*).
     */
    public List<Device> getDevices(int deviceType) {
        try {
            return dao().queryForEq("devType", deviceType);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Device>();
        }
    }

    /**
     * The lookup and the write are two statements. Example: the stored row has id 7 and SN "A"; an
     * incoming Device with SN "A" gets id 7 and overwrites every column of row 7, including fields
     * the caller left at their defaults.
     */
    private void store(Dao<Device, Integer> dao, Device device) throws SQLException {
        Device stored = dao.queryBuilder().where().eq("SN", device.getSN()).queryForFirst();
        if (stored != null) {
            device.setId(stored.getId());
            dao.update(device);
        } else {
            dao.create(device);
        }
    }

    /**
     * Behaves exactly as updateDevice.
     */
    public void addDevice(Device device) {
        updateDevice(device);
    }

    public void updateDevice(Device device) {
        try {
            store(dao(), device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addDevices(final List<Device> devices) {
        try {
            final Dao<Device, Integer> dao = dao();
            // All saves run inside one callBatchTasks call. Any exception, including one from a
            // null list, is caught and only printed.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Device device : devices) {
                        store(dao, device);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a row was deleted.
     */
    public boolean delDeviceBySN(String sn) {
        try {
            DeleteBuilder<Device, Integer> builder = dao().deleteBuilder();
            builder.where().eq("SN", sn);
            // delete() returns the number of rows removed; with SN unique this is 0 or 1.
            return builder.delete() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteAll() {
        try {
            // A delete builder with no where clause removes every row of the table.
            dao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens when no device has this SN. Otherwise the whole row is saved through
     * updateDevice, and the password and device data setters below follow the same
     * read-change-save steps.
     */
    public void setChannelCount(String sn, int count) {
        Device device = getDeviceBySN(sn);
        if (device != null) {
            device.setChannelCount(count);
            updateDevice(device);
        }
    }

    /**
     * The device's own login password as stored (encrypted).
     */
    public void updatePassword(String encryptedPassword, String sn) {
        Device device = getDeviceBySN(sn);
        if (device != null) {
            device.setPassWord(encryptedPassword);
            updateDevice(device);
        }
    }

    /**
     * The encrypted record password of the device, or null when the device is not stored.
     */
    public String getPassword(String sn) {
        Device device = getDeviceBySN(sn);
        return device == null ? null : device.getDeviceEncryptPwd();
    }

    /**
     * Stores the encrypted record password and the encrypt mode of the device.
     */
    public void setPassword(String encryptedPassword, int encryptMode, String sn) {
        Device device = getDeviceBySN(sn);
        if (device != null) {
            device.setDeviceEncryptPwd(encryptedPassword);
            device.setEncryptMode(encryptMode);
            updateDevice(device);
        }
    }

    /**
     * Writes the encrypted record password onto every stored channel of the device.
     */
    public void updateChannelPassword(String encryptedPassword, int encryptMode, String sn) {
        // Only the channel rows change here; the Device row is left as it is.
        List<Channel> channels = ChannelManager.getInstance().getChannels(sn);
        for (Channel channel : channels) {
            channel.setCryptKey(encryptedPassword);
        }
        ChannelManager.getInstance().saveChannels(channels);
    }

    public void saveDeviceData(String data, String sn) {
        Device device = getDeviceBySN(sn);
        if (device != null) {
            device.setDeviceData(data);
            updateDevice(device);
        }
    }

    /**
     * Copies the rows of the table of the first schema (Devices) into Devices2, column by column
     * where the names agree, then drops the old table.
     */
    public void migrateLegacyData() {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(UnifiedApiProviders.getAppProvider().getContext()).getWritableDatabase();
            // Looks for a table named Devices in sqlite_master. It is absent after an earlier run,
            // because that run dropped it, so repeat calls return here without changes.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"Devices"});
            boolean exists = cursor.moveToFirst();
            cursor.close();
            if (!exists) {
                return;
            }
            // Builds a quoted, comma-separated list of the columns that both tables have, leaving
            // out id so Devices2 assigns fresh ids. Example: Devices(id, SN, deviceName, x) and
            // Devices2(id, SN, deviceName, ...) give "SN","deviceName".
            Set<String> newColumns = columns(db, "Devices2");
            StringBuilder common = new StringBuilder();
            for (String column : columns(db, "Devices")) {
                if (!"id".equals(column) && newColumns.contains(column)) {
                    if (common.length() != 0) {
                        common.append(',');
                    }
                    common.append('"').append(column).append('"');
                }
            }
            if (common.length() != 0) {
                // INSERT OR IGNORE skips any row that would break a constraint, such as an SN
                // already present in Devices2, so the rows already in Devices2 are kept.
                db.execSQL("INSERT OR IGNORE INTO Devices2 (" + common + ") SELECT " + common + " FROM Devices");
            }
            // Runs whether or not any column was copied. An exception thrown before this line
            // leaves the old table in place for the next call.
            db.execSQL("DROP TABLE Devices");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new LinkedHashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
