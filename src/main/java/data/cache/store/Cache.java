/*
 * Keeps key-value entries in a synchronized in-memory map and, when a file is set, mirrors every
 * change by rewriting the whole map to it. The file is chosen in the constructor, which only
 * classes in this package such as CacheFactory can call, and load fills the map from it at once.
 */
package data.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lib.startup.StartupManager;

/**
 * A named key-value cache. A persistent cache also writes its entries (serializable values) to a
 * file in the app's files folder after each change and reads them back when it is opened.
 */
public class Cache {
    private final Map<String, Object> entries = new HashMap<String, Object>();
    private final File file;

    Cache(String name, CacheConfig config) {
        Context context = StartupManager.getContext();
        // Without a persistent config, or before StartupManager.init, there is no file and the
        // cache lives in memory only.
        file = config.isPersistent() && context != null ? new File(context.getFilesDir(), "cache_" + name) : null;
        load();
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
        save();
    }

    public synchronized void clear() {
        entries.clear();
        save();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            FileInputStream fileIn = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                entries.putAll((Map<String, Object>) in.readObject());
            } finally {
                fileIn.close();
            }
        } catch (Exception e) {
            // An unreadable file or a missing class is only logged; nothing was added yet, so the
            // cache starts empty.
            e.printStackTrace();
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        // Values that are not Serializable are left out of the file, so they last only until the
        // process ends.
        HashMap<String, Serializable> kept = new HashMap<String, Serializable>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (entry.getValue() instanceof Serializable) {
                kept.put(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        try {
            // Each save overwrites the file with the full map, so a write costs time in proportion
            // to the number of entries.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(kept);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
