/*
 * Shows a store's customer debts and its debt transactions in one RecyclerView that switches
 * between two adapters, using store, brand and date fields inherited from ReportChartFragment. The
 * debt tab loads customers through listCustomers with a paid/debt flag, or through searchCustomers
 * once a typed query settles. The transaction tab loads a date range through
 * listTransactionsByDays, passing the same query. Each load shows the loading view; its callback
 * then clears and refills that mode's item list, sets the error view and notifies the adapter. Tab
 * clicks, the debounced search box, the pickers and onResume all lead to reloading the mode that
 * listMode names.
 */
package app.ui.debt;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.melnykov.fab.FloatingActionButton;

import api.ApiException;
import api.ApiRequest2;
import api.DebtApi;

import app.base.ReportChartFragment;
import app.debt.model.CustomerDebtItem;
import app.debt.model.DebtItem;
import app.debt.model.DebtRecord;
import adapter.DebtAdapter;
import adapter.TransactionAdapter;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.CreateDebtDialog;
import app.dialog2.SaleDetailDialog;
import app.dialog2.StorePickerDialog;
import app.dialog2.TransactionDebtDialog;
import app.rest.response.SaleDetailListResponse;
import app.rest.response.SaleDetailSubListResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;

/**
 * Inherited fields such as activity, handler, storeId, storeName, brandKey, toDate, fromDate,
 * dateLabel, timeOffset, stores and brands are overwritten by the pickers here and read by the
 * requests.
 */
public class DebtManagementFragment extends ReportChartFragment {

    private View rootView;
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView debtList;
    private View loadingView, errorView;
    private DebtAdapter debtAdapter;
    private TransactionAdapter transactionAdapter;

    private TextView totalAmountText;
    private FloatingActionButton addSupplierButton;

    private EditText searchEdit;
    private View clearSearchButton;

    private TextView customerFilterText;

    /**
     * Filled in place by showDebtList and showSearchResults, each of which ends with
     * notifyDataSetChanged on the adapter built over this list.
     */
    private ArrayList<DebtItem> debtItems = new ArrayList<>();
    /**
     * Filled in place by showTransactionList for the TransactionAdapter built over it.
     */
    private ArrayList<CustomerDebtItem> transactionItems = new ArrayList<>();

    private TextView brandText;
    private TextView storeText;

    private View brandLayout, storeLayout;
    /**
     * Holds the menu item id chosen in showCustomerFilterMenu and is passed unchanged to
     * listCustomers; showDebtList tests only for 1, so any other value gets the paid label.
     */
    private int customerFilterType = 1; // 0: customer has paid, 1: debt customers

    private TextView debtCustomerTab;
    private TextView transactionTab;

    private View debtCustomerLine;
    private View transactionLine;
    private View timeLayout;
    private TextView dateText;
    private TextView timeTitleText;

    private View debtListTitle;
    /**
     * Set only by showDebtMode and showTransactionMode; onResume and searchRunnable compare it
     * with "DEBT", and any other value goes to the transaction loader.
     */
    private String listMode = "DEBT"; // DEBT | TRANSACTION

    private String appliedSearch = ""; // API-ға дерек жіберетін

    /**
     * Overwritten on every text change; it becomes appliedSearch only when searchRunnable runs.
     */
    public String pendingSearch = ""; // тек input мәні

