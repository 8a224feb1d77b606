/*
 * Shows one goods receipt as a payment form. A receipt with a positive issue amount opens
 * read-only and may offer delete; any other receipt is prefilled with its total (amount plus VAT)
 * and lets the user set fund, time and amount before submitting. newInstance must supply the
 * receipt; onCreate builds the API service and reads the stored fund, onCreateView binds the
 * views, and onActivityCreated fills them and wires the clicks. Funds and categories load
 * asynchronously into fundList and categories. The chosen fund id, category id, supplier phone and
 * paymentTime are the shared state that validateAndSubmit copies into a FundIssue, and both a
 * successful create and a successful delete show a toast and navigate back.
 */
package accounting.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundIssue;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;
import com.norrevik.fabimanager.paser.accounting.TransactionResponse;

import app.base.ReportChartFragment;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.NoteInputDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import java.util.ArrayList;

/**
 * Uses the inherited activity, handler and simpleName fields and the progress-hub helpers, none of
 * which are declared here.
 */
public class CreatePaymentFragment extends ReportChartFragment {
    /**
     * provided APIs ================================================
     */
    private AccountingApi accountingService;

    /**
     * views ================================================
     */
    private TextView headerText;
    private ImageView backButton;
    private TextView createButton, fundNameText, fundCostMessage, userText, categoryText, selectCategoryText, createdByText;
    private EditText amountInput, noteInput;
    private View rootView, amountBox, loadingView, deleteButton, clearFilterButton;
    private Typeface mediumFont;
    private TextInputLayout amountLayout;
    private View fundSelectLayout, createdByLayout, createdByLine;
    private TextView selectFundText, paymentTimeText;
    private SimpleDraweeView professionIcon;
    private SimpleDraweeView fundIcon;

    /**
     * data ================================================
     */
    private long paymentTime;
    /**
     * Receipt handed in by newInstance and kept directly on the instance; initData, the calculator
     * callback, the cancel dialog and the submit path all read it.
     */
    private InventoryReceipt payment;
    private String paymentMethod = "CASH";
    /**
     * An empty string means nothing is chosen. selectedFundId is tested with TextUtils.isEmpty to
     * decide whether the cost message is shown, and it is sent as-is, even when empty, in the
     * FundIssue.
     */
    private String selectedFundId = "", selectedCategoryId = "", supplierPhone = "";
    /**
     * Starts as the fund returned by Fund.loadFund() and is replaced on each pick. clearFund
     * resets only the id, so this field can still hold the last fund afterwards.
     */
    private Fund selectedFund;
    private ImageLoader imageLoader;
    /**
     * Filled by showFunds and handed to the fund picker dialog; it is empty after a failed load.
     */
    private ArrayList<Fund> fundList = new ArrayList<>();
    /**
     * Filled from the cached profession list or from the API, then scanned by
     * showSelectedCategory.
     */
    private ArrayList<ProfessionCost> categories = new ArrayList<>();

    /**
     * Sets the receipt on the new instance rather than passing it through fragment arguments.
     */
    public static CreatePaymentFragment newInstance(InventoryReceipt payment) {
        CreatePaymentFragment fragment = new CreatePaymentFragment();
        fragment.payment = payment;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_payment_purchase;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingService = ApiClient.getDefaultClient().create(AccountingApi.class);
        mediumFont = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");
        imageLoader = App.getInstance().getImageLoader();
        // Preselects the previously stored fund so that initData can show it as already chosen.
        selectedFund = Fund.loadFund();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        amountInput = rootView.findViewById(R.id.money);
        createButton = rootView.findViewById(R.id.create);
        amountBox = rootView.findViewById(R.id.view_money);
        fundNameText = rootView.findViewById(R.id.acount);
        noteInput = rootView.findViewById(R.id.note);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        amountLayout = rootView.findViewById(R.id.layout_amount);
        loadingView = rootView.findViewById(R.id.loading);
        userText = rootView.findViewById(R.id.user);
        fundSelectLayout = rootView.findViewById(R.id.layout_select_fund);
        selectFundText = rootView.findViewById(R.id.select_acount);
        paymentTimeText = rootView.findViewById(R.id.payment_time);
        categoryText = rootView.findViewById(R.id.category);
        selectCategoryText = rootView.findViewById(R.id.select_category);
        professionIcon = rootView.findViewById(R.id.icon_profession);
        deleteButton = rootView.findViewById(R.id.delete);
        clearFilterButton = rootView.findViewById(R.id.clear_fillter);
        fundCostMessage = rootView.findViewById(R.id.mess_cost_fund);
        createdByLayout = rootView.findViewById(R.id.layout_created_by);
        createdByLine = rootView.findViewById(R.id.line_created_by);
        createdByText = rootView.findViewById(R.id.created_by);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls run here, after onCreateView has bound every view they touch.
        initData();
        initClick();
    }

