/*
 * Builds a sales dashboard out of pie and bar charts, a rating panel and a few link buttons. Each
 * resume resets the rating range, decides whether the financial view is shown and requests rating
 * and link data. After 500 ms it restores the saved filter and starts seven report requests. Every
 * report takes the same path: a load method shows its spinner and range text, ApiRequest2 calls a
 * Loaded or Error handler, and a show method either fills the chart and legend list or shows a
 * no-data or network-error panel whose click reruns the load. The filter fields fromDate, toDate,
 * storeId, brandKey and timeOffset are inherited and shared by all report requests, so any change
 * to store, brand or range must be followed by refreshData. A day-of-year marker in prefs limits
 * the financial summary dialog to once per day.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.BrandLink;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.FA.StoreReport;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.StoreRevenue;
import com.norrevik.fabimanager.model.report.PromotionSummary;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;
import com.norrevik.fabimanager.model.reportv2.SourceReport;

import app.response.CampaignReportResponse;
import app.response.OperationReportResponse;

import app.report.response.ReportV2DetailResponse;
import app.report.response.ReportDetailResponse;
import app.report.response.ReportListResponse;
import app.report.response.ReportRowsResponse;
import app.report.response.ReportV2ListResponse;

import app.base.ReportChartFragment;

import app.dialog.ComparisonRangeUtils;

import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import app.dialog2.AssistantListDialog;
import app.dialog2.RevenueAssistantDialog;
import app.dialog2.StorePickerDialog3;

import app.rest.response.SingleKModelResponse;
import app.data.response.RestAllDmSource;

import foodbook.BannerResponse;
import foodbook.RatingResponse;

import app.dashboard.BannerLinks;
import app.chart.ItemTypeSlice;
import app.chart.PieSliceData;
import chart.LegendItem;
import app.dashboard.RatingBucket;
import app.dashboard.RatingSummary;
import app.chart.ReportDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DashboardFragment extends ReportChartFragment {

    ///// LAYOUTS
    private View rootView;
    /**
     * The time* views show the queried date range above each chart. A show method makes one
     * visible only when its report has data and timeOffset is positive; otherwise it is hidden.
     */
    private TextView headerText, addItemButton, timeSaleSummary, timeRevenueByBrand, timeSources, timeCategories, timeItems, timePaymentMethods, timePromotions;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout listSales, listPromotions, listSources, listItems, listCategories, listPaymentMethods;
    /**
     * titleRevenue and revenueText both receive the same localized total caption followed by the
     * currency symbol in brackets, rewritten on each refreshData.
     */
    private TextView errorSales, errorPromotions, errorSources, errorItems, errorCategories, errorPaymentMethods, errorRevenueBrand, titleRevenue, revenueText;
    /**
     * Each error layout also serves as a retry button: the network-error branch of the matching
     * show method gives it a click listener that reruns that report's load method.
     */
    private RelativeLayout errorSalesLayout, errorPromotionsLayout, errorSourcesLayout, errorItemsLayout, errorCategoriesLayout, errorPaymentMethodsLayout, errorRevenueBrandLayout;
    private View financialView;
    private View layoutBrand, layoutStore;
    private PieChart saleSummaryChart, sourcesChart, topItemsChart, categoriesChart, paymentMethodChart;
    private BarChart promotionChart, revenueBrandChart;
    private View viewRevenueByBrand, viewRevenueByBrandGroup;
    /**
     * A loading view is made visible when its request starts. Its show method hides it again on
     * data, on an empty list and on a failed request.
     */
    private View loadingSales, loadingPromotions, loadingSources, loadingItems, loadingCategories, loadingPaymentMethods, loadingRevenueBrand;
    /**
     * One bar per star value from 1 to 5. showRating sets each bar's width in pixels from its
     * bucket count and hides a bar whose value passed to showRatingLine is not positive.
     */
    private View lineRatingOne, lineRatingTwo, lineRatingThree, lineRatingFour, lineRatingFive;
    private TextView averageRatingText;
    private View viewReview, settingButton;
    /**
     * viewDetail and viewSetting are alternative panels chosen by showRating from the rating
     * status. Both open URLs held in the links field.
     */
    private View viewDetail, viewSetting, layoutRating, layoutErrorRating;
    private TextView dateText, storeText, brandText, titleTime;
    private ImageView filterImage;

    //// DATA
    private BannerLinks links;
    /**
     * X-axis labels for the two bar charts, one per bar or bar group, in response order. Each list
     * is cleared and rebuilt on every successful response and handed to setupBarChart or
     * setupBarChartV3.
     */
    private ArrayList<String> revenueBrandLabels = new ArrayList<>();
    private ArrayList<String> promotionLabels = new ArrayList<>();
    /**
     * Sent as the limit argument of the revenue-by-store request. The promotions request passes a
     * literal 5 instead of this field.
     */
    private int topLimit = 5;
    /**
     * Set by downloadReport and cleared by onReportDownloaded on success and on error. onSyncClick
     * checks it, so repeated taps start only one link request at a time.
     */
    private boolean downloadInProgress = false;

    ///////// DATE
    private long startMillis, endMillis;

    public DashboardFragment() {
        // Required empty public constructor
    }

    protected LayoutInflater layoutInflater;

    /**
     * Takes no arguments. The filter comes later from loadInitialState and loadInitialData, not
     * from fragment arguments.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The dashboard holds the range start in fromDate and the end in toDate, the other way round
     * from the report screens that loadInitialState restores for, so the pair is swapped back.
     */
    @Override
    protected void loadInitialState() {
        // super runs first, so the swap acts on the values it has just restored. For example,
        // fromDate = B and toDate = A after super become fromDate = A and toDate = B.
        super.loadInitialState();
        String start = toDate;
        toDate = fromDate;
        fromDate = start;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity's system service, so it is available before any view of
        // this fragment exists.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super creates the root view. Every field below is looked up in that tree, and initClick
        // and the show methods use these fields without null checks.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        headerText = rootView.findViewById(R.id.header_text);
        addItemButton = rootView.findViewById(R.id.add_item);
        saleSummaryChart = rootView.findViewById(R.id.sale_summary);
        promotionChart = rootView.findViewById(R.id.promotion);
        sourcesChart = rootView.findViewById(R.id.sources);
        topItemsChart = rootView.findViewById(R.id.top_items);
        categoriesChart = rootView.findViewById(R.id.categories);
        paymentMethodChart = rootView.findViewById(R.id.payments_method);
        revenueBrandChart = rootView.findViewById(R.id.revenue_brand);

        listSales = rootView.findViewById(R.id.list_sales);
        listPromotions = rootView.findViewById(R.id.list_promotions);
        listSources = rootView.findViewById(R.id.list_sources);
        listItems = rootView.findViewById(R.id.list_items);
        listCategories = rootView.findViewById(R.id.list_categories);
        listPaymentMethods = rootView.findViewById(R.id.list_payment_methods);

        loadingSales = rootView.findViewById(R.id.loading_sales);
        loadingPromotions = rootView.findViewById(R.id.loading_promotions);
        loadingSources = rootView.findViewById(R.id.loading_sources);
        loadingItems = rootView.findViewById(R.id.loading_items);
        loadingCategories = rootView.findViewById(R.id.loading_categories);
        loadingPaymentMethods = rootView.findViewById(R.id.loading_payment_methods);
        loadingRevenueBrand = rootView.findViewById(R.id.loading_revenue_brand);

        errorSales = rootView.findViewById(R.id.error_ic);
        errorPromotions = rootView.findViewById(R.id.error_promotions);
        errorSources = rootView.findViewById(R.id.error_sources);
        errorItems = rootView.findViewById(R.id.error_items);
        errorCategories = rootView.findViewById(R.id.error_categories);
        errorPaymentMethods = rootView.findViewById(R.id.error_payment_methods);
        errorRevenueBrand = rootView.findViewById(R.id.error_revenue_brand);
        dateText = rootView.findViewById(R.id.date);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        filterImage = rootView.findViewById(R.id.filter);

        errorSalesLayout = rootView.findViewById(R.id.rel_error_sales);
        errorPromotionsLayout = rootView.findViewById(R.id.rel_error_promotions);
        errorSourcesLayout = rootView.findViewById(R.id.rel_error_sources);
        errorItemsLayout = rootView.findViewById(R.id.rel_error_items);
        errorCategoriesLayout = rootView.findViewById(R.id.rel_error_categories);
        errorPaymentMethodsLayout = rootView.findViewById(R.id.rel_error_payment_methods);
        errorRevenueBrandLayout = rootView.findViewById(R.id.rel_error_revenue_brand);

        viewRevenueByBrandGroup = rootView.findViewById(R.id.view_revenue_by_brand);
        titleTime = rootView.findViewById(R.id.title_time);

        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);
        timeSaleSummary = rootView.findViewById(R.id.time_open_at_sale_summarry);
        timeRevenueByBrand = rootView.findViewById(R.id.time_open_at_revenue_by_brand);
        timeSources = rootView.findViewById(R.id.time_open_at_source);
        timeCategories = rootView.findViewById(R.id.time_open_at_cate);
        timeItems = rootView.findViewById(R.id.time_open_at_item);
        timePaymentMethods = rootView.findViewById(R.id.time_open_at_payment_method);
        timePromotions = rootView.findViewById(R.id.time_open_at_promotion);

        layoutBrand = rootView.findViewById(R.id.layout_brand);
        layoutStore = rootView.findViewById(R.id.layout_store);

        // Uses the same id as viewRevenueByBrandGroup, so both fields refer to one view. Its click
        // opens the revenue report screen.
        viewRevenueByBrand = rootView.findViewById(R.id.view_revenue_by_brand);
        financialView = rootView.findViewById(R.id.financial);

        lineRatingOne = rootView.findViewById(R.id.line_rat_1);
        lineRatingTwo = rootView.findViewById(R.id.line_rat_2);
        lineRatingThree = rootView.findViewById(R.id.line_rat_3);
        lineRatingFour = rootView.findViewById(R.id.line_rat_4);
        lineRatingFive = rootView.findViewById(R.id.line_rat_5);
        averageRatingText = rootView.findViewById(R.id.avr_rat);

        viewReview = rootView.findViewById(R.id.view_review);
        settingButton = rootView.findViewById(R.id.setting);

        layoutRating = rootView.findViewById(R.id.layout_ratting);
        layoutErrorRating = rootView.findViewById(R.id.layout_error_ratting);

        viewDetail = rootView.findViewById(R.id.view_detail);
        viewSetting = rootView.findViewById(R.id.view_setting);
        titleRevenue = rootView.findViewById(R.id.title_doanh_thu);
        revenueText = rootView.findViewById(R.id.revenue);

        return rootView;
    }

    @Override
    protected int getItemLayout() {
        // Layout resource for this screen, supplied to the base class through this override.
        return R.layout.fragment_dash_board;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The pie charts are styled once here. The bar charts are instead configured each time
        // data arrives, in showPromotions and showRevenueByBrand.
        super.onActivityCreated(savedInstanceState);
        setupPieChart(saleSummaryChart);
        setupPieChart(sourcesChart);
        setupPieChart(topItemsChart);
        setupPieChart(categoriesChart);
        setupPieChart(paymentMethodChart);
        // The listeners need every view field found in onCreateView, so this must run after view
        // creation.
        initClick();

        // Logs the dashboard event once per onActivityCreated, not on every resume.
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.dashboard);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All data, including the rating and links, is requested again on every resume.
        initData();
    }

    @Override
    protected void applyBrandSelection() {
        // The base class applies the new brand first. The store for brandKey is then loaded and
        // its label shown, and only then does refreshData re-query every chart with the new brand
        // and store.
        super.applyBrandSelection();
        loadStore(brandKey);
        storeText.setText(storeName);
        refreshData();
    }

    private void initClick() {
        // Listeners are registered once. Each handler reads the filter fields at the moment of the
        // click, so a filter change does not require registering them again.
        addItemButton.setOnClickListener(this::onShowMoreClick);
        dateText.setOnClickListener(this::onDateClick);
        storeText.setOnClickListener(this::onStoreClick);
        brandText.setOnClickListener(this::onBrandClick);
        // The swipe spinner is stopped only in showSaleSummary, so a pull-to-refresh ends when the
        // sale summary reply arrives, whatever the other reports are doing.
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        viewRevenueByBrand.setOnClickListener(this::onReportClick);
        financialView.setOnClickListener(this::onSyncClick);
        viewReview.setOnClickListener(this::onReviewClick);
        settingButton.setOnClickListener(this::onSettingLinkClick);
        viewDetail.setOnClickListener(this::onDetailLinkClick);
        viewSetting.setOnClickListener(this::onViewSettingClick);
    }

    private void initData() {
        // The header and button labels are reloaded from the localized strings on every resume, so
        // a change in those strings shows up on return.
        headerText.setText(App.getInstance().getLocalizedString(R.string.dashboads));
        addItemButton.setText(App.getInstance().getLocalizedString(R.string.show_more));
        (handler = new Handler()).postDelayed(this::loadInitialData, 500L);
        // The rating range is reset on each resume and does not follow the range the user picks in
        // the date menu.
        endMillis = DateUtils.parseEndOfDayMillis(ComparisonRangeUtils.todayEnd());
        startMillis = DateUtils.parseDate(ComparisonRangeUtils.sixDaysAgoStart()).getTime();
        EmployeeSession employee = App.getInstance().getEmployee();
        // Only owner or franchisee-owner roles see the financial view. A missing employee or a
        // missing role hides it.
        if (employee != null && employee.getUserRole() != null
                && (employee.getUserRole().isOwner() || employee.getUserRole().isFranchiseeOwner())) {
            financialView.setVisibility(View.VISIBLE);
        } else {
            financialView.setVisibility(View.GONE);
        }
        // Neither request is made by refreshData, so the rating and links do not follow store,
        // brand or date changes; they are fetched again only on resume.
        loadRating();
        loadLinks();
    }

    private void loadInitialData() {
        // Restores the saved filter, including the date swap, before anything reads fromDate,
        // toDate or storeId.
        loadInitialState();
        // With no saved store, loadStore is called for the current brand before refreshData, so
        // the report requests see whatever it sets.
        if (TextUtils.isEmpty(storeId)) {
            loadStore(brandKey);
        }
        // Runs before the labels are set, so the store and brand texts show the values left by
        // loadInitialState and loadStore.
        refreshData();
        storeText.setText(storeName);
        brandText.setText(brandName);
        // hasSingleStore removes the end drawable, the drop-down arrow, from the store label.
        // Otherwise the arrow is restored, because the same label is reused across resumes.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        // The whole brand row is hidden when hasSingleBrand reports a single brand, so
        // onBrandClick cannot be reached then.
        if (hasSingleBrand()) {
            layoutBrand.setVisibility(View.GONE);
        } else {
            layoutBrand.setVisibility(View.VISIBLE);
        }
        // The financial assistant is loaded at most once per day
        int shownDay = prefs.getInt("KEY_SYSTEM_FA", 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_YEAR starts at 1, so the default 0 from prefs never matches and the first load of
        // a fresh install always fetches the summary.
        if (calendar.get(Calendar.DAY_OF_YEAR) == shownDay) {
            return;
        }
        // The day marker is written only in showFaDialog after a successful fetch.
        // onFinancialError leaves it unset, so the next load tries again.
        loadFinancialSummary();
    }


    /**
     * Click target set on the revenue-by-brand error panel by the network-error branch of
     * showRevenueByBrand.
     */
    private void onRevenueBrandRetryClick(View v) {
        loadRevenueByBrand();
    }

    private void loadPromotions() {
        loadingPromotions.setVisibility(View.VISIBLE);
        // fromDate is parsed to the start of its day and toDate to the end of its day, so a
        // one-day range still covers that whole day. The other load methods build their range the
        // same way.
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        // The range label is set before the request, so it already shows the new range while the
        // spinner runs.
        timePromotions.setText(formatDateRange(fromMillis, toMillis));
        // The reply goes to onPromotionsLoaded or onPromotionsError. Both end in showPromotions,
        // where a null list stands for failure.
        new ApiRequest2<CampaignReportResponse>().execute(App.getInstance().getPosManagerApi().getTopPromotionDetailChart(brandKey, dataSource, storeId, fromMillis, toMillis, 5, timeOffset),
                this::onPromotionsLoaded,
                this::onPromotionsError);
    }

    private void onPromotionsLoaded(CampaignReportResponse responses) {
        // The list is passed as is. If getData() returns null, showPromotions takes its
        // network-error branch.
        showPromotions(responses.getData());
    }

    private void onPromotionsError(ApiException error) {
        // null selects the network-error branch, which hides the chart and arms the retry click.
        showPromotions(null);
    }

    private void onPromotionsRetryClick(View v) {
        loadPromotions();
    }

    private void loadSaleSummary() {
        loadingSales.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timeSaleSummary.setText(formatDateRange(fromMillis, toMillis));
        new ApiRequest2<ReportDetailResponse>().execute(App.getInstance().getPosManagerApi().getSaleSummary(brandKey, dataSource, storeId, fromMillis, toMillis, timeOffset),
                this::onSaleSummaryLoaded,
                this::onSaleSummaryError);
    }

    private void onSaleSummaryLoaded(ReportDetailResponse detail) {
        // Passes the summary on; a null getData() is handled by showSaleSummary's network-error
        // branch.
        showSaleSummary(detail.getData());
    }

    private void onSaleSummaryError(ApiException error) {
        showSaleSummary(null);
        // Among the chart reports, only the sale summary error handler calls logoutOnUnauthorized.
        // The other reports just show their own error panel.
        error.logoutOnUnauthorized(activity);
    }

    private void onSaleSummaryRetryClick(View v) {
        loadSaleSummary();
    }

    private void loadRevenueByBrand() {
        loadingRevenueBrand.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timeRevenueByBrand.setText(formatDateRange(fromMillis, toMillis));
        // Sends topLimit as the limit, together with the same brand, source, store, range and
        // timeOffset as the other reports.
        new ApiRequest2<OperationReportResponse>().execute(App.getInstance().getPosManagerApi().getSaleSummaryByStore(brandKey, dataSource, storeId, fromMillis, toMillis, topLimit, timeOffset),
                this::onRevenueBrandLoaded,
                this::onRevenueBrandError);
    }

    private void onRevenueBrandLoaded(OperationReportResponse responses) {
        // Forwards the store list to showRevenueByBrand, which draws one bar per entry.
        showRevenueByBrand(responses.getData());
    }

    private void onRevenueBrandError(ApiException error) {
        showRevenueByBrand(null);
    }

    private void loadCategories() {
        loadingCategories.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timeCategories.setText(formatDateRange(fromMillis, toMillis));
        // Same range handling as loadPromotions. The reply reaches showCategories through
        // onCategoriesLoaded or onCategoriesError.
        new ApiRequest2<ReportListResponse>().execute(App.getInstance().getPosManagerApi().getTopItemType(brandKey, dataSource, storeId, fromMillis, toMillis, timeOffset),
                this::onCategoriesLoaded, this::onCategoriesError);
    }

    private void onCategoriesLoaded(ReportListResponse responses) {
        showCategories(responses.getData());
    }

    private void onCategoriesError(ApiException error) {
        showCategories(null);
    }

    private void onCategoriesRetryClick(View v) {
        loadCategories();
    }

    private void loadSources() {
        loadingSources.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timeSources.setText(formatDateRange(fromMillis, toMillis));
        // Same range handling as loadPromotions. The reply reaches showSources, with null on
        // failure.
        new ApiRequest2<ReportV2DetailResponse>().execute(App.getInstance().getPosManagerApi().getTopSource(brandKey, dataSource, storeId, fromMillis, toMillis, timeOffset),
                this::onSourcesLoaded, this::onSourcesError);
    }

    private void onSourcesLoaded(ReportV2DetailResponse responses) {
        showSources(responses.getData());
    }

    private void onSourcesError(ApiException error) {
        showSources(null);
    }

    private void onSourcesRetryClick(View v) {
        loadSources();
    }

    private void loadItems() {
        loadingItems.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timeItems.setText(formatDateRange(fromMillis, toMillis));
        // Same range handling as loadPromotions. The reply reaches showItems, with null on
        // failure.
        new ApiRequest2<ReportRowsResponse>().execute(App.getInstance().getPosManagerApi().getTopItem(brandKey, dataSource, storeId, fromMillis, toMillis, timeOffset),
                this::onItemsLoaded, this::onItemsError);
    }

    private void onItemsLoaded(ReportRowsResponse responses) {
        showItems(responses.getData());
    }

    private void onItemsError(ApiException error) {
        showItems(null);
    }

    private void onItemsRetryClick(View v) {
        loadItems();
    }

    private void loadPaymentMethods() {
        loadingPaymentMethods.setVisibility(View.VISIBLE);
        long fromMillis = DateUtils.parseDate(fromDate).getTime();
        long toMillis = DateUtils.parseEndOfDayMillis(toDate);
        timePaymentMethods.setText(formatDateRange(fromMillis, toMillis));
        // Same range handling as loadPromotions. The reply reaches showPaymentMethods, with null
        // on failure.
        new ApiRequest2<ReportV2ListResponse>().execute(App.getInstance().getPosManagerApi().getTopPaymentMethod(brandKey, dataSource, storeId, fromMillis, toMillis, timeOffset),
                this::onPaymentMethodsLoaded, this::onPaymentMethodsError);
    }

    private void onPaymentMethodsLoaded(ReportV2ListResponse responses) {
        showPaymentMethods(responses.getData());
    }

    private void onPaymentMethodsError(ApiException error) {
        showPaymentMethods(null);
    }

    private void onPaymentMethodsRetryClick(View v) {
        loadPaymentMethods();
    }

    private void loadRating() {
        // Unlike the chart reports, this request sends getStoreIds() rather than the single
        // storeId, and it formats the millis as ISO date-time strings instead of sending raw
        // millis.
        new ApiRequest2<RatingResponse>().execute(App.getInstance().getPosManagerApi().getScoreSummary(dataSource, getStoreIds(), DateUtils.isoDateTimeFormat.format(Long.valueOf(startMillis)), DateUtils.isoDateTimeFormat.format(Long.valueOf(endMillis))),
                this::onRatingLoaded,
                this::onRatingError);
    }

    private void onRatingLoaded(RatingResponse responses) {
        showRating(responses.getData());
    }

    private void onRatingError(ApiException error) {
        showRating(null);
        // A failed rating request shows the rating error state first, then calls
        // logoutOnUnauthorized.
        error.logoutOnUnauthorized(activity);
    }

    private void refreshData() {
        // The captions are set before the early return, so they are updated even when there are no
        // stores.
        titleRevenue.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");
        revenueText.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");

        // With an empty store list nothing is requested and every chart keeps what it showed
        // before.
        if (stores.size() == 0) return;

        // The current filter is stored in App settings. loadFinancialSummary later reads the brand
        // from there, so refreshData has to run before it, as loadInitialData does.
        ReportFilter settings = new ReportFilter(fromDate, toDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset);
        App.getInstance().setSettings(settings);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(fromDate, toDate));
        titleTime.setText(dateLabel);


        // The seven requests are started one after another. Each reply updates only its own
        // section, so the order in which they finish does not change the result.
        loadSaleSummary();
        loadPromotions();
        loadSources();
        loadItems();
        loadCategories();
        loadPaymentMethods();
        loadRevenueByBrand();
    }

    private void onShowMoreClick(View v) {
        // With no stores the detail screen is not opened.
        if (stores.size() == 0) return;
        CateActivity.startScreen2(activity);
    }

    private void onDateClick(View v) {
        openDatePicker();
    }

    private void onStoreClick(View v) {
        showDialogStores();
    }

    private void showDialogStores() {
        // With one store no dialog is shown: the store fields are set straight from that store,
        // including timeOffset from getOpenAt, and the method returns.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            return;
        }
        // The dialog gets the current storeId to mark and the stores grouped for brandKey. The
        // choice comes back through onStoreSelected.
        StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), this::onStoreSelected).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onStoreSelected(String storeId) {
        // The label is looked up from the new id before storeId is replaced. refreshData then
        // reloads all charts for the new store.
        storeName = getStoreLabel(storeId);
        storeText.setText(storeName);
        this.storeId = storeId;
        refreshData();
    }

    private void onBrandClick(View v) {
        showDialogBrand();
    }

    private void showDialogBrand() {

        PopupMenu popup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        } else {
            popup = null;
        }

        // One menu entry per brand, titled with the brand name. The title is all that
        // onBrandSelected receives, so brands are told apart by name.
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }

        popup.setOnMenuItemClickListener(this::onBrandSelected);
        popup.show();
    }


    private boolean onBrandSelected(MenuItem menuItem) {
        // brandName is set to the displayed name, not to a key. selectUIDbrand is given the same
        // title. Returning false leaves the click unconsumed.
        brandName = String.valueOf(menuItem.getTitle());
        brandText.setText(String.valueOf(menuItem.getTitle()));
        selectUIDbrand(String.valueOf(menuItem.getTitle()));
        return false;
    }

    private void openDatePicker() {
        // The menu is anchored to the date label and reports the chosen label and the start and
        // end calendars to onDateRangeSelected.
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, this::onDateRangeSelected);
    }


    private void onDateRangeSelected(String label, Calendar fromDate, Calendar toDate) {

        // Both ends are stored as text in dateTimeDashFormat. The load methods parse them back
        // with DateUtils.parseDate and parseEndOfDayMillis.
        this.fromDate = DateUtils.dateTimeDashFormat.format(fromDate.getTime());
        this.toDate = DateUtils.dateTimeDashFormat.format(toDate.getTime());

        // dateLabel is written before refreshData, which shows it in titleTime and stores it in
        // the ReportFilter.
        dateLabel = label;
        refreshData();
    }

    private void onRefresh() {
        // Pull-to-refresh re-queries the seven reports only. The rating and links are not
        // requested again.
        refreshData();
    }

    private void onReportClick(View v) {
        CateActivity.startScreen51(activity);
    }

    private void onSyncClick(View v) {
        // Ignores taps while a link request is still running.
        if (!downloadInProgress) downloadReport();
    }

    private void downloadReport() {
        // The flag and the progress indicator are set before the request. onReportDownloaded
        // undoes both on either outcome.
        downloadInProgress = true;
        showProgressHub(activity);
        BrandLink value = new BrandLink();
        // Only the brand uid is sent. The reply carries a link that onReportDownloaded opens with
        // ViewUtils.openUrl.
        value.setBrandUid(brandKey);

        new ApiRequest2<SingleKModelResponse>().execute(App.getInstance().getPosManagerApi().getSeedcomEmbedUrl(value),
                this::onDataLoaded,
                this::onDataError);
    }

    private void onDataLoaded(SingleKModelResponse response) {
        onReportDownloaded(response.getData());
    }

    private void onDataError(ApiException error) {
        // A null link means nothing is opened; the progress indicator is still dismissed and the
        // flag cleared.
        onReportDownloaded(null);
    }

    private void onReportDownloaded(BrandLink link) {
        dismissProgressHub();
        downloadInProgress = false;
        if (link != null) {
            ViewUtils.openUrl(activity, link.getLink());
        }
    }

    private void loadFinancialSummary() {
        // The brand comes from the App settings written by refreshData, not from the fragment
        // field; the local brandKey shadows the field.
        ReportFilter settings = App.getInstance().getSettings();
        EmployeeSession employee = App.getInstance().getEmployee();

        String brandKey = settings.getBrandUid();
        // The store ids for that brand go in as the third argument, and the company uid of the
        // employee as the second.
        String token = ViewUtils.getStoreIds(brandKey);
        String storeUID = employee.getCompany().getUid();

        new ApiRequest2<RestAllDmSource>().execute(App.getInstance().getSaleSummaryApi().getDailyRevenue(brandKey, storeUID, token),
                this::onFinancialLoaded,
                this::onFinancialError);
    }

    private void onFinancialLoaded(RestAllDmSource restAll) {
        // The reply is saved first, so showFaDialog can read it back through
        // RestAllDmSource.loadFromPrefs.
        restAll.save(activity);

        showFaDialog();
    }

    private void showFaDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // Today is marked as shown before any check. Even when no dialog results, for example
        // because all revenues are zero, the summary is not fetched again on the same day.
        prefs.putInt("KEY_SYSTEM_FA", today);

        RestAllDmSource list = RestAllDmSource.loadFromPrefs();

        // If nothing could be read back from prefs, the summary is requested again, and a
        // successful reply returns here.
        if (list == null) {
            loadFinancialSummary();
            return;
        }

        ArrayList<StoreReport> reports = list.getData();
        DialogFragment df;
        // With a single store only the first report is used, and a revenue of exactly 0.0 shows
        // nothing.
        if (hasSingleStore()) {
            StoreReport report = reports.get(0);
            if (report.getRevenue() == 0.0) return;
            df = RevenueAssistantDialog.newInstance(report, NoOpTaskListener.INSTANCE);

        } else {
            // Several stores: only those with positive revenue are kept. None shows nothing,
            // exactly one gets the single-store dialog, and two or more get the list dialog. For
            // example, revenues 0, 120 and 0 leave one report, so RevenueAssistantDialog is shown.
            ArrayList<StoreReport> withRevenue = new ArrayList<>();
            for (StoreReport r : reports) {
                if (r.getRevenue() > 0.0) withRevenue.add(r);
            }
            if (withRevenue.size() == 0) return;
            if (withRevenue.size() != 1) {
                df = AssistantListDialog.newInstance(NoOpEventListener.INSTANCE);
            } else {
                StoreReport report = withRevenue.get(0);
                df = RevenueAssistantDialog.newInstance(report, NoOpTaskListener.INSTANCE);

            }
        }

        // Shown under simpleName as the tag, on the activity's fragment manager.
        df.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onFinancialError(ApiException error) {
        // Only a toast. No day marker is written, so the next load tries the request again.
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onReviewClick(View view) {
        // Each link handler does nothing until loadLinks has stored a BannerLinks whose matching
        // URL is not empty.
        if (links != null && !TextUtils.isEmpty(links.getReviewUrl()))
            ViewUtils.openUrl(this.activity, this.links.getReviewUrl());
    }

    private void onSettingLinkClick(View view) {
        if (links != null && !TextUtils.isEmpty(links.getSettingUrl()))
            ViewUtils.openUrl(this.activity, this.links.getSettingUrl());
    }

    private void onDetailLinkClick(View view) {
        if (links != null && !TextUtils.isEmpty(links.getDetailUrl()))
            ViewUtils.openUrl(this.activity, this.links.getDetailUrl());
    }

    private void onViewSettingClick(View view) {
        // Opens the same setting URL as onSettingLinkClick; the two views share one target.
        if (links != null && !TextUtils.isEmpty(links.getSettingUrl()))
            ViewUtils.openUrl(this.activity, this.links.getSettingUrl());
    }

    private void loadLinks() {
        // The request is keyed by dataSource and the logged-in employee's e-mail, and its result
        // only fills the links field used by the click handlers.
        new ApiRequest2<BannerResponse>().execute(App.getInstance().getPosManagerApi().getFoodBookRating(dataSource, App.getInstance().getEmployee().getUser().getEmail()),
                this::onLinksLoaded,
                this::onLinksError);
    }

    private void onLinksLoaded(BannerResponse responses) {
        // Replaces any earlier links. The link handlers read the field at click time.
        this.links = responses.getData();
    }

    private void onLinksError(ApiException error) {
        // A failure clears links, which turns all four link clicks into no-ops.
        this.links = null;
        error.logoutOnUnauthorized(activity);
    }

    private void showRatingLine(double ratio, View view) {
        // Logs the value, then shows the view only for a positive value; zero or a negative value
        // hides it.
        EventTracker.trackAction(simpleName, "ratio " + ratio);
        view.setVisibility(ratio > 0.0 ? View.VISIBLE : View.GONE);
    }

    private void showSaleSummary(ReportDetail summary) {
        this.swipeRefresh.setRefreshing(false);
        if (summary != null) {
            List<PieEntry> entries = new ArrayList<>();
            // The two slices are net revenue and discount, each as a percentage of their sum. For
            // example, net 900 and discount 100 give a total of 1000 and slices of 90 and 10.
            double total = summary.getDiscountAmount() + summary.getNetRevenue();
            ArrayList<LegendItem> legend = new ArrayList<>();
            // Both zero counts as no data, which also keeps the percentages from dividing by a
            // zero total.
            if (summary.getDiscountAmount() == 0.0 && summary.getNetRevenue() == 0.0) {
                saleSummaryChart.clear();
                showNoDataWithView(errorSales, errorSalesLayout);
                listSales.removeAllViews();
                timeSaleSummary.setVisibility(View.GONE);
            } else {
                if (timeOffset > 0) {
                    timeSaleSummary.setVisibility(View.VISIBLE);
                } else {
                    timeSaleSummary.setVisibility(View.GONE);
                }
                errorSalesLayout.setVisibility(View.GONE);
                entries.add(new PieEntry((float) (summary.getNetRevenue() / total * 100.0), "",
                        App.getInstance().getLocalizedString(R.string.revenue_net)));
                entries.add(new PieEntry((float) (summary.getDiscountAmount() / total * 100.0), "",
                        App.getInstance().getLocalizedString(R.string.discount_amount)));
                String revenueLabel = App.getInstance().getLocalizedString(R.string.revenue_net) + ": " + CurrencyFormat.formatWithCurrencySymbol(summary.getNetRevenue());
                String discountLabel = App.getInstance().getLocalizedString(R.string.discount_amount) + ": " + CurrencyFormat.formatWithCurrencySymbol(summary.getDiscountAmount());
                legend.add(new LegendItem(revenueLabel, colors[0]));
                legend.add(new LegendItem(discountLabel, colors[1]));
            }
            // The legend and pie data are set in the no-data branch too, with empty lists, so
            // entries from an earlier range are replaced.
            addStoreViews(listSales, legend);
            setPieData(saleSummaryChart, entries);
            loadingSales.setVisibility(View.GONE);
        } else {
            timeSaleSummary.setVisibility(View.GONE);
            saleSummaryChart.clear();
            listSales.removeAllViews();
            loadingSales.setVisibility(View.GONE);
            showNetworkErrorWithView(errorSales, errorSalesLayout);
            // The retry click is armed only in the network-error branch. The no-data panel gets no
            // listener here.
            errorSalesLayout.setOnClickListener(this::onSaleSummaryRetryClick);
        }
    }

    private void showPromotions(ArrayList<PromotionSummary> list) {
        if (list != null) {
            // Cleared at the start of each successful reply, so axis names from an earlier
            // response are dropped before the new ones are added.
            promotionLabels.clear();
            List<BarEntry> amountEntries = new ArrayList<>();
            List<BarEntry> discountEntries = new ArrayList<>();
            List<BarEntry> billEntries = new ArrayList<>();
            if (list.size() > 0) {
                errorPromotionsLayout.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    PromotionSummary promotion = list.get(i);
                    // Long names are cut to keep the axis labels readable
                    if (promotion.getPromotionName().length() > 20) {
                        // For example, a 25-character name keeps its first 20 characters followed
                        // by three dots. The full name is still shown in the selection legend.
                        promotionLabels.add(promotion.getPromotionName().substring(0, 20) + "...");
                    } else {
                        promotionLabels.add(promotion.getPromotionName());
                    }
                    // The index i is the x value for all three sets, and groupBars later spreads
                    // them side by side. The promotion is attached to each entry so the selection
                    // listener can read it back.
                    float x = i;
                    amountEntries.add(new BarEntry(x, (float) promotion.getRevenueNet(), promotion));
                    discountEntries.add(new BarEntry(x, (float) promotion.getDiscountAmount(), promotion));
                    billEntries.add(new BarEntry(x, (float) promotion.getTotalBill(), promotion));
                }
                BarDataSet amountSet = new BarDataSet(amountEntries, App.getInstance().getLocalizedString(R.string.revenue));
                YAxis.AxisDependency leftAxis = YAxis.AxisDependency.LEFT;
                amountSet.setAxisDependency(leftAxis);
                amountSet.setDrawIcons(false);
                // A value text size of 0 hides the numbers above the bars. The figures appear in
                // the legend list when a bar is selected.
                amountSet.setValueTextSize(0.0F);
                amountSet.setColor(Color.parseColor(colors[0]));
                BarDataSet discountSet = new BarDataSet(discountEntries, App.getInstance().getLocalizedString(R.string.discount_amount));
                discountSet.setAxisDependency(leftAxis);
                discountSet.setDrawIcons(false);
                discountSet.setValueTextSize(0.0F);
                discountSet.setColor(Color.parseColor(colors[1]));
                BarDataSet billSet = new BarDataSet(billEntries, App.getInstance().getLocalizedString(R.string.total_bill));
                // Bill totals are plotted against the right axis, apart from the two money sets on
                // the left axis.
                billSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                billSet.setDrawIcons(false);
                billSet.setValueTextSize(0.0F);
                billSet.setColor(Color.parseColor(colors[2]));
                int size = promotionLabels.size();
                setupBarChartV3(promotionChart, promotionLabels);
                BarData barData = new BarData(amountSet, discountSet, billSet);
                promotionChart.setData(barData);
                promotionChart.setExtraBottomOffset(10.0F);
                promotionChart.getBarData().setBarWidth(0.27F);
                promotionChart.getXAxis().setCenterAxisLabels(true);
                promotionChart.getXAxis().setAxisMinimum(0.0F);
                // The group width is 3 × (0.27 + 0.03) + 0.1 = 1.0, so the axis ends at the number
                // of promotions; for example, 4 promotions give a maximum of 4.0. The bar width
                // must already be set for this result.
                promotionChart.getXAxis().setAxisMaximum(promotionChart.getBarData().getGroupWidth(0.1F, 0.03F) * size + 0.0F);
                // Must run after setData and setBarWidth. It places the groups from x 0 with the
                // same group and bar spaces used for the axis maximum.
                promotionChart.groupBars(0.0F, 0.1F, 0.03F);
                promotionChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry entry, Highlight highlight) {
                        // All three bars of a group carry the same promotion, so tapping any of
                        // them shows the same legend. The first legend line, in white, holds the
                        // full uncut name.
                        Object data = entry.getData();
                        listPromotions.removeAllViews();
                        ArrayList<LegendItem> legend = new ArrayList<>();
                        PromotionSummary promotion = (PromotionSummary) data;
                        legend.add(new LegendItem(promotion.getPromotionName(), "#ffffff"));
                        legend.add(new LegendItem(App.getInstance().getLocalizedString(R.string.amount) + ": "
                                + CurrencyFormat.formatWithCurrencySymbol(promotion.getRevenueNet()), colors[0]));
                        legend.add(new LegendItem(App.getInstance().getLocalizedString(R.string.discount_amount) + ": "
                                + CurrencyFormat.formatWithCurrencySymbol(promotion.getDiscountAmount()), colors[1]));
                        legend.add(new LegendItem(App.getInstance().getLocalizedString(R.string.total_bill) + ": "
                                + CurrencyFormat.formatFourDigits(promotion.getTotalBill()), colors[2]));
                        addStoreViews(listPromotions, legend);
                    }

                    @Override
                    public void onNothingSelected() {}
                });
                // Redraws with the new data, grouping and listener.
                promotionChart.invalidate();
                loadingPromotions.setVisibility(View.GONE);
                if (timeOffset > 0) {
                    timePromotions.setVisibility(View.VISIBLE);
                } else {
                    timePromotions.setVisibility(View.GONE);
                }
            } else {
                timePromotions.setVisibility(View.GONE);
                promotionChart.clear();
                // An empty list shows the no-data panel with no retry click and clears the chart.
                showNoDataWithView(errorPromotions, errorPromotionsLayout);
                loadingPromotions.setVisibility(View.GONE);
            }
        } else {
            timePromotions.setVisibility(View.GONE);
            loadingPromotions.setVisibility(View.GONE);
            promotionChart.clear();
            showNetworkErrorWithView(errorPromotions, errorPromotionsLayout);
            errorPromotionsLayout.setOnClickListener(this::onPromotionsRetryClick);
        }
    }

    private void showCategories(ArrayList<ItemTypeSlice> list) {
        if (list != null) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (list.size() > 0) {
                errorCategoriesLayout.setVisibility(View.GONE);
                double total = 0.0;
                // Each slice is its amount as a percentage of the sum of all amounts. For example,
                // amounts 200 and 600 give a total of 800 and slices of 25 and 75.
                for (ItemTypeSlice category : list) {
                    total += category.getAmount();
                }
                for (int i = 0; i < list.size(); i++) {
                    ItemTypeSlice category = list.get(i);
                    entries.add(new PieEntry((float) (category.getAmount() / total * 100.0), category));
                    // Legend colours are taken from colors by position, so the i-th slice and the
                    // i-th legend line share colors[i].
                    legend.add(new LegendItem(category.getName() + ": " + CurrencyFormat.formatWithCurrencySymbol(category.getAmount()), colors[i]));
                }
                if (timeOffset > 0) {
                    timeCategories.setVisibility(View.VISIBLE);
                } else {
                    timeCategories.setVisibility(View.GONE);
                }
            } else {
                timeCategories.setVisibility(View.GONE);
                categoriesChart.clear();
                showNoDataWithView(errorCategories, errorCategoriesLayout);
                listCategories.removeAllViews();
            }
            // Runs in the empty branch too, with empty lists, which clears the legend and chart
            // data.
            addStoreViews(listCategories, legend);
            setPieData(categoriesChart, entries);
            loadingCategories.setVisibility(View.GONE);
        } else {
            timeCategories.setVisibility(View.GONE);
            categoriesChart.clear();
            listCategories.removeAllViews();
            loadingCategories.setVisibility(View.GONE);
            showNetworkErrorWithView(errorCategories, errorCategoriesLayout);
            errorCategoriesLayout.setOnClickListener(this::onCategoriesRetryClick);
        }
    }

    private void showSources(ArrayList<SourceReport> list) {
        if (list != null) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (list.size() > 0) {
                errorSourcesLayout.setVisibility(View.GONE);
                double total = 0.0;
                // Same percentage scheme as showCategories, based on getTotalAmount. For example,
                // 300 and 100 give 75 and 25.
                for (SourceReport source : list) {
                    total += source.getTotalAmount();
                }
                for (int i = 0; i < list.size(); i++) {
                    SourceReport source = list.get(i);
                    entries.add(new PieEntry((float) (source.getTotalAmount() / total * 100.0), source));
                    legend.add(new LegendItem(source.getSourceName() + ": " + CurrencyFormat.formatWithCurrencySymbol(source.getTotalAmount()), colors[i]));
                }
                if (timeOffset > 0) {
                    timeSources.setVisibility(View.VISIBLE);
                } else {
                    timeSources.setVisibility(View.GONE);
                }
            } else {
                timeSources.setVisibility(View.GONE);
                sourcesChart.clear();
                showNoDataWithView(errorSources, errorSourcesLayout);
                listSources.removeAllViews();
            }
            // The legend and pie data are replaced in both the data branch and the empty branch.
            addStoreViews(listSources, legend);
            setPieData(sourcesChart, entries);
            loadingSources.setVisibility(View.GONE);
        } else {
            timeSources.setVisibility(View.GONE);
            sourcesChart.clear();
            listSources.removeAllViews();
            loadingSources.setVisibility(View.GONE);
            showNetworkErrorWithView(errorSources, errorSourcesLayout);
            errorSourcesLayout.setOnClickListener(this::onSourcesRetryClick);
        }
    }

    private void showPaymentMethods(ArrayList<PaymentMethodReport> list) {
        if (list != null) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (list.size() > 0) {
                errorPaymentMethodsLayout.setVisibility(View.GONE);
                double total = 0.0;
                // Same percentage scheme as showCategories, based on each method's getTotalAmount.
                for (PaymentMethodReport method : list) {
                    total += method.getTotalAmount();
                }
                for (int i = 0; i < list.size(); i++) {
                    PaymentMethodReport method = list.get(i);
                    entries.add(new PieEntry((float) (method.getTotalAmount() / total * 100.0), method));
                    legend.add(new LegendItem(method.getPaymentMethodName() + ": " + CurrencyFormat.formatWithCurrencySymbol(method.getTotalAmount()), colors[i]));
                }
                if (timeOffset > 0) {
                    timePaymentMethods.setVisibility(View.VISIBLE);
                } else {
                    timePaymentMethods.setVisibility(View.GONE);
                }
            } else {
                timePaymentMethods.setVisibility(View.GONE);
                paymentMethodChart.clear();
                showNoDataWithView(errorPaymentMethods, errorPaymentMethodsLayout);
                listPaymentMethods.removeAllViews();
            }
            // The legend and pie data are replaced in both the data branch and the empty branch.
            addStoreViews(listPaymentMethods, legend);
            setPieData(paymentMethodChart, entries);
            loadingPaymentMethods.setVisibility(View.GONE);
        } else {
            timePaymentMethods.setVisibility(View.GONE);
            paymentMethodChart.clear();
            listPaymentMethods.removeAllViews();
            loadingPaymentMethods.setVisibility(View.GONE);
            showNetworkErrorWithView(errorPaymentMethods, errorPaymentMethodsLayout);
            errorPaymentMethodsLayout.setOnClickListener(this::onPaymentMethodsRetryClick);
        }
    }

    private void showRevenueByBrand(ArrayList<StoreRevenue> list) {
        if (list != null) {
            revenueBrandLabels.clear();
            List<BarEntry> entries = new ArrayList<>();
            if (list.size() > 0) {
                errorRevenueBrandLayout.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    // One data set only, so these are plain bars at x = index, not grouped like
                    // the promotions. The store is attached as entry data.
                    entries.add(new BarEntry(i, (float) list.get(i).getRevenueNet(), list.get(i)));
                    // Long names are cut to keep the axis labels readable
                    if (list.get(i).getStoreName().length() > 20) {
                        revenueBrandLabels.add(list.get(i).getStoreName().substring(0, 20) + "...");
                    } else {
                        revenueBrandLabels.add(list.get(i).getStoreName());
                    }
                }
                DataSet<BarEntry> dataSet = new BarDataSet(entries, getResources().getString(R.string.revenue));
                dataSet.setDrawIcons(false);
                dataSet.setValueTextSize(0.0F);
                // The bars are filled with a gradient between the two colours instead of the
                // shared colors palette.
                dataSet.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                BarData barData = new BarData(dataSets);
                // A width of 0.5 leaves half an x unit between neighbouring bars.
                barData.setBarWidth(0.5F);
                setupBarChart(revenueBrandChart, revenueBrandLabels);
                revenueBrandChart.setData(barData);
                revenueBrandChart.invalidate();
                if (timeOffset > 0) {
                    timeRevenueByBrand.setVisibility(View.VISIBLE);
                } else {
                    timeRevenueByBrand.setVisibility(View.GONE);
                }
            } else {
                timeRevenueByBrand.setVisibility(View.GONE);
                revenueBrandChart.clear();
                showNoDataWithView(errorRevenueBrand, errorRevenueBrandLayout);
            }
            // The spinner is hidden in both the data branch and the empty branch.
            loadingRevenueBrand.setVisibility(View.GONE);
        } else {
            timeRevenueByBrand.setVisibility(View.GONE);
            loadingRevenueBrand.setVisibility(View.GONE);
            revenueBrandChart.clear();
            showNetworkErrorWithView(errorRevenueBrand, errorRevenueBrandLayout);
            errorRevenueBrandLayout.setOnClickListener(this::onRevenueBrandRetryClick);
        }
    }

    private void showRating(RatingSummary summary) {
        if (summary != null) {
            View hiddenView;
            // Status 1 with buckets draws the bars and the average, then returns early. Status 1
            // without buckets shows viewSetting, and any other status or a null summary shows
            // viewDetail. Those two outcomes end by showing layoutErrorRating.
            if (summary.getStatus() == 1) {
                ArrayList<RatingBucket> buckets = summary.getBuckets();
                if (buckets.size() > 0) {
                    layoutRating.setVisibility(View.VISIBLE);
                    layoutErrorRating.setVisibility(View.GONE);
                    double weightedSum = 0.0;
                    double totalCount = 0.0;
                    double maxCount = 0.0;
                    // The first pass totals the counts to get the pixel scale used below.
                    for (RatingBucket bucket : buckets) {
                        if (bucket.getCount() > maxCount) {
                            maxCount = bucket.getCount();
                        }
                        totalCount += bucket.getCount();
                    }
                    // Bar widths are scaled so that all counts together fill the available width
                    double scale = activity.getResources().getDimensionPixelSize(R.dimen.height160) / totalCount;
                    for (RatingBucket bucket : buckets) {
                        // star × count is added before the star check, so a bucket with a star
                        // outside 1 to 5 still adds to the sum. The running sum so far is what
                        // each showRatingLine call receives.
                        weightedSum += bucket.getStar() * bucket.getCount();
                        View line;
                        if (bucket.getStar() == 5) {
                            showRatingLine(weightedSum, lineRatingFive);
                            lineRatingFive.getLayoutParams().width = (int) (bucket.getCount() * scale);
                            line = lineRatingFive;
                        } else if (bucket.getStar() == 4) {
                            showRatingLine(weightedSum, lineRatingFour);
                            lineRatingFour.getLayoutParams().width = (int) (bucket.getCount() * scale);
                            line = lineRatingFour;
                        } else if (bucket.getStar() == 3) {
                            showRatingLine(weightedSum, lineRatingThree);
                            lineRatingThree.getLayoutParams().width = (int) (bucket.getCount() * scale);
                            line = lineRatingThree;
                        } else if (bucket.getStar() == 2) {
                            showRatingLine(weightedSum, lineRatingTwo);
                            lineRatingTwo.getLayoutParams().width = (int) (bucket.getCount() * scale);
                            line = lineRatingTwo;
                        } else {
                            // A bucket with a star outside 1 to 5 gets no bar, yet its count still
                            // enters totalCount and the scale.
                            if (bucket.getStar() != 1) {
                                continue;
                            }
                            showRatingLine(weightedSum, lineRatingOne);
                            lineRatingOne.getLayoutParams().width = (int) (bucket.getCount() * scale);
                            line = lineRatingOne;
                        }
                        // Needed so the changed layout width takes effect on screen.
                        line.requestLayout();
                    }
                    // The average is the sum of star × count divided by the sum of counts. For
                    // example, 10 five-star and 30 four-star ratings give (50 + 120) / 40 = 4.25.
                    double average = weightedSum / totalCount;
                    EventTracker.trackAction(simpleName, "sum: " + average);
                    averageRatingText.setText(CurrencyFormat.formatFourDigits(average));
                    return;
                }
                layoutRating.setVisibility(View.GONE);
                viewSetting.setVisibility(View.VISIBLE);
                hiddenView = viewDetail;
            } else {
                viewSetting.setVisibility(View.GONE);
                viewDetail.setVisibility(View.VISIBLE);
                hiddenView = layoutRating;
            }
            // Hides whichever panel the status branch did not show: viewDetail for status 1
            // without buckets, layoutRating otherwise.
            hiddenView.setVisibility(View.GONE);
        } else {
            layoutRating.setVisibility(View.GONE);
            viewSetting.setVisibility(View.GONE);
            viewDetail.setVisibility(View.VISIBLE);
        }
        layoutErrorRating.setVisibility(View.VISIBLE);
    }

    private void showItems(ArrayList<PieSliceData> list) {
        if (list != null) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (list.size() > 0) {
                errorItemsLayout.setVisibility(View.GONE);
                double total = 0.0;
                for (PieSliceData item : list) {
                    // Same percentage scheme as showCategories, based on getValue; the label comes
                    // from getLabel.
                    total += item.getValue();
                }
                for (int i = 0; i < list.size(); i++) {
                    PieSliceData item = list.get(i);
                    entries.add(new PieEntry((float) (item.getValue() / total * 100.0), item));
                    legend.add(new LegendItem(item.getLabel() + ": " + CurrencyFormat.formatWithCurrencySymbol(item.getValue()), colors[i]));
                }
                if (timeOffset > 0) {
                    timeItems.setVisibility(View.VISIBLE);
                } else {
                    timeItems.setVisibility(View.GONE);
                }
            } else {
                timeItems.setVisibility(View.GONE);
                topItemsChart.clear();
                showNoDataWithView(errorItems, errorItemsLayout);
                listItems.removeAllViews();
            }
            // The legend and pie data are replaced in both the data branch and the empty branch.
            addStoreViews(listItems, legend);
            setPieData(topItemsChart, entries);
            loadingItems.setVisibility(View.GONE);
        } else {
            timeItems.setVisibility(View.GONE);
            topItemsChart.clear();
            listItems.removeAllViews();
            loadingItems.setVisibility(View.GONE);
            showNetworkErrorWithView(errorItems, errorItemsLayout);
            // Arms the retry click that reruns loadItems with the current filter.
            errorItemsLayout.setOnClickListener(this::onItemsRetryClick);
        }
    }


}