    /**
     * A non-empty query becomes appliedSearch and, in debt mode, is sent to searchCustomers. An
     * empty query resets appliedSearch and reloads the unfiltered list. In transaction mode both
     * branches call loadTransactions, which reads appliedSearch, so the query still reaches that
     * request.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            // Егер жаңа іздеу мәні бар болса
            if (pendingSearch.length() > 0) {

                appliedSearch = pendingSearch;
                clearSearchButton.setVisibility(View.VISIBLE);

                if ("DEBT".equals(listMode)) {
                    searchDebts(pendingSearch);
                } else {
                    loadTransactions();
                }

            } else {

                // Must be reset before loadTransactions runs, or an erased query would keep
                // filtering the transaction request.
                appliedSearch = "";
                clearSearchButton.setVisibility(View.GONE);

                // Клавиатураны жабуы керек
                ViewUtils.hideKeyboard(rootView, activity);

                // Егер search өшіру — бәрін қайта жүктейді
                if ("DEBT".equals(listMode)) {
                    loadDebts();
                } else {
                    loadTransactions();
                }
            }
        }
    };

    public static DebtManagementFragment newInstance() {
        return new DebtManagementFragment();
    }

    @Override
    protected int getItemLayout() {
        return com.norrevik.fabimanager.R.layout.fragment_debt_management;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every findViewById below reads from this root, so a missing id would leave a null field
        // that fails on first use.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        backButton = rootView.findViewById(com.norrevik.fabimanager.R.id.btn_icon1);
        headerText = rootView.findViewById(com.norrevik.fabimanager.R.id.header_text);
        debtList = rootView.findViewById(com.norrevik.fabimanager.R.id.list_debt);
        debtList.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = rootView.findViewById(com.norrevik.fabimanager.R.id.loading);
        errorView = rootView.findViewById(com.norrevik.fabimanager.R.id.error);
        totalAmountText = rootView.findViewById(com.norrevik.fabimanager.R.id.total_amount);
        addSupplierButton = rootView.findViewById(com.norrevik.fabimanager.R.id.add_supplier);
        searchEdit = rootView.findViewById(com.norrevik.fabimanager.R.id.search);
        clearSearchButton = rootView.findViewById(com.norrevik.fabimanager.R.id.clear);
        customerFilterText = rootView.findViewById(com.norrevik.fabimanager.R.id.title_cus);
        storeText = rootView.findViewById(com.norrevik.fabimanager.R.id.store);
        brandText = rootView.findViewById(com.norrevik.fabimanager.R.id.brand);
        brandLayout = rootView.findViewById(com.norrevik.fabimanager.R.id.layout_brand);
        storeLayout = rootView.findViewById(com.norrevik.fabimanager.R.id.layout_store);
        // Links the add button to this list's scrolling; the link survives adapter swaps because
        // the RecyclerView stays the same.
        addSupplierButton.attachToRecyclerView(debtList);

        debtCustomerTab = rootView.findViewById(com.norrevik.fabimanager.R.id.debt_customer);
        transactionTab = rootView.findViewById(com.norrevik.fabimanager.R.id.transaction);
        debtCustomerLine = rootView.findViewById(com.norrevik.fabimanager.R.id.line_debt_customer);
        transactionLine = rootView.findViewById(com.norrevik.fabimanager.R.id.line_transaction);
        debtListTitle = rootView.findViewById(com.norrevik.fabimanager.R.id.title_list_debt);

        timeLayout = rootView.findViewById(com.norrevik.fabimanager.R.id.layout_time);
        // The date row belongs to the transaction tab; showTransactionMode shows it and
        // showDebtMode hides it again.
        timeLayout.setVisibility(View.GONE);
        timeTitleText = rootView.findViewById(com.norrevik.fabimanager.R.id.title_time);
        dateText = rootView.findViewById(com.norrevik.fabimanager.R.id.date);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
        // initAdapter runs after initTransactionAdapter, so the debt adapter is the one left on
        // the shared list, matching the default DEBT mode.
        initTransactionAdapter();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the active tab on every resume. In debt mode an active search is replaced by the
        // unfiltered list, while the search box keeps its text.
        if ("DEBT".equals(listMode)) {
            loadDebts();  // 🔥 Resume кезінде автоматты fetch
        } else {
            loadTransactions();
        }
    }

    private void initAdapter() {
        // A new DebtAdapter over the same debtItems is built on each call, so switching back from
        // transactions rebinds the items already loaded.
        debtAdapter = new DebtAdapter(activity, debtItems,
                (DebtItem item) -> {
                    CateActivity.startScreen57(activity, item);
                });
        debtList.setAdapter(debtAdapter);
        debtAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });

        addSupplierButton.setOnClickListener(v -> {
            showAddSupplierDialog();
        });

        // Подключаем TextWatcher на EditText поиска
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final text is needed, so afterTextChanged alone forwards it; setText
                // from the clear button also arrives here and takes the empty-query path.
                onSearchTextChanged(s.toString());
            }
        });

        clearSearchButton.setOnClickListener(v -> {
            // Clearing goes through the TextWatcher instead of reloading directly, so it is
            // debounced like typing and resets appliedSearch in searchRunnable.
            searchEdit.setText("");
        });

        customerFilterText.setOnClickListener(v -> {
            showCustomerFilterMenu();
        });

        storeText.setOnClickListener(v -> {
            showDialogStores();
        });

        brandText.setOnClickListener(v -> {
            showDialogBrand();
        });

        transactionTab.setOnClickListener(v -> {
            // Both tabs are reset first so that exactly one underline and one highlighted color
            // remain.
            resetTabColors();
            highlightTab(transactionTab, transactionLine);
            showTransactionMode();
        });

        debtCustomerTab.setOnClickListener(v -> {
            resetTabColors();
            highlightTab(debtCustomerTab, debtCustomerLine);
            showDebtMode();
        });

        dateText.setOnClickListener(v -> {
            showDatePicker();
        });
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_management));
        // Nothing can load without a store, because loadDebts returns early on an empty storeId,
        // so the picker opens at once.
        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.pick_store));
            showDialogStores();
        } else {
            // When isSingleValue rejects storeId, the generic pick-store prompt is shown instead
            // of storeName.
            if (isSingleValue(storeId)) {
                storeText.setText(storeName);
            } else {
                storeText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.pick_store));
            }
        }
        brandText.setText(brandName);

        // With only one store to choose, the drop-down arrow is removed so the text gives no
        // picker hint.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norrevik.fabimanager.R.drawable.down, 0);
        }

        if (hasSingleBrand()) {
            brandLayout.setVisibility(View.GONE);
        } else brandLayout.setVisibility(View.VISIBLE);

        timeTitleText.setText(dateLabel);
    }

    private void onSearchTextChanged(String text) {

        // Cancelling the pending run before posting again means only the last text in a 700 ms
        // pause is searched. If a, b and c are typed 200 ms apart, three runs are posted, but only
        // the one scheduled 700 ms after c executes, with pendingSearch abc.
        handler.removeCallbacks(searchRunnable);
        pendingSearch = text;

        // Debounce: run the search once typing pauses
        handler.postDelayed(searchRunnable, 700);
    }

    /**
     * Callers run resetTabColors first, since this only turns one tab on and never turns the other
     * off.
     */
    private void highlightTab(TextView tab, View line) {
        line.setVisibility(View.VISIBLE);
        tab.setTextColor(App.getInstance().getResources().getColor(com.norrevik.fabimanager.R.color.O05EA5));

    }

