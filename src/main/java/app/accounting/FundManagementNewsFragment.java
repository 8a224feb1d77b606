/*
 * Builds a fund management screen: total balance and debts, income and expense totals for a chosen
 * date range with a pie chart breakdown, and a monthly bar chart of outgoing amounts. loadData
 * issues three requests (funds, ledger summary for the range, monthly chart), and each routes to a
 * success or failure callback that feeds a matching show method. The range lives in
 * startDate/endDate, and loadSummary writes it back to the App instance so later resumes reuse it.
 * Views are bound in onCreateView before onViewCreated wires clicks and charts, and onResume then
 * starts the first load.
 */
package app.accounting;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.data.PieEntry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.IncomeExpense;
import com.norrevik.fabimanager.model.accounting.MonthlyTotal;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.SourceItemListResponse;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.norrevik.fabimanager.paser.accounting.LedgerSummaryResponse;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import chart.LegendItem;
import app.dialog.ComparisonRangeUtils;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.AccountingApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Fund management overview: fund totals, income/expense summary with pie chart and a monthly bar chart.
 */
public class FundManagementNewsFragment extends ReportChartFragment {

    private TextView headerText;
    private ImageView backButton;
    private TextView amountIn, amountOut, balanceText, totalBalance, timeFilter, needToCollect, needToPay;
    private View viewIn, viewOut, loadingIncome, errorIncome, reloadButton, loadingChart, errorChart, layoutDebt;
    private PieChart pieChart;
    private LinearLayout incomeList;
    private BarChart barChart;
    private SwipeRefreshLayout swipeRefresh;
    private ObservableScrollView scrollView;
    private FloatingActionButton addSupplierButton;
    private TextView historyIncomeExpense;
    private View createFundButton, currentFinanceButton;
    /**
     * Funds from the last successful funds response; showIncome clears it each time, and an empty
     * list after a successful response makes the screen leave.
     */
    private ArrayList<Fund> summaryItems = new ArrayList<>();
    /**
     * Created in onCreate, which runs before any view callback, so every load method can use it.
     */
    private AccountingApi accountingApi;
    private TextView recordedHistory;

