/*
 * Builds a debt record from four text inputs and a chosen date, and posts it through the debt API.
 * onCreateView inflates and binds the views, and onViewCreated then fills the header and time
 * label and wires the clicks. Tapping the time label opens a date picker whose result replaces
 * selectedTime. Tapping add runs the checks in submit, which passes a record to saveDebt. The
 * request's callbacks then either close the dialog or keep it open with a toast.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.ReportFilter;

import api.ApiException;
import api.ApiRequest2;

import app.dialog.DatePickerWithLimitDialog;
import app.device.DeviceInfo;
import app.rest.response.SingleDmItemResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import app.debt.model.DebtRecord;

/**
 * Form that creates a customer debt record through the debt API. On success the dialog
 * closes and the listener is notified.
 */
public class CreateDebtDialog extends BaseDialogFragment {
    protected static final String TAG = CreateDebtDialog.class.getName();
    private View dialogView, addButton;
    private TextView headerText;
    private ImageView backButton;
    private EditText priceInput, noteInput, nameInput, phoneInput;
    private LinearLayout itemContainer;
    private TextView timeText;
    private double amount = 0;
    protected String defaultName = "", defaultNote = "";
    private OnDebtSavedListener listener;

    // Time
    private long selectedTime = System.currentTimeMillis();


    /**
     * The picker reports the chosen day as a string, and onDatePicked turns it back into epoch
     * milliseconds.
     */
    private void showDatePicker() {
        DatePickerWithLimitDialog datePickerWithLimitDialog = new DatePickerWithLimitDialog(activity, true, 0L, date -> {
            onDatePicked(date);
        });
        datePickerWithLimitDialog.show();
    }

    private void onDatePicked(String date) {
        // submit copies selectedTime into the record, not the label text, so the label set on the
        // next line is only for display.
        selectedTime = DateUtils.parseDate(date).getTime();
        timeText.setText(DateUtils.getRelativeDayWithDateTime(selectedTime));
    }

    /**
     * Both outcomes undo the progress hub and the loading mark set in saveDebt, so each request
     * leaves them balanced. On success the dialog closes before listener.onSaved runs.
     */
    private void onSaveSuccess(SingleDmItemResponse resp) {
        dismissProgressHub();
        clearLoading();
        this.dismiss();
        listener.onSaved();
    }

    private void onSaveError(ApiException e) {
        dismissProgressHub();
        clearLoading();
        // On failure the dialog stays open and keeps what was typed, so the user can correct it
        // and tap add again.
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * The listener is kept in a plain field, not in fragment arguments, so only instances made
     * here carry it.
     */
    public static CreateDebtDialog newInstance(OnDebtSavedListener listener) {
        CreateDebtDialog dialog = new CreateDebtDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Marks the dialog busy, then sends the record; ApiRequest2 routes the reply to onSaveSuccess
     * or the error to onSaveError.
     */
    private void saveDebt(DebtRecord record, boolean isClose) {
        showProgressHub(activity);
        markLoading();
        new ApiRequest2<SingleDmItemResponse>().execute(App.getInstance().getDebtApi()
                        .createTransaction(record),
                resp -> onSaveSuccess(resp),
                e -> onSaveError(e));
    }

    /**
     * Checks name, phone, price and time in that order and stops at the first empty one. It shows
     * a toast made of that field's label and the not_empty label joined by a space, e.g. the
     * customer_name text, a space, then the not_empty text. A record is built only when all four
     * have text.
     */
    private void submit(boolean isClose) {
        String price = priceInput.getText().toString();
        String note = noteInput.getText().toString();
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String time = timeText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            String msg = App.getInstance().getLocalizedString(R.string.customer_name)+ " "
                    + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, msg);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            String msg = App.getInstance().getLocalizedString(R.string.phone_number)+ " "
                    + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, msg);
            return;
        }

        if (TextUtils.isEmpty(price)) {
            String msg = App.getInstance().getLocalizedString(R.string.so_tien)+ " "
                    + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, msg);
            return;
        }

        // initData fills this label on creation and onDatePicked refills it, so it normally
        // already holds text when this check runs.
        if (TextUtils.isEmpty(time)) {
            String msg = App.getInstance().getLocalizedString(R.string.time)+ " "
                    + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, msg);
            return;
        }

        String uid = App.getInstance().getEmployee().getUser().getEmployeeId();
        ReportFilter settings = App.getInstance().getSettings();
        DeviceInfo.loadCurrent();

        DebtRecord record = new DebtRecord();
        // The price field has a NumberTextWatcher attached, and its text is converted through
        // CurrencyFormat.parseNumber rather than used as typed.
        record.setAmount(CurrencyFormat.parseNumber(price));
        record.setCustomerName(name);
        record.setPhone(phone);
        record.setDate(selectedTime);
        // Every record made by this form has the fixed type DEBT, its date from selectedTime and
        // its creator from the signed-in employee's id.
        record.setType("DEBT");
        record.setNote(note);
        record.setCreatorUid(uid);

        // Store and brand ids come from the app-wide settings object fetched above.
        record.setStoreUid(settings.getStoreUid() );
        record.setBrandUid(settings.getBrandUid());
        saveDebt(record, isClose);
    }

    private void initClick() {
        timeText.setOnClickListener(view -> {showDatePicker();});

        backButton.setOnClickListener(view -> this.dismiss());
        // The add button is the only path into submit, and it always passes false.
        addButton.setOnClickListener(view -> submit(false));
    }

    private void initData() {
        String name = App.getInstance().getLocalizedString(R.string.more_debtors);
        headerText.setText(name);
        // Resets the time to now each time the view is created, replacing the value set when the
        // field was initialised.
        selectedTime = System.currentTimeMillis();
        timeText.setText(DateUtils.getRelativeDayWithDateTime(selectedTime));
    }

    protected int getItemLayout() {
        return R.layout.dialog_create_customer_debt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window receives its content, which is why the title
        // bar is removed here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        // Touching outside the dialog closes it without saving.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and views are found by id; rootView is the
        // inherited field that is passed to hideKeyboardOnTouch.
        dialogView = inflater.inflate(getItemLayout(), null);

        headerText = dialogView.findViewById(R.id.header_text);
        rootView = dialogView.findViewById(R.id.parent);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        addButton = dialogView.findViewById(R.id.add_item);
        itemContainer = dialogView.findViewById(R.id.lnLayout);

        priceInput = dialogView.findViewById(R.id.price);
        // The watcher is attached before any text is entered, so every edit to the price passes
        // through it.
        priceInput.addTextChangedListener(new NumberTextWatcher(priceInput));

        timeText = dialogView.findViewById(R.id.time);
        noteInput = dialogView.findViewById(R.id.note);
        nameInput = dialogView.findViewById(R.id.name);
        phoneInput = dialogView.findViewById(R.id.phone_number);

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to follow view binding because it writes to headerText and timeText.
        initData();
        initClick();
    }

    public interface OnDebtSavedListener {
        void onSaved();
    }
}
