/*
 * Android fragment for entering a new allocation record or showing an existing one, which it can
 * then edit, cancel or show read-only. newInstance sets the record, a preset store and a mode
 * before the lifecycle starts. onCreateView resolves the views and onCreate builds the API
 * service. onActivityCreated then fills the form, wires the listeners and prefetches stores.
 * Picker dialogs and the calculator feed storeId, fund and the input fields. save copies the
 * inputs into the shared allocation object and posts it through createTool. Cancelling sets active
 * to 0 and posts the same object to the same endpoint.
 */
package allocation;

import api.ApiRequest2;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Tool;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleLedgerResponse;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.dialog.ColoredAlertDialog;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.dialog2.StorePickerDialog2;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import java.util.ArrayList;

public class CreateAllocationFragment extends BaseFragment2 {

    /**
     * Starts empty and is set from the preset store, the existing allocation or the store picker.
     * save validates the visible store text, not this id, before writing it into the allocation.
     */
    private String storeId = "";
    private View successLayout;
    private TextView messSuccessView, continueView, cancelView, storeView, confirmView, noteView, startDateView, moneyToMonthView;
    private TextInputEditText monthInput;
    private EditText amountInput, toolNameInput;

    /**
     * Null means a new entry; initData replaces null with a fresh Tool, so later code can rely on
     * it being non-null. save and the cancel dialog mutate this same object in place.
     */
    private Tool allocation;
    private StoreInfo presetStore;
    private int page = 1;
    /**
     * Cache of stores for the picker, replaced wholesale by applyStoreList; while it is empty,
     * tapping the store field triggers a visible load first.
     */
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private TextInputLayout allocationNameLayout, amountLayout, dateLayout, storeLayout;
    /**
     * An empty or null mode leaves the form editable. "open" on an active allocation also keeps it
     * editable and shows cancel. Any other non-empty value hides the buttons and locks the fields.
     */
    private String mode;
    private View viewAllocation, confirmLayout;
    private ImageView backIcon;
    private AccountingApi service;
    private View loadingView, selectFundLayout, fundViewContainer;
    private TextView accountView, selectAccountView;
    private SimpleDraweeView fundIcon;
    /**
     * Null until bindAllocation or a fund pick sets it; resetFund sets an empty Fund rather than
     * null, so save still writes that Fund's record id.
     */
    private Fund fund;
    private ImageLoader imageLoader;
    private TextView headerText;
    private View clearFilter;
    private View rootView;

    /**
     * Values go straight onto fields rather than into an arguments Bundle, so they live only on
     * this instance.
     */
    public static CreateAllocationFragment newInstance(Tool allocation, StoreInfo storeInfo, String mode) {
        CreateAllocationFragment fragment = new CreateAllocationFragment();
        fragment.allocation = allocation;
        fragment.presetStore = storeInfo;
        fragment.mode = mode;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_allocation;
    }

