/*
 * Shows a liabilities dashboard with three sections: a pie chart and legend of the top purchase
 * items plus their total for a chosen date range, a bar chart of purchase amounts by month, and
 * the current debt amount. Each resume runs loadData, which picks the range and starts three
 * independent requests through ApiRequest2. Each request has a success and an error callback, and
 * both feed the same show method, so that section's spinner and error view are settled whatever
 * the outcome. The range lives in the inherited toDate and fromDate fields, with toDate holding
 * the start and fromDate the end, and is copied into App so later resumes reuse it. Picking a new
 * range reloads only the pie section.
 */
package accounting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Debt;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.SalesSummary;
import com.norrevik.fabimanager.model.accounting.TimedAmount;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.SalesListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleDetailResponse;
import com.norrevik.fabimanager.paser.accounting.VoucherSummaryResponse;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

import app.dialog.RangeMenu;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import app.base.ReportChartFragment;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import chart.LegendItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Members used here but not declared here, such as toDate, fromDate, activity, colors and the
 * chart helpers, come from the ReportChartFragment hierarchy.
 */
public class AccountingLiabilitiesFragment extends ReportChartFragment {

    private View rootView;
    private TextView headerText,timeFilterText;
    private ImageView backButton;
    private PieChart pieChart;
    private LinearLayout incomeList;
    private FloatingActionButton addSupplierButton;
    private ObservableScrollView scrollView;

    private BarChart barChart;
    /**
     * Stays true until the first non-empty bar chart draw; showBarChart then adds 35 units of
     * extra bottom offset once, and uses zero on every later draw.
     */
    private boolean firstLoad = true;
    private View saleListView,inventoryView, supplierListView,supplierDebtView,detailItemView;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<Fund> items = new ArrayList<>();
    /**
     * Reused across draws: showBarChart clears it and adds one month/year label per bar, in the
     * same order as the bar x indices, before passing it to setupBarChartV4.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<Long> timestamps = new ArrayList<>();
    private TextView totalAmountText,debtAmountText;
    private View incomeLoadingView,incomeErrorView, reloadButton,chartErrorView,chartLoadingView;
    private AccountingApi api;
    /**
     * Fetches the debt dashboard without any date range, so the debt figure does not follow the
     * selected range.
     */
    private void loadDebtSummary() {
        new ApiRequest2<VoucherSummaryResponse>()
                .execute(api.getDebtDashboard(),
                        this::onDebtSummaryLoaded,
                        this::onDebtSummaryError);

    }

    /**
     * Turns the range into epoch millis: the start in toDate goes through parseDateTime and the
     * end in fromDate through parseEndOfDayMillis. Callers must set both fields first, and
     * loadData and onDateRangeSelected both do.
     */
    private void loadIncome() {
        long fromTime = DateUtils.parseDateTime(toDate).getTime();
        long toTime = DateUtils.parseEndOfDayMillis(fromDate);
        // The range is stored in App's from and to dates so that loadData can restore it on the
        // next resume.
        App.getInstance().setFromDate(toDate);
        App.getInstance().setToDate(fromDate);
        // The label is updated before the request starts, so it shows the requested range even if
        // the request then fails.
        timeFilterText.setText(RangeMenu.formatRangeMultiline(toDate, fromDate));
        new ApiRequest2<SingleDetailResponse>()
                .execute(api.getPurchaseDashboard(fromTime, toTime),
                        this::onIncomeLoaded,
                        this::onIncomeError);

    }
    /**
     * The monthly request takes no range arguments, so changing the range never refetches the bar
     * chart.
     */
    private void loadChartData() {
        new ApiRequest2<SalesListResponse>()
                .execute(api.getPurchaseByMonth(),
                        this::onChartLoaded,
                        this::onChartError);
    }

    private void onDebtSummaryLoaded(VoucherSummaryResponse voucherSummaryResponse) {
        showDebtAmount(voucherSummaryResponse.getData());
    }

