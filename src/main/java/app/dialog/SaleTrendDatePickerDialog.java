/*
 * One-shot date pick on its own layout. The picker starts at today, and its first date change is
 * logged, reported to the listener as a day-month-year string and closes the dialog. There is no
 * confirm button, so picking is the only way to report a date.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.DatePicker;

import com.norrevik.fabimanager.R;

import java.util.Calendar;

import app.util2.EventTracker;

public class SaleTrendDatePickerDialog extends Dialog {

    public interface SaleTrendDateListener {
        void onDateSelected(String date);
    }

    protected DatePicker datePicker;
    private Context context;
    private SaleTrendDateListener listener;

    public SaleTrendDatePickerDialog(Context context, SaleTrendDateListener listener) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_pick_time_sale_trend);
        initViews();
    }

    private void initViews() {
        datePicker = findViewById(R.id.datePickerFrom);

        // Today comes from Calendar in the device's default time zone.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, dayOfMonth, (view, pickedYear, monthOfYear, pickedDay) -> onDateSet(view, pickedYear, monthOfYear, pickedDay));

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }


    /**
     * The listener receives the month plus one, while tracking logs the zero-based value; for
     * example, index 11 becomes "-12-" in the reported string. The listener is called without a
     * null check, and the dialog dismisses after the first change.
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        EventTracker.trackAction("Logtime", "Time: " + dayOfMonth + "-" + month + "-" + year);
        listener.onDateSelected(dayOfMonth + "-" + (month + 1) + "-" + year);
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
