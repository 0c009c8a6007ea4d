/*
 * Formats epoch milliseconds as a date or a date-and-time string in the default time zone, using a
 * fresh SimpleDateFormat for each call.
 */
package cn.evmerix.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds.
 */
public class DateUtils {

    /**
     * e.g. "2019-03-08 14:05"
     */
    public static String formatDataTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * e.g. "2019-03-08"
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
