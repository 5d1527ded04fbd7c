/*
 * Process-wide access to the ApInfo table through a DaoHolder, treating the (parentSn, apSn) pair
 * as each row's key. Single-row writes go through store, which updates the matching row or creates
 * a new one. updateApEnableState and updateApName read a row, change one field and write it back
 * through addApInfo. syncWithDevices rewrites the table from a device list inside one
 * callBatchTasks call. SQL errors are printed and yield null, an empty list or no change.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The accessories (APs) of the gateway devices (table ApInfo), keyed by gateway SN and AP SN.
 */
public class ApInfoManager {
    private static ApInfoManager instance;

    private final DaoHolder<ApInfo, Integer> holder = new DaoHolder<ApInfo, Integer>(ApInfo.class);

    public static synchronized ApInfoManager getInstance() {
        if (instance == null) {
            instance = new ApInfoManager();
        }
        return instance;
    }

    public void clearCache() {
        holder.clear();
    }

    public ApInfo getApInfo(String parentSn, String apSn) {
        try {
            // queryForFirst returns null when no row matches, and only the first row when several
            // share the pair.
            return holder.get().queryBuilder().where().eq("parentSn", parentSn).and().eq("apSn", apSn).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean containsAp(String parentSn, String apSn) {
        // An SQL error also reads as false here, because getApInfo then returns null.
        return getApInfo(parentSn, apSn) != null;
    }

    public List<ApInfo> getApInfoList(String parentSn) {
        try {
            return holder.get().queryForEq("parentSn", parentSn);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ApInfo>();
        }
    }

    /**
     * Stores the AP, replacing the stored one with the same gateway and AP SN.
     */
    public void addApInfo(ApInfo apInfo) {
        try {
            store(holder.get(), apInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void store(Dao<ApInfo, Integer> dao, ApInfo apInfo) throws SQLException {
        // The lookup uses the SN pair, not apInfo's own id. An object built from fresh data, with
        // id 0, therefore replaces the stored row instead of adding a second one.
        ApInfo stored = dao.queryBuilder().where().eq("parentSn", apInfo.getParentSn()).and().eq("apSn", apInfo.getApSn()).queryForFirst();
        if (stored != null) {
            // update matches rows by id, so copying the stored id makes it overwrite that row.
            apInfo.setId(stored.getId());
            dao.update(apInfo);
        } else {
            dao.create(apInfo);
        }
    }

    public void deleteApInfo(String parentSn, String apSn) {
        try {
            DeleteBuilder<ApInfo, Integer> builder = holder.get().deleteBuilder();
            builder.where().eq("parentSn", parentSn).and().eq("apSn", apSn);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteApInfoList(String parentSn) {
        try {
            DeleteBuilder<ApInfo, Integer> builder = holder.get().deleteBuilder();
            builder.where().eq("parentSn", parentSn);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateApEnableState(String parentSn, String apSn, String enable) {
        ApInfo apInfo = getApInfo(parentSn, apSn);
        if (apInfo != null) {
            apInfo.setApEnable(enable);
            // Goes through store, which finds the same row again by its SN pair and updates it.
            addApInfo(apInfo);
        }
    }

    public void updateApName(String parentSn, String apSn, String name) {
        ApInfo apInfo = getApInfo(parentSn, apSn);
        if (apInfo != null) {
            apInfo.setApName(name);
            addApInfo(apInfo);
        }
    }

    /**
     * Makes the stored APs match a fresh device list: APs of gateways no longer listed are
     * removed, and a listed device that came with an AP list has its APs replaced by that list.
     */
    public void syncWithDevices(final List<Device> devices) {
        try {
            final Dao<ApInfo, Integer> dao = holder.get();
            // callBatchTasks runs the whole callable as one batch. Any exception thrown inside it
            // reaches the catch below and is only printed.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Set<String> listed = new HashSet<String>();
                    for (Device device : devices) {
                        listed.add(device.getSN());
                    }
                    // For example, if APs are stored under gateways A and B and the list holds A
                    // and C, B's APs are deleted. A's APs stay unless A carries its own AP list.
                    for (ApInfo stored : dao.queryForAll()) {
                        if (!listed.contains(stored.getParentSn())) {
                            dao.delete(stored);
                        }
                    }
                    for (Device device : devices) {
                        // A null AP list leaves the gateway's stored APs as they are; an empty
                        // list deletes them all.
                        if (device.getApList() != null) {
                            DeleteBuilder<ApInfo, Integer> builder = dao.deleteBuilder();
                            builder.where().eq("parentSn", device.getSN());
                            builder.delete();
                            for (ApInfo apInfo : device.getApList()) {
                                // Uses create rather than store, because the delete just above has
                                // already removed this gateway's rows.
                                dao.create(apInfo);
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
