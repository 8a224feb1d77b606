/*
 * Runs a form that creates a fund or edits an existing one, and sends it with
 * AccountingApi.createFund. newInstance stores the fund to edit before the fragment starts.
 * onCreate builds the API client, font and image loader, and onCreateView looks up the views.
 * onViewCreated then builds the payment adapter, fills the form and wires the clicks, in that
 * order. The type and bank pickers change fundType and the bank row, the payment-method request
 * refills paymentGroups, and saveFund reads all of these back into fund.
 */
package app.accounting;

import api.ApiRequest2;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.PaymentMethod;
import com.norrevik.fabimanager.model.accounting.BankAccount;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;
import app.dialog2.BankPickerDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.FundTypeDialog;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import adapter2.GroupedItemAdapter;

import java.util.ArrayList;

public class CreateFundFragment extends ReportChartFragment {
    private View rootView;
    private ImageView backButton;
    private TextView headerText;

    private EditText moneyInput;
    private TextInputLayout amountLayout;
    private EditText nameInput;
    private TextView createButton;
    private TextView fundTypeName;
    private View bankLayout;
    private View typeLayout;
    private ImageView typeIcon;
    private SimpleDraweeView bankIcon;
    private TextView bankName;
    private EditText noteInput;
    private TextView paymentTitle;
    private RecyclerView paymentList;
    private View loadingView;
    private View moneyView;

