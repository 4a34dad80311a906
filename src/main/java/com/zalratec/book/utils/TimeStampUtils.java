package com.zalratec.book.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as text. Inputs are Unix times in seconds (10 digits) or milliseconds; text that is
 * no number gives "".
 */
public class TimeStampUtils {

    /** Now, in whole seconds. */
    public static String getStamp10() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String format(String stamp, String pattern) {
        try {
            String s = stamp.trim();
            long t = Long.parseLong(s);
            if (s.length() <= 10) {
                t *= 1000;
            }
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
        } catch (Exception e) {
            return "";
        }
    }

    /** "yyyy-MM-dd". */
    public static String getString2(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getStringDay3(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS", for timing logs. */
    public static String getString4(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss.SSS");
    }
}
