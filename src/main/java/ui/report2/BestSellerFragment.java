/*
 * Shows a best-selling-items report: a line chart of net revenue per transaction for the first
 * five items, a list of every item, and totals for revenue and quantity sold. After onCreateView
 * binds the views, onActivityCreated sets up the adapter, the filter labels and the click
 * handlers, and initData starts the first loadReport. Date picks, store picks from the dialog and
 * brand changes through applyBrandSelection all end in loadReport. loadReport saves the current
 * filter into the App settings, requests the sale-summary items and hands the reply to showReport
 * through onReportLoaded or onReportError. The date, store, brand and time-offset fields it reads
 * are inherited from ReportChartFragment and shared with that base class.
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
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;
import com.norrevik.fabimanager.model.reportv2.ReturnReport;
import com.norrevik.fabimanager.model.reportv2.TransactionRecord;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog3;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import api.ApiRequest2;
import api.ApiClient;
import api.PosManagerApi;
import api.ApiException;

import app.ui.adapter2.ReportGeneralHolder;
import report.adapter.ReportV2ListAdapter;
import salesummary.ReportResponse;

import java.util.ArrayList;
import java.util.List;

public class BestSellerFragment extends ReportChartFragment {
    private RecyclerView listRecycler;
    private ReportV2ListAdapter adapter;
    private ImageView backButton;
    private TextView headerText;
    private TextView dateView, storeView, brandView;
    private TextView timeOpenView;
    private TextView errorView;
    private PrefsStore prefsStore;
    private LineChart chart;
    private View headerLayout, brandLayout, storeLayout;
    private TextView detailView, totalAmountView, totalQuantityView, timeView;

    PosManagerApi reportService;
    /**
     * Backs the list adapter, which receives it at construction. showReport clears and refills
     * this same list rather than replacing it, then calls notifyDataSetChanged.
     */
    private ArrayList<ItemSalesReport> groups = new ArrayList<>();


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_general_sale;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        // Runs after onCreateView has bound the views. The adapter is created before initData
        // starts the first load because showReport notifies it.
        initAdapter();
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.topItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        listRecycler = rootView.findViewById(R.id.listRecyle);
        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        chart = rootView.findViewById(R.id.linechart);

        dateView = rootView.findViewById(R.id.date);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        errorView = rootView.findViewById(R.id.error);

        storeView = rootView.findViewById(R.id.store);
        brandView = rootView.findViewById(R.id.brand);
        detailView = rootView.findViewById(R.id.detail);
        timeView = rootView.findViewById(R.id.title_time);
        totalAmountView = rootView.findViewById(R.id.total_amount);
        totalQuantityView = rootView.findViewById(R.id.total_quantity);

        brandLayout = rootView.findViewById(R.id.layout_brand);
        storeLayout = rootView.findViewById(R.id.layout_store);
        timeOpenView = rootView.findViewById(R.id.time_open_at);

        return rootView;
    }

    @Override
    protected void applyBrandSelection() {
        // After the base class updates the brand, the store label falls back to "all stores". The
        // store list is reloaded for the new brand key and the report is fetched again.
        super.applyBrandSelection();
        storeView.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadReport();
    }

    public static BestSellerFragment newInstance() {
        return new BestSellerFragment();
    }

    private void initAdapter() {
        // Both the adapter and the chart colors (set in showReport) read from the shared groups
        // list.
        adapter = new ReportV2ListAdapter(this.activity, groups, new ReportGeneralHolder.Listener() {

        });
        listRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateView.setOnClickListener(v -> pickDateRange());
        storeView.setOnClickListener(v -> showDialogStores());
        brandView.setOnClickListener(v -> showDialogBrand());
        detailView.setOnClickListener(v -> CateActivity.startScreen17(activity));
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.mat_hang_ban_chay));
        storeView.setText(this.storeName);
        brandView.setText(brandName);
        timeView.setText(dateLabel);
        // The drop-down arrow is shown only when there is more than one store to choose from.
        storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, hasSingleStore() ? 0 :R.drawable.down, 0);
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadReport();
    }


    private void pickDateRange() {
        // The start of the chosen range is stored in toDate and the end in fromDate. loadReport
        // reads them the same way: toDate gives the start time and fromDate gives the end time.
        ComparisonRangeUtils.showComparisonMenu(this.activity, dateView, (label, start, end) -> {
            toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
            fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
            dateLabel = label;
            loadReport();
        });
    }

    private void loadReport() {
        showProgressHub(activity);
        // Saving the filter to the App settings lets other screens reuse it. For example, the debt
        // screen's payment dialog reads its brand and store uids from there.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        timeView.setText(dateLabel);
        long startTime = DateUtils.parseDateTime(toDate).getTime();
        // Takes the end-of-day value for fromDate, so the last picked day is queried up to its end
        // rather than its midnight start.
        long endTime = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenView.setText(formatDateRange(startTime, endTime));

        new ApiRequest2<ReportResponse>().execute(
                App.getInstance().getSaleSummaryApi().getSaleSummaryItems(
                        brandKey, dataSource, storeId,
                        startTime,
                        endTime,
                        timeOffset, "revenue_net", 1, 10000),
                this::onReportLoaded,
                this::onReportError);
    }

    private void onReportLoaded(ReportResponse response) {
        showReport(response.getData());
    }

    private void onReportError(ApiException error) {
        // Passing null makes showReport clear the chart, totals and list and show a network error
        // with a retry click. An unauthorized reply then also triggers logout.
        showReport(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onRetryClick(View v) {
        loadReport();
    }


    /**
     * Holds the chart's x-axis labels. Only the first item's transaction dates fill it, so all
     * series share those labels by position.
     */
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * Has three outcomes. Null data shows a network error with retry, an empty item list shows the
     * no-data state, and otherwise the list, totals and chart are filled. The progress hub is
     * dismissed first on every path.
     */
    private void showReport(ReturnReport data) {
        dismissProgressHub();
        if (data != null) {
            labels.clear();
            groups.clear();
            ArrayList<ItemSalesReport> dataResponse = data.getListDataItemReturn();
            List<Entry> values = new ArrayList<Entry>();
            List<Entry> values2 = new ArrayList<Entry>();
            List<Entry> values3 = new ArrayList<Entry>();
            List<Entry> values4 = new ArrayList<Entry>();
            List<Entry> values5 = new ArrayList<Entry>();
            List<String> labelsItems = new ArrayList<>();

            if (dataResponse.size() > 0) {
                errorView.setVisibility(View.GONE);
                double totalAmount = 0;
                double totalQuantity = 0;
                // Only items 0 to 4 get a chart series, chosen by i. The x value of each entry is
                // the transaction's position in that item's list. With seven items, items 0 to 4
                // each draw a colored line, while items 5 and 6 appear only in the list and
                // totals.
                for (int i = 0; i < dataResponse.size(); i++) {
                    ItemSalesReport item = dataResponse.get(i);
                    labelsItems.add(item.getItemName());
                    ArrayList<TransactionRecord> list = item.getListData();
                    for (int index = 0; index < list.size(); index++) {
                        TransactionRecord tran = list.get(index);
                        if (i == 0) {
                            labels.add(DateUtils.dayMonthFormat.format(tran.getTranDate()));
                            // The TransactionRecord is attached as the entry's data object, so
                            // chart highlight handling can recover the underlying record.
                            values.add(new Entry(index, (float) tran.getRevenueNet(), tran));
                        } else if (i == 1) {
                            values2.add(new Entry(index, (float) tran.getRevenueNet(), tran));
                        } else if (i == 2) {
                            values3.add(new Entry(index, (float) tran.getRevenueNet(), tran));
                        } else if (i == 3) {
                            values4.add(new Entry(index, (float) tran.getRevenueNet(), tran));
                        } else if (i == 4) {
                            values5.add(new Entry(index, (float) tran.getRevenueNet(), tran));
                        }
                    }

                    // Colors are assigned only to the five charted items, which keeps the list
                    // color in step with its chart line.
                    if (i <= 4) {
                        item.setColor(colors[i]);
                    }

                    // Totals sum over every item in the response, not just the five that are
                    // charted.
                    totalAmount += item.getRevenueNet();
                    totalQuantity += item.getQuantitySold();
                }

                totalAmountView.setText(CurrencyFormat.formatWithCurrencySymbol(totalAmount));
                // The quantity is shown as the localized "total" word, then " x", then the
                // formatted count.
                totalQuantityView.setText(App.getInstance().getLocalizedString(R.string.total) + " x" + CurrencyFormat.formatFourDigits(totalQuantity));

                groups.addAll(dataResponse);
                adapter.notifyDataSetChanged();
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                // labelsItems holds the item names in the same order as values to values5, so each
                // series name pairs with its data by position.
                buildLineDataSets(dataSets, labelsItems, values, values2, values3, values4, values5);
                LineData lineData = new LineData(dataSets);
                chart.setData(lineData);
                setupLineChart(chart, labels);


                // The opening-time line is shown only when the selected store has a positive
                // opening offset.
                timeOpenView.setVisibility(timeOffset > 0 ? View.VISIBLE : View.GONE);

            } else {
                timeOpenView.setVisibility(View.GONE);
                chart.clear();
                totalAmountView.setText("");
                totalQuantityView.setText("");
                showNoData(errorView);
                groups.clear();
                adapter.notifyDataSetChanged();
            }

        } else {
            timeOpenView.setVisibility(View.GONE);
            chart.clear();
            totalAmountView.setText("");
            totalQuantityView.setText("");
            groups.clear();
            adapter.notifyDataSetChanged();
            showNetworkError(errorView);
            // Tapping the error message calls onRetryClick, which simply repeats loadReport with
            // the current filter.
            errorView.setOnClickListener(this::onRetryClick);
        }
    }

    private void showDialogStores() {
        // With exactly one store, the store fields are set directly, with no dialog, no label
        // update and no reload. Otherwise the picker lists the stores grouped for the current
        // brand. The picker returns a store id, and its label is looked up through getStoreLabel
        // before reloading.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
            StorePickerDialog3 newFragment = StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), value -> {
                storeName = getStoreLabel(value);
                storeView.setText(storeName);
                storeId = value;
                loadReport();
            });
            newFragment.show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        //Creating the instance of PopupMenu
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }

        // Each brand becomes one menu entry titled by its name. The selection is therefore matched
        // back by name, not by uid.
        for (EmployeeBrand item : brands) {
            popup.getMenu().add(item.getBrandName());
        }

        //adding click listener
        popup.setOnMenuItemClickListener(menuItem -> {
            // The brand name shown in the menu is stored as brandName. selectUIDbrand receives that
            // name.
            brandName = String.valueOf(menuItem.getTitle());
            brandView.setText(brandName);
            selectUIDbrand(brandName);

            // Returning false leaves the menu click unconsumed.
            return false;
        });
        //displaying the popup
        popup.show();
    }
}
