/*
 * Formats millisecond times as text in Locale.CHINA, builds relative "posted" labels, and counts
 * whole calendar months elapsed. A new SimpleDateFormat is made on every call, so the helpers
 * share no state.
 */
package com.pelvolix.library_common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        return formatTime(time, DEFAULT_PATTERN);
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 发布时间：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd / yyyy-MM-dd
     */
    public static String getReleaseDate(Date date) {
        // A date in the future gives a negative diff and falls into "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Under an hour the label shows whole minutes: 125000 ms gives 2, so "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // The day-of-year difference only counts within one year. On January 1 a post from
        // December 31 has sameYear false, so it shows yyyy-MM-dd instead of 昨天.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + formatTime(date.getTime(), "HH:mm");
        }
        return formatTime(date.getTime(), sameYear ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * Whole calendar months from the given time to now.
     */
    public static int monthsSince(long time) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        // A month counts only once its day of month is reached. From Jan 31 to Mar 15 the sum
        // gives 2, then 15 < 31 makes it 1.
        if (now.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }
}
