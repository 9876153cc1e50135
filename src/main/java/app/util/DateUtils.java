package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.log.LogUtils;

public class DateUtils {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A null date stands for now. */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date == null ? new Date() : date);
    }

    public static Date getDateFromString(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    public static Date getDateFromyyyyMMddHHmmss(String text) throws ParseException {
        return getDateFromString(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date getDateFromyyyyMMddHHmm(String text) throws ParseException {
        return getDateFromString(text, "yyyy-MM-dd HH:mm");
    }

    public static Calendar YYYYMMDDString2Calendar(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(getDateFromString(text, "yyyy-MM-dd"));
        } catch (ParseException e) {
            LogUtils.printThrowable(e);
        }
        return c;
    }

    /** 00:00:00.000 of the day. */
    public static Date getDateZero(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getDateZero(Date date) {
        return getDateZero(date.getTime());
    }

    /** 23:59:59.999 of the day. */
    public static Date getDate24(long time) {
        return new Date(getDateZero(time).getTime() + DAY - 1);
    }

    /** Milliseconds since 00:00 of the day. */
    public static long getDateDistanceZero(Date date) {
        return date.getTime() - getDateZero(date).getTime();
    }

    /** 00:00 of the first day of the month. */
    public static Date getDateZeroMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateZero(time));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** 23:59:59.999 of the last day of the month. */
    public static Date getDateEndMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateZeroMonth(time));
        c.add(Calendar.MONTH, 1);
        return new Date(c.getTimeInMillis() - 1);
    }

    public static long getTodayStartTime() {
        return getSomeDayStartTime(System.currentTimeMillis());
    }

    public static long getTodayEndTime() {
        return getSomeDayEndTime(System.currentTimeMillis());
    }

    public static long getSomeDayStartTime(long time) {
        return getDateZero(time).getTime();
    }

    public static long getSomeDayEndTime(long time) {
        return getDate24(time).getTime();
    }

    /** Monday 00:00 of this week. */
    public static long getThisWeekStartTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateZero(System.currentTimeMillis()));
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c.getTimeInMillis();
    }

    public static long getLastWeekStartTime() {
        return getThisWeekStartTime() - 7 * DAY;
    }

    /** Seven days from now, at the same time of day. */
    public static long get7DayLaunchTime() {
        return System.currentTimeMillis() + 7 * DAY;
    }

    /** A delayed reminder rings ten minutes later. */
    public static long getDelayedTime(long time) {
        return time + 10 * 60 * 1000L;
    }

    /** The given time of day on the day of {@code time}. */
    public static Date getAppointDateByTime(long time, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateZero(time));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        return c.getTime();
    }

    /** The given day (month from 0), keeping the time of day of {@code time}. */
    public static Date getAppointDateByDate(long time, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(year, month, day);
        return c.getTime();
    }

    /** 0 = Sunday ... 6 = Saturday. */
    public static int getWeekdayIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getWeekdayIndex() {
        return getWeekdayIndex(System.currentTimeMillis());
    }

    public static int getWeekday(long time) {
        return getWeekdayIndex(time);
    }

    public static String getWeekString(long time) {
        return WEEK_NAMES[getWeekdayIndex(time)];
    }

    public static int getYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR);
    }

    /** 1 January of the year, in seconds, the unit of a birth or diagnosis time. */
    public static long changeYearToMills(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Years from {@code time} (in seconds) to now: whole years when {@code exact}, else the
     * difference of the calendar years.
     */
    public static int getYearLong(long time, boolean exact) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time * 1000);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        if (exact && (now.get(Calendar.MONTH) < then.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH)))) {
            years--;
        }
        return Math.max(years, 0);
    }

    public static int millis2Age(long birth) {
        return getYearLong(birth, true);
    }

    public static String getTimeStr(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static String millinshhmm(long time) {
        return formatDate(time, "HH:mm");
    }

    public static String millins2HHMM(long time) {
        return formatDate(time, "HH:mm");
    }

    public static String millins2YYYYMMDD(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String getDateStryyyyMMdd(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /** A date text or a time stamp in seconds, as yyyy-MM-dd. */
    public static String getDateStryyyyMMdd(String date) {
        if (date != null && date.matches("\\d{9,11}")) {
            return getDateStryyyyMMdd(Long.parseLong(date) * 1000L);
        }
        return date;
    }

    public static String printTime(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** HH:mm today, 昨天 HH:mm yesterday, else MM-dd HH:mm (yyyy-MM-dd in other years). Seconds or milliseconds. */
    public static String getSmartTimeStr(Context context, long time) {
        if (time < 100000000000L) {
            time *= 1000L;
        }
        long todayStart = getTodayStartTime();
        if (time >= todayStart) {
            return formatDate(time, "HH:mm");
        } else if (time >= todayStart - DAY) {
            return "昨天 " + formatDate(time, "HH:mm");
        } else if (getYear(time) == getYear(System.currentTimeMillis())) {
            return formatDate(time, "MM-dd HH:mm");
        }
        return formatDate(time, "yyyy-MM-dd");
    }
}
