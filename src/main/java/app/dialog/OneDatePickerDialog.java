/*
 * Picks a single date with no confirm button. The first change of the picker's date logs it,
 * reports it to the listener as a day-month-year string and dismisses the dialog. The picker
 * starts at today, taken from Calendar in the device's default time zone.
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

public class OneDatePickerDialog extends Dialog {

    public interface OneDateListener {
        void onDateSelected(String date);
    }

    protected DatePicker datePicker;
    private Context context;
    private OneDateListener listener;

    public OneDatePickerDialog(Context context, OneDateListener listener) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_pick_one_time);
        initViews();
    }

    private void initViews() {
        datePicker = findViewById(R.id.datePickerFrom);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, dayOfMonth, (view, pickedYear, monthOfYear, pickedDay) -> onDateSet(view, pickedYear, monthOfYear, pickedDay));

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    /**
     * The month argument is zero-based: it is logged raw and reported plus one, so index 0 becomes
     * "-1-" in the string. Because the dialog dismisses right after the callback, later changes in
     * the same dialog are never seen. The listener is called without a null check.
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
