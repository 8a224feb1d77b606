/*
 * Shows the income and expense history for a date range, filtered by profession, direction, store
 * and source. Every filter change updates a field and calls loadTransactions, which sends all
 * filter fields together to getHistoryVouchersFull. The result goes through onTransactionsLoaded
 * or onTransactionsError into bindTransactions, which refills the collects list the adapter reads.
 * Views are found in onCreateView, and the adapter and click handlers are set up in onViewCreated.
 * onResume calls initData, which chooses the date range and starts a load; the store list is
 * fetched only when the user first asks to pick a store.
 */
package app.accounting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.melnykov.fab.FloatingActionButton;

import app.dialog.ComparisonRangeUtils;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;

import java.util.ArrayList;
import java.util.Calendar;

import app.util2.DateUtils;
import app.util2.CurrencyFormat;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import adapter2.RowItemAdapter;

import app.dialog2.StorePickerDialog2;
import app.dialog2.TransactionTypeDialog;

import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;

public class TransactionFragment extends BaseFragment2 {

    private ImageView backButton;
    private TextView headerText;
    private ImageView addItemButton;

    private SwipeRefreshLayout swipeRefresh;
    private TextView totalCollectText;
    private TextView totalSpendText;
    private TextView timeText;
    private RecyclerView transactionList;
    private FloatingActionButton addButton;
    private View loadingView;
    private TextInputEditText professionInput;
    private View collectLayout;
    private View spendLayout;
    private View clearFilterButton;
    private View clearInOutButton;

    private LinearLayoutManager layoutManager;
    private RowItemAdapter adapter;
    /**
     * An empty string means no profession filter. bindTransactions shows the clear-filter button
     * only when this is non-empty.
     */
    private String professionId = "";
    private long startTimestamp = 0;
    private long endTimestamp = 0;
    /**
     * Handed to the adapter in setupAdapter and refilled in place by bindTransactions, so it must
     * not be reassigned.
     */
    private ArrayList<DailySummary> collects = new ArrayList<>();
    private ArrayList<ProfessionCost> spends = new ArrayList<>();
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    private View errorLayout;
    /**
     * Set to false at the start of each transaction request and to true once bindTransactions
     * runs.
     */
    private boolean loaded = false;
    private TextView storeText;
    private View clearStoreButton;
    private AccountingApi repository;
    /**
     * Dash-formatted date strings filled by initData or onDatePicked before any load;
     * loadTransactions parses them into millisecond bounds.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * An empty string requests both directions, "IN" only income and "OUT" only expense; the
     * collect and spend rows set it and onClearInOut resets it.
     */
    private String inOutType = "";
    /**
     * An empty string, the literal "no_store_filter" chosen from the store menu, or the id of a
     * picked store; the value is sent as-is with every request.
     */
    private String storeId = "";
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    /**
     * Stays null until the source menu is used, so the first loads send null; afterwards it holds
     * "", "POS" or "KTV".
     */
    private String sourceFilter;

    public static TransactionFragment newInstance() {
        return new TransactionFragment();
    }

    // bind and load

