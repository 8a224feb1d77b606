/*
 * Charts net revenue for a chosen date against a comparison period in three views: revenue by hour
 * for one day as a line chart, revenue by weekday for that day's week as grouped bars, and revenue
 * by month for the year against the year before as grouped bars. applyDate derives selectedDate,
 * compareDate and the comparison-week calendar from one date string. Each load method sends its
 * two ranges with the inherited brand, store and time offset, and its callback passes either the
 * data or null to a matching render method. The date picker, store changes and brand changes
 * reload all three charts, while each compare menu reloads only one chart.
 */
package ui.report2;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.DateRangeItems;
import com.norrevik.fabimanager.model.report.DateRangeReport;
import com.norrevik.fabimanager.model.report.DateRangeSummaries;
import com.norrevik.fabimanager.model.report.HourlyNetRevenue;
import com.norrevik.fabimanager.model.report.MonthlyRevenue;
import com.norrevik.fabimanager.model.report.WeekdayNetRevenue;

import app.response.ReviewReportResponse;
import app.response.StoreReportResponse;
import app.response.VoucherReportResponse;

import chart.LegendItem;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;

import app.util2.DateUtils;
import app.util2.EventTracker;

import app.dialog.SaleTrendDatePickerDialog;
import app.dialog2.StorePickerDialog3;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaleTrendFragment extends ReportChartFragment {

    private PosManagerApi reportService;
    private ImageView btnBack;
    private TextView headerText, dateText, storeText, hourTitle, dayTitle, monthTitle, dayCompareText, weekCompareText, hourErrorText, dayErrorText, monthErrorText;
    private LineChart lineChartHour;
    private BarChart barChartDay, barChartMonth;
    /**
     * Year numbers as strings. loadMonthReport appends them to the DateUtils year-boundary strings
     * to get the two yearly ranges.
     */
    private String currentYear, previousYear;
    /**
     * selectedCalendar holds the picked day. compareCalendar holds the day the hourly chart
     * compares against. compareRangeCalendar anchors the comparison week used by loadDayReport,
     * and only applyDate and onWeekCompareSelected reset it.
     */
    private Calendar selectedCalendar, compareCalendar, compareRangeCalendar;
    /**
     * Each list of x-axis labels is cleared and rebuilt by its render method from the first series
     * only.
     */
    private ArrayList<String> hourLabels = new ArrayList<>();
    private ArrayList<String> dayLabels = new ArrayList<>();
    private ArrayList<String> monthLabels = new ArrayList<>();
    private LinearLayout detailHourLayout, detailDayLayout, detailMonthLayout;
    private TextView brandText, titleTimeText;
    private View brandLayout, storeLayout;
    /**
     * Both strings use dateTimeDashFormat. The day and week compare menus both write compareDate,
     * so picking a week comparison also changes the day that the next hourly load compares
     * against.
     */
    protected String compareDate = "";
    protected String selectedDate = "";

    public static SaleTrendFragment newInstance() {
        return new SaleTrendFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_sale_trend;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        // The first load runs inside initData, before the click listeners exist; each listener
        // later triggers a reload of its own.
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportSaleTrend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        btnBack = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        storeText = view.findViewById(R.id.store);
        hourErrorText = view.findViewById(R.id.error_hour);
        dayErrorText = view.findViewById(R.id.error_day);
        monthErrorText = view.findViewById(R.id.error_month);

        hourTitle = view.findViewById(R.id.title_hour);
        dayTitle = view.findViewById(R.id.title_day);
        monthTitle = view.findViewById(R.id.title_month);

        dayCompareText = view.findViewById(R.id.compare_hour);
        weekCompareText = view.findViewById(R.id.compare_day);

        lineChartHour = view.findViewById(R.id.linechart_hour);
        barChartDay = view.findViewById(R.id.linechart_day);
        barChartMonth = view.findViewById(R.id.linechart_month);

        detailHourLayout = view.findViewById(R.id.detail_hour);
        detailDayLayout = view.findViewById(R.id.detail_day);
        detailMonthLayout = view.findViewById(R.id.detail_month);

        brandText = view.findViewById(R.id.brand);


        titleTimeText = view.findViewById(R.id.title_time);
        // The time title is hidden unconditionally on this screen.
        titleTimeText.setVisibility(View.GONE);

        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);

        return view;
    }

    private void initClick() {
        btnBack.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        dateText.setOnClickListener(v -> showDatePicker());

        storeText.setOnClickListener(v -> showDialogStores());

        brandText.setOnClickListener(v -> showDialogBrand());

        dayCompareText.setOnClickListener(v -> showDayCompareMenu());

        weekCompareText.setOnClickListener(v -> showWeekCompareMenu());
    }

    private void showDatePicker() {
        SaleTrendDatePickerDialog dialog = new SaleTrendDatePickerDialog(activity, value -> onDatePicked(value));
        dialog.show();
    }

    /**
     * Fills the header, store and brand labels from inherited fields, adjusts the store and brand
     * rows to how many choices there are, then fixes the dates from the inherited toDate and
     * starts all three requests.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.sale_trend));
        storeText.setText(storeName);
        brandText.setText(brandName);

        // Passing four zeros removes the drop-down arrow, because a single store offers nothing to
        // pick.
        if (hasSingleStore()) storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);

        }

        if (hasSingleBrand()) {
            brandLayout.setVisibility(View.GONE);
        } else {
            brandLayout.setVisibility(View.VISIBLE);

        }

        // applyDate must run before the loads, because each load reads selectedDate, compareDate,
        // the calendars or the year strings that applyDate sets.
        applyDate(toDate);
        loadHourReport();
        loadDayReport();
        loadMonthReport();
    }

    // The selected date is compared with the same day one week earlier by default
    private void applyDate(String date) {
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(DateUtils.parseDate(date));
        compareCalendar = Calendar.getInstance();
        compareCalendar.setTime(DateUtils.parseDate(date));
        // Calendar.add rolls over month and year boundaries, so a selected day in the first week
        // of January compares against a day at the end of the previous December.
        compareCalendar.add(Calendar.DAY_OF_YEAR, -7);
        selectedDate = DateUtils.dateTimeDashFormat.format(selectedCalendar.getTime());
        compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        compareRangeCalendar = Calendar.getInstance();
        // Re-parsing compareDate gives the week range its own calendar. That way the hourly
        // comparison day and the weekly comparison anchor can later diverge.
        compareRangeCalendar.setTime(DateUtils.parseDate(compareDate));
        currentYear = String.valueOf(selectedCalendar.get(Calendar.YEAR));
        // Derived from the selected day's year, not from compareCalendar, so the month chart
        // always shows the selected year against the year just before it.
        previousYear = String.valueOf(selectedCalendar.get(Calendar.YEAR) - 1);
        // formatDisplayDate returns an empty string when parsing fails. The reloads in
        // onStoreSelected and applyBrandSelection check that text before running.
        dateText.setText(formatDisplayDate(selectedDate));
    }


    /**
     * Requests revenue per weekday for the week containing the selected day and for the week
     * containing compareRangeCalendar. The result goes to renderDayReport, or null goes there on
     * failure.
     */
    private void loadDayReport() {
        showProgressHub(activity);
        // Writes the current store and brand into the ReportFilter returned by the App settings
        // before the request. Each of the three load methods repeats this step.
        ReportFilter filter = App.getInstance().getSettings();
        filter.setStoreName(storeName);
        filter.setStoreUid(storeId);
        filter.setBrandUid(brandKey);
        filter.setBrandName(brandName);

        ApiRequest2<StoreReportResponse> request = new ApiRequest2<>();
        // DateUtils turns each calendar into the start and end millis of its week. The request
        // then carries four bounds: this week, then the comparison week.
        long start = DateUtils.getStartOfWeek(selectedCalendar);
        long end = DateUtils.getEndOfWeek(selectedCalendar);
        long lastStart = DateUtils.getStartOfWeek(compareRangeCalendar);
        long lastEnd = DateUtils.getEndOfWeek(compareRangeCalendar);
        dayTitle.setText(DateUtils.dayMonthFormat.format(start) + " - " + DateUtils.dateSlashFormat.format(end) + " " + App.getInstance().getLocalizedString(R.string.with));
        // The compare label shows the comparison week's range and is the view that opens the week
        // compare menu.
        weekCompareText.setText(DateUtils.dayMonthFormat.format(lastStart) + " - " + DateUtils.dateSlashFormat.format(lastEnd));
        request.execute(reportService.getSaleTrendByDayOfWeek(brandKey, dataSource, storeId, start, end, lastStart, lastEnd, timeOffset),
                response -> onDayReportLoaded(response),
                error -> onDayReportFailed(error));
    }

    private void loadHourReport() {
        showProgressHub(activity);
        ReportFilter filter = App.getInstance().getSettings();
        filter.setStoreName(storeName);
        filter.setStoreUid(storeId);
        filter.setBrandUid(brandKey);
        filter.setBrandName(brandName);


        ApiRequest2<VoucherReportResponse> request = new ApiRequest2<>();
        // Each day spans from the parsed start of its date string to DateUtils' end-of-day millis
        // for the same string.
        long start = DateUtils.parseDateTime(selectedDate).getTime();
        long end = DateUtils.parseEndOfDayMillis(selectedDate);
        long lastStart = DateUtils.parseDateTime(compareDate).getTime();
        long lastEnd = DateUtils.parseEndOfDayMillis(compareDate);

        hourTitle.setText(DateUtils.dateDashFormat.format(start) + " " + App.getInstance().getLocalizedString(R.string.with));
        // The compare label shows the comparison day and is the view that opens the day compare
        // menu.
        dayCompareText.setText(DateUtils.dateDashFormat.format(lastStart));
        request.execute(reportService.getSaleTrendByHour(brandKey, dataSource, storeId, start, end, lastStart, lastEnd, timeOffset),
                response -> onHourReportLoaded(response),
                error -> onHourReportFailed(error));
    }


    private void loadMonthReport() {
        showProgressHub(activity);

        ReportFilter filter = App.getInstance().getSettings();
        filter.setStoreName(storeName);
        filter.setStoreUid(storeId);
        filter.setBrandUid(brandKey);
        filter.setBrandName(brandName);


        ApiRequest2<ReviewReportResponse> request = new ApiRequest2<>();
        // Each year's range runs from the start-of-year string joined with the year to the end of
        // day of the end-of-year string joined with the year.
        long start = DateUtils.parseDate(DateUtils.startOfYearString + currentYear).getTime();
        long end = DateUtils.parseEndOfDayMillis(DateUtils.endOfYearString + currentYear);
        long lastStart = DateUtils.parseDate(DateUtils.startOfYearString + previousYear).getTime();
        long lastEnd = DateUtils.parseEndOfDayMillis(DateUtils.endOfYearString + previousYear);

        monthTitle.setText(DateUtils.yearFormat.format(start) + " " + App.getInstance().getLocalizedString(R.string.with) + " " + DateUtils.yearFormat.format(lastStart));

        request.execute(reportService.getSaleTrendByMonthOfYear(brandKey, dataSource, storeId, start, end, lastStart, lastEnd, timeOffset),
                response -> onMonthReportLoaded(response),
                error -> onMonthReportFailed(error));
    }

    /**
     * Null input means the request failed: the chart is cleared and the error text shows a network
     * error and retries when tapped. An empty list clears the chart and shows no data. Otherwise
     * element 0 fills the first bar set and element 1 the second, while every element adds a
     * legend row coloured by its index.
     */
    private void renderDayReport(ArrayList<DateRangeReport> listData) {
        dismissProgressHub();
        if (listData != null) {
            dayLabels.clear();
            List<BarEntry> valueList1 = new ArrayList<>();
            List<BarEntry> valueList2 = new ArrayList<>();

            List<String> dateRange = new ArrayList<>();
            ArrayList<LegendItem> products = new ArrayList<>();
            if (listData.size() > 0) {
                dayErrorText.setVisibility(View.GONE);
                int size = listData.size();
                for (int i = 0; i < size; i++) {
                    DateRangeReport dateProduct = listData.get(i);
                    // Each range label joins its start in dayMonthFormat and its end in
                    // dateSlashFormat. The same text is used as the data set label and the legend
                    // label.
                    String date = DateUtils.dayMonthFormat.format(dateProduct.getStartDate()) + " - " + DateUtils.dateSlashFormat.format(dateProduct.getEndDate());
                    dateRange.add(date);
                    ArrayList<WeekdayNetRevenue> dailyProducts = listData.get(i).getListData();
                    int sizeListProduct = dailyProducts.size();
                    for (int j = 0; j < sizeListProduct; j++) {
                        WeekdayNetRevenue dailyProduct = dailyProducts.get(j);

                        // The x value is the position j in the list, so the two weeks are paired
                        // by position, and only the first week's day labels name the axis.
                        if (i == 0) {
                            dayLabels.add(dailyProduct.getDayLabel());
                            valueList1.add(new BarEntry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        } else if (i == 1) {
                            valueList2.add(new BarEntry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        }
                    }

                    products.add(new LegendItem(date, colors[i]));

                }


                BarDataSet set1 = new BarDataSet(valueList1, dateRange.get(0));
                set1.setDrawIcons(false);
                // A value text size of zero keeps numbers from being drawn above the bars.
                set1.setValueTextSize(0f);
                set1.setColor(Color.parseColor(colors[0]));

                BarDataSet set2 = new BarDataSet(valueList2, dateRange.get(1));
                set2.setDrawIcons(false);
                set2.setValueTextSize(0f);
                set2.setColor(Color.parseColor(colors[1]));

                int sizeChart = dayLabels.size();
                BarData data = new BarData(set1, set2);

                barChartDay.setData(data);
                barChartDay.setExtraBottomOffset(10);
                float groupSpace = 0f;
                float barSpace = 0.08f;
                float barWidth = 0.4f;
                // The bar width has to be set before getGroupWidth is called, because the group
                // width is computed from it.
                barChartDay.getBarData().setBarWidth(barWidth);

                barChartDay.getXAxis().setAxisMinimum(0);
                barChartDay.getXAxis().setCenterAxisLabels(true);

                // The library's getGroupWidth takes the group space first, so here the gap between
                // groups is 0.08 and the gap between bars is 0.06. Two sets give 2 × (0.4 + 0.06)
                // + 0.08 = 1.0, so seven day labels give an axis maximum of 7.
                barChartDay.getXAxis().setAxisMaximum(groupSpace + barChartDay.getBarData().getGroupWidth(barSpace, 0.06f) * sizeChart);
                // Uses the same argument order as getGroupWidth, so each group fills exactly one x
                // unit starting at 0. With setCenterAxisLabels, each label then sits under the
                // middle of its pair of bars.
                barChartDay.groupBars(0, barSpace, 0.06f);
                barChartDay.invalidate();

                setupBarChartV4(barChartDay, dayLabels);
                barChartDay.getLegend().setEnabled(false);

                // Fills the layout below the chart with one legend row per range, since the
                // chart's built-in legend is turned off.
                addStoreViews(detailDayLayout, products);
            } else {
                barChartDay.clear();
                showNoData(dayErrorText);
            }

        } else {
            barChartDay.clear();
            showNetworkError(dayErrorText);
            // The retry listener is attached only on failure and re-runs just this chart's load.
            dayErrorText.setOnClickListener(view -> retryDayReport(view));
        }
    }

    private void retryHourReport(View view) {
        loadHourReport();
    }

    private void retryDayReport(View view) {
        loadDayReport();
    }

    private void retryMonthReport(View view) {
        loadMonthReport();
    }

    /**
     * Follows the same null, empty and filled branches as renderDayReport, but builds a line
     * chart. Element 0's hours become the labels, and elements 0 and 1 become the two lines.
     */
    private void renderHourReport(ArrayList<DateRangeItems> listData) {
        dismissProgressHub();
        if (listData != null) {
            hourLabels.clear();
            List<Entry> valueList1 = new ArrayList<>();
            List<Entry> valueList2 = new ArrayList<>();

            List<String> dateRange = new ArrayList<>();
            ArrayList<LegendItem> products = new ArrayList<>();
            if (listData.size() > 0) {
                hourErrorText.setVisibility(View.GONE);
                int size = listData.size();

                for (int i = 0; i < size; i++) {
                    DateRangeItems dateProduct = listData.get(i);
                    String date = DateUtils.dateSlashFormat.format(dateProduct.getStartDate());
                    EventTracker.debug(simpleName, "Header: " + date);


                    dateRange.add(date);
                    ArrayList<HourlyNetRevenue> dailyProducts = dateProduct.getListData();

                    int sizeListProduct = dailyProducts.size();
                    for (int j = 0; j < sizeListProduct; j++) {
                        HourlyNetRevenue dailyProduct = dailyProducts.get(j);

                        if (i == 0) {
                            // The label is the hour value followed by "h", so hour 9 becomes "9h".
                            hourLabels.add(dailyProduct.getHour() + "h");
                            valueList1.add(new Entry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        } else if (i == 1) {
                            valueList2.add(new Entry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        }
                    }

                    products.add(new LegendItem(date, colors[i]));

                }


                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                // Only two series are passed; the three trailing null arguments leave the helper's
                // extra series slots empty.
                buildLineDataSets(dataSets, dateRange, valueList1, valueList2, null, null, null);

                LineData chartData = new LineData(dataSets);

                lineChartHour.setData(chartData);
                setupLineChart(lineChartHour, hourLabels);
                lineChartHour.getLegend().setEnabled(false);

                addStoreViews(detailHourLayout, products);
            } else {
                lineChartHour.clear();
                showNoData(hourErrorText);
            }


        } else {
            lineChartHour.clear();
            showNetworkError(hourErrorText);
            hourErrorText.setOnClickListener(view -> retryHourReport(view));
        }
    }

    /**
     * Follows the same null, empty and filled branches as renderDayReport. Element 0's month names
     * label the axis, and the two bar sets hold the current and previous year's monthly revenue.
     */
    private void renderMonthReport(ArrayList<DateRangeSummaries> listData) {
        dismissProgressHub();
        if (listData != null) {
            monthLabels.clear();
            List<BarEntry> valueList1 = new ArrayList<>();
            List<BarEntry> valueList2 = new ArrayList<>();


            List<String> dateRange = new ArrayList<>();
            ArrayList<LegendItem> products = new ArrayList<>();
            if (listData.size() > 0) {
                monthErrorText.setVisibility(View.GONE);
                int size = listData.size();
                for (int i = 0; i < size; i++) {
                    DateRangeSummaries dateProduct = listData.get(i);
                    String date = DateUtils.yearFormat.format(dateProduct.getStartDate());
                    dateRange.add(date);
                    ArrayList<MonthlyRevenue> dailyProducts = listData.get(i).getListData();
                    int sizeListProduct = dailyProducts.size();
                    for (int j = 0; j < sizeListProduct; j++) {
                        MonthlyRevenue dailyProduct = dailyProducts.get(j);

                        if (i == 0) {
                            monthLabels.add(dailyProduct.getMonth());
                            valueList1.add(new BarEntry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        } else if (i == 1) {
                            valueList2.add(new BarEntry(j, (float) dailyProduct.getRevenueNet(), dailyProduct));
                        }
                    }

                    products.add(new LegendItem(date, colors[i]));

                }

                BarDataSet set1 = new BarDataSet(valueList1, dateRange.get(0));
                set1.setDrawIcons(false);
                set1.setValueTextSize(0f);
                set1.setColor(Color.parseColor(colors[0]));

                BarDataSet set2 = new BarDataSet(valueList2, dateRange.get(1));
                set2.setDrawIcons(false);
                set2.setValueTextSize(0f);
                set2.setColor(Color.parseColor(colors[1]));

                int sizeChart = monthLabels.size();
                BarData data = new BarData(set1, set2);
                barChartMonth.setData(data);

                barChartMonth.setExtraBottomOffset(10);
                float groupSpace = 0f;
                float barSpace = 0.08f;
                float barWidth = 0.4f;
                barChartMonth.getBarData().setBarWidth(barWidth);

                barChartMonth.getXAxis().setCenterAxisLabels(true);
                barChartMonth.getXAxis().setAxisMinimum(0);


                // The same group arithmetic as the weekday chart gives groups exactly one unit
                // wide, so twelve month labels give an axis maximum of 12.
                barChartMonth.getXAxis().setAxisMaximum(groupSpace + barChartMonth.getBarData().getGroupWidth(barSpace, 0.06f) * sizeChart);
                barChartMonth.groupBars(0, barSpace, 0.06f);
                barChartMonth.invalidate();

                setupBarChartV4(barChartMonth, monthLabels);
                barChartMonth.getLegend().setEnabled(false);

                addStoreViews(detailMonthLayout, products);
            } else {
                barChartMonth.clear();
                showNoData(monthErrorText);
            }


        } else {
            barChartMonth.clear();
            showNetworkError(monthErrorText);
            monthErrorText.setOnClickListener(view -> retryMonthReport(view));
        }
    }

    /**
     * A new date resets the comparison to one week earlier through applyDate, replacing any day or
     * week compare choice, and reloads all three charts.
     */
    private void onDatePicked(String value) {
        applyDate(value);
        loadHourReport();
        loadDayReport();
        loadMonthReport();
    }

    /**
     * Changes only the hourly comparison day. compareRangeCalendar stays as it was, so the weekly
     * chart is not affected.
     */
    private void onDayPicked(String value) {
        compareCalendar = Calendar.getInstance();
        compareCalendar.setTime(DateUtils.parseDate(value));
        compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        loadHourReport();
    }

    private void onDayReportLoaded(StoreReportResponse response) {
        // Logs the number of ranges returned before rendering.
        EventTracker.debug(simpleName, "Report: " + response.getData().size());
        renderDayReport(response.getData());
    }

    private void onDayReportFailed(ApiException error) {
        // Renders the failure state first, then lets the exception log the user out if the server
        // rejected the session.
        renderDayReport(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onHourReportLoaded(VoucherReportResponse response) {
        EventTracker.debug(simpleName, "Report: " + response.getData().size());
        renderHourReport(response.getData());
    }

    private void onHourReportFailed(ApiException error) {
        renderHourReport(null);
        error.logoutOnUnauthorized(activity);
    }


    private void onMonthReportLoaded(ReviewReportResponse response) {
        EventTracker.debug(simpleName, "Report: " + response.getData().size());
        renderMonthReport(response.getData());
    }

    private void onMonthReportFailed(ApiException error) {
        renderMonthReport(null);
        error.logoutOnUnauthorized(activity);
    }

    private void showDayCompareMenu() {
        PopupMenu p = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            p = new PopupMenu(activity, dayCompareText, Gravity.TOP);
        }

        // These item ids are the ones onDayCompareSelected tests: 1 is a week back, 2 is a year
        // back, 3 is a chosen day.
        p.getMenu().add(1, 1, 1, R.string.day_previous_week);
        p.getMenu().add(2, 2, 2, R.string.day_previous_year);
        p.getMenu().add(3, 3, 3, R.string.other_day);
        p.setOnMenuItemClickListener(item -> onDayCompareSelected(item));

        p.show();
    }

    private void showWeekCompareMenu() {
        PopupMenu p = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            p = new PopupMenu(activity, weekCompareText, Gravity.TOP);
        }

        // Item ids 1 and 2 match the checks in onWeekCompareSelected.
        p.getMenu().add(1, 1, 1, R.string.previous_week);
        p.getMenu().add(2, 2, 2, R.string.week_previous_year);
        p.setOnMenuItemClickListener(item -> onWeekCompareSelected(item));

        p.show();

    }

    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        }

        // Adds one menu entry per brand, titled with its name. onBrandSelected maps the choice
        // back to a brand by that title text.
        for (EmployeeBrand brand : brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }

        popupMenu.setOnMenuItemClickListener(item -> onBrandSelected(item));

        popupMenu.show();
    }

    private void showDialogStores() {
        // With exactly one store, the store fields are set from it and no picker opens. No reload
        // follows.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            return;
        }

        // Offers the stores grouped for the current brand, with the current store id as the
        // preselection.
        StorePickerDialog3 dialog = StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey),
                value -> onStoreSelected(value));
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private boolean onDayCompareSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            compareCalendar = Calendar.getInstance();
            compareCalendar.setTime(DateUtils.parseDate(selectedDate));
            compareCalendar.add(Calendar.DAY_OF_YEAR, -7);
            compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        }
        if (item.getItemId() == 2) {
            compareCalendar = Calendar.getInstance();
            compareCalendar.setTime(DateUtils.parseDate(selectedDate));
            compareCalendar.add(Calendar.YEAR, -1);
            compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        }

        // For item 3, the hourly chart reloads at once with the unchanged compareDate, and reloads
        // again from onDayPicked once a day is chosen.
        if (item.getItemId() == 3) {
            showDayPicker();
        }
        loadHourReport();
        // Returning false reports the click as not consumed; the reload has already started by
        // this point.
        return false;
    }

    private boolean onWeekCompareSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            compareCalendar = Calendar.getInstance();
            compareCalendar.setTime(DateUtils.parseDate(selectedDate));
            compareCalendar.add(Calendar.DAY_OF_YEAR, -7);
            compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        }
        if (item.getItemId() == 2) {
            compareCalendar = Calendar.getInstance();
            compareCalendar.setTime(DateUtils.parseDate(selectedDate));
            compareCalendar.add(Calendar.YEAR, -1);
            compareDate = DateUtils.dateTimeDashFormat.format(compareCalendar.getTime());
        }
        // Whichever item was picked, the comparison week is re-anchored on compareDate. The range
        // sent by loadDayReport is then the week containing that day.
        compareRangeCalendar = Calendar.getInstance();
        compareRangeCalendar.setTime(DateUtils.parseDate(compareDate));

        loadDayReport();
        return false;
    }

    private boolean onBrandSelected(MenuItem item) {
        // The menu item's title is the brand name, and selectUIDbrand resolves it against the
        // inherited brand list.
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        return false;
    }

    private void onStoreSelected(String value) {
        // The store label is looked up from the picked id. All three charts reload only when a
        // date is already shown, which means applyDate produced a non-empty display date.
        storeName = getStoreLabel(value);
        storeText.setText(storeName);
        storeId = value;

        if (!TextUtils.isEmpty(dateText.getText().toString())) {
            loadHourReport();
            loadDayReport();
            loadMonthReport();
        }
    }

    private void showDayPicker() {
        SaleTrendDatePickerDialog dialog = new SaleTrendDatePickerDialog(activity, value -> onDayPicked(value));
        dialog.show();
    }

    private String formatDisplayDate(String date) {

        String result = "";
        try {
            // Round-trips the text through dateDashFormat and returns that format's rendering of
            // the parsed day. On a ParseException the trace is printed and an empty string is
            // returned.
            Date parsed = DateUtils.dateDashFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            result = DateUtils.dateDashFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();

        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));

        loadStore(brandKey);

        if (!TextUtils.isEmpty(dateText.getText().toString())) {
            loadHourReport();
            loadDayReport();
            loadMonthReport();
        }
    }
}
