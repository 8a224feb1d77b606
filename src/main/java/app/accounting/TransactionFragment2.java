/*
 * Lists accounting history vouchers for a date range, optionally filtered by profession, with
 * pull-to-refresh, a date-range menu and a profession picker. onCreateView binds the views, then
 * onActivityCreated builds the adapter over the transactions list and attaches the listeners. Each
 * onResume picks a range in initData. Every reload goes through loadTransactions, which saves the
 * range app-wide and calls getHistoryVouchers. Success and failure both end in showTransactions,
 * which refills the adapter's list and sets the empty view and clear-filter button.
 */
package app.accounting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.melnykov.fab.FloatingActionButton;

import app.dialog.ComparisonRangeUtils;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;

import adapter2.RowItemAdapter;

import app.dialog2.TransactionTypeDialog;

import app.util2.DateUtils;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;

public class TransactionFragment2 extends BaseFragment2 {
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton addButton;
    private View loadingView;
    private View emptyView;
    private RowItemAdapter adapter;
    private long startTimeMillis = 0L;
    private long endTimeMillis = 0L;
    private TextInputEditText timeEditText;
    /**
     * setupAdapter gives this instance to the adapter. showTransactions clears and refills it in
     * place rather than assigning a new list.
     */
    private ArrayList<DailySummary> transactions = new ArrayList<>();
    private ArrayList<ProfessionCost> transactionTypes = new ArrayList<>();
    /**
     * Read when the fragment is constructed, so App.getInstance() must already be available at
     * that point.
     */
    private String[] transactionTypeNames = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    /**
     * Set to false when a request starts and to true once showTransactions runs, on success or
     * failure.
     */
    private boolean loaded = false;
    /**
     * Both dates use DateUtils.dateTimeDashFormat and stay empty until initData or a range pick
     * sets them.
     */
    private String startDate = "";
    private String endDate = "";
    private TextInputEditText professionEditText;
    private View clearFilterView;
    /**
     * An empty string means no profession filter. The value is sent as-is to getHistoryVouchers,
     * and a non-empty value shows the clear-filter button.
     */
    private String professionId = "";
    private AccountingApi accountService;

    /**
     * The start date is parsed as written, while the end date is taken to the end of that day, so
     * the last day of the range is included. The two trailing arguments are always 0 and "".
     */
    private void loadTransactions() {
        loaded = false;
        long startMillis = DateUtils.parseDateTime(startDate).getTime();
        long endMillis = DateUtils.parseEndOfDayMillis(endDate);
        timeEditText.setText(ComparisonRangeUtils.formatRangeLabel(startDate, endDate));
        // The range is stored in the app's from and to dates. initData reads both
        // back on the next resume, so the chosen range is reused when returning to the screen.
        App.getInstance().setFromDate(startDate);
        App.getInstance().setToDate(endDate);
        new ApiRequest2<AccountBalanceResponse>().execute(
                accountService.getHistoryVouchers(startMillis, endMillis, professionId, 0, ""),
                response -> onTransactionsLoaded(response),
                error -> onLoadFailed(error));
    }

    private void setupAdapter() {
        adapter = new RowItemAdapter(activity, transactions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showProfessionPicker() {
        TransactionTypeDialog dialog = TransactionTypeDialog.newInstance("",
                category -> onProfessionPicked(category));
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * getData may return null, and showTransactions treats that like an empty result.
     */
    private void onTransactionsLoaded(AccountBalanceResponse result) {
        ArrayList<DailySummary> transactions = result.getData();
        showTransactions(transactions);
    }

    /**
     * Clears the list and shows the empty view before the toast, so stale rows from an earlier
     * range are not left on screen.
     */
    private void onLoadFailed(ApiException error) {
        showTransactions(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * hideLoadingPlaceholder has an empty body, so refresh only shows the loading view and
     * reloads.
     */
    private void refresh() {
        hideLoadingPlaceholder();
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    /**
     * Sets the filter and reloads right away. The range stays as it was.
     */
    private void onProfessionPicked(ProfessionCost category) {
        professionEditText.setText(category.getProfessionName());
        professionId = category.getProfessionItemId();
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    /**
     * Both calendars are formatted to strings first, because loadTransactions parses the strings
     * back and also stores them app-wide.
     */
    private void onDateRangePicked(String label, Calendar startCal, Calendar endCal) {
        startDate = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    public static TransactionFragment2 newInstance() {
        return new TransactionFragment2();
    }

    /**
     * For example, an empty result and an empty professionId end with the empty view visible, the
     * clear-filter button gone and the spinner stopped.
     */
    private void showTransactions(ArrayList<DailySummary> transactions) {
        loaded = true;
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        this.transactions.clear();
        if (transactions != null) {
            this.transactions.addAll(transactions);
            if (this.transactions.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(professionId)) {
            clearFilterView.setVisibility(View.VISIBLE);
        } else {
            clearFilterView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingPlaceholder() {
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, timeEditText, (label, startDate, endDate) -> {
            onDateRangePicked(label, startDate, endDate);
        });
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        refreshLayout.setOnRefreshListener(() -> refresh());
        timeEditText.setOnClickListener(view -> showDatePicker());
        // Opens the fund-transaction screen only when the session has no followed user uid.
        // Otherwise the tap does nothing.
        addButton.setOnClickListener(view -> {
            UserSession session = UserSession.loadSession();
            if (TextUtils.isEmpty(session.getFollowUserUid())) {
                CateKTVActivity.launchFundTransaction(activity, null, null);
            }
        });
        professionEditText.setOnClickListener(view -> showProfessionPicker());
        // Unlike the other reload paths, this one does not show the loading view before reloading.
        clearFilterView.setOnClickListener(view -> {
            professionEditText.setText(App.getInstance().getLocalizedString(R.string.profession_all));
            professionId = "";
            loadTransactions();
        });
    }

    /**
     * Runs on every resume, so returning to the screen reloads. If either stored date is empty,
     * both are replaced, for example by the start of this month through the end of today.
     */
    private void initData() {
        titleText.setText(App.getInstance().getLocalizedString(R.string.recorded_history));
        if (!TextUtils.isEmpty(App.getInstance().getFromDate()) && !TextUtils.isEmpty(App.getInstance().getToDate())) {
            startDate = App.getInstance().getFromDate();
            endDate = App.getInstance().getToDate();
        } else {
            startDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
            endDate = DateUtils.dateTimeDashFormat.format(getEndOfToday());
        }
        loadTransactions();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        initClick();
        // Stays visible until the first showTransactions call, which comes from the load that
        // onResume starts.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountService = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        titleText = rootView.findViewById(R.id.header_text);
        recyclerView = rootView.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = rootView.findViewById(R.id.layout_error);
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        timeEditText = rootView.findViewById(R.id.time);
        addButton = rootView.findViewById(R.id.add_supplier);
        // Links the add button to the list's scrolling.
        addButton.attachToRecyclerView(recyclerView);
        loadingView = rootView.findViewById(R.id.loading);
        professionEditText = rootView.findViewById(R.id.profession);
        clearFilterView = rootView.findViewById(R.id.clear_fillter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up records added on other screens, such as the fund-transaction
        // screen opened by the add button.
        initData();
    }
}