    /**
     * Without a receipt the prefill is skipped, and only the fund and category loads run.
     */
    private void initData() {
        if (payment != null) {
            userText.setText(payment.getSupplierName());
            supplierPhone = payment.getSupplierPhone();
            createdByText.setText(payment.getCreatedBy());

            // A stored fund that has a name is shown as selected, and its id becomes
            // selectedFundId, so a submit with no picking still targets that fund.
            if (selectedFund != null && !TextUtils.isEmpty(selectedFund.getAccountName())) {
                clearFilterButton.setVisibility(View.VISIBLE);
                fundNameText.setVisibility(View.VISIBLE);
                fundNameText.setText(selectedFund.getAccountName());
                selectedFundId = selectedFund.getRecordId();
                if (!TextUtils.isEmpty(selectedFund.getImage())) {
                    imageLoader.loadImage(selectedFund.getImage(), fundIcon);
                } else {
                    fundIcon.setImageResource(R.drawable.icon_fund_cash);
                }
                // The smaller label font marks the fund row as filled; clearFund restores
                // font_size_15.
                selectFundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
            }

            // A positive issue amount means the receipt was already paid. The form shows the
            // issued amount and the issue date, and lockForEditing makes it read-only.
            if (payment.getIssueAmount() > 0) {
                headerText.setText(App.getInstance().getLocalizedString(R.string.hoa_don_thanh_toan));
                amountInput.setText(CurrencyFormat.formatPlain(payment.getIssueAmount()));
                paymentTime = payment.getIssueDate();
                lockForEditing();
            } else {
                // For an unpaid receipt the form is prefilled with the receipt date and the full
                // total. For example, an amount of 100000 with VAT of 10000 gives 110000.
                headerText.setText(App.getInstance().getLocalizedString(R.string.create_payment));
                paymentTime = payment.getGrDate();
                amountInput.setText(CurrencyFormat.formatPlain(payment.getAmount() + payment.getAmountVat()));
                // The cost message needs a fund name, so it is built only when a fund was
                // preselected above.
                if (!TextUtils.isEmpty(selectedFundId)) {
                    fundCostMessage.setVisibility(View.VISIBLE);
                    // Fills the #amount and #quy placeholders of the localized template with the
                    // displayed amount text and the fund name.
                    String mesCost = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi)
                            .replace("#amount", amountInput.getText().toString())
                            .replace("#quy", selectedFund.getAccountName());
                    fundCostMessage.setText(mesCost);
                }
            }
            paymentTimeText.setText(DateUtils.getRelativeDayWithDateTime(paymentTime));
            // This runs after lockForEditing, which always shows the delete button, so this check
            // decides the final state: only the creator of a paid receipt sees it.
            if (payment.getIssueAmount() > 0 && App.getInstance().getEmployee().getUser().getUserName().equals(payment.getCreatedBy())) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
        // The funds load without a progress hub here, and the categories are taken from the cache
        // when one exists.
        loadFunds(false);
        loadCachedCategories();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        // Tints the amount box while the calculator is open; onDismissed restores the grey
        // background.
        amountInput.setOnClickListener(v -> {
            amountBox.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            showAmountInput(amountInput);
        });
        deleteButton.setOnClickListener(v -> showCancelDialog());
        createButton.setOnClickListener(v -> validateAndSubmit());
        fundSelectLayout.setOnClickListener(v -> showFundPicker(fundNameText));
        clearFilterButton.setOnClickListener(v -> clearFund());
        paymentTimeText.setOnClickListener(v -> onPaymentTimeClick(v));
    }

