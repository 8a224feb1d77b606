/*
 * Runs a dashboard of sales reports: after each resume it waits briefly, restores the saved report
 * filter, then fires independent asynchronous requests for the sales summary, daily revenue, top
 * items, item types, promotions, sources, payment methods, revenue by store, ratings, rating links
 * and ad campaigns. Most responses go to a show method that draws its card, or on null shows an
 * error layout whose click retries the request. The summary card uses the picked fromDate/toDate
 * range, while the other report cards use startDate/endDate, and every request also carries
 * brandKey, storeId and timeOffset from the base class. Two daily routines ride on the same load:
 * a revenue assistant dialog at most once per day of the year, and a choice between popup and
 * banner campaigns whose shown state is kept in prefs.
 */
package app.account;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;
import io.flutter.plugin.common.MethodChannel;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.activities.CateIMOActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.BrandLink;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.FA.StoreReport;
import com.norrevik.fabimanager.model.adcampaigns.AdCampaign;
import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.OrderSummary;
import com.norrevik.fabimanager.model.report.PromotionSummary;
import com.norrevik.fabimanager.model.reportv2.ComparisonReport;
import com.norrevik.fabimanager.model.reportv2.DailyReport;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;
import com.norrevik.fabimanager.model.reportv2.PeriodComparison;
import com.norrevik.fabimanager.model.reportv2.ReportGroup;
import com.norrevik.fabimanager.model.reportv2.ReturnReport;
import com.norrevik.fabimanager.model.reportv2.SourceReport;
import com.norrevik.fabimanager.model.reportv2.*;
import com.melnykov.fab.ObservableScrollView;

import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.adapter2.ReportItemHolder;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.data.response.RestAllDmSource;
import app.dialog.ComparisonRangeUtils;
import app.dialog.DateRangeMenu;
import app.dialog.TwoButtonDialog;
import app.dialog2.AssistantListDialog;
import app.dialog2.RevenueAssistantDialog;
import app.dialog2.StorePickerDialog3;
import app.report.response.ReportListResponse;
import app.report.response.ReportV2DetailResponse;
import app.report.response.ReportV2ListResponse;
import app.rest.response.AdCampaignDetailResponse;
import app.rest.response.AdCampaignListResponse;
import app.rest.response.SingleKModelResponse;
import app.util2.CategoryNavigator;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import app.dashboard.BannerLinks;
import app.chart.ItemTypeSlice;
import chart.LegendItem;
import app.dashboard.RatingBucket;
import app.dashboard.RatingSummary;

import dialogs.adcampaign.AdCampaignDialog;
import dialogs.adcampaign.AdCampaignFullscreenDialog;

import app.response.CampaignReportResponse;

import foodbook.BannerResponse;
import salesummary.BrandRevenueResponse;
import salesummary.ReportResponse;
import foodbook.RatingResponse;
import salesummary.RevenueByDayResponse;
import salesummary.SummaryResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Dashboard screen with the sales summary, report charts, ratings and ad campaigns.
 */
public class DashboardFragment2 extends ReportChartFragment {

    // Views
    private View rootView;

    /**
     * Shows the selected store name; its trailing drawable is set to an arrow only when there is
     * more than one store to pick from.
     */
    private TextView storeText;
    private TextView brandText;
    private TextView addItemText;
    private View supportButton;
    private ImageView filterIcon;

    /**
     * One error overlay per card, filled by showMessage for empty results or
     * showNetworkErrorWithView for failures, and hidden again when a non-empty result arrives.
     */
    private RelativeLayout revenueErrorLayout, promotionErrorLayout, sourceErrorLayout, itemErrorLayout, paymentErrorLayout, storeErrorLayout, itemTypeErrorLayout;


    private View revenue7DayReport, top10ItemReport, topPromotionReport,
            topSourceReport, topPaymentReport, revenueByStoresReport, revenueByBrandView, revenueByDayDetail, itemDetail, promotionDetail, sourceDetail, paymentDetail, storeDetail, itemTypeDetail, topPaymentItemTypeReport;

    /**
     * Spinners turned visible when a card's request starts and hidden in that card's show method
     * on every outcome.
     */
    private View revenueLoading, promotionLoading, sourceLoading, itemsLoading, paymentLoading, storeLoading, itemTypeLoading;
    private TextView revenueErrorText, promotionErrorText, sourceErrorText, itemErrorText, paymentErrorText, storeErrorText, itemTypeErrorText;
    private TextView revenueText, compareText, discountText, billNumberText;
    private BarChart promotionChart, sourceChart, revenue7DayChart, storeChart;
    private PieChart paymentChart, itemTypeChart;
    private TextView headerText, timeTitleText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Window for the ratings request only, set in initData from the six-days-ago helper to the end
     * of today; the date picker never changes it.
     */
    private long startMillis, endMillis;
    private TextView saleSummaryTimeText, promotionTimeText, brandTimeText, sourceTimeText, itemTimeText, paymentTimeText, itemTypeTimeText, todayTimeText;
    private View brandLayout, saleTrackingLayout, ratingLine1, ratingLine2, ratingLine3, ratingLine4, ratingLine5, reviewButton, settingButton, financialView, ratingLayout, ratingErrorLayout, viewDetailButton, viewSettingButton, sanFranciscoLabel;
    private TextView promotionTitleText, sourceTitleText, storeTitleText, customersText, averageRatingText, priceText, revenueTitleText;
    protected LayoutInflater rowInflater;
    private ObservableScrollView scrollView;
    private ExtendedFloatingActionButton fab;
    private View storeLayout;
    private LinearLayout top10ItemList, paymentMethodList, itemTypeList;
    private View revenueStoreLayout;
    private TextView filterItemText;
    private SimpleDraweeView bannerImage;

    private BannerLinks bannerLinks;


    /**
     * Range sent with every report card request except the summary; by default the fixed helper
     * window ending yesterday, or the picked fromDate/toDate when the seven-day filter pref is on.
     */
    private long startDate;
    private long endDate;
    private ArrayList<String> storeNames = new ArrayList<>();
    private int maxItems = 5;
    /**
     * X-axis labels for the promotion chart, cleared and rebuilt from the current result in
     * showPromotions so labels line up with bar indexes.
     */
    private ArrayList<String> promotionNames = new ArrayList<>();
    /**
     * Set while the financial link request is pending so extra taps are ignored; showSyncResult
     * clears it on both success and failure.
     */
    private boolean isLoading = false;


    /**
     * Rows drawn by showTop10Items; showItems clears it first, so an empty or failed result leaves
     * the list with no rows.
     */
    private ArrayList<ItemSalesReport> itemReports = new ArrayList<>();
    /**
     * Text put before the comparison dates in the summary card; the date range menu replaces it
     * with its own compare label.
     */
    private String compareLabel = App.getInstance().getLocalizedString(R.string.compare_to_yesterday);
    /**
     * Sort order sent with the items request and stamped on each row; the sort menu sets it to
     * revenue_net or quantity_sold.
     */
    private String sortKey = "revenue_net";
    /**
     * Read from prefs in initData; when true, report cards follow the picked range and the
     * seven-day chart and support button are hidden.
     */
    boolean isSevenDayFilter;

    /**
     * Takes no arguments; the fragment gets its filter from the base class state and prefs rather
     * than from a bundle.
     */
    public static DashboardFragment2 newInstance() {
        return new DashboardFragment2();
    }

    /**
     * The dashboard holds the range start in fromDate and the end in toDate, the other way round
     * from the report screens that loadInitialState restores for, so the pair is swapped back.
     */
    @Override
    protected void loadInitialState() {
        super.loadInitialState();
        // The swap goes through a local because each field is overwritten in turn; running it once
        // more on the same values would put them back in the other order.
        String start = toDate;
        toDate = fromDate;
        fromDate = start;
    }

