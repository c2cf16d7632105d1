// Stand-in for MMKV (com.tencent:mmkv, class com.tencent.mmkv.MMKV). The real store is a native
// library that cannot load on the JVM. This one keeps each store in memory and writes it to
// <filesDir>/mmkv/<id> after every change, so the values outlive the process. Only the members
// this app calls are here.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    private static final String DEFAULT_MMAP_ID = "mmkv.default";
    /** Stored values are typed by a prefix, so a key written as an int is not read as a string. */
    private static final String TYPE_STRING = "s:";
    private static final String TYPE_INT = "i:";
    private static final String TYPE_BOOL = "b:";

    /** Open stores by file path. */
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: cannot read " + file, e);
            }
        }
    }

    /**
     * Sets the root directory to the app's files dir plus "/mmkv" and returns its path. Must be
     * called before any store is opened.
     */
    public static String initialize(Context context) {
        synchronized (INSTANCES) {
            rootDir = new File(context.getFilesDir(), "mmkv");
            // A new initialisation starts from what is on disk.
            INSTANCES.clear();
            if (!rootDir.exists() && !rootDir.mkdirs()) {
                throw new IllegalStateException("MMKV: cannot create " + rootDir);
            }
            return rootDir.getAbsolutePath();
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_MMAP_ID);
    }

    /**
     * The store named mmapID; every call with the same id (and root) returns the same instance.
     */
    public static MMKV mmkvWithID(String mmapID) {
        synchronized (INSTANCES) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            File file = new File(rootDir, mmapID);
            MMKV kv = INSTANCES.get(file.getAbsolutePath());
            if (kv == null) {
                kv = new MMKV(file);
                INSTANCES.put(file.getAbsolutePath(), kv);
            }
            return kv;
        }
    }

    /**
     * A null value removes the key, as in MMKV.
     */
    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, TYPE_STRING + value);
        }
        // Answers save's result: false when the file cannot be written, while the new value stays
        // in memory for this process.
        return save();
    }

    public synchronized boolean encode(String key, int value) {
        values.setProperty(key, TYPE_INT + value);
        return save();
    }

    public synchronized boolean encode(String key, boolean value) {
        values.setProperty(key, TYPE_BOOL + value);
        return save();
    }

    /**
     * The boolean stored under key, or defaultValue if there is none.
     */
    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String stored = values.getProperty(key);
        return stored != null && stored.startsWith(TYPE_BOOL)
                ? Boolean.parseBoolean(stored.substring(TYPE_BOOL.length())) : defaultValue;
    }

    /**
     * The string stored under key, or null if there is none.
     */
    public synchronized String decodeString(String key) {
        String stored = values.getProperty(key);
        return stored != null && stored.startsWith(TYPE_STRING) ? stored.substring(TYPE_STRING.length()) : null;
    }

    /**
     * The int stored under key, or defaultValue if there is none.
     */
    public synchronized int decodeInt(String key, int defaultValue) {
        String stored = values.getProperty(key);
        return stored != null && stored.startsWith(TYPE_INT)
                ? Integer.parseInt(stored.substring(TYPE_INT.length())) : defaultValue;
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    /**
     * Writes the whole store to a temporary file and renames it over the old one, so a crash while
     * writing leaves the previous contents.
     */
    private boolean save() {
        // Rewrites the whole file on each change, where MMKV appends to a memory-mapped file.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}