    /**
     * load data ==============================================================
     */
    private void loadFunds(boolean isShowProgress) {
        // isShowProgress is passed through to showFunds, so the hub is dismissed only if it was
        // shown here. Both the success and the error path end in showFunds.
        if (isShowProgress) {
            showProgressHub(activity);
        }
        new ApiRequest2<AccountInfoResponse>()
                .execute(accountingService.getFundsV2(), response -> onFundsLoaded(isShowProgress, response), error -> onFundsError(isShowProgress, error));
    }

    /**
     * Clears the list first so a repeated call cannot duplicate entries. A cached list avoids the
     * network call altogether.
     */
    private void loadCachedCategories() {
        categories.clear();
        ProfessionResponse cached = ProfessionResponse.loadProfession();
        if (cached == null) {
            fetchCategories();
        } else {
            categories.addAll(cached.getData());
            showSelectedCategory();
        }
    }

    /**
     * show data ==============================================================
     */
    private void showFunds(FundSummary summary, boolean isShowProgress) {
        // A non-null summary is saved before its funds are copied. A null summary, from the error
        // path, leaves fundList empty, which hides the fund row.
        if (isShowProgress) {
            dismissProgressHub();
        }
        fundList.clear();
        if (summary != null) {
            summary.save(activity);
            fundList.addAll(summary.getFunds());
        }
        if (fundList.size() > 0) {
            fundSelectLayout.setVisibility(View.VISIBLE);
        } else {
            fundSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends without clearing; loadCachedCategories has already cleared the list before it
     * fetched. A null list, as passed by onCategoriesError, changes nothing.
     */
    private void showCategories(ArrayList<ProfessionCost> categories) {
        if (categories != null) {
            this.categories.addAll(categories);
            showSelectedCategory();
        }
    }

    /**
     * Asks for a note, stores it as the receipt's extra reason, then sends the receipt through
     * deletePayment. The dialog is dismissed as soon as the request is started, without waiting
     * for the result.
     */
    private void showCancelDialog() {
        NoteInputDialog dialog = new NoteInputDialog(activity) {
            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.huy_hoa_don_thanh_toan);
            }

            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onConfirm(String note) {
                payment.setExtraReason(note);
                deletePayment();
                this.dismiss();
            }
        };
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.show();
    }

