/*
 * Shows a fund's balance, its income and expense totals and its transaction list for a date range,
 * with an optional in/out filter. newInstance sets the fund. onCreateView binds the views,
 * onViewCreated creates the adapter and the click handlers, and every onResume calls initData,
 * which resets the range to the start of the month through the end of today and loads.
 * loadTransactions turns the range strings into timestamps and calls getFundHistory with
 * filterType. showSummary fills the totals, and showItems replaces the list contents. The date
 * picker, the filter toggles and pull-to-refresh all change state and call loadTransactions again.
 */
package app.accounting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import app.base.BaseFragment2;

import app.dialog.ComparisonRangeUtils;
import app.dialog.OptionAlertDialog;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import adapter2.DetailItemAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

public class TransactionByFundFragment extends BaseFragment2 {
    private DetailItemAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private AccountingApi accountingApi;
    /**
     * Assigned only by newInstance; read by loadTransactions, the adapter, the add button and the
     * adjustment dialog.
     */
    private Fund fund;

    private ImageView backButton;
    private TextView timeText;
    private RecyclerView recyclerView;
    private TextView currentBalanceText;
    private TextView totalSpendText;
    private TextView totalCollectText;
    private SwipeRefreshLayout swipeRefresh;
    private TextView headerText;
    private View errorLayout;
    private FloatingActionButton addSupplierButton;
    private View loadingView, contentLayout, collectLayout, layoutSpend, clearFilterView;

    private long startTime = 0;
    private long endTime = 0;
    private ArrayList<DailySummary> items = new ArrayList<>();
    private ArrayList<ProfessionCost> summaries = new ArrayList<>();
    /**
     * Set to false when a request starts and to true when a result or error is shown.
     */
    private boolean loaded = false;
    /**
     * startDate and endDate are dateTimeDashFormat strings. filterType is "" for both directions,
     * or "IN" or "OUT".
     */
    private String startDate = "", endDate = "", filterType = "";


    /**
     * Each call refreshes the range label before the request. The start string is parsed directly,
     * and the end goes through parseEndOfDayMillis. Errors are routed to onLoadError.
     */
    private void loadTransactions() {
        loaded = false;
        long startTimestamp = DateUtils.parseDateTime(startDate).getTime();
        long endTimestamp = DateUtils.parseEndOfDayMillis(endDate);
        timeText.setText(ComparisonRangeUtils.formatRangeLabel(startDate, endDate));
        ApiRequest2<AccountBalanceResponse> request = new ApiRequest2<>();
        request.execute(accountingApi.getFundHistory(fund.getRecordId(), startTimestamp, endTimestamp, filterType), (response) -> {
            showSummary(response);
        }, e -> onLoadError(e));
    }

