/*
 * Lets the user enter or edit one payment against a debt bill: amount, time, note, and a payment
 * method picked from a two-column list loaded from the server. newInstance supplies the bill
 * (DebtItem), an optional existing DebtRecord and a listener. onViewCreated then prefills the
 * fields, builds the adapter, requests payment methods and wires the clicks, in that order. The
 * amount is clamped to a maximum taken from the bill, and the confirm button is enabled or dimmed
 * as the amount and selection change. Confirming validates the input, writes it onto the record,
 * sends a create or update call, and reports success through onPaid before dismissing.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiException;
import api.ApiRequest2;
import api.DebtApi;
import api.PosManagerApi;

import app.adapter3.SelectableListAdapter;
import app.dialog.DatePickerWithLimitDialog;
import app.model.sale.PaymentMethod;
import app.response.MediaListResponse;
import app.rest.response.SingleDmItemResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import app.debt.model.DebtItem;
import app.debt.model.DebtRecord;

import java.util.ArrayList;

public class PaymentDebtDialog extends BaseDialogFragment{
    protected static final String TAG = PaymentDebtDialog.class.getName();
    protected String selectedText = "";
    protected String placeholder = "";

    private View dialogView;
    private TextView headerText;
    private RecyclerView paymentList;
    private ImageView closeButton, transIcon;
    private LinearLayout contentLayout;
    private View confirmButton;
    private SelectableListAdapter paymentAdapter;
    private PaymentSuccessListener listener;

    /**
     * paymentAdapter is built over this same list object. setPaymentItems clears and refills it in
     * place, so the adapter sees the new contents after a notify.
     */
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();

    //data
    protected int getItemLayout() {
        return R.layout.dialog_chose_payment_debt;
    }
    /**
     * This is null for a new payment until initData creates an empty record. For an existing
     * payment it is the object passed to newInstance, and confirmPayment writes into it.
     */
    private DebtRecord transaction;
    private double amount = 0;
    /**
     * The upper bound for the amount field, set by initData and enforced by the watcher in
     * initClick.
     */
    private double maxAmount;
    /**
     * Set when the dialog object is built, or from the existing record in initData. confirmPayment
     * writes it unless a date has been picked.
     */
    private long selectedTime = System.currentTimeMillis();

    private EditText amountInput;
    private EditText noteInput;
    private TextView timeText;
    /**
     * Provides the maximum amount, plus the brand, store, company and phone that confirmPayment
     * copies onto the record.
     */
    private DebtItem billSource;

    //event
    private void onDateSelected(String selectedDate){
        // The picked date string is parsed to epoch milliseconds and replaces selectedTime, which
        // confirmPayment later stores as the record time.
        this.selectedTime = DateUtils.parseDate(selectedDate).getTime();
        timeText.setText(DateUtils.getRelativeDayWithDateTime(selectedTime));
    }
    private void onPaymentItemClicked(PaymentMethod e) {
        String strPrice = amountInput.getText().toString();
        // Tapping the method that is already selected (same getId) clears the selection and
        // disables confirm. Tapping any other method selects it and enables confirm only if the
        // amount parses above zero. Example: with amount "0", choosing a method still leaves
        // confirm disabled.
        if(paymentAdapter.selected != null) {
            if (paymentAdapter.selected.getId().equals(e.getId())) {
                paymentAdapter.selected = null;
                setConfirmEnabled(false);
            } else {
                if (TextUtils.isEmpty(strPrice) || !(CurrencyFormat.parseNumber(strPrice) > 0)) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
                paymentAdapter.selected = e;
            }
        }else{
            if (TextUtils.isEmpty(strPrice) || !(CurrencyFormat.parseNumber(strPrice) > 0)) {
                setConfirmEnabled(false);
            } else {
                setConfirmEnabled(true);
            }
            paymentAdapter.selected = e;
        }
        // The whole list is rebound so every row reflects the new selection.
        paymentAdapter.notifyDataSetChanged();
    }
    private void onPaymentMethodsLoaded(MediaListResponse res) {
        ArrayList<PaymentMethod> data = res.getData();
        setPaymentItems(data);
    }

    private void onPaymentSuccess(SingleDmItemResponse res) {
        // Both the progress hub and the loading mark set in submitPayment are cleared before
        // onPaid runs, and then the dialog closes.
        dismissProgressHub();
        clearLoading();
        listener.onPaid();
        dismiss();
    }

    private void onPaymentError(ApiException e) {
        // The server message is shown, and the dialog stays open with the entered values so the
        // user can try again.
        dismissProgressHub();
        clearLoading();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void showError(ApiException error) {
        // The failure only goes through the unauthorized-logout check. No message is shown, and
        // the method list stays as it was.
        error.logoutOnUnauthorized(activity);
    }

    private void submitPayment(DebtRecord t){
        showProgressHub(activity);
        markLoading();
        ApiRequest2 request = new ApiRequest2<>();
        retrofit2.Call call ;
        DebtApi api = App.getInstance().getDebtApi();
        // A record with a transaction uid is updated under that uid; a record without one is
        // created. The progress hub and loading mark set above are undone by either callback.
        if(!TextUtils.isEmpty(t.getTransactionUid())){
           call = api.updateTransaction(t.getTransactionUid(),t);
        }else{
             call = api.createTransaction(t);
        }
        request.execute(call,
                (ApiRequest2.Callback<SingleDmItemResponse>) res -> onPaymentSuccess(res),
                error -> onPaymentError(error));
    }

    private void initClick(){
        transIcon.setOnClickListener(v->{

        });
        timeText.setOnClickListener(v ->{
            showDatePicker();
        });

        closeButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            confirmPayment();
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field does not call updateConfirmState
                // and confirm keeps its previous state.
                if(s.length()>0){
                    String str = s.toString();
                    // parseNumber reads the formatted text back as a number. With maxAmount
                    // 300000, entering 350000 goes over the bound and triggers the clamp below.
                    double d = CurrencyFormat.parseNumber(str);
                    if(d > maxAmount){
                        // setText runs this watcher again with the clamped text. The value written
                        // is maxAmount.
                        amountInput.setText(CurrencyFormat.formatFourDigits(maxAmount));
                    }
                    updateConfirmState();
                }
            }
        });

    }
    private void updateConfirmState(){
        String strPrice = amountInput.getText().toString();
        if(!TextUtils.isEmpty(strPrice)){
           double d = CurrencyFormat.parseNumber(strPrice);
            // Confirm is enabled for a new record (no uid) or a changed amount. With the amount
            // unchanged, it stays disabled only while the record's own payment method is still
            // selected, so an edit must change something. A selection is not required here;
            // confirmPayment checks for one.
            if (TextUtils.isEmpty(transaction.getTransactionUid()) || d != transaction.getAmount()) {
                setConfirmEnabled(true);
            }else{
                PaymentMethod selected = paymentAdapter.selected;
                if(selected != null && selected.getPaymentMethodId().equals(transaction.getPaymentMethodId())){
                    setConfirmEnabled(false);
                }else{
                    setConfirmEnabled(true);
                }
            }
        }else{
            setConfirmEnabled(false);
        }
    }
    private void setConfirmEnabled(boolean enabled) {
        // When disabled, the button is dimmed to half opacity and stops taking clicks.
        if (enabled){
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
        }else{
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
    }
    private void loadPaymentMethods(){
        ApiRequest2 request = new ApiRequest2<>();
        PosManagerApi api = App.getInstance().getPosManagerApi();
        EmployeeSession mEmployee = App.getInstance().getEmployee();
        ReportFilter mFilter = App.getInstance().getSettings();
        // Methods are requested for the brand and store in the current settings and for the
        // logged-in employee's company.
        retrofit2.Call call = api.getPaymentMethods(
                mFilter.getBrandUid(),
                mEmployee.getCompany().getRecordId(),
                mFilter.getStoreUid()
        );
        request.execute(call,
                (ApiRequest2.Callback<MediaListResponse>) res -> {
                    onPaymentMethodsLoaded(res);
                },
                error -> {
                    showError(error);
                });
    }

    private void initAdapter() {
        paymentAdapter = new SelectableListAdapter(activity, paymentMethods, this::onPaymentItemClicked);
        paymentList.setAdapter(paymentAdapter);
        paymentAdapter.notifyDataSetChanged();
    }
    private void initData(){
        String strDialogTitle = App.getInstance().getLocalizedString(R.string.hoa_don_thanh_toan_no);
        headerText.setText(strDialogTitle);
        if(transaction != null){
            amountInput.setText(CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount()));
            // selectedTime starts from the record, so if no new date is picked the original time
            // is sent again.
            selectedTime = transaction.getTime();
            timeText.setText(DateUtils.getRelativeDayWithDateTime(transaction.getTime()));
            noteInput.setText(transaction.getNote());
            // Existing record: maxAmount is the bill's max amount plus this record's amount. Confirm
            // starts disabled until updateConfirmState or a payment click enables it.
            maxAmount = billSource.getMaxAmount() + transaction.getAmount();
            setConfirmEnabled(false);
        }else{
            maxAmount = billSource.getMaxAmount();
            // A fresh record has no uid, so submitPayment will create it rather than update it.
            transaction = new DebtRecord();
            timeText.setText(DateUtils.getRelativeDayWithDateTime(selectedTime));
        }
    }

    private void selectPaymentFromTransaction() {
        // Nothing is preselected for a record that has no payment method id.
        if (TextUtils.isEmpty(transaction.getPaymentMethodId())) {
            return;
        }
        // There is no break, so if several methods share the id, the last one in the list ends up
        // selected.
        for(PaymentMethod e:paymentMethods) {
            if (transaction.getPaymentMethodId().equals(e.getPaymentMethodId())) {
                paymentAdapter.selected = e;
            }
        }
    }
    public interface PaymentSuccessListener {
        void onPaid();
    }
    private void confirmPayment(){
        String strPrice = amountInput.getText().toString();
        String note = noteInput.getText().toString();
        // The checks run in order: empty amount, then zero amount, then missing method. Each one
        // shows its own toast and stops.
        if (TextUtils.isEmpty(strPrice)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.so_tien) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (CurrencyFormat.parseNumber(strPrice) == 0) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.valid_price_payment));
            return;
        }
        if (paymentAdapter.selected == null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.ban_phai_chon_1_pttt));
            return;
        }
        // Values are written onto the record object itself before the request is sent, so they
        // stay on it whatever the server answers.
        transaction.setAmount(CurrencyFormat.parseNumber(strPrice));
        transaction.setBrandUid(billSource.getBrandUid());
        transaction.setStoreUid(billSource.getStoreUid());
        transaction.setCompanyUid(billSource.getCompanyUid());
        transaction.setPhone(billSource.getPhone());
        transaction.setTime(selectedTime);
        // Every confirmed payment is sent with status "PAID".
        transaction.setStatus("PAID");
        transaction.setPaymentMethodId(paymentAdapter.selected.getPaymentMethodId());
        transaction.setPaymentMethodName(paymentAdapter.selected.getPaymentMethodName());
        transaction.setNote(note);
        submitPayment(transaction);
    };
    private void setPaymentItems(ArrayList<PaymentMethod> data) {
        this.paymentMethods.clear();
        if (data != null) {
            for (PaymentMethod pm : data) {
                // Methods with the excluded id or with payment type 4 are left out of the list.
                if(!"FABI_DEBT".equals(pm.getPaymentMethodId()) && 4 != pm.getPaymentType()) {
                    this.paymentMethods.add(pm);
                }
            }
        }
        // Preselection runs after filtering, so a record whose method was filtered out starts with
        // nothing selected.
        selectPaymentFromTransaction();
        paymentAdapter.notifyDataSetChanged();
    }

    //lifecycle
    public static PaymentDebtDialog newInstance(DebtItem billSource, DebtRecord transaction, PaymentSuccessListener listener) {
        PaymentDebtDialog fragment = new PaymentDebtDialog();
        fragment.listener = listener;
        fragment.billSource = billSource;
        fragment.transaction = transaction;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showDatePicker(){
        DatePickerWithLimitDialog picker = new DatePickerWithLimitDialog(activity,true,0,this::onDateSelected);
        picker.show();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires requestFeature before the window's content is set, so the title bar is
        // removed here, while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(),null);
        headerText = dialogView.findViewById(R.id.header_text);
        rootView = dialogView.findViewById(R.id.parent);
        paymentList = dialogView.findViewById(R.id.list_payment);
        // Payment methods are laid out in two columns.
        paymentList.setLayoutManager(new GridLayoutManager(activity, 2));
        transIcon = dialogView.findViewById(R.id.trans);
        transIcon.setVisibility(View.GONE);
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        confirmButton = dialogView.findViewById(R.id.add_item);
        contentLayout = dialogView.findViewById(R.id.lnLayout);
        amountInput = dialogView.findViewById(R.id.price);
        // This formatting watcher is attached before the clamping watcher that initClick adds
        // later.
        amountInput.addTextChangedListener(new NumberTextWatcher(amountInput));
        timeText = dialogView.findViewById(R.id.time);
        noteInput = dialogView.findViewById(R.id.note);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first so transaction is non-null before the list callback reads it.
        // initAdapter must run before loadPaymentMethods because setPaymentItems notifies
        // paymentAdapter. initClick runs last, so the prefilled amount does not pass through the
        // clamping watcher.
        initData();
        initAdapter();
        loadPaymentMethods();
        initClick();
    }
}
