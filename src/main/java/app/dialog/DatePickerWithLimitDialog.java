/*
 * Shows a date picker that starts at today and can be bounded above by the current time and below
 * by a given instant. When the confirm button is pressed, it reports the chosen date to a listener
 * as a day-month-year string and then dismisses itself. Each change of the picker's date is also
 * sent to event tracking.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import java.util.Calendar;

import app.util2.EventTracker;

public class DatePickerWithLimitDialog extends Dialog {

    public interface LimitDateListener {
        void onDateSelected(String date);
    }

    protected DatePicker datePicker;
    private TextView confirmButton;
    private boolean limitToToday = false;
    /**
     * Zero means no lower bound; any other value is applied as the picker's minimum in epoch
     * milliseconds.
     */
    private long minDate = 0L;
    private Context context;
    private LimitDateListener listener;

    public DatePickerWithLimitDialog(Context context, boolean limitToday, long minDate, LimitDateListener listener) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.limitToToday = limitToday;
        this.listener = listener;
        this.minDate = minDate;
        setContentView(R.layout.dialog_pick_one_time);
        initViews();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.confirm);
        datePicker = findViewById(R.id.datePickerFrom);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        if (limitToToday){
            // The bound is taken at construction, so the upper limit stays at the moment the
            // dialog was built.
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        if (minDate != 0L) datePicker.setMinDate(minDate);

        datePicker.init(year, month, dayOfMonth, (view, pickedYear, monthOfYear, pickedDay) -> logDate(view, pickedYear, monthOfYear, pickedDay));

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this::onConfirm);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    private static void logDate(DatePicker view, int year, int month, int dayOfMonth) {
        // Logs the picker's zero-based month as is, so the logged month is one less than the month
        // in the confirmed string.
        EventTracker.trackAction("Logtime", "Time: " + dayOfMonth + "-" + month + "-" + year);
    }

    private void onConfirm(View view) {
        // DatePicker months are zero-based, hence the +1. Day 5 with month index 2 gives "5-3-"
        // followed by the year, with no zero padding. The listener is called without a null check.
        listener.onDateSelected(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
