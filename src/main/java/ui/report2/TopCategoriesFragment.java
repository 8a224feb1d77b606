/*
 * Shows the best-selling item groups for one store and date range. The screen has a line chart of
 * daily net revenue for at most five groups, amount and quantity totals, and a list of every
 * group. onCreateView binds the views; onActivityCreated then builds the adapter, fills the
 * labels, sends the first request, wires the clicks and records an analytics event. Date, brand
 * and store changes and the retry tap all go through loadData, which saves the current filter in
 * App before calling the item-type summary endpoint. Its success and error paths both end in
 * showReport, which rebuilds the chart, totals and list. Filter fields such as toDate, fromDate,
 * storeId, brandKey and timeOffset come from ReportChartFragment.
 */
package ui.report2;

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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.DailySalesDetail;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.report.response.ReportListResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.chart.ItemTypeSlice;

import report.adapter.CategoryListAdapter;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hiển thị danh sách các nhóm hàng được bán nhiều nhất.
 */
public class TopCategoriesFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private CategoryListAdapter adapter;
    private ImageView backButton;
    private TextView headerText, dateText;
    private TextView storeText, brandText, totalAmountText, totalQuantityText, titleTimeText;
    private View headerLayout, brandLayout, storeLayout;
    private LineChart chart;
    private PosManagerApi reportService;
    private PrefsStore prefsStore;
    private TextView errorText;
    private TextView timeOpenText;

    /**
     * items is handed to CategoryListAdapter and refilled in place by showReport. xLabels collects
     * the day labels that showReport passes to setupLineChart; it is cleared before each fill.
     */
    private ArrayList<ItemTypeSlice> items = new ArrayList<>();
    private ArrayList<String> xLabels = new ArrayList<>();

    public static TopCategoriesFragment newInstance() {
        return new TopCategoriesFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_top_categories;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
        // The analytics event is recorded each time onActivityCreated runs.
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.topItemType);
    }

    private void initAdapter() {
        adapter = new CategoryListAdapter(activity, items, NoOpClickListener.instance);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = view.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        chart = view.findViewById(R.id.linechart);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleTimeText = view.findViewById(R.id.title_time);
        totalAmountText = view.findViewById(R.id.total_amount);
        totalQuantityText = view.findViewById(R.id.total_quantity);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        timeOpenText = view.findViewById(R.id.time_open_at);

        return view;
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        dateText.setOnClickListener(view -> openDatePicker());
        storeText.setOnClickListener(view -> showDialogStores());
        brandText.setOnClickListener(view -> showDialogBrand());
    }

    private void openDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText,
                (dateLabel, computeToDate, computeFromDate) -> onDateRangeSelected(dateLabel, computeToDate, computeFromDate));
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.nhom_hang_ban_chay));
        storeText.setText(storeName);
        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        // The store label loses its drop-down arrow when hasSingleStore() is true. The brand row
        // is hidden when hasSingleBrand() is true.
        int resDrawable = hasSingleStore() ? 0 : R.drawable.down;
        storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resDrawable, 0);
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadData();
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadData();
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        // Each brand becomes a menu entry titled with its name, which the click handler below
        // reads back.
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }
        popup.setOnMenuItemClickListener(item -> {
            // brandName holds the menu title, which is the brand name as shown.
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    private void showDialogStores() {
        // With exactly one store, nothing is shown: its id, name and open-at offset are copied
        // into the filter fields, but storeText is not changed and no reload starts. Otherwise the
        // picker gets the current storeId and the brand's grouped stores, and it passes the choice
        // to onStoreSelected.
        if (stores.size() == 1) {
            storeId = stores.get(0).getStoreId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
            StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), storeId -> onStoreSelected(storeId))
                    .show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private void loadData() {
        showProgressHub(activity);
        // The full filter is saved in App before the request is sent, so the saved filter holds
        // the latest date, store and brand choices even when the request fails.
        App.getInstance().setSettings(new ReportFilter(
                toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));

        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        ApiRequest2<ReportListResponse> requester = new ApiRequest2<>();
        // toDate is parsed as the start instant and fromDate, through parseEndOfDayMillis, as the
        // end, matching the crossed order in which onDateRangeSelected fills them.
        long fromTime = DateUtils.parseDateTime(toDate).getTime();
        long toTime = DateUtils.parseEndOfDayMillis(fromDate);

        // Hiển thị khoảng thời gian của báo cáo
        timeOpenText.setText(formatDateRange(fromTime, toTime));

        // Only the single selected storeId is sent, with both bounds in epoch milliseconds and the
        // current timeOffset.
        requester.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryItemTypes(brandKey, dataSource, storeId, fromTime, toTime, timeOffset, 1, 1000),
                response -> onReportLoaded(response),
                error -> onReportError(error));
    }

    /**
     * A null list means the request failed: the list and chart are cleared, a network error is
     * shown, and tapping it calls loadData again. An empty list clears the chart and list and
     * shows the no-data message. Otherwise the list shows every group, the totals add up every
     * group, and the chart plots only the first five.
     */
    private void showReport(ArrayList<ItemTypeSlice> groupItems) {
        dismissProgressHub();
        if (groupItems != null) {
            xLabels.clear();
            items.clear();
            List<Entry> yVals1 = new ArrayList<>();
            List<Entry> yVals2 = new ArrayList<>();
            List<Entry> yVals3 = new ArrayList<>();
            List<Entry> yVals4 = new ArrayList<>();
            List<Entry> yVals5 = new ArrayList<>();
            List<String> dataLegend = new ArrayList<>();

            if (groupItems.size() > 0) {
                errorText.setVisibility(View.GONE);

                double totalAmount = 0;
                double totalCount = 0;
                for (int i = 0; i < groupItems.size(); i++) {
                    ItemTypeSlice report = groupItems.get(i);
                    dataLegend.add(report.getName());
                    ArrayList<DailySalesDetail> details = report.getDetails();
                    for (int j = 0; j < details.size(); j++) {
                        DailySalesDetail detail = details.get(j);
                        // Only the first group supplies x-axis labels, one per detail date, so
                        // point j of every other group is plotted under the first group's j-th
                        // date. With 7 days of details, x runs from 0 to 6 and xLabels holds those
                        // 7 dates.
                        if (i == 0) {
                            String xLabel = DateUtils.dayMonthFormat.format(detail.getTranDate());
                            xLabels.add(xLabel);
                            yVals1.add(new Entry(j, (float) detail.getRevenueNet(), detail));
                        } else if (i == 1) {
                            yVals2.add(new Entry(j, (float) detail.getRevenueNet(), detail));
                        } else if (i == 2) {
                            yVals3.add(new Entry(j, (float) detail.getRevenueNet(), detail));
                        } else if (i == 3) {
                            yVals4.add(new Entry(j, (float) detail.getRevenueNet(), detail));
                        } else if (i == 4) {
                            yVals5.add(new Entry(j, (float) detail.getRevenueNet(), detail));
                        }
                    }
                    // Only groups 0 to 4 are given a color from colors, matching the five plotted
                    // lines; later groups are not colored here.
                    if (i <= 4) {
                        groupItems.get(i).setColor(colors[i]);
                    }
                    // The totals include groups beyond the fifth, so amounts of 100, 50 and 25
                    // give a total of 175.
                    totalAmount += report.getTotalAmount();
                    totalCount += report.getTotalQuantity();
                }

                totalAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(totalAmount));
                totalQuantityText.setText("Tổng x" + CurrencyFormat.formatFourDigits(totalCount));

                items.addAll(groupItems);
                adapter.notifyDataSetChanged();

                ArrayList<ILineDataSet> chartDataSets = new ArrayList<>();
                // The five entry lists go to buildLineDataSets together with the group names, in
                // group order, to use as legends.
                buildLineDataSets(chartDataSets, dataLegend, yVals1, yVals2, yVals3, yVals4, yVals5);
                LineData chartData = new LineData(chartDataSets);
                chart.setData(chartData);
                setupLineChart(chart, xLabels);

                // Chỉ hiện khi timeOffset > 0
                timeOpenText.setVisibility(timeOffset > 0 ? View.VISIBLE : View.GONE);
            } else {
                timeOpenText.setVisibility(View.GONE);
                chart.clear();
                showNoData(errorText);
                items.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            timeOpenText.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
            chart.clear();
            showNetworkError(errorText);
            // The retry listener is attached only on this path; tapping the error text reruns
            // loadData with the current filter.
            errorText.setOnClickListener(view -> onRetryClick(view));
        }
    }

    private void onReportLoaded(ReportListResponse response) {
        // The number of returned groups is logged as an event before the list is shown.
        EventTracker.trackEvent(simpleName, "Report: " + response.getData().size());
        showReport(response.getData());
    }

    private void onReportError(ApiException error) {
        // showReport(null) runs first to clear the views and show the network error;
        // logoutOnUnauthorized is then called with the activity.
        showReport(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onRetryClick(View view) {
        loadData();
    }

    private void onDateRangeSelected(String dateLabel, Calendar fromDate, Calendar toDate) {
        // The callback's second argument is stored in toDate, which loadData parses as the range
        // start, and the third in fromDate, which becomes the range end.
        this.toDate = DateUtils.dateTimeDashFormat.format(fromDate.getTime());
        this.fromDate = DateUtils.dateTimeDashFormat.format(toDate.getTime());
        this.dateLabel = dateLabel;
        loadData();
    }

    private void onStoreSelected(String storeId) {
        // The name, label and id are all updated before loadData, so both the saved filter and the
        // request use the newly chosen store.
        this.storeName = getStoreLabel(storeId);
        this.storeText.setText(this.storeName);
        this.storeId = storeId;
        loadData();
    }
}
