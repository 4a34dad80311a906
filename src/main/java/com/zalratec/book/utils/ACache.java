/*
 * Stores Java-serialized objects as files in an ACache folder under the app's cache directory,
 * each file named by MD5Utils.getMD5String of its key. get keeps one shared instance, and each
 * read and write is synchronized on it, so calls through that instance do not interleave.
 */
package com.zalratec.book.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of serialized objects, one file per key in the app's cache dir.
 */
public class ACache {

    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        // The instance is replaced only when the cache directory path differs, so repeated calls
        // return the same object and share its lock.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    private File file(String key) {
        return new File(dir, MD5Utils.getMD5String(key));
    }

    public synchronized void put(String key, Serializable value) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Opening the stream truncates any earlier file under the key, so on failure the old value
        // is already gone. Deleting the partial file makes the next read a miss. A value that is
        // not serializable ends here too, because NotSerializableException is an IOException.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.e("ACache", "put " + key + ": " + e);
            file(key).delete();
        }
    }

    /** The stored object, or null when missing or unreadable. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        // A read error or an unknown class also returns null, so callers cannot tell a miss from a
        // damaged entry.
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e("ACache", "getAsObject " + key + ": " + e);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        // listFiles returns null when the folder does not exist yet, which leaves nothing to
        // clear.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
