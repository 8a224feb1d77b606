/*
 * Lets the user pick a from date and an end date on two custom pickers and mirrors each pick into
 * a label as text. On the add button, it parses the labels back to compare them. The from date
 * caps the end picker at 90 days after it, and the submit check enforces the same span, so both
 * paths must share one limit. Valid ranges go to the subclass as the label strings, and the icon
 * button is forwarded to onIconClick.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.CustomDatePicker;

import app.util2.DateUtils;
import app.util2.ToastUtil2;

public abstract class DateRangeDialog extends Dialog implements View.OnClickListener {

    private TextView headerLabel, fromDateLabel, endDateLabel;
    private ImageView iconButton;
    private TextView addButton;
    protected CustomDatePicker fromPicker, toPicker;

    private Context context;

    public DateRangeDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_pick_date);
        initViews();
    }

    private void initViews() {
        fromDateLabel = findViewById(R.id.from_date);
        endDateLabel = findViewById(R.id.end_date);

        fromPicker = findViewById(R.id.datePickerFrom);
        toPicker = findViewById(R.id.datePickerTo);

        headerLabel = findViewById(R.id.header_text);
        headerLabel.setText(App.getInstance().getLocalizedString(R.string.tuychinh));
        iconButton = findViewById(R.id.btn_icon1);
        addButton = findViewById(R.id.add_item);

        iconButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The labels are filled before the listeners are set because the cap below and the submit
        // check read the dates back from label text, not from the pickers.
        fromDateLabel.setText(fromPicker.getFormattedDate(DateUtils.dateDashFormat));
        endDateLabel.setText(toPicker.getFormattedDate(DateUtils.dateDashFormat));

        long currentFromMillis = DateUtils.parseDate(fromDateLabel.getText().toString()).getTime();
        // 7,776,000,000 ms equals 90 × 86,400 × 1,000.
        toPicker.setMaxDate(currentFromMillis + 7776000000L); // 90 days
        fromPicker.setOnDateSelectedListener((year, month, day) -> {
            // The span is passed in seconds and multiplied by 1,000 in onFromDateChanged, giving
            // the same 7,776,000,000 ms as the initial cap.
            onFromDateChanged(7776000L, year, month, day); // 90 days, in seconds
        });

        toPicker.setOnDateSelectedListener((year, month, day) -> {
            onToDateChanged(year, month, day);
        });

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    private void onFromDateChanged(long compareSeconds, int year, int month, int day) {
        fromDateLabel.setText(fromPicker.getFormattedDate(DateUtils.dateDashFormat));
        long currentFromMillis = DateUtils.parseDate(fromDateLabel.getText().toString()).getTime();
        // The cap is recomputed on every from change, so it always follows the latest from date
        // shown in the label.
        toPicker.setMaxDate(currentFromMillis + compareSeconds * 1000L);
    }

    private void onToDateChanged(int year, int month, int day) {
        endDateLabel.setText(toPicker.getFormattedDate(DateUtils.dateDashFormat));
    }

    public abstract void onIconClick();

    public abstract void onSubmit(String fromDate, String endDate);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_item:
                long fromMillis = DateUtils.parseDate(fromDateLabel.getText().toString()).getTime();
                long toMillis = DateUtils.parseDate(endDateLabel.getText().toString()).getTime();
                // An end date before the from date is reported first. A gap of exactly
                // 7,776,000,000 ms passes because the test below is strictly greater; one
                // millisecond more shows the limit message instead.
                long gapMillis = toMillis - fromMillis;
                if (fromMillis > toMillis){
                    ToastUtil2.showToastMessage(context, context.getResources().getString(R.string.mess_format_date));
                } else if (gapMillis > 7776000000L) {
                    ToastUtil2.showToastMessage(context, context.getResources().getString(R.string.limit_report));
                } else {
                    onSubmit(fromDateLabel.getText().toString(), endDateLabel.getText().toString());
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
