/*
 * Builds and edits one accounting transaction on a single screen. The transaction is either an
 * in/out voucher against a fund or a debt entry with a counterparty. With no transaction passed
 * in, the form starts blank with the current time and a preselected fund. With one, its ID is used
 * to fetch the full record, which fills the matching form and locks whatever the record's edit
 * flag forbids. Picker dialogs for category, fund, store, counterparty, amount, dates and
 * accounting month write into shared fields such as selectedFund, dateMillis, storeId and
 * transactionType, which submitTransaction validates and sends to the endpoint chosen by
 * transactionKind.
 */
package app.accounting;

import android.content.pm.PackageManager;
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
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.dialog2.StorePickerDialog2;
import app.dialog2.TransactionTypeDialog;
import app.dialog2.UserPickerDialog;
import app.picker.MonthPickerDialog;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen fragment whose state lives in fields shared by the pickers, the form-filling methods and
 * submitTransaction; transactionKind equal to DEBT routes save and delete to the debt endpoints,
 * and anything else goes to the voucher endpoints.
 */
public class FundTransactionFragment extends BaseFragment2 {
    private AccountingApi service;
    private View rootView;
    /**
     * Record being edited; null from newInstance means create mode, after which initData replaces
     * it with an empty Transaction that submitTransaction fills.
     */
    private Transaction transaction;
    private TextView headerText;
    private ImageView backButton;
    private TextView accountText, createButton, successText, deleteText, selectDebtAccountText, debtAccountText, debtDayText, debtPaymentDateText, continueText, monthProfitLossText, selectCategory, categoryText, selectAccountText, allocationText, userText;
    private EditText moneyInput, storeInput, noteInput;
    /**
     * Fund the screen was opened for; when set, it is preselected and the in/out fund picker is
     * disabled.
     */
    private Fund initialFund;
    /**
     * Loaded once in onCreate and used as the preselection when no initial fund was given and its
     * account name is not empty.
     */
    private Fund defaultFund;
    private UserPickerDialog userPickerDialog;
    private ImageLoader imageLoader;
    private TextInputLayout transactionDateLayout, userLayout, storeLayout, debtDateLayout, debtDayLayout;
    private TextView collectionDateText;
    /**
     * storeId is the chosen store's ID sent with in/out vouchers; description holds the profession
     * UID sent through setProfessionUid, taken from the chosen category or the loaded record.
     */
    private String storeId, description = "";
    /**
     * Cached store list; while it is empty, onStoreClick must fetch it before the picker can open.
     */
    private ArrayList<StoreInfo> partners = new ArrayList<>();
    /**
     * Scratch list refilled from FundSummary each time a fund picker opens.
     */
    private ArrayList<Fund> funds = new ArrayList<>();
    /**
     * Counterparty of a debt entry; its name and phone are copied onto the transaction on save,
     * and its name feeds the prefilled note in setDebtHints.
     */
    private Party debtor;
    private SimpleDraweeView categoryIcon, fundIcon, debtFundIcon;
    /**
     * Written by every fund source (initial fund, default fund, picker result, loaded record); the
     * in/out and debt fund rows share it, so the last one set wins.
     */
    private Fund selectedFund;
    /**
     * transactionType is the IN/OUT direction, categoryType the profession type that decides the
     * cost-only rows, and transactionKind the category that decides whether DEBT handling applies.
     */
    private String transactionType = "", categoryType = "", transactionKind = "";
    private View nextFundDebtIcon, nextProfessIcon, fundOutTitle, deleteLine, selectDebtLayout, successLayout, selectFundLayout, categoryLayout, loadingView, editActions, moneyView, fundLayout;
    private View inOutLayout, debtLayout, monthLayout, monthLine;

    /**
     * dateMillis is the voucher date for in/out entries and the transaction date for debt entries;
     * debtPaymentMillis is the debt due date and stays 0 until picked or loaded.
     */
    private long dateMillis = 0, debtPaymentMillis = 0;
    private long balance = 0;
    private String debtType = "";
    /**
     * Report month ID read from a loaded record and sent back on save; nothing on this screen sets
     * it for new transactions.
     */
    private String subAccount;
    /**
     * Zero-based Calendar month and the year last chosen for the accounting month; onViewCreated
     * sets them to the current month, and they seed the month picker.
     */
    private int month;
    private int year;

