/*
 * Shows net revenue by sale source over the chosen range: a multi-line chart of up to five sources
 * by day, and a list of every source in which tapping a row passes its source id to
 * CateActivity.startScreen37. onActivityCreated creates the adapter over sourceItems, fills the
 * header and calls loadSourceReport. loadSourceReport saves the filter to App settings and issues
 * one request behind a progress hub. The response or error goes to bindSourceReport, which refills
 * and colors the list and chart or shows a no-data or retryable network error. The date, store and
 * brand pickers update the inherited filter fields and reload.
 */
package ui.report2;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.reportv2.SourceReport;
import com.norrevik.fabimanager.model.reportv2.TransactionRecord;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import report.adapter.ReportV2RecordAdapter;

import app.report.response.ReportV2DetailResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TopSourceReportFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private ReportV2RecordAdapter sourceAdapter;
    private TextView headerText, dateText, errorText, storeText, brandText, titleTimeText, timeOpenText;
    private ImageView btnBack;
    private PrefsStore prefsStore;
    private LineChart sourceChart;
    private View headerLayout, layoutBrand, layoutStore;
    /**
     * Backing list handed to the adapter once in initAdapter. bindSourceReport clears and refills
     * this same instance rather than replacing it.
     */
    private ArrayList<SourceReport> sourceItems = new ArrayList<>();
    /**
     * X-axis labels, taken only from the first source's records.
     */
    private ArrayList<String> sourceLabels = new ArrayList<>();
    private PosManagerApi reportService;

    public static TopSourceReportFragment newInstance() {
        return new TopSourceReportFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_top_source;
    }

    /**
     * Runs after onCreateView, so recyclerView and the other views are already bound. initAdapter
     * must come before initData, because initData starts the load whose result calls
     * sourceAdapter.notifyDataSetChanged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(this.activity);
        this.initAdapter();
        this.initData();
        this.initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        // The layout manager is set here, before initAdapter attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btnBack = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        dateText = rootView.findViewById(R.id.date);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        errorText = rootView.findViewById(R.id.error);
        sourceChart = rootView.findViewById(R.id.linechart);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        titleTimeText = rootView.findViewById(R.id.title_time);
        layoutBrand = rootView.findViewById(R.id.layout_brand);
        layoutStore = rootView.findViewById(R.id.layout_store);
        timeOpenText = rootView.findViewById(R.id.time_open_at);
        return rootView;
    }

    /**
     * After the base class applies the brand, the store text resets to the all-stores label, the
     * store list for the new brand key is loaded, and the report reloads.
     */
    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadSourceReport();
    }

    /**
     * Uses one progress hub for the whole screen, dismissed at the start of bindSourceReport on
     * both success and failure. startTime comes from toDate and endTime from the end of fromDate's
     * day, because onDateRangeSelected stores the range start in toDate and the end in fromDate.
     */
    private void loadSourceReport() {
        showProgressHub(this.activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
        ApiRequest2<ReportV2DetailResponse> request = new ApiRequest2<>();
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenText.setText(formatDateRange(startTime, endTime));
        request.execute(App.getInstance().getSaleSummaryApi().getSaleSummarySources(brandKey, dataSource, storeId, startTime, endTime, timeOffset, 1000, 1), response -> onReportLoaded(response), error -> onReportError(error));
    }

    /**
     * On first creation this notifies the adapter of an empty list; rows only appear once
     * bindSourceReport fills sourceItems.
     */
    private void initAdapter() {
        sourceAdapter = new ReportV2RecordAdapter(this.activity, this.sourceItems, item -> openSaleBySource(item));
        recyclerView.setAdapter(sourceAdapter);
        sourceAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        btnBack.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    /**
     * When hasSingleStore() is true the store dropdown arrow is cleared, and the brand row is
     * hidden when hasSingleBrand() is true. The first load then starts.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.source));
        storeText.setText(storeName);
        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        layoutBrand.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadSourceReport();
    }

    /**
     * A null list means the request failed, and an empty list means there are no sources. In both
     * cases sourceItems is cleared and the adapter is notified, so no stale rows remain.
     */
    private void bindSourceReport(final ArrayList<SourceReport> items) {
        dismissProgressHub();
        if (items != null) {
            sourceLabels.clear();
            sourceItems.clear();
            final List<Entry> entries = new ArrayList<>();
            final List<Entry> entries2 = new ArrayList<>();
            final List<Entry> entries3 = new ArrayList<>();
            final List<Entry> entries4 = new ArrayList<>();
            final List<Entry> entries5 = new ArrayList<>();
            final List<String> names = new ArrayList<>();
            if (items.size() > 0) {
                errorText.setVisibility(View.GONE);
                // Only the first five sources are charted and colored
                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                    // Example with seven sources: sources 0 to 4 fill entries through entries5 and
                    // get colors[0] to colors[4]. Sources 5 and 6 still add their names and appear
                    // in the list, but stay uncolored and off the chart.
                    SourceReport sourceReport = items.get(itemIndex);
                    names.add(sourceReport.getSourceName());
                    ArrayList<TransactionRecord> records = sourceReport.getListData();
                    for (int recordIndex = 0; recordIndex < records.size(); recordIndex++) {
                        TransactionRecord record = records.get(recordIndex);
                        // Only the first source supplies axis labels, one per record. Each entry's
                        // x is the record's index within its own source, so lines for other
                        // sources align with these labels by position, not by date.
                        if (itemIndex == 0) {
                            String dayLabel = DateUtils.dayMonthFormat.format(record.getTranDate());
                            sourceLabels.add(dayLabel);
                            entries.add(new Entry(recordIndex, (float) record.getRevenueNet(), record));
                        } else if (itemIndex == 1) {
                            entries2.add(new Entry(recordIndex, (float) record.getRevenueNet(), record));
                        } else if (itemIndex == 2) {
                            entries3.add(new Entry(recordIndex, (float) record.getRevenueNet(), record));
                        } else if (itemIndex == 3) {
                            entries4.add(new Entry(recordIndex, (float) record.getRevenueNet(), record));
                        } else if (itemIndex == 4) {
                            entries5.add(new Entry(recordIndex, (float) record.getRevenueNet(), record));
                        }
                    }
                    if (itemIndex <= 4) {
                        // The color is written onto the SourceReport itself before the items are
                        // handed to the list.
                        items.get(itemIndex).setColor(colors[itemIndex]);
                    }
                }
                // Filled after coloring, so the adapter is notified only once every item has its
                // color.
                sourceItems.addAll(items);
                sourceAdapter.notifyDataSetChanged();
                final ArrayList<ILineDataSet> dataSets;
                // All five entry lists and every source name go to the base buildLineDataSets,
                // including lists left empty when there are fewer than five sources.
                buildLineDataSets(dataSets = new ArrayList<>(), names, entries, entries2, entries3, entries4, entries5);
                LineData chartData = new LineData(dataSets);
                sourceChart.setData(chartData);
                setupLineChart(this.sourceChart, this.sourceLabels);
                // The span text appears only for a positive store opening offset.
                if (this.timeOffset > 0) {
                    this.timeOpenText.setVisibility(View.VISIBLE);
                } else {
                    this.timeOpenText.setVisibility(View.GONE);
                }
            } else {
                this.timeOpenText.setVisibility(View.GONE);
                sourceChart.clear();
                showNoData(errorText);
                sourceItems.clear();
                sourceAdapter.notifyDataSetChanged();
            }
        } else {
            // Failure turns the error text into a retry button that reruns the whole report
            // request.
            this.timeOpenText.setVisibility(View.GONE);
            sourceItems.clear();
            sourceAdapter.notifyDataSetChanged();
            sourceChart.clear();
            showNetworkError(errorText);
            errorText.setOnClickListener(v -> retryLoad(v));
        }
    }

    private void showDatePicker() {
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

    private void showDialogBrand() {
        PopupMenu popupMenu = Build.VERSION.SDK_INT >= 19 ? new PopupMenu(this.activity, brandText, Gravity.END) : null;
        for (EmployeeBrand employeeBrand : brands) {
            popupMenu.getMenu().add(employeeBrand.getBrandName());
        }
        // Returns false, so the click is not reported as consumed. The title is passed to
        // selectUIDbrand, and no reload happens in this listener.
        popupMenu.setOnMenuItemClickListener(item -> {
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popupMenu.show();
    }

    private void onReportLoaded(final ReportV2DetailResponse response) {
        // Logs the source count by calling size() on the data before binding it.
        EventTracker.trackEvent(simpleName, "Report: " + response.getData().size());
        this.bindSourceReport(response.getData());
    }

    /**
     * The failure is rendered first, and only then is logoutOnUnauthorized given the activity.
     */
    private void onReportError(final ApiException error) {
        this.bindSourceReport(null);
        error.logoutOnUnauthorized(this.activity);
    }

    /**
     * Passes only the source id, with null as the second argument.
     */
    private void openSaleBySource(final SourceReport sourceReport) {
        CateActivity.startScreen37(this.activity, sourceReport.getSourceId(), null);
    }

    private void retryLoad(View v) {
        this.loadSourceReport();
    }

    /**
     * The strings are parsed back by DateUtils in loadSourceReport, so they must stay in
     * dateTimeDashFormat. toDate holds the range start and fromDate the end.
     */
    private void onDateRangeSelected(final String selectedDate, final Calendar startDate, final Calendar endDate) {
        this.toDate = DateUtils.dateTimeDashFormat.format(startDate.getTime());
        this.fromDate = DateUtils.dateTimeDashFormat.format(endDate.getTime());
        this.dateLabel = selectedDate;
        this.loadSourceReport();
    }

    /**
     * The store label is looked up before storeId changes; loadSourceReport then sends the new
     * storeId.
     */
    private void onStoreSelected(final String selectedStoreId) {
        this.storeName = this.getStoreLabel(selectedStoreId);
        this.storeText.setText(this.storeName);
        this.storeId = selectedStoreId;
        this.loadSourceReport();
    }
}
