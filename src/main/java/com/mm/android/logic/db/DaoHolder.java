package com.mm.android.logic.db;

import com.j256.ormlite.dao.Dao;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.sql.SQLException;

/**
 * Keeps the DAO of one table of the current account's database. The DAO is fetched again when the
 * account's database changed or after clear.
 */
class DaoHolder<T, ID> {
    private final Class<T> type;
    private DatabaseHelper helper;
    private Dao<T, ID> dao;

    DaoHolder(Class<T> type) {
        this.type = type;
    }

    synchronized Dao<T, ID> get() throws SQLException {
        DatabaseHelper current = DatabaseHelper.getInstance(UnifiedApiProviders.getAppProvider().getContext());
        if (dao == null || helper != current) {
            helper = current;
            dao = current.getDao(type);
        }
        return dao;
    }

    synchronized void clear() {
        dao = null;
        helper = null;
    }
}