    /**
     * Passing null makes showDebtAmount return early, so the previous amount stays on screen and
     * only the toast reports the failure.
     */
    private void onDebtSummaryError(ApiException apiException) {
        showDebtAmount(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    private void onIncomeLoaded(SingleDetailResponse singleDetailResponse) {
        showPieChart(singleDetailResponse.getData());
    }

    /**
     * With null, showPieChart still stops both spinners and then shows the income error view,
     * leaving the old chart in place.
     */
    private void onIncomeError(ApiException apiException) {
        showPieChart(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }
    private void onChartLoaded(SalesListResponse salesListResponse) {
        showBarChart(salesListResponse.getData());
    }

    /**
     * With null, showBarChart takes its error path, which shows chartErrorView and clears the bar
     * chart.
     */
    private void onChartError(ApiException apiException) {
        showBarChart(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    public static AccountingLiabilitiesFragment newInstance() {
        return new AccountingLiabilitiesFragment();
    }
    @Override
    protected int getItemLayout() {
        return R.layout.fragment_accounting_liabilities;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up here; listeners, chart setup and loading come later in
        // onActivityCreated and onResume.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        timeFilterText = rootView.findViewById(R.id.time_fillter);
        pieChart = rootView.findViewById(R.id.pie_chart);
        incomeList = rootView.findViewById(R.id.list_income);
        barChart = rootView.findViewById(R.id.barChart);
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        scrollView = rootView.findViewById(R.id.scroll_view);
        addSupplierButton = rootView.findViewById(R.id.add_supplier);
        incomeLoadingView = rootView.findViewById(R.id.loading_income);
        incomeErrorView = rootView.findViewById(R.id.layout_error_income);
        reloadButton = rootView.findViewById(R.id.reload);
        chartLoadingView = rootView.findViewById(R.id.loading_chart);
        chartErrorView = rootView.findViewById(R.id.error_chart);
        totalAmountText = rootView.findViewById(R.id.total_amount);
        debtAmountText = rootView.findViewById(R.id.amount_debt);
        inventoryView = rootView.findViewById(R.id.view_inventory);
        saleListView = rootView.findViewById(R.id.list_sale);
        supplierDebtView = rootView.findViewById(R.id.supplier_debt);
        supplierListView = rootView.findViewById(R.id.supplier_list);
        detailItemView = rootView.findViewById(R.id.detail_item);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API is created in onCreate, before any view exists, so it is ready when onResume
        // first calls loadData.
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
        setupPieChart(pieChart);
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv,AnalyticsEvents.fundManagement);
        // Both section spinners start visible; showPieChart and showBarChart hide them when their
        // requests finish, on success or on error.
        incomeLoadingView.setVisibility(View.VISIBLE);
        chartLoadingView.setVisibility(View.VISIBLE);
    }

    private void initClick() {
        backButton.setOnClickListener(v-> activity.onBackPressed());
        timeFilterText.setOnClickListener(v-> pickDateRange());
        // Reload reruns all three requests, not only the section that failed.
        reloadButton.setOnClickListener(v-> loadData());
        refreshLayout.setOnRefreshListener(()-> onRefresh());
        addSupplierButton.setOnClickListener(v->{
            UserSession userSession = UserSession.loadSession();
            // The create-purchase screen opens only when the session has no followed user uid;
            // otherwise the tap does nothing.
            if (TextUtils.isEmpty(userSession.getFollowUserUid())) {
                CateKTVActivity.launchCreatePurchase(activity,null);
            }
        });
        inventoryView.setOnClickListener(v-> CateKTVActivity.launchType34(activity));
        saleListView.setOnClickListener(view -> CateKTVActivity.launchType40(activity));
        supplierDebtView.setOnClickListener(view -> CateKTVActivity.launchType42(activity));
        supplierListView.setOnClickListener(view -> openSupplierList(view));
        detailItemView.setOnClickListener(view -> openDetail(view));

    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.accounting_liabilities));
    }

    private void onRefresh() {
        loadData();
    }
    private void openSupplierList(View view) {
        CateKTVActivity.launchType45(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Chooses the range: if either stored App date is empty, the current month is used, with its
     * start going into toDate and its end into fromDate; otherwise the stored pair is restored.
     * Example: on a first visit nothing is stored, so the current month is used, and loadIncome
     * then writes it to App so later resumes take the else branch.
     */
    private void loadData() {
        if(TextUtils.isEmpty(App.getInstance().getFromDate()) || TextUtils.isEmpty(App.getInstance().getToDate())){
            toDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
            fromDate = DateUtils.dateTimeDashFormat.format(getEndOfMonth());
        }
        else{
            toDate = App.getInstance().getFromDate();
            fromDate = App.getInstance().getToDate();
        }

        loadIncome();
        loadChartData();
        loadDebtSummary();

    }

    private void openDetail(View view) {
        // The current range is passed on so that the detail screen covers the same period as the
        // pie chart.
        CateKTVActivity.launchItemPurchase(activity,toDate,fromDate);
    }


    /**
     * The picker's from calendar becomes toDate and its to calendar becomes fromDate, matching the
     * start and end roles that loadIncome expects. Only the income spinner is shown and only the
     * income section reloads, because the bar chart and the debt figure do not depend on the
     * range.
     */
    private void onDateRangeSelected(String text, Calendar fromCal, Calendar toCal) {
        toDate = DateUtils.dateTimeDashFormat.format(fromCal.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(toCal.getTime());
        incomeLoadingView.setVisibility(View.VISIBLE);
        loadIncome();
    }

    /**
     * A null debt, which arrives from the error callback, returns early and keeps the last amount
     * shown.
     */
    private void showDebtAmount(Debt debt) {
        if (debt == null) {
            return;
        }
        debtAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(debt.getDebtAmount()));
    }

    /**
     * Draws one bar per TimedAmount at x index 0 to n-1 and keeps the source item as the entry's
     * data. Both null and an empty list reach the error view and a cleared chart. Example: three
     * months of data give bars at x 0, 1 and 2, each labeled with its timestamp formatted by
     * monthYearSlashFormat.
     */
    private void showBarChart(ArrayList<TimedAmount> datas) {
        chartLoadingView.setVisibility(View.GONE);
        if(datas != null){
            chartErrorView.setVisibility(View.GONE);
            labels.clear();
            List<BarEntry> entries = new ArrayList<>();
            if(datas.size() > 0){
                chartErrorView.setVisibility(View.GONE);
                barChart.clear();
                for (int i = 0; i < datas.size(); i++) {
                    entries.add(new BarEntry(i, (float) datas.get(i).getAmount(), datas.get(i)));
                    labels.add(DateUtils.monthYearSlashFormat.format(datas.get(i).getTimestamp()));
                }

                BarDataSet barDataSet = new BarDataSet(entries, App.getInstance().getString(R.string.revenue));
                barDataSet.setDrawIcons(false);
                // A value text size of zero keeps numbers from being drawn above the bars.
                barDataSet.setValueTextSize(0f);
                barDataSet.setColor(Color.parseColor("#005EA5"));
                setupBarChartV4(barChart, labels);
                BarData barData = new BarData(barDataSet);
                // Bars sit one x unit apart, so a width of 0.5 leaves a gap as wide as each bar.
                barData.setBarWidth(0.5f);

                barChart.setData(barData);
                // Tilts each month label by 62 degrees; the extra bottom offset set below gives
                // these labels more room on the first draw.
                barChart.getXAxis().setLabelRotationAngle(-62);

                // Extra bottom room only on the first draw
                if(firstLoad){
                    barChart.setExtraBottomOffset(35);
                    firstLoad = false;
                }else {
                    barChart.setExtraBottomOffset(0);
                }
                barChart.invalidate();
                barChart.getLegend().setEnabled(false);
                return;
            }
        }

        chartErrorView.setVisibility(View.VISIBLE);
        barChart.clear();
    }
    /**
     * This is the only method here that stops the pull-to-refresh indicator, so that indicator
     * tracks the income request. Each top item's slice is its share of the summed item totals, in
     * percent. Example: items totaling 300 and 100 give slices of 75 and 25, with legend text
     * itemId-itemName and the color at the same index in colors. An empty list hides the pie, the
     * legend list and the detail link but still shows the total, while null shows only the error
     * view.
     */
    private void showPieChart(SalesSummary salesSummary) {
        refreshLayout.setRefreshing(false);
        incomeLoadingView.setVisibility(View.GONE);
        if(salesSummary !=null){
            incomeErrorView.setVisibility(View.GONE);
            pieChart.clear();
            totalAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(salesSummary.getTotalAmount()));
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legends = new ArrayList<>();
            ArrayList<PurchaseItem> items = salesSummary.getTopItems();
            if(items.size() > 0){
                detailItemView.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.VISIBLE);
                incomeList.setVisibility(View.VISIBLE);
            double totalRevenue = 0;
            for (PurchaseItem p : items) totalRevenue += p.getTotalAmount();
            for (int i = 0; i < items.size(); i++) {
                PurchaseItem s = items.get(i);
                double percent = (s.getTotalAmount() / totalRevenue) * 100f;
                entries.add(new PieEntry((float) percent, s));
                legends.add(new LegendItem(s.getItemId() + "-" + s.getItemName(), colors[i]));
            }
            }else{
                detailItemView.setVisibility(View.GONE);
                pieChart.clear();
                pieChart.setVisibility(View.GONE);
                incomeList.setVisibility(View.GONE);
            }
            // Runs for both the filled and the empty case; an empty list passes empty legends and
            // entries, which replaces whatever was shown before.
            addStoreViews(incomeList, legends);
            setPieData(pieChart, entries);
            pieChart.invalidate();
        } else{
            incomeErrorView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * RangeMenu is anchored to the range label and reports the chosen calendars to
     * onDateRangeSelected.
     */
    private void pickDateRange() {
        RangeMenu.showRangeMenu(
                activity, timeFilterText,
                this::onDateRangeSelected
        );
    }

}
