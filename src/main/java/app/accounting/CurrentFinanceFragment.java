/*
 * Shows the current fund summary: lending and borrowing totals, available balance, financial
 * statement, and a list of funds. Every resume calls loadData, which asks AccountingApi for the
 * funds through ApiRequest2. Both the success and the error callback end in bindFinance, which
 * hides the loading view, stops the refresh spinner, refills the shared funds list and notifies
 * the adapter. The repository comes from onCreate, the views from onCreateView, and the adapter
 * from onActivityCreated, and all of them must exist before a load result arrives.
 */
package app.accounting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog2.FundSettingDialog;
import app.ui.adapter.FundHolder;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import adapter2.ValueItemAdapter;

import java.util.ArrayList;

public class CurrentFinanceFragment extends ReportChartFragment {

    private ImageView backButton;
    private TextView headerText;
    private TextView lendingText;
    private TextView borrowText;
    private TextView totalBorrowText;
    private TextView availableText;
    private TextView balanceText;

    private RecyclerView fundList;
    private SwipeRefreshLayout swipeRefresh;
    private View lendingLayout;
    private View borrowLayout;
    private FloatingActionButton addSupplierButton;
    private View loadingView;
    private ValueItemAdapter adapter;
    /**
     * The adapter receives this list in initAdapter. bindFinance clears and refills it in place
     * and then notifies the adapter, so the field is never reassigned.
     */
    private ArrayList<Fund> funds = new ArrayList<>();
    private View rootView;
    /**
     * Created in onCreate from the default ApiClient; every loadData call goes through it.
     */
    private AccountingApi repository;

    public static CurrentFinanceFragment newInstance() {
        return new CurrentFinanceFragment();
    }

    //loading and binding

    private void loadData() {
        // Runs on each resume, on swipe refresh and after the fund settings dialog completes, so
        // several requests can be in flight; each one's result calls bindFinance in turn.
        new ApiRequest2<AccountInfoResponse>()
                .execute(repository.getFundsV2(),
                        response -> onLoadSuccess(response),
                        error -> onLoadError(error));
    }

    private void onLoadSuccess(AccountInfoResponse response) {
        bindFinance(response.getData());
    }

    private void onLoadError(ApiException error) {
        // With null, bindFinance empties the fund list and clears the loading state but leaves the
        // total texts untouched, so the last successful totals stay on screen.
        bindFinance(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Success and failure both pass through here, so the loading view and the swipe spinner are
     * always turned off once a request finishes.
     */
    private void bindFinance(FundSummary fundSummary) {
        loadingView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // Clearing before the null check makes a failed load show an empty list rather than stale
        // funds.
        funds.clear();
        if (fundSummary != null) {
            fundSummary.save(activity);
            ArrayList<Fund> list = fundSummary.getFunds();
            lendingText.setText(CurrencyFormat.formatWithCurrencySymbol(fundSummary.getTotalBorrow()));
            borrowText.setText(CurrencyFormat.formatWithCurrencySymbol(fundSummary.getTotalLender()));
            totalBorrowText.setText(CurrencyFormat.formatWithCurrencySymbol(fundSummary.getTotalLender()));
            availableText.setText(CurrencyFormat.formatWithCurrencySymbol(fundSummary.getTotalBalance()));
            balanceText.setText(CurrencyFormat.formatWithCurrencySymbol(fundSummary.getFinancialStatement()));
            funds.clear();
            // An empty fund list adds nothing, so funds stays empty after the clears above.
            if (list.size() > 0) {
                funds.addAll(list);
            }
        }
        // Runs on both the null and the non-null path, so the list always reflects the cleared or
        // refilled funds.
        adapter.notifyDataSetChanged();
    }

    private void showEditDialog(Fund fund) {
        // The completion callback reloads the summary, so edits made in the dialog appear in the
        // totals and the list.
        FundSettingDialog.newInstance(fund, () -> {
            reload();
        }).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void reload() {
        loadData();
    }

    private void onRefresh() {
        // Shows the full loading view alongside the swipe spinner; bindFinance hides both when the
        // request returns.
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    private void initAdapter() {
        // A tap on a fund row opens its detail screen in CateKTVActivity, and the settings action
        // opens the edit dialog for that fund.
        adapter = new ValueItemAdapter(activity, funds, new FundHolder.OnFundClickListener() {
            @Override
            public void onFundClick(Fund fund) {
                CateKTVActivity.launchType28(activity, fund);
            }

            @Override
            public void onFundSettingClick(Fund fund) {
                showEditDialog(fund);
            }
        });
        fundList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressed();
        });
        swipeRefresh.setOnRefreshListener(() -> {
            onRefresh();
        });
        lendingLayout.setOnClickListener(view -> {
            // The lending row opens debt tracking filtered by "BORROWER", and the borrow row opens
            // it with "LENDER".
            CateKTVActivity.launchDebtTracking(activity, "BORROWER");
        });
        borrowLayout.setOnClickListener(view -> {
            CateKTVActivity.launchDebtTracking(activity, "LENDER");
        });
        addSupplierButton.setOnClickListener(view -> {
            // Opens the new-transaction screen only when the stored session has an empty
            // follow-user uid; otherwise the tap does nothing.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                CateKTVActivity.launchFundTransaction(activity, null, null);
            }
        });
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.current_finance));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_current_finance;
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
        // Every view is looked up here. initAdapter, initClick and bindFinance all dereference
        // these fields, so a missing id in the layout fails at the first use.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        borrowText = rootView.findViewById(R.id.borrow);
        totalBorrowText = rootView.findViewById(R.id.total_borrow);
        fundList = rootView.findViewById(R.id.list_funds);
        availableText = rootView.findViewById(R.id.total_avaiable);
        fundList.setLayoutManager(new LinearLayoutManager(activity));
        balanceText = rootView.findViewById(R.id.blance);
        lendingText = rootView.findViewById(R.id.lending);
        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);
        lendingLayout = rootView.findViewById(R.id.layout_lending);
        borrowLayout = rootView.findViewById(R.id.layout_borrow);
        loadingView = rootView.findViewById(R.id.loading);
        addSupplierButton = rootView.findViewById(R.id.add_supplier);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Building the adapter here, before onResume, ensures it exists when loadData's callback
        // calls notifyDataSetChanged.
        initAdapter();
        initData();
        initClick();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.currentBalance);
        // Stays visible until the first bindFinance call hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the summary after returning from any screen opened
        // by this fragment.
        loadData();
    }
}
