package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The AppInfo table the database holds since schema version 10.
 */
@DatabaseTable(tableName = "AppInfo")
public class AppInfo {
    @DatabaseField(generatedId = true)
    private int id;
}