    /**
     * X-axis labels for the bar chart, one per bar and in the same order, so label i names the bar
     * at x = i.
     */
    private ArrayList<String> chartLabels = new ArrayList<>();
    /**
     * Replaced by the summary's filter list on each successful summary, and handed to the month
     * detail screen when a bar is tapped.
     */
    private ArrayList<Long> chartDates = new ArrayList<>();
    /**
     * Set to false after the first non-empty chart is drawn, and read only in showChart.
     */
    private boolean firstChartDraw = true;
    /**
     * The shown range, as dateTimeDashFormat strings.
     */
    private String startDate = "", endDate = "";
    /**
     * The root returned by the base class; every view lookup below searches it.
     */
    private View rootView;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_menu_fund_management_news;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One service instance per fragment, built before onCreateView so the load methods can use
        // it.
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById returns null for an id missing from this root, and the later calls on that
        // field would then throw.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        amountIn = rootView.findViewById(R.id.amount_in);
        amountOut = rootView.findViewById(R.id.amount_out);
        balanceText = rootView.findViewById(R.id.balance);
        viewIn = rootView.findViewById(R.id.view_in);
        viewOut = rootView.findViewById(R.id.view_out);
        timeFilter = rootView.findViewById(R.id.time_fillter);
        pieChart = rootView.findViewById(R.id.pie_chart);
        totalBalance = rootView.findViewById(R.id.total_balance);
        incomeList = rootView.findViewById(R.id.list_income);
        recordedHistory = rootView.findViewById(R.id.recorded_history);
        barChart = rootView.findViewById(R.id.barChart);
        needToPay = rootView.findViewById(R.id.need_to_pay);
        needToCollect = rootView.findViewById(R.id.need_to_collect);
        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);
        scrollView = rootView.findViewById(R.id.scroll_view);
        addSupplierButton = rootView.findViewById(R.id.add_supplier);
        loadingIncome = rootView.findViewById(R.id.loading_income);
        errorIncome = rootView.findViewById(R.id.layout_error_income);
        reloadButton = rootView.findViewById(R.id.reload);
        loadingChart = rootView.findViewById(R.id.loading_chart);
        errorChart = rootView.findViewById(R.id.error_chart);
        createFundButton = rootView.findViewById(R.id.create_fund);
        currentFinanceButton = rootView.findViewById(R.id.current_finance);
        recordedHistory = rootView.findViewById(R.id.recorded_history);
        layoutDebt = rootView.findViewById(R.id.layout_debt);
        historyIncomeExpense = rootView.findViewById(R.id.history_income_expense);

        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // Every resume reloads all three data sets, so returning from the screens launched here
        // shows fresh totals.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData and initClick depend on the fields bound in onCreateView, which the framework
        // runs before this method.
        initData();
        initClick();

        setupPieChart(pieChart);

        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.fundManagement);

        // Both indicators stay visible until showSummary and showChart hide them when their
        // responses arrive, whether the response succeeded or failed.
        loadingIncome.setVisibility(View.VISIBLE);
        loadingChart.setVisibility(View.VISIBLE);

    }

    // load data
    private void loadData() {
        // The funds request takes no date range, so it starts before the range is resolved.
        loadIncome();
        // The range kept in App is reused only when both strings are non-empty; if either is
        // empty, both fall back to the start of the current month through the end of today.
        if (!TextUtils.isEmpty(App.getInstance().getFromDate())
                && !TextUtils.isEmpty(App.getInstance().getToDate())) {
            startDate = App.getInstance().getFromDate();
            endDate = App.getInstance().getToDate();
        } else {
            startDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
            endDate = DateUtils.dateTimeDashFormat.format(getEndOfToday());
        }
        // loadSummary reads startDate and endDate, so they must be set before this call.
        loadSummary();
        loadChart();
    }

    /**
     * Swipe refresh reloads the same three data sets as a resume or the reload button.
     */
    private void onRefresh() {
        loadData();
    }

    private void openBorrowers(View view) {
        // needToCollect shows the borrow total, and tapping it opens debt tracking in the BORROWER
        // role.
        CateKTVActivity.launchDebtTracking(activity, "BORROWER");
    }

    private void openLenders(View view) {
        // needToPay shows the lender total, and tapping it opens debt tracking in the LENDER role.
        CateKTVActivity.launchDebtTracking(activity, "LENDER");
    }

    /**
     * Only the summary depends on the range, so only it is reloaded; the funds and monthly chart
     * stay as they are.
     */
    private void onDateRangeSelected(String selectedLabel, Calendar startCal, Calendar endCal) {
        startDate = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        loadingIncome.setVisibility(View.VISIBLE);
        loadSummary();
    }

    private void loadIncome() {
        new ApiRequest2<AccountInfoResponse>()
                .execute(accountingApi.getFundsV2(), this::onIncomeLoaded, this::onIncomeFailed);
    }

    /**
     * Sends the start at its parsed time and the end as the end of that day in millis, so the
     * whole last day is included.
     */
    private void loadSummary() {
        long from = DateUtils.parseDateTime(startDate).getTime();
        long to = DateUtils.parseEndOfDayMillis(endDate);
        // Storing the range in App lets the next loadData reuse it instead of resetting to the
        // current month.
        App.getInstance().setFromDate(startDate);
        App.getInstance().setToDate(endDate);

        // The label is updated before the request, so it shows the new range even if the request
        // then fails.
        timeFilter.setText(ComparisonRangeUtils.formatRangeLabelWithMonth(startDate, endDate));
        // The summary is requested with the current language code, alongside the range in millis.
        new ApiRequest2<LedgerSummaryResponse>()
                .execute(accountingApi.getIncomeExpenseHistory(from, to, LanguageSettings.getLanguageCode()),
                        this::onSummaryLoaded, this::onSummaryFailed);
    }

    private void loadChart() {
        // This request has no range parameters, so the bar chart always shows the same series
        // whatever range is picked.
        new ApiRequest2<SourceItemListResponse>()
                .execute(accountingApi.getIncomeExpenseChart(), this::onChartLoaded, this::onChartFailed);

    }

    private void onIncomeLoaded(AccountInfoResponse resp) {
        FundSummary data = resp.getData();
        // The response's data object goes to showIncome, which treats a null value the same as a
        // failure.
        showIncome(data);
    }

    private void onIncomeFailed(ApiException ex) {
        // Passing null lets showIncome stop the refresh spinner; the previous totals stay on
        // screen.
        showIncome(null);
        ToastUtil2.showToastMessage(activity, ex.getErrorMessage());
    }

    private void onSummaryLoaded(LedgerSummaryResponse resp) {
        IncomeExpense data = resp.getData();
        showSummary(data);
    }

    private void onSummaryFailed(ApiException ex) {
        // A null summary makes showSummary show its error view after hiding the loading indicator.
        showSummary(null);
        ToastUtil2.showToastMessage(activity, ex.getErrorMessage());
    }

    private void onChartLoaded(SourceItemListResponse resp) {
        ArrayList<MonthlyTotal> data = resp.getData();
        showChart(data);
    }

    private void onChartFailed(ApiException ex) {
        // A null list makes showChart show the chart error view and clear the chart.
        showChart(null);
        ToastUtil2.showToastMessage(activity, ex.getErrorMessage());
    }

    private void initClick() {
        // Opens the recorded history screen.
        recordedHistory.setOnClickListener(v -> {
            CateKTVActivity.launchType19(activity);
        });
        backButton.setOnClickListener(v -> activity.onBackPressed());
        timeFilter.setOnClickListener(v -> showDatePicker());
        reloadButton.setOnClickListener(v -> loadData());
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        createFundButton.setOnClickListener(v -> {
            // Fund creation is launched only when the session has no followed user uid; otherwise
            // the tap does nothing.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid()))
            CateKTVActivity.launchCreateFund(activity, null);
        });
        currentFinanceButton.setOnClickListener(v -> {
            CateKTVActivity.launchCurrentFinance(activity);
        });
        addSupplierButton.setOnClickListener(v -> {
            // Like fund creation, a new transaction opens only when the session has no followed
            // user uid.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid()))
            CateKTVActivity.launchFundTransaction(activity, null, null);
        });
        needToCollect.setOnClickListener(this::openBorrowers);
        needToPay.setOnClickListener(this::openLenders);
        historyIncomeExpense.setOnClickListener(this::openHistory);
        // Each bar entry carries its MonthlyTotal as data, set in showChart, so the cast holds for
        // entries from this chart.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                openMonthDetail((MonthlyTotal) entry.getData());
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Opens the cash in/out detail of the tapped month; its month filter offers the months the
     * summary listed.
     */
    private void openMonthDetail(MonthlyTotal month) {
        // Passes an empty list when the summary supplied no filter list, so the launched screen
        // never gets null.
        CateKTVActivity.launchType16(activity, month.getMonth(), chartDates != null ? chartDates : new ArrayList<>());
    }
    //open history
    private void openHistory(View view) {
        // Opens the income and expense history screen.
        CateKTVActivity.launchType25(activity);
    }

    private void initData() {
        // Sets the header title from the localized string resources.
        headerText.setText(App.getInstance().getLocalizedString(R.string.fund_management));
    }

    private void showIncome(FundSummary summary) {
        // Stopped first, so the spinner ends on both the success and the failure path.
        swipeRefresh.setRefreshing(false);
        summaryItems.clear();
        if (summary != null) {
            // The summary is saved through the activity before its values are shown.
            summary.save(activity);
            totalBalance.setText(CurrencyFormat.formatWithCurrencySymbol(summary.getFinancialStatement()));
            // The lender total goes on needToPay in red, and the borrow total on needToCollect in
            // blue, each after a localized label.
            setHtmlText(needToPay, App.getInstance().getLocalizedString(R.string.borrow) + ": " + "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(summary.getTotalLender()) + "</font>");
            setHtmlText(needToCollect, App.getInstance().getLocalizedString(R.string.lending) + ": "  + "<font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(summary.getTotalBorrow()) + "</font>");
            summaryItems.addAll(summary.getFunds());
            // With no funds the screen is closed, and when there is no followed user the fund
            // creation screen opens instead.
            if(summaryItems.size()==0)
            {
                activity.onBackPressed();
                if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) CateKTVActivity.launchCreateFund(activity, null);
            }
        }
    }

    private void showSummary(IncomeExpense data) {
        // Hidden first, so the indicator ends on both paths; on failure the earlier amounts stay
        // visible under the error view.
        loadingIncome.setVisibility(View.GONE);
        if (data != null) {
            errorIncome.setVisibility(View.GONE);
            double amountInData = data.getIncome();
            double amountOutData = data.getExpense();
            // Bar heights are set from the same two amounts shown as text below.
            adjustBarHeights(amountInData, amountOutData);
            amountIn.setText(CurrencyFormat.formatWithCurrencySymbol(amountInData));
            amountOut.setText(CurrencyFormat.formatWithCurrencySymbol(amountOutData));
            // The balance is income minus expense, for example 500 in and 800 out shows -300.
            balanceText.setText(CurrencyFormat.formatWithCurrencySymbol(amountInData - amountOutData));
            pieChart.clear();
            chartDates.clear();
            // The list is replaced rather than filled, so the field now refers to the summary's
            // own list.
            chartDates = data.getListDataFilter();

            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legendItems = new ArrayList<>();

            ArrayList<ProfessionCost> costs = data.getIncomeDetail();
            EventTracker.trackAction(simpleName, "List detail: "+costs.size());
            // Each slice is its amount's share of the sum in percent: amounts 30 and 70 give a
            // total of 100 and slices of 30 and 70.
            if (costs.size() > 0) {
                pieChart.setVisibility(View.VISIBLE);
                incomeList.setVisibility(View.VISIBLE);
                double total = 0;
                for (ProfessionCost cost : costs) {
                    total += cost.getAmount();
                }
                for (int i = 0; i < costs.size(); i++) {
                    ProfessionCost detailValue = costs.get(i);
                    // The slice value is the percentage, and the ProfessionCost rides along as the
                    // entry data.
                    PieEntry pieEntry = new PieEntry((float) (detailValue.getAmount() / total * 100), detailValue);
                    entries.add(pieEntry);
                    // legend colour is taken one position past the entry index
                    LegendItem item = new LegendItem(detailValue.getProfessionName() + " (" +
                            CurrencyFormat.formatFourDigits(detailValue.getAmount() / total * 100) + "%)", colors[i + 1]);
                    legendItems.add(item);
                }
            } else {
                // With no detail rows, the chart and legend list are hidden, and the empty lists
                // below still reset them.
                pieChart.clear();
                pieChart.setVisibility(View.GONE);
                incomeList.setVisibility(View.GONE);
            }
            // Legend rows are rebuilt from legendItems, which is empty when there are no details.
            addStoreViews(incomeList, legendItems);
            setPieDataNoLabel(pieChart, entries);
            // Each data set's draw-icons flag is flipped from whatever setPieDataNoLabel left,
            // which relies on that call having set chart data.
            for (IPieDataSet set : pieChart.getData().getDataSets()) {
                set.setDrawIcons(!set.isDrawIconsEnabled());
            }
            pieChart.invalidate();
        } else {
            errorIncome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The typeface is loaded from assets on each call and applied after the HTML text, so it
     * covers the whole span text.
     */
    private void setHtmlText(TextView textView, String otherContent) {
        String font = "fonts/SanFranciscoDisplay-Regular_1.otf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
        StringBuilder textContent = new StringBuilder();
        textContent.append(otherContent);
        String answer = textContent.toString();
        // Html.fromHtml with flags exists only from API 24. Below that, the legacy parser turns
        // the font tags into spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(answer, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            textView.setText(Html.fromHtml(answer));
        }
        textView.setTypeface(typeface);
    }

    /**
     * The larger amount gets the full height120 bar, and the smaller one is scaled by the ratio.
     * With height120 = H pixels, in = 200 and out = 50 give in = H and out = H / (200 / 50) = H /
     * 4.
     */
    private void adjustBarHeights(double amountInData, double amountOutData) {
        // When both amounts are zero, both bars get the standard_margin height.
        if (amountInData == 0 && amountOutData == 0) {
            int inHeight = activity.getResources().getDimensionPixelSize(R.dimen.standard_margin);
            int outHeight = activity.getResources().getDimensionPixelSize(R.dimen.standard_margin);
            viewIn.getLayoutParams().height = inHeight;
            viewIn.requestLayout();
            viewOut.getLayoutParams().height = outHeight;
        } else {
            int inHeight = activity.getResources().getDimensionPixelSize(R.dimen.height1);
            int outHeight = activity.getResources().getDimensionPixelSize(R.dimen.height1);
            if (amountInData > amountOutData) {
                inHeight = activity.getResources().getDimensionPixelSize(R.dimen.height120);
                // A zero side gets height1 instead of being divided by zero in the ratio.
                if (amountOutData == 0) {
                    outHeight = activity.getResources().getDimensionPixelSize(R.dimen.height1);
                } else {
                    outHeight = (int) (activity.getResources().getDimensionPixelSize(R.dimen.height120) / (amountInData / amountOutData));
                }
            } else if (amountInData < amountOutData) {
                outHeight = activity.getResources().getDimensionPixelSize(R.dimen.height120);
                if (amountInData == 0) {
                    inHeight = activity.getResources().getDimensionPixelSize(R.dimen.height1);
                } else {
                    inHeight = (int) (activity.getResources().getDimensionPixelSize(R.dimen.height120) / (amountOutData / amountInData));
                }
            } else if (amountInData == amountOutData) {
                inHeight = activity.getResources().getDimensionPixelSize(R.dimen.height120);
                outHeight = activity.getResources().getDimensionPixelSize(R.dimen.height120);
            }

            viewIn.getLayoutParams().height = inHeight;
            viewIn.requestLayout();

            viewOut.getLayoutParams().height = outHeight;
        }
        // Runs on both branches, so viewOut relays out after either height change.
        viewOut.requestLayout();
    }

    /**
     * A null or empty list shows the error view and clears the chart. Otherwise one bar per month
     * is drawn at x = index, with the month's outgoing total as its height.
     */
    private void showChart(ArrayList<MonthlyTotal> data) {
        loadingChart.setVisibility(View.GONE);
        if (data != null) {
            errorChart.setVisibility(View.GONE);
            chartLabels.clear();
            List<BarEntry> barEntries = new ArrayList<>();
            if (data.size() > 0) {
                errorChart.setVisibility(View.GONE);
                barChart.clear();
                for (int i = 0; i < data.size(); i++) {
                    barEntries.add(new BarEntry(i, (float) data.get(i).getTotalAmountOut(), data.get(i)));
                    // The label index matches the bar's x value, so setupBarChartV4 can map
                    // positions to month labels.
                    chartLabels.add(DateUtils.monthYearSlashFormat.format(data.get(i).getMonth()));
                }

                BarDataSet barDataSet = new BarDataSet(barEntries,  App.getInstance().getString(R.string.revenue));
                barDataSet.setDrawIcons(false);
                // A value text size of zero keeps the amounts from being drawn above the bars.
                barDataSet.setValueTextSize(0f);
                barDataSet.setColor(Color.parseColor("#ED392D"));

                // The labels are passed to the base class setup before the data is set on the
                // chart.
                setupBarChartV4(barChart, chartLabels);

                BarData barData = new BarData(barDataSet);
                // Bars sit at integer x positions, so a width of 0.5 leaves a gap of half a unit
                // between neighbours.
                barData.setBarWidth(0.5f);

                barChart.setData(barData);
                // The labels are rotated steeply so the month strings fit under narrow bars.
                barChart.getXAxis().setLabelRotationAngle(-60f);

                // Every drawn chart gets the extra 32 bottom offset, so the rotated labels fit.
                if (firstChartDraw) {
                    barChart.setExtraBottomOffset(32f);
                    firstChartDraw = false;
                } else {
                    barChart.setExtraBottomOffset(32f);
                }
                barChart.invalidate();
                // The legend is disabled because the single data set needs no key.
                barChart.getLegend().setEnabled(false);
            } else {
                errorChart.setVisibility(View.VISIBLE);
                barChart.clear();
            }
        } else {
            errorChart.setVisibility(View.VISIBLE);
            barChart.clear();
        }
    }

    private void showDatePicker() {
        // The menu is anchored to the time filter view and reports the chosen range to
        // onDateRangeSelected.
        ComparisonRangeUtils.showComparisonMenu(activity, timeFilter, this::onDateRangeSelected);
    }

    public static FundManagementNewsFragment newInstance() {
        // No arguments bundle is set; the fragment takes its range from App and its data from the
        // network.
        FundManagementNewsFragment fragment = new FundManagementNewsFragment();

        return fragment;
    }
}
