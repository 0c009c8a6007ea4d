/*
 * Turns a Date into feed-style text relative to the current clock and the default time zone.
 * getTimestampString handles the recent past in minutes and hours, and hands everything else,
 * including future dates, to getTimestamp. getTimestamp then picks among today, yesterday, this
 * year and older. Both count days by comparing midnights through daysBefore.
 */
package cn.evmerix.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as social feeds show them.
 */
public class DateSnsFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Relative to now: "刚刚", "5分钟前", "3小时前" (same day), "昨天 14:05", "03-08 14:05" (this year),
     * else "2018-03-08".
     */
    public static String getTimestampString(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // Every relative branch requires diff >= 0, so a future date skips them all.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Integer division floors, so 119 seconds gives "1分钟前".
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && daysBefore(date) == 0) {
            // At 15:00, a time of 09:30 the same day gives a diff of 5.5h, which floors to "5小时前".
            return diff / HOUR + "小时前";
        }
        return getTimestamp(date);
    }

    /**
     * The day and time: "今天 14:05", "昨天 14:05", "03-08 14:05" (this year), else "2018-03-08".
     */
    public static String getTimestamp(Date date) {
        int days = daysBefore(date);
        if (days == 0) {
            return "今天 " + format("HH:mm", date);
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * Calendar days between date and today (0 = today, 1 = yesterday, negative = future).
     */
    private static int daysBefore(Date date) {
        Calendar today = startOfDay(new Date());
        Calendar day = startOfDay(date);
        // Rounding rather than truncating absorbs a 23- or 25-hour day around a daylight-saving
        // change: 23h / 24h = 0.96, which rounds to 1.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24.0 * HOUR));
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(String pattern, Date date) {
        // SimpleDateFormat keeps mutable state, so a fresh instance per call keeps concurrent
        // callers from sharing one.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
