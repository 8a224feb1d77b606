/*
 * Shows a revenue report for the brand, store and date range held in the inherited filter fields.
 * It draws three charts (revenue by day, by weekday and by hour) and shows totals for net revenue,
 * sale count and people count. onCreateView binds the views, and onViewCreated then fills the
 * header texts and calls reloadAll. reloadAll saves the filter to App settings and starts three
 * independent requests. Each response or error reaches its own bind method, which hides that
 * chart's loading view and then draws the chart, shows a no-data message, or shows a network error
 * that retries only that chart when tapped.
 */
package ui.report2;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.HourlyRevenue;
import com.norrevik.fabimanager.model.report.WeekdayRevenue;
import com.norrevik.fabimanager.model.reportv2.DailyReport;
import com.norrevik.fabimanager.model.reportv2.ReportGroup;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import salesummary.RevenueByDayResponse;

import app.response.ConsumerReportResponse;
import app.response.ContentReportResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RevenueReportFragment extends ReportChartFragment {
    /**
     * The three error texts also act as retry buttons after a failed load. The timeOpen texts show
     * the queried time span and are visible only when timeOffset is positive.
     */
    private TextView headerText, dateText, errorDayText, totalRevenueText, totalInvoiceText, errorWeekText, errorHourText, storeText,
                     brandText, titleTimeText, timeOpenDayText, timeOpenWeekText, totalCustomerText;
    private BarChart weekChart;
    private PrefsStore prefsStore;
    private ImageView btnBack;
    private LineChart dayChart, hourChart;
    private View headerLayout, loadingDayView, loadingWeekView, loadingHourView, layoutBrand, layoutStore;
    /**
     * X-axis labels for the three charts, one per entry at the same index. Each bind method clears
     * its list before refilling it, so labels from an earlier load do not remain.
     */
    private ArrayList<String> dayLabels = new ArrayList<>();
    private ArrayList<String> weekLabels = new ArrayList<>();
    private ArrayList<String> hourLabels = new ArrayList<>();
    private PosManagerApi reportService;

    public static RevenueReportFragment newInstance() {
        return new RevenueReportFragment();
    }

    private void initClick() {
        btnBack.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    /**
     * Fills the header, store, brand and period texts from the inherited filter fields, then
     * starts the first load through reloadAll. When hasSingleStore() is true the store text's
     * trailing drawable is cleared; otherwise the down arrow marks it as tappable. The whole brand
     * row is hidden when hasSingleBrand() is true.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.tong_doanh_thu));
        storeText.setText(storeName);
        brandText.setText(brandName);
        EventTracker.trackAction(simpleName, "BrandName3: " + brandKey + " - " + brandId);
        titleTimeText.setText(dateLabel);
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        layoutBrand.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        reloadAll();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_revenue;
    }
    /**
     * Only looks up views in the root created by the base class; nothing is loaded here.
     * onViewCreated runs afterward and needs every field set here, because initData writes to
     * these views and starts the requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        btnBack = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        dateText = rootView.findViewById(R.id.date);
        dayChart = rootView.findViewById(R.id.linechart);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        errorDayText = rootView.findViewById(R.id.error_ic);
        errorWeekText = rootView.findViewById(R.id.error_day);
        errorHourText = rootView.findViewById(R.id.error_hour);
        weekChart = rootView.findViewById(R.id.linechart_day_of_week);
        hourChart = rootView.findViewById(R.id.linechart_hour_of_day);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        titleTimeText = rootView.findViewById(R.id.title_time);
        loadingDayView = rootView.findViewById(R.id.loading_day);
        loadingWeekView = rootView.findViewById(R.id.loading_week);
        loadingHourView = rootView.findViewById(R.id.loading_hour);
        timeOpenDayText = rootView.findViewById(R.id.time_open_at_line_chart);
        timeOpenWeekText = rootView.findViewById(R.id.time_open_at_week);
        layoutBrand = rootView.findViewById(R.id.layout_brand);
        layoutStore = rootView.findViewById(R.id.layout_store);
        totalRevenueText = rootView.findViewById(R.id.tong_doanh_thu);
        totalInvoiceText = rootView.findViewById(R.id.tong_hoa_don);
        totalCustomerText = rootView.findViewById(R.id.total_customer);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(this.activity);
        // initData must run after the view fields are bound, since it writes to them and calls
        // reloadAll. initClick follows, so the listeners are attached after the first load has
        // already started.
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.revenue);
    }

    /**
     * After the base class applies the brand, the store text resets to the all-stores label, the
     * store list for the new brand key is loaded, and all three charts reload.
     */
    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        reloadAll();
    }

    /**
     * Saves the current filter to App settings first, then refreshes the date and period texts and
     * starts the three loads. The responses can arrive in any order, and each one only touches its
     * own chart, loading view and error text.
     */
    private void reloadAll() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
        loadDayRevenue();
        loadWeekRevenue();
        loadHourRevenue();
    }

    /**
     * startTime comes from toDate and endTime from the end of fromDate's day, because
     * onDateRangeSelected stores the range start in toDate and the end in fromDate. For a one-day
     * range both refer to the same date, giving that day's start through its end. The loading view
     * stays visible until bindDayRevenue runs from either callback.
     */
    private void loadDayRevenue() {
        loadingDayView.setVisibility(View.VISIBLE);
        ApiRequest2<RevenueByDayResponse> request = new ApiRequest2<>();
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenDayText.setText(formatDateRange(startTime, endTime));
        request.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryDays(brandKey, dataSource, storeId, startTime, endTime, timeOffset, 1), response -> onDayRevenueLoaded(response), error -> onDayRevenueError(error));
    }

    /**
     * Uses the same range as the day chart. The span text is set here but only shown by
     * bindWeekRevenue when timeOffset is positive.
     */
    private void loadWeekRevenue() {
        loadingWeekView.setVisibility(View.VISIBLE);
        ApiRequest2<ContentReportResponse> request = new ApiRequest2<>();
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenWeekText.setText(formatDateRange(startTime, endTime));
        request.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryWeekdays(brandKey, dataSource, storeId, startTime, endTime, timeOffset), response -> onWeekRevenueLoaded(response), error -> onWeekRevenueError(error));
    }

    /**
     * Unlike the other two loads, this one sets no span text, and bindHourRevenue never shows one.
     */
    private void loadHourRevenue() {
        loadingHourView.setVisibility(View.VISIBLE);
        ApiRequest2<ConsumerReportResponse> request = new ApiRequest2<>();
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);
        request.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryHours(brandKey, dataSource, storeId, startTime, endTime, timeOffset), response -> onHourRevenueLoaded(response), error -> onHourRevenueError(error));
    }

    /**
     * A null group means the request failed, since onDayRevenueError passes null; an empty list
     * means there is no data for the range.
     */
    private void bindDayRevenue(final ReportGroup group) {
        loadingDayView.setVisibility(View.GONE);
        // Totals are written only when group is non-null, so after a failure the previous totals
        // stay on screen. With an empty list they are still updated from the group.
        if (group != null) {
            totalRevenueText.setText(CurrencyFormat.formatWithCurrencySymbol(group.getRevenueNet()));
            totalInvoiceText.setText(CurrencyFormat.formatFourDigits(group.getTotalSales()));
            totalCustomerText.setText(CurrencyFormat.formatFourDigits(group.getPeoCount()));
            dayLabels.clear();
            final ArrayList<DailyReport> items = group.getListData();
            final List<Entry> entries = new ArrayList<>();
            if (items.size() > 0) {
                errorDayText.setVisibility(View.GONE);
                // Example: three days of data give entries at x = 0, 1, 2, and dayLabels[0..2]
                // hold their day-month dates, which setupLineChart uses for the axis. Because x is
                // the list position rather than the date, the points are evenly spaced even when
                // dates are missing in between.
                for (int index = 0; index < items.size(); index++) {
                    entries.add(new Entry(index, (float) items.get(index).getRevenueNet()));
                    String dayLabel = DateUtils.dayMonthFormat.format(items.get(index).getTranDate());
                    dayLabels.add(dayLabel);
                }
                LineDataSet dataSet = new LineDataSet(entries, getResources().getString(R.string.revenue));
                this.styleCubicDataSet(dataSet, colors[0]);
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                LineData data = new LineData(dataSets);
                // The chart is redrawn with the new data, and setupLineChart is applied afterward
                // with the freshly filled labels.
                this.dayChart.setData(data);
                this.dayChart.invalidate();
                this.setupLineChart(this.dayChart, this.dayLabels);
                // The span text appears only for a positive store opening offset.
                if (this.timeOffset > 0) {
                    this.timeOpenDayText.setVisibility(View.VISIBLE);
                } else {
                    this.timeOpenDayText.setVisibility(View.GONE);
                }
            } else {
                // Empty result: the chart is cleared and the error text shows the no-data message,
                // with no retry listener added.
                this.timeOpenDayText.setVisibility(View.GONE);
                this.dayChart.clear();
                this.showNoData(this.errorDayText);
            }
        } else {
            // Failure: the error text shows a network error and becomes a retry button that
            // reloads only the day chart. The listener is not removed later, but a successful bind
            // hides the text.
            this.timeOpenDayText.setVisibility(View.GONE);
            this.dayChart.clear();
            this.showNetworkError(this.errorDayText);
            errorDayText.setOnClickListener(v -> retryDayLoad(v));
        }
    }

    /**
     * Follows the same three cases as bindDayRevenue: null for a failed request, empty for no
     * data, otherwise one bar per item in response order, labeled with getDayLabel().
     */
    private void bindWeekRevenue(final ArrayList<WeekdayRevenue> items) {
        loadingWeekView.setVisibility(View.GONE);
        if (items != null) {
            weekLabels.clear();
            final List<BarEntry> entries = new ArrayList<>();
            if (items.size() > 0) {
                errorWeekText.setVisibility(View.GONE);
                for (int index = 0; index < items.size(); index++) {
                    // Each bar also carries its WeekdayRevenue object as the entry's data.
                    entries.add(new BarEntry(index, (float) items.get(index).getRevenue(), items.get(index)));
                    weekLabels.add(items.get(index).getDayLabel());
                }
                DataSet<BarEntry> dataSet = new BarDataSet(entries, getResources().getString(R.string.revenue));
                dataSet.setDrawIcons(false);
                // A value text size of 0 keeps numbers from being drawn on the bars, and the bars
                // use a two-stop gradient instead of a single color.
                dataSet.setValueTextSize(0f);
                dataSet.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                BarData barData = new BarData(dataSets);
                // Bar width is measured in x-axis units, so 0.5 fills half of each weekday slot.
                barData.setBarWidth(0.5f);
                weekChart.setData(barData);
                this.weekChart.invalidate();
                this.setupBarChartV4(this.weekChart, this.weekLabels);
                // Set after setupBarChartV4, so the extra bottom offset and the hidden legend
                // apply on top of whatever it configures.
                this.weekChart.setExtraBottomOffset(10f);
                this.weekChart.getLegend().setEnabled(false);
                if (this.timeOffset > 0) {
                    this.timeOpenWeekText.setVisibility(View.VISIBLE);
                } else {
                    this.timeOpenWeekText.setVisibility(View.GONE);
                }
            } else {
                this.timeOpenWeekText.setVisibility(View.GONE);
                this.weekChart.clear();
                this.showNoData(this.errorWeekText);
            }
        } else {
            this.timeOpenWeekText.setVisibility(View.GONE);
            this.weekChart.clear();
            this.showNetworkError(this.errorWeekText);
            errorWeekText.setOnClickListener(v -> retryWeekLoad(v));
        }
    }

    /**
     * Same flow as the other bind methods, but with no span text. Labels are the hour number
     * followed by "h": an item with hour 14 gets the label 14h at x equal to its list index.
     */
    private void bindHourRevenue(final ArrayList<HourlyRevenue> items) {
        loadingHourView.setVisibility(View.GONE);
        if (items != null) {
            hourLabels.clear();
            ArrayList<ILineDataSet> dataSets;
            final List<Entry> entries = new ArrayList<>();
            if (items.size() > 0) {
                errorHourText.setVisibility(View.GONE);
                for (int i = 0; i < items.size(); i++) {
                    entries.add(new Entry(i, (float) items.get(i).getRevenue(), items.get(i)));
                    String label = items.get(i).getHour() + "h";
                    hourLabels.add(label);
                }
                LineDataSet dataSet = new LineDataSet(entries, getResources().getString(R.string.revenue));
                this.styleCubicDataSet(dataSet, colors[0]);
                dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                LineData lineData = new LineData(dataSets);
                this.hourChart.setData(lineData);
                this.hourChart.invalidate();
                this.setupLineChart(this.hourChart, this.hourLabels);
            } else {
                this.hourChart.clear();
                this.showNoData(this.errorHourText);
            }
        } else {
            // Failure turns the error text into a retry button for the hourly load only.
            this.hourChart.clear();
            this.showNetworkError(this.errorHourText);
            errorHourText.setOnClickListener(v -> retryHourLoad(v));
        }
    }

    private void showDatePicker() {
        // The lambda names its second and third arguments fromDate and toDate but passes them on
        // as startDate and endDate, which onDateRangeSelected writes to toDate and fromDate
        // respectively.
        ComparisonRangeUtils.showComparisonMenu(this.activity, dateText, (label, fromDate, toDate) -> onDateRangeSelected(label, fromDate, toDate));
    }

    /**
     * With exactly one store, its id, name and opening offset are copied into the filter fields;
     * no picker is shown and nothing reloads on this path. Otherwise the picker gets the current
     * storeId and the stores grouped for the current brand key.
     */
    private void showDialogStores() {
        if (stores.size() == 1) {
            storeId = stores.get(0).getStoreId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
                    StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), storeKey -> onStoreSelected(storeKey)).show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    /**
     * Adds one menu item per brand, titled with the brand name; the chosen title is handled by
     * onBrandSelected.
     */
    private void showDialogBrand() {
        PopupMenu popupMenu = Build.VERSION.SDK_INT >= 19 ? new PopupMenu(this.activity, brandText, Gravity.END) : null;
        for (EmployeeBrand employeeBrand : brands) {
            popupMenu.getMenu().add(employeeBrand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> onBrandSelected(item));
        popupMenu.show();
    }

    /**
     * Only the data payload is passed on, so a response whose data is null renders as a network
     * error in bindDayRevenue. The week and hour handlers below work the same way.
     */
    private void onDayRevenueLoaded(final RevenueByDayResponse response) {
        this.bindDayRevenue(response.getData());
    }

    private void onWeekRevenueLoaded(final ContentReportResponse response) {
        this.bindWeekRevenue(response.getData());
    }

    private void onHourRevenueLoaded(final ConsumerReportResponse response) {
        this.bindHourRevenue(response.getData());
    }

    /**
     * Of the three error handlers, only this one calls logoutOnUnauthorized before rendering the
     * failure.
     */
    private void onDayRevenueError(final ApiException error) {
        error.logoutOnUnauthorized(this.activity);
        this.bindDayRevenue(null);
    }

    private void onWeekRevenueError(final ApiException error) {
        this.bindWeekRevenue(null);
    }

    private void onHourRevenueError(final ApiException error) {
        this.bindHourRevenue(null);
    }

    /**
     * The clicked view is ignored; the retry reruns just this chart's request with the current
     * filter.
     */
    private void retryDayLoad(View v) {
        this.loadDayRevenue();
    }

    private void retryWeekLoad(View v) {
        this.loadWeekRevenue();
    }

    private void retryHourLoad(View v) {
        this.loadHourRevenue();
    }

    /**
     * The formatted strings are parsed back by DateUtils.parseDateTime and parseEndOfDayMillis in
     * the load methods, so they must stay in dateTimeDashFormat. toDate holds the range start and
     * fromDate the end.
     */
    private void onDateRangeSelected(final String selectedDate, final Calendar startDate, final Calendar endDate) {
        this.toDate = DateUtils.dateTimeDashFormat.format(startDate.getTime());
        this.fromDate = DateUtils.dateTimeDashFormat.format(endDate.getTime());
        this.dateLabel = selectedDate;
        this.reloadAll();
    }

    /**
     * Returns false, so the click is not reported as consumed. The title is passed to
     * selectUIDbrand, and no reload happens in this method.
     */
    private boolean onBrandSelected(final MenuItem item) {
        this.brandName = String.valueOf(item.getTitle());
        this.brandText.setText(brandName);
        this.selectUIDbrand(brandName);
        return false;
    }

    /**
     * The store label is looked up before storeId changes; reloadAll then sends the new storeId.
     */
    private void onStoreSelected(final String selectedStoreId) {
        this.storeName = this.getStoreLabel(selectedStoreId);
        this.storeText.setText(this.storeName);
        this.storeId = selectedStoreId;
        this.reloadAll();
    }
}