    private ImageLoader imageLoader;
    /**
     * Fund kind sent to the server. It starts as "CASH" from the constructor, takes the edited
     * fund's type in initData, and changes when the type picker returns. Only "BANK" turns on the
     * bank row, the payment list and the bank check in saveFund.
     */
    private String fundType;
    private GroupedItemAdapter paymentAdapter;
    /**
     * Store groups of payment methods shown in paymentList. This list object is the one given to
     * the adapter in initAdapter, and showPaymentGroups clears and refills it in place instead of
     * assigning a new list.
     */
    private ArrayList<StoreInfo> paymentGroups;
    private AccountingApi accountingApi;
    /**
     * Fund being edited; for a new fund, initData replaces null with an empty Fund. saveFund
     * writes the form into it and submitFund sends it.
     */
    private Fund fund;
    private Typeface typeface;
    /**
     * Record id used for the payment-method request. It stays empty for a new fund and takes the
     * edited fund's id in initData.
     */
    private String fundId = "";

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_fund;
    }

    public CreateFundFragment() {
        this.fundType = "CASH";
        this.paymentGroups = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter must run before initData, because initData starts loadPaymentMethods and its
        // result handlers call paymentAdapter.notifyDataSetChanged.
        initAdapter();
        initData();
        initClick();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());

        moneyInput.setOnClickListener(v -> {
            // Highlights the amount row while the calculator is open; onDismissed in
            // showAmountKeyboard puts the default color back.
            moneyView.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            showAmountKeyboard(moneyInput);
        });

        typeLayout.setOnClickListener(v -> showFundTypePicker(fundType));
        bankLayout.setOnClickListener(v -> showBankPicker());
        View.OnClickListener listener = v -> saveFund();
        createButton.setOnClickListener(listener);
    }

    private void initData() {
        // Edit mode, where fund came from newInstance. The form is filled from the fund, and the
        // amount, bank and type rows are disabled, so their click listeners no longer fire and
        // those values can't change here.
        if (fund != null) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.edit_fund));
            fundId = fund.getRecordId();
            fundType = fund.getFundType();
            if ("BANK".equals(fundType)) {
                setPaymentVisible(true);
            } else {
                setPaymentVisible(false);
            }
            // Removes the amount field's end icon, since the balance is read-only while editing.
            amountLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            amountLayout.setEndIconDrawable(0);
            bankName.setVisibility(View.VISIBLE);
            bankName.setText(fund.getBankId());
            imageLoader.loadImage(fund.getImage(), bankIcon);

            noteInput.setText(fund.getDescription());
            nameInput.setText(fund.getAccountName());
            moneyInput.setText(CurrencyFormat.formatFourDigits(fund.getBalance()));
            moneyInput.setEnabled(false);
            bankLayout.setEnabled(false);
            typeLayout.setEnabled(false);
        } else {
            // New fund: an empty Fund is created so saveFund has an object to fill. The payment
            // list stays hidden until onBankSelected shows it.
            fund = new Fund();
            headerText.setText(App.getInstance().getLocalizedString(R.string.add_fund));
            fundId = "";
            setPaymentVisible(false);
        }
        // Runs in both modes. Methods that the server returns as already linked to a fund are
        // checked in showPaymentGroups.
        loadPaymentMethods(fundId);

        nameInput.setTypeface(typeface);
        moneyInput.setTypeface(typeface);
        noteInput.setTypeface(typeface);
        // Draws the type icon, label and bank row from the fundType chosen above.
        refreshType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");
        imageLoader = App.getInstance().getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        moneyInput = rootView.findViewById(R.id.money);
        createButton = rootView.findViewById(R.id.create);
        moneyView = rootView.findViewById(R.id.view_money);
        fundTypeName = rootView.findViewById(R.id.fund);
        nameInput = rootView.findViewById(R.id.fund_name);
        noteInput = rootView.findViewById(R.id.note);
        bankLayout = rootView.findViewById(R.id.layout_fund_bank);
        typeLayout = rootView.findViewById(R.id.layout_fund_type);
        typeIcon = rootView.findViewById(R.id.icon_fund_type);
        bankName = rootView.findViewById(R.id.fund_bank);
        bankIcon = rootView.findViewById(R.id.icon_bank);
        amountLayout = rootView.findViewById(R.id.layout_amount);
        paymentTitle = rootView.findViewById(R.id.title_payment_method);
        paymentList = rootView.findViewById(R.id.list_payment_methods);
        paymentList.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = rootView.findViewById(R.id.loading);
        return rootView;
    }

    /**
     * Validation order is balance (new funds only), then name, then bank for a bank fund, and the
     * first failure shows a toast and returns. The bank check runs after type, balance, name and
     * description have already been set on fund, so a failed bank check leaves them there until
     * the next save overwrites them.
     */
    private void saveFund() {
        String money = moneyInput.getText().toString();
        String name = nameInput.getText().toString();
        String note = noteInput.getText().toString();
        String bank = bankName.getText().toString();

        // The initial balance is only validated for a new fund.
        if (TextUtils.isEmpty(fund.getRecordId())) {
            if (TextUtils.isEmpty(money)) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.initial_balance) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                return;
            }
            // Zero passes and only a negative parsed value is rejected: "0" is accepted and "-5"
            // shows the message.
            if (CurrencyFormat.parseNumber(money) < 0) {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.initial_balance) + " " + App.getInstance().getLocalizedString(R.string.mess_amount_than_0));
                return;
            }
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.fund_name) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else {
            fund.setFundType(fundType);
            fund.setBalance(CurrencyFormat.parseNumber(money));
            fund.setAccountName(name);
            fund.setDescription(note);
            if ("BANK".equals(fundType)) {
                if (TextUtils.isEmpty(bank)) {
                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.bank) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
                    return;
                }
                fund.setBankId(bank);
                // Only checked methods are sent, grouped by store. A cash fund gets no stores from
                // this method.
                fund.setStores(collectSelectedGroups());
            }
            submitFund(fund);
        }
    }

    private void submitFund(Fund fund) {
        // Paired with clearLoading in both onSaveSuccess and onSaveError.
        markLoading();
        showProgressHub(activity);
        // The same createFund call is made for a new fund and an edited one; only the contents of
        // fund differ.
        new ApiRequest2<SingleStoreResponse>().execute(accountingApi.createFund(fund), this::onSaveSuccess, this::onSaveError);
    }

    private void loadPaymentMethods(String fundId) {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<ItemDataListResponse>().execute(accountingApi.getPaymentMethods(fundId), this::onPaymentLoaded, this::onPaymentError);
    }

    private void onPaymentError(ApiException error) {
        // Passing null empties the list and hides the spinner before the error toast is shown.
        showPaymentGroups(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onPaymentLoaded(ItemDataListResponse response) {
        showPaymentGroups(response.getData());
    }

    private void onSaveError(ApiException error) {
        dismissProgressHub();
        clearLoading();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onSaveSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        if (response.getData() != null) {
            // The prefix depends on whether fund has a record id. An edited fund shows the
            // edit-fund text followed by the success text.
            ToastUtil2.showToastMessage(activity, (fund.getRecordId() != null
                    ? App.getInstance().getLocalizedString(R.string.edit_fund) : App.getInstance().getLocalizedString(R.string.add_fund)) + " " + App.getInstance().getLocalizedString(R.string.success));
            navigateBack();
        } else {
            // The server answered without data. Its own error message is shown, or the generic
            // network text when it sent none.
            ErrorResponse errorResponse = response.getError();
            if (errorResponse != null) {
                ToastUtil2.showToastMessage(activity, errorResponse.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
        // Runs on every branch, including after navigateBack on success.
        clearLoading();
    }

    /**
     * Stores the fund directly in the field: null opens the add form, and any other value opens
     * the edit form.
     */
    public static CreateFundFragment newInstance(Fund fund) {
        CreateFundFragment fragment = new CreateFundFragment();
        fragment.fund = fund;
        return fragment;
    }

    private void initAdapter() {
        // fund is still the value from newInstance here. A new fund passes fundId, which is still
        // empty, and an edited one passes its record id.
        paymentAdapter = new GroupedItemAdapter(activity, paymentGroups, fund != null ? fund.getRecordId() : fundId, EmptyBackListener.INSTANCE);
        paymentList.setAdapter(paymentAdapter);
        paymentAdapter.notifyDataSetChanged();
    }

    private void setPaymentVisible(boolean show) {
        // INVISIBLE rather than GONE keeps the section's space in the layout.
        int value = show ? View.VISIBLE : View.INVISIBLE;
        paymentTitle.setVisibility(value);
        paymentList.setVisibility(value);
    }

    private void showFundTypePicker(String fundType) {
        FundTypeDialog.newInstance(fundType, type -> {
            onFundTypeSelected(type);
        }).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onFundTypeSelected(String type) {
        fundType = type;
        updateFundTypeView();
    }

    private void updateFundTypeView() {
        // A null or empty type leaves the row as it is. Any value other than "BANK" is drawn as
        // cash and hides the bank row.
        if (!TextUtils.isEmpty(fundType)) {
            if ("BANK".equals(fundType)) {
                typeIcon.setImageResource(R.drawable.icon_fund_bank);
                fundTypeName.setText(App.getInstance().getLocalizedString(R.string.bank_fund));
                bankLayout.setVisibility(View.VISIBLE);
            } else {
                typeIcon.setImageResource(R.drawable.icon_fund_cash);
                fundTypeName.setText(App.getInstance().getLocalizedString(R.string.cash_fund));
                bankLayout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshType() {
        updateFundTypeView();
    }

    private void showBankPicker() {
        BankPickerDialog.newInstance(bank -> {
            onBankSelected(bank);
        }).show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Shows the chosen bank id and image. saveFund later reads the id back from bankName's text,
     * not from a stored BankAccount.
     */
    private void onBankSelected(BankAccount bank) {
        bankName.setVisibility(View.VISIBLE);
        bankName.setText(bank.getBankId());
        imageLoader.loadImage(bank.getImage(), bankIcon);
        setPaymentVisible(true);
    }

    private void showPaymentGroups(ArrayList<StoreInfo> groups) {
        // Runs on both the success and the error path, so the spinner always hides once loading
        // ends.
        loadingView.setVisibility(View.GONE);
        // Clearing first makes a second load replace the old groups instead of appending to them.
        paymentGroups.clear();
        if (groups != null) {
            for (StoreInfo group : groups) {
                // Methods already linked to a fund start out checked.
                for (PaymentMethod method : group.getPaymentMethods()) {
                    if (!method.isFundUidEmpty()) method.setCheck(true);
                }

                paymentGroups.add(group);
            }
        }
        paymentAdapter.notifyDataSetChanged();
    }

    /**
     * For each group with at least one checked method, builds a new StoreInfo from it and gives it
     * only the checked methods; groups with none checked are dropped. Example: store A with m1
     * checked and m2 unchecked, plus store B with nothing checked, yields one entry, A with [m1].
     */
    private ArrayList<StoreInfo> collectSelectedGroups() {
        ArrayList<StoreInfo> result = new ArrayList<>();
        for (StoreInfo group : paymentGroups) {
            ArrayList<PaymentMethod> selected = new ArrayList<>();
            for (PaymentMethod method : group.getPaymentMethods()) {
                if (method.isCheck()) selected.add(method);
            }
            if (selected.size() > 0) {
                StoreInfo copy = new StoreInfo(group);
                copy.setPaymentMethods(selected);
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * Opens the calculator on textInput and writes each result into that field.
     */
    private void showAmountKeyboard(EditText textInput) {
        Runnable hideCreate = new Runnable() {
            @Override
            public void run() {
                createButton.setVisibility(View.GONE);
            }
        };
        CalculatorDialog.newInstance(textInput, new CalculatorDialog.CalculatorCallback() {
            @Override
            public void onResult(String value) {
                textInput.setText(value);
            }

            @Override
            public void onDismissed() {
                // Restores the default background that the amount click listener replaced.
                moneyView.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
                handler.removeCallbacks(hideCreate);
                createButton.setVisibility(View.VISIBLE);
            }
        }).show(activity.getSupportFragmentManager(), simpleName);
        // The create button is hidden 500 ms after the calculator is shown. onDismissed cancels a
        // pending hide and shows it again.
        handler.postDelayed(hideCreate, 500);

    }
}
