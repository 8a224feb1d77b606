/*
 * Lists deleted or edited sales for one store over a chosen date range, fetched one page at a
 * time, with sticky section headers. Inherited filter state (storeId, brandKey, toDate, fromDate
 * and the labels) drives loadReports, and every change of date, brand or store ends by calling it
 * again. A response fills allReports and filteredReports; the adapter renders filteredReports.
 * Picking a shift narrows that list using allReports as the source, and the shift menu lists the
 * shifts returned with the same response. The lifecycle order matters: onCreate creates the API
 * service and onCreateView binds the views, both before onActivityCreated wires clicks, builds the
 * adapter and triggers the first load.
 */
package ui.report2;

import api.ApiRequest2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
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

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;
import com.norrevik.fabimanager.app.App;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog;
import app.report.ShiftRecord;
import app.report.response.ShiftReportResponse;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.TransactionRecord;
import report.adapter.HeaderedReportAdapter;


import java.util.ArrayList;
import java.util.Calendar;

public class BillReportFragment extends ReportChartFragment {
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView shiftList;
    private LinearLayoutManager layoutManager;

    private TextView dateView;
    private TextView storeView;
    private TextView brandView;
    private TextView titleTimeView;
    private View shiftLayout;
    private View brandLayout;
    private View storeLayout;

    /**
     * Holds the latest response unchanged, so every shift filter starts from the full list.
     */
    private ArrayList<TransactionRecord> allReports = new ArrayList<>();
    /**
     * Shared with the adapter, so filtering only needs notifyDataSetChanged.
     */
    private ArrayList<TransactionRecord> filteredReports = new ArrayList<>();

    private HeaderedReportAdapter adapter;

    private PosManagerApi reportService;


    /**
     * Sent as the page number, with 20 rows per page. pageCount stores the total page count from
     * the last response.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Fills the shift popup. Replaced on each response.
     */
    private ArrayList<ShiftRecord> shifts = new ArrayList<>();
    private TextView shiftView;
    private TextView errorView;

    /**
     * Nothing is requested while storeId does not hold a single value, for example when it is
     * empty or several stores are picked. The current filter is saved app-wide before the call.
     * toDate is sent as its exact time in millis and fromDate as the end of its day.
     */
    private void loadReports() {
        if (!isSingleValue(storeId)) {
            return;
        }
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        new ApiRequest2<ShiftReportResponse>().execute(reportService.getSaleDelete(dataSource, brandKey,
                        storeId, DateUtils.parseDateTime(toDate).getTime(), DateUtils.parseEndOfDayMillis(fromDate), page, 20),
                this::onReportLoaded,
                this::onReportError);

    }

