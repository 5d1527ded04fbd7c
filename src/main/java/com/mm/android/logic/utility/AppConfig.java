/*
 * Holds app-wide settings and per-device configuration in a static SharedPreferences store. Until
 * newConfig opens that store it stays null, so setters do nothing and getters return fixed
 * defaults. newConfig passes the file for the previous account and the file named after the
 * current user id to FileUtils.moveFile, then opens the latter. Per-device keys append a suffix
 * straight to the serial with no separator, e.g. "ABCvideoDuration". Writes use either commit,
 * which blocks until the data is saved, or apply, which queues the save.
 */
package com.mm.android.logic.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.File;

public class AppConfig {
    /**
     * File name of the store. It starts as the same name AbilityHelper opens and is replaced by
     * the user id in newConfig.
     */
    private static String prefsName = "Easy4ip";
    private static SharedPreferences prefs;

    /**
     * Queued removal; afterwards getDoorbellWifi returns null for this device.
     */
    public static void removeDoorbellWifi(String deviceId) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("doorbell_wifi_" + deviceId);
        editor.apply();
    }

    public static int getCaptureMode() {
        if (prefs == null)
            return 0;
        return prefs.getInt("captureMode", 0);
    }

    public static String getDeviceAlarmConfig(String deviceId) {
        if (prefs == null)
            return "";
        return prefs.getString(deviceId + "deviceAlarmConfig", "");
    }

    /**
     * Returns null, not "", when nothing is stored or before init, so callers must check for null,
     * unlike with the other string getters here.
     */
    public static String getDoorbellWifi(String deviceId) {
        if (prefs == null)
            return null;
        return prefs.getString("doorbell_wifi_" + deviceId, null);
    }

    public static String getMsgNotifyTime() {
        if (prefs == null)
            return "";
        return prefs.getString("msgNotifyTime", "");
    }

    /**
     * Defaults to 5 both when there is no store and when there is no key.
     */
    public static int getPtzStep() {
        if (prefs == null)
            return 5;
        return prefs.getInt("ptzStep", 5);
    }

    public static int getPushTime() {
        if (prefs == null)
            return 1;

        return prefs.getInt("pushTime", 1);
    }


    public static String getStorageType(String deviceId) {
        if (prefs == null)
            return "";
        return prefs.getString(deviceId + "storageType", "");

    }

    public static String getSummerDefConfig() {
        if (prefs == null)
            return "";
        return prefs.getString("summerDefConfig", "");
    }


    /**
     * Reads the duration saved by setStorageConfig, or 15 when none is set or before init.
     */
    public static int getVideoDuration(String deviceId) {
        if (prefs == null)
            return 15;
        return prefs.getInt(deviceId + "videoDuration", 15);
    }

    /**
     * The assignment inside the argument sets prefsName to the current user id before
     * copyPrefsFile runs, so the oldAccount file is the source and the user-id file is the target.
     * prefs is opened only after that call, on the new name. For example, oldAccount "old" and
     * user id 42 give shared_prefs/old.xml and shared_prefs/42.xml.
     */
    public static void newConfig(String oldAccount, Context context) {
        copyPrefsFile(context, oldAccount, prefsName = String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId()));
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean isNewDevAlarm(String deviceId) {
        // This returns false when prefs is null, as isSummerDefSet does in the same case.
        return prefs != null && prefs.getBoolean(deviceId + "isNewDevAlarm", false);
    }

    public static boolean isSummerDefSet() {
        return prefs != null && prefs.getBoolean("isSummerDefSet", false);
    }

    /**
     * Both paths follow the <name>.xml naming that SharedPreferences uses for a store called
     * <name>, so the target can afterwards be opened as a store by its name.
     */
    private static void copyPrefsFile(Context context, String oldFileName, String newFileName) {
        // shared_prefs folder inside the app's data directory
        String filePath = context.getCacheDir().getParentFile().getPath() + File.separator + "shared_prefs" + File.separator;
        String oldFilePath = filePath + oldFileName + ".xml";
        String newFilePath = filePath + newFileName + ".xml";
        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        FileUtils.moveFile(oldFile, newFile);
    }

    /**
     * The key is the serial plus "deviceAlarmConfig"; getDeviceAlarmConfig returns "" when it is
     * absent.
     */
    public static void setDeviceAlarmConfig(String deviceId, String deviceAlarmConfig) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(deviceId + "deviceAlarmConfig", deviceAlarmConfig);
        edit.apply();

    }

    public static void setDoorbellWifi(String deviceId, String wifi) {
        if (prefs == null) return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("doorbell_wifi_" + deviceId, wifi);
        editor.apply();
    }

    /**
     * Uses commit, so the mode is saved before the method returns; getCaptureMode defaults to 0.
     */
    public static void setCaptureMode(int mode) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("captureMode", mode);
        edit.commit();
    }

    /**
     * The edit is queued with apply, so the value is saved asynchronously.
     */
    public static void setPreviewCount(int previewCount) {
        if (prefs == null)
            return;
        prefs.edit().putInt("previewCount", previewCount).apply();
    }

    public static void setDecodeType(int decodeType) {
        if (prefs == null)
            return;
        prefs.edit().putInt("decodeType", decodeType).apply();
    }

    public static void setStreamType(int streamType) {
        if (prefs == null)
            return;
        prefs.edit().putInt("streamType", streamType).apply();
    }

    public static void setNewAdvMsg(boolean istrue) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNewAdvMsg", istrue);
        editor.apply();
    }

    /**
     * Per-device flag that isNewDevAlarm reads back.
     */
    public static void setNewDevAlarm(String deviceId, boolean istrue) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(deviceId + "isNewDevAlarm", istrue);
        editor.apply();
    }


    public static void setNewSysMsg(boolean istrue) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNewSysMsg", istrue);
        editor.apply();
    }


    public static void setSummerDefSet(boolean istrue) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isSummerDefSet", istrue);
        editor.apply();
    }

    /**
     * Committed synchronously; getMsgNotifyTime returns "" while it is unset.
     */
    public static void setMsgNotifyTime(String mst) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("msgNotifyTime", mst);
        edit.commit();
    }


    public static void setPtzStep(int ptzStep) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ptzStep", ptzStep);
        edit.commit();
    }

    /**
     * getPushTime defaults to 1 until this has stored a value.
     */
    public static void setPushTime(int pushTime) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("pushTime", pushTime);
        edit.commit();
    }

    /**
     * Writes both keys in one commit so the storage type and the video duration are saved
     * together; getStorageType and getVideoDuration read them back separately.
     */
    public static void setStorageConfig(String deviceId, String storageType, int videoDuration) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(deviceId + "storageType", storageType);
        edit.putInt(deviceId + "videoDuration", videoDuration);
        edit.commit();
    }

    /**
     * Stores the string read by getSummerDefConfig; the boolean that isSummerDefSet reads is
     * written separately by setSummerDefSet.
     */
    public static void setSummerDefConfig(String summerDefConfig) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("summerDefConfig", summerDefConfig);
        editor.apply();
    }

}