    private void resetTabColors() {
        // INVISIBLE keeps each underline's layout space while it is hidden.
        transactionLine.setVisibility(View.INVISIBLE);
        debtCustomerLine.setVisibility(View.INVISIBLE);

        transactionTab.setTextColor(App.getInstance().getResources().getColor(com.norrevik.fabimanager.R.color.color_808080));
        debtCustomerTab.setTextColor(App.getInstance().getResources().getColor(com.norrevik.fabimanager.R.color.color_808080));

    }


    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        // Each brand becomes a menu item titled with its name and no id, so a click can identify
        // the brand only by its title.
        for (EmployeeBrand brand : brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            // brandName is set to the menu item's title, which is the brand name, so it is both
            // shown and passed on as a name.
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            // Returning false reports the click as not consumed by this listener.
            return false;
        });
        popupMenu.show();
    }

    private void showDialogStores() {
        // Store lists are filtered by brand, so with no brandKey there is nothing to offer and the
        // method does nothing.
        if (TextUtils.isEmpty(brandKey)) return;
        filterStoresByBrand(brandKey);
        // A lone store is chosen directly with no dialog, taking its id, name and openAt as
        // timeOffset.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
        } else
            StorePickerDialog.newInstance(storeId, stores, storeInfo -> {
                storeName = storeInfo.getStoreName();
                storeText.setText(storeName);
                selectUIdStore(storeInfo.getStoreName());
                loadDebts();
            }).show(activity.getSupportFragmentManager(), simpleName);
    }


    private void showAddSupplierDialog() {
        // After a debt is created, reloadCurrentMode reloads the debt list; the add button is
        // visible only in debt mode.
        CreateDebtDialog.newInstance(() -> {
            reloadCurrentMode();
        }).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showCustomerFilterMenu() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popupMenu = new PopupMenu(activity, customerFilterText, Gravity.BOTTOM);
        // The item id is the value onFilterTypeSelected stores, so these ids are exactly the
        // values listCustomers receives.
        popupMenu.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_has_paid));
        popupMenu.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_customers));
        popupMenu.setOnMenuItemClickListener(this::onFilterTypeSelected);
        popupMenu.show();
    }

    private void reloadCurrentMode() {
        loadDebts();
    }

    private boolean onFilterTypeSelected(MenuItem item) {
        // The label changes only in showDebtList when data is not empty, so a failed or empty load
        // keeps the previous wording.
        customerFilterType = item.getItemId();
        loadDebts();
        return false;
    }

    private void loadDebts() {
        // Without a store the request is skipped and the loading view is left untouched.
        if (TextUtils.isEmpty(storeId))
            return;
        loadingView.setVisibility(View.VISIBLE);

        DebtApi api = App.getInstance().getDebtApi();
        ApiRequest2<SaleDetailListResponse> apiRequest = new ApiRequest2<>();

        // The current dates, store and brand are stored through setSettings before the request is
        // sent.
        ReportFilter filter = new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset);
        App.getInstance().setSettings(filter);

        // appliedSearch is not part of this request; filtered debt lists come only from
        // searchDebts.
        apiRequest.execute(
                api.listCustomers(App.getInstance().getEmployee().getCompany().getRecordId(), brandKey, storeId, customerFilterType),
                this::onDebtListLoaded,
                this::onDebtListError
        );
    }


    private void onDebtListLoaded(SaleDetailListResponse response) {
        showDebtList(response.getData());
    }

    private void onDebtListError(ApiException error) {
        showDebtList(null);
    }

    private void showDebtList(ArrayList<DebtItem> data) {
        loadingView.setVisibility(View.GONE);
        debtItems.clear();
        // Re-enabled here because showSearchResults disables the filter control while search
        // results are shown.
        customerFilterText.setEnabled(true);
        customerFilterText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norrevik.fabimanager.R.drawable.down, 0);
        // null means the request failed and an empty list means no customers; both show the error
        // view and the bare total label.
        if (data == null) {
            totalAmountText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_total_amount));
            errorView.setVisibility(View.VISIBLE);
        } else if (data.size() > 0) {
            errorView.setVisibility(View.GONE);
            debtItems.addAll(data);

            // Sums every item's amount for the header: items of 100.0 and 250.5 give 350.5,
            // formatted with the currency symbol.
            double totalAmount = 0;
            for (DebtItem item : debtItems) {
                totalAmount += item.getAmount();
            }

            totalAmountText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_total_amount) + "\n" + CurrencyFormat.formatWithCurrencySymbol(totalAmount));
            if (customerFilterType == 1)
                customerFilterText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_name) + "\n(" + App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_customers) + ")");
            else
                customerFilterText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_name) + "\n(" + App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_has_paid) + ")");
        } else {
            totalAmountText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_total_amount));
            errorView.setVisibility(View.VISIBLE);
        }
        debtAdapter.notifyDataSetChanged();
    }


    // Загрузка транзакций
    private void loadTransactions() {
        loadingView.setVisibility(View.VISIBLE);

        ApiRequest2<SaleDetailSubListResponse> apiRequest = new ApiRequest2<>();
        ReportFilter filter = new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset);
        App.getInstance().setSettings(filter);
        // The date row is refreshed from toDate and fromDate on each load, so a range chosen in
        // showDatePicker shows up once this runs.
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        timeTitleText.setText(dateLabel);
        DebtApi api = App.getInstance().getDebtApi();
        // The start comes from toDate and the end from fromDate, matching how showDatePicker
        // stores the picked range.
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);

        // appliedSearch is sent along with the range, so a settled query also filters the
        // transaction list.
        apiRequest.execute(
                api.listTransactionsByDays(
                        employeeSession.getCompany().getRecordId(), brandKey, storeId, startTime, endTime, appliedSearch
                ),
                this::onTransactionListLoaded,
                this::onTransactionListError
        );
    }

    private void onTransactionListLoaded(SaleDetailSubListResponse response) {
        showTransactionList(response.getData());
    }

    private void onTransactionListError(ApiException error) {
        showTransactionList(null);
        // Unlike the debt loaders, a transaction failure is also reported in a toast that carries
        // the error message.
        ToastUtil2.showToastMessage(App.getInstance(), error.getErrorMessage());
    }

    private void showTransactionList(ArrayList<CustomerDebtItem> data) {
        loadingView.setVisibility(View.GONE);
        transactionItems.clear();
        // An empty list hides the error view here, unlike the debt path, so an empty range shows
        // only an empty list.
        if (data != null) {
            transactionItems.addAll(data);
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        transactionAdapter.notifyDataSetChanged();
    }


    private void searchDebts(String query) {
        loadingView.setVisibility(View.VISIBLE);
        ApiRequest2<SaleDetailListResponse> apiRequest = new ApiRequest2<>();
        DebtApi api = App.getInstance().getDebtApi();
        apiRequest.execute(api.searchCustomers(App.getInstance().getEmployee().getCompany().getRecordId(), brandKey, storeId, query),
                this::onSearchResultLoaded,
                this::onSearchError
        );
    }

    private void onSearchResultLoaded(SaleDetailListResponse response) {
        showSearchResults(response.getData());
    }

    private void onSearchError(ApiException error) {
        showSearchResults(null);
    }

    private void showSearchResults(ArrayList<DebtItem> data) {
        loadingView.setVisibility(View.GONE);
        debtItems.clear();

        // searchCustomers takes no filter type, so the filter control is disabled and its arrow
        // removed while results show; showDebtList restores both.
        customerFilterText.setEnabled(false);
        customerFilterText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        if (data != null && data.size() > 0) {
            errorView.setVisibility(View.GONE);
            debtItems.addAll(data);
            double totalAmount = 0;
            for (DebtItem item : debtItems) {
                totalAmount += item.getAmount();
            }
            totalAmountText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_total_amount) + "\n" + CurrencyFormat.formatWithCurrencySymbol(totalAmount));
            customerFilterText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_name));
        } else {
            customerFilterText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.customer_name));
            totalAmountText.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debt_total_amount));
            errorView.setVisibility(View.VISIBLE);
        }
        debtAdapter.notifyDataSetChanged();
    }

    private void initTransactionAdapter() {
        // Shares debtList with the debt adapter; the adapter set most recently is the one
        // displayed.
        transactionAdapter = new TransactionAdapter(activity, transactionItems, this::onTransactionClicked);
        debtList.setAdapter(transactionAdapter);
        transactionAdapter.notifyDataSetChanged();
    }

    private void onTransactionClicked(DebtRecord item) {
        onTransactionItemClick(item);
    }

    private void showTransactionMode() {
        // The add button and list title belong to debt mode, so they are hidden before the
        // transaction adapter replaces the debt one.
        addSupplierButton.setVisibility(View.GONE);
        debtListTitle.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
        listMode = "TRANSACTION";
        initTransactionAdapter();
        loadTransactions();  // Транзакцияны жүктейді
    }

    private void showDebtMode() {
        addSupplierButton.setVisibility(View.VISIBLE);
        debtListTitle.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.GONE);
        listMode = "DEBT";
        initAdapter();
        loadDebts();
    }

    private void onTransactionItemClick(DebtRecord item) {
        // Only DEBT records that have a phone number open the payment dialog; any other type, or a
        // debt with no phone, opens TransactionDebtDialog.
        if ("DEBT".equals(item.getType()) && !TextUtils.isEmpty(item.getPhone())) {
            showPaymentDialog(item);
        } else {
            // The close callback does nothing, so the transaction list is not reloaded after this
            // dialog.
            TransactionDebtDialog.newInstance(
                    item, () -> doNothing()
            ).show(activity.getSupportFragmentManager(), simpleName);

        }
    }

    private void showPaymentDialog(DebtRecord item) {
        SaleDetailDialog dialog = SaleDetailDialog.newInstance(
                item, () -> doNothing()
        );
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private static void doNothing() {
        // intentionally empty
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, (label, from, to) -> {
            // The range start goes into toDate and the end into fromDate; loadTransactions reads
            // them in the same order, so the pairing must stay as it is.
            toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
            fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
            dateLabel = label;

            loadTransactions();
        });
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // After the base class applies the brand, that brand's stores are loaded and the debt list
        // is reloaded, showing storeName as the base left it.
        loadStore(brandKey);
        storeText.setText(storeName);
        loadDebts();
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        // Clears the previous store's rows at once; this override starts no new load itself.
        debtItems.clear();
        debtAdapter.notifyDataSetChanged();

    }

}
