/*
 * Keeps per-device and per-channel capability flags, stream details, fingerprint state, login
 * tokens and server addresses in one static SharedPreferences store that init opens. Device keys
 * join the serial, the channel and a suffix, so device "ABC" channel 0 keeps its smartTrack flag
 * under "ABC_0_smartTrack". The two linkage keys join serial and suffix with no separator. Until
 * init runs the store is null, so writers return without saving and readers return fixed defaults,
 * mostly false, 0 or "". Setters mix commit, which writes to disk before returning, and apply,
 * which queues the write.
 */
package com.mm.android.logic.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.ServiceAddressInfo;

public class AbilityHelper {
    /**
     * Shared store for the whole class, null until init; every method except init and getPrefs
     * checks it before use.
     */
    private static SharedPreferences prefs;

    /**
     * Reports whether a smartTrack value was ever stored for the channel, true even when that
     * value is false; isSmartTrack reads the value itself.
     */
    public static boolean hasSmartTrack(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.contains(deviceId + "_" + channelId + "_smartTrack");
    }

    /**
     * Presence check only: it tells a device never given a breathingLight value from one stored as
     * false.
     */
    public static boolean hasBreathingLight(String deviceId) {
        if (prefs == null)
            return false;
        return prefs.contains(deviceId + "_breathingLight");
    }


    /**
     * Removes a device's cached per-channel entries and alarm settings in one batch. Channel keys
     * go for indices 0 up to the channel count of the device that DeviceManager returns for this
     * serial. With 2 channels, "ABC_0_MTS" and "ABC_1_MTS" are removed, and likewise the finalUrl,
     * smartTrack and humanDetect keys. The liveTime, PIR and PTZ entries stay in place.
     */
    public static void clearDeviceCache(String deviceId) {
        if (prefs == null)
            return;
        SharedPreferences.Editor edit = prefs.edit();
        int channelCount = DeviceManager.getInstance().getDeviceBySN(deviceId).getChannelCount();
        for (int i = 0; i < channelCount; i++) {
            edit.remove(deviceId + "_" + i + "_MTS");
            edit.remove(deviceId + "_" + i + "_finalUrl");
            edit.remove(deviceId + "_" + i + "_smartTrack");
            edit.remove(deviceId + "_" + i + "_humanDetect");
        }
        // The bound is the alarm count stored by setAlarmLocal. Pending removals in the editor are
        // not visible until commit, so the bound stays fixed during the loop. A count of 3 removes
        // the flags for channels 0, 1 and 2.
        for (int i = 0; i < getAlarmLocal(deviceId); i++) {
            edit.remove(deviceId + "_" + i + "_alarmLocal");
        }

        // Drops the device-level count that bounded the loop above, so hasAlarmLocal reports false
        // after the commit.
        edit.remove(deviceId + "_alarmLocal");
        // commit writes synchronously, so every removal above is on disk when the method returns.
        edit.commit();
    }

    /**
     * After removal isFingerprintAbility falls back to false.
     */
    public static void removeFingerprintAbility() {
        if (prefs == null) return;

        prefs.edit().remove("fingerprintAbility").commit();
    }

    /**
     * After removal getFingerprintStatus returns its unset default of 0.
     */
    public static void removeFingerprintStatus() {
        if (prefs == null) return;

        prefs.edit().remove("fingerprintStatus").commit();
    }

    /**
     * Checks contains first so that an absent key causes no editor or disk write; afterwards
     * getLiveTime returns 0.
     */
    public static void removeLiveTime(String deviceId, int channelId) {
        if (prefs == null)
            return;

        if (prefs.contains(deviceId + "_" + channelId + "_liveTime")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(deviceId + "_" + channelId + "_liveTime");
            edit.commit();
        }
    }


    /**
     * Same guarded removal as removeLiveTime; afterwards getFinalUrl returns "".
     */
    public static void removeFinalUrl(String deviceId, int channelId) {
        if (prefs == null)
            return;

        if (prefs.contains(deviceId + "_" + channelId + "_finalUrl")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(deviceId + "_" + channelId + "_finalUrl");
            edit.commit();
        }

    }

    /**
     * Returns the result of commit, which is true when the removal reached disk, and returns false
     * without trying when init has not run.
     */
    public static boolean removeFirstLogin() {
        if (prefs == null)
            return false;

        SharedPreferences.Editor edit = prefs.edit();
        return edit.remove("first_login").commit();

    }

