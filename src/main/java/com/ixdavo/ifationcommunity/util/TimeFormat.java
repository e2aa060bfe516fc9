/*
 * Chooses a label from how far the message lies from now in the default time zone: same calendar
 * day, the day before, same year or older, checked in that order.
 */
package com.ixdavo.ifationcommunity.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time label of a chat message: "HH:mm" today, "昨天 HH:mm" yesterday, "MM月dd日 HH:mm" earlier this
 * year, "yyyy年MM月dd日 HH:mm" before.
 */
public class TimeFormat {

    public static String formatTime(long time) {
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls the year, so on 1 January "yesterday" is 31 December of the
        // previous year and sameDay still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        if (sameDay(msg, now)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
        } else if (sameDay(msg, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
        } else if (msg.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(time);
        } else {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(time);
        }
    }

    /**
     * Year plus day-of-year compares calendar days; e.g. 23:59 and 00:01 are 2 minutes apart but
     * different days.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
