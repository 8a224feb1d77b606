/*
 * newInstance puts the month, year and min and max times into both the fields and the fragment
 * arguments. onCreateDialog reads them back from the arguments, so they survive the fragment being
 * recreated. The listener is not kept in the arguments, so after recreation it is null until
 * setListener is called again, and confirming before then does nothing. The dialog places a month
 * picker (1 to 12) next to a year picker. Changing the year re-limits the months, and the confirm
 * button passes the year and the month minus one to the listener.
 */
package app.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.util.Calendar;

/**
 * Month and year picker limited to the months between a minimum and a maximum time. The listener
 * receives the year and the zero-based month (as in Calendar).
 */
public class MonthPickerDialog extends DialogFragment {

    /**
     * Receives the picked year and zero-based month.
     */
    public interface OnMonthSelectedListener {
        void onMonthSelected(int year, int month);
    }

    private int month;
    private int year;
    private long minDateMillis;
    private long maxDateMillis;
    private OnMonthSelectedListener listener;

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "min_date_millis";
    private static final String ARG_MAX_DATE = "max_date_millis";

    /**
     * month is zero-based; the pair is moved into the allowed range when it lies outside it.
     */
    public static MonthPickerDialog newInstance(int month, int year, long minDateMillis, long maxDateMillis) {
        MonthPickerDialog dialog = new MonthPickerDialog();
        dialog.month = month;
        dialog.year = year;
        dialog.minDateMillis = minDateMillis;
        dialog.maxDateMillis = maxDateMillis;
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN_DATE, minDateMillis);
        args.putLong(ARG_MAX_DATE, maxDateMillis);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The field values serve as defaults for any key missing from the arguments.
            month = args.getInt(ARG_MONTH, month);
            year = args.getInt(ARG_YEAR, year);
            minDateMillis = args.getLong(ARG_MIN_DATE, minDateMillis);
            maxDateMillis = args.getLong(ARG_MAX_DATE, maxDateMillis);
        }
        // Calendar.getInstance uses the default time zone, so the minimum and maximum year and
        // month are the device's local ones.
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minDateMillis);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxDateMillis);
        final int minYear = min.get(Calendar.YEAR);
        final int maxYear = max.get(Calendar.YEAR);
        final int minMonth = min.get(Calendar.MONTH);
        final int maxMonth = max.get(Calendar.MONTH);

        // Clamps the requested year into the allowed span: a year below minYear starts at minYear,
        // and a year above maxYear starts at maxYear.
        int startYear = Math.max(minYear, Math.min(maxYear, year));

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final NumberPicker monthPicker = new NumberPicker(requireContext());
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(startYear);
        yearPicker.setWrapSelectorWheel(false);
        // Without wrapping, scrolling stops at the ends instead of jumping from the last allowed
        // value back to the first.
        monthPicker.setWrapSelectorWheel(false);
        limitMonths(monthPicker, startYear, minYear, minMonth, maxYear, maxMonth, month);
        // On a year change, the current 1-based picker value is turned back into a zero-based
        // month. limitMonths then keeps it if the new year still allows it, or clamps it to the
        // new first or last month.
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                limitMonths(monthPicker, newValue, minYear, minMonth, maxYear, maxMonth, monthPicker.getValue() - 1));

        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setTitle(App.getInstance().getLocalizedString(R.string.profit_and_loss_accounting_month))
                .setView(layout)
                .setPositiveButton(App.getInstance().getLocalizedString(R.string.btn_xacnhan), (dialog, which) -> {
                    if (listener != null) {
                        // The picker shows 1 to 12, so one is subtracted to give the
                        // Calendar-style month that the listener expects.
                        listener.onMonthSelected(yearPicker.getValue(), monthPicker.getValue() - 1);
                    }
                })
                .setNegativeButton(App.getInstance().getLocalizedString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * Shows months 1 to 12 of the given year, cut at the first and last allowed month, and keeps
     * the zero-based selected month inside that span.
     */
    private static void limitMonths(NumberPicker picker, int pickedYear, int minYear, int minMonth,
                                    int maxYear, int maxMonth, int selected) {
        // With minMonth 2 and maxMonth 9, the picker shows months 3 to 12 in minYear and 1 to 10
        // in maxYear. When the two years are equal, the second check cuts the range to 3 to 10.
        int first = pickedYear == minYear ? minMonth + 1 : 1;
        int last = pickedYear == maxYear ? maxMonth + 1 : 12;
        picker.setMinValue(first);
        picker.setMaxValue(last);
        // selected is zero-based, so it is shifted up by one before clamping. For example,
        // selected 0 in minYear with first 3 shows 3.
        picker.setValue(Math.max(first, Math.min(last, selected + 1)));
    }
}
