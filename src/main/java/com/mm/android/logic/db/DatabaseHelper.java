/*
 * Opens the app's ORMLite SQLite database, one file named after the current account's user id, and
 * creates or migrates its tables. getInstance hands out a shared helper and replaces it when the
 * account changes. Construction opens the database for writing, which makes SQLite call onCreate
 * for a new file or onUpgrade when the stored version is below the version field. onUpgrade first
 * creates missing core tables, then runs the upgradeToV steps in ascending order. Each step acts
 * only when the old version is below its own number, adding columns with raw ALTER TABLE
 * statements, and some steps also clear or rewrite data through DeviceManager and ChannelManager.
 */
package com.mm.android.logic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.logic.prefs.AppPrefs;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Matches the highest upgradeToV step. A schema change needs both a higher value here and a
     * new step called from onUpgrade.
     */
    private static int version = 11;
    private static DatabaseHelper _instance;

    /**
     * Holds the user id used as the database name, compared in getInstance to detect an account
     * switch.
     */
    private String dbName;
    Context context;

    private DatabaseHelper(Context context, String str) {
        super(context, str, null, version);
        this.dbName = str;
        this.context = context;
        // Opening here makes onCreate or onUpgrade run inside the constructor, so while
        // getInstance holds its lock.
        getWritableDatabase();
    }

    // One database per account; a different user id opens a new helper
    public static synchronized DatabaseHelper getInstance(Context context) {
        DatabaseHelper databaseHelper;
        synchronized (DatabaseHelper.class) {
            // The helper keeps the application context rather than the caller's context.
            Context applicationContext = context.getApplicationContext();
            String userId = String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId());
            try {
                if (_instance == null) {
                    // The method already holds the class lock, so these inner blocks re-enter the
                    // same monitor.
                    synchronized (DatabaseHelper.class) {
                        if (_instance == null) {
                            _instance = new DatabaseHelper(applicationContext, userId);
                        }
                    }
                } else if (!userId.equals(_instance.dbName)) {
                    _instance.close();
                    _instance = new DatabaseHelper(applicationContext, userId);
                }
            } catch (Exception e) {
                // Any failure still yields a fresh helper for the current user. If this
                // constructor throws too, the exception leaves getInstance.
                _instance = new DatabaseHelper(applicationContext, userId);
                e.printStackTrace();
            }
            databaseHelper = _instance;
        }
        return databaseHelper;
    }

    private void upgradeToV1(int i) {
        // Runs only when upgrading from version 0.
        if (i < 1) {
            DeviceManager.getInstance().migrateLegacyData();
        }
    }

    private void upgradeToV10(final ConnectionSource connectionSource, int i) {
        if (i < 10) {
            try {
                // AppInfo and ChannelLatestMessage are created here because onUpgrade's table
                // block does not create them.
                TableUtils.createTableIfNotExists(connectionSource, AppInfo.class);
                AbilityHelper.setLastToken(String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId()), AppPrefs.getToken());
                TableUtils.createTableIfNotExists(connectionSource, ChannelLatestMessage.class);
                final Dao dao = getDao(ApAlarmMessage.class);
                final Dao dao2 = getDao(GeneralAlarmMessage.class);
                final Dao dao3 = getDao(Device.class);
                // The statements run in order inside one callBatchTasks call. The first one that
                // throws ends the callable, so later ALTERs in this step are skipped, and the
                // exception is printed.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Both alarm message tables are emptied before their new columns are
                        // added.
                        dao2.executeRaw("DELETE FROM GeneralAlarmMessage", new String[0]);
                        dao.executeRaw("DELETE FROM ApAlarmMessage", new String[0]);
                        dao.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmQueryFlag INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE ApAlarmMessage ADD remark TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmTimeStr TEXT", new String[0]);
                        dao2.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmQueryFlag INTEGER", new String[0]);
                        dao2.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmTimeStr TEXT", new String[0]);
                        dao3.executeRaw("ALTER TABLE Devices2 ADD alarmLocalCount INTEGER", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV11(final ConnectionSource connectionSource, int i) {
        if (i < 11) {
            try {
                // AlarmPicURL gets its table here, since onUpgrade's table block does not create
                // it.
                TableUtils.createTableIfNotExists(connectionSource, AlarmPicURL.class);
                final Dao dao = getDao(Device.class);
                final Dao dao2 = getDao(Channel.class);
                final Dao dao3 = getDao(ChannelLatestMessage.class);
                final Dao dao4 = getDao(GeneralAlarmMessage.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao2.executeRaw("ALTER TABLE channels ADD electricType TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD electricType TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD electric TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD wifiLinkEnable INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD wifiIntensity INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD wifiSSID TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD devGenaration INTEGER", new String[0]);
                        dao4.executeRaw("ALTER TABLE GeneralAlarmMessage ADD remark TEXT", new String[0]);
                        dao3.executeRaw("ALTER TABLE ChannelMessage ADD remark TEXT", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds cloudFreePwd to the device table for databases older than version 2.
     */
    private void upgradeToV2(int i) {
        if (i < 2) {
            try {
                final Dao dao = getDao(Device.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao.executeRaw("ALTER TABLE Devices2 ADD cloudFreePwd VARCHAR", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Version 3 adds six device columns in one batch.
     */
    private void upgradeToV3(int i) {
        if (i < 3) {
            try {
                final Dao dao = getDao(Device.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao.executeRaw("ALTER TABLE Devices2 ADD devCoverPath TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD devCoverMd5 TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD isOnline TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD devPlatform INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD devCoverMode INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD isCoverNeedDown INTEGER", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV4(int i) {
        if (i < 4) {
            try {
                // Every device and channel row is removed before devType is added with default 0.
                DeviceManager.getInstance().deleteAll();
                ChannelManager.getInstance().clearAll();
                final Dao dao = getDao(Device.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao.executeRaw("ALTER TABLE Devices2 ADD devType INTEGER default 0", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV5(int i) {
        if (i < 5) {
            try {
                // Adds the alarmTypes and cloud_state channel columns that refreshChannels copies
                // between records.
                final Dao dao = getDao(Channel.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao.executeRaw("ALTER TABLE channels ADD alarmTypes TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE channels ADD cloud_state INTEGER", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV6(int i) {
        if (i < 6) {
            try {
                // Re-encrypt stored device passwords with AES-256
                String aesKey = UnifiedApiProviders.getAccountProvider().getEncryptKey();
                // Without a key the passwords are left as they are, but the channel columns below
                // are still added.
                if (aesKey != null && aesKey.length() != 0) {
                    List<Device> devices = DeviceManager.getInstance().getDevices();
                    for (Device next : devices) {
                        // The value read by getPassword is encrypted directly, while the device's
                        // passWord field below is first decrypted with the same key and then
                        // encrypted again.
                        String password = DeviceManager.getInstance().getPassword(next.getSN());
                        if (!(password == null || password.length() == 0)) {
                            DeviceManager.getInstance().setPassword(Easy4IpComponentApi.instance().AesEncrypt256(aesKey, password), 1, next.getSN());
                        }
                        String passWord = next.getPassWord();
                        if (passWord != null && passWord.length() != 0) {
                            DeviceManager.getInstance().updatePassword(Easy4IpComponentApi.instance().AesEncrypt256(aesKey, Easy4IpComponentApi.instance().AesDecrypt(aesKey, passWord)), next.getSN());
                        }
                    }
                }
                final Dao dao = getDao(Channel.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dao.executeRaw("ALTER TABLE channels ADD electric INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE channels ADD wifiLinkEnable INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE channels ADD wifiIntensity INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE channels ADD wifiSSID TEXT", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV7(int i) {
        if (i < 7) {
            try {
                final Dao dao = getDao(Channel.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Adds the onlineStatus column that the refresh methods in ChannelManager
                        // set, including the -1 placeholder.
                        dao.executeRaw("ALTER TABLE channels ADD onlineStatus INTEGER", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV8(int i) {
        if (i < 8) {
            try {
                final Dao dao = getDao(Device.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Version 8 adds only the rtspPort device column.
                        dao.executeRaw("ALTER TABLE Devices2 ADD rtspPort TEXT", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeToV9(int i) {
        if (i < 9) {
            try {
                final Dao dao = getDao(Device.class);
                final Dao dao2 = getDao(Channel.class);
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The channels table gets ability in the same batch as four new device
                        // columns.
                        dao2.executeRaw("ALTER TABLE channels ADD ability TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD ability TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD panoUrl TEXT", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD encryptmode INTEGER", new String[0]);
                        dao.executeRaw("ALTER TABLE Devices2 ADD devEncryptMode TEXT", new String[0]);
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AppInfo.class);
            TableUtils.createTable(connectionSource, Device.class);
            TableUtils.createTable(connectionSource, Channel.class);
            TableUtils.createTable(connectionSource, SharedAccount.class);
            TableUtils.createTable(connectionSource, ApInfo.class);
            TableUtils.createTable(connectionSource, GeneralAlarmMessage.class);
            TableUtils.createTable(connectionSource, ApAlarmMessage.class);
            TableUtils.createTable(connectionSource, ChannelLatestMessage.class);
            TableUtils.createTable(connectionSource, AlarmPicURL.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        try {
            // Ensures the tables exist before the ALTER statements. A failure is printed and the
            // steps still run.
            TableUtils.createTableIfNotExists(connectionSource, Device.class);
            TableUtils.createTableIfNotExists(connectionSource, Channel.class);
            TableUtils.createTableIfNotExists(connectionSource, SharedAccount.class);
            TableUtils.createTableIfNotExists(connectionSource, ApInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, GeneralAlarmMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, ApAlarmMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Steps run in ascending order so each column change builds on the one before it.
        upgradeToV1(i);
        upgradeToV2(i);
        upgradeToV3(i);
        upgradeToV4(i);
        upgradeToV5(i);
        upgradeToV6(i);
        upgradeToV7(i);
        upgradeToV8(i);
        upgradeToV9(i);
        upgradeToV10(connectionSource, i);
        upgradeToV11(connectionSource, i);
    }
}
