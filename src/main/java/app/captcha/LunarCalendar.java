/*
 * Converts once in the constructor and keeps only the derived year, so later changes to the passed
 * Calendar do not affect it.
 */
package app.captcha;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar calendar date of a moment. Only the lunar year is read: it changes at the
 * lunar new year, not on 1 January, and is numbered like the Gregorian year it starts in.
 */
public class LunarCalendar {

    /** ChineseCalendar's extended year counts from 2637 BC. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private final int yearNumber;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // For example, an extended year of 4661 gives 4661 - 2637 = 2024. android.icu's
        // ChineseCalendar needs API level 24.
        yearNumber = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
    }

    public int getYearNumber() {
        return yearNumber;
    }
}
