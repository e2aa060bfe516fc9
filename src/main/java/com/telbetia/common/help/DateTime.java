/*
 * Wraps a single instant held as epoch milliseconds and offers formatting, parsing, day
 * truncation, fixed-length offsets and "after" comparisons on it. Constructors are the only code
 * that assigns the millisecond value, so the plus methods, today and parse all return new
 * instances rather than changing the receiver. toString and getDate build or resync a cached Date
 * from the milliseconds before using it. Every after overload converts its argument to epoch
 * milliseconds and ends in the long comparison.
 */
package com.telbetia.common.help;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {

    /**
     * Epoch milliseconds; the only authoritative time value, set once by a constructor.
     */
    private long mMillis;

    /**
     * Cached Date, null until toString or getDate needs it unless the Date constructor supplied
     * one; it is reset from mMillis on each of those calls.
     */
    private Date mCurDate;

    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Fixed spans of 30 and 365 days, not calendar months or years.
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 365 * ONE_DAY;

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Prints sample results of formatting, parsing, offsets and each after overload against a
     * fixed parsed time.
     */
    public static void main(String[] args) {

        DateTime dateTime = new DateTime();
        System.out.println("当前时间 " + dateTime.toString());

        System.out.println("当天 " + dateTime.today().toString());

        System.out.println("解析时间 " + DateTime.parse("2010-10-10 10:10:10", "yyyy-MM-dd HH:mm:ss").toString());

        System.out.println("增加一分钟 " + dateTime.plusMinute(1).toString());
        System.out.println("增加一小时 " + dateTime.plusHour(1).toString());
        System.out.println("增加一天    " + dateTime.plusDay(1).toString());

        DateTime compareTime = DateTime.parse("2010-10-10 10:10:10", "yyyy-MM-dd HH:mm:ss");
        Date compareDate = compareTime.getDate();
        long compareMillis = compareTime.getMillis();

        System.out.println("当前时间在2010-10-10 10:10:10之后   " + dateTime.after(compareTime));
        System.out.println("当前时间在2010-10-10 10:10:10之后   " + dateTime.after(compareDate));
        System.out.println("当前时间在2010-10-10 10:10:10之后   " + dateTime.after(compareMillis));
        System.out.println("当前时间在2010-10-10 10:10:10之后   " + dateTime.after("2010-10-10 10:10:10", DEFAULT_PATTERN));
    }

    public DateTime() {
        mMillis = System.currentTimeMillis();
    }

    public DateTime(Date date) {
        this.mCurDate = date;
        this.mMillis = mCurDate.getTime();
    }

    public DateTime(long millis) {
        this.mMillis = millis;
    }

    public String toString(String pattern) {

        // A new formatter is built per call, using the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        if (mCurDate == null) {
            this.mCurDate = new Date(mMillis);
        } else {
            mCurDate.setTime(mMillis);
        }
        return dateFormat.format(mCurDate);
    }

    @Override
    public String toString() {
        return toString(DEFAULT_PATTERN);
    }

    public static DateTime parse(String time, String pattern) {
        SimpleDateFormat parser = new SimpleDateFormat(pattern);

        try {
            Date date = parser.parse(time);

            return new DateTime(date);
        } catch (ParseException e) {

            // A ParseException yields the epoch instant 0 instead of throwing, so after(String,
            // String) with unparseable text compares against 0.
            return new DateTime(0l);
        }
    }

    /**
     * Returns midnight of this instance's day in the default time zone; only hour, minute and
     * second are set to zero.
     */
    public DateTime today() {

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(mMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return new DateTime(calendar.getTimeInMillis());
    }

    public Date getDate() {
        if (mCurDate == null) {
            this.mCurDate = new Date(mMillis);
        } else {
            mCurDate.setTime(mMillis);
        }

        // A clone is returned so that changes made by the caller do not reach the cached Date.
        return (Date)mCurDate.clone();
    }

    public long getMillis() {
        return mMillis;
    }

    public DateTime plusMinute() {
        return plusMinute(1);
    }

    public DateTime plusMinute(int count) {
        // count is widened to long before multiplying, and negative counts move backwards:
        // plusMinute(-5) subtracts 300,000 ms.
        long millis = mMillis + count * ONE_MINUTE;
        return new DateTime(millis);
    }

    public DateTime plusHour() {
        return plusHour(1);
    }

    public DateTime plusHour(int count) {
        long millis = mMillis + count * ONE_HOUR;
        return new DateTime(millis);
    }

    public DateTime plusDay() {
        return plusDay(1);
    }

    public DateTime plusDay(int count) {
        // Adds exact 24-hour blocks of milliseconds, not calendar days.
        long millis = mMillis + count * ONE_DAY;
        return new DateTime(millis);
    }

    public boolean after(String date, String pattern) {
        return after(DateTime.parse(date, pattern));
    }

    public boolean after(DateTime date) {
        return after(date.getMillis());
    }

    public boolean after(Date date) {
        return after(date.getTime());
    }

    public boolean after(Calendar calendar) {
        return after(calendar.getTimeInMillis());
    }

    /**
     * Strictly greater, so an equal instant returns false.
     */
    public boolean after(long time) {
        return mMillis > time;
    }

    /**
     * Same truncation as today(), but applied to the current system time.
     */
    public static DateTime getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return new DateTime(calendar.getTimeInMillis());
    }
}