    /**
     * Relies on the view fields found in onCreateView, so it must run after that.
     */
    private void initClick(){
        clearFilter.setOnClickListener(view -> resetFund());

        selectFundLayout.setOnClickListener(view -> pickFund(accountView, selectAccountView, fundIcon));

        backIcon.setOnClickListener(view -> navigateBack());

        startDateView.setOnClickListener(v -> {
            pickDate(startDateView);
        });

        confirmView.setOnClickListener(view -> {
            AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.createAllocation);
            // A non-empty follow-user uid in the stored session blocks saving and shows the
            // permission message. save(1) marks the request so the result toast uses the add or
            // edit wording.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                save(1);
            } else {
                ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.mess_permission));
            }
        });

        // Stores are loaded on first use, then the picker is shown
        storeView.setOnClickListener(v -> {
            // On first use the load runs with the spinner, and applyStoreList opens the picker
            // when data arrives; if the load returns no data, no picker opens.
            if (stores.size() == 0) {
                loadStores(true);
            } else {
                showStorePicker();
            }
        });

        cancelView.setOnClickListener(view -> {
            // Cancelling is gated by the same session check as saving.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                showCancelDialog();
            } else {
                ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.mess_permission));
            }
        });

        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the per-month figure in step with the month count as it is typed.
                updateMoneyToMonth(s.toString());
            }
        });

        // The amount is entered through the calculator dialog. The highlight set here is cleared
        // in the dialog's onDismissed.
        amountInput.setOnClickListener(view -> {
            viewAllocation.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            pickAmount(amountInput);
        });
    }

    /**
     * Restores the unselected look and puts the label back to the larger font size that
     * onFundSelected and bindAllocation shrink.
     */
    private void resetFund(){
        clearFilter.setVisibility(View.GONE);
        accountView.setText("");
        accountView.setVisibility(View.GONE);
        fundIcon.setImageResource(R.drawable.ic_fund);
        fund = new Fund();
        selectAccountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.getInstance().getResources().getDimension(R.dimen.font_size_15));
    }

    private void initData() {
        backIcon.setImageResource(R.drawable.icon_back_black);
        // An existing allocation is displayed; otherwise a new Tool is created, dated today, and
        // the store is locked if one was preset.
        if (allocation != null) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.allocation_detail));
            bindAllocation();
        } else {
            clearFilter.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            headerText.setText(App.getInstance().getLocalizedString(R.string.add_allocation));
            allocation = new Tool();
            // Written with dateDashFormat, and save reads it back with DateUtils.parseDateMillis,
            // so the two formats must match.
            startDateView.setText(DateUtils.dateDashFormat.format(System.currentTimeMillis()));

            if (presetStore != null) {
                // A preset store cannot be changed, and storeId is taken from it so save has a
                // value without the picker.
                storeView.setEnabled(false);
                storeView.setText(presetStore.getStoreName());
                storeId = presetStore.getId();
            } else {
                storeView.setEnabled(true);
            }
        }
    }

    /**
     * Fills every field from the allocation; amounts use four-digit currency formatting, and the
     * amount's end icon is removed.
     */
    private void bindAllocation() {
        amountLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        toolNameInput.setText(allocation.getToolName());
        amountInput.setText(CurrencyFormat.formatFourDigits(allocation.getAmount()));
        startDateView.setText(DateUtils.dateDashFormat.format(allocation.getToolDate()));
        storeId = allocation.getStoreUid();
        storeView.setText(allocation.getStoreName());
        // The int month count is turned into text by concatenating an empty string.
        monthInput.setText(allocation.getNumberMonth() + "");
        noteView.setText(allocation.getDescription());
        // initData runs before initClick registers the month watcher, so the setText above does
        // not refresh the figure and it is computed here directly.
        updateMoneyToMonth(allocation.getNumberMonth() + "");

        if (!TextUtils.isEmpty(mode)) {
            // Only an active allocation in "open" mode keeps confirm and cancel visible; any other
            // non-empty mode makes the screen read-only.
            if ("open".equals(mode) && allocation.getActive() == 1) {
                confirmLayout.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
            } else {
                confirmLayout.setVisibility(View.GONE);
                disableEditing();
            }
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
        }
        clearFilter.setVisibility(View.GONE);
        fund = allocation.getFund();
        // A fund counts as set only when it has a non-empty record id; then its name, image or
        // cash icon, and clear button are shown.
        if (fund != null && !TextUtils.isEmpty(fund.getRecordId())) {
            accountView.setVisibility(View.VISIBLE);
            clearFilter.setVisibility(View.VISIBLE);
            accountView.setText(fund.getAccountName());
            if (!TextUtils.isEmpty(fund.getImage())) {
                imageLoader.loadImage(fund.getImage(), fundIcon);
            } else {
                fundIcon.setImageResource(R.drawable.icon_fund_cash);
            }
            selectAccountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.getInstance().getResources().getDimension(R.dimen.font_size_12));
        }
    }


    /**
     * Locks name, amount, fund, date and store, greys their text and hides the fund container and
     * end icons.
     */
    private void disableEditing(){
        clearFilter.setEnabled(false);
        toolNameInput.setEnabled(false);
        amountInput.setEnabled(false);
        selectFundLayout.setEnabled(false);
        accountView.setTextColor(App.getInstance().getColor(R.color.text_36));
        fundViewContainer.setVisibility(View.GONE);
        dateLayout.setEndIconDrawable(0);
        storeLayout.setEndIconDrawable(0);
        startDateView.setTextColor(App.getInstance().getColor(R.color.text_36));
        storeView.setTextColor(App.getInstance().getColor(R.color.text_36));

        startDateView.setEnabled(false);
        storeView.setEnabled(false);
    }

    private void pickAmount(EditText input) {

        CalculatorDialog calculatorDialog = CalculatorDialog.newInstance(input, new CalculatorDialog.CalculatorCallback() {

            @Override
            public void onDismissed() {

                // Amount changes are not watched, so the per-month figure is recomputed here from
                // the current month text once the calculator closes.
                updateMoneyToMonth(monthInput.getText().toString());
                viewAllocation.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
            }

            @Override
            public void onResult(String string) {
                // The calculator's result replaces the amount text.
                input.setText(string);
            }
        });

        calculatorDialog.show(activity.getSupportFragmentManager(), tag);
    }

    private void pickFund(TextView fundName, TextView label, SimpleDraweeView image) {

        // Offers the funds from the stored summary; the chosen fund is handed to onFundSelected
        // together with the views to update.
        PickFundsDialog dialog = PickFundsDialog.newInstance(FundSummary.loadSummary().getFunds(), fund -> onFundSelected(fundName, image, label, fund));

        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    private void showStorePicker() {
        // Passes the current storeId with the cached list; the chosen store goes to bindStore.
        StorePickerDialog2.newInstance(storeId, stores, store -> bindStore(store)).show(activity.getSupportFragmentManager(), tag);
    }

    private void pickDate(TextView tv) {
        // The chosen date string is written into the given view.
        DatePickerWithLimitDialog dialog = new DatePickerWithLimitDialog(activity, true, 0L, v -> {
            setTextSafely(tv, v);
        });
        dialog.show();
    }

    private void showCancelDialog() {
        ColoredAlertDialog dialog = new ColoredAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.title_cancle_allocation);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.message_cancle_allocation);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            // Confirming sets the allocation inactive and submits with flag 0, so onSaveResult
            // shows the cancel message; the dialog closes without waiting for the response.
            @Override
            public void onOk() {
                allocation.setActive(0);
                submit(allocation, 0);
                dismiss();
            }
        };

        // Custom texts are set for the dialog's two buttons.
        dialog.setCancelText(R.string.btn_quaylai);
        dialog.setOkText(R.string.btn_huy);
        dialog.show();
    }

    private void bindStore(StoreInfo store) {
        storeView.setText(store.getStoreName());
        // Only storeId is sent on save; the name is for display and for the non-empty check.
        storeId = store.getId();
    }

    private static void setTextSafely(TextView tv, String newText) {
        tv.setText(newText);
    }

    private void updateMoneyToMonth(String month) {
        // Shown only when the month text is non-empty, the amount text is non-empty and the month
        // parses to a non-zero number, which also rules out dividing by zero.
        if (month.length() > 0 && !TextUtils.isEmpty(amountInput.getText().toString()) && CurrencyFormat.parseNumber(month) != 0) {
            moneyToMonthView.setVisibility(View.VISIBLE);
            // Amount divided by months; for example, amount "1200" and month "12" give 100. That
            // value is rounded, currency-formatted and put in place of "#number" in the localized
            // string.
            double money = CurrencyFormat.parseNumber(amountInput.getText().toString()) / CurrencyFormat.parseNumber(month);
            String des = App.getInstance().getLocalizedString(R.string.money_to_month).replace("#number", CurrencyFormat.formatWithCurrencySymbol(CurrencyFormat.roundToFormatDigits(money)));
            moneyToMonthView.setText(des);
        } else {
            moneyToMonthView.setVisibility(View.GONE);
            moneyToMonthView.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API service used by loadStores and submit, and the loader used for fund images, are both
        // set up before the view work in onActivityCreated.
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
        imageLoader = App.getInstance().getImageLoader();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before initClick so filling an existing record does not fire the month
        // watcher. loadStores(false) prefetches stores without a spinner or picker.
        initData();
        initClick();
        loadStores(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view field used later is resolved here, before onActivityCreated reads them.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backIcon = rootView.findViewById(R.id.btn_icon1);
        amountInput = rootView.findViewById(R.id.amount);
        storeView = rootView.findViewById(R.id.store);
        noteView = rootView.findViewById(R.id.note);
        monthInput = rootView.findViewById(R.id.month);
        startDateView = rootView.findViewById(R.id.start_date);
        confirmView = rootView.findViewById(R.id.confirm);
        messSuccessView = rootView.findViewById(R.id.mess_success);
        successLayout = rootView.findViewById(R.id.layout_success);
        continueView = rootView.findViewById(R.id.tieptuc);
        toolNameInput = rootView.findViewById(R.id.tool_name);
        cancelView = rootView.findViewById(R.id.cancel);
        confirmLayout = rootView.findViewById(R.id.layout_confirm);
        moneyToMonthView = rootView.findViewById(R.id.money_to_month);
        allocationNameLayout = rootView.findViewById(R.id.alocation_name);
        amountLayout = rootView.findViewById(R.id.layout_amount);
        viewAllocation = rootView.findViewById(R.id.view_allocation);
        loadingView = rootView.findViewById(R.id.loading);
        selectFundLayout = rootView.findViewById(R.id.layout_select_fund);
        selectAccountView = rootView.findViewById(R.id.select_acount);
        accountView = rootView.findViewById(R.id.acount);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        fundViewContainer  = rootView.findViewById(R.id.view_fund);
        dateLayout = rootView.findViewById(R.id.layout_date);
        storeLayout = rootView.findViewById(R.id.layout_store);
        clearFilter = rootView.findViewById(R.id.clear_fillter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Checks the name, amount, store, date and month texts in that order. The first empty one
     * shows "<field> not empty" and stops. The note is optional.
     */
    private void save(int i) {
        String name = toolNameInput.getText().toString();
        String money = amountInput.getText().toString();
        String store = storeView.getText().toString();
        String date = startDateView.getText().toString();
        String toGhan = monthInput.getText().toString();
        String ghiChu = noteView.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.allocation_name) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(money)) {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.amount) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(store)) {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.store) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(date)) {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.purchase_date) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(toGhan)) {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.thang) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        // When no fund was ever set, the allocation's fund uid is left unchanged.
        if (fund != null) allocation.setFundUid(fund.getRecordId());
        allocation.setToolName(name);
        allocation.setAmount(CurrencyFormat.parseNumber(money));
        allocation.setStoreUid(storeId);
        allocation.setToolDate(DateUtils.parseDateMillis(date));
        // The month text is converted with Integer.parseInt, while the amount uses
        // CurrencyFormat.parseNumber.
        allocation.setNumberMonth(Integer.parseInt(toGhan));
        allocation.setDescription(ghiChu);
        // Saving always marks the allocation active, including a save of an existing record.
        allocation.setActive(1);

        // i is passed through so onSaveResult can choose the right message.
        submit(allocation, i);
    }

    private void submit(Tool tool, int i) {
        showProgressHub(activity);
        // Add, edit and cancel all post through createTool. Both callbacks dismiss the progress
        // overlay shown just before.
        new ApiRequest2<SingleLedgerResponse>().execute(service.createTool(tool), response -> onSaveResult(i, response),
                error -> onSaveError(error));
    }

    /**
     * showLoading separates a user-triggered load, which shows the spinner and then the picker,
     * from the silent prefetch.
     */
    private void loadStores(boolean showLoading) {
        if (showLoading) loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<ItemDataListResponse>().execute(service.getStores(), response -> {
            onStoresLoaded(showLoading, response);
        }, error -> {
            onStoresError(showLoading, error);
        });
    }

    private void onSaveResult(int i, SingleLedgerResponse response) {
        dismissProgressHub();
        String text = "";
        if (i == 1) {
            // With flag 1, a non-null id means an existing record was edited; otherwise it was
            // added. Any other flag gives the cancel message with the tool name.
            text = allocation.getId() != null ? App.getInstance().getLocalizedString(R.string.edit_tool_success) : App.getInstance().getLocalizedString(R.string.add_tool_success);
        } else {
            text = App.getInstance().getLocalizedString(R.string.btn_huy) + " " + allocation.getToolName() + " " + App.getInstance().getLocalizedString(R.string.success);
        }
        ToastUtil2.showToastMessage(activity,text);
        // The screen closes after each successful request.
        navigateBack();
    }

    private void onSaveError(ApiException error) {
        dismissProgressHub();
        // On failure the fragment stays open with the form as entered. After a failed cancel the
        // allocation object keeps active set to 0.
        ToastUtil2.showToastMessage(activity,error.getErrorMessage());
    }

    private void onStoresLoaded(boolean showLoading, ItemDataListResponse response) {
        applyStoreList(response.getData(), showLoading);
    }

    private void onStoresError(boolean showLoading, ApiException error) {
        // Passing null hides the spinner but keeps any stores already cached, and no picker opens.
        applyStoreList(null, showLoading);
        ToastUtil2.showToastMessage(activity,error.getErrorMessage());
    }

    /**
     * Received data replaces the cache completely, and the picker opens only for loads the user
     * triggered.
     */
    private void applyStoreList(ArrayList<StoreInfo> data, boolean showLoading) {
        if (showLoading) loadingView.setVisibility(View.GONE);
        if (data != null) {
            stores.clear();
            stores.addAll(data);
            if (showLoading) showStorePicker();
        }
    }

    private void onFundSelected(TextView fundName, SimpleDraweeView image, TextView label, Fund fund) {
        fundName.setText(fund.getAccountName());
        fundName.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(fund.getImage())) {
            imageLoader.loadImage(fund.getImage(), image);
        } else {
            image.setImageResource(R.drawable.icon_fund_cash);
        }

        clearFilter.setVisibility(View.VISIBLE);
        // A new Fund built from the selection is stored, so save uses this choice's record id.
        this.fund = new Fund(fund);
        // Shrinks the label while a fund is shown; resetFund puts back the larger size.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.getInstance().getResources().getDimension(R.dimen.font_size_12));
    }
}
