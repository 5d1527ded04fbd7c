/*
 * Wraps a single private SharedPreferences file, "dh_data", behind a process-wide singleton.
 * Primitives are stored directly; lists and other objects are Java-serialized and kept as strings.
 * getInstance records the application context in a static field, and the file is opened lazily
 * from it on first access and then cached, so getInstance must come before any instance call. The
 * static list helpers keep an index list under preName naming the keys of string entries, and
 * every write uses commit, so it finishes before returning.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils {
    /**
     * Overwritten by every getInstance call but read only when getPreferences first opens the
     * file.
     */
    private static Context appContext;

    /**
     * Entries are set to "" rather than removed, so the keys still exist in the file; the index is
     * then replaced by an empty list.
     */
    public static void clearList(Context context, String preName) {
        PreferenceUtils preferenceUtil = PreferenceUtils.getInstance(context);
        @SuppressWarnings("unchecked")
        ArrayList<String> key = (ArrayList<String>) preferenceUtil.getList(preName, new ArrayList<>());
        for (String one : key) {
            preferenceUtil.putString(one, "");
        }
        preferenceUtil.putList(preName, new ArrayList<>());
    }

    public static void removeFromList(Context context, String preName, String uniqueID) {
        PreferenceUtils preferenceUtil = PreferenceUtils.getInstance(context);
        @SuppressWarnings("unchecked")
        ArrayList<String> key = (ArrayList<String>) preferenceUtil.getList(preName, new ArrayList<>());
        ArrayList<String> newList = new ArrayList<>();
        for (String one : key) {
            // Matching is by substring: with index ["cam_A1","cam_B2"] and uniqueID "A1", "cam_A1"
            // is blanked and the index becomes ["cam_B2"]. Null keys stay in the new index.
            if (one != null && one.contains(uniqueID)) {
                preferenceUtil.putString(one, "");
            } else {
                newList.add(one);
            }
        }
        preferenceUtil.putList(preName, newList);
    }

    /**
     * Holder idiom: the JVM builds the instance lazily and thread-safely on first access to
     * InstanceHolder.
     */
    private static class InstanceHolder {
        private static PreferenceUtils instance = new PreferenceUtils();
    }

    private SharedPreferences preferences = null;

    private PreferenceUtils() {

    }


    /**
     * Opens the file only on first use, so appContext must already have been set by getInstance.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("dh_data",
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static PreferenceUtils getInstance(Context context) {
        PreferenceUtils.appContext = context.getApplicationContext();
        return InstanceHolder.instance;
    }


    public int getInt(String infoName, int defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getInt(infoName, defaultValue);
    }

    public String getString(String infoName) {
        SharedPreferences sp = getPreferences();
        return sp.getString(infoName, "");
    }

    public boolean getBoolean(String infoName) {
        SharedPreferences sp = getPreferences();
        return sp.getBoolean(infoName, false);
    }

    public long getLong(String infoName) {
        SharedPreferences sp = getPreferences();
        return sp.getLong(infoName, 0);
    }

    /**
     * Returns the caller's default when the key is missing or blank, and also when decoding or
     * deserialization fails, since those exceptions are only printed. Text here is android Base64,
     * so the value must come from putList.
     */
    public List<?> getList(String infoName, List<?> strings) {
        SharedPreferences sp = getPreferences();
        String productBase64 = sp.getString(infoName, "");

        if (TextUtils.isEmpty(productBase64))
            return strings;

        byte[] base64Bytes = Base64.decode(productBase64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            strings = (List<?>) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return strings;
    }

    public String getStringOrDefault(String infoName, String defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getString(infoName, defaultValue);
    }

    public boolean getBooleanOrDefault(String infoName, boolean b) {
        SharedPreferences sp = getPreferences();
        return sp.getBoolean(infoName, b);
    }

    /**
     * Text is decoded with CodecUtils, not android Base64, so values from putObject belong here
     * and values from putList belong to getList. Missing, blank or unreadable data returns
     * defaultValue.
     */
    public Object getObject(String preName, Object defaultValue) {
        SharedPreferences sp = getPreferences();
        String productBase64 = sp.getString(preName, "");

        if (TextUtils.isEmpty(productBase64))
            return defaultValue;

        byte[] base64Bytes = CodecUtils.decode(productBase64);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            defaultValue = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public void putInt(String infoName, int infoValue) {
        Editor editor = getPreferences().edit();
        editor.putInt(infoName, infoValue);
        editor.commit();
    }

    /**
     * Writes value under key, then appends key to the index under preName unless present;
     * repeating a key updates its value but keeps one index entry.
     */
    public static void putAndAddToList(Context context, String preName, String key,
                                       String value) {

        PreferenceUtils preferenceUtil = PreferenceUtils
                .getInstance(context);
        preferenceUtil.putString(key, value);

        @SuppressWarnings("unchecked")
        ArrayList<String> deviceSNs = (ArrayList<String>) preferenceUtil.getList(preName, new ArrayList<>());
        if (!deviceSNs.contains(key)) {
            deviceSNs.add(key);
        }
        preferenceUtil.putList(preName, deviceSNs);
    }

    public void putLong(String infoName, long infoValue) {
        Editor editor = getPreferences().edit();
        editor.putLong(infoName, infoValue);
        editor.commit();
    }

    public void putString(String infoName, String infoValue) {
        Editor editor = getPreferences().edit();
        editor.putString(infoName, infoValue);
        editor.commit();
    }

    public void putBoolean(String infoName, boolean infoValue) {
        Editor editor = getPreferences().edit();
        editor.putBoolean(infoName, infoValue);
        editor.commit();
    }

    /**
     * The list and its elements must be Serializable; otherwise the IOException is printed and
     * nothing is written. An OutOfMemoryError during encoding is caught the same way, leaving the
     * old entry.
     */
    public void putList(String infoName, List<?> infoValue) {
        SharedPreferences sp = getPreferences();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(infoValue);
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            Editor editor = sp.edit();
            editor.putString(infoName, productBase64);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Like putList but encodes with CodecUtils; a failure leaves any earlier value in place.
     */
    public void putObject(String preName, Object value) {
        SharedPreferences sp = getPreferences();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            String productBase64 = CodecUtils.encode(baos.toByteArray());
            Editor editor = sp.edit();
            editor.putString(preName, productBase64);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
