/*
 * Shows sales totals per payment method over a chosen date range for the selected store and brand.
 * The totals appear as a line chart of daily amounts above a tappable list. Every change of dates,
 * store or brand goes through loadReport, which saves the current filter to the App settings and
 * requests the data. It hands the response, or null on failure, to renderReport, which refills the
 * items list shared with the adapter and rebuilds the chart. The filter fields (toDate, fromDate,
 * storeId, brandKey, timeOffset and the rest) come from ReportChartFragment, and the handlers here
 * set them before each reload.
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.DailyTotal;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.report.response.ReportV2ListResponse;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import report.adapter.ReportV2HeaderItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentReportFragment extends ReportChartFragment {
    private PosManagerApi reportService;

    private ImageView imageBack;
    private TextView headerText;
    private TextView errorText;
    private TextView dateText;
    private TextView storeText;
    private TextView timeOpenAtText;

    protected RecyclerView recyclerView;
    private ReportV2HeaderItemAdapter adapter;


    private View headerLayout;
    private PrefsStore prefsStore;

    private LineChart lineChart;
    private TextView brandText;
    private TextView titleTimeText;
    private View brandLayout;
    private View storeLayout;

    /**
     * The adapter is given this same list instance in initAdapter, so it is cleared and refilled
     * in place, never replaced.
     */
    private ArrayList<PaymentMethodReport> items = new ArrayList<>();

    /**
     * X-axis day labels, taken only from the first payment method's daily totals. renderReport
     * declares a local list with the same name for method names, so it reaches this one as
     * this.labels.
     */
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * toDate holds the range start and fromDate the end, as onDateSelected stores them. The start
     * time is the parsed date-time of toDate in millis, and the stop time is the end-of-day millis
     * of fromDate. The filter is saved before the request so the App settings match what is being
     * shown.
     */
    private void loadReport() {
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        long stopTime = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenAtText.setText(formatDateRange(startTime, stopTime));
        // Both callbacks end in renderReport, which dismisses the progress hub shown above.
        new ApiRequest2<ReportV2ListResponse>().execute(
                App.getInstance().getSaleSummaryApi().getSaleSummaryPaymentMethods(brandKey, dataSource, storeId, startTime, stopTime, timeOffset, 1000, 1),
                this::onReportLoaded,
                this::onReportError
        );
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, this::onDateSelected);
    }

    /**
     * A null report means the request failed and shows a network error with tap-to-retry. An empty
     * report clears the chart and list and shows the no-data message. Otherwise the list and chart
     * are rebuilt from the methods in the order received.
     */
    private void renderReport(ArrayList<PaymentMethodReport> report) {
        dismissProgressHub();
        if (report != null) {
            labels.clear();
            items.clear();
            List<Entry> values1 = new ArrayList<>();
            List<Entry> values2 = new ArrayList<>();
            List<Entry> values3 = new ArrayList<>();
            List<Entry> values4 = new ArrayList<>();
            List<Entry> values5 = new ArrayList<>();
            List<String> labels = new ArrayList<>();


            if (report.size() > 0) {
                errorText.setVisibility(View.GONE);
                for (int i = 0; i < report.size(); i++) {
                    PaymentMethodReport paymentMethod = report.get(i);
                    labels.add(paymentMethod.getPaymentMethodName());
                    ArrayList<DailyTotal> dailyTotals = paymentMethod.getListData();
                    // Each entry's x is its position j in that method's daily list, and the day
                    // labels come from method 0 only. Lines are therefore matched to days by
                    // position: the third total of every method sits above the first method's
                    // third date.
                    for (int j = 0; j < dailyTotals.size(); j++) {
                        DailyTotal dailyTotal = dailyTotals.get(j);
                        if (i == 0) {
                            String key = DateUtils.dayMonthFormat.format(dailyTotal.getTranDate());
                            this.labels.add(key);
                            values1.add(new Entry(j, (float) dailyTotal.getTotalAmount(), dailyTotal));
                        } else if (i == 1) {
                            values2.add(new Entry(j, (float) dailyTotal.getTotalAmount(), dailyTotal));
                        } else if (i == 2) {
                            values3.add(new Entry(j, (float) dailyTotal.getTotalAmount(), dailyTotal));
                        } else if (i == 3) {
                            values4.add(new Entry(j, (float) dailyTotal.getTotalAmount(), dailyTotal));
                        } else if (i == 4) {
                            values5.add(new Entry(j, (float) dailyTotal.getTotalAmount(), dailyTotal));
                        }
                    }
                    // colors is read only for indexes 0 to 4, matching the five value lists. A
                    // method from index 5 on still joins the list, but it gets no line and no
                    // colour from this loop.
                    if (i <= 4) {
                        paymentMethod.setColor(colors[i]);
                    }
                    this.items.add(paymentMethod);
                }


                adapter.notifyDataSetChanged();
                // buildLineDataSets pairs each method name in the local labels list with values1
                // to values5 and adds the resulting sets to dataSets.
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                //创建作用于折线图形上的数据源

                buildLineDataSets(dataSets, labels, values1, values2, values3, values4, values5);
                //创建lineData
                LineData lineData = new LineData(dataSets);
                //折线图加载数据

                lineChart.setData(lineData);
                // setupLineChart receives the day labels, not the method names, and runs after the
                // data is set.
                setupLineChart(lineChart, this.labels);
                Legend legend = lineChart.getLegend();
                legend.setEnabled(false);
                // The opening-time range text is shown only when timeOffset is positive.
                if (timeOffset > 0) {
                    timeOpenAtText.setVisibility(View.VISIBLE);
                } else {
                    timeOpenAtText.setVisibility(View.GONE);
                }
            } else {
                timeOpenAtText.setVisibility(View.GONE);
                lineChart.clear();
                showNoData(errorText);
                items.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            timeOpenAtText.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
            lineChart.clear();
            showNetworkError(errorText);
            // Tapping the error text repeats the load with the same filter.
            errorText.setOnClickListener(this::onRetry);
        }
    }

    private void onReportLoaded(ReportV2ListResponse response) {
        renderReport(response.getData());
    }

    /**
     * Rendering null first clears the list and chart and shows the retry message; after that, an
     * unauthorized error logs the user out.
     */
    private void onReportError(ApiException error) {
        renderReport(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Opens the sale screen for the tapped method's id, with null as the second argument.
     */
    private void openSaleByPaymentMethod(PaymentMethodReport item) {
        CateActivity.startScreen44(activity, item.getPaymentMethodId(), null);
    }

    /**
     * The picker's from date is stored in toDate and its to date in fromDate. loadReport then
     * reads toDate as the start and fromDate as the end, so the range keeps its direction.
     */
    private void onDateSelected(String rangeLabel, Calendar from, Calendar to) {
        toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
        dateLabel = rangeLabel;
        loadReport();
    }


    private void onRetry(View v) {
        loadReport();
    }

    /**
     * storeName is looked up from the new id before storeId changes, and timeOffset keeps its
     * previous value on this path.
     */
    private void onStoreSelected(String selectedStoreId) {
        storeName = getStoreLabel(selectedStoreId);
        storeText.setText(storeName);
        storeId = selectedStoreId;
        loadReport();

    }

    public static PaymentReportFragment newInstance() {
        return new PaymentReportFragment();
    }


    /**
     * The adapter shares the items list, so renderReport only has to refill that list and notify.
     */
    private void initAdapter() {
        adapter = new ReportV2HeaderItemAdapter(activity, items, this::openSaleByPaymentMethod);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        imageBack.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    /**
     * Fills the header and filter labels from the inherited filter state. The store label shows a
     * drop-down arrow only when hasSingleStore is false, and the brand row is hidden when
     * hasSingleBrand is true. Ends by starting the first load.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.payment_method));
        this.storeText.setText(this.storeName);
        this.brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        if (hasSingleBrand()) {
            brandLayout.setVisibility(View.GONE);
        } else {
            brandLayout.setVisibility(View.VISIBLE);
        }
        loadReport();
    }

    /**
     * The popup titles are the brand names. The tapped title becomes brandName and is handed to
     * selectUIDbrand.
     */
    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        for (EmployeeBrand item : brands) {
            popup.getMenu().add(item.getBrandName());
        }

        popup.setOnMenuItemClickListener(item -> {
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    /**
     * With exactly one store, that store is taken directly, including its open-at offset, and the
     * report reloads. With any other count, the picker gets the current storeId and
     * getGroupedStores(brandKey) and reports back through onStoreSelected.
     */
    private void showDialogStores() {
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
            loadReport();
        } else {
            StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), this::onStoreSelected)
                    .show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_payment;
    }

    /**
     * Creates the API service and prefs store, then runs initData, which already starts the first
     * load. Click handlers and the adapter are set up after that, and the report event is recorded
     * last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initData();
        initClick();
        initAdapter();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportPayment);
    }


    /**
     * super.onCreateView supplies the inflated view. Every view field is looked up here, before
     * onActivityCreated uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        imageBack = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        lineChart = view.findViewById(R.id.linechart);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleTimeText = view.findViewById(R.id.title_time);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        timeOpenAtText = view.findViewById(R.id.time_open_at);
        return view;
    }

    /**
     * After the base class applies the new brand, the store label is reset to all stores and the
     * stores for brandKey are loaded. The report then reloads.
     */
    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadReport();
    }
}
