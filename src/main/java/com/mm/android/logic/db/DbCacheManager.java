/*
 * Reads and writes SharedAccount rows of the current account's database through a DaoHolder. Every
 * operation catches its error, prints it and carries on. A failure therefore shows up only as no
 * change, or as an empty list from getSharedAccounts. Rows are matched by plain column equality on
 * deviceSN or toAccount.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The accounts each device is shared to (table SharedAccount), as last read from the cloud.
 */
public class DbCacheManager {
    /**
     * Created lazily under the class lock that the synchronized getInstance holds.
     */
    private static DbCacheManager instance;

    private final DaoHolder<SharedAccount, Integer> holder = new DaoHolder<SharedAccount, Integer>(SharedAccount.class);

    public static synchronized DbCacheManager getInstance() {
        if (instance == null) {
            instance = new DbCacheManager();
        }
        return instance;
    }

    /**
     * Drops only the cached DAO and leaves the rows alone. The next call looks the DAO up again
     * from the current database helper.
     */
    public void clearCache() {
        holder.clear();
    }

    public void addSharedAccount(SharedAccount account) {
        try {
            holder.get().create(account);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs all the creates inside one callBatchTasks call. create always adds a new row, so
     * inserting the same list twice leaves duplicate rows. A null list throws inside the try block
     * and is only printed.
     */
    public void insertAll(final List<SharedAccount> accounts) {
        try {
            final Dao<SharedAccount, Integer> dao = holder.get();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SharedAccount account : accounts) {
                        dao.create(account);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<SharedAccount> getSharedAccounts(String deviceSN) {
        try {
            // Returns the rows whose deviceSN equals the argument. On an SQL error it returns a
            // new empty list, never null.
            return holder.get().queryForEq("deviceSN", deviceSN);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<SharedAccount>();
        }
    }

    public void deleteSharedAccountsBySN(String deviceSN) {
        try {
            DeleteBuilder<SharedAccount, Integer> builder = holder.get().deleteBuilder();
            builder.where().eq("deviceSN", deviceSN);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row of this account.
     */
    public void deleteSharedAccount(String toAccount) {
        try {
            DeleteBuilder<SharedAccount, Integer> builder = holder.get().deleteBuilder();
            // Matches the toAccount column alone, so the rows of that account are removed across
            // all devices.
            builder.where().eq("toAccount", toAccount);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