    /**
     * Both strings go out in one asynchronous apply, so they land in the same disk write.
     */
    public static void setOsInfo(String os, String appver) {
        if (prefs == null)
            return;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("os", os);
        edit.putString("appver", appver);
        edit.apply();
    }

    /**
     * Copies each address into its own key for getServiceAddressInfo to read back; a null
     * addressInfo leaves the stored values untouched. The DUS key gets the HTTPS DUS address when
     * that is non-null and non-empty, and the plain one otherwise, so that choice is made once
     * here and not when the value is read.
     */
    public static void saveServiceAddress(ServiceAddressInfo addressInfo) {
        if (prefs == null || addressInfo == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UADAddr", addressInfo.getUAD_Addr());
        editor.putString("VQSAddr", addressInfo.getVQS_Addr());
        editor.putString("FAQAddr", addressInfo.getFAQ_Addr());
        editor.putString("CFSAddr", addressInfo.getCFS_Addr());
        editor.putString("CSAddr", addressInfo.getCS_Addr());
        editor.putString("ASAddr", addressInfo.getAS_Addr());

        editor.putString("ViewWeb_Addr", addressInfo.getViewWeb_Addr());
        editor.putString("ShareWeb_Addr", addressInfo.getShareWeb_Addr());

        editor.putString("USV_Addr", addressInfo.getUSV_Addr());
        editor.putString("MSSLB_Addr", addressInfo.getMSSLB_Addr());

        editor.putString("MTSLB_Addr", addressInfo.getMTSLB_Addr());

        editor.putString("IFTTT_Addr", addressInfo.getIFTTT_Addr());
        editor.putString("SAAS_Addr", addressInfo.getSAAS_Addr());

        // prefer the HTTPS address when one is set
        editor.putString("DUS_Addr", addressInfo.getHTTPS_DUS_Addr() != null && addressInfo.getHTTPS_DUS_Addr().length() != 0
                ? addressInfo.getHTTPS_DUS_Addr() : addressInfo.getDUS_Addr());

        editor.putString("EPNS_Addr", addressInfo.getEPNS_Addr());

        editor.apply();
    }

    /**
     * Stores an int under "<serial>_alarmLocal". clearDeviceCache uses it as the number of
     * channels whose alarmLocal flag to remove, and hasAlarmLocal tests whether it exists.
     */
    public static void setAlarmLocal(String deviceId, int max) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(deviceId + "_alarmLocal", max);
        edit.commit();

    }