    private void bindTransactions(ArrayList<DailySummary> collects) {
        // Also runs on error, so the spinner and loading view are cleared whatever the outcome.
        loaded = true;
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        // A null result and an empty result both leave collects empty and show the error layout;
        // only a non-empty result hides it.
        this.collects.clear();
        if (collects != null) {
            this.collects.addAll(collects);
            if (this.collects.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        // The clear-profession button follows professionId on every bind, including failed loads.
        if (!TextUtils.isEmpty(professionId)) {
            clearFilterButton.setVisibility(View.VISIBLE);
        } else {
            clearFilterButton.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is the showLoading value from loadStores, not the loaded field. When it is true,
     * the progress hub is dismissed and the picker opens once the stores arrive. With exactly one
     * store, that store is preselected by showing its name and setting storeId. A null list leaves
     * the cached stores and the picker untouched.
     */
    private void bindStores(ArrayList<StoreInfo> stores, boolean loaded) {
        if (loaded) {
            dismissProgressHub();
        }
        if (stores != null) {
            this.stores.clear();
            this.stores.addAll(stores);
            if (this.stores.size() == 1) {
                StoreInfo storeInfo = this.stores.get(0);
                storeText.setText(storeInfo.getStoreName());
                storeId = storeInfo.getId();
            }
            if (loaded) {
                showStoreDialog();
            }
        }
    }

    private void resetPaging() {

    }

    private void loadTransactions() {
        loaded = false;
        // The start bound is the parsed fromDate instant. The end bound comes from
        // parseEndOfDayMillis, so the range includes the whole day named by toDate.
        long startTime = DateUtils.parseDateTime(fromDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(toDate);
        // The chosen range is written into App's from and to dates. initData
        // reads those two fields back, so the range survives until the next resume.
        App.getInstance().setFromDate(fromDate);
        App.getInstance().setToDate(toDate);
        timeText.setText(ComparisonRangeUtils.formatRangeLabel(fromDate, toDate));
        // Always requests page 1 with the current profession, direction, store and source filters
        // in the current language.
        new ApiRequest2<AccountBalanceResponse>()
                .execute(repository.getHistoryVouchersFull(startTime, endTime, professionId, 1, inOutType, storeId, sourceFilter, LanguageSettings.getLanguageCode()),
                        response -> onTransactionsLoaded(response),
                        error -> onTransactionsError(error));
    }

    private void loadStores(boolean showLoading) {
        if (showLoading) {
            showProgressHub(activity);
        }
        new ApiRequest2<ItemDataListResponse>()
                .execute(repository.getStores(),
                        response -> onStoresLoaded(showLoading, response),
                        error -> onStoresError(showLoading, error));
    }

    private void onClearInOut(View view) {
        // Restores both direction rows and hides the clear button, undoing whichever row the click
        // handler had hidden.
        inOutType = "";
        collectLayout.setVisibility(View.VISIBLE);
        spendLayout.setVisibility(View.VISIBLE);
        clearInOutButton.setVisibility(View.GONE);
        loadTransactions();
    }

    private void onStoresLoaded(boolean showLoading, ItemDataListResponse response) {
        bindStores(response.getData(), showLoading);
    }

    private void onStoresError(boolean showLoading, ApiException error) {
        bindStores(null, showLoading);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onTransactionsLoaded(AccountBalanceResponse response) {
        // The totals are updated only on success, so after an error they keep the last loaded
        // values.
        totalSpendText.setText(CurrencyFormat.formatWithCurrencySymbol(response.getTotalExpense()));
        totalCollectText.setText(CurrencyFormat.formatWithCurrencySymbol(response.getTotalIncome()));
        bindTransactions(response.getData());
    }

    private void onTransactionsError(ApiException error) {
        bindTransactions(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void setupAdapter() {
        adapter = new RowItemAdapter(activity, collects);
        transactionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showProfessionDialog() {
        TransactionTypeDialog.newInstance("1", profession -> {
            onProfessionPicked(profession);
        }).show(activity.getSupportFragmentManager(), tag);
    }

    // ui events

    private void onProfessionPicked(ProfessionCost profession) {
        professionInput.setText(profession.getProfessionName());
        // Stores the picked item's id as the filter. The clear button appears later, when
        // bindTransactions sees a non-empty professionId.
        professionId = profession.getProfessionItemId();
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    private void onRefresh() {
        resetPaging();
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, timeText, (label, startDate, endDate) -> {
            onDatePicked(label, startDate, endDate);
        });
    }

    private void onDatePicked(String label, Calendar startDate, Calendar endDate) {
        // Both calendars are formatted with the same dash format that initData uses, so
        // loadTransactions parses them the same way.
        fromDate = DateUtils.dateTimeDashFormat.format(startDate.getTime());
        toDate = DateUtils.dateTimeDashFormat.format(endDate.getTime());
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }


    private void showSourceMenu() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, addItemButton, Gravity.END);
        }
        // The item ids 0, 1 and 2 are the values onSourceMenuClick tests to choose the source
        // filter.
        popupMenu.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.tat_ca));
        popupMenu.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.source_pos));
        popupMenu.getMenu().add(2, 2, 2, App.getInstance().getLocalizedString(R.string.source_ktv));
        popupMenu.setOnMenuItemClickListener(item -> onSourceMenuClick(item));
        popupMenu.show();
    }

    private boolean onSourceMenuClick(MenuItem item) {
        // 0 clears the source filter, 1 selects "POS" and 2 selects "KTV". A reload follows in
        // every case.
        if (item.getItemId() == 0) {
            sourceFilter = "";
        } else if (item.getItemId() == 1) {
            sourceFilter = "POS";
        } else if (item.getItemId() == 2) {
            sourceFilter = "KTV";
        }
        loadTransactions();
        return false;
    }

    private void showStoreDialog() {
        // Receives the current storeId and the cached store list; a selection comes back through
        // onStorePicked.
        StorePickerDialog2.newInstance(storeId, stores, store -> {
            onStorePicked(store);
        }).show(activity.getSupportFragmentManager(), tag);
    }

    private void onStorePicked(StoreInfo store) {
        storeText.setText(store.getStoreName());
        storeId = store.getId();
        clearStoreButton.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    private void showStoreMenu() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, storeText, Gravity.END);
        }
        popupMenu.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.no_store_filter));
        popupMenu.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.pick_store));
        popupMenu.setOnMenuItemClickListener(item -> onStoreMenuClick(item));
        popupMenu.show();
    }

    private boolean onStoreMenuClick(MenuItem item) {
        if (item.getItemId() == 0) {
            storeText.setText(item.getTitle());
            // This differs from the empty storeId set by onClearStore: the request carries this
            // literal string, and the clear button stays visible so the user can return to all
            // stores.
            storeId = "no_store_filter";
            clearStoreButton.setVisibility(View.VISIBLE);
            loadTransactions();
        } else if (item.getItemId() == 1) {
            // With no cached stores, loadStores(true) fetches them and bindStores opens the picker
            // afterwards; otherwise the picker opens immediately with the cache.
            if (stores.size() == 0) {
                loadStores(true);
            } else {
                showStoreDialog();
            }
        }
        return false;
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressFinishHidenKey(view);
        });
        swipeRefresh.setOnRefreshListener(() -> {
            onRefresh();
        });
        timeText.setOnClickListener(view -> {
            showDatePicker();
        });
        addButton.setOnClickListener(view -> {
            // New transactions can be created only when the session's follow-user uid is empty;
            // otherwise the button does nothing.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                CateKTVActivity.launchFundTransaction(activity, null, null);
            }
        });
        professionInput.setOnClickListener(view -> {
            showProfessionDialog();
        });
        clearFilterButton.setOnClickListener(view -> {
            professionInput.setText(App.getInstance().getLocalizedString(R.string.profession_all));
            professionId = "";
            loadTransactions();
        });
        collectLayout.setOnClickListener(view -> {
            // Selecting income hides the expense row and shows the clear button; the expense
            // handler below mirrors this, and onClearInOut restores both.
            inOutType = "IN";
            spendLayout.setVisibility(View.GONE);
            clearInOutButton.setVisibility(View.VISIBLE);
            loadTransactions();
        });
        spendLayout.setOnClickListener(view -> {
            inOutType = "OUT";
            clearInOutButton.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.GONE);
            loadTransactions();
        });
        clearStoreButton.setOnClickListener(view -> onClearStore(view));
        clearInOutButton.setOnClickListener(view -> onClearInOut(view));
        storeText.setOnClickListener(view -> onStoreFilterClick(view));
        addItemButton.setOnClickListener(view -> onSourceFilterClick(view));
    }

    private void onStoreFilterClick(View view) {
        showStoreMenu();
    }

    private void onSourceFilterClick(View view) {
        showSourceMenu();
    }

    private void onClearStore(View view) {
        // Returns to the unfiltered state with an empty storeId and the all-stores label, then
        // reloads and hides the clear button.
        storeId = "";
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadTransactions();
        clearStoreButton.setVisibility(View.GONE);
    }

    private void initData() {
        addItemButton.setImageResource(R.drawable.ic_fillter_transaction);
        headerText.setText(App.getInstance().getLocalizedString(R.string.lich_su_thu_chi));
        // If either saved date is missing, the range defaults to the start of the month through
        // the end of today. Otherwise it reuses the range saved by the last loadTransactions.
        if (TextUtils.isEmpty(App.getInstance().getFromDate())
                || TextUtils.isEmpty(App.getInstance().getToDate())) {
            fromDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
            toDate = DateUtils.dateTimeDashFormat.format(getEndOfToday());
        } else {
            fromDate = App.getInstance().getFromDate();
            toDate = App.getInstance().getToDate();
        }
        // initData runs on every resume, so each return to this screen reloads with the current
        // filters.
        loadTransactions();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction_income_expense;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient apiClient = ApiClient.getDefaultClient();
        repository = apiClient.create(AccountingApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        transactionList = rootView.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        transactionList.setLayoutManager(layoutManager);
        errorLayout = rootView.findViewById(R.id.layout_error);
        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);
        totalCollectText = rootView.findViewById(R.id.total_collect);
        totalSpendText = rootView.findViewById(R.id.total_spend);
        timeText = rootView.findViewById(R.id.time);
        addButton = rootView.findViewById(R.id.add_supplier);
        // Links the floating button to the transaction list's scrolling, using the button
        // library's RecyclerView support.
        addButton.attachToRecyclerView(transactionList);
        loadingView = rootView.findViewById(R.id.loading);
        professionInput = rootView.findViewById(R.id.profession);
        clearFilterButton = rootView.findViewById(R.id.clear_fillter);
        collectLayout = rootView.findViewById(R.id.layout_collect);
        spendLayout = rootView.findViewById(R.id.layout_spend);
        clearInOutButton = rootView.findViewById(R.id.clear_fillter_in_out);
        storeText = rootView.findViewById(R.id.store);
        addItemButton = rootView.findViewById(R.id.add_item);
        // The header's item button is made visible here, and initData gives it the filter icon; it
        // opens the source menu.
        addItemButton.setVisibility(View.VISIBLE);
        clearStoreButton = rootView.findViewById(R.id.clear_fillter_store);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the dates and loading here, rather than once in onViewCreated, refreshes the
        // history after any screen launched from this fragment closes.
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before the first load and hidden by bindTransactions when that load finishes.
        loadingView.setVisibility(View.VISIBLE);
        setupAdapter();
        initClick();

    }
}
