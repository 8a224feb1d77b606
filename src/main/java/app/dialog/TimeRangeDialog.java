/*
 * Both pickers feed a label and a scaled minute-of-day value kept in fields. The add button
 * compares the two values and either shows a toast or hands the labels and values to onSubmit; the
 * icon button calls onIconClick. The fields are written only at construction and in the listener
 * callbacks, always together with their labels, so each value matches the time its label shows.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.util2.ToastUtil2;

/**
 * Picks a start and end time of day. Labels and values start from the pickers' initial time and then update through the picker listeners.
 */
public abstract class TimeRangeDialog extends Dialog implements View.OnClickListener {

    private TextView headerLabel, fromLabel, endLabel;
    private ImageView iconButton;
    private TextView addButton;
    protected TimePicker startPicker, endPicker;

    /**
     * Both hold (hour × 60 + minute) × 1,000,000, starting from the picker's initial time
     * shown in the labels.
     */
    private long startMillis;
    private long endMillis;

    private Context context;

    public TimeRangeDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_pick_time);
        initViews();
    }

    private void initViews() {
        fromLabel = findViewById(R.id.from_date);
        endLabel = findViewById(R.id.end_date);

        startPicker = findViewById(R.id.time_start);
        endPicker = findViewById(R.id.time_end);


        headerLabel = findViewById(R.id.header_text);
        headerLabel.setText(App.getInstance().getLocalizedString(R.string.time_frame2));
        iconButton = findViewById(R.id.btn_icon1);
        addButton = findViewById(R.id.add_item);

        iconButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Hours and minutes are joined without padding, so 9:05 shows as "9:5", and the same
        // string reaches onSubmit.
        fromLabel.setText(startPicker.getHour() + ":" + startPicker.getMinute());
        // The product is computed in int before widening to long. The largest time, 23:59, gives
        // 1,439 × 1,000,000 = 1,439,000,000, which still fits. For example, 9:05 gives (540 + 5) ×
        // 1,000,000 = 545,000,000.
        startMillis = ((startPicker.getHour() * 60) + startPicker.getMinute()) * 1000*1000;

        endLabel.setText(endPicker.getHour()+":"+endPicker.getMinute());
        endMillis = ((endPicker.getHour() * 60) + endPicker.getMinute()) * 1000*1000;

        // Repeats the initial computation on every change so the label and field keep moving
        // together.
        startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                fromLabel.setText(hourOfDay + ":" + minute);
                startMillis = ((hourOfDay * 60) + minute) * 1000*1000;
            }
        });

        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endLabel.setText(hourOfDay + ":" + minute);
                endMillis = ((hourOfDay * 60) + minute) * 1000*1000;
            }
        });

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    public abstract void onIconClick();

    /**
     * fromDate and endDate carry the time labels, such as "9:5", not dates.
     */
    public abstract void onSubmit(String fromDate, String endDate, long startTimeMs, long endTimeMs);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_item:
                // Equal times pass. An untouched picker compares as its displayed time.
                if (startMillis > endMillis){
                    ToastUtil2.showToastMessage(context, context.getResources().getString(R.string.mess_format_date));
                } else {
                    // Start at or before end is the only rule, so a range cannot wrap past
                    // midnight: 22:00 to 2:00 fails the check above.
                    onSubmit(fromLabel.getText().toString(), endLabel.getText().toString(), startMillis, endMillis);
                }
                break;
            case R.id.btn_icon1:
                onIconClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
