/*
 * Shows the top-selling item classes for a chosen date range, store and brand, as a list plus a
 * line chart of daily net revenue. Clicks on the date, store and brand views update filter fields
 * inherited from ReportChartFragment and then call loadData. loadData saves the filter, requests
 * the report and hands the result to renderReport. renderReport refills the reports list shared
 * with the adapter, totals revenue and quantity, and draws one chart line for each of the first
 * five classes; a failed request shows a retryable network error instead. Views are bound in
 * onCreateView, which must run before onActivityCreated wires up the adapter, data and clicks.
 */
package ui.report2;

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
import com.norrevik.fabimanager.model.report.DailySales;
import com.norrevik.fabimanager.model.report.ItemClassReport;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.response.TrendReportResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import report.adapter.ReportEntryAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Báo cáo top hàng bán chạy
 */
public class BestSellingReportFragment extends ReportChartFragment {
    private PosManagerApi reportService;
    private PrefsStore prefsStore;
    /**
     * Backing list handed to the adapter in initAdapter; it is cleared and refilled in place so
     * the adapter keeps reading the same instance.
     */
    private ArrayList<ItemClassReport> reports = new ArrayList<>();
    private ReportEntryAdapter reportAdapter;
    /**
     * X-axis date labels taken from the first item class only; they are cleared before each
     * successful render.
     */
    private ArrayList<String> labels = new ArrayList<String>();
    protected RecyclerView recyclerView;
    private TextView error, header, date, totalQuantityText, totalAmountText, title_time, store, brand, time_open_at;
    private ImageView btn_icon1;
    private LineChart lineChart;
    private View headerLayout, layout_brand, layout_store;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The API service is created before initData, because initData ends in loadData, which
        // calls the service at once.
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        // initAdapter needs recyclerView, which is set in onCreateView, and Android calls that
        // before onActivityCreated.
        initAdapter();
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.topItem);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_item_class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout given by getItemLayout, and every view below is
        // looked up in that layout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = v.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btn_icon1 = v.findViewById(R.id.btn_icon1);
        header = v.findViewById(R.id.header_text);
        lineChart = v.findViewById(R.id.linechart);
        date = v.findViewById(R.id.date);
        headerLayout = v.findViewById(R.id.headerLayout);
        error = v.findViewById(R.id.error);
        store = v.findViewById(R.id.store);
        brand = v.findViewById(R.id.brand);
        title_time = v.findViewById(R.id.title_time);
        totalAmountText = v.findViewById(R.id.total_amount);
        totalQuantityText = v.findViewById(R.id.total_quantity);
        layout_brand = v.findViewById(R.id.layout_brand);
        layout_store = v.findViewById(R.id.layout_store);
        time_open_at = v.findViewById(R.id.time_open_at);
        return v;
    }

    public static BestSellingReportFragment newInstance() {
        return new BestSellingReportFragment();
    }

    private void initAdapter() {
        // The adapter receives the reports list itself, so later changes to that list appear after
        // notifyDataSetChanged.
        reportAdapter = new ReportEntryAdapter(activity, reports, NoOpListener3.INSTANCE);
        recyclerView.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        btn_icon1.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });
        date.setOnClickListener(v -> showDatePicker());
        store.setOnClickListener(v -> showDialogStores());
        brand.setOnClickListener(v -> showDialogBrand());
    }

    private void initData() {
        header.setText(getResources().getString(R.string.loai_hang_ban_chay));
        // Labels start from the inherited filter fields before the first load.
        store.setText(storeName);
        brand.setText(brandName);
        title_time.setText(dateLabel);
        // With a single store the down arrow is removed to show there is no choice to make; the
        // brand row is hidden the same way when there is a single brand.
        if (hasSingleStore()) {
            store.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else store.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        layout_brand.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadData();
    }


    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= 19)
            popupMenu = new PopupMenu(activity, brand, Gravity.END);
        for (EmployeeBrand item : brands) {
            popupMenu.getMenu().add(item.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            String selectedID = String.valueOf(item.getTitle());
            // brandName receives the menu title, which is the brand's display name, and
            // selectUIDbrand is given that name.
            brandName = selectedID;
            brand.setText(selectedID);
            selectUIDbrand(brandName);
            return false;
        });
        popupMenu.show();
    }

    @Override
    protected void applyBrandSelection() {
        // The superclass brand update runs first, so brandKey is current before the store list and
        // the report are reloaded for it.
        super.applyBrandSelection();
        // The store label is reset to the all-stores text to match the store list reloaded for the
        // new brand.
        store.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadData();
    }

    private void showDialogStores() {
        // With exactly one store, that store is selected directly without a dialog; this branch
        // only sets the filter fields and does not call loadData.
        if (stores.size() == 1) {
            storeId = stores.get(0).getStoreId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
            // Otherwise the picker lists the stores grouped under the current brandKey, and a
            // choice goes to onStoreSelected.
            StorePickerDialog3 popupStore = StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), selectedId ->
                    onStoreSelected(selectedId));
            popupStore.show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private void onRetryClick(View view) {
        loadData();
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, date, (selectedItem, startCal, endCal) ->
                onDateRangeSelected(selectedItem, startCal, endCal));
    }

    private void onStoreSelected(String selectedStoreId) {
        // The label is looked up from the chosen id before the id is stored, and then the report
        // reloads.
        storeName = getStoreLabel(selectedStoreId);
        store.setText(storeName);
        storeId = selectedStoreId;
        loadData();
    }

    private void onDateRangeSelected(String selection, Calendar startCal, Calendar endCal) {
        // toDate receives the range start and fromDate the range end; loadData reads them in that
        // same order, taking the start from toDate and the end from fromDate.
        toDate = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        dateLabel = selection;
        loadData();
    }

    /**
     * Load top hang ban chay
     */
    private void loadData() {
        // The progress indicator shown here is dismissed at the top of renderReport, which both
        // the success and failure callbacks reach.
        showProgressHub(activity);
        // The current filter is saved into the app-wide settings before the request, whether the
        // request succeeds or not.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        date.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        title_time.setText(dateLabel);
        ApiRequest2<TrendReportResponse> apiRequest = new ApiRequest2<>();
        // Both bounds are epoch milliseconds: from is parsed from toDate (the range start), and to
        // comes from fromDate (the range end) through parseEndOfDayMillis.
        long from = DateUtils.parseDateTime(toDate).getTime();
        long to = DateUtils.parseEndOfDayMillis(fromDate);
        time_open_at.setText(formatDateRange(from, to));
        // The request takes brandKey, while brandName only labels the brand view.
        apiRequest.execute(reportService.getTopItemClassDetailChart(brandKey, dataSource, storeId, from, to, 100, timeOffset),
                this::onReportLoaded, this::onReportFailed);
    }

    private void onReportLoaded(TrendReportResponse trendReportResponse) {
        // Passes the response's item class list on; if the response holds a null list,
        // renderReport shows it as a network error.
        renderReport(trendReportResponse.getData());
    }

    private void onReportFailed(ApiException e) {
        // Passing null makes renderReport clear the chart and list and show the network error with
        // a retry click.
        renderReport(null);
        e.logoutOnUnauthorized(activity);
    }

    /**
     * Cap nhat data cho chart
     *
     * @param itemList
     */
    private void renderReport(ArrayList<ItemClassReport> itemList) {
        // The progress indicator is dismissed first on every path: non-empty data, an empty list
        // and null.
        dismissProgressHub();
        // There are three outcomes: a non-empty list draws the chart, totals and list; an empty
        // list shows the no-data message; null, sent by onReportFailed, shows a network error that
        // retries on click.
        if (itemList != null) {
            labels.clear();
            reports.clear();
            // One entry list per chart line; only the first five item classes get a line.
            List<Entry> dataSet1 = new ArrayList<Entry>();
            List<Entry> dataSet2 = new ArrayList<Entry>();
            List<Entry> dataSet3 = new ArrayList<Entry>();
            List<Entry> dataSet4 = new ArrayList<Entry>();
            List<Entry> dataSet5 = new ArrayList<Entry>();
            List<String> names = new ArrayList<String>();
            if (itemList.size() > 0) {
                error.setVisibility(View.GONE);
                //loop item classes
                double sumAmount = 0;
                double sumAmountQuantity = 0;
                // For example, with 7 classes of 3 days each, labels and dataSet1 come from class
                // 0 and dataSet2 to dataSet5 from classes 1 to 4, each with x values 0, 1 and 2;
                // classes 5 and 6 only add to the totals and the list.
                for (int i = 0; i < itemList.size(); i++) {
                    ItemClassReport itemClass = itemList.get(i);
                    names.add(itemClass.getItemClassName());
                    ArrayList<DailySales> listDailySale = itemClass.getListData();
                    //loop daily sales
                    for (int j = 0; j < listDailySale.size(); j++) {
                        DailySales dailySale = listDailySale.get(j);
                        if (i == 0) {
                            // Each point's x index j lines up with labels[j], and those labels are
                            // built from class 0's days only.
                            labels.add(DateUtils.dayMonthFormat.format(dailySale.getDate()));
                            // Each entry keeps its DailySales object as entry data, and the
                            // revenue is narrowed from double to float for the chart.
                            dataSet1.add(new Entry(j, (float) dailySale.getRevenueNet(), dailySale));
                        } else if (i == 1) {
                            dataSet2.add(new Entry(j, (float) dailySale.getRevenueNet(), dailySale));
                        } else if (i == 2) {
                            dataSet3.add(new Entry(j, (float) dailySale.getRevenueNet(), dailySale));
                        } else if (i == 3) {
                            dataSet4.add(new Entry(j, (float) dailySale.getRevenueNet(), dailySale));
                        } else if (i == 4) {
                            dataSet5.add(new Entry(j, (float) dailySale.getRevenueNet(), dailySale));
                        }
                    }
                    // Colors are set only for the five charted classes, from colors indexes 0 to
                    // 4; the other classes are left as they are.
                    if (i <= 4) {
                        itemList.get(i).setColor(colors[i]);
                    }
                    // Totals arrive as strings and are parsed here; for example, class totals
                    // "100.5" and "200" give sumAmount 300.5. A null or non-numeric string throws
                    // at this point, before any view is updated.
                    sumAmount += Double.parseDouble(itemClass.getTotalRevenueNet());
                    sumAmountQuantity += Double.parseDouble(itemClass.getTotalQuantitySold());
                }
                totalAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(sumAmount));
                // The quantity line joins the localized total text, " x" and the sum formatted by
                // formatFourDigits.
                totalQuantityText.setText(App.getInstance().getLocalizedString(R.string.total) + " x" + CurrencyFormat.formatFourDigits(sumAmountQuantity));
                // The adapter shows the new rows only after they are added to the shared list and
                // notifyDataSetChanged runs.
                reports.addAll(itemList);
                reportAdapter.notifyDataSetChanged();
                //generate data set line and data
                ArrayList<ILineDataSet> dataSetLines = new ArrayList<ILineDataSet>();
                // buildLineDataSets turns the five entry lists and the class names into line data
                // sets; some entry lists stay empty when fewer than five classes arrive.
                buildLineDataSets(dataSetLines, names, dataSet1, dataSet2, dataSet3, dataSet4, dataSet5);
                LineData data = new LineData(dataSetLines);
                lineChart.setData(data);
                // setupLineChart receives the labels list filled above, for the x axis.
                setupLineChart(lineChart, labels);
                // The opening-time range line shows only when the store has a positive time
                // offset.
                time_open_at.setVisibility(timeOffset > 0 ? View.VISIBLE : View.GONE);
            } else {
                // For an empty result, the chart and list are cleared and the no-data message is
                // shown in the error view.
                time_open_at.setVisibility(View.GONE);
                lineChart.clear();
                showNoData(error);
                reports.clear();
                reportAdapter.notifyDataSetChanged();
            }
        } else {
            time_open_at.setVisibility(View.GONE);
            lineChart.clear();
            reports.clear();
            reportAdapter.notifyDataSetChanged();
            showNetworkError(error);
            // Tapping the error text reruns loadData with the unchanged filter.
            error.setOnClickListener(this::onRetryClick);
        }
    }
}