    /**
     * The channel flag key is "ABC_1_alarmLocal" for device ABC channel 1, which is separate from
     * the device-level count key "ABC_alarmLocal".
     */
    public static void setAlarmLocalEnabled(String deviceId, int channelId, boolean alarmLocalEnabled) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_alarmLocal", alarmLocalEnabled);
        edit.commit();

    }

    public static void setBreathingLight(String deviceId, boolean breathingLight) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_breathingLight", breathingLight);
        edit.commit();

    }

    /**
     * Written with commit; getFingerprintStatus reads it back and gives 0 when it is unset.
     */
    public static void setFingerprintStatus(int status) {
        if (prefs == null) return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("fingerprintStatus", status);
        edit.commit();
    }

    /**
     * Stored as a long; getFingerprintAuthenticateError returns 0 when it is unset or before init.
     */
    public static void setFingerprintAuthenticateError(long error) {
        if (prefs == null) return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("fingerprintAuthenticateError", error);
        edit.commit();
    }

    public static void setHumanDetect(String deviceId, int channelId, boolean humanDetect) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_humanDetect", humanDetect);
        edit.commit();

    }

    public static void setPhoneIdSend(boolean phoneIDSend) {
        if (prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPhoneIDSend", phoneIDSend);
        editor.apply();
    }

    /**
     * Lowercases the serial so that getLastToken, which lowercases its argument too, finds the
     * token regardless of case: "ABC1" and "abc1" both map to the key "lastTokenabc1".
     */
    public static void setLastToken(String sn, String token) {
        if (prefs == null)
            return;
        sn = sn.toLowerCase();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("lastToken" + sn, token);
        edit.apply();
    }

    /**
     * The key is the serial plus the suffix with no underscore, e.g. "ABClinkageSirenEnable";
     * isLinkageSirenEnable treats a missing value as true.
     */
    public static void setLinkageSirenEnable(String deviceId, boolean enable) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(deviceId + "linkageSirenEnable", enable);
            edit.apply();
        }
    }

    public static void setLinkageWhiteLightEnable(String deviceId, boolean enable) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(deviceId + "linkageWhiteLightEnable", enable);
            edit.apply();
        }
    }

    /**
     * Per-channel flag stored under "<serial>_<channel>_MTS"; clearDeviceCache removes it for
     * every channel.
     */
    public static void setMts(String deviceId, int channelId, boolean mts) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_MTS", mts);
        edit.commit();
    }

    /**
     * Stored under "<serial>_<channel>_liveTime"; removeLiveTime clears it, but clearDeviceCache
     * does not.
     */
    public static void setLiveTime(String deviceId, int channelId, long liveTime) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(deviceId + "_" + channelId + "_liveTime", liveTime);
        edit.commit();

    }


    /**
     * The finalUrl key is removed both by removeFinalUrl and by clearDeviceCache.
     */
    public static void setFinalUrl(String deviceId, int channelId, String finalUrl) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(deviceId + "_" + channelId + "_finalUrl", finalUrl);
        edit.commit();
    }

    /**
     * PIR and PTZ are per-channel flags that clearDeviceCache leaves in place; hasPir tells an
     * unset PIR flag from one stored as false.
     */
    public static void setPir(String deviceId, int channelId, boolean hasPir) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_PIR", hasPir);
        edit.commit();
    }

    public static void setPtz(String deviceId, int channelId, boolean hasPtz) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_PTZ", hasPtz);
        edit.commit();
    }

    /**
     * Queued with apply; getPreviousWifiNetworkId returns -1 until a value is stored.
     */
    public static void setPreviousWifiNetworkId(int previous_wifi_network_id) {
        if (prefs == null) return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("previous_wifi_network_id", previous_wifi_network_id);
        edit.apply();
    }

    /**
     * Returns the count stored by setAlarmLocal, or 0 when it is unset or before init, in which
     * case clearDeviceCache skips the per-channel alarm removals.
     */
    public static int getAlarmLocal(String deviceId) {
        if (prefs == null)
            return 0;
        return prefs.getInt(deviceId + "_alarmLocal", 0);
    }

    public static void setSmartTrack(String deviceId, int channelId, boolean smartTrack) {
        if (prefs == null)
            return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(deviceId + "_" + channelId + "_smartTrack", smartTrack);
        edit.commit();

    }

    /**
     * Reads the per-channel alarm flag, not the device-level count that shares the alarmLocal
     * suffix.
     */
    public static boolean isAlarmLocal(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_alarmLocal", false);
    }

    public static boolean isBreathingLight(String deviceId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_breathingLight", false);
    }

    public static boolean isFingerprintAbility() {
        if (prefs == null)
            return false;

        return prefs.getBoolean("fingerprintAbility", false);
    }

    /**
     * Returns -1 before init but 0 when the store is open and no status is set, so callers can
     * tell the two cases apart.
     */
    public static int getFingerprintStatus() {
        if (prefs == null) return -1;

        return prefs.getInt("fingerprintStatus", 0);
    }

    public static long getFingerprintAuthenticateError() {
        if (prefs == null) return 0;

        return prefs.getLong("fingerprintAuthenticateError", 0);
    }

    public static boolean isHumanDetect(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_humanDetect", false);
    }

    /**
     * Lowercases the argument to match how setLastToken built the key; an unknown key yields "".
     */
    public static String getLastToken(String account) {

        if (prefs == null)
            return "";
        account = account.toLowerCase();
        return prefs.getString("lastToken" + account, "");
    }

    /**
     * Defaults to true both when the store is missing and when no value is stored, unlike most
     * flags here, which default to false.
     */
    public static boolean isLinkageSirenEnable(String deviceId) {
        return prefs == null || prefs.getBoolean(deviceId + "linkageSirenEnable", true);
    }

    public static boolean isLinkageWhiteLightEnable(String deviceId) {
        return prefs == null || prefs.getBoolean(deviceId + "linkageWhiteLightEnable", true);
    }

    public static boolean isMts(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_MTS", false);
    }

    public static long getLiveTime(String deviceId, int channelId) {
        if (prefs == null)
            return 0;
        return prefs.getLong(deviceId + "_" + channelId + "_liveTime", 0);
    }

    public static String getFinalUrl(String deviceId, int channelId) {
        if (prefs == null)
            return "";
        return prefs.getString(deviceId + "_" + channelId + "_finalUrl", "");
    }

    /**
     * False before init and when the logEnable key is unset.
     */
    public static boolean isLogEnable() {
        return prefs != null && prefs.getBoolean("logEnable", false);
    }

    public static String getFirstLogin() {
        if (prefs == null)
            return "";
        return prefs.getString("first_login", "");
    }

    public static boolean isPir(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_PIR", false);
    }

    public static boolean isPtz(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_PTZ", false);
    }

    /**
     * -1 serves as the not-set value both when there is no store and when there is no key.
     */
    public static int getPreviousWifiNetworkId() {
        if (prefs == null) return -1;
        return prefs.getInt("previous_wifi_network_id", -1);
    }

    /**
     * Builds a new ServiceAddressInfo on each call. Before init it comes back unpopulated;
     * otherwise each field is filled from its key, with "" for missing ones. There is no separate
     * HTTPS DUS field to read, because the DUS key already holds whichever address
     * saveServiceAddress chose.
     */
    public static ServiceAddressInfo getServiceAddressInfo() {
        ServiceAddressInfo addressInfo = new ServiceAddressInfo();
        if (prefs == null)
            return addressInfo;

        addressInfo.setUAD_Addr(prefs.getString("UADAddr", ""));
        addressInfo.setVQS_Addr(prefs.getString("VQSAddr", ""));
        addressInfo.setFAQ_Addr(prefs.getString("FAQAddr", ""));
        addressInfo.setCFS_Addr(prefs.getString("CFSAddr", ""));
        addressInfo.setCS_Addr(prefs.getString("CSAddr", ""));
        addressInfo.setAS_Addr(prefs.getString("ASAddr", ""));

        addressInfo.setViewWeb_Addr(prefs.getString("ViewWeb_Addr", ""));
        addressInfo.setShareWeb_Addr(prefs.getString("ShareWeb_Addr", ""));

        addressInfo.setUSV_Addr(prefs.getString("USV_Addr", ""));
        addressInfo.setMSSLB_Addr(prefs.getString("MSSLB_Addr", ""));

        addressInfo.setMTSLB_Addr(prefs.getString("MTSLB_Addr", ""));

        addressInfo.setDUS_Addr(prefs.getString("DUS_Addr", ""));

        addressInfo.setEPNS_Addr(prefs.getString("EPNS_Addr", ""));

        addressInfo.setIFTTT_Addr(prefs.getString("IFTTT_Addr", ""));
        addressInfo.setSAAS_Addr(prefs.getString("SAAS_Addr", ""));

        return addressInfo;
    }

    /**
     * Exposes the shared instance, which is null before init, to callers that need keys this class
     * has no method for.
     */
    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static boolean isSmartTrack(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.getBoolean(deviceId + "_" + channelId + "_smartTrack", false);
    }

    /**
     * Opens the private preferences file that every other method uses. Call it before any of them,
     * because writes made earlier are dropped and reads give defaults. Calling it again binds to
     * the same file name.
     */
    public static void init(Context mContext) {
        prefs = mContext.getSharedPreferences("Easy4ip", Context.MODE_PRIVATE);

    }

    /**
     * True once setAlarmLocal has stored a count for the device, even a count of 0.
     */
    public static boolean hasAlarmLocal(String deviceId) {
        if (prefs == null)
            return false;
        return prefs.contains(deviceId + "_alarmLocal");
    }

    public static boolean hasHumanDetect(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.contains(deviceId + "_" + channelId + "_humanDetect");
    }

    /**
     * Presence test for the PIR flag, which separates a flag never reported from one stored as
     * false.
     */
    public static boolean hasPir(String deviceId, int channelId) {
        if (prefs == null)
            return false;
        return prefs.contains(deviceId + "_" + channelId + "_PIR");
    }

    /**
     * False before init and when no value has been stored.
     */
    public static boolean isPhoneIdSend() {
        return prefs != null && prefs.getBoolean("isPhoneIDSend", false);
    }
}