    /**
     * action ===================================================
     */
    private void showFund(TextView messFundTxv, Fund fund) {
        // Called by the fund picker. It shows the fund, records it in selectedFund and
        // selectedFundId, and builds the cost message from the current amount text;
        // showAmountInput rebuilds that message whenever the amount changes later.
        clearFilterButton.setVisibility(View.VISIBLE);
        messFundTxv.setText(fund.getAccountName());
        messFundTxv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(fund.getImage())) {
            imageLoader.loadImage(fund.getImage(), fundIcon);
        } else {
            fundIcon.setImageResource(R.drawable.icon_fund_cash);
        }
        selectedFundId = fund.getRecordId();
        selectedFund = fund;
        selectFundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        fundCostMessage.setVisibility(View.VISIBLE);
        String mesCost = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount", amountInput.getText().toString()).replace("#quy", fund.getAccountName());
        fundCostMessage.setText(mesCost);
    }

    /**
     * Resets the display and the id only. Every read of selectedFund is guarded by a non-empty
     * selectedFundId, so the stale object is not reached after this runs.
     */
    private void clearFund() {
        clearFilterButton.setVisibility(View.GONE);
        fundNameText.setText("");
        fundNameText.setVisibility(View.GONE);
        fundIcon.setImageResource(R.drawable.ic_fund);
        selectedFundId = "";
        selectFundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_15));
        fundCostMessage.setVisibility(View.GONE);
    }

    /**
     * Undoes the markLoading set in createPayment, just as onCreateSuccess does, then shows the
     * server's error text.
     */
    private void onCreatePaymentError(ApiException error) {
        dismissProgressHub();
        clearLoading();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onCreateSuccess(TransactionResponse response) {
        dismissProgressHub();
        clearLoading();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.payment_success));
        navigateBack();
    }

    private void onCategoriesLoaded(ProfessionResponse response) {
        showCategories(response.getData());
    }

    private void onCategoriesError(ApiException error) {
        showCategories(null);
    }

    private void onPaymentTimeClick(View v) {
        showDatePicker(paymentTimeText, false);
    }

    private void onFundsLoaded(boolean isShowProgress, AccountInfoResponse response) {
        showFunds(response.getData(), isShowProgress);
    }

    private void onFundsError(boolean isShowProgress, ApiException error) {
        showFunds(null, isShowProgress);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onDeleteError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onDeleteSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    /**
     * Read-only mode for a paid receipt. It disables the time, amount, note and fund controls,
     * hides the create and clear-fund buttons, and shows the created-by row. It also shows the
     * delete button, which initData then narrows to the receipt's creator.
     */
    private void lockForEditing() {
        paymentTimeText.setTextColor(App.getInstance().getColor(R.color.text_36));
        paymentTimeText.setEnabled(false);
        amountInput.setEnabled(false);
        createButton.setVisibility(View.GONE);
        fundNameText.setTextColor(App.getInstance().getColor(R.color.text_36));
        fundNameText.setEnabled(false);
        noteInput.setEnabled(false);
        fundSelectLayout.setEnabled(false);
        clearFilterButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        createdByLayout.setVisibility(View.VISIBLE);
        createdByLine.setVisibility(View.VISIBLE);
    }

    /**
     * The category is not chosen by the user: it is the entry whose profession id equals the fixed
     * code CNNCC. The loop does not break, so if several entries match the last one wins; if none
     * match, selectedCategoryId stays empty.
     */
    private void showSelectedCategory() {
        for (ProfessionCost andForm : categories) {
            if ("CNNCC".equals(andForm.getProfessionId())) {
                selectCategoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
                categoryText.setText(andForm.getProfessionName());
                categoryText.setVisibility(View.VISIBLE);
                imageLoader.loadImage(andForm.getImage(), professionIcon);
                selectedCategoryId = andForm.getProfessionItemId();
            }
        }
    }

    /**
     * The picker receives the shared fundList, and its callback routes the picked fund to showFund
     * together with the given label.
     */
    private void showFundPicker(TextView messFundTxv) {
        PickFundsDialog.newInstance(fundList, fund -> showFund(messFundTxv, fund)).show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Opens the calculator bound to the amount field. The create button is hidden 500 ms after the
     * calculator opens and shown again on dismiss; onDismissed first removes the pending hide, so
     * closing within 500 ms does not leave the button hidden.
     */
    private void showAmountInput(EditText view) {
        Runnable hideCreateButton = new Runnable() {
            @Override
            public void run() {
                createButton.setVisibility(View.GONE);
            }
        };
        CalculatorDialog.newInstance(view, new CalculatorDialog.CalculatorCallback() {
            @Override
            public void onResult(String result) {
                EventTracker.trackAction(simpleName, " Amount : " + CurrencyFormat.parseNumber(result) + "-" + payment.getAmount());
                // Entries above the total including VAT are cut to that value, the same total that
                // initData prefills.
                if (CurrencyFormat.parseNumber(result) > payment.getAmount() + payment.getAmountVat()) {
                    // For example, an amount of 100000 with VAT of 10000 and an entry of 150000
                    // gives 110000, followed by a toast.
                    result = CurrencyFormat.formatPlain(payment.getAmount() + payment.getAmountVat());
                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_valid_amount_purchase));
                }
                view.setText(result);
                // Keeps the cost message in step with the new amount whenever a fund is selected.
                if (!TextUtils.isEmpty(selectedFundId)) {
                    fundCostMessage.setVisibility(View.VISIBLE);
                    String mesCost = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount", amountInput.getText().toString()).replace("#quy", selectedFund.getAccountName());
                    fundCostMessage.setText(mesCost);
                }
            }

            @Override
            public void onDismissed() {
                amountBox.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
                handler.removeCallbacks(hideCreateButton);
                createButton.setVisibility(View.VISIBLE);
            }
        }).show(activity.getSupportFragmentManager(), simpleName);
        handler.postDelayed(hideCreateButton, 500);
    }

    private void showDatePicker(TextView view, boolean isPast) {
        // Passes false and 0 to the limit dialog; the picked date string goes to showPaymentTime.
        DatePickerWithLimitDialog dialog = new DatePickerWithLimitDialog(activity, isPast, 0, date -> showPaymentTime(view, date));
        dialog.show();
    }

    private void showPaymentTime(TextView view, String date) {
        // Parses the picker string into epoch milliseconds, which validateAndSubmit sends as the
        // issue date.
        paymentTime = DateUtils.parseDate(date).getTime();
        String value = DateUtils.getRelativeDayWithDateTime(paymentTime);
        view.setText(value);
    }

    /**
     * Checks that the amount text and the displayed time are non-empty, then builds the FundIssue.
     * The amount is parsed back from the formatted text, and the fund and category ids may be
     * empty strings.
     */
    private void validateAndSubmit() {
        String amountStr = amountInput.getText().toString();
        String paymentTimeStr = paymentTimeText.getText().toString();
        String messFund = fundNameText.getText().toString();
        String noteStr = noteInput.getText().toString();
        // Each check returns after a single toast, so only the first empty field is reported.
        if (TextUtils.isEmpty(amountStr)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.amount) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(paymentTimeStr)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.payment_time) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        FundIssue model = new FundIssue();
        model.setFundUid(selectedFundId);
        model.setIssueDate(paymentTime);
        model.setSupplierPhone(supplierPhone);
        model.setSupplierUid(payment.getSupplierUid());
        model.setIssueAmount(CurrencyFormat.parseNumber(amountStr));
        model.setProfessionUid(selectedCategoryId);
        model.setNote(noteStr);
        createPayment(model);
    }

    /**
     * markLoading is set before the request; both callbacks dismiss the hub and call clearLoading.
     */
    private void createPayment(FundIssue model) {
        markLoading();
        showProgressHub(activity);
        new ApiRequest2<TransactionResponse>()
                .execute(accountingService.createPaymentRecord(model), response -> onCreateSuccess(response), error -> onCreatePaymentError(error));
    }

    /**
     * Sends the whole receipt, including the note set by the cancel dialog, to updatePayment; no
     * separate delete endpoint is used.
     */
    private void deletePayment() {
        showProgressHub(activity);
        new ApiRequest2<SingleStoreResponse>()
                .execute(accountingService.updatePayment(payment), response -> onDeleteSuccess(response), error -> onDeleteError(error));
    }

    /**
     * Requests categories for the current language code with an empty first argument. A failure
     * adds nothing, so the category row stays unset.
     */
    private void fetchCategories() {
        AccountingApi apiService = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<ProfessionResponse>()
                .execute(apiService.getProfession("", LanguageSettings.getLanguageCode()), response -> onCategoriesLoaded(response), error -> onCategoriesError(error));
    }
}