    /**
     * Either argument may be null; both are assigned straight to fields rather than through
     * setArguments.
     */
    public static FundTransactionFragment newInstance(Fund initialFund, Transaction transaction) {
        FundTransactionFragment fragment = new FundTransactionFragment();
        fragment.initialFund = initialFund;
        fragment.transaction = transaction;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_transaction_fund;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API service and image loader are created once per fragment and reused by every
        // request and icon load below.
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
        imageLoader = App.getInstance().getImageLoader();
        defaultFund = Fund.loadFund();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getItemLayout; every lookup below depends on
        // IDs in that layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        accountText = rootView.findViewById(R.id.acount);
        moneyInput = rootView.findViewById(R.id.money);
        collectionDateText = rootView.findViewById(R.id.collection_date);
        storeInput = rootView.findViewById(R.id.store);
        noteInput = rootView.findViewById(R.id.note);
        createButton = rootView.findViewById(R.id.create);
        successText = rootView.findViewById(R.id.mess_success);
        successLayout = rootView.findViewById(R.id.layout_success);
        continueText = rootView.findViewById(R.id.tieptuc);
        selectCategory = rootView.findViewById(R.id.select_category);
        categoryText = rootView.findViewById(R.id.category);
        fundOutTitle = rootView.findViewById(R.id.title_fund_out);
        categoryIcon = rootView.findViewById(R.id.icon_profession);
        moneyView = rootView.findViewById(R.id.view_money);
        allocationText = rootView.findViewById(R.id.text_allocation);
        categoryLayout = rootView.findViewById(R.id.layout_select_category);
        selectFundLayout = rootView.findViewById(R.id.layout_select_fund);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        selectAccountText = rootView.findViewById(R.id.select_acount);
        deleteText = rootView.findViewById(R.id.delete);
        inOutLayout = rootView.findViewById(R.id.layout_in_out_transaction);
        debtLayout = rootView.findViewById(R.id.layout_debt_transaction);
        userLayout = rootView.findViewById(R.id.layout_user);
        debtDateLayout = rootView.findViewById(R.id.layout_debt_date);
        userText = rootView.findViewById(R.id.user);
        debtDayText = rootView.findViewById(R.id.debt_day);
        debtPaymentDateText = rootView.findViewById(R.id.debt_payment_date);
        debtAccountText = rootView.findViewById(R.id.acount_debt);
        selectDebtAccountText = rootView.findViewById(R.id.select_acount_debt);
        debtFundIcon = rootView.findViewById(R.id.icon_fund_debt);
        selectDebtLayout = rootView.findViewById(R.id.layout_select_debt);
        deleteLine = rootView.findViewById(R.id.line_delete);
        nextProfessIcon = rootView.findViewById(R.id.icon_next_profess);
        fundLayout = rootView.findViewById(R.id.view_fund);
        nextFundDebtIcon = rootView.findViewById(R.id.next_fund_debt);
        loadingView = rootView.findViewById(R.id.loading);
        editActions = rootView.findViewById(R.id.relativeLayout);
        storeLayout = rootView.findViewById(R.id.layout_store);
        transactionDateLayout = rootView.findViewById(R.id.layout_transaction_date);
        debtDayLayout = rootView.findViewById(R.id.layout_debt_day);
        monthProfitLossText = rootView.findViewById(R.id.month_profit_loss);
        monthLayout = rootView.findViewById(R.id.layout_month);
        monthLine = rootView.findViewById(R.id.line_month);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only a granted result for request code 100, and only when a counterparty picker
        // has been created, so that picker receives it.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (userPickerDialog != null) {
                userPickerDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Month and year must be set before initData and the listeners, because pickMonth reads
        // them as the picker's starting value.
        Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);

