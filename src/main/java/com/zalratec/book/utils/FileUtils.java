/*
 * Resolves where each kind of app file lives and offers helpers for reading, writing, sizing,
 * formatting and deleting files. Most accessors go through file(), which creates missing parent
 * folders, so a returned File can be written at once; names from outside pass through safeName
 * first. saveVideoToFile streams a download into a .tmp sibling and renames it only after the copy
 * finishes, so the final video name appears only after a complete HTTP 200 download.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.os.Environment;

import com.zalratec.book.base.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * Files of the app. Book files live under Constant.BASE_PATH (one folder per book id, chapter
 * files inside it), fonts and ad videos under the cache root, and the config, ad and user files
 * under the app's private files dir so that clearing the cache keeps them.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** External cache dir when the SD card is mounted, else the internal cache dir. */
    public static String createRootPath(Context context) {
        File dir = null;
        if (isSdCardAvailable()) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even with the card mounted, so the internal cache
        // dir backs up both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    private static File file(String dir, String name) {
        File file = new File(dir, name);
        File parent = file.getParentFile();
        // Only parent folders are created, never the file itself; a failed mkdirs is ignored here
        // and surfaces when the file is opened for writing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    private static String filesDir(String sub) {
        return AppUtils.getAppContext().getFilesDir().getPath() + "/" + sub;
    }

    private static String cacheDir(String sub) {
        return createRootPath(AppUtils.getAppContext()) + "/" + sub;
    }

    /** Keeps a name (a URL, say) usable as one file name. */
    private static String safeName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static File getBookDir(String bookId) {
        return new File(Constant.BASE_PATH, bookId);
    }

    public static File getChapterFile(String bookId, int chapter) {
        // The folder is BASE_PATH and bookId joined as plain text, not with File's separator, so
        // chapter 3 of book 42 is 3.txt in the folder named BASE_PATH + "42".
        return file(Constant.BASE_PATH + bookId, chapter + ".txt");
    }

    public static File getBookFile(String name) {
        return file(Constant.BASE_PATH, safeName(name));
    }

    public static File[] getBookFileList() {
        // listFiles gives null when the folder is missing or unreadable, not an empty array.
        return new File(Constant.BASE_PATH).listFiles();
    }

    public static File getOpenAppFile(String name) {
        return file(filesDir("openapp"), safeName(name));
    }

    public static File getOpenADFile(String name) {
        return file(filesDir("openad"), safeName(name));
    }

    public static File getUserInfoFile(String name) {
        return file(filesDir("user"), safeName(name));
    }

    public static File getTypeFaceFile(String name) {
        return file(cacheDir("typeface"), safeName(name));
    }

    private static File getVideoFile(String name) {
        return file(cacheDir("video"), safeName(name));
    }

    public static String getVideoFiles(String name) {
        return getVideoFile(name).getAbsolutePath();
    }

    public static boolean isMp4FileExist(String name) {
        File file = getVideoFile(name);
        return file.isFile() && file.length() > 0;
    }

    /** Downloads url to the video file of that name on a background thread. */
    public static void saveVideoToFile(final String url, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = getVideoFile(name);
                // The temporary file sits beside the target, so renameTo stays within one folder
                // and the final name only appears once copying has ended.
                File tmp = new File(target.getPath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 leaves nothing saved; the status is only logged.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        LogUtils.e(TAG, "saveVideoToFile " + url + " -> " + conn.getResponseCode());
                        return;
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        copy(in, out);
                    }
                    if (!tmp.renameTo(target)) {
                        LogUtils.e(TAG, "saveVideoToFile rename failed " + target);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "saveVideoToFile " + url + ": " + e);
                } finally {
                    // Runs on every path: after a successful rename tmp no longer exists, so this
                    // only removes a partial download or one whose rename failed.
                    tmp.delete();
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    public static void writeFile(String filePath, String content, boolean append) {
        // Null content writes zero bytes, which with append false leaves an existing file empty.
        writeFile(filePath, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8), append);
    }

    public static void writeFile(String filePath, byte[] data, boolean append) {
        // Routed through file() so missing parent folders are created; a path with no parent
        // resolves against the working directory.
        File file = file(new File(filePath).getParent(), new File(filePath).getName());
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        } catch (IOException e) {
            // Failures are only logged; callers cannot tell that a write failed.
            LogUtils.e(TAG, "writeFile " + filePath + ": " + e);
        }
    }

    /** The whole file, or an empty array when it is missing or unreadable. */
    public static byte[] getBytesFromFile(File file) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from length() at open time; if the file is shorter by then, the loop stops at
            // end of stream.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Trims the array when fewer bytes arrived than length() promised.
            return off == data.length ? data : java.util.Arrays.copyOf(data, off);
        } catch (IOException e) {
            LogUtils.e(TAG, "getBytesFromFile " + file + ": " + e);
            return new byte[0];
        }
    }

    public static long getFolderSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles is null for unreadable folders and missing paths, which therefore count as
        // zero bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    public static String formatFileSizeToString(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Binary units with two decimals, e.g. 1023 gives 1023B and 1536 gives 1.50KB; the decimal
        // separator follows the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Deletes a file, or a folder with everything in it. A missing file is no error. */
    public static void deleteFileOrDirectory(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a folder must be empty before File.delete succeeds; listFiles
        // is null for plain files, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectory(child);
            }
        }
        if (!file.delete()) {
            // The first failure stops the walk; everything deleted before it stays deleted.
            throw new IOException("cannot delete " + file);
        }
    }
}
