/*
 * Provides a form for creating a new cost voucher or viewing and editing an existing one, then
 * posting it to the accounting API. newInstance picks the mode: a non-null transaction means edit
 * mode, and a null one means create mode using the given cost category, head store and account
 * month. The Android lifecycle order matters here. onCreate builds the API client and loads the
 * cached default fund, and onCreateView binds the views. onActivityCreated fills the form, wires
 * the clicks, and starts background loads of stores and funds. Fields such as storeId, costId,
 * subject, selectedFund, transactionDate and allocationId are written by the binders and pickers,
 * and submitForm copies them into initialTransaction before saving; saving or deleting returns to
 * the previous screen on success.
 */
package app.cost.material;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.ReportMonth;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.norrevik.fabimanager.paser.accounting.InvoiceResponse;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.dialog2.StorePickerDialog2;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;

/**
 * Members used here but not declared, such as activity, handler, tag, showProgressHub,
 * dismissProgressHub and navigateBack, come from the superclass chain.
 */
public class CreateCostFragment extends ReportChartFragment {
    /**
     * Id of the chosen store, sent as the voucher's storeUid. It is set by applyStore,
     * bindInitialCost or bindTransaction, and an empty value fails validation only when
     * storeRequired is true.
     */
    private String storeId;
    private View rootView;
    private AccountingApi accountingApi;
    private View fragmentContent, loadingView;
    private TextView headerText, createButton, categoryText, dateText, allocationText;
    private TextView accountText, collectionDateText, storeText;
    private EditText noteInput, amountInput;
    /**
     * Stores cached by showStores; when it is empty, a tap on the store field reloads it before
     * the picker opens.
     */
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private ImageLoader imageLoader;
    private ImageView backIcon;
    private SimpleDraweeView fundIcon, professionIcon;
    /**
     * Profession item id sent as professionUid; it comes from the category in create mode and from
     * the loaded voucher in edit mode.
     */
    private String subject = "";
    /**
     * True only after bindInitialCost sees a cost-or-revenue category; it gates store validation
     * and the automatic pick when there is a single store.
     */
    private boolean storeRequired = false;
    private View layoutFund;
    /**
     * The voucher that is filled and posted. In create mode initData replaces it with a new
     * Transaction, and a non-null id in handleSaveResult selects the edit-success message.
     */
    private Transaction initialTransaction;
    private ProfessionCost professionCost;
    private StoreInfo mStore;
    /**
     * Voucher date in epoch milliseconds. It is set to the current time in create mode, by
     * applyDate after picking, or from the loaded voucher.
     */
    private long transactionDate = 0;
    private TextView selectFundText;
    private View nextFundButton, clearFilterButton;
    private TextInputLayout tranDateLayout;
    private Fund defaultFund;
    private TextView messCostFund;
    private View deleteButton;
    private ArrayList<Fund> mFunds = new ArrayList<>();
    /**
     * Account month in milliseconds; it is shown in dateText and sent as the voucher's fromDate.
     */
    private long mAccountDate;
    private String costType;
    /**
     * Fund the cost is paid from; its record id is sent as fundOutUid. clearFund sets it to an
     * empty Fund instead of null.
     */
    private Fund selectedFund;
    /**
     * Cost type sent as the voucher type; an empty value makes submitForm stop with the
     * choose-category message.
     */
    private String costId = "";
    /**
     * Month value shown through DateUtils.monthFormat in the allocation text; it comes from
     * ReportMonth.getMonth or Transaction.getMonth.
     */
    private long allocationAmount = 0;
    /**
     * Report month id; submitForm writes it to the voucher only when it is non-empty.
     */
    private String allocationId;

    /**
     * Values are assigned straight to fields. A non-null transaction selects edit mode, cost
     * supplies the category in create mode, and a non-null headBar fixes the store and locks the
     * store field.
     */
    public static CreateCostFragment newInstance(Transaction transaction, ProfessionCost cost, StoreInfo headBar, long mAccountDate) {
        CreateCostFragment fragment = new CreateCostFragment();
        fragment.initialTransaction = transaction;
        fragment.professionCost = cost;
        fragment.mStore = headBar;
        fragment.mAccountDate = mAccountDate;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_costs;
    }

