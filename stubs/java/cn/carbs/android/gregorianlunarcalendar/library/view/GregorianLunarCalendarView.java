/*
 * Stand-in for GregorianLunarCalendarView (cn.carbs.android.gregorianlunarcalendar): a Gregorian
 * date picker of three number pickers (year, month 1-12, day of that month). init() shows the
 * default date (today where a default is 0); every change is reported as CalendarData.
 */
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Only the Gregorian mode exists in this stub, whereas the library's picker can also switch its
 * wheels to lunar dates.
 */
public class GregorianLunarCalendarView extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }

    public static class CalendarData {
        public int pickedYear;
        /** Month of the year, 1 to 12. */
        public int pickedMonthSway;
        public int pickedDay;

        CalendarData(int year, int month, int day) {
            pickedYear = year;
            pickedMonthSway = month;
            pickedDay = day;
        }
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private int defaultYear, defaultMonth, defaultDay;
    private OnDateChangedListener onDateChangedListener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(1901, 2099);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onPicked());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setDefaultYear(int year) {
        defaultYear = year;
    }

    public void setDefaultMonth(int month) {
        defaultMonth = month;
    }

    public void setDefaultDay(int day) {
        defaultDay = day;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    /** Shows the default date; a default of 0 takes today's value. */
    public void init() {
        Calendar today = Calendar.getInstance();
        yearPicker.setValue(defaultYear != 0 ? defaultYear : today.get(Calendar.YEAR));
        monthPicker.setValue(defaultMonth != 0 ? defaultMonth : today.get(Calendar.MONTH) + 1);
        fitDays();
        dayPicker.setValue(defaultDay != 0 ? defaultDay : today.get(Calendar.DAY_OF_MONTH));
    }

    public NumberPicker getNumberPickerYear() {
        return yearPicker;
    }

    public NumberPicker getNumberPickerMonth() {
        return monthPicker;
    }

    public NumberPicker getNumberPickerDay() {
        return dayPicker;
    }

    private void fitDays() {
        int days = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(days);
    }

    private void onPicked() {
        fitDays();
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(new CalendarData(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
        }
    }
}
