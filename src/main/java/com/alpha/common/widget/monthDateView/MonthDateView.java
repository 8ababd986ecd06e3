/*
 * Draws one month as a grid of day numbers with Sunday first, and the month's first weekday and
 * length fix the row count. setDate fixes the month and today's day, and setDaysHasThingList
 * supplies the signed days. Each setter refreshes the bound TextViews through updateTexts and
 * redraws. onMeasure and onDraw both rebuild the month from selectedYear and selectedMonth through
 * Calendar, so the height and the drawn cells always agree.
 */
package com.alpha.common.widget.monthDateView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The sign-in calendar: one month as a seven-column grid of day numbers, the days that have a
 * sign-in drawn on a filled circle, today's day ringed (filled once today is signed). setTextView
 * names the two texts it keeps up to date: the month's sign-in count and the month title.
 * The month is zero-based, as in Calendar.
 */
public class MonthDateView extends View {
    /**
     * One grid row in dp; onMeasure and onDraw both multiply it by the screen density, so the
     * measured rows and the drawn cells match.
     */
    private static final int ROW_HEIGHT_DP = 40;

    public int selectedYear;
    public int selectedMonth;
    public int currentYear;
    public int currentMonth;
    private int today;
    private boolean isTodaySign;
    private int mSelectBGColor = Color.parseColor("#FF9800");
    /**
     * A private copy: setDaysHasThingList clears it and copies the caller's list in, so later
     * changes to that list do not show here.
     */
    private final List<Integer> daysHasThing = new ArrayList<>();
    private TextView signCountText;
    private TextView monthTitleText;
    private TextView lastMonthText;
    private TextView nextMonthText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        // Starts on the device's current date, so a view inflated from layout shows this month
        // with today marked before any setter runs.
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        currentYear = year;
        currentMonth = month;
        today = day;
        updateTexts();
        // requestLayout is needed as well as invalidate, because another month can need a
        // different number of rows.
        requestLayout();
        invalidate();
    }

    public void setTextView(TextView signCountText, TextView monthTitleText) {
        this.signCountText = signCountText;
        this.monthTitleText = monthTitleText;
        updateTexts();
    }

    /** The two texts beside the month-step buttons: they name the month before and the month after. */
    public void setNavigationButtons(TextView lastMonthText, TextView nextMonthText) {
        this.lastMonthText = lastMonthText;
        this.nextMonthText = nextMonthText;
        updateTexts();
    }

    public void setDaysHasThingList(List<Integer> days) {
        daysHasThing.clear();
        // A null list clears all marks, which also gives a sign count of 0.
        if (days != null) {
            daysHasThing.addAll(days);
        }
        updateTexts();
        invalidate();
    }

    public void setIsTodaySign(boolean isTodaySign) {
        this.isTodaySign = isTodaySign;
        invalidate();
    }

    public void setmSelectBGColor(int color) {
        mSelectBGColor = color;
        invalidate();
    }

    private void updateTexts() {
        if (signCountText != null) {
            signCountText.setText(String.valueOf(daysHasThing.size()));
        }
        if (monthTitleText != null) {
            monthTitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d年%d月", selectedYear, selectedMonth + 1));
        }
        if (lastMonthText != null) {
            // Wraps around the year: for January (0), (0 + 11) % 12 + 1 = 12, and the next-month
            // text gives (0 + 1) % 12 + 1 = 2; for December (11) the next month is 12 % 12 + 1 =
            // 1.
            lastMonthText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d月", (selectedMonth + 11) % 12 + 1));
        }
        if (nextMonthText != null) {
            nextMonthText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d月", (selectedMonth + 1) % 12 + 1));
        }
    }

    private int firstWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 for Sunday, and day 1
        // is placed that many cells from the left.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isThisMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == selectedYear && calendar.get(Calendar.MONTH) == selectedMonth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounds up to whole weeks: a month starting on Wednesday (offset 3) with 31 days needs (3
        // + 31 + 6) / 7 = 5 rows.
        int rows = (firstWeekday() + daysInMonth() + 6) / 7;
        // resolveSize lets an exact parent height override this one, and the width is always the
        // parent's.
        int height = (int) (rows * ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = ROW_HEIGHT_DP * getResources().getDisplayMetrics().density;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        paint.setTextSize(cellHeight * 0.35f);
        paint.setTextAlign(Paint.Align.CENTER);
        int offset = firstWeekday();
        for (int day = 1; day <= daysInMonth(); day++) {
            // Cell index counts across, then down: with offset 3, day 1 is cell 3 (row 0, column
            // 3) and day 5 is cell 7, the first cell of row 1.
            int cell = offset + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 0.5f) * cellHeight;
            boolean isToday = isThisMonth() && day == today;
            // A signed today is filled like any signed day, and an unsigned today only gets the
            // ring below.
            boolean marked = daysHasThing.contains(day) || (isToday && isTodaySign);
            if (marked) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mSelectBGColor);
                canvas.drawCircle(x, y, radius, paint);
            } else if (isToday) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(mSelectBGColor);
                canvas.drawCircle(x, y, radius, paint);
            }
            // Reset to FILL because the ring branch leaves STROKE set, which would draw the text
            // outlined.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(marked ? Color.WHITE : Color.DKGRAY);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the glyphs on y.
            canvas.drawText(String.valueOf(day), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
