package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the bigkoo time picker (not served by any registry), written from the app's
 * callers: a wheel for each shown field (year, month, day, hour, minute, second), starting at the
 * given time; confirm reports the chosen time, kept within the given range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheelOf = new WheelView[FIELDS.length];
    private final int[] firstValue = new int[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar initial;

    public TimePickerView(PickerOptions options) {
        super(options);
        initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        start = options.startDate != null ? options.startDate : yearStart(1900);
        // Without setRangDate the year wheel runs 1900 to 2101; the real picker's default range
        // ends at 2100.
        end = options.endDate != null ? options.endDate : yearStart(2101);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                WheelView wheel = addWheel();
                wheel.setCyclic(options.cyclic && i != 0);
                if (options.labels != null) {
                    wheel.setLabel(options.labels[i], options.isCenterLabel);
                }
                wheelOf[i] = wheel;
                if (i <= 1) {
                    wheel.setOnItemSelectedListener(index -> fillDays());
                }
            }
        }
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        fill(1, 1, 12);
        fillDays();
        fill(3, 0, 23);
        fill(4, 0, 59);
        fill(5, 0, 59);
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    /** Fills wheel i with first..last and puts it at the initial time's value. */
    private void fill(int i, int first, int last) {
        WheelView wheel = wheelOf[i];
        if (wheel == null) {
            return;
        }
        List<Integer> values = new ArrayList<>();
        for (int v = first; v <= last; v++) {
            values.add(v);
        }
        int current = wheel.getItemsCount() == 0 ? valueOf(initial, i) : firstValue[i] + wheel.getCurrentItem();
        firstValue[i] = first;
        wheel.setItems(values);
        wheel.setCurrentItem(Math.max(0, Math.min(values.size() - 1, current - first)));
    }

    /** The day wheel follows the chosen year and month. */
    private void fillDays() {
        Calendar month = chosen(false);
        month.set(Calendar.DAY_OF_MONTH, 1);
        fill(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Calendar field value as the wheels show it (months from 1). */
    private static int valueOf(Calendar calendar, int i) {
        int value = calendar.get(FIELDS[i]);
        return i == 1 ? value + 1 : value;
    }

    private Calendar chosen(boolean withDay) {
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheelOf[i] == null || (i == 2 && !withDay)) {
                continue;
            }
            int value = firstValue[i] + wheelOf[i].getCurrentItem();
            if (i == 1) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                value -= 1;
            }
            calendar.set(FIELDS[i], value);
        }
        return calendar;
    }

    @Override
    public void returnData() {
        Calendar calendar = chosen(true);
        // Any value can be scrolled to and an out-of-range choice is clamped only here; the real
        // picker limits the wheels themselves to the range.
        if (calendar.before(start)) {
            calendar = (Calendar) start.clone();
        } else if (calendar.after(end)) {
            calendar = (Calendar) end.clone();
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(calendar.getTime(), root);
        }
    }
}
