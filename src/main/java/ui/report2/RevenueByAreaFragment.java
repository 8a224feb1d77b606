/*
 * Shows a sales summary for the chosen brand, store and date range, broken down by area or, when
 * the filter dialog picks a non-area type, by that type. onCreateView binds the views;
 * onActivityCreated then builds the list adapter, fills the labels and either opens store
 * selection or loads at once, and finally wires the click handlers. Every load goes through
 * fetchRevenue, which stores the current filter in the App instance and calls the sale-summary
 * API. Both success and failure end in showAreas, which refills revenueItems, the list the adapter
 * reads. Date, store, refresh and filter choices update filter fields and call loadData, and
 * applyBrandSelection reloads after the base class applies a brand.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.AreaInfo;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.TableRevenue;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.RevenueFilterDialog;
import app.dialog2.StorePickerDialog;
import app.response.FeedbackReportResponse;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import report.adapter.ReportSummaryAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class RevenueByAreaFragment extends ReportChartFragment {

    private TextView dateView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backButton;

    private TextView headerView;

    private View filterView;
    private TextView storeView;
    private TextView brandView;
    private TextView reportTitleView;
    private TextView titleTimeView;
    private RecyclerView revenueList;
    private ReportSummaryAdapter areaAdapter;
    private View errorView;
    private View brandLayout;
    private View storeLayout;
    private ArrayList<AreaInfo> areas = new ArrayList<>();
    private PosManagerApi employeeBrandSource;
    /**
     * Query filters set only by onAreaFilterSelected: at most one of areaId and banId is
     * non-empty, and both empty means no area or ban restriction.
     */
    private String areaId = "";
    private String banId = "";
    private String areaFilter = "";

    private ArrayList<Employee> sources = new ArrayList<>();

    /**
     * Backing list shared with areaAdapter; showAreas clears and refills it in place so the
     * adapter sees each change, so it must not be reassigned.
     */
    private ArrayList<TableRevenue> revenueItems = new ArrayList<>();

    /**
     * Type of the current filter, "AREAS" by default and after a reset; showAreas stamps it on
     * every row so onAreaClicked can pick the detail screen.
     */
    private String areaType = "AREAS";
    private String areaName = "";

    private PrefsStore prefsStore;

    private void loadData() {
        fetchRevenue();
    }

    private void fetchRevenue() {
        showProgressHub(activity);
        ApiRequest2<FeedbackReportResponse> loader = new ApiRequest2<>();
        // Stores the current selection as the App's ReportFilter before the request is made.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeView.setText(dateLabel);

        // toDate holds the range start and fromDate its end (see onDateRangePicked), so the start
        // is parsed as a timestamp and the end is stretched to the end of its day.
        long startDate = DateUtils.parseDateTime(toDate).getTime();
        long endDate = DateUtils.parseEndOfDayMillis(fromDate);
        // Success and failure both end in showAreas; an error passes null, which shows the error
        // view.
        loader.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryAreas(dataSource, brandKey, storeId, startDate, endDate, areaId, banId, areaFilter), response -> onRevenueLoaded(response), error -> onRevenueError(error));
    }

    private void pickDateRange() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateView, (label, from, to) -> onDateRangePicked(label, from, to));
    }

    private void onRevenueLoaded(FeedbackReportResponse response) {
        showAreas(response.getData());
    }

    private void onRevenueError(ApiException error) {
        showAreas(null);
    }

    private void onAreaClicked(TableRevenue areaInfo) {
        // An empty type or "AREAS" opens the area detail screen, and any other type opens the
        // other detail screen.
        if (TextUtils.isEmpty(areaInfo.getType()) || "AREAS".equals(areaInfo.getType())) {
            CateActivity.startScreen62(activity, areaInfo);
        } else {//load ban details
            CateActivity.startScreen63(activity, areaInfo);
        }
    }

    private void onRefresh() {
        loadData();
    }

    private void onFilterClick(View v) {
        showFilterDialog();
    }

    private void onDateRangePicked(String label, Calendar from, Calendar to) {
        // The picker's start goes into toDate and its end into fromDate, the order fetchRevenue
        // reads them in.
        toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
        dateLabel = label;
        loadData();
    }

    private void showDialogStores() {
        // With exactly one store, it is taken directly and loaded without a dialog; this check
        // runs on the list before it is narrowed by brand.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeView.setText(storeName);
            loadData();
            return;
        }
        // Otherwise the stores are narrowed to the current brand and the picker opens with the
        // current storeId; its choice goes to onStoreSelected.
        filterStoresByBrand(brandKey);
        StorePickerDialog.newInstance(storeId, stores, store -> onStoreSelected(store)).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onStoreSelected(StoreInfo store) {

        // Only the name is set here; selectUIdStore receives the name, then the report reloads.
        storeName = store.getStoreName();
        storeView.setText(storeName);
        selectUIdStore(store.getStoreName());
        loadData();
    }

    private boolean onBrandSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandView.setText(brandName);
        selectUIDbrand(brandName);
        return false;
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }

        // One menu entry per brand, titled with its name; the title is all onBrandSelected
        // receives, so the brand is matched by name.
        for (EmployeeBrand brandData : brands) {
            popup.getMenu().add(brandData.getBrandName());
        }

        popup.setOnMenuItemClickListener(item -> onBrandSelected(item));
        popup.show();
    }

    private void showAreas(ArrayList<TableRevenue> data) {

        // Stops both the swipe spinner and the progress hub, since a load can start from either a
        // pull-to-refresh or a plain call.
        refreshLayout.setRefreshing(false);
        dismissProgressHub();

        revenueItems.clear();

        // A failed request (null) and an empty result both show the error view and leave the list
        // empty.
        if (data == null || data.size() <= 0) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            for (TableRevenue revenue : data) {
                // Each row takes the filter type that was current when the result arrived.
                revenue.setType(areaType);
                revenueItems.add(revenue);
            }
        }

        areaAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_revenue_by_area;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is built before initData, which may start a load whose result is shown
        // through it; views come from onCreateView, which runs earlier.
        super.onActivityCreated(savedInstanceState);
        employeeBrandSource = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();

        initData();
        initClick();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.revenue);
    }

    private void initAdapter() {
        // Row clicks go to onAreaClicked with the tapped row.
        areaAdapter = new ReportSummaryAdapter(activity, revenueItems, revenue -> onAreaClicked(revenue));
        revenueList.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener((v) -> activity.onBackPressFinishHidenKey(v));
        dateView.setOnClickListener((v) -> pickDateRange());
        storeView.setOnClickListener((v) -> showDialogStores());
        brandView.setOnClickListener((v) -> showDialogBrand());
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        filterView.setOnClickListener( (v) -> onFilterClick(v));
    }

    private void initData() {

        headerView.setText(getResources().getString(R.string.sale_summary_by_area));

        // With no store chosen yet, store selection runs instead of a load.
        if (TextUtils.isEmpty(storeId)) {
            storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            // When isSingleValue rejects storeId, the label shows the pick-store prompt, but the
            // load still uses that storeId.
            storeView.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
            loadData();
        }
        brandView.setText(brandName);
        titleTimeView.setText(dateLabel);
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));


        // The dropdown arrow is hidden when there is only one store to choose.
        if (hasSingleStore()) {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        // The brand row is hidden when only one brand exists.
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View parent = super.onCreateView(inflater, container, savedInstanceState);

        backButton = parent.findViewById(R.id.btn_icon1);
        headerView = parent.findViewById(R.id.header_text);
        dateView = parent.findViewById(R.id.date);
        storeView = parent.findViewById(R.id.store);
        brandView = parent.findViewById(R.id.brand);

        titleTimeView = parent.findViewById(R.id.title_time);
        brandLayout = parent.findViewById(R.id.layout_brand);
        storeLayout = parent.findViewById(R.id.layout_store);

        refreshLayout = parent.findViewById(R.id.swipe_refesh);
        revenueList = parent.findViewById(R.id.list_revenue);
        revenueList.setLayoutManager(new LinearLayoutManager(activity));

        filterView = parent.findViewById(R.id.fillter);
        reportTitleView = parent.findViewById(R.id.title_report);
        errorView = parent.findViewById(R.id.error);
        return parent;
    }

    private void showFilterDialog() {
        // The dialog gets the current area name, type and filter plus the data source, brand and
        // store; its result goes to onAreaFilterSelected.
        RevenueFilterDialog.newInstance(areaName, areaType, areaFilter, dataSource, brandKey, storeId,
                (type, data, filter) -> onAreaFilterSelected(type, data, filter))
                .show(activity.getSupportFragmentManager(), simpleName);

    }


    private void onAreaFilterSelected(String type, String data, String filter) {

        areaType = type;
        areaName = data;

        // Example: ("AREAS", "", f) resets to all areas; ("AREAS", "x", f) sets areaId "x" and
        // clears banId; any other type with "x" sets banId "x" and clears areaId.
        if (TextUtils.isEmpty(data)) {
            areaId = "";
            banId = "";
            areaType = "AREAS";
            reportTitleView.setText(App.getInstance().getLocalizedString(R.string.area));
        } else {
            if (!"AREAS".equals(areaType)) {
                banId = areaName;//set ban
                areaId = "";
                reportTitleView.setText(App.getInstance().getLocalizedString(R.string.ban));
            } else {
                areaId = areaName;//set area
                banId = "";
                reportTitleView.setText(App.getInstance().getLocalizedString(R.string.area));
            }
        }
        // The filter value is stored in every branch, including the reset one.
        areaFilter = filter;


        loadData();
    }

    public static RevenueByAreaFragment newInstance() {
        return new RevenueByAreaFragment();
    }


    @Override
    protected void applyBrandSelection() {
        // After the base class applies the brand, the store label falls back to all stores, the
        // brand's stores are loaded and the report reloads.
        super.applyBrandSelection();
        storeView.setText(App.getInstance().getLocalizedString(R.string.all_store));
        loadStore(brandKey);
        loadData();
    }
}
