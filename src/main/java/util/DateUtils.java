/*
 * Formatting plus factories for range boundaries. Each factory builds a new Calendar in the
 * default time zone, so callers may change it freely. Starts fall at 00:00:00.000 and ends at
 * 23:59:59.999 of their day, which gives inclusive ranges.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date text and the start and end times of the ranges the record screens offer. */
public class DateUtils {

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        // A new formatter per call, so no formatter is shared between threads. The Chinese locale
        // affects names of months and weekdays in the pattern.
        return new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * Changes the given calendar in place and returns that same object.
     */
    private static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar dayEnd(Calendar calendar) {
        // Ends at the last millisecond, so a range up to dayEnd includes the whole day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /** Today 00:00:00, where the record screens start by default. */
    public static Calendar getDefaultStartCalendar() {
        return startOfToday();
    }

    public static Calendar startOfToday() {
        return dayStart(Calendar.getInstance());
    }

    public static Calendar startOfYesterday() {
        Calendar calendar = startOfToday();
        // Moving back one day after zeroing keeps midnight, because the time of day is already
        // set.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    public static Calendar endOfYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dayEnd(calendar);
    }

    /** Monday 00:00:00 of this week. */
    public static Calendar startOfWeek() {
        Calendar calendar = startOfToday();
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7. Monday gives (2+5)%7 = 0, Saturday (7+5)%7 = 5
        // and Sunday (1+5)%7 = 6, so Sunday belongs to the week that began six days earlier.
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        return calendar;
    }

    public static Calendar startOfMonth() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    public static Calendar endOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // Uses the real length of the current month. February gives 28, or 29 in a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dayEnd(calendar);
    }

    /** 00:00:00 of the same day one month ago, the start of the last month up to now. */
    public static Calendar startOfPastMonth() {
        Calendar calendar = startOfToday();
        // Calendar.add clamps the day to the target month. March 31 becomes February 28 (or 29),
        // still at 00:00.
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    public static Calendar startOfYear() {
        Calendar calendar = startOfToday();
        // Day 1 of the current year, at the midnight already set by startOfToday.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar;
    }

    public static Calendar endOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        // The month is set before the day, so day 31 is valid for December.
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        return dayEnd(calendar);
    }
}