    /**
     * initData runs before loadStores, so bindInitialCost sees an empty store list on first open;
     * the single-store pick then happens in showStores once the load returns. Both loads pass
     * false, so no progress overlay is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
        loadStores(false);
        loadFunds(false);
    }

    /**
     * Runs before onCreateView and onActivityCreated, so accountingApi, defaultFund and
     * imageLoader are ready when initData uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        defaultFund = Fund.loadFund();
        imageLoader = App.getInstance().getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the root view; every lookup below expects ids from the layout
        // returned by getItemLayout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backIcon = rootView.findViewById(R.id.btn_icon1);
        accountText = rootView.findViewById(R.id.acount);
        amountInput = rootView.findViewById(R.id.money);
        collectionDateText = rootView.findViewById(R.id.collection_date);
        storeText = rootView.findViewById(R.id.store);
        noteInput = rootView.findViewById(R.id.note);
        createButton = rootView.findViewById(R.id.create);
        categoryText = rootView.findViewById(R.id.select_category);
        professionIcon = rootView.findViewById(R.id.icon_profession);
        allocationText = rootView.findViewById(R.id.text_allocation);
        allocationText.setVisibility(View.GONE);
        layoutFund = rootView.findViewById(R.id.layout_fund);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        selectFundText = rootView.findViewById(R.id.select_acount);
        deleteButton = rootView.findViewById(R.id.delete);
        fragmentContent = rootView.findViewById(R.id.relativeLayout);
        loadingView = rootView.findViewById(R.id.loading);
        nextFundButton = rootView.findViewById(R.id.next_fund);
        tranDateLayout = rootView.findViewById(R.id.layout_tran_date);
        clearFilterButton = rootView.findViewById(R.id.clear_fillter);
        messCostFund = rootView.findViewById(R.id.mess_cost_fund);
        dateText = rootView.findViewById(R.id.month_profit_loss);
        return rootView;
    }

    /**
     * init Data
     */
    private void initData() {
        // In edit mode the content stays as the layout defines it until bindTransaction decides
        // visibility from the voucher's edit flag.
        if (initialTransaction != null) {
            //Edit transaction
            headerText.setText(App.getInstance().getLocalizedString(R.string.detail_cost));
            loadTransaction();
            messCostFund.setVisibility(View.GONE);
            clearFilterButton.setVisibility(View.GONE);

        } else {
            //Create transaction
            clearFilterButton.setVisibility(View.GONE);
            fragmentContent.setVisibility(View.VISIBLE);
            initialTransaction = new Transaction();
            // A new cost defaults its voucher date to the current time.
            transactionDate = System.currentTimeMillis();
            collectionDateText.setText(DateUtils.getRelativeDayWithDateTime(transactionDate));
            if (professionCost != null) {
                headerText.setText(App.getInstance().getLocalizedString(R.string.create_costs));
                // costId takes the category's type description, which submitForm later sends as
                // the voucher type.
                bindCostFromFund(professionCost, professionCost.getTypeDescription());
                if (mStore != null) {
                    // The report month is fetched only when a head store was passed, because the
                    // request is keyed by store id.
                    loadCostDefault(mStore.getId());
                }
            }
            dateText.setText(DateUtils.monthYearSlashFormat.format(mAccountDate));
            // The cached fund is preselected only when it has an account name, and it is copied
            // into a new Fund instance for selectedFund.
            if (defaultFund != null && !TextUtils.isEmpty(defaultFund.getAccountName())) {
                clearFilterButton.setVisibility(View.VISIBLE);
                accountText.setVisibility(View.VISIBLE);
                accountText.setText(defaultFund.getAccountName());
                selectedFund = new Fund(defaultFund);
                if (!TextUtils.isEmpty(selectedFund.getImage()))
                    imageLoader.loadImage(selectedFund.getImage(), fundIcon);
                else
                    fundIcon.setImageResource(R.drawable.icon_fund_cash);
                messCostFund.setVisibility(View.VISIBLE);
                // The template's #amount placeholder gets the formatted amount of the new voucher,
                // and #quy gets the fund name.
                String messTL = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount",
                        CurrencyFormat.formatWithCurrencySymbol(initialTransaction.getAmount())).replace("#quy", selectedFund.getAccountName());
                messCostFund.setText(messTL);
            } else
                messCostFund.setVisibility(View.GONE);
        }
        // Runs in both modes whenever a category was passed, and sets store visibility,
        // storeRequired and subject.
        if (professionCost != null)
            bindInitialCost(professionCost);
    }

    /**
     * Init onClick
     */
    private void initClick() {
        // Each view forwards to a small handler, which keeps the logic of each action in its own
        // method.
        backIcon.setOnClickListener(view -> {
            activity.onBackPressed();
        });
        collectionDateText.setOnClickListener(view -> {
            onDateClick(collectionDateText);
        });
        storeText.setOnClickListener(view -> {
            onStoreClick(view);
        });
        layoutFund.setOnClickListener(view -> {
            onAccountClick(view);
        });
        createButton.setOnClickListener(view -> {
            onCreateClick(view);
        });
        // A tap on the amount field opens the calculator dialog through onNoteClick.
        amountInput.setOnClickListener(view -> {
            onNoteClick(view);
        });
        deleteButton.setOnClickListener(view -> {
            onDeleteClick(view);
        });
        clearFilterButton.setOnClickListener(view -> {
            onClearFundClick(view);
        });
    }

    /**
     * Clear fund button
     */
    private void onClearFundClick(View v) {
        clearFund();
    }

    /**
     * Delete button
     */
    private void onDeleteClick(View v) {
        confirmDelete(initialTransaction);
    }

    /**
     * Amount input onclick
     */
    private void onNoteClick(View v) {
        openAmountInput(amountInput);
    }

    /**
     * Tao transaction
     */
    private void onCreateClick(View v) {
        submitForm();
    }

    /**
     * onAccountClick
     */
    private void onAccountClick(View v) {
        openFundPicker(accountText);
    }

    /**
     * show picker
     */
    private void onStoreClick(View v) {
        // With an empty cache, loadStores(true) shows progress, and showStores then opens the
        // picker after the response. A failed load opens no picker.
        if (stores.size() == 0) {
            loadStores(true);
        } else {
            openStorePicker();
        }
    }

    /**
     * pick date
     */
    private void onDateClick(TextView view) {
        openDatePicker(view);
    }

    /**
     * load Store
     */
    private void loadStores(boolean showProgress) {
        // showProgress also tells showStores to dismiss the overlay and open the picker once the
        // list arrives.
        if (showProgress) showProgressHub(activity);
        Call<ItemDataListResponse> listCall = accountingApi.getStores();
        ApiRequest2<ItemDataListResponse> request = new ApiRequest2<>();
        request.execute(listCall, data ->
                showStoresList(showProgress, data), error ->
                handleStoresError(showProgress, error));
    }

    /**
     * show Store List
     */
    private void showStoresList(boolean showProgress, ItemDataListResponse data) {
        // A null data list reaches showStores as null, which leaves the cache unchanged, just as a
        // failed request does.
        ArrayList<StoreInfo> items = data.getData();
        showStores(items, showProgress);
    }

    /**
     * handle load Store error
     */
    private void handleStoresError(boolean showProgress, ApiException error) {
        // Passing null dismisses any overlay without touching the cached stores.
        showStores(null, showProgress);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * show store
     */
    private void showStores(ArrayList<StoreInfo> data, boolean isShow) {
        if (isShow) {
            dismissProgressHub();
        }
        // The cache is replaced, not merged, so reloading never duplicates stores.
        if (data != null) {
            this.stores.clear();
            this.stores.addAll(data);
            // Auto-pick applies only if a store is required, none came from the caller, none is
            // chosen yet, and exactly one exists. For example, a cost-or-revenue category with no
            // head store and one store returned gets that store filled in silently.
            if (storeRequired && mStore == null && TextUtils.isEmpty(storeId) && stores.size() == 1) {
                applyStore(stores.get(0));
            }
            // This opens even when the server returned an empty list, so the picker then has
            // nothing to show.
            if (isShow) {
                openStorePicker();
            }
        }
    }

    /**
     * apply Store
     */
    private void applyStore(StoreInfo store) {
        storeText.setText(store.getStoreName());
        storeId = store.getId();
    }

    /**
     * apply date
     */
    private void applyDate(TextView view, String date) {
        // The picker's date string is parsed by DateUtils.parseDate; the result sets
        // transactionDate in milliseconds and the label shows the relative-day text.
        Date p = DateUtils.parseDate(date);
        transactionDate = p.getTime();
        view.setText(DateUtils.getRelativeDayWithDateTime(p.getTime()));
    }

    /**
     * Bind the chosen cost category
     */
    private void bindCostFromFund(ProfessionCost costData, String costId) {
        // The costId parameter receives the category's type description from initData.
        this.costId = costId;
        this.costType = costData.getType();
        imageLoader.loadImage(costData.getProfessionImage(), professionIcon);
        categoryText.setText(costData.getProfessionName());
        // During create-mode setup allocationId is still empty, so a COST type takes the hidden
        // branch of updateAllocationText.
        updateAllocationText(this.costType);
    }

    /**
     * Apply the store settings of the cost category
     */
    private void bindInitialCost(ProfessionCost initialCost) {
        // The store field appears and becomes required only for cost-or-revenue categories;
        // otherwise it is hidden and not validated.
        if (initialCost.isCostOrRevenue()) {
            storeText.setVisibility(View.VISIBLE);
            if (mStore != null) {
                storeText.setText(mStore.getStoreName());
                storeId = mStore.getId();
                // A store fixed by the caller cannot be changed in this form.
                storeText.setEnabled(false);
            } else {
                storeText.setEnabled(true);
                // During onActivityCreated the cache is still empty here, so this branch only
                // matters if stores were already loaded.
                if (stores.size() == 1) {
                    StoreInfo store = stores.get(0);
                    storeText.setText(store.getStoreName());
                    storeId = store.getId();
                }
            }
            storeRequired = true;
        } else {
            storeText.setVisibility(View.GONE);
            storeRequired = false;
        }
        subject = initialCost.getProfessionItemId();
    }

    /**
     * Submit the Form
     */
    private void submitForm() {
        // The checks run in a fixed order, and the first failure shows a toast and returns without
        // saving. The order is category, date text, category label, store (when required), empty
        // amount, then an amount that is not positive.
        String date = collectionDateText.getText().toString();
        String profession = categoryText.getText().toString();
        String note = noteInput.getText().toString();
        String money = amountInput.getText().toString();
        accountText.getText().toString();

        if (TextUtils.isEmpty(costId)) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.you_must_choice_category));
            return;
        }

        if (TextUtils.isEmpty(date)) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.collection_date) + " " +
                            App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(profession)) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.profession) + " " +
                            App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (storeRequired && TextUtils.isEmpty(storeId)) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.store) + " " +
                            App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.amount_spents) + " " +
                            App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        // The amount text is parsed with CurrencyFormat.parseNumber, and a result of zero or below
        // is rejected. For example, "0" passes the empty check but fails here.
        if (CurrencyFormat.parseNumber(money) <= 0) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.amount_spents) + " " +
                            App.getInstance().getLocalizedString(R.string.mess_amount_than_0));
            return;
        }
        // When selectedFund is null, fundOutUid keeps whatever value the voucher already had.
        if (selectedFund != null) {
            initialTransaction.setFundOutUid(selectedFund.getRecordId());
        }
        // An empty allocationId leaves the voucher's existing report month id untouched.
        if (!TextUtils.isEmpty(allocationId)) {
            initialTransaction.setReportMonthId(allocationId);
        }
        // Every field is copied from fragment state, not re-read from views, except the note and
        // the amount.
        initialTransaction.setVoucherDate(transactionDate);
        initialTransaction.setProfessionUid(subject);
        initialTransaction.setDescription(note);
        initialTransaction.setType(costId);
        initialTransaction.setStoreUid(storeId);
        initialTransaction.setAmount(CurrencyFormat.parseNumber(money));
        initialTransaction.setFromDate(mAccountDate);
        // The analytics event is recorded before the request is sent, whatever its outcome.
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv,
                AnalyticsEvents.createCost);
        saveTransaction(initialTransaction);
    }

    /**
     * open Setup Fund
     */
    private void openFundPicker(final TextView fundTextView) {
        // The picker lists the funds cached by showFunds, which stays empty until loadFunds
        // returns.
        final PickFundsDialog fundDialog = PickFundsDialog.newInstance(mFunds, fund -> applyFund(fundTextView, fund));
        // The picker lists the funds cached by showFunds, which stays empty until loadFunds
        // returns.
        fundDialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * apply Fund
     */
    private void applyFund(TextView fundTextView, Fund fund) {
        // Selecting a fund shows its name and the clear button, and loads its image or falls back
        // to the cash icon.
        fundTextView.setText(fund.getAccountName());
        fundTextView.setVisibility(View.VISIBLE);
        clearFilterButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(fund.getImage())) {
            imageLoader.loadImage(fund.getImage(), fundIcon);
        } else {
            fundIcon.setImageResource(R.drawable.icon_fund_cash);
        }
        String moneyCost = amountInput.getText().toString();
        selectedFund = new Fund(fund);
        // The label shrinks to the 12 size while a fund is chosen; clearFund restores the 15 size.
        selectFundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        messCostFund.setVisibility(View.VISIBLE);

        // Here #amount is filled with the raw amount text from the input. initData and
        // bindTransaction instead use a currency-formatted voucher amount.
        String messTL = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount", moneyCost).replace("#quy", selectedFund.getAccountName());

        messCostFund.setText(messTL);
    }


    /**
     * open AmountInput
     */
    private void openAmountInput(final EditText amountInput) {
        // The create button is hidden 500 ms after the calculator opens.
        Runnable hideCreate = () -> createButton.setVisibility(View.GONE);
        CalculatorDialog dialog = CalculatorDialog.newInstance(amountInput,
                new CalculatorDialog.CalculatorCallback() {
                    @Override
                    public void onResult(String money) {
                        amountInput.setText(money);
                        // The fund message is refreshed only when a fund with a non-empty record
                        // id is selected.
                        if (selectedFund != null && !TextUtils.isEmpty(selectedFund.getRecordId())) {
                            messCostFund.setVisibility(View.VISIBLE);
                            String messTL = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount", money).replace("#quy", selectedFund.getAccountName());
                            messCostFund.setText(messTL);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Removing the pending runnable before showing the button ensures that a
                        // dismissal within 500 ms does not leave the button hidden.
                        handler.removeCallbacks(hideCreate);
                        createButton.setVisibility(View.VISIBLE);
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), tag);
        // hide the create button while the calculator is shown
        handler.postDelayed(hideCreate, 500);

    }

    /**
     * open Store Picker
     */
    private void openStorePicker() {
        // The current storeId is passed so the picker can mark the present choice.
        StorePickerDialog2 storePicker = StorePickerDialog2.newInstance(storeId, stores,
                store -> applyStore(store));
        storePicker.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * delete transaction
     */
    private void confirmDelete(Transaction transaction) {
        // The dialog shows only a header, with an empty message. OK starts the delete request and
        // then closes the dialog, while cancel just closes it.
        OptionAlertDialog deleteDialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_voucher);
            }

            @Override
            public String getMessage() {
                return "";
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                deleteTransaction(transaction);
                dismiss();
            }
        };
        deleteDialog.show();
    }

    /**
     * open DatePicker
     */
    private void openDatePicker(final TextView view) {
        // The picked date string is forwarded to applyDate for this label.
        DatePickerWithLimitDialog picker = new DatePickerWithLimitDialog(
                activity,
                true,
                0,
                date -> applyDate(view, date));
        picker.show();
    }


    /**
     * Save Transsaction
     */
    private void saveTransaction(Transaction transaction) {
        // The overlay shown here is dismissed by both handleSaveResult and handleSaveError.
        showProgressHub(activity);
        Call<SingleSalesResponse> request = accountingApi.saveVoucherV2(transaction);
        ApiRequest2<SingleSalesResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(request, data -> handleSaveResult(data), error -> handleSaveError(error));
    }

    /**
     * delete Transaction
     */
    private void deleteTransaction(Transaction transaction) {
        showProgressHub(activity);
        // The delete request needs only the voucher id, so it is sent for the voucher loaded in
        // edit mode.
        Call<SingleSalesResponse> request = accountingApi.deleteVoucherV2(transaction.getId());
        ApiRequest2<SingleSalesResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(request, data -> handleDeleteResult(data), error -> handleDeleteError(error));
    }

    /**
     * clear Fund
     */
    private void clearFund() {
        // Clearing hides the fund line and message and resets the icon. selectedFund becomes an
        // empty Fund, so submitForm still calls setFundOutUid with that Fund's record id.
        clearFilterButton.setVisibility(View.GONE);
        accountText.setText("");
        accountText.setVisibility(View.GONE);
        fundIcon.setImageResource(R.drawable.ic_fund);
        selectedFund = new Fund();
        selectFundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_15));
        messCostFund.setVisibility(View.GONE);
    }

    /**
     * Load Transaction
     */
    private void loadTransaction() {
        // The loading view stays visible until bindTransaction hides it, on both success and
        // failure.
        loadingView.setVisibility(View.VISIBLE);
        Call<SingleSalesResponse> request = accountingApi.getVoucher(initialTransaction.getId());
        ApiRequest2<SingleSalesResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(request, data -> handleLoadResult(data), error -> handleLoadError(error));
    }

    /**
     * Fund info
     */
    private void loadFunds(boolean isShowProgressHud) {
        if (isShowProgressHud) {
            showProgressHub(activity);
        }
        // The fund list feeds showFunds, which controls whether the fund row is visible at all.
        Call<AccountInfoResponse> request = accountingApi.getFundsV2();
        ApiRequest2<AccountInfoResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(request, data -> handleFundsResult(isShowProgressHud, data),
                error -> handleFundsError(isShowProgressHud, error));
    }

    /**
     * Load the report month of a store
     *
     * @param storeId id
     */
    private void loadCostDefault(String storeId) {
        // Runs without a progress overlay; the result only updates allocationId, allocationAmount
        // and the allocation text.
        Call<InvoiceResponse> request = accountingApi.getReportMonthId(storeId);
        ApiRequest2<InvoiceResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(request, data -> showCostDefault(data), error -> handleCostDefaultError(error));
    }


    /**
     * Enable or disable the form
     */
    private void setFormEnabled(boolean isEnable) {
        // Only the amount, note, fund and date controls are toggled here; the store field,
        // category and create button are handled elsewhere.
        if (isEnable) {
            amountInput.setEnabled(true);
            noteInput.setEnabled(true);
            accountText.setEnabled(true);
            clearFilterButton.setEnabled(true);
            layoutFund.setEnabled(true);
            collectionDateText.setTextColor(App.getInstance().getColor(R.color.O05EA5));
            collectionDateText.setEnabled(true);
            nextFundButton.setVisibility(View.VISIBLE);

            tranDateLayout.setEndIconDrawable(R.drawable.ic_next_32);
        } else {
            // Passing 0 removes the end icon, so a read-only date shows no next arrow.
            tranDateLayout.setEndIconDrawable(0);
            nextFundButton.setVisibility(View.GONE);
            amountInput.setEnabled(false);
            noteInput.setEnabled(false);
            clearFilterButton.setEnabled(false);
            accountText.setEnabled(false);
            layoutFund.setEnabled(false);
            collectionDateText.setTextColor(App.getInstance().getColor(R.color.text_36));
            collectionDateText.setEnabled(false);
        }
    }


    /**
     * Save Result
     */
    private void handleSaveResult(SingleSalesResponse response) {
        // A non-null data object counts as success, and the voucher id decides between the edit
        // and create success text. Otherwise the server error message is shown, or the network
        // error text if there is none.
        dismissProgressHub();
        if (response.getData() != null) {
            if (initialTransaction.getId() != null) {
                ToastUtil2.showToastMessage(activity,
                        App.getInstance().getLocalizedString(R.string.edit_costs) + " " + App.getInstance().getLocalizedString(R.string.success));
            } else {
                ToastUtil2.showToastMessage(activity,
                        App.getInstance().getLocalizedString(R.string.create_costs) + " " + App.getInstance().getLocalizedString(R.string.success));
            }
            navigateBack();
        } else {
            ErrorResponse error = response.getError();
            if (error != null) {
                ToastUtil2.showToastMessage(activity, error.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }

    /**
     * Save Error
     */
    private void handleSaveError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Delete Result
     */
    private void handleDeleteResult(SingleSalesResponse response) {
        // The response body is not inspected; any non-error reply counts as a successful delete.
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    /**
     * Delete Error
     */
    private void handleDeleteError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Show Load Result
     */
    private void handleLoadResult(SingleSalesResponse response) {
        // A null data object is handled by bindTransaction, which then only hides the loading
        // view.
        bindTransaction(response.getData());
    }

    /**
     * Show Load Error
     */
    private void handleLoadError(ApiException error) {
        // With null, bindTransaction only hides the loading view, leaving the form unfilled.
        bindTransaction(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }


    /**
     * Fund info RESPONSE
     */
    private void handleFundsResult(final boolean isShowProgressHud, AccountInfoResponse response) {
        FundSummary data = response.getData();
        showFunds(data, isShowProgressHud);
    }

    /**
     * Load Funds Error
     */
    private void handleFundsError(boolean isShowProgressHud, ApiException error) {
        showFunds(null, isShowProgressHud);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Show Fund
     */
    private void showFunds(FundSummary summary, boolean isShowProgress) {
        // The cache is cleared first, so a failed load leaves an empty list and hides the fund
        // row.
        boolean isEnable = false;
        if (isShowProgress) {
            dismissProgressHub();
        }
        mFunds.clear();
        if (summary != null) {
            // A successful summary is persisted with save(activity) before its funds are copied
            // into the cache.
            summary.save(activity);
            mFunds.addAll(summary.getFunds());
        }
        if (mFunds.size() > 0) {
            isEnable = true;
        }
        layoutFund.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Report month response
     */
    private void showCostDefault(InvoiceResponse response) {
        ReportMonth data = response.getData();
        bindAllocation(data);
    }

    /**
     * Bind the report month
     */
    private void bindAllocation(ReportMonth data) {
        // A null report month leaves allocationId and allocationAmount unchanged. The text is
        // prepared for the COST and COST_TOOL types, and in every branch the view's visibility is
        // set to GONE.
        if (data != null) {
            allocationId = (data.getReportMonthId());
            if (!TextUtils.isEmpty(costType)) {
                if ("COST".equals(costType)) {
                    this.allocationText.setVisibility(View.GONE);
                    allocationText.setText(App.getInstance().getLocalizedString(
                            R.string.mess_allocation_one_month) + " " + DateUtils.monthFormat.format(data.getMonth()));
                } else if ("COST_TOOL".equals(costType)) {
                    this.allocationText.setVisibility(View.GONE);
                    this.allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_allocation_months));
                } else {
                    this.allocationText.setVisibility(View.GONE);
                }
            } else {
                this.allocationText.setVisibility(View.GONE);
            }
            // The month value is kept so updateAllocationText can format it later.
            allocationAmount = data.getMonth();
        }
    }

    /**
     * Update Allocation Text
     */
    private void updateAllocationText(String costType) {
        // COST_TOOL uses the multi-month text, and COST with a known allocationId uses the
        // one-month text with allocationAmount formatted by monthFormat; every branch sets
        // visibility to GONE.
        if ("COST_TOOL".equals(costType)) {
            this.allocationText.setVisibility(View.GONE);
            this.allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_allocation_months));
        } else if ("COST".equals(costType)) {

            if (!TextUtils.isEmpty(allocationId)) {
                this.allocationText.setVisibility(View.GONE);
                allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_allocation_one_month) + " " +
                        DateUtils.monthFormat.format(allocationAmount));
            } else {
                this.allocationText.setVisibility(View.GONE);
            }
        } else {
            this.allocationText.setVisibility(View.GONE);
        }
    }

    /**
     * Cost Default Error
     */
    private void handleCostDefaultError(ApiException error) {
        // Passing null keeps the previous allocation state; the error is only shown as a toast.
        bindAllocation(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * bind Transaction
     */
    private void bindTransaction(Transaction transaction) {
        // The edit flag sets access. With 0 the content is hidden and a not-editable toast shows;
        // 1 is fully editable; 2 shows the form read-only without the create button; 3 hides it
        // with the inventory message; any other value hides it with the POS message. The fields
        // below are filled in every non-null case.
        loadingView.setVisibility(View.GONE);
        if (transaction != null) {
            if (transaction.getEdit() == 0) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_not_edit));
                fragmentContent.setVisibility(View.GONE);
                setFormEnabled(false);
            } else if (transaction.getEdit() == 1) {
                fragmentContent.setVisibility(View.VISIBLE);
                setFormEnabled(true);
            } else if (transaction.getEdit() == 2) {
                createButton.setVisibility(View.GONE);
                fragmentContent.setVisibility(View.VISIBLE);
                setFormEnabled(false);
            } else if (transaction.getEdit() == 3) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_to_inven_not_edit));
                fragmentContent.setVisibility(View.GONE);
                setFormEnabled(false);
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_to_pos));
                fragmentContent.setVisibility(View.GONE);
                setFormEnabled(false);
            }
            dateText.setText(DateUtils.monthYearSlashFormat.format(transaction.getFromDate()));
            deleteButton.setVisibility(View.VISIBLE);
            // The amount is shown with CurrencyFormat.formatFourDigits, which is the text
            // submitForm parses back on save.
            amountInput.setText(CurrencyFormat.formatFourDigits(transaction.getAmount()));
            storeText.setText(transaction.getStoreName());
            noteInput.setText(transaction.getDescription());
            storeId = transaction.getStoreUid();
            costId = transaction.getType();
            // selectedFund is rebuilt from the voucher's fundOut, so it is non-null after a
            // successful load.
            selectedFund = new Fund(transaction.getFundOut());
            accountText.setText(selectedFund.getAccountName());
            if (!TextUtils.isEmpty(selectedFund.getImage())) {
                imageLoader.loadImage(selectedFund.getImage(), fundIcon);
            } else {
                fundIcon.setImageResource(R.drawable.icon_fund_cash);
            }
            // The fund name, clear button and message appear only when the loaded fund has a
            // non-empty record id.
            if (!TextUtils.isEmpty(selectedFund.getRecordId())) {
                accountText.setVisibility(View.VISIBLE);
                clearFilterButton.setVisibility(View.VISIBLE);
                messCostFund.setVisibility(View.VISIBLE);
                String messTL = App.getInstance().getLocalizedString(R.string.mess_tao_chi_phi).replace("#amount",
                        CurrencyFormat.formatWithCurrencySymbol(initialTransaction.getAmount())).replace("#quy", selectedFund.getAccountName());
                messCostFund.setText(messTL);
            } else {
                messCostFund.setVisibility(View.GONE);
                clearFilterButton.setVisibility(View.GONE);
                accountText.setVisibility(View.GONE);
            }
            // Keeping the voucher's report month id means submitForm sends it back unchanged on
            // save.
            this.allocationId = transaction.getReportMonthId();
            // One chained assignment stores the voucher date in transactionDate and in a local
            // used for the label.
            long date = this.transactionDate = transaction.getVoucherDate();
            collectionDateText.setText(DateUtils.getRelativeDayWithDateTime(date));
            imageLoader.loadImage(transaction.getProfessionImage(), professionIcon);
            categoryText.setText(transaction.getProfessionName());
            subject = transaction.getProfessionUid();
            storeText.setVisibility(View.VISIBLE);
            storeText.setText(transaction.getStoreName());
            allocationAmount = transaction.getMonth();
            // costType is set from the profession type after allocationAmount and allocationId, so
            // updateAllocationText formats with the loaded values.
            costType = transaction.getProfessionType();
            updateAllocationText(costType);
        }
    }


}
