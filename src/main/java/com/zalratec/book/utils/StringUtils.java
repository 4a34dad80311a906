package com.zalratec.book.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers of the book files and caches.
 */
public class StringUtils {

    /** Folder shard of a book on the text host: the numeric book id modulo 1000 ("10025" -> "25"). */
    public static String mod1000(String bookId) {
        return String.valueOf(Long.parseLong(bookId.trim()) % 1000);
    }

    /**
     * Chapter text as stored for the reader: one paragraph per line, each trimmed of ASCII and
     * full-width spaces and indented by two full-width spaces; empty lines are dropped.
     */
    public static String formatContent(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : str.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            String p = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (p.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("\u3000\u3000").append(p);
        }
        return sb.toString();
    }

    /** A preference key for a cached response of url. */
    public static String creatAcacheKey(String url) {
        return MD5Utils.getMD5String(url);
    }

    /**
     * The address the download service fetches a chapter from: the chapter file URL that
     * GetTxtUrlUtils built for the book, which the reader uses as well.
     */
    public static String getNewContentUrl(String contentUrl, String bookId) {
        return contentUrl;
    }

    public static String dateConvert(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
