/*
 * Shows a promotion revenue report: a list of promotion summaries and a line chart of daily net
 * revenue for up to five promotions. The filters are the date range, store, brand and open-time
 * offset, held in fields inherited from ReportChartFragment. Each picker callback updates them and
 * calls loadPromotions. loadPromotions saves the filters as the app-wide ReportFilter, refreshes
 * the labels and requests the summaries. showReport then refills the list shared with the adapter,
 * colors the charted promotions and builds the chart, or shows a no-data or retryable
 * network-error state. onCreateView binds the views before onActivityCreated sets up the adapter,
 * loads data and wires the clicks.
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
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.DailyRevenueBreakdown;
import com.norrevik.fabimanager.model.report.PromotionSummary;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import app.dialog.ComparisonRangeUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;

import java.util.ArrayList;
import java.util.List;

import app.util2.DateUtils;
import app.util2.PrefsStore;

import app.dialog2.StorePickerDialog3;

import com.github.mikephil.charting.data.LineData;

import report.adapter.ReportRecordAdapter;

import app.response.CampaignReportResponse;

public class PromotionReportFragment extends ReportChartFragment {

    private RecyclerView recyclerView;
    private ReportRecordAdapter adapter;
    private TextView errorText;
    private PosManagerApi reportService;
    private PrefsStore prefsStore;
    /**
     * Rows shown by ReportRecordAdapter. The adapter holds this same list, so it is cleared and
     * refilled in place.
     */
    private ArrayList<PromotionSummary> items = new ArrayList<>();
    /**
     * X-axis labels for the line chart, taken only from the first promotion's days.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private TextView dateText;
    private LineChart lineChart;
    private TextView storeText;
    private TextView brandText;
    private TextView titleTimeText;
    private TextView timeOpenText;
    private View storeLayout;
    private View brandLayout;

    /**
     * Every filter change ends here. It first saves the current filters as the app-wide
     * ReportFilter, which other report screens such as DetailRemoveFragment read back through App
     * settings.
     */
    private void loadPromotions() {
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
        // toDate holds the range start and fromDate the range end, as onDateRangeSelected stores
        // them. to is the end of fromDate's day in milliseconds.
        long from = DateUtils.parseDateTime(toDate).getTime();
        long to = DateUtils.parseEndOfDayMillis(fromDate);
        timeOpenText.setText(formatDateRange(from, to));
        // The result arrives in onReportLoaded or onReportError.
        new ApiRequest2<CampaignReportResponse>()
                .execute(App.getInstance().getSaleSummaryApi().getSaleSummaryPromotions(brandKey,dataSource
                        ,storeId, from, to, timeOffset, 1000, 1),
                        this::onReportLoaded,
                        this::onReportError);
    }

    /**
     * There are three cases. Null means the request failed and shows a network error that retries
     * loadPromotions when clicked. An empty list shows the no-data state. Anything else rebuilds
     * the list and chart. In both failure cases the list and chart are cleared, so data from an
     * earlier range does not stay on screen.
     */
    private void showReport(ArrayList<PromotionSummary> promotions) {
        dismissProgressHub();
        if (promotions != null) {
            dateLabels.clear();
            items.clear();
            // There is one entry list per charted promotion. Each Entry's x value is the day's
            // index in that promotion's list, and the DailyRevenueBreakdown is attached as the
            // entry's data.
            List<Entry> pieEntries1 = new ArrayList<>();
            List<Entry> pieEntries2 = new ArrayList<>();
            List<Entry> pieEntries3 = new ArrayList<>();
            List<Entry> pieEntries4 = new ArrayList<>();
            List<Entry> pieEntries5 = new ArrayList<>();
            List<String> promotionNames = new ArrayList<>();
            if (promotions.size() > 0) {
                errorText.setVisibility(View.GONE);
                for (int i = 0; i < promotions.size(); i++) {
                    PromotionSummary promotionSummary = promotions.get(i);
                    promotionNames.add(promotionSummary.getPromotionName());
                    ArrayList<DailyRevenueBreakdown> listData = new ArrayList<>();
                    // The promotion with id SALE_NOT_APPLY_PROMOTION keeps an empty list, so it
                    // gets a row but no chart points. If it comes first, dateLabels stays empty.
                    if (!"SALE_NOT_APPLY_PROMOTION".equals(promotionSummary.getPromotionId())) {
                        listData = promotionSummary.getListData();
                    }

                    // Only the first five promotions are drawn on the chart
                    if (listData.size() > 0) {
                        for (int j = 0; j < listData.size(); j++) {
                            DailyRevenueBreakdown timeAmount = listData.get(j);

                            // Only the first promotion supplies date labels, so the other lines
                            // align to its days by position, not by date. Example: if promotion 0
                            // has three days and promotion 1 has two, promotion 1's points sit at
                            // x 0 and 1, under promotion 0's first two labels.
                            if (i == 0) {
                                String dateLabel = DateUtils.dayMonthFormat.format(timeAmount.getTranDate());
                                dateLabels.add(dateLabel);
                                pieEntries1.add(new Entry(j, (float) timeAmount.getRevenueNet(), timeAmount));
                            } else if (i == 1) {
                                pieEntries2.add(new Entry(j, (float) timeAmount.getRevenueNet(), timeAmount));
                            } else if (i == 2) {
                                pieEntries3.add(new Entry(j, (float) timeAmount.getRevenueNet(), timeAmount));
                            } else if (i == 3) {
                                pieEntries4.add(new Entry(j, (float) timeAmount.getRevenueNet(), timeAmount));
                            } else if (i == 4) {
                                pieEntries5.add(new Entry(j, (float) timeAmount.getRevenueNet(), timeAmount));
                            }
                        }
                    }

                    // colors is indexed 0 to 4 here. Promotions past the fifth are not given a
                    // color by this loop.
                    if (i <= 4) {
                        promotions.get(i).setColor(colors[i]);
                    }
                }
                // Every promotion is listed, including those past the fifth that have no chart
                // line.
                items.addAll(promotions);
                adapter.notifyDataSetChanged();

                //set line chart
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                buildLineDataSets(dataSets, promotionNames, pieEntries1, pieEntries2, pieEntries3, pieEntries4, pieEntries5);
                LineData lineData = new LineData(dataSets);
                lineChart.setData(lineData);
                setupLineChart(lineChart, dateLabels);
                // The open-time range is shown only when timeOffset, the selected store's opening
                // offset, is positive.
                timeOpenText.setVisibility(timeOffset > 0 ? View.VISIBLE : View.GONE);
            } else {
                timeOpenText.setVisibility(View.GONE);
                items.clear();
                adapter.notifyDataSetChanged();
                lineChart.clear();
                showNoData(errorText);
            }
        } else {
            timeOpenText.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
            lineChart.clear();
            showNetworkError(errorText);
            // The retry listener is attached only in the network-error case.
            errorText.setOnClickListener(this::onRetryClick);
        }
    }

    private void showDatePicker() {
        // The chosen range comes back through onDateRangeSelected.
        ComparisonRangeUtils.showComparisonMenu(
                activity,
                dateText,
                this::onDateRangeSelected
        );
    }

    private void onReportLoaded(CampaignReportResponse res) {
        showReport(res.getData());
    }

    private void onReportError(ApiException e) {
        showReport(null);
        e.logoutOnUnauthorized(activity);
    }

    private void openSaleByPromotion(PromotionSummary promotion) {
        // Called by the adapter on a row click, and opens the sales screen for the tapped
        // promotion's id.
        CateActivity.startScreen23(activity,promotion.getPromotionId(),null);
    }

    private void onRetryClick(View v) {
        loadPromotions();
    }


    private void onDateRangeSelected(String label, java.util.Calendar from, java.util.Calendar to) {
        // The start goes into toDate and the end into fromDate, which is how loadPromotions reads
        // them back. Both use dateTimeDashFormat so DateUtils can parse them.
        this.toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
        this.fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
        this.dateLabel = label;
        loadPromotions();
    }

    private void onStoreSelected(String key) {
        this.storeName = getStoreLabel(key);
        this.storeText.setText(storeName);
        this.storeId = key;
        loadPromotions();
    }

    public static PromotionReportFragment newInstance() {
        // Takes no arguments, because all filters come from fields inherited from
        // ReportChartFragment.
        return new PromotionReportFragment();
    }


    private void initAdapter() {

        // Row clicks go to openSaleByPromotion.
        adapter = new ReportRecordAdapter(activity, items, this::openSaleByPromotion);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.promotion));
        storeText.setText(storeName);
        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        // With one store there is nothing to pick, so the drop-down arrow is removed. The click
        // listener from initClick is still attached.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        // The brand selector is hidden when hasSingleBrand returns true.
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);

        loadPromotions();
    }

    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        }
        // One menu item per entry in brands, titled by the brand's display name.
        for (EmployeeBrand brand : brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(
                item -> {
                    // brandName holds the brand's display name. selectUIDbrand maps it back to a
                    // brand.
                    brandName = String.valueOf(item.getTitle());
                    brandText.setText(brandName);
                    selectUIDbrand(brandName);
                    // Returning false leaves the click unconsumed by this listener.
                    return false;
                }
        );
        popupMenu.show();
    }

    private void showDialogStores() {
        // With a single store there is nothing to choose; take it directly
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
            // The picker opens with the current storeId and the stores grouped for brandKey, and a
            // pick calls onStoreSelected.
            StorePickerDialog3.newInstance(storeId, getGroupedStores(brandKey), this::onStoreSelected).show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_top_promotion;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initAdapter must run before initData, because initData sends the first request and
        // showReport notifies the adapter. initClick wires the pickers only after that request is
        // sent.
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportPromotion);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android calls onCreateView before onActivityCreated, so initAdapter and initData find
        // these views already bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView =  view.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        lineChart =  view.findViewById(R.id.linechart);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleTimeText = view.findViewById(R.id.title_time);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        timeOpenText = view.findViewById(R.id.time_open_at);

        return view;
    }

    @Override
    protected void applyBrandSelection() {
        // The base brand handling runs first. Then the store label is reset to all stores, the
        // store list is reloaded for the new brandKey and promotions are requested again.
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadPromotions();
    }
}
