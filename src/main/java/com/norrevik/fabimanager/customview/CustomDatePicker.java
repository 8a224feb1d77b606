package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * DatePicker that reports picks through a plain (year, month, day) listener and formats its
 * current date with a given SimpleDateFormat.
 */
public class CustomDatePicker extends DatePicker {

    /** Called with the picked year, month (0-based, as Calendar) and day of month. */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The picker's date at local midnight, formatted with the given format. */
    public String getFormattedDate(SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth(), getDayOfMonth());
        return format.format(calendar.getTime());
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        init(getYear(), getMonth(), getDayOfMonth(), (view, year, month, day) -> {
            if (listener != null) listener.onDateSelected(year, month, day);
        });
    }
}
