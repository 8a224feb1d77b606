/*
 * Shows net revenue per store for the chosen brand and date range, as a bar chart above a list.
 * onCreateView binds the views. onActivityCreated then builds the adapter over items, fills the
 * labels, sends the first request and wires the clicks. Every reload goes through loadData, which
 * the date menu, a brand change and swipe refresh all call. Its success and error callbacks both
 * end in showReport, which stops the indicators and refills items and the chart. The date range,
 * brand and offset fields come from ReportChartFragment and are shared with it.
 */
package ui.report2;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.reportv2.StoreReport;

import app.adapter3.ReportAdapter;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.util2.DateUtils;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import salesummary.BrandRevenueResponse;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleSummaryByStoreFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private ReportAdapter adapter;
    private ImageView backButton;
    private TextView headerText, dateText;
    private TextView storeText, brandText, titleTimeText;
    private View headerLayout, brandLayout;
    private SwipeRefreshLayout swipeRefresh;
    private PosManagerApi reportService;
    private PrefsStore prefsStore;

    /**
     * items is the list handed to ReportAdapter and is never reassigned. showReport clears and
     * refills it in place and then notifies the adapter.
     */
    private ArrayList<StoreReport> items = new ArrayList<>();
    private TextView errorText;
    private View chartLayout;
    private BarChart barChart;
    private View storeLayout;

    public static SaleSummaryByStoreFragment newInstance() {
        return new SaleSummaryByStoreFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_sale_summary_by_store;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        // initAdapter and initData use recyclerView and the text views, which onCreateView has
        // already bound at this point in the fragment lifecycle. initData also sends the first
        // request.
        initAdapter();
        initData();
        initClick();
    }

    private void initAdapter() {
        adapter = new ReportAdapter(activity, items, (reportRP) -> onItemClick(reportRP));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = view.findViewById(R.id.list_tables);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleTimeText = view.findViewById(R.id.title_time);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        // The store row stays hidden because the request in loadData sends every store id of the
        // brand rather than one chosen store.
        storeLayout.setVisibility(View.GONE);

        swipeRefresh = view.findViewById(R.id.swipe_refesh);
        errorText = view.findViewById(R.id.error);
        chartLayout = view.findViewById(R.id.layout_chart);
        barChart = view.findViewById(R.id.bar_chart);

        return view;
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        dateText.setOnClickListener(view -> openDatePicker());
        brandText.setOnClickListener(view -> showDialogBrand());
        // Pulling to refresh reloads the report; showReport turns the spinner off on both success
        // and failure.
        swipeRefresh.setOnRefreshListener(() -> onRefresh());
    }

    private void openDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText,
                (dateLabel, computeToDate, computeFromDate) -> onDateRangeSelected(dateLabel, computeToDate, computeFromDate));
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.sale_summary_by_store));
        storeText.setText(storeName);
        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        // The brand row is hidden when hasSingleBrand() is true. The store label loses its
        // drop-down arrow (resource 0) when hasSingleStore() is true.
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        int resDrawable = hasSingleStore() ? 0 : R.drawable.down;
        storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resDrawable, 0);
        loadData();
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        // Each brand becomes one menu entry titled with its brand name, and onBrandSelected reads
        // that title back.
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }
        popup.setOnMenuItemClickListener(item -> onBrandSelected(item));
        popup.show();
    }

    /**
     * brandName takes the menu title, which is the brand name. Returning false leaves the click
     * unconsumed.
     */
    private boolean onBrandSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        return false;
    }

    private void loadData() {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        ApiRequest2<BrandRevenueResponse> requester = new ApiRequest2<>();
        // The toDate field is parsed as the start instant and fromDate, through
        // parseEndOfDayMillis, as the end; onDateRangeSelected fills the fields in that crossed
        // order.
        long fromTime = DateUtils.parseDateTime(toDate).getTime();
        long toTime = DateUtils.parseEndOfDayMillis(fromDate);
        // All store ids for the current brand go in one request, so the report spans the whole
        // brand.
        String storeIds = ViewUtils.getStoreIds(brandKey);
        requester.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryStores(brandKey, dataSource, storeIds, fromTime, toTime, timeOffset, 1000),
                response -> onReportLoaded(response),
                error -> onReportError(error));
    }

    /**
     * Takes the store rows from a response, or null after an error, and always stops the progress
     * and refresh indicators first. A null list only shows the error text and leaves the chart and
     * list as they were. An empty list clears the chart and list; otherwise each store becomes one
     * bar.
     */
    private void showReport(ArrayList<StoreReport> reportList) {
        dismissProgressHub();
        swipeRefresh.setRefreshing(false);
        if (reportList != null) {
            ArrayList<String> dataLegend = new ArrayList<>();
            items.clear();
            if (reportList.size() > 0) {
                List<BarEntry> yVals = new ArrayList<>();
                for (int i = 0; i < reportList.size(); i++) {
                    // Bar i sits at x = i, its height is revenueNet cast to float, and it carries
                    // its StoreReport as data. dataLegend gets the store name at the same index,
                    // so stores A (1200.5) and B (800) give bars (0, 1200.5) and (1, 800),
                    // labelled A and B.
                    yVals.add(new BarEntry(i, (float) reportList.get(i).getRevenueNet(), reportList.get(i)));
                    dataLegend.add(reportList.get(i).getStoreName());
                }
                DataSet<BarEntry> set1 = new BarDataSet(yVals, getResources().getString(R.string.revenue));
                set1.setDrawIcons(false);
                // A value text size of zero keeps the numbers from showing on the bars.
                set1.setValueTextSize(0f);
                set1.setGradientColor(Color.parseColor("#0560A6"), Color.parseColor("#69BEFF"));

                ArrayList dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setBarWidth(0.5f);
                setupBarChartV2(barChart, dataLegend);
                barChart.setData(data);
                // The x labels are turned -90 degrees, so each store name runs vertically under
                // its bar.
                barChart.getXAxis().setLabelRotationAngle(-90f);
                barChart.invalidate();
                barChart.getLegend().setEnabled(false);

                items.addAll(reportList);
                errorText.setVisibility(View.GONE);
            } else {
                barChart.clear();
                errorText.setVisibility(View.VISIBLE);
            }
            // The adapter is notified in both the empty and the filled case, because items was
            // cleared above.
            adapter.notifyDataSetChanged();
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private static void onItemClick(StoreReport reportRP) {
    }

    private void onReportLoaded(BrandRevenueResponse response) {
        showReport(response.getData());
    }

    private void onReportError(ApiException error) {
        // showReport(null) runs first to stop the indicators and show the error text;
        // logoutOnUnauthorized is then called with the activity.
        showReport(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onRefresh() {
        loadData();
    }

    /**
     * The callback's second argument is formatted into the toDate field and its third into
     * fromDate. loadData parses toDate as fromTime and fromDate as toTime, so the second argument
     * becomes the start of the requested range.
     */
    private void onDateRangeSelected(String dateLabel, Calendar fromDate, Calendar toDate) {
        this.toDate = DateUtils.dateTimeDashFormat.format(fromDate.getTime());
        this.fromDate = DateUtils.dateTimeDashFormat.format(toDate.getTime());
        this.dateLabel = dateLabel;
        loadData();
    }

    @Override
    protected void applyBrandSelection() {
        // After the base class applies the new brand, the store label goes back to all stores, the
        // store list is loaded for brandKey and the report is requested again.
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadData();
    }
}
