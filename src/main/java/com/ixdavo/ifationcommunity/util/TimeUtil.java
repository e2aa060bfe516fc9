/*
 * Formats Date values and epoch-millisecond times as strings, parses strings back to Date, and
 * turns a send time into Chinese relative labels such as minutes ago, yesterday or the day before
 * yesterday. getRelativeTime and getRelativeTime2 both use isDaysBefore to test calendar days. A
 * time counts as yesterday only when its day plus one matches today's year and day of year. Every
 * formatter is created inside the call, so no SimpleDateFormat instance is shared between threads.
 * syncServerTime stands apart: it moves a server timestamp forward using the monotonic
 * elapsed-time clock.
 */
package com.ixdavo.ifationcommunity.util;

import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    /**
     * Pattern constants; FORMAT_DATE_TIME is also the fallback pattern when getTimeFromString gets
     * a null or blank format.
     */
    public static final String FORMAT_DATE_TIME_DETAIL = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm:ss";

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm:ss";

    public static String getStandardTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String dateString = simpleDateFormat.format(date);

        return dateString;
    }

    /**
     * Returns an empty string instead of formatting when date is null; formatString follows
     * SimpleDateFormat pattern rules, so Chinese characters in it pass through as literal text.
     */
    public static String getStandardTime(Date date, String formatString ) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
        String dateString = simpleDateFormat.format(date);

        return dateString;
    }

    /**
     * 从String到Date
     */
    public static Date getTimeFromString(String timeStr, String format) {
        // Only null or zero-length input is rejected here; a whitespace-only string is trimmed to
        // empty, fails to parse and ends as null through the catch below.
        if (timeStr == null || timeStr.length() == 0) {
            return null;
        }
        SimpleDateFormat formatter = null;
        if (format == null || format.trim().equals("")) {
            formatter = new SimpleDateFormat(FORMAT_DATE_TIME);
        } else {
            formatter = new SimpleDateFormat(format);
        }
        Date tempDate = null;
        try {
            tempDate = formatter.parse(timeStr.trim());
        } catch (ParseException e) {
            // The parse failure is logged and swallowed, so callers get null for both missing and
            // malformed input.
            Log.e(TAG, "parse " + timeStr + " error, format is " + format, e);
        }
        return tempDate;
    }

    public static String converTime(Date sendTime){
        if (sendTime==null){
            return "未知";
        }
        //相差秒数
        long discrepantTime=(System.currentTimeMillis()-sendTime.getTime())/1000;
        // Checks run from the largest gap down, each with a strict greater-than: 7200 s gives
        // 2小时前, 90000 s gives 昨天 HH:mm, and exactly 60 s or a future time with a negative gap
        // gives 刚刚. Here 昨天 and 前天 come from elapsed hours, not calendar days.
        if (discrepantTime>24*3600*365){
            return getStandardTime(sendTime,"yyyy-MM-dd HH:mm");
        }else if (discrepantTime>24*3600*3){
            return getStandardTime(sendTime,"MM月dd日 HH:mm");
        }else if (discrepantTime>24*3600*2){
            return getStandardTime(sendTime,"前天 HH:mm");
        }else if (discrepantTime>24*3600){
            return getStandardTime(sendTime,"昨天 HH:mm");
        }else if (discrepantTime>3600){
            int hour= (int) (discrepantTime/3600);
            return hour+"小时前";
        }else if (discrepantTime>60){
            int min= (int) (discrepantTime/60);
            return min+"分钟前";
        }else{
            return "刚刚";
        }

    }

    /**
     * 获取几秒前，几分钟前，几小时前，昨天加时间，前天加时间，或日期时间
     */
    public static String getRelativeTime2( long sendTime){
        Date now=new Date();

        long discrepantTime = (now.getTime()- sendTime) / 1000;
        // A send time in the future is clamped to zero, so it reads as 0秒前 and not as a negative
        // count.
        if (discrepantTime < 0) {
            discrepantTime = 0;
        }
        if (discrepantTime < 60) {
            return discrepantTime + "秒前";
        }
        // discrepantTime is reused in place, first as seconds, then minutes, then hours after the
        // division further down.
        discrepantTime /= 60;
        if (discrepantTime < 60) {
            return discrepantTime + "分钟前";
        }

        Calendar messageCa= Calendar.getInstance();
        messageCa.setTimeInMillis(sendTime);
        Calendar nowCa=Calendar.getInstance();
        discrepantTime /= 60;//求出小时前

        // Calendar.DATE is the day of the month; with the under-24-hour limit it means the same
        // day. Example: sent at 23:30, now 00:45 is 1 hour by count but a different date, so it
        // falls to the next check and shows 昨天 23:30.
        if (discrepantTime<24&&messageCa.get(Calendar.DATE)==nowCa.get(Calendar.DATE)){
            return discrepantTime+"小时前";
        }else if (discrepantTime<48&&isDaysBefore(messageCa, nowCa, 1)){
            return "昨天"+new SimpleDateFormat(" HH:mm").format(sendTime);
        }else if (discrepantTime<72&&isDaysBefore(messageCa, nowCa, 2)){
            return "前天"+new SimpleDateFormat(" HH:mm").format(sendTime);
        }else {
            // Older times show month and day when the year matches the current year, and the full
            // date otherwise.
            if(messageCa.get(Calendar.YEAR) == nowCa.get(Calendar.YEAR)){
                return new SimpleDateFormat("MM月dd日  HH:mm").format(sendTime);
            }else{
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sendTime);
            }
        }
    }

    /**
     * 获取今天加时间，昨天加时间，前天加时间，或日期时间
     */
    public static String getRelativeTime(long sendTime){
        Date now=new Date();

        // Same structure as getRelativeTime2 but with no seconds or minutes branch: any time
        // earlier today, even one minute ago, is labelled 今天 with seconds.
        long discrepantTime = (now.getTime()- sendTime) / 1000;
        if (discrepantTime < 0) {
            discrepantTime = 0;
        }

        Calendar messageCa= Calendar.getInstance();
        messageCa.setTimeInMillis(sendTime);
        Calendar nowCa=Calendar.getInstance();
        discrepantTime /= 3600;//求出小时前
        if(discrepantTime<24&&messageCa.get(Calendar.DATE)==nowCa.get(Calendar.DATE)){
            return "今天"+new SimpleDateFormat(" HH:mm:ss").format(sendTime);
        }else if(discrepantTime<48&&isDaysBefore(messageCa, nowCa, 1)){
            return "昨天"+new SimpleDateFormat(" HH:mm:ss").format(sendTime);
        }else if(discrepantTime<72&&isDaysBefore(messageCa, nowCa, 2)){
            return "前天"+new SimpleDateFormat(" HH:mm:ss").format(sendTime);
        }else{
            if(messageCa.get(Calendar.YEAR) == nowCa.get(Calendar.YEAR)){
                return new SimpleDateFormat("MM月dd日  HH:mm:ss").format(sendTime);
            }else{
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sendTime);
            }
        }
    }

    private static boolean isDaysBefore(Calendar messageCa, Calendar nowCa, int days) {
        // The clone leaves the caller's messageCa unchanged; add rolls over month and year ends,
        // so Dec 31 plus one day matches Jan 1 of the next year, which is why YEAR and DAY_OF_YEAR
        // are compared and not DATE.
        Calendar shifted = (Calendar) messageCa.clone();
        shifted.add(Calendar.DATE, days);
        return shifted.get(Calendar.YEAR) == nowCa.get(Calendar.YEAR)
                && shifted.get(Calendar.DAY_OF_YEAR) == nowCa.get(Calendar.DAY_OF_YEAR);
    }

    public static long syncServerTime(long clientTime, long serverTime) {
        // clientTime must be a SystemClock.elapsedRealtime reading taken when serverTime was
        // obtained; the elapsed difference is added on. Example: serverTime 1,000,000, clientTime
        // 5,000 and elapsed now 8,000 give 1,003,000. Changes to the device's wall clock do not
        // affect the elapsed clock.
        long differentTime = SystemClock.elapsedRealtime() - clientTime;
        return serverTime + differentTime;
    }
}
