/*
 * Formats and parses date-time strings with Locale.CHINA and the device's default time zone. Every
 * method that takes a free-form time string, except getTimestamp, goes through the private
 * parse(), so it accepts the three patterns and treats anything else as absent: null, 0 or false.
 */
package com.ixdavo.ifationcommunity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings are read as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", the first
 * that fits.
 */
public class DateUtil {

    /**
     * Order matters. SimpleDateFormat.parse(String) accepts a match at the start of the text and
     * ignores what follows, so a shorter pattern tried first would read a string with seconds and
     * drop the time part.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new formatter on each attempt, because SimpleDateFormat holds state and is not
                // thread-safe.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * 当前时间，按给定格式
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 时间字符串转时间戳（毫秒），无法解析时为 null
     */
    public static Long dateToStamp(String time) {
        Date date = parse(time);
        return date == null ? null : date.getTime();
    }

    public static String getStrTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * The same result as getStrTime, with the arguments in the other order.
     */
    public static String formatData(String format, long time) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * The time string as a millisecond timestamp string, "" when it can't be read.
     */
    public static String getTimestamp(String time, String format) {
        try {
            // Uses the caller's pattern instead of parse(); a null time, a bad pattern or an
            // unparsable string all end in "".
            Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
            return String.valueOf(date.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 结束时间减开始时间（毫秒）；无法解析时为 0
     */
    public static long time_diffrence(String startTime, String endTime) {
        Date start = parse(startTime);
        Date end = parse(endTime);
        if (start == null || end == null) {
            return 0;
        }
        return end.getTime() - start.getTime();
    }

    /**
     * 时长文字：x天x小时x分钟（结束时间减开始时间）
     */
    public static String longData(String endTime, String startTime) {
        // Note the argument order: endTime comes first here but second in time_diffrence.
        long diff = time_diffrence(startTime, endTime);
        // Each unit is whole-number division of the milliseconds: 90,061,000 ms gives 1 day, 25 %
        // 24 = 1 hour and 1501 % 60 = 1 minute, so "1天1小时1分钟"; seconds are dropped.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) % 24;
        long minutes = (diff / (1000 * 60)) % 60;
        return days + "天" + hours + "小时" + minutes + "分钟";
    }

    /**
     * 时间是否晚于当前时间
     */
    public static boolean compareCurrentTime(String time) {
        Date date = parse(time);
        // An unparsable or null time gives false.
        return date != null && date.getTime() > System.currentTimeMillis();
    }
}