        initData();
        initClick();
        // Fetches stores silently at startup, so a lone store can be filled in automatically and
        // the store picker opens later without waiting.
        loadPartners(false);
    }

    /**
     * Wires every control to its handler; the handlers only open dialogs or start save/delete, so
     * nothing is sent until the save button or a delete confirmation.
     */
    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());

        collectionDateText.setOnClickListener(v -> pickCollectionDate(collectionDateText, true));

        // The debt day goes through the same picker and applyCollectionDate, so it writes the same
        // dateMillis as the voucher date.
        debtDayText.setOnClickListener(v -> pickCollectionDate(debtDayText, true));

        debtPaymentDateText.setOnClickListener(this::onDebtDateClick);

        storeInput.setOnClickListener(this::onStoreClick);

        selectFundLayout.setOnClickListener(this::onAccountClick);

        selectDebtLayout.setOnClickListener(this::onDebtAccountClick);

        createButton.setOnClickListener(this::onSaveClick);

        categoryLayout.setOnClickListener(this::onCategoryClick);

        userText.setOnClickListener(this::onUserClick);

        moneyInput.setOnClickListener(this::onMoneyClick);

        deleteText.setOnClickListener(this::onDeleteClick);
        monthProfitLossText.setOnClickListener(this::onMonthClick);
    }

    /**
     * Chooses between edit mode, which loads the record from the server, and create mode, which
     * prefills the current time, the current month and a fund.
     */
    private void initData() {
        if (transaction != null) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.transaction_detail));
            // The profession category on the passed item decides which endpoint fetches the
            // details; only DEBT uses the debt endpoint.
            transactionKind = transaction.getProfessionCategory();
            if ("DEBT".equals(transactionKind)) {
                loadDebt();
            } else {
                loadInOut();
            }
        } else {
            headerText.setText(App.getInstance().getLocalizedString(R.string.create_transaction));
            transaction = new Transaction();

            // New vouchers default to now, and the month label shows the same instant formatted as
            // month and year.
            dateMillis = System.currentTimeMillis();
            collectionDateText.setText(DateUtils.getRelativeDayWithDateTime(dateMillis));
            monthProfitLossText.setText(DateUtils.monthYearSlashFormat.format(System.currentTimeMillis()));

            // An initial fund wins over the saved default; with it the fund row is hidden and its
            // selector disabled, so the fund cannot be changed here.
            if (initialFund != null) {
                accountText.setText(initialFund.getAccountName());
                accountText.setVisibility(View.VISIBLE);
                selectAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
                selectedFund = new Fund(initialFund);

                if (!TextUtils.isEmpty(initialFund.getImage())) {
                    imageLoader.loadImage(initialFund.getImage(), fundIcon);
                } else {
                    fundIcon.setImageResource(R.drawable.icon_fund_cash);
                }
                fundLayout.setVisibility(View.GONE);
                accountText.setTextColor(App.getInstance().getColor(R.color.text_36));
                selectFundLayout.setEnabled(false);
            } else {
                fundLayout.setVisibility(View.VISIBLE);
                accountText.setTextColor(App.getInstance().getColor(R.color.O05EA5));
                selectFundLayout.setEnabled(true);
                // Without an initial fund the selector stays enabled, and the default fund, if it
                // has a name, is only a preselection that can be replaced.
                if (defaultFund != null && !TextUtils.isEmpty(defaultFund.getAccountName())) {
                    accountText.setText(defaultFund.getAccountName());
                    accountText.setVisibility(View.VISIBLE);
                    selectedFund = new Fund(defaultFund);
                    selectAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));

                    if (!TextUtils.isEmpty(defaultFund.getImage())) {
                        imageLoader.loadImage(defaultFund.getImage(), fundIcon);
                    } else {
                        fundIcon.setImageResource(R.drawable.icon_fund_cash);
                    }
                }
            }
        }
    }

    private void onAccountClick(View view) {
        pickAccount(accountText, selectAccountText, fundIcon);
    }

    private void onDebtAccountClick(View view) {
        pickAccount(debtAccountText, selectDebtAccountText, debtFundIcon);
    }

    /**
     * Reads every input and stops at the first failed check with a toast naming the field. It then
     * copies the values onto the shared transaction and dispatches it by transactionKind.
     */
    private void submitTransaction() {
        String dateText = collectionDateText.getText().toString();
        String defaultFundName = selectCategory.getText().toString();
        String note = noteInput.getText().toString();
        String amountText = moneyInput.getText().toString();
        String accountName = accountText.getText().toString();
        String customerName = storeInput.getText().toString();
        String debtAccountName = debtAccountText.getText().toString();
        String debtPaymentDate = debtPaymentDateText.getText().toString();
        String debtDay = debtDayText.getText().toString();
        String name = userText.getText().toString();
        // This local is the month label text, not the zero-based month field it shadows.
        String month = monthProfitLossText.getText().toString();

        if (TextUtils.isEmpty(amountText)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.amount) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        // The parsed amount must be positive, so text that parses to zero or less is rejected even
        // though it is not empty.
        if (CurrencyFormat.parseNumber(amountText) <= 0) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.amount) + " " + App.getInstance().getLocalizedString(R.string.mess_amount_than_0));
            return;
        }

        // A category must be chosen first; picking one in applyDetail is what sets
        // transactionType.
        if (TextUtils.isEmpty(transactionType) || TextUtils.isEmpty(defaultFundName)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.you_must_choice_category));
            return;
        }

        // Debt entries require a debt day and a counterparty, and take their dates and party data
        // from dateMillis, debtPaymentMillis and debtor.
        if ("DEBT".equals(transactionKind)) {
            if (TextUtils.isEmpty(debtDay)) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.debt_day) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }

            if (TextUtils.isEmpty(name)) {
                // The field name in the message depends on direction: IN asks for the lender, any
                // other type for the borrower.
                ToastUtil2.showToastMessage(activity, ("IN".equals(transactionType) ? App.getInstance().getLocalizedString(R.string.lender) : App.getInstance().getLocalizedString(R.string.borrower)) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }

            // The fund UID is set only when the debt account label has text, so a debt entry can
            // be sent without one.
            if (!TextUtils.isEmpty(debtAccountName)) {
                transaction.setFundUid(selectedFund.getRecordId());
            }

            transaction.setTxnDate(dateMillis);
            transaction.setDueDate(debtPaymentMillis);
            transaction.setName(debtor.getName());
            transaction.setPhone(debtor.getPhone());
        } else {
            // In/out vouchers require a fund and a date, and they require a store only when the
            // category type is COST.
            if (TextUtils.isEmpty(accountName)) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.fund) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }

            if (TextUtils.isEmpty(dateText)) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.collection_date) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }

            if ("COST".equals(categoryType) && TextUtils.isEmpty(customerName)) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.store) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }

            // The fund goes into the IN or OUT slot matching the direction; any other type leaves
            // both slots as they were.
            if ("IN".equals(transactionType)) {
                transaction.setFundInUid(selectedFund.getRecordId());
            } else if ("OUT".equals(transactionType)) {
                transaction.setFundOutUid(selectedFund.getRecordId());
            }

            transaction.setStoreUid(storeId);
            transaction.setVoucherDate(dateMillis);
            transaction.setReportMonthId(subAccount);
        }

        // The accounting month is checked for both kinds after their branch-specific checks; the
        // label is then parsed back into milliseconds by DateUtils.parseMonthYear.
        if (TextUtils.isEmpty(month)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.profit_and_loss_accounting_month) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        transaction.setFromDate(DateUtils.parseMonthYear(month).getTime());
        transaction.setProfessionUid(description);
        transaction.setDescription(note);
        transaction.setType(transactionType);
        transaction.setAmount(CurrencyFormat.parseNumber(amountText));

        // Debt entries go to the debt create or update endpoints; everything else goes to
        // saveVoucherV2, which serves both new and existing vouchers.
        if ("DEBT".equals(transactionKind)) {
            updateDebtTransaction(transaction);
        } else {
            createTransaction(transaction);
        }
    }

    /**
     * Fills the in/out form from the fetched record; the loading view is hidden before the null
     * check, so it also clears when called with null after a failed load.
     */
    private void fillInOutForm(Transaction transaction) {
        loadingView.setVisibility(View.GONE);
        if (transaction == null) return;
        deleteText.setVisibility(View.VISIBLE);
        deleteLine.setVisibility(View.VISIBLE);

        moneyInput.setText(CurrencyFormat.formatFourDigits(transaction.getAmount()));
        storeInput.setText(transaction.getStoreName());
        noteInput.setText(transaction.getDescription());

        storeId = transaction.getStoreUid();

        // The record's direction decides which of its funds becomes selectedFund: IN uses the
        // in-fund, OUT the out-fund.
        transactionType = transaction.getType();
        selectAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));

        if ("IN".equals(transactionType)) {
            selectedFund = new Fund(transaction.getFundIn());
        } else if ("OUT".equals(transactionType)) {
            selectedFund = new Fund(transaction.getFundOut());
        }
        monthProfitLossText.setText(DateUtils.monthYearSlashFormat.format(transaction.getFromDate()));

        accountText.setVisibility(View.VISIBLE);
        accountText.setText(selectedFund.getAccountName());
        if (!TextUtils.isEmpty(selectedFund.getImage())) {
            imageLoader.loadImage(selectedFund.getImage(), fundIcon);
        } else {
            fundIcon.setImageResource(R.drawable.icon_fund_cash);
        }

        // Report month ID and voucher date are kept so that a save without changes sends them back
        // as they were.
        subAccount = transaction.getReportMonthId();
        balance = transaction.getMonth();
        dateMillis = transaction.getVoucherDate();
        collectionDateText.setText(DateUtils.getRelativeDayWithDateTime(transaction.getVoucherDate()));
        categoryType = transaction.getProfessionType();
        // Shows or hides the accounting-month row from the record's profession type, by the same
        // rule used when a category is picked.
        toggleCostViews(categoryType);
        imageLoader.loadImage(transaction.getProfessionImage(), categoryIcon);
        fundOutTitle.setVisibility(View.GONE);
        categoryText.setVisibility(View.VISIBLE);
        selectCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        categoryText.setText(transaction.getProfessionName());

        description = transaction.getProfessionUid();

        // The edit flag sets how much can change. 1 leaves everything editable. 0 and 3 disable
        // the fields, hide the actions and show different messages. 2 disables the fields and
        // hides only the save button, leaving delete usable. Any other value disables, hides the
        // actions and shows a third message.
        if (transaction.getEdit() == 1) {
            editActions.setVisibility(View.VISIBLE);
        } else if (transaction.getEdit() == 0) {
            disableFields();
            editActions.setVisibility(View.GONE);
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_not_edit));
        } else if (transaction.getEdit() == 2) {
            disableFields();
            createButton.setVisibility(View.GONE);
            editActions.setVisibility(View.VISIBLE);
        } else if (transaction.getEdit() == 3) {
            disableFields();
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_to_inven_not_edit));
            editActions.setVisibility(View.GONE);
        } else {
            disableFields();
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_transaction_to_pos));
            editActions.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the debt form from the fetched record and locks the counterparty and category, while
     * the debt fund selector stays enabled.
     */
    private void fillDebtForm(Transaction transaction) {
        loadingView.setVisibility(View.GONE);
        if (transaction == null) return;
        deleteText.setVisibility(View.VISIBLE);
        deleteLine.setVisibility(View.VISIBLE);
        moneyInput.setText(CurrencyFormat.formatFourDigits(transaction.getAmount()));
        noteInput.setText(transaction.getDescription());

        debtType = transaction.getProfessionId();

        transactionType = transaction.getType();
        debtLayout.setVisibility(View.VISIBLE);
        inOutLayout.setVisibility(View.GONE);
        // setDebtHints resets dateMillis to now and selectedFund to the initial or default fund,
        // so the record's own date and fund must be assigned after this call, as the lines below
        // do.
        setDebtHints(transactionType, debtType);
        monthProfitLossText.setText(DateUtils.monthYearSlashFormat.format(transaction.getFromDate()));
        categoryText.setVisibility(View.VISIBLE);
        categoryText.setText(transaction.getProfessionName());
        description = transaction.getProfessionUid();
        categoryType = transaction.getProfessionType();
        imageLoader.loadImage(transaction.getProfessionImage(), categoryIcon);
        dateMillis = transaction.getTxnDate();
        debtDayText.setText(DateUtils.getRelativeDayWithDate(dateMillis));

        // The fund is rebuilt from the record's flat fund fields rather than from a nested fund
        // object.
        selectedFund = new Fund();
        selectedFund.setFundType(transaction.getFundType());
        selectedFund.setRecordId(transaction.getFundUid());
        selectedFund.setImage(transaction.getFundIcon());

        selectDebtAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        debtAccountText.setVisibility(View.VISIBLE);
        debtAccountText.setText(transaction.getAccountName());
        if (!TextUtils.isEmpty(transaction.getFundIcon())) {
            imageLoader.loadImage(transaction.getFundIcon(), debtFundIcon);
        } else {
            debtFundIcon.setImageResource(R.drawable.icon_fund_cash);
        }

        // Only professions CV and DV show the due-date row; the due date is displayed only when
        // positive, so 0 leaves the field empty.
        if ("CV".equals(transaction.getProfessionId()) || "DV".equals(transaction.getProfessionId())) {
            debtDateLayout.setVisibility(View.VISIBLE);
            debtPaymentMillis = transaction.getDueDate();
            if (debtPaymentMillis > 0) {
                debtPaymentDateText.setText(DateUtils.getRelativeDayWithDate(debtPaymentMillis));
            }
        } else {
            debtDateLayout.setVisibility(View.GONE);
        }

        // The debtor is rebuilt from the record's name and phone, so a save without changes sends
        // them back.
        debtor = new Party();
        debtor.setPhone(transaction.getPhone());
        debtor.setName(transaction.getName());
        userText.setText(transaction.getName());

        userText.setEnabled(false);
        userText.setTextColor(App.getInstance().getColor(R.color.text_36));
        userLayout.setEndIconDrawable(0);

        categoryLayout.setEnabled(false);
        categoryText.setTextColor(App.getInstance().getColor(R.color.text_36));
        nextProfessIcon.setVisibility(View.GONE);
        selectDebtLayout.setEnabled(true);
    }

    /**
     * Replaces the cached store list only when data is not null. The progress hub is closed only
     * for the request that opened it, the one with showDialog true.
     */
    private void showPartners(ArrayList<StoreInfo> data, boolean showDialog) {
        if (showDialog) {
            dismissProgressHub();
        }
        if (data != null) {
            partners.clear();
            partners.addAll(data);

            // The single-store fill also runs for the silent startup load, so a lone store is
            // preselected without the picker being opened.
            if (partners.size() == 1) {
                StoreInfo storeInfo = partners.get(0);
                storeInput.setText(storeInfo.getStoreName());
                storeId = storeInfo.getId();
            }

            if (showDialog) {
                showPartnerDialog();
            }
        }
    }

    /**
     * Stores the chosen category's profession item ID, which submitTransaction sends as the
     * profession UID.
     */
    private void applyNote(ProfessionCost professionCost) {
        description = professionCost.getProfessionItemId();
    }

    /**
     * Applies a picked category: it sets the direction, debt subtype and kind, switches between
     * the debt and in/out layouts, and shows the cost and due-date rows the category needs.
     */
    private void applyDetail(ProfessionCost professionCost) {
        transactionType = professionCost.getTypeDescription();
        // The initial fund is restored only when nothing is selected yet, so a fund already picked
        // is kept.
        if (initialFund != null && selectedFund == null) {
            selectedFund = new Fund(initialFund);
        }

        debtType = professionCost.getProfessionId();
        transactionKind = professionCost.getCategory();
        // Runs after transactionType and debtType are set, because setDebtHints reads both.
        updateDebtLayout(professionCost);

        if ("CV".equals(professionCost.getProfessionId()) || "DV".equals(professionCost.getProfessionId())) {
            debtDateLayout.setVisibility(View.VISIBLE);
            allocationText.setVisibility(View.VISIBLE);
            allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_debt));
        } else {
            allocationText.setVisibility(View.GONE);
            debtDateLayout.setVisibility(View.GONE);
        }
        categoryType = professionCost.getType();
        toggleCostViews(categoryType);
        imageLoader.loadImage(professionCost.getImage(), categoryIcon);
        fundOutTitle.setVisibility(View.GONE);
        categoryText.setVisibility(View.VISIBLE);
        selectCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        categoryText.setText(professionCost.getProfessionName());

        applyNote(professionCost);
    }

    /**
     * Only COST_TOOL and COST show the accounting-month row; every other type, null included,
     * hides it.
     */
    private void toggleCostViews(String categoryType) {
        if ("COST_TOOL".equals(categoryType) || "COST".equals(categoryType)) {
            monthLayout.setVisibility(View.VISIBLE);
            monthLine.setVisibility(View.VISIBLE);
        } else {
            monthLayout.setVisibility(View.GONE);
            monthLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the fund list from FundSummary each time; the callback writes into whichever label,
     * hint and icon were passed, so one method serves both the in/out and debt fund rows.
     */
    private void pickAccount(TextView accountText, TextView selectText, SimpleDraweeView fundIcon) {
        FundSummary fundSummary = FundSummary.loadSummary();
        funds.clear();
        funds.addAll(fundSummary.getFunds());
        PickFundsDialog.newInstance(funds, fund -> applyFund(accountText, fundIcon, selectText, fund)).show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * markLoading and the progress hub are undone in both onCreateSuccess and onCreateError.
     */
    private void createTransaction(Transaction transaction) {
        markLoading();
        showProgressHub(activity);
        new ApiRequest2<SingleSalesResponse>().execute(service.saveVoucherV2(transaction),
                response -> onCreateSuccess(transaction, response),
                e -> onCreateError(e));
    }

    /**
     * Opens the calculator for the amount field and hides the save button after a 500 ms delay
     * while it is open; a result replaces the field's text.
     */
    private void pickMoney(EditText money) {
        Runnable hideCreate = new Runnable() {
            @Override
            public void run() {
                createButton.setVisibility(View.GONE);
            }
        };
        CalculatorDialog.newInstance(money, new CalculatorDialog.CalculatorCallback() {
            @Override
            public void onDismissed() {
                moneyView.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
                // Removing the pending hide means a dismissal within 500 ms does not leave the
                // save button hidden after the dialog has closed.
                handler.removeCallbacks(hideCreate);
                createButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String result) {
                money.setText(result);
            }
        }).show(activity.getSupportFragmentManager(), tag);

        // Hide the save button while the calculator is open
        handler.postDelayed(hideCreate, 500);
    }

    /**
     * An empty ID means the debt is new and goes to the create endpoint; otherwise the ID selects
     * the record to update.
     */
    private void updateDebtTransaction(Transaction transaction) {
        markLoading();
        showProgressHub(activity);
        if (!TextUtils.isEmpty(transaction.getId())) {
            new ApiRequest2<SingleStoreResponse>().execute(service.updateDebtTransaction(transaction.getId(), transaction),
                    response -> onEditDebtSuccess(response), e -> onEditDebtError(e));
        } else {
            new ApiRequest2<SingleStoreResponse>().execute(service.createDebtTransaction(transaction),
                    response -> onCreateDebtSuccess(response),
                    e -> onCreateDebtError(e));
        }
    }

    /**
     * Passes the current storeId along with the cached stores; a pick lands in applyPartner, which
     * sets both the field text and storeId.
     */
    private void showPartnerDialog() {
        StorePickerDialog2.newInstance(storeId, partners, this::applyPartner).show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Shows the debt layout or the in/out layout, never both, chosen by the category; the debt
     * hints are refreshed only when switching to debt.
     */
    private void updateDebtLayout(ProfessionCost professionCost) {
        if ("DEBT".equals(professionCost.getCategory())) {
            debtLayout.setVisibility(View.VISIBLE);
            inOutLayout.setVisibility(View.GONE);
            setDebtHints(transactionType, debtType);
        } else {
            debtLayout.setVisibility(View.GONE);
            inOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation, then deletes through the debt or voucher endpoint chosen by
     * transactionKind; cancel only closes the dialog.
     */
    private void confirmDelete(Transaction voucher) {
        new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_voucher);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.giao_dich_xoa_khoi_lai_lo);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                if ("DEBT".equals(transactionKind)) {
                    deleteDebt(voucher);
                } else {
                    deleteInOut(voucher);
                }
                dismiss();
            }
        }.show();
    }

    /**
     * Sets the hints and, once a debtor exists, a note prefilled with the debtor's name. OUT with
     * CV, and a non-OUT type without DV, ask for a borrower; the other two cases ask for a lender.
     * It then resets the debt day to now and preselects the initial fund, or otherwise a default
     * fund that has a name.
     */
    private void setDebtHints(String type, String category) {
        EventTracker.debug(tag, "Type: " + type);
        if ("OUT".equals(type)) {
            debtDateLayout.setHint(App.getInstance().getLocalizedString(R.string.debt_collection_date));
            if ("CV".equals(category)) {
                userLayout.setHint(App.getInstance().getLocalizedString(R.string.borrower));
                if (debtor != null) {
                    noteInput.setText(debtor.getName() + " vay tiền");
                }
            } else {
                userLayout.setHint(App.getInstance().getLocalizedString(R.string.lender));
                if (debtor != null) {
                    noteInput.setText("Trả tiền " + debtor.getName());
                }
            }
        } else {
            debtDateLayout.setHint(App.getInstance().getLocalizedString(R.string.debt_payment_date));
            if (!"DV".equals(category)) {
                userLayout.setHint(App.getInstance().getLocalizedString(R.string.borrower));
                if (debtor != null) {
                    noteInput.setText(debtor.getName() + " Trả tiền");
                }
            } else {
                userLayout.setHint(App.getInstance().getLocalizedString(R.string.lender));
                if (debtor != null) {
                    noteInput.setText("Vay tiền của " + debtor.getName());
                }
            }
        }
        // Runs on every call, including after a debtor is picked, so the debt day and the
        // preselected fund are reset each time.
        dateMillis = System.currentTimeMillis();
        debtDayText.setText(DateUtils.getRelativeDayWithDate(dateMillis));
        if (initialFund != null) {
            debtAccountText.setText(initialFund.getAccountName());
            debtAccountText.setVisibility(View.VISIBLE);
            selectDebtAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
            selectedFund = new Fund(initialFund);
            if (!TextUtils.isEmpty(initialFund.getImage())) {
                imageLoader.loadImage(initialFund.getImage(), debtFundIcon);
            } else {
                debtFundIcon.setImageResource(R.drawable.icon_fund_cash);
            }

        } else if (defaultFund != null && !TextUtils.isEmpty(defaultFund.getAccountName())) {
            debtAccountText.setText(defaultFund.getAccountName());
            debtAccountText.setVisibility(View.VISIBLE);
            selectedFund = new Fund(defaultFund);
            selectDebtAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
            if (!TextUtils.isEmpty(defaultFund.getImage())) {
                imageLoader.loadImage(defaultFund.getImage(), debtFundIcon);
            } else {
                debtFundIcon.setImageResource(R.drawable.icon_fund_cash);
            }
        }
    }

    /**
     * Opens the month picker at the stored month and year, bounded above by now.
     */
    private void pickMonth(TextView textDate) {
        EventTracker.debug(tag, "Month: " + month);
        // Months can be picked from the previous year up to now
        Calendar calender = Calendar.getInstance();
        // Calendar months are zero-based, so index 1 is February; the lower bound is February 1 of
        // the year before the stored year, at the current time of day.
        calender.set(year - 1, 1, 1);
        long minDateMillis = calender.getTimeInMillis();
        long maxDateMillis = System.currentTimeMillis();

        MonthPickerDialog dialog = MonthPickerDialog.newInstance(month, year, minDateMillis, maxDateMillis);
        dialog.setListener((year, month) -> applyMonth(textDate, year, month));
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * The result goes through applyCollectionDate into dateMillis; this picker passes 0 as the
     * third argument, where the due-date picker passes dateMillis.
     */
    private void pickCollectionDate(TextView dateText, boolean maxDate) {
        new DatePickerWithLimitDialog(activity, maxDate, 0, (date) -> applyCollectionDate(dateText, date)).show();
    }

    /**
     * Passes the current dateMillis and maxDate false to the dialog, unlike the collection picker;
     * the result goes to debtPaymentMillis via applyDebtDate.
     */
    private void pickDebtDate(TextView dateText, boolean maxDate) {
        new DatePickerWithLimitDialog(activity, maxDate, dateMillis, (date) -> applyDebtDate(dateText, date)).show();
    }

    /**
     * Deletes by the transaction's ID; success navigates back, and failure only shows the server
     * message.
     */
    private void deleteDebt(Transaction transaction) {
        showProgressHub(activity);
        new ApiRequest2<SingleSalesResponse>().execute(service.deleteDebtTransaction(transaction.getId()),
                response -> onDeleteDebtSuccess(response),
                e -> onDeleteDebtError(e));
    }

    private void deleteInOut(Transaction transaction) {
        showProgressHub(activity);
        new ApiRequest2<SingleSalesResponse>().execute(service.deleteVoucherV2(transaction.getId()),
                response -> onDeleteInOutSuccess(response),
                e -> onDeleteInOutError(e));
    }

    /**
     * Fetches the full voucher by the passed item's ID; success and failure both go through
     * fillInOutForm, so the loading view is hidden either way.
     */
    private void loadInOut() {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<SingleSalesResponse>().execute(service.getVoucher(transaction.getId()),
                response -> onInOutLoaded(response),
                e -> onInOutLoadError(e));
    }

    /**
     * The current transactionKind is passed to the dialog; the chosen category is applied through
     * applyDetail.
     */
    private void pickCategory() {
        TransactionTypeDialog.newInstance(transactionKind, professionCost -> onCategorySelected(professionCost)).show(activity.getSupportFragmentManager(), tag);
    }

    private void loadDebt() {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<SingleSalesResponse>().execute(service.getDebtTransaction(transaction.getId()),
                (response) -> onDebtLoaded(response),
                (e) -> onDebtLoadError(e));
    }

    /**
     * Dismisses any earlier picker before creating a new one, so only the latest is kept for
     * permission results; the current direction is passed in.
     */
    private void pickDebtor() {
        if (userPickerDialog != null) {
            userPickerDialog.dismiss();
        }
        userPickerDialog = UserPickerDialog.newInstance(transactionType, party -> onDebtorSelected(party));
        userPickerDialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * showDialog true means the store field was tapped, so a progress hub is shown and the picker
     * opens when data arrives; false is the silent startup load.
     */
    private void loadPartners(boolean showDialog) {
        if (showDialog) {
            showProgressHub(activity);
        }
        new ApiRequest2<ItemDataListResponse>().execute(service.getStores(), response -> onPartnersLoaded(showDialog, response),
                e -> onPartnersLoadError(showDialog, e));
    }

    /**
     * The ID on the sent transaction decides whether the message says edit or create, since
     * saveVoucherV2 serves both.
     */
    private void onCreateSuccess(Transaction transaction, SingleSalesResponse response) {
        dismissProgressHub();
        clearLoading();

        if (!TextUtils.isEmpty(transaction.getId())) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.edit_transaction) + " " + App.getInstance().getLocalizedString(R.string.success));
        } else {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.create_transaction) + " " + App.getInstance().getLocalizedString(R.string.success));
        }
        navigateBack();
    }

    /**
     * Clears the loading state and hides the success layout, so the form stays usable for another
     * try after the server's message.
     */
    private void onCreateError(ApiException e) {
        dismissProgressHub();
        clearLoading();
        successLayout.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * On a successful debt update, the progress hub and loading state are cleared before
     * navigating back.
     */
    private void onEditDebtSuccess(SingleStoreResponse singleStoreResponse) {
        dismissProgressHub();
        clearLoading();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.edit_transaction) + " " + App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    private void onEditDebtError(ApiException e) {
        dismissProgressHub();
        clearLoading();
        successLayout.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onCreateDebtSuccess(SingleStoreResponse singleStoreResponse) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.create_transaction) + " " + App.getInstance().getLocalizedString(R.string.success));
        clearLoading();
        navigateBack();
    }

    private void onCreateDebtError(ApiException e) {
        dismissProgressHub();
        clearLoading();
        successLayout.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * Debt deletions and voucher deletions finish the same way: close the hub, show the message,
     * navigate back.
     */
    private void onDeleteDebtSuccess(SingleSalesResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.delete) + " " + App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    private void onDeleteDebtError(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onDeleteInOutSuccess(SingleSalesResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.delete) + " " + App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    private void onDeleteInOutError(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onInOutLoaded(SingleSalesResponse response) {
        fillInOutForm(response.getData());
    }

    /**
     * Passing null makes fillInOutForm hide the loading view and return without filling anything.
     */
    private void onInOutLoadError(ApiException e) {
        fillInOutForm(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onDebtLoaded(SingleSalesResponse response) {
        fillDebtForm(response.getData());
    }

    private void onDebtLoadError(ApiException e) {
        fillDebtForm(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onPartnersLoaded(boolean showDialog, ItemDataListResponse response) {
        showPartners(response.getData(), showDialog);
    }

    /**
     * Passing null keeps the cached store list and skips the picker, but still closes a progress
     * hub opened for this request.
     */
    private void onPartnersLoadError(boolean showDialog, ApiException e) {
        showPartners(null, showDialog);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * The analytics event is recorded before validation, so it is logged on every tap, including
     * taps that fail a check.
     */
    private void onSaveClick(View view) {
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.createTransaction);
        submitTransaction();
    }

    private void onCategoryClick(View view) {
        pickCategory();
    }

    private void onUserClick(View view) {
        pickDebtor();
    }

    /**
     * Highlights the amount row while the calculator is open; the calculator's dismiss callback
     * restores the background.
     */
    private void onMoneyClick(View view) {
        moneyView.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
        pickMoney(moneyInput);
    }

    private void onDeleteClick(View view) {
        confirmDelete(transaction);
    }

    private void onMonthClick(View view) {
        pickMonth(monthProfitLossText);
    }

    private void onDebtDateClick(View view) {
        pickDebtDate(debtPaymentDateText, false);
    }

    /**
     * Fetches stores on demand only while the cache is empty, for example after the startup load
     * failed.
     */
    private void onStoreClick(View view) {
        if (partners.size() == 0) {
            loadPartners(true);
        } else {
            showPartnerDialog();
        }
    }

    /**
     * Shared by both fund rows: the tapped row gets the label and icon, and selectedFund always
     * takes the picked fund.
     */
    private void applyFund(TextView accountText, SimpleDraweeView fundIcon, TextView selectText, Fund fund) {
        accountText.setText(fund.getAccountName());
        accountText.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(fund.getImage())) {
            imageLoader.loadImage(fund.getImage(), fundIcon);
        } else {
            fundIcon.setImageResource(R.drawable.icon_fund_cash);
        }
        selectedFund = new Fund(fund);
        selectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
    }

    private void applyPartner(StoreInfo storeInfo) {
        storeInput.setText(storeInfo.getStoreName());
        storeId = storeInfo.getId();
    }

    /**
     * The picker's month is zero-based, so the label adds one: month 11 becomes 12, followed by a
     * slash and the year.
     */
    private void applyMonth(TextView dateText, int year, int month) {
        this.month = month;
        this.year = year;
        dateText.setText((this.month + 1) + "/" + this.year);
    }

    /**
     * Serves both the voucher date and the debt day, so either picker overwrites the one shared
     * dateMillis.
     */
    private void applyCollectionDate(TextView textView, String date) {
        Date collectionDate = DateUtils.parseDate(date);
        dateMillis = collectionDate.getTime();
        textView.setText(DateUtils.getRelativeDayWithDateTime(dateMillis));
    }

    /**
     * Used only for the debt due date and formatted with getRelativeDayWithDate, the same
     * formatter used for the debt day.
     */
    private void applyDebtDate(TextView textView, String date) {
        Date collectionDate = DateUtils.parseDate(date);
        debtPaymentMillis = collectionDate.getTime();
        textView.setText(DateUtils.getRelativeDayWithDate(debtPaymentMillis));
    }

    private void onCategorySelected(ProfessionCost professionCost) {
        applyDetail(professionCost);
    }

    /**
     * Stores a new Party built from the picked one and reruns setDebtHints, so the prefilled note
     * uses the new name.
     */
    private void onDebtorSelected(Party party) {
        userText.setText(party.getName());
        debtor = new Party(party);
        setDebtHints(transactionType, debtType);
    }

    /**
     * Locks the editable controls of both layouts and removes their end icons; the delete button
     * and the actions bar are left to the caller.
     */
    private void disableFields() {
        moneyInput.setEnabled(false);
        userText.setEnabled(false);
        userText.setTextColor(App.getInstance().getColor(R.color.text_36));
        userLayout.setEndIconDrawable(0);

        categoryLayout.setEnabled(false);
        categoryText.setTextColor(App.getInstance().getColor(R.color.text_36));
        nextProfessIcon.setVisibility(View.GONE);

        storeInput.setEnabled(false);
        storeInput.setTextColor(App.getInstance().getColor(R.color.text_36));
        storeLayout.setEndIconDrawable(0);

        selectAccountText.setEnabled(false);
        accountText.setTextColor(App.getInstance().getColor(R.color.text_36));

        transactionDateLayout.setEndIconDrawable(0);
        collectionDateText.setEnabled(false);
        collectionDateText.setTextColor(App.getInstance().getColor(R.color.text_36));
        noteInput.setEnabled(false);

        debtDayLayout.setEndIconDrawable(0);
        debtDayText.setTextColor(App.getInstance().getColor(R.color.text_36));
        debtDayText.setEnabled(false);

        debtDateLayout.setEndIconDrawable(0);
        debtPaymentDateText.setTextColor(App.getInstance().getColor(R.color.text_36));
        debtPaymentDateText.setEnabled(false);

        selectDebtLayout.setEnabled(false);
        debtAccountText.setTextColor(App.getInstance().getColor(R.color.text_36));
        nextFundDebtIcon.setVisibility(View.GONE);

        // Hiding the fund row also removes the in/out fund picker for locked records.
        fundLayout.setVisibility(View.GONE);
    }
}
