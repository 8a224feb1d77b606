/*
 * Shows a revenue line chart for one store over a chosen date range, today by default, with the
 * time, amount, table count and people count of the last point. onViewCreated calls initData,
 * which sets today's range and runs refreshTask; refreshTask reaches scheduleRefresh, which
 * reloads and reposts itself on handler every five minutes. Every reload path goes through
 * reloadIfReady, which needs a single storeId, then loadSummary calls getSaleTracking and
 * showChart draws the answer. The tables of the last summary point are kept in reportItems and
 * passed to the tables screen opened from tableSearchView.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.OrderSummary;
import com.norrevik.fabimanager.model.report.TableBill;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.DayRangeMenu;
import app.dialog2.StorePickerDialog;
import app.response.SalesReportResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleTrackingReportFragment extends ReportChartFragment {
    private TextView headerText;
    private TextView dateText, errorIconText, storeText, brandText,
            timeAmountText, amountText, tableText,
            customerText, detailText, titleTimeText;
    private LineChart chart;
    private View headerLayout, layoutBrand, layoutStore, layoutNow;
    private ImageView btnIcon;
    private SwipeRefreshLayout swipeRefresh;
    private View loadingDayView;
    private PrefsStore prefsStore;
    private View tableSearchView;

    private PosManagerApi reportService;

    /**
     * Range bounds in dateTimeDashFormat; initData sets them to today 00:00:00 and 23:59:59, and
     * onDateRangeChosen replaces them.
     */
    private String startDate, endDate;
    /**
     * X-axis labels, one per chart point, each the formatted time of the summary at the same
     * index.
     */
    private ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Tables of the last OrderSummary only, refilled by each showChart call.
     */
    private ArrayList<TableBill> reportItems = new ArrayList<>();

    /**
     * Shows the loading view, then shows the "now" block and its time only when start and end fall
     * on the same day. endDate is sent as end-of-day millis and startDate as its parsed time.
     */
    private void loadSummary() {
        loadingDayView.setVisibility(View.VISIBLE);
        ApiRequest2<SalesReportResponse> request = new ApiRequest2<>();

        if (DayRangeMenu.isSameDay(startDate, endDate)) {
            layoutNow.setVisibility(View.VISIBLE);
            timeAmountText.setVisibility(View.VISIBLE);
        } else {
            layoutNow.setVisibility(View.GONE);
            timeAmountText.setVisibility(View.GONE);
        }

        Call<SalesReportResponse> call = reportService.getSaleTracking(
                brandKey,
                dataSource,
                storeId,
                DateUtils.parseDateTime(startDate).getTime(),
                DateUtils.parseEndOfDayMillis(endDate));

        // Saves the current filter to App settings on every load.
        App.getInstance().setSettings(new ReportFilter(startDate, endDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));

        // call api
        request.execute(call, response -> onSummaryLoaded(response), error -> onSummaryError(error));
    }

    /**
     * Kept in a field so handler.removeCallbacks in scheduleRefresh matches the same Runnable that
     * postDelayed queued.
     */
    private Runnable refreshTask = () -> runRefresh();

    /**
     * A null list means the request failed and shows a network error with retry; an empty list
     * shows the no-data text; otherwise the chart is drawn. reportItems is cleared first in every
     * case, so after a failure detailText is hidden and the tables screen will not open.
     */
    private void showChart(final ArrayList<OrderSummary> items) {
        loadingDayView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        reportItems.clear();

        if (items != null) {
            dayLabels.clear();
            List<Entry> values = new ArrayList<>();
            if (items.size() > 0) {
                // Only the last summary's tables are kept, and a null table list leaves
                // reportItems empty.
                if (items.get(items.size() - 1).getTablesList() != null) {
                    reportItems.addAll(items.get(items.size() - 1).getTablesList());
                }
                errorIconText.setVisibility(View.GONE);
                for (int i = 0; i < items.size(); i++) {
                    // Each point has x equal to its index, y equal to totalAmount as a float and
                    // the OrderSummary as its data. Example: three summaries give x values 0, 1,
                    // 2, and dayLabels gets three formatted times in that order.
                    values.add(new Entry(i, (float) items.get(i).getTotalAmount(), items.get(i)));
                    String date = DateUtils.timeFormat.format(items.get(i).getTime());
                    dayLabels.add(date);
                }

                // The summary block shows the last item in list order, not the highest amount.
                OrderSummary orderSummary = items.get(items.size() - 1);
                timeAmountText.setText(DateUtils.timeFormat.format(orderSummary.getTime()));
                amountText.setText(CurrencyFormat.formatWithCurrencySymbol(orderSummary.getTotalAmount()));
                tableText.setText(orderSummary.getTableCount() + "");
                customerText.setText(orderSummary.getPeopleCount() + "");

                LineDataSet set1 = new LineDataSet(values, getResources().getString(R.string.revenue));
                styleCubicDataSet(set1, colors[0]);

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                LineData data = new LineData(dataSets);
                chart.setData(data);
                chart.invalidate();

                // Applied after setData so the touch setup works with the new labels.
                setupLineChartWithTouch(chart, dayLabels);
            } else {
                chart.clear();
                showNoData(errorIconText);
            }
        } else {
            chart.clear();
            showNetworkError(errorIconText);
            // Retry calls loadSummary directly, without the storeId checks of reloadIfReady.
            errorIconText.setOnClickListener(v -> onRetryClick(v));
        }

        if (reportItems.size() > 0) {
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
    }

    private void showDateRangePicker() {
        DayRangeMenu.showDayMenu(activity, dateText, (dateSection, start, end) ->
                onDateRangeChosen(dateSection, start, end));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        btnIcon = v.findViewById(R.id.btn_icon1);
        headerText = v.findViewById(R.id.header_text);

        dateText = v.findViewById(R.id.date);
        chart = v.findViewById(R.id.linechart);

        headerLayout = v.findViewById(R.id.headerLayout);

        errorIconText = v.findViewById(R.id.error_ic);

        storeText = v.findViewById(R.id.store);

        brandText = v.findViewById(R.id.brand);
        titleTimeText = v.findViewById(R.id.title_time);

        loadingDayView = v.findViewById(R.id.loading_day);

        timeAmountText = v.findViewById(R.id.time_amount);
        amountText = v.findViewById(R.id.amount);
        tableText = v.findViewById(R.id.table);
        customerText = v.findViewById(R.id.customer);

        swipeRefresh = v.findViewById(R.id.swipe_refesh);
        tableSearchView = v.findViewById(R.id.tables_ser);

        detailText = v.findViewById(R.id.detail);

        layoutNow = v.findViewById(R.id.layout_now);
        layoutBrand = v.findViewById(R.id.layout_brand);
        layoutStore = v.findViewById(R.id.layout_store);

        return v;
    }

    private void initClick() {
        btnIcon.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        dateText.setOnClickListener(v -> showDateRangePicker());

        storeText.setOnClickListener(view -> showDialogStores());

        brandText.setOnClickListener(view -> showDialogBrand());

        swipeRefresh.setOnRefreshListener(() -> onSwipeRefresh());

        tableSearchView.setOnClickListener(view -> {
            // The tables screen opens only when the last load returned tables; otherwise the tap
            // does nothing.
            if (reportItems.size() > 0)
                CateActivity.startScreen42(activity, reportItems, startDate, endDate);
        });
    }

    private void onSummaryLoaded(SalesReportResponse response) {
        showChart(response.getData());
    }

    private void onSummaryError(ApiException error) {
        showChart(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onRetryClick(View view) {
        loadSummary();
    }

    private void onSwipeRefresh() {
        reloadIfReady();
    }

    /**
     * dateSection becomes dateLabel and the title; the start and end calendars are stored in
     * dateTimeDashFormat before the reload.
     */
    private void onDateRangeChosen(String dateSection, Calendar start, Calendar end) {
        startDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        EventTracker.trackAction(simpleName, "Date time: " + startDate + " - " + endDate);
        dateLabel = dateSection;
        dateText.setText(DayRangeMenu.formatDateRange(startDate, endDate));
        titleTimeText.setText(dateLabel);
        reloadIfReady();
    }

    /**
     * With an empty storeId, or one that isSingleValue rejects, the swipe spinner is stopped here
     * and no request is sent. Otherwise loadSummary runs and showChart stops the spinner when the
     * answer arrives.
     */
    private void reloadIfReady() {
        if (TextUtils.isEmpty(storeId)) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        if (!isSingleValue(storeId)) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        loadSummary();
    }

    private void runRefresh() {
        scheduleRefresh();
    }

    private void initData() {
        // Today's bounds: 00:00:00 for the start and 23:59:59 for the end, used as the default
        // range.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);

        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.SECOND, 59);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);

        startDate = DateUtils.dateTimeDashFormat.format(startOfDay.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(endOfDay.getTime());

        headerText.setText(getResources().getString(R.string.sale_tracking));

        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            if (isSingleValue(storeId)) {
                storeText.setText(storeName);
            } else {
                storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            }
        }

        brandText.setText(brandName);
        dateText.setText(DayRangeMenu.formatDateRange(startDate, endDate));
        // The title is set to the today label here, while dateText shows the formatted range.
        titleTimeText.setText(App.getInstance().getLocalizedString(R.string.to_day));

        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        if (hasSingleBrand()) {
            layoutBrand.setVisibility(View.GONE);
        } else {
            layoutBrand.setVisibility(View.VISIBLE);
        }

        // Loads today's data at once if a store is ready and queues the next refresh.
        refreshTask.run();
    }

    public static SaleTrackingReportFragment newInstance() {
        return new SaleTrackingReportFragment();
    }

    // load lại tiến trình sau mỗi 5 phút
    private void scheduleRefresh() {
        // removeCallbacks before postDelayed keeps only one refresh pending even when this runs
        // before the previous one fires. The delay is 5 * 60 * 1000 = 300000 ms.
        reloadIfReady();
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 5 * 60 * 1000);
    }

    // Mở dialog chon brand
    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        }
        // One menu entry per brand, titled with the brand name; onBrandMenuSelected reads that
        // title back into brandName.
        for (EmployeeBrand brand : brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> onBrandMenuSelected(item));

        popupMenu.show();
    }

    private boolean onBrandMenuSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        // Returning false reports the click as not consumed to PopupMenu.
        return false;
    }

    // Mở dialog chọn store
    private void showDialogStores() {
        // filterStoresByBrand narrows stores to brandKey. A single store is selected directly with
        // no dialog; otherwise the picker opens with the current storeId.
        filterStoresByBrand(brandKey);

        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
        } else {
            StorePickerDialog dialog = StorePickerDialog.newInstance(storeId, stores, selectedStore -> onStorePicked(selectedStore));
            dialog.show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private void onStorePicked(StoreInfo selectedStore) {
        storeName = selectedStore.getStoreName();
        storeText.setText(storeName);

        // The picked store is passed to the inherited selectUIdStore by name only.
        selectUIdStore(selectedStore.getStoreName());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_sale_tracking;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // reportService must be created before initData, because initData starts the first load
        // through refreshTask.
        super.onViewCreated(view, savedInstanceState);

        // set api
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);

        initData();
        initClick();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportSaleTracking);
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // After a brand change the store label is reset and the brand's stores are loaded;
        // reloadIfReady then loads only if storeId is still a single value.
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        reloadIfReady();
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        // A new store reloads the chart through the same storeId checks as every other reload.
        reloadIfReady();
    }
}