    /**
     * Resets the shift label, because a new response drops any earlier shift filter. On null the
     * row's visibility is left as it was.
     */
    private void showShifts(ArrayList<ShiftRecord> shiftReportRecords) {
        shifts.clear();
        shiftView.setText(App.getInstance().getLocalizedString(R.string.chon_ca));
        if (shiftReportRecords != null) {
            shifts.addAll(shiftReportRecords);
            shiftLayout.setVisibility(shifts.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateView,
                this::onDateRangeSelected);
    }


    /**
     * Reports are shown before shifts. showReports also dismisses the progress indicator.
     */
    private void onReportLoaded(ShiftReportResponse resp) {
        pageCount = resp.getTotalPages();
        showReports(resp.getData());

        showShifts(resp.getDataShift());
    }

    /**
     * Both lists are cleared and the empty state is shown before a possible logout on an
     * unauthorized response.
     */
    private void onReportError(ApiException err) {
        showReports(null);
        showShifts(null);
        err.logoutOnUnauthorized(activity);
    }

    private void openReportDetail(TransactionRecord rpData) {
        CateActivity.startScreen21(activity,rpData);
    }


    /**
     * The chosen date becomes toDate and the range end becomes fromDate, both in the dash
     * date-time format, and the report reloads with them.
     */
    private void onDateRangeSelected(String label, Calendar date, Calendar range) {
        toDate = DateUtils.dateTimeDashFormat.format(date.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(range.getTime());
        dateLabel = label;
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeView.setText(dateLabel);
        loadReports();
    }


    /**
     * Both lists are always cleared first, so a failed or empty load never leaves old rows on
     * screen. The error view shows for a null or empty list and hides otherwise.
     */
    private void showReports(ArrayList<TransactionRecord> list) {
        dismissProgressHub();
        filteredReports.clear();
        allReports.clear();
        if (list != null) {
            if (list.size() > 0) {
                errorView.setVisibility(View.GONE);
                allReports.addAll(list);
                filteredReports.addAll(list);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
    public static BillReportFragment newInstance() {
       return new BillReportFragment();
    }

    /**
     * The menu title is compared with each record's shift id suffix by exact string match. Only
     * the next showReports brings back the unfiltered list.
     */
    private void filterByShift(String shiftIdSuffix) {
        filteredReports.clear();
        for (TransactionRecord item : allReports) {
            if (shiftIdSuffix.equals(item.getShiftIdSuffix())) {
                filteredReports.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * One menu entry per shift code. The chosen title is what onShiftSelected filters on.
     */
    private void showShiftMenu() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, shiftView, Gravity.END);
        }
        for (ShiftRecord shift : shifts) {
            popup.getMenu().add(shift.getShiftCode());
        }
        popup.setOnMenuItemClickListener(this::onShiftSelected);
        popup.show();
    }

    private boolean onShiftSelected(MenuItem menuItem) {
        String shiftCode = String.valueOf(menuItem.getTitle());
        shiftView.setText("#" + shiftCode);
        filterByShift(shiftCode);
        // Returning false reports the click as not consumed.
        return false;
    }

    /**
     * Sticky headers come from the same adapter, so grouping follows filteredReports.
     */
    private void initAdapter() {
        adapter = new HeaderedReportAdapter(activity, filteredReports, this::openReportDetail);
        StickyRecyclerHeadersDecoration itemDecoration = new StickyRecyclerHeadersDecoration(adapter);
        shiftList.addItemDecoration(itemDecoration);
        shiftList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressed();
        });
        dateView.setOnClickListener(v -> {
            showDatePicker();
        });
        storeView.setOnClickListener(v -> {
            showDialogStores();
        });
        brandView.setOnClickListener(v -> {
            showDialogBrand();
        });
        shiftView.setOnClickListener(v -> {
            showShiftMenu();
        });
    }

    /**
     * With no store chosen, the picker opens first. If it selects the only store directly, storeId
     * is set before the loadReports call at the end; otherwise that call returns early until a
     * store is picked.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.bill_report));
        if (TextUtils.isEmpty(storeId)) {
            storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            storeView.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
        }
        brandView.setText(brandName);
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeView.setText(dateLabel);

        // The drop-down arrow is shown only when there is more than one store to choose from.
        if (hasSingleStore()) {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadReports();
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }

        popup.setOnMenuItemClickListener(menuItem -> {
            // brandName holds the brand name from the menu title. It is shown as is and passed to
            // selectUIDbrand.
            brandName = String.valueOf(menuItem.getTitle());
            brandView.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    /**
     * Narrows the inherited stores list to the current brand before deciding whether a picker is
     * needed.
     */
    private void showDialogStores() {

        filterStoresByBrand(brandKey);

        // A single store is selected without the picker. The caller is responsible for loading
        // reports afterwards.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            // The store's opening time is kept as timeOffset, which loadReports saves with the
            // filter.
            timeOffset = stores.get(0).getOpenAt();
            storeView.setText(storeName);
        } else {
            StorePickerDialog.newInstance(storeId, stores, (store) -> onStorePicked(store))
                    .show(activity.getSupportFragmentManager(), this.simpleName);
        }
    }

    /**
     * The store is resolved by its name, not by its id.
     */
    private void onStorePicked(StoreInfo store) {
        storeName = store.getStoreName();
        storeView.setText(store.getStoreName());
        selectUIdStore(store.getStoreName());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_bill;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicks are wired first, then the adapter is built before initData, because initData's
        // load callbacks notify the adapter.
        initClick();
        initAdapter();
        initData();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.saleEditDeleteReport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        backButton = result.findViewById(R.id.btn_icon1);
        headerText = result.findViewById(R.id.header_text);
        shiftList = result.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        shiftList.setLayoutManager(layoutManager);
        dateView = result.findViewById(R.id.date);
        storeView = result.findViewById(R.id.store);
        brandView = result.findViewById(R.id.brand);
        errorView = result.findViewById(R.id.error);
        titleTimeView = result.findViewById(R.id.title_time);
        shiftView = result.findViewById(R.id.shift);
        shiftLayout = result.findViewById(R.id.layout_shift);
        brandLayout = result.findViewById(R.id.layout_brand);
        storeLayout =  result.findViewById(R.id.layout_store);
        return result;
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        // Loads the stores that belong to the newly selected brand.
        loadStore(brandKey);
        loadReports();
    }


    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        loadReports();
    }
}