    @Override
    protected int getItemLayout() {
        // Layout id handed to the base class, whose onCreateView inflates the root view this class
        // then searches.
        return R.layout.fragment_new_dash_board;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from the host activity in onCreate, before any view exists, and later used to
        // inflate the item rows in showTop10Items.
        rowInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the root first, so every findViewById below must follow this
        // call.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        addItemText = rootView.findViewById(R.id.add_item);
        revenueLoading = rootView.findViewById(R.id.loading_revenue);
        promotionLoading = rootView.findViewById(R.id.loading_promotions);
        sourceLoading = rootView.findViewById(R.id.loading_sources);
        itemsLoading = rootView.findViewById(R.id.loading_items);
        paymentLoading = rootView.findViewById(R.id.loading_payment_methods);
        storeLoading = rootView.findViewById(R.id.loading_store);
        revenueErrorText = rootView.findViewById(R.id.error_ic);
        promotionErrorText = rootView.findViewById(R.id.error_promotions);
        sourceErrorText = rootView.findViewById(R.id.error_sources);
        itemErrorText = rootView.findViewById(R.id.error_items);
        paymentErrorText = rootView.findViewById(R.id.error_payment_methods);
        storeErrorText = rootView.findViewById(R.id.error_store);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        filterIcon = rootView.findViewById(R.id.filter);
        revenueErrorLayout = rootView.findViewById(R.id.rel_error_revenue);
        promotionErrorLayout = rootView.findViewById(R.id.rel_error_promotions);
        sourceErrorLayout = rootView.findViewById(R.id.rel_error_sources);
        itemErrorLayout = rootView.findViewById(R.id.rel_error_items);
        paymentErrorLayout = rootView.findViewById(R.id.rel_error_payment_methods);
        storeErrorLayout = rootView.findViewById(R.id.rel_error_store);
        revenueByBrandView = rootView.findViewById(R.id.view_revenue_by_brand);
        timeTitleText = rootView.findViewById(R.id.title_time);
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        saleSummaryTimeText = rootView.findViewById(R.id.time_open_at_sale_summarry);
        brandTimeText = rootView.findViewById(R.id.time_open_at_revenue_by_brand);
        sourceTimeText = rootView.findViewById(R.id.time_open_at_source);
        itemTimeText = rootView.findViewById(R.id.time_open_at_item);
        paymentTimeText = rootView.findViewById(R.id.time_open_at_payment_method);
        promotionTimeText = rootView.findViewById(R.id.time_open_at_promotion);
        todayTimeText = rootView.findViewById(R.id.time_open_at_to_day);
        brandLayout = rootView.findViewById(R.id.layout_brand);
        storeLayout = rootView.findViewById(R.id.layout_store);
        financialView = rootView.findViewById(R.id.financial);
        revenueText = rootView.findViewById(R.id.revenue);
        compareText = rootView.findViewById(R.id.so_sanh);
        discountText = rootView.findViewById(R.id.discount);
        billNumberText = rootView.findViewById(R.id.bill_number);
        promotionChart = rootView.findViewById(R.id.chart_promotion);
        sourceChart = rootView.findViewById(R.id.chart_source);
        revenue7DayChart = rootView.findViewById(R.id.chart_revenue_7_day);
        storeChart = rootView.findViewById(R.id.chart_store);
        top10ItemList = rootView.findViewById(R.id.list_10_item);
        paymentChart = rootView.findViewById(R.id.chart_payment);
        paymentMethodList = rootView.findViewById(R.id.list_payment_methods);
        revenueStoreLayout = rootView.findViewById(R.id.layout_revenue_store);
        filterItemText = rootView.findViewById(R.id.fillter_item);
        revenue7DayReport = rootView.findViewById(R.id.report_revenue_7_day);
        top10ItemReport = rootView.findViewById(R.id.top_10_item);
        topPromotionReport = rootView.findViewById(R.id.report_top_promotion);
        topSourceReport = rootView.findViewById(R.id.report_top_source);
        topPaymentReport = rootView.findViewById(R.id.report_top_payment_method);
        revenueByStoresReport = rootView.findViewById(R.id.report_revenue_by_stores);
        priceText = rootView.findViewById(R.id.price);
        customersText = rootView.findViewById(R.id.soban_sokhach);
        saleTrackingLayout = rootView.findViewById(R.id.layout_sale_tracking);
        ratingLine1 = rootView.findViewById(R.id.line_rat_1);
        ratingLine2 = rootView.findViewById(R.id.line_rat_2);
        ratingLine3 = rootView.findViewById(R.id.line_rat_3);
        ratingLine4 = rootView.findViewById(R.id.line_rat_4);
        ratingLine5 = rootView.findViewById(R.id.line_rat_5);
        averageRatingText = rootView.findViewById(R.id.avr_rat);
        reviewButton = rootView.findViewById(R.id.view_review);
        settingButton = rootView.findViewById(R.id.setting);
        ratingLayout = rootView.findViewById(R.id.layout_ratting);
        ratingErrorLayout = rootView.findViewById(R.id.layout_error_ratting);
        viewDetailButton = rootView.findViewById(R.id.view_detail);
        viewSettingButton = rootView.findViewById(R.id.view_setting);
        sanFranciscoLabel = rootView.findViewById(R.id.textViewSanfanciscoRegular3);
        revenueText = rootView.findViewById(R.id.revenue);
        supportButton = rootView.findViewById(R.id.support);
        revenueTitleText = rootView.findViewById(R.id.title_doanh_thu);
        promotionTitleText = rootView.findViewById(R.id.title_doanh_thu_pro);
        sourceTitleText = rootView.findViewById(R.id.title_doanh_thu_source);
        storeTitleText = rootView.findViewById(R.id.title_doanh_thu_store);
        itemTypeChart = rootView.findViewById(R.id.chart_item_type);
        itemTypeList = rootView.findViewById(R.id.list_item_type);
        itemTypeLoading = rootView.findViewById(R.id.loading_item_type);
        itemTypeErrorText = rootView.findViewById(R.id.error_item_type);
        itemTypeErrorLayout = rootView.findViewById(R.id.rel_error_item_type);
        itemTypeTimeText = rootView.findViewById(R.id.time_open_at_item_type);
        topPaymentItemTypeReport = rootView.findViewById(R.id.report_top_payment_item_type);

        revenueByDayDetail = rootView.findViewById(R.id.detail_revenue_by_day);
        itemDetail = rootView.findViewById(R.id.detail_item);
        itemTypeDetail = rootView.findViewById(R.id.detail_item_type);
        promotionDetail = rootView.findViewById(R.id.detail_promotion);
        sourceDetail = rootView.findViewById(R.id.detail_source);
        paymentDetail = rootView.findViewById(R.id.detail_payment_method);
        storeDetail = rootView.findViewById(R.id.detail_revenue_by_store);
        scrollView = rootView.findViewById(R.id.scroll_view);
        fab = rootView.findViewById(R.id.fa);
        // Hidden at creation; initData shows it again only for employees whose session grants gen
        // AI access.
        fab.setVisibility(View.GONE);
        bannerImage = rootView.findViewById(R.id.banner);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, so coming back to the screen reloads all cards after its
        // delayed start.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every callback posted to the shared handler, including the delayed start from
        // initData, so none of them touches views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound and both pie charts configured before any response can arrive and
        // draw into them.
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.dashboard);
        setupPieChartV2(paymentChart);
        setupPieChartV2(itemTypeChart);
    }

    @Override
    protected void applyBrandSelection() {
        // The base class updates the brand fields first; the store label is then reset and the
        // store list reloaded for the new brand.
        super.applyBrandSelection();
        // Reset store to "All stores" when brand changes
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        // Refills stores for brandKey so hasSingleStore and refreshAll below see the new brand's
        // stores rather than the old ones.
        loadStore(brandKey);
        // With a single store there is nothing to choose, so the drop-down arrow is removed;
        // otherwise it is shown at the end.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        // Every card is reloaded against the new brand and the reset store selection.
        refreshAll();
    }

    private void initClick() {
        // Each tappable view is bound once here; the detail links open report screens, the rating
        // buttons open links from bannerLinks, and the fab opens the assistant screen.
        addItemText.setOnClickListener(this::onAddItemClick);
        timeTitleText.setOnClickListener(this::onTimeClick);
        storeText.setOnClickListener(this::onStoreSelectClick);
        brandText.setOnClickListener(this::onBrandClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        supportButton.setOnClickListener(this::onSupportClick);
        revenueByDayDetail.setOnClickListener(this::onOpenRevenueByDayClick);
        itemDetail.setOnClickListener(this::onOpenItemsClick);
        itemTypeDetail.setOnClickListener(this::onOpenItemTypesClick);
        promotionDetail.setOnClickListener(this::onOpenPromotionsClick);
        sourceDetail.setOnClickListener(this::onOpenSourcesClick);
        paymentDetail.setOnClickListener(this::onOpenPaymentsClick);
        storeDetail.setOnClickListener(this::onOpenStoresClick);
        financialView.setOnClickListener(this::onFinancialClick);
        filterItemText.setOnClickListener(this::onSortClick);
        saleTrackingLayout.setOnClickListener(this::onSaleTrackingClick);

        //Ratting
        reviewButton.setOnClickListener(this::onBannerAClick);
        settingButton.setOnClickListener(this::onBannerBClick);
        viewDetailButton.setOnClickListener(this::onBannerCClick);
        viewSettingButton.setOnClickListener(this::onBannerDClick);

        // The fab only shows for employees with gen AI access, as set in initData.
        fab.setOnClickListener(this::onOpenImoClick);
    }

    private void onStoreSelectClick(View view) {
        // Store selection goes through showDialogStores, which skips the dialog when only one
        // store exists.
        showDialogStores();
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.dashboads));
        addItemText.setText(App.getInstance().getLocalizedString(R.string.show_more_report));
        // A fresh handler on the current thread takes the delayed start 500 ms later;
        // onDestroyView removes it if the view is destroyed first.
        handler = new Handler();
        handler.postDelayed(this::delayedInit, 500L);
        EmployeeSession employee = App.getInstance().getEmployee();
        // The financial button is shown only to owners or franchisee owners; a missing session or
        // role hides it.
        if (employee != null && employee.getUserRole() != null && (employee.getUserRole().isOwner() || employee.getUserRole().isFranchiseeOwner())) {
            financialView.setVisibility(View.VISIBLE);
        } else {
            financialView.setVisibility(View.GONE);
        }

        // The assistant fab follows the session's gen AI flag; a null session hides it.
        if (employee != null && employee.isGenAiAccess()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        // Defaults for the report window and the ratings window, computed from the helper bounds
        // before the pref decides which report range is used.
        startDate = DateUtils.parseDate(ComparisonRangeUtils.sevenDaysAgoStart()).getTime();
        endDate = DateUtils.parseEndOfDayMillis(ComparisonRangeUtils.yesterdayStart());
        endMillis = DateUtils.parseEndOfDayMillis(ComparisonRangeUtils.todayEnd());
        startMillis = DateUtils.parseDate(ComparisonRangeUtils.sixDaysAgoStart()).getTime();
        // The pref switches report cards between the fixed helper window and the picked range.
        isSevenDayFilter = prefs.getBoolean("KEY_TIME_7_DAY", false);
        if (isSevenDayFilter) {
            revenue7DayReport.setVisibility(View.GONE);
            supportButton.setVisibility(View.GONE);
            // The picked start is parsed with its time, and the picked end is extended to the end
            // of its day.
            startDate = DateUtils.parseDateTime(fromDate).getTime();
            endDate = DateUtils.parseEndOfDayMillis(toDate);
        } else {
            // Without the filter the seven-day chart and support button are shown and the report
            // window is reset to the fixed helper bounds.
            supportButton.setVisibility(View.VISIBLE);
            revenue7DayReport.setVisibility(View.VISIBLE);
            startDate = DateUtils.parseDate(ComparisonRangeUtils.sevenDaysAgoStart()).getTime();
            endDate = DateUtils.parseEndOfDayMillis(ComparisonRangeUtils.yesterdayStart());
        }
    }

    private void onOpenRevenueByDayClick(View view) {
        // Each detail link opens a report screen through CateActivity using the host activity.
        CateActivity.startScreen3(activity);
    }

    private void onOpenItemsClick(View view) {
        CateActivity.startScreen6(activity);
    }

    private void onOpenItemTypesClick(View view) {
        CateActivity.startScreen7(activity);
    }

    private void onOpenPromotionsClick(View view) {
        CateActivity.startScreen4(activity);
    }

    private void onOpenSourcesClick(View view) {
        CateActivity.startScreen5(activity);
    }

    private void onOpenPaymentsClick(View view) {
        CateActivity.startScreen8(activity);
    }

    private void onOpenStoresClick(View view) {
        CateActivity.startScreen51(activity);
    }

    private void onSaleTrackingClick(View view) {
        CateActivity.startScreen34(activity);
    }

    private void onAddItemClick(View view) {
        // With no stores loaded there is nothing to report on, so the tap is ignored.
        if (stores.size() == 0) {
            return;
        }
        CateActivity.startScreen2(activity);
    }

    private void showDialogStores() {
        // A single store is selected directly and every card reloaded without showing the dialog.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            refreshAll();
            return;
        }
        // The dialog gets the current storeId and the stores grouped for the brand; the picked id
        // comes back through onStoreSelected.
        StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), this::onStoreSelected).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onStoreSelected(String id) {
        // The label is looked up from the new id before storeId changes, then refreshAll reloads
        // every card for that store.
        storeName = getStoreLabel(id);
        storeText.setText(storeName);
        storeId = id;
        refreshAll();
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        // The brand menu is anchored at the end edge of the brand label.
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        // One menu entry per brand, titled by brand name; the selection handler receives only that
        // title.
        for (EmployeeBrand brand : brands
        ) {
            popup.getMenu().add(brand.getBrandName());
        }

        popup.setOnMenuItemClickListener(this::onBrandSelected);
        popup.show();
    }

    private boolean onBrandSelected(MenuItem item) {
        // The chosen title becomes brandName and is passed to selectUIDbrand to resolve the brand.
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(String.valueOf(item.getTitle()));
        return false;
    }

    private void onSupportClick(View view) {
        // The support button opens a two-button dialog whose confirm action logs the user out.
        showLogoutDialog();
    }

    private void onRefresh() {
        // Pull-to-refresh reloads every card; showSummary is the place that stops the spinner.
        refreshAll();
    }

    private void showLogoutDialog() {
        new TwoButtonDialog(activity) {
            @Override
            public void onConfirm() {
                // Logout runs before the dialog closes; cancel only closes it.
                ViewUtils.logout();
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        }.show();
    }

    private void delayedInit() {
        // Restores the saved filter, then loads stores for the brand only when no store id was
        // restored.
        loadInitialState();
        if (TextUtils.isEmpty(storeId)) {
            loadStore(brandKey);
        }
        // Cards are reloaded before the store and brand labels are set, since the requests only
        // read fields.
        refreshAll();
        storeText.setText(storeName);
        brandText.setText(brandName);
        // Same arrow rule as after a brand change: no arrow when only one store exists.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        // Day of the year when the assistant check last ran, with 0 when it never has.
        int day = prefs.getInt("KEY_SYSTEM_FA", 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int today = calendar.get(Calendar.DAY_OF_YEAR);

        // The revenue list is fetched at most once per day; a matching day returns early.
        if (today == day) {
            return;
        }
        loadFaList();
    }

    private void refreshAll() {
        // Card titles get the current currency symbol even when there are no stores and nothing
        // else loads.
        revenueTitleText.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");
        promotionTitleText.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");
        sourceTitleText.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");
        storeTitleText.setText(App.getInstance().getLocalizedString(R.string.tong_tien_vnd) + " (" + CurrencyFormat.currencySymbol() + ")");
        // With no stores no request is sent, so every card keeps what it last showed.
        if (stores.size() == 0) {
            return;
        }
        // All requests go out at once; each callback updates only its own card, so the order of
        // responses does not matter.
        loadSummary();
        loadRevenueByDay();
        loadItems();
        loadItemTypes();
        loadPromotions();
        loadSources();
        loadPayments();
        loadRevenueByStore();
        loadRatings();
        loadBannerLinks();
        loadAdCampaigns();
    }

    private void loadFaList() {
        // The brand comes from the saved settings rather than brandKey, and the company id from
        // the employee session.
        ReportFilter fillter = App.getInstance().getSettings();
        EmployeeSession employee = App.getInstance().getEmployee();
        String brand = fillter.getBrandUid();
        String fnbApp = ViewUtils.getStoreIds(brand);
        String company = employee.getCompany().getId();
        // On success the result is saved and checked for a dialog; on failure only a toast with
        // the error is shown.
        new ApiRequest2<RestAllDmSource>().execute(App.getInstance().getSaleSummaryApi().getDailyRevenue(brand, company, fnbApp),
                this::handleFaResult, this::onFaFailed);
    }

    private void handleFaResult(RestAllDmSource response) {
        // Saved to prefs so checkFaDialog can read it back through loadFromPrefs.
        response.save(activity);
        checkFaDialog();
    }

    private void onFaFailed(ApiException e) {
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void checkFaDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Today's day is stored before the check, so delayedInit will not fetch again today even
        // if no dialog ends up shown.
        prefs.putInt("KEY_SYSTEM_FA", day);

        RestAllDmSource fa = RestAllDmSource.loadFromPrefs();
        // If nothing was saved, the list is fetched again, and its success path comes back here.
        if (fa == null) {
            loadFaList();
            return;
        }
        ArrayList<StoreReport> faStores = fa.getData();
        // For a single store only the first entry counts, and a dialog opens only when its revenue
        // is not zero.
        if (hasSingleStore()) {
            StoreReport faStore = faStores.get(0);
            if (faStore.getRevenue() == 0.0) {
                return;
            }
            RevenueAssistantDialog.newInstance(faStore, NoOpTaskListener.INSTANCE).show(activity.getSupportFragmentManager(), simpleName);
            return;
        }
        // With several stores only those with positive revenue count: none shows nothing, one
        // shows its own dialog, more shows the list dialog. Example: revenues 0, 120 and 0 leave
        // one entry, so the revenue dialog opens for the 120 store.
        ArrayList<StoreReport> lives = new ArrayList<>();
        for (StoreReport faStore : faStores
        ) {
            if (faStore.getRevenue() > 0.0) {
                lives.add(faStore);
            }
        }

        if (lives.size() == 0) {
            return;
        }

        DialogFragment dialogFragment;
        if (lives.size() == 1) {
            dialogFragment = RevenueAssistantDialog.newInstance(lives.get(0), NoOpTaskListener.INSTANCE);
        } else {
            dialogFragment = AssistantListDialog.newInstance(NoOpEventListener.INSTANCE);
        }
        dialogFragment.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void loadSummary() {
        // The summary uses the picked fromDate/toDate, unlike the other cards, and saves the whole
        // filter to the app settings first.
        timeTitleText.setText(dateLabel);
        App.getInstance().setSettings(new ReportFilter(fromDate, toDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        // Start of the picked range with its time and end of the picked end day, both in
        // milliseconds.
        long start = DateUtils.parseDateTime(fromDate).getTime();
        long end = DateUtils.parseEndOfDayMillis(toDate);
        todayTimeText.setText(formatDateRange(start, end));
        // Summary overview request for the current brand, data source, store, range and offset;
        // the callbacks fill the summary card.
        new ApiRequest2<SummaryResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummaryOverview(brandKey, dataSource, storeId, start, end, timeOffset, 1, 1),
                this::onSummaryLoaded, this::onSummaryFailed);
    }

    private void onSummaryLoaded(SummaryResponse response) {
        showSummary(response.getData());
    }

    private void showSummary(ComparisonReport report) {
        // The pull-to-refresh spinner is stopped here only, on both success and failure.
        refreshLayout.setRefreshing(false);
        if (report != null) {
            // The opening-time line is shown only when the store's time offset is positive; this
            // rule repeats on every card.
            if (timeOffset > 0) {
                todayTimeText.setVisibility(View.VISIBLE);
            } else {
                todayTimeText.setVisibility(View.GONE);
            }
            revenueText.setText(CurrencyFormat.formatAmount(report.getRevenueNet()));
            PeriodComparison comparison = report.getPreviousPeriod();
            // The comparison line is shown only when the previous period has positive revenue;
            // otherwise it is hidden.
            if (comparison != null && comparison.getRevenueNet() > 0.0) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(comparison.getStartDate());
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(comparison.getEndDate());
                String range;
                // A single date is shown when the comparison starts on yesterday's day of the year
                // or starts and ends on the same day; otherwise both dates are shown. Example: a
                // comparison from the 1st to the 7th while today is the 20th shows both dates.
                if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1 != start.get(Calendar.DAY_OF_YEAR)
                        && start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR)) {
                    range = " " + compareLabel + " (" + DateUtils.dayMonthFormat.format(comparison.getStartDate()) + " - "
                            + DateUtils.dayMonthFormat.format(comparison.getEndDate()) + ")";
                } else {
                    range = " " + compareLabel + " (" + DateUtils.dayMonthFormat.format(comparison.getStartDate()) + ")";
                }
                String html;
                // Sign picks the icon, colour and label; a negative change is passed as its
                // absolute value under the reduce label, so -12.5 is formatted as 12.5.
                if (comparison.getPercentage() > 0.0) {
                    compareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tang_dashboard, 0, 0, 0);
                    html = " <span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.increase) + " "
                            + CurrencyFormat.formatFourDigits(comparison.getPercentage()) + "%</font></b>" + range + "</span> ";
                } else if (comparison.getPercentage() < 0.0) {
                    compareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_giam_dashboard, 0, 0, 0);
                    html = "<span><b><font color=\"#EA454C\">" + App.getInstance().getLocalizedString(R.string.reduce) + " "
                            + CurrencyFormat.formatFourDigits(Math.abs(comparison.getPercentage())) + "%</font></b>" + range + "</span>";
                } else {
                    compareText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bang_dashboard, 0, 0, 0);
                    html = "<span><b><font color=\"#F89523\">" + App.getInstance().getLocalizedString(R.string.equal) + " "
                            + CurrencyFormat.formatFourDigits(comparison.getPercentage()) + "%</font></b>" + range + "</span>";
                }
                // The built HTML is parsed and shown with the asset font.
                setHtmlText(compareText, html);
                compareText.setVisibility(View.VISIBLE);
            } else {
                compareText.setVisibility(View.GONE);
            }
            discountText.setText(CurrencyFormat.formatAmount(report.getDiscountAmount()));
            // Average per bill is revenue divided by bills, computed only when bills are positive
            // so there is no division by zero. Example: revenue 1,000,000 over 20 bills gives
            // 50,000 per bill.
            String bills = report.getTotalSales() > 0.0
                    ? "<b>" + CurrencyFormat.formatFourDigits(report.getTotalSales()) + "</b> <font color=\"#808080\">("
                    + CurrencyFormat.formatAmount(report.getRevenueNet() / report.getTotalSales())
                    + "/ho\u00e1 \u0111\u01a1n)</font>" : "<b> 0 </b>";
            // Customers and revenue per customer are added only for a positive count; otherwise
            // nothing is appended.
            String customers = report.getPeoCount() > 0.0
                    ? "<b> | " + CurrencyFormat.formatFourDigits(report.getPeoCount()) + "</b> <font color=\"#808080\">("
                    + CurrencyFormat.formatAmount(report.getRevenueNet() / report.getPeoCount())
                    + "/kh\u00e1ch)</font>" : "";
            setHtmlText(billNumberText, bills + customers);
            OrderSummary tracking = report.getSaleTracking();
            // The sale tracking block is hidden when tracking data is missing or its total is
            // exactly zero.
            if (tracking != null && tracking.getTotalAmount() != 0.0) {
                saleTrackingLayout.setVisibility(View.VISIBLE);
                priceText.setText(CurrencyFormat.formatAmount(tracking.getTotalAmount()));
                // The people line is added under the table counts only when the people count is
                // positive.
                String customerLine = tracking.getPeopleCount() > 0 ? "<br>" + CurrencyFormat.formatFourDigits(tracking.getPeopleCount()) + " kh\u00e1ch" : "";
                String tables = "<font color=\"#1BAC4C\">" + CurrencyFormat.formatFourDigits(tracking.getTableCount()) + " b\u00e0n</font> / "
                        + CurrencyFormat.formatFourDigits(tracking.getTableTotal()) + " b\u00e0n" + customerLine;
                setHtmlText(customersText, tables);
            } else {
                saleTrackingLayout.setVisibility(View.GONE);
            }
        } else {
            // A null report, as on failure, resets the card to zeros and hides the comparison,
            // tracking and time lines.
            todayTimeText.setVisibility(View.GONE);
            saleTrackingLayout.setVisibility(View.GONE);
            compareText.setVisibility(View.GONE);
            revenueText.setText("0");
            discountText.setText("0");
            billNumberText.setText("0");
        }
    }

    private void setHtmlText(TextView view, String html) {
        // The font is loaded from assets on each call and applied after the text is set.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");
        // On API 24 and later the flags overload of fromHtml is used; older versions get the
        // single-argument form.
        view.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 256) : Html.fromHtml(html));
        view.setTypeface(typeface);
    }


    private void onSummaryFailed(ApiException e) {
        // A failure shows the zero state, then logs out only if the error is an unauthorized
        // response.
        showSummary(null);
        e.logoutOnUnauthorized(activity);
    }

    private void onPaymentsLoaded(ReportV2ListResponse response) {
        showPayments(response.getData());
    }

    private void onPaymentsFailed(ApiException e) {
        // A null list makes showPayments show the network error with a retry click.
        showPayments(null);
    }


    private void loadPayments() {
        paymentLoading.setVisibility(View.VISIBLE);
        paymentTimeText.setText(formatDateRange(startDate, endDate));
        // Payment methods for the report window, asking for five rows.
        new ApiRequest2<ReportV2ListResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummaryPaymentMethods(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 5, 0),
                this::onPaymentsLoaded, this::onPaymentsFailed);
    }

    private void showPayments(ArrayList<PaymentMethodReport> paymentMethodReports) {
        if (paymentMethodReports != null) {
            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (paymentMethodReports.size() > 0) {

                paymentErrorLayout.setVisibility(View.GONE);

                double total = 0;
                // Percentages use the total of every returned row while at most five slices are
                // drawn. Example: amounts 50, 30, 10, 5, 3 and 2 give a total of 100 and slices of
                // 50, 30, 10, 5 and 3 percent; the 2 is left out.
                int size = paymentMethodReports.size() > 5 ? 5 : paymentMethodReports.size();
                for (int i = 0; i < paymentMethodReports.size(); i++) {
                    total += paymentMethodReports.get(i).getTotalAmount();
                }
                for (int i = 0; i < size; i++) {
                    PaymentMethodReport r = paymentMethodReports.get(i);
                    // Slice and legend colours come from the base class colors array by index, so
                    // it needs at least five entries.
                    r.setColor(colors[i]);
                    // The slice value is the percent share of the total, and the report itself
                    // rides along as the entry data.
                    PieEntry entry = new PieEntry((float) (r.getTotalAmount() / total * 100), r);
                    entries.add(entry);
                    String text = r.getPaymentMethodName() + ": " + CurrencyFormat.formatAmount(r.getTotalAmount());
                    legend.add(new LegendItem(text, colors[i]));
                }
                if (timeOffset > 0) {
                    paymentTimeText.setVisibility(View.VISIBLE);
                } else {
                    paymentTimeText.setVisibility(View.GONE);

                }
            } else {
                // An empty list clears the chart and legend rows and shows the no-sale message.
                paymentTimeText.setVisibility(View.GONE);
                paymentChart.clear();
                showMessage(paymentErrorText, paymentErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_sale));
                paymentMethodList.removeAllViews();

            }
            // Legend rows and chart data are set even for an empty list, where both lists are
            // empty.
            addStoreViews(paymentMethodList, legend);
            setPieDataOutside(paymentChart, entries);
            paymentLoading.setVisibility(View.GONE);

        } else {
            paymentTimeText.setVisibility(View.GONE);
            paymentChart.clear();
            paymentMethodList.removeAllViews();
            paymentLoading.setVisibility(View.GONE);
            showNetworkErrorWithView(paymentErrorText, paymentErrorLayout);
            // After a failure, tapping the error layout runs the payment request again.
            paymentErrorLayout.setOnClickListener(this::onPaymentsRetry);

        }
    }

    private void onPaymentsRetry(View v) {
        loadPayments();
    }

    private void onPromotionClick(View v) {
        // Retry target for the promotion error layout.
        loadPromotions();
    }

    private void loadPromotions() {
        promotionLoading.setVisibility(View.VISIBLE);
        promotionTimeText.setText(formatDateRange(startDate, endDate));
        // Promotions for the report window, asking for five rows.
        new ApiRequest2<CampaignReportResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummaryPromotions(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 5, 0),
                this::onPromotionsLoaded, this::onPromotionsFailed);
    }

    private void onPromotionsLoaded(CampaignReportResponse response) {
        showPromotions(response.getData());
    }

    private void onPromotionsFailed(ApiException e) {
        showPromotions(null);
    }


    private void showPromotions(ArrayList<PromotionSummary> promotionReports) {
        if (promotionReports != null) {
            // Cleared first so the labels match the entries built from this result.
            promotionNames.clear();
            List<BarEntry> groupOneEntries = new ArrayList<>();
            List<BarEntry> groupTwoEntries = new ArrayList<>();
            ArrayList<LegendItem> items = new ArrayList<>();

            if (promotionReports.size() > 0) {
                promotionErrorLayout.setVisibility(View.GONE);
                // At most five promotions; names longer than 20 characters are cut to 20 plus an
                // ellipsis.
                int size = promotionReports.size() > 5 ? 5 : promotionReports.size();
                for (int i = 0; i < size; i++) {
                    PromotionSummary promo = promotionReports.get(i);
                    String name = promo.getPromotionName().length() > 20 ? (promo.getPromotionName().substring(0, 20) + "...") : promo.getPromotionName();
                    promotionNames.add(name);
                    // Revenue and discount bars share index i so they land in the same group.
                    groupOneEntries.add(new BarEntry(i, (float) promo.getRevenueNet(), promo));
                    groupTwoEntries.add(new BarEntry(i, (float) promo.getDiscountAmount(), promo));
                }

                BarDataSet barDataSet1 = new BarDataSet(groupOneEntries, App.getInstance().getLocalizedString(R.string.revenue));
                YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
                barDataSet1.setAxisDependency(dependency);
                barDataSet1.setDrawIcons(false);
                barDataSet1.setValueTextSize(0);
                barDataSet1.setColor(Color.parseColor("#0560A6"));
                barDataSet1.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));

                BarDataSet barDataSet2 = new BarDataSet(groupTwoEntries, App.getInstance().getLocalizedString(R.string.discount));
                barDataSet2.setAxisDependency(dependency);
                barDataSet2.setDrawIcons(false);
                barDataSet2.setValueTextSize(0);
                barDataSet2.setColor(Color.parseColor("#F89523"));
                barDataSet2.setGradientColor(Color.parseColor("#F89523"), Color.parseColor("#FFB969"));

                // Each group is two bars of 0.39 plus two gaps of 0.01 plus 0.20 group space, 1.0
                // wide, so the axis runs from 0 to groupCount. Example: three promotions give an
                // axis from 0 to 3 with labels centred on each group.
                int groupCount = promotionNames.size();
                float groupStart = 0f;
                setupBarChartV2(promotionChart, promotionNames);
                BarData chartData = new BarData(barDataSet1, barDataSet2);

                promotionChart.setData(chartData);
                promotionChart.setExtraBottomOffset(10);
                float barWidth = 0.39f;
                float barSpace = 0.01f;
                float groupSpace = 0.20f;

                // Bar width is set before the group width is read and before groupBars moves the
                // bars, since both depend on it.
                promotionChart.getBarData().setBarWidth(barWidth);
                promotionChart.getXAxis().setCenterAxisLabels(true);
                promotionChart.getXAxis().setAxisMinimum(groupStart);
                promotionChart.getXAxis().setAxisMaximum(promotionChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount + groupStart);
                promotionChart.groupBars(groupStart, groupSpace, barSpace);
                promotionChart.invalidate();

                promotionLoading.setVisibility(View.GONE);
                if (timeOffset > 0) {
                    promotionTimeText.setVisibility(View.VISIBLE);
                } else {
                    promotionTimeText.setVisibility(View.GONE);

                }
            } else {
                promotionTimeText.setVisibility(View.GONE);
                promotionChart.clear();
                // No promotions clears the chart and shows the no-promotion message.
                showMessage(promotionErrorText, promotionErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_promotions));
                promotionLoading.setVisibility(View.GONE);

            }


        } else {

            promotionTimeText.setVisibility(View.GONE);

            promotionLoading.setVisibility(View.GONE);
            promotionChart.clear();

            showNetworkErrorWithView(promotionErrorText, promotionErrorLayout);

            // After a failure, tapping the error layout runs the promotion request again.
            promotionErrorLayout.setOnClickListener(this::onPromotionClick);

        }
    }


    private void showItems(ReturnReport returnReport) {
        // Spinner hidden and rows cleared first, so every branch ends with showTop10Items drawing
        // the current state.
        itemsLoading.setVisibility(View.GONE);
        itemReports.clear();
        if (returnReport != null) {
            ArrayList<ItemSalesReport> reports = returnReport.getListDataItemReturn();
            if (reports.size() > 0) {
                itemErrorLayout.setVisibility(View.GONE);
                for (int i = 0; i < reports.size(); i++) {
                    // Each row gets a 1-based rank and the current sort key before it is added.
                    reports.get(i).setStt(i + 1);
                    reports.get(i).setOrderBy(sortKey);
                    itemReports.add(reports.get(i));
                }

                if (timeOffset > 0) {
                    itemTimeText.setVisibility(View.VISIBLE);
                } else {
                    itemTimeText.setVisibility(View.GONE);
                }
            } else {
                itemTimeText.setVisibility(View.GONE);
                // An empty list shows the no-sale message and draws no rows.
                showMessage(itemErrorText, itemErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_sale));
            }
        } else {
            itemTimeText.setVisibility(View.GONE);
            showNetworkErrorWithView(itemErrorText, itemErrorLayout);
            // After a failure, tapping the error layout runs the item request again.
            itemErrorLayout.setOnClickListener(this::onItemsRetry);
        }
        showTop10Items();
    }

    private void onItemsRetry(View v) {
        loadItems();
    }


    private void onRatingsLoaded(RatingResponse response) {
        showRatings(response.getData());
    }

    private void onRatingsFailed(ApiException e) {
        showRatings(null);
        e.logoutOnUnauthorized(activity);
    }

    private void loadItems() {
        itemsLoading.setVisibility(View.VISIBLE);
        itemTimeText.setText(formatDateRange(startDate, endDate));
        // Items for the report window sorted by sortKey, page 0 with ten rows.
        new ApiRequest2<ReportResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummaryItems
                        (brandKey, dataSource, storeId, startDate, endDate, timeOffset, sortKey, 0, 10),
                this::onItemsLoaded, this::onItemsFailed);

    }

    private void onItemsLoaded(ReportResponse response) {
        showItems(response.getData());
    }

    private void onItemsFailed(ApiException e) {
        showItems(null);
        // A failure clears the list and logs out only on an unauthorized response.
        e.logoutOnUnauthorized(activity);
    }

    private void loadRatings() {
        PosManagerApi reportService = App.getInstance().getPosManagerApi();
        // Ratings use the brand name, the store id string and the fixed ratings window, not the
        // report range.
        String storeIds = getStoreIds();
        new ApiRequest2<RatingResponse>().execute(reportService.getScoreSummary(brandName, storeIds, DateUtils.isoDateTimeFormat.format(startMillis), DateUtils.isoDateTimeFormat.format(endMillis)),
                this::onRatingsLoaded, this::onRatingsFailed);
    }

    private void onRevenueByDayLoaded(RevenueByDayResponse response) {
        showRevenueByDay(response.getData());
    }

    private void onRevenueByDayFailed(ApiException e) {
        showRevenueByDay(null);
        e.logoutOnUnauthorized(activity);
    }

    private void loadRevenueByDay() {
        revenueLoading.setVisibility(View.VISIBLE);
        // Daily revenue for the report window; the time text shows that range.
        saleSummaryTimeText.setText(formatDateRange(startDate, endDate));
        new ApiRequest2<RevenueByDayResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummaryDays(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 1),
                this::onRevenueByDayLoaded, this::onRevenueByDayFailed);
    }

    private void onRevenueByDayRetry(View v) {
        loadRevenueByDay();
    }

    private void showRevenueByDay(ReportGroup report) {
        // Spinner hidden on every outcome.
        revenueLoading.setVisibility(View.GONE);
        if (report != null) {
            ArrayList<String> xAxisLabels = new ArrayList<>();
            xAxisLabels.clear();
            List<BarEntry> entries = new ArrayList<>();
            ArrayList<DailyReport> days = report.getListData();
            if (days.size() > 0) {
                revenueErrorLayout.setVisibility(View.GONE);
                for (int i = 0; i < days.size(); i++) {
                    // One bar per day in list order, labelled with the day and month of its
                    // transaction date.
                    entries.add(new BarEntry(i, (float) days.get(i).getRevenueNet(), days.get(i)));
                    xAxisLabels.add(DateUtils.dayMonthFormat.format(days.get(i).getTranDate()));
                }
                DataSet<BarEntry> dataSet = new BarDataSet(entries, getResources().getString(R.string.revenue));
                dataSet.setDrawIcons(false);
                dataSet.setValueTextSize(0);
                dataSet.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));
                // The single data set goes into a list for the BarData constructor, with each bar
                // half a unit wide.
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                BarData barData = new BarData(dataSets);
                barData.setBarWidth(0.5f);
                revenue7DayChart.setData(barData);
                revenue7DayChart.invalidate();
                // Chart axes are set up with the day labels after the data, with labels level and
                // the legend off.
                setupBarChartV2(revenue7DayChart, xAxisLabels);
                revenue7DayChart.setExtraBottomOffset(10);
                revenue7DayChart.getXAxis().setLabelRotationAngle(0);
                revenue7DayChart.getLegend().setEnabled(false);
                if (timeOffset > 0) {
                    saleSummaryTimeText.setVisibility(View.VISIBLE);
                } else {
                    saleSummaryTimeText.setVisibility(View.GONE);
                }
            } else {
                saleSummaryTimeText.setVisibility(View.GONE);
                revenue7DayChart.clear();
                // An empty day list clears the chart and shows the no-data state.
                showNoDataWithView(revenueErrorText, revenueErrorLayout);
            }
        } else {
            saleSummaryTimeText.setVisibility(View.GONE);
            revenue7DayChart.clear();
            showNetworkErrorWithView(revenueErrorText, revenueErrorLayout);
            // After a failure, tapping the error layout runs the daily revenue request again.
            revenueErrorLayout.setOnClickListener(this::onRevenueByDayRetry);
        }
    }

    private void onItemTypesLoaded(ReportListResponse response) {
        showItemTypes(response.getData());
    }

    private void onItemTypesFailed(ApiException e) {
        showItemTypes(null);
    }

    private void loadItemTypes() {
        itemTypeLoading.setVisibility(View.VISIBLE);
        itemTypeTimeText.setText(formatDateRange(startDate, endDate));
        // Item types for the report window, with arguments 0 and 5.
        new ApiRequest2<ReportListResponse>().execute(App.getInstance().getSaleSummaryApi().
                        getSaleSummaryItemTypes(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 0, 5),
                this::onItemTypesLoaded, this::onItemTypesFailed);
    }

    private void showItemTypes(ArrayList<ItemTypeSlice> types) {
        if (types != null) {

            List<PieEntry> entries = new ArrayList<>();
            ArrayList<LegendItem> legend = new ArrayList<>();
            if (types.size() > 0) {
                itemTypeErrorLayout.setVisibility(View.GONE);
                // Every returned type is drawn, with no cap here, and colors is indexed once per
                // type, so it needs an entry for each.
                double sum = 0;
                for (ItemTypeSlice w : types
                ) {
                    sum += w.getAmount();
                }
                int size = types.size();
                for (int i = 0; i < size; i++) {
                    ItemTypeSlice s = types.get(i);
                    s.setColor(colors[i]);
                    // Each slice is its share of the sum in percent. Example: amounts 60 and 40
                    // give 60 and 40.
                    PieEntry pieEntry = new PieEntry((float) (s.getAmount() / sum * 100), s);
                    entries.add(pieEntry);
                    String text = s.getName() + ": " + CurrencyFormat.formatAmount(s.getAmount());
                    legend.add(new LegendItem(text, colors[i]));
                }
                if (timeOffset > 0) {
                    itemTypeTimeText.setVisibility(View.VISIBLE);
                } else {
                    itemTypeTimeText.setVisibility(View.GONE);

                }
            } else {
                itemTypeTimeText.setVisibility(View.GONE);
                itemTypeChart.clear();
                showMessage(itemTypeErrorText, itemTypeErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_sale));
                itemTypeList.removeAllViews();

            }
            // Legend and chart are set even when empty, which clears them.
            addStoreViews(itemTypeList, legend);
            setPieDataOutside(itemTypeChart, entries);


            itemTypeLoading.setVisibility(View.GONE);
        } else {
            itemTypeTimeText.setVisibility(View.GONE);
            itemTypeChart.clear();
            itemTypeList.removeAllViews();
            itemTypeLoading.setVisibility(View.GONE);
            showNetworkErrorWithView(itemTypeErrorText, itemTypeErrorLayout);
            // After a failure, tapping the error layout runs the item type request again.
            itemTypeErrorLayout.setOnClickListener(this::onItemTypeClick);
        }


    }

    private void onItemTypeClick(View v) {
        loadItemTypes();
    }

    private void onOpenImoClick(View v) {
        CateIMOActivity.startDefault(activity);
    }

    private void onBrandClick(View v) {
        showDialogBrand();
    }

    private void onTimeClick(View v) {
        showDatePicker();
    }

    private void showDatePicker() {
        // The range menu is anchored to the time title and reports back through
        // onDateRangeSelected.
        DateRangeMenu.showRangeMenu(activity, timeTitleText, this::onDateRangeSelected);
    }

    private void onDateRangeSelected(String label, String compareLabel, Calendar start, Calendar end) {
        // Both ends are kept as formatted strings, and the label and compare text are replaced for
        // the next summary.
        fromDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        toDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        dateLabel = label;
        this.compareLabel = compareLabel;
        timeTitleText.setText(label);
        // With the seven-day filter on, report cards follow the new range and all reload;
        // otherwise the fixed window is recomputed and only the summary reloads.
        if (isSevenDayFilter) {
            startDate = DateUtils.parseDateTime(fromDate).getTime();
            endDate = DateUtils.parseEndOfDayMillis(toDate);
            refreshAll();
        } else {
            startDate = DateUtils.parseDate(ComparisonRangeUtils.sevenDaysAgoStart()).getTime();
            endDate = DateUtils.parseEndOfDayMillis(ComparisonRangeUtils.yesterdayStart());
            loadSummary();
        }
    }

    private void onSortClick(View v) {
        showSortMenu();
    }


    private void showSortMenu() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, filterItemText, Gravity.END);
        }
        // Menu ids 0 and 1 stand for revenue and quantity; the handler maps them to sort keys.
        popup.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.doanh_thu));
        popup.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.quantity));
        popup.setOnMenuItemClickListener(this::onRevenueTypeSelected);
        popup.show();
    }

    private boolean onRevenueTypeSelected(MenuItem item) {
        filterItemText.setText(item.getTitle());
        // Id 0 selects revenue_net and any other id quantity_sold; only the item list is reloaded.
        sortKey = item.getItemId() == 0 ? "revenue_net" : "quantity_sold";

        loadItems();
        return false;
    }

    protected void showTop10Items() {
        // Rows are rebuilt from scratch on each call.
        top10ItemList.removeAllViews();
        for (int i = 0; i < itemReports.size(); i++) {
            ReportItemHolder holder = new ReportItemHolder(activity);
            // Each holder inflates its own row with rowInflater and is bound to one report.
            holder.createView(i, null, null, rowInflater);
            holder.bindItem(itemReports.get(i));
            top10ItemList.addView(holder.getConvertView());
        }
    }

    private void showSources(ArrayList<SourceReport> sources) {
        if (sources != null) {

            ArrayList<String> xAxisLabels = new ArrayList<>();

            xAxisLabels.clear();
            List<BarEntry> groupOneEntries = new ArrayList<>();
            List<BarEntry> groupTwoEntries = new ArrayList<>();
            ArrayList<LegendItem> items = new ArrayList<>();
            if (sources.size() > 0) {
                sourceErrorLayout.setVisibility(View.GONE);
                // At most five sources, with names over 20 characters cut; the second bar in each
                // group is total cost.
                int size = sources.size() > 5 ? 5 : sources.size();
                for (int i = 0; i < size; i++) {
                    SourceReport s = sources.get(i);
                    String name = s.getSourceName().length() > 20 ? (s.getSourceName().substring(0, 20) + "...") : s.getSourceName();
                    xAxisLabels.add(name);
                    groupOneEntries.add(new BarEntry(i, (float) s.getRevenueNet(), s));
                    groupTwoEntries.add(new BarEntry(i, (float) s.getTotalCost(), s));

                }

                BarDataSet barDataSet1 = new BarDataSet(groupOneEntries, App.getInstance().getLocalizedString(R.string.revenue));
                YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
                barDataSet1.setAxisDependency(dependency);
                barDataSet1.setDrawIcons(false);
                barDataSet1.setValueTextSize(0);
                barDataSet1.setColor(Color.parseColor("#0560A6"));
                barDataSet1.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));

                BarDataSet barDataSet2 = new BarDataSet(groupTwoEntries, App.getInstance().getLocalizedString(R.string.cost));
                barDataSet2.setAxisDependency(dependency);
                barDataSet2.setDrawIcons(false);
                barDataSet2.setValueTextSize(0);
                barDataSet2.setColor(Color.parseColor("#F89523"));
                barDataSet2.setGradientColor(Color.parseColor("#F89523"), Color.parseColor("#FFB969"));


                // Same group geometry as the promotion chart: group width 1.0, so the axis ends at
                // the group count.
                int groupCount = xAxisLabels.size();
                float groupStart = 0f;
                setupBarChartV2(sourceChart, xAxisLabels);
                BarData chartData = new BarData(barDataSet1, barDataSet2);

                sourceChart.setData(chartData);

                sourceChart.setExtraBottomOffset(10);
                float barWidth = 0.39f;
                float barSpace = 0.01f;
                float groupSpace = 0.20f;

                sourceChart.getBarData().setBarWidth(barWidth);
                sourceChart.getXAxis().setCenterAxisLabels(true);
                sourceChart.getXAxis().setAxisMinimum(groupStart);
                sourceChart.getXAxis().setAxisMaximum(sourceChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount + groupStart);
                sourceChart.groupBars(groupStart, groupSpace, barSpace);
                sourceChart.invalidate();


                sourceLoading.setVisibility(View.GONE);
                if (timeOffset > 0) {
                    sourceTimeText.setVisibility(View.VISIBLE);
                } else {
                    sourceTimeText.setVisibility(View.GONE);
                }
            } else {
                sourceTimeText.setVisibility(View.GONE);
                sourceChart.clear();
                // No sources clears the chart and shows the no-sale message.
                showMessage(sourceErrorText, sourceErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_sale));
                sourceLoading.setVisibility(View.GONE);
            }


        } else {

            sourceTimeText.setVisibility(View.GONE);

            sourceLoading.setVisibility(View.GONE);
            sourceChart.clear();

            showNetworkErrorWithView(sourceErrorText, sourceErrorLayout);

            // After a failure, tapping the error layout runs the source request again.
            sourceErrorLayout.setOnClickListener(this::onSourcesRetry);
        }


    }


    private void onSourcesRetry(View v) {
        loadSources();
    }

    private void loadSources() {
        sourceLoading.setVisibility(View.VISIBLE);
        sourceTimeText.setText(formatDateRange(startDate, endDate));
        // Sources for the report window, asking for five rows.
        new ApiRequest2<ReportV2DetailResponse>().execute(App.getInstance().getSaleSummaryApi().getSaleSummarySources(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 5, 0),
                this::onSourcesLoaded, this::onSourcesFailed);
    }

    private void onSourcesLoaded(ReportV2DetailResponse response) {
        showSources(response.getData());
    }

    private void onSourcesFailed(ApiException e) {
        showSources(null);
    }

    private void loadRevenueByStore() {
        // With a single store the by-store card is hidden and no request is sent.
        if (stores.size() == 1) {
            revenueStoreLayout.setVisibility(View.GONE);
            return;
        }
        revenueStoreLayout.setVisibility(View.VISIBLE);
        storeLoading.setVisibility(View.VISIBLE);
        brandTimeText.setText(formatDateRange(startDate, endDate));
        // Revenue per store for the report window, with a size of 5.
        new ApiRequest2<BrandRevenueResponse>().execute(App.getInstance().getSaleSummaryApi().
                        getSaleSummaryStores(brandKey, dataSource, storeId, startDate, endDate, timeOffset, 5),
                this::onRevenueByStoreLoaded, this::onRevenueByStoreFailed);
    }

    private void onRevenueByStoreLoaded(BrandRevenueResponse response) {
        showRevenueByStore(response.getData());

    }

    private void onRevenueByStoreFailed(ApiException e) {
        showRevenueByStore(null);
        // A failure shows the error state and logs out only on an unauthorized response.
        e.logoutOnUnauthorized(activity);
    }

    private void onRevenueByStoreRetry(View v) {
        loadRevenueByStore();
    }

    private void showRevenueByStore(ArrayList<com.norrevik.fabimanager.model.reportv2.StoreReport> reports) {
        // Chart cleared before any branch, so stale bars never stay behind a new result.
        storeLoading.setVisibility(View.GONE);
        storeChart.clear();
        if (reports != null) {


            ArrayList<String> xAxisLabels = new ArrayList<>();

            xAxisLabels.clear();

            List<BarEntry> entries = new ArrayList<>();
            if (reports.size() > 0) {
                storeErrorLayout.setVisibility(View.GONE);
                // At most five stores, labelled by store name with labels rotated 60 degrees.
                int size = reports.size() > 5 ? 5 : reports.size();
                for (int i = 0; i < size; i++) {
                    entries.add(new BarEntry(i, (float) reports.get(i).getRevenueNet(), reports.get(i)));
                    xAxisLabels.add(reports.get(i).getStoreName());
                }

                DataSet<BarEntry> dataSet = new BarDataSet(entries, getResources().getString(R.string.revenue));

                dataSet.setDrawIcons(false);
                dataSet.setValueTextSize(0);
                dataSet.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));
                ArrayList dataSets = new ArrayList();
                dataSets.add(dataSet);
                BarData barData = new BarData(dataSets);
                barData.setBarWidth(0.5f);

                setupBarChartV2(storeChart, xAxisLabels);

                storeChart.setData(barData);

                storeChart.setExtraBottomOffset(10);
                storeChart.getXAxis().setLabelRotationAngle(-60);
                storeChart.invalidate();
                storeChart.getLegend().setEnabled(false);
                if (timeOffset > 0) {
                    brandTimeText.setVisibility(View.VISIBLE);
                } else {
                    brandTimeText.setVisibility(View.GONE);
                }
            } else {
                brandTimeText.setVisibility(View.GONE);
                storeChart.clear();
                // An empty list shows the no-revenue-by-store message.
                showMessage(storeErrorText, storeErrorLayout, App.getInstance().getLocalizedString(R.string.mess_no_revenue_by_store));
            }
        } else {
            brandTimeText.setVisibility(View.GONE);
            storeChart.clear();
            showNetworkErrorWithView(storeErrorText, storeErrorLayout);
            // After a failure, tapping the error layout runs the by-store request again.
            storeErrorLayout.setOnClickListener(this::onRevenueByStoreRetry);
        }
    }


    //-------------------Banner AD------------------------------------------------------------------------------------------------------------------
    private void onAdCampaignsLoaded(AdCampaignListResponse response) {
        // The campaign list decides between one popup and one banner in showAdCampaigns.
        showAdCampaigns(response.getData());
    }


    private void loadAdCampaigns() {
        // Campaign list request; a failure passes null, which shows nothing and logs out only on
        // an unauthorized response.
        new ApiRequest2<AdCampaignListResponse>().execute(App.getInstance().getPosManagerApi().getAdCampaigns(), this::onAdCampaignsLoaded, this::onAdCampaignsFailed);
    }

    /**
     * Response of the event log request is not used.
     */
    private static void onEmptyResult(AdCampaignDetailResponse response) {
    }

    private void showBanner(AdCampaign adCampaign) {
        // A view is logged each time the banner is bound, both to analytics and to the campaign
        // event endpoint.
        AnalyticsTracker.logFirebaseEvent("BANNER_ANDROID_VIEW", App.getInstance().getBrandId());
        logBannerEvent(adCampaign, "VIEW");
        bannerImage.setVisibility(View.VISIBLE);
        bannerImage.setImageURI(adCampaign.getData().getImage());
        String url = adCampaign.getData().getLink();
        // The link read here is the one buildBannerUrl already rewrote for the campaign.
        bannerImage.setOnClickListener(v -> onBannerClick(adCampaign, url, v));
    }

    private void onBannerClick(AdCampaign adCampaign, String url, View v) {
        EventTracker.trackAction(simpleName, "Link: " + adCampaign.getType());


        // A link on the app's own host with a navigation parameter is handled inside the app; any
        // other link opens as a URL.
        if (Uri.parse(url).getHost().equals("manager.example") && url.contains("navigation")) {
            String typeBanner;
            Set<String> nameBanner = Uri.parse(url).getQueryParameterNames();
            typeBanner = Uri.parse(url).getQueryParameter("navigation");
            // For report navigation, every query value, the navigation value included, goes to
            // openCategory, each checked against report view permission.
            if ("report".equals(typeBanner)) {
                for (String name : nameBanner) {
                    String path = Uri.parse(url).getQueryParameter(name);
                    if (employeeSession.hasPermission("MANAGER_REPORT.VIEW")) {
                        CategoryNavigator.openCategory(activity, path);
                    } else {
                        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                    }
                }
            } else if ("chonline".equals(typeBanner)) {
                // For this target, a param query value is decoded and sent as the route; without
                // one the home route is sent. Both need store view permission.
                boolean urlpos = false;
                EmployeeSession session = App.getInstance().getEmployee();
                for (String name : nameBanner) {
                    String path = Uri.decode(Uri.parse(url).getQueryParameter(name));
                    if (name.equals("param")) {
                        urlpos = true;
                        if (session.hasPermission("MANAGER_STORE.VIEW")) {
                            MethodChannel channel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                            // The embedded screen is started first and the route sent one second
                            // later on a new handler.
                            startActivity(App.getInstance().getFlutterIntent().build(activity));
                            new Handler().postDelayed(() -> openFlutterPage(channel, path), 1000L);
                        } else {
                            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                        }
                    }
                }
                if (!urlpos) {
                    if (session.hasPermission("MANAGER_STORE.VIEW")) {
                        MethodChannel channel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                        startActivity(App.getInstance().getFlutterIntent().build(activity));
                        new Handler().postDelayed(() -> openHomeFlutter(channel), 1000L);
                    } else {
                        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                    }
                }
            } else if ("yearend2023".equals(typeBanner)) {
                CateActivity.startScreen65(activity, brandKey);
            } else {
                // Any other navigation value on the own host falls back to opening the link.
                ViewUtils.openUrl(activity, url);
            }
        } else {
            ViewUtils.openUrl(activity, url);
        }
        // The click is logged after navigation, whichever branch ran.
        AnalyticsTracker.logFirebaseEvent("BANNER_ANDROID_CLICK", App.getInstance().getBrandId());
        logBannerEvent(adCampaign, "CLICK");
    }

    private static void openFlutterPage(MethodChannel channel, String path) {
        // Sends the route on the navigation method of the given channel.
        channel.invokeMethod("navigation", path);
    }

    private static void openHomeFlutter(MethodChannel channel) {
        // The home route carries the brand id as pos_parent.
        channel.invokeMethod("navigation", "/home?pos_parent=" + App.getInstance().getBrandId());
    }

    private void buildBannerUrl(AdCampaign adCampaign) {
        String encodedTitle;
        try {
            // The campaign name is URL-encoded as UTF-8; Java always supports UTF-8, so the catch
            // only rethrows.
            encodedTitle = URLEncoder.encode(adCampaign.getName(), Charsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        String url;
        String host = Uri.parse(adCampaign.getData().getLink()).getHost();
        // In-app deep links stay unchanged so onBannerClick can still parse their navigation
        // value.
        if (host.equals("manager.example") && adCampaign.getData().getLink().contains("navigation")) {
            url = adCampaign.getData().getLink();
        } else {
            // The session token, phone and email go only to the app's own site, never to an outside host
            boolean ownSite = host.equals("manager.example") || host.endsWith(".manager.example");
            // Parameters are joined with & when the link already has a query and with ? otherwise.
            // Example: a link ending in ?x=1 gets &brandid=... appended.
            url = adCampaign.getData().getLink() + (adCampaign.getData().getLink().contains("?") ? "&" : "?") + "brandid=" + App.getInstance().getBrandId() + "&storeid=" + ViewUtils.getStoreIds(brandKey) +
                    (ownSite ? "&token=" + employeeSession.getToken() : "") + "&campid=" + adCampaign.getCampaignId() + "&namecamp=" + encodedTitle +
                    (ownSite ? "&phone=" + Uri.encode(employeeSession.getUser().getPhone()) + "&email=" + Uri.encode(employeeSession.getUser().getEmail(), "@") : "") +
                    "&role=" + Uri.encode(employeeSession.getUserRole().getRoleName()) + "&userid=" + employeeSession.getUser().getEmployeeId();
        }

        // The built link carries the session token, so only the base link is logged
        EventTracker.trackAction(simpleName, "Link: " + adCampaign.getData().getLink());
        // The rewritten link replaces the campaign's own link, so each campaign object must pass
        // through here only once.
        adCampaign.getData().setLink(url);
    }

    private void showPopup(AdCampaign adCampaign) {
        AnalyticsTracker.logFirebaseEvent("POPUP_ANDROID_VIEW", App.getInstance().getBrandId());
        // A view is logged even when another popup is already showing and this one is skipped.
        logBannerEvent(adCampaign, "VIEW");
        if (App.getInstance().isPopupShowing()) {
            return;
        }
        DialogFragment adCampaignDialog;
        // Type 1 opens the regular dialog; any other type opens the fullscreen dialog.
        if (adCampaign.getType() == 1) {
            adCampaignDialog = AdCampaignDialog.newInstance(brandKey, adCampaign, NoOpListener.INSTANCE);
        } else {
            adCampaignDialog = AdCampaignFullscreenDialog.newInstance(adCampaign, brandKey, NoOpSelectionListener.INSTANCE);

        }
        adCampaignDialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showAdCampaigns(ArrayList<AdCampaign> list) {
        if (list != null) {
            // The banner scan below starts from this index.
            int min = 0;

            int firstPopup = 0;
            while (true) {
                if (firstPopup >= list.size()) {
                    break;
                }

                AdCampaign adCampaign = list.get(firstPopup);
                EventTracker.trackAction(simpleName, "Link: " + adCampaign.getType());
                // Type 2 campaigns keep their link as sent; every other type gets the rewritten
                // one.
                if (adCampaign.getType() != 2) {
                    buildBannerUrl(adCampaign);
                }
                // Any type other than the banner (0) is shown as a popup
                if (adCampaign.getType() != 0) {
                    boolean found = false;
                    // Popups shown before are stored in prefs as encoded JSON; a value that cannot
                    // be read leaves the list empty.
                    String listAdCampaignsStr = prefs.getString("KEY_LIST_AD_CAMPAINS", "");
                    ArrayList<AdCampaign> listAdCampaignsOld = new ArrayList<AdCampaign>();
                    if (!TextUtils.isEmpty(listAdCampaignsStr)) {
                        try {
                            listAdCampaignsStr = ViewUtils.decode(listAdCampaignsStr);
                            listAdCampaignsOld = (ArrayList<AdCampaign>) new Gson().fromJson(listAdCampaignsStr, new TypeToken<List<AdCampaign>>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                    }
                    if (listAdCampaignsOld.size() > 0) {
                        for (AdCampaign entity : listAdCampaignsOld) {
                            // A match by campaign id copies the last shown time and drops the old
                            // record, so it can be stored again with the new time.
                            if (adCampaign.getCampaignId().equals(entity.getCampaignId())) {
                                found = true;
                                adCampaign.setTime(entity.getTime());
                                listAdCampaignsOld.remove(entity);
                                break;
                            }
                        }
                    }
                    // The banner is hidden whenever a popup campaign is examined; showBanner below
                    // makes it visible again if a banner exists.
                    bannerImage.setVisibility(View.GONE);
                    boolean showPopUp = true;
                    // A once-a-day popup is skipped only when it has a recorded time on today's
                    // day of the year; otherwise its time becomes now. Example: shown at 09:00
                    // today means skip, shown yesterday means show. Other rules show a popup only
                    // if it has never been recorded.
                    if ("ONE_A_DAY".equals(adCampaign.getData().getRuleToDisplay())) {
                        long lastTimeViewed = adCampaign.getTime();
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        Calendar lastViewed = Calendar.getInstance();
                        lastViewed.setTimeInMillis(lastTimeViewed);
                        int lastViewedDay = lastViewed.get(Calendar.DAY_OF_YEAR);
                        int today = now.get(Calendar.DAY_OF_YEAR);
                        if (lastTimeViewed != 0 && today == lastViewedDay) {
                            showPopUp = false;
                        } else {
                            adCampaign.setTime(System.currentTimeMillis());
                        }
                    } else {
                        if (found) {
                            showPopUp = false;
                        }
                    }

                    // At most one popup per call: its record is saved to prefs and the loop stops.
                    if (showPopUp) {
                        showPopup(adCampaign);
                        AdCampaign adCampaignOld = new AdCampaign();
                        adCampaignOld.setCampaignId(adCampaign.getCampaignId());
                        adCampaignOld.setTime(adCampaign.getTime());
                        listAdCampaignsOld.add(adCampaignOld);
                        listAdCampaignsStr = ViewUtils.encode(new Gson().toJson(listAdCampaignsOld));
                        prefs.putString("KEY_LIST_AD_CAMPAINS", listAdCampaignsStr);
                        break;
                    }

                }
                firstPopup++;
            }

            // The first banner-type campaign is shown after the popup pass, whether or not a popup
            // was shown.
            for (int firstBanner = min; firstBanner < list.size(); firstBanner++) {
                AdCampaign adCampaign = list.get(firstBanner);
                if (adCampaign.getType() == 0) {
                    showBanner(adCampaign);
                    return;
                }
            }
        }
    }


    private void onAdCampaignsFailed(ApiException e) {
        // A failure shows nothing and logs out only on an unauthorized response.
        showAdCampaigns(null);
        e.logoutOnUnauthorized(activity);
    }

    private void onAdStatFailed(ApiException e) {
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void logBannerEvent(AdCampaign adCampaign, String eventType) {
        // Posts the campaign id, the action, the name, the brand's store ids and the user's email
        // to the campaign event endpoint; a failure shows a toast.
        EmployeeSession employee = App.getInstance().getEmployee();
        CampaignRequest request = new CampaignRequest();
        request.setCampaignUid(adCampaign.getCampaignId());
        request.setAction(eventType);
        request.setCampaignName(adCampaign.getName());
        request.setFbStoreIds(ViewUtils.getStoreIds(brandKey));
        request.setEmail(employee.getUserEmail());
        new ApiRequest2<AdCampaignDetailResponse>().execute(apiService.postAdCampaignEvents(request),
                DashboardFragment2::onEmptyResult,
                this::onAdStatFailed);
    }
    //--------------------------------End banner---------------------------------------------------


    //---------------------ShowRatting-------------------------------------------------------
    private void showRatings(RatingSummary summary) {
        if (summary != null) {
            View view;
            // Bars and the average are drawn only when status is 1 and there is at least one
            // bucket.
            if (summary.getStatus() == 1) {
                ArrayList<RatingBucket> rows = summary.getBuckets();
                if (rows.size() > 0) {
                    ratingLayout.setVisibility(View.VISIBLE);
                    ratingErrorLayout.setVisibility(View.GONE);
                    double weighted = 0.0;
                    double count = 0.0;
                    double max = 0.0;
                    for (RatingBucket row : rows) {
                        if (row.getCount() > max) {
                            max = row.getCount();
                        }
                        count += row.getCount();
                    }
                    // Pixels per rating so that all bars together fill the available width
                    double scale = activity.getResources().getDimensionPixelSize(R.dimen.height160) / count;
                    for (RatingBucket row : rows) {
                        // The weighted sum grows for every bucket before the star check, so stars
                        // outside 1 to 5 still count toward the average but get no bar.
                        weighted += row.getStar() * row.getCount();
                        View line;
                        if (row.getStar() == 5) {
                            line = ratingLine5;
                        } else if (row.getStar() == 4) {
                            line = ratingLine4;
                        } else if (row.getStar() == 3) {
                            line = ratingLine3;
                        } else if (row.getStar() == 2) {
                            line = ratingLine2;
                        } else {
                            if (row.getStar() != 1) {
                                continue;
                            }
                            line = ratingLine1;
                        }
                        // Visibility follows the running weighted sum up to this row, and the
                        // width follows this row's count.
                        setBarVisibility(weighted, line);
                        line.getLayoutParams().width = (int) (row.getCount() * scale);
                        line.requestLayout();
                    }
                    // Average is the weighted sum over the count. Example: 5×30 + 4×10 = 190 over
                    // 40 gives 4.75.
                    averageRatingText.setText(CurrencyFormat.formatFourDigits(weighted / count));
                    return;
                }
                // Status 1 with no buckets hides the rating bars and detail button and shows the
                // setting button.
                ratingLayout.setVisibility(View.GONE);
                viewSettingButton.setVisibility(View.VISIBLE);
                view = viewDetailButton;
            } else {
                // Any other status shows the detail button and hides the setting button and the
                // rating bars.
                viewSettingButton.setVisibility(View.GONE);
                viewDetailButton.setVisibility(View.VISIBLE);
                view = ratingLayout;
            }
            view.setVisibility(View.GONE);
        } else {
            // A failed request gives the same layout as a status other than 1.
            ratingLayout.setVisibility(View.GONE);
            viewSettingButton.setVisibility(View.GONE);
            viewDetailButton.setVisibility(View.VISIBLE);
        }
        // Every path that does not return early ends by showing the rating error layout.
        ratingErrorLayout.setVisibility(View.VISIBLE);
    }

    private void onSyncResult(SingleKModelResponse response) {
        showSyncResult(response.getData());
    }

    private void showSyncResult(BrandLink link) {
        // Progress is hidden and the busy flag cleared on both outcomes; a link opens only on
        // success.
        dismissProgressHub();
        isLoading = false;
        if (link != null) {
            ViewUtils.openUrl(activity, link.getLink());
        }
    }

    private void onSyncFailed(ApiException e) {
        showSyncResult(null);
    }

    private void onFinancialClick(View v) {
        // Taps while a request is pending are ignored.
        if (isLoading) return;
        syncData();
    }

    private void syncData() {
        isLoading = true;
        // The embed URL is requested for brandKey; the callbacks open it and clear the busy state.
        showProgressHub(activity);
        BrandLink link = new BrandLink();
        link.setBrandUid(brandKey);
        new ApiRequest2<SingleKModelResponse>().execute(App.getInstance().getPosManagerApi().getSeedcomEmbedUrl(link),
                this::onSyncResult, this::onSyncFailed);
    }


    private void loadBannerLinks() {
        PosManagerApi reportService = App.getInstance().getPosManagerApi();
        Employee user = App.getInstance().getEmployee().getUser();
        // Rating links are requested with the brand id and the user's email.
        new ApiRequest2<BannerResponse>().execute(reportService.getFoodBookRating(App.getInstance().getBrandId(), user.getEmail()),
                this::onBannerLinksLoaded, this::onBannerLinksFailed);
    }

    private void onBannerLinksLoaded(BannerResponse response) {
        // Kept for the four rating buttons, which read it on click; a failure sets it to null so
        // they show an error toast instead.
        bannerLinks = response.getData();
    }

    private void onBannerLinksFailed(ApiException e) {
        bannerLinks = null;
        e.logoutOnUnauthorized(activity);
    }


    private void onBannerAClick(View v) {
        // Each rating button checks its own link and toasts a system error when the links or that
        // link are missing.
        if (bannerLinks == null || TextUtils.isEmpty(bannerLinks.getReviewLink())) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_system));
            return;
        }
        ViewUtils.openUrl(activity, bannerLinks.getReviewLink());
    }

    private void onBannerBClick(View v) {
        if (bannerLinks == null || TextUtils.isEmpty(bannerLinks.getSettingLink())) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_system));
            return;
        }
        ViewUtils.openUrl(activity, bannerLinks.getSettingLink());
    }

    private void onBannerCClick(View v) {
        if (bannerLinks == null || TextUtils.isEmpty(bannerLinks.getDetailLink())) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_system));
            return;
        }
        ViewUtils.openUrl(activity, bannerLinks.getDetailLink());
    }

    private void onBannerDClick(View v) {
        // Uses the setting link, like the button above.
        if (bannerLinks == null || TextUtils.isEmpty(bannerLinks.getSettingLink())) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_system));
            return;
        }
        ViewUtils.openUrl(activity, bannerLinks.getSettingLink());
    }

    private void setBarVisibility(double value, View view) {
        // A bar shows only for a positive value and is removed from layout otherwise.
        view.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
    }

}