    /**
     * The adapter wraps the items list itself, so showItems mutates that list and notifies rather
     * than building a new adapter.
     */
    private void setupAdapter() {
        adapter = new DetailItemAdapter2(activity, items, fund);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Totals come from the response fields, and the rows come from getData.
     */
    private void showSummary(AccountBalanceResponse response) {
        currentBalanceText.setText(CurrencyFormat.formatWithCurrencySymbol(response.getBalance()));
        totalSpendText.setText(CurrencyFormat.formatWithCurrencySymbol(response.getTotalExpense()));
        totalCollectText.setText(CurrencyFormat.formatWithCurrencySymbol(response.getTotalIncome()));
        showItems(response.getData());
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        timeText.setOnClickListener((v) -> {
            showDatePicker();
        });
        addSupplierButton.setOnClickListener((v) -> {
            CateKTVActivity.launchFundTransaction(activity, fund, null);
        });
        // Tapping the balance area offers a balance adjustment.
        contentLayout.setOnClickListener((v) -> {
            showAdjustBalanceDialog();
        });
        // Clears the in/out filter and shows both filter options again
        clearFilterView.setOnClickListener((v) -> {
            // Resetting filterType to "" makes the next request cover both directions.
            filterType = "";
            collectLayout.setVisibility(View.VISIBLE);
            layoutSpend.setVisibility(View.VISIBLE);
            clearFilterView.setVisibility(View.GONE);
            loadTransactions();
        });
        collectLayout.setOnClickListener(this::filterCollect);
        layoutSpend.setOnClickListener(this::filterSpend);
    }

    /**
     * Runs on every resume, so coming back from CateKTVActivity resets the range to this month and
     * reloads. filterType is kept, so an active filter survives.
     */
    private void initData() {
        headerText.setText(fund.getAccountName());
        startDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
        endDate = DateUtils.dateTimeDashFormat.format(getEndOfToday());
        loadTransactions();
    }

    /**
     * The list empties and the error layout appears, but the three totals keep their previous
     * text.
     */
    private void onLoadError(ApiException e) {
        showItems(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * Shows the loading view and reloads with the current range and filter.
     */
    private void onRefresh() {
        prepareList();
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    /**
     * Hides the other option so that only the active filter and the clear button remain; the clear
     * handler restores both.
     */
    private void filterCollect(View view) {
        filterType = "IN";
        layoutSpend.setVisibility(View.GONE);
        clearFilterView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    private void filterSpend(View view) {
        filterType = "OUT";
        clearFilterView.setVisibility(View.VISIBLE);
        collectLayout.setVisibility(View.GONE);
        loadTransactions();
    }

    /**
     * The label is ignored. Both calendars are formatted to strings, which loadTransactions parses
     * back.
     */
    private void onDateRangeSet(String label, Calendar startCal, Calendar endCal) {
        startDate = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    public static TransactionByFundFragment newInstance(Fund fund) {
        TransactionByFundFragment fragment = new TransactionByFundFragment();
        fragment.fund = fund;
        return fragment;
    }

    /**
     * Stops the swipe spinner and the loading view, then clears before adding so results replace
     * rather than append. A null list and an empty list both show the error layout.
     */
    private void showItems(ArrayList<DailySummary> list) {
        loaded = true;
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        items.clear();
        if (null != list) {
            items.addAll(list);
            if (items.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void prepareList() {

    }

    /**
     * The range menu is anchored to the time label, and its result goes to onDateRangeSet.
     */
    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, timeText, (label, startCal, endCal) -> onDateRangeSet(label, startCal, endCal));
    }

    /**
     * A single-button dialog whose OK opens the adjustment screen for this fund and then closes
     * it; onCancel does nothing because the cancel button is hidden.
     */
    private void showAdjustBalanceDialog() {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.current_balance);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_so_du_hien_tai);
            }

            @Override
            public void onOk() {
                CateKTVActivity.launchAdjustment(TransactionByFundFragment.this.activity, TransactionByFundFragment.this.fund);
                dismiss();
            }

            @Override
            public void onCancel() {

            }
        };
        dialog.hideCancelButton();
        dialog.setOkText(R.string.adjustment_balance);
        dialog.show();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction_by_fund;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API client is created once per fragment, before any view callback calls
        // loadTransactions.
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);

        recyclerView = rootView.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        errorLayout = rootView.findViewById(R.id.layout_error);
        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);
        totalCollectText = rootView.findViewById(R.id.total_collect);
        totalSpendText = rootView.findViewById(R.id.total_spend);
        currentBalanceText = rootView.findViewById(R.id.current_balance);

        timeText = rootView.findViewById(R.id.time);
        addSupplierButton = rootView.findViewById(R.id.add_supplier);
        // Attaching the button to the recycler view ties it to the list's scrolling.
        addSupplierButton.attachToRecyclerView(recyclerView);
        loadingView = rootView.findViewById(R.id.loading);
        contentLayout = rootView.findViewById(R.id.relativeLayout2);
        collectLayout = rootView.findViewById(R.id.layout_collect);
        layoutSpend = rootView.findViewById(R.id.layout_spend);
        clearFilterView = rootView.findViewById(R.id.clear_fillter_in_out);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        initClick();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.transactionsHistory);
        loadingView.setVisibility(View.VISIBLE);
    }
}
