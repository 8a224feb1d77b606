package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.norrevik.fabimanager.R;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;
import com.norrevik.fabimanager.app.App;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog;
import app.imo.adapter.ElementListAdapter;
import app.imo.adapter.FilterableElementAdapter;
import app.rest.response.ListResponse;
import deposit.DepositDaysResponse;
import app.util2.DateUtils;
import app.util2.PrefsStore;
import deposit.DepositGroup;
import deposit.ItemsByDate;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Báo cáo tiền cọc (deposit report).
 * <p>
 * Hiển thị danh sách tiền cọc theo store/brand/date-range, có 2 tab:
 *   - "Daily Sale" (TYPE_REPORT_ITEM)
 *   - "Table Reservation" (TYPE_REPORT), có ô tìm kiếm và phân trang
 * <p>
 * Mỗi lần đổi bộ lọc sẽ tải lại cả hai nguồn dữ liệu.
 */
public class DepositReportFragment extends ReportChartFragment {

    /* ==================== View references ==================== */
    private ImageView backButton;
    private TextView headerText;
    private TextView dateText;
    private View headerLayout;
    private LineChart lineChart;
    private View errorLayout;
    private TextView storeText;
    private TextView brandText;
    private TextView titleTimeText;
    private View brandLayout;
    private View storeLayout;
    private View loadingView;   // spinner/progress tải dữ liệu
    private TextView tableReservationTab; // tab "Table Reservation"
    private TextView dailySaleTab;        // tab "Daily Sale"
    private View tableReservationLine;    // gạch chân dưới tab "Table Reservation"
    private View dailySaleLine;
    private SwipeRefreshLayout swipeRefresh;
    private View includeView;          // bao bọc search bar (chỉ hiện ở chế độ "Table Reservation")
    private EditText searchInput;
    private View clearButton;
    private LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    private FilterableElementAdapter searchAdapter;
    private ElementListAdapter itemAdapter;

    private PosManagerApi posApi;
    private PrefsStore prefsStore;
    /**
     * Kiểu báo cáo hiện tại.
     * - "TYPE_REPORT"      → tab "Table Reservation"
     * - "TYPE_REPORT_ITEM" → tab "Daily Sale"
     */
    private String reportType = "TYPE_REPORT";
    private int page = 1;
    private boolean isLoadingReport = false;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;
    public String searchText = "";

    /**
     * Runnable của bộ đếm thời gian tìm kiếm (debounce).
     * Chỉ thực thi tìm kiếm khi người dùng ngừng gõ 700ms.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchText.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                // Refills displayedItems from allItems before the filter copies it, so each
                // search runs over every group.
                clearData();
                searchAdapter.createFilter().filter(searchText);
            } else {
                clearButton.setVisibility(View.GONE);
                // An empty query refills displayedItems before the adapter is rebuilt, so the new
                // adapter starts with the full list.
                clearData();
                initAdapter();
            }
        }
    };
    private void updateItems(ArrayList<ItemsByDate> data) {
        loadingView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // Daily Sale data is not paged, so each response replaces the previous content. A null
        // response leaves the list empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
            // errorLayout is only toggled while the Daily Sale tab is active. A non-null empty
            // list leaves its visibility unchanged.
            if ("TYPE_REPORT_ITEM".equals(reportType) && data.size() > 0) errorLayout.setVisibility(View.GONE);
        } else {
            if ("TYPE_REPORT_ITEM".equals(reportType)) errorLayout.setVisibility(View.VISIBLE);
        }
        itemAdapter.notifyDataSetChanged();
    }



    /* ==================== Data ==================== */
    /** Danh sách đầy đủ các mục tiền cọc đã tải từ máy chủ (phân trang). */
    private ArrayList<DepositGroup> allItems = new ArrayList<>();
    /** Danh sách các mục đang được hiển thị trong RecyclerView của tab "Table Reservation". */
    private ArrayList<DepositGroup> displayedItems = new ArrayList<>();
    /** Danh sách các mục tiền cọc theo ngày cho tab "Daily Sale". */
    private ArrayList<ItemsByDate> items = new ArrayList<>();

    private ArrayList<String> storeNames = new ArrayList<>();

    /* ==================== Khởi tạo ==================== */

    /** Tạo adapter cho tab "Table Reservation" và tải trang kế tiếp khi cuộn đến cuối danh sách. */
    private void initAdapter() {
        searchAdapter = new FilterableElementAdapter(activity, displayedItems);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastPosition comes from layoutManager.findLastVisibleItemPosition() and is compared only against the last
                // index of displayedItems.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page only once lastPosition reaches the last displayed index and
                // at least 20 items are shown. page is incremented before loadReport because the
                // request reads the field.
                if (!isLoadingReport && lastPosition == displayedItems.size() - 1 && displayedItems.size() >= 20) {
                    page++;
                    loadReport();
                }
            }
        });
        searchAdapter.notifyDataSetChanged();
    }

    private void initClick(){
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        dateText.setOnClickListener(view -> showDatePicker());
        storeText.setOnClickListener(view -> showDialogStores());
        brandText.setOnClickListener(view -> showDialogBrand());
        dailySaleTab.setOnClickListener(view -> {
            resetTabColors();
            highlightTab(dailySaleTab, dailySaleLine);
            reportType = "TYPE_REPORT_ITEM";
            setupItemAdapter();
            includeView.setVisibility(View.GONE);
        });
        tableReservationTab.setOnClickListener(view -> {
            resetTabColors();
            highlightTab(tableReservationTab, tableReservationLine);
            initAdapter();
            reportType = "TYPE_REPORT";
            includeView.setVisibility(View.VISIBLE);
        });
        swipeRefresh.setOnRefreshListener(() -> onRefresh());
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                onSearchChanged(s.toString());
            }
        });
        clearButton.setOnClickListener(view -> clearSearch(view));
    }


    private void initData() {
        headerText.setText(getResources().getString(R.string.deposit_report));

        // Chọn tên cửa hàng theo ngữ cảnh (store context)
        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            // Runs before the first loadReport and loadSummary, so a brand with a single store
            // gets its storeId, storeName and timeOffset filled in time for those requests.
            showDialogStores();
        } else {
            // When storeId holds more than one value, the label falls back to the pick_store
            // prompt instead of a store name.
            if (isSingleValue(storeId)) {
                storeText.setText(storeName);
            } else {
                storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            }
        }

        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);

        // With a single store, the drop-down arrow is removed from the store label.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);

        resetPaging();
        loadReport();
        loadSummary();
    }

    /* ======== Các hành động từ người dùng ==================== */

    private void resetTabColors() {
        dailySaleTab.setTextColor(App.getInstance().getResources().getColor(R.color.text_36));
        tableReservationTab.setTextColor(App.getInstance().getResources().getColor(R.color.text_36));
        dailySaleLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        tableReservationLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
    }

    private void highlightTab(TextView tab, View line) {
        tab.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
        line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    /**
     * Clears the accumulated pages and returns to page 1. Call it before loadReport whenever the
     * filter changes; paging by scroll skips it on purpose.
     */
    private void resetPaging() {
        page = 1;
        allItems.clear();
        pagingGeneration++;
        loadingView.setVisibility(View.GONE);
    }

    /* ==================== Tải dữ liệu ==================== */

    private void loadSummary() {
        loadingView.setVisibility(View.VISIBLE);
        PosManagerApi service = App.getInstance().getPosManagerApi();
        ApiRequest2<ListResponse> request = new ApiRequest2<>();

        // Both loaders store the current filter, so either one can run alone and still persist it.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        // Same range rule as loadReport: start from toDate, end of day from fromDate.
        long from = DateUtils.parseDateTime(toDate).getTime();
        long to   = DateUtils.parseEndOfDayMillis(fromDate);

        request.execute(
                service.getDepositItems(brandKey, storeId, dataSource, from, to),
                this::onSummaryLoaded,
                this::onSummaryError
        );
    }

    private void loadReport() {
        loadingView.setVisibility(View.VISIBLE);
        PosManagerApi service = App.getInstance().getPosManagerApi();
        ApiRequest2<DepositDaysResponse> request = new ApiRequest2<>();
        isLoadingReport = true;

        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        // The range start is parsed from toDate and the end from fromDate. onDateRangePicked
        // stores start in toDate and end in fromDate, and formatRangeLabel takes them in that
        // same order.
        long from = DateUtils.parseDateTime(toDate).getTime();
        long to   = DateUtils.parseEndOfDayMillis(fromDate);

        final int generation = pagingGeneration;
        request.execute(
                service.getDepositDays(brandKey, storeId, dataSource, from, to, page),
                resp -> {
                    if (generation == pagingGeneration) onReportLoaded(resp);
                },
                error -> {
                    if (generation == pagingGeneration) onReportError(error);
                }
        );
    }

    /* ==================== Các thao tác Adapter ==================== */

    private void setupItemAdapter() {
        itemAdapter = new ElementListAdapter(activity, items, EmptyContract.INSTANCE);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
    }

    /* ==================== Hàm trợ giúp UI ==================== */

    /**
     * Hiển thị bộ chọn khoảng ngày.
     * Khi người dùng chọn, callback sẽ tải lại cả báo cáo và tóm tắt.
     */
    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(
                activity,
                dateText,
                (label, start, end) -> onDateRangePicked(label, start, end)
        );
    }

    /* ==================== Callbacks tải dữ liệu ==================== */

    private void onSummaryLoaded(ListResponse resp) {
        // The summary response feeds only the Daily Sale list.
        updateItems(resp.getData()); // chỉ cập nhật tab items qua updateItems
    }

    private void onSummaryError(ApiException error) {
        updateItems(null);
    }

    private void onReportLoaded(DepositDaysResponse resp) {
        // The report response feeds only the paged Table Reservation list.
        onItemsLoaded(resp.getData());
    }

    private void onReportError(ApiException error) {
        onItemsLoaded(null);
    }

    /* ==================== Các callback bộ chọn ==================== */

    private void showDialogBrand(){
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        }
        for (EmployeeBrand brand: brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> onBrandSelected(item));
        popupMenu.show();
    }

    /** Hiển thị bộ chọn cửa hàng nếu có nhiều hơn 1 cửa hàng; nếu chỉ có 1 thì chọn luôn cửa hàng đó. */
    private void showDialogStores() {
        // Without a brand key, no store list is built and nothing is picked.
        if (TextUtils.isEmpty(brandKey)) return;
        filterStoresByBrand(brandKey);
        // A single store is selected directly, with no dialog and no reload here.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
            return;
        }
        StorePickerDialog dialog = StorePickerDialog.newInstance(storeId, stores,
                store -> onStoreSelected(store));
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onRefresh() {
        // Daily Sale replaces its list on load, so it needs no paging reset. Table Reservation
        // appends, so it restarts from page 1.
        if ("TYPE_REPORT_ITEM".equals(reportType)) {
            loadSummary();
        } else {
            resetPaging();
            loadReport();
        }
    }

    /* ==================== Xử lý sự kiện tìm kiếm/lọc ==================== */

    /**
     * Xử lý sự kiện thay đổi nội dung trong ô tìm kiếm.
     * Thực hiện debounce (trì hoãn) 700ms để tránh lọc quá nhiều.
     */
    private void onSearchChanged(String text) {
        // Debounce: pending searches are removed before posting, so only the text typed during the
        // last 700ms of quiet runs. searchText is set first because the runnable reads the field,
        // not an argument.
        handler.removeCallbacks(searchRunnable);
        searchText = text;
        handler.postDelayed(searchRunnable, 700);
    }

    /* ==================== Tiện ích UI ==================== */

    /**
     * Xóa nội dung ô tìm kiếm.
     */
    private void clearSearch(View v) {
        // Setting empty text goes through afterTextChanged, so the 700ms debounced runnable hides
        // the clear button and rebuilds the list.
        searchInput.setText("");
    }

    private void onDateRangePicked(String selectedLabel, Calendar start, Calendar end) {
        toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        dateLabel = selectedLabel;
        // A new date range restarts paging and reloads both tabs.
        resetPaging();
        loadReport();
        loadSummary();
    }

    private boolean onBrandSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        // Choosing a brand updates the label and selection but starts no reload here.
        return false;
    }

    private void onStoreSelected(StoreInfo store) {
        storeName = store.getStoreName();
        storeText.setText(storeName);
        selectUIdStore(store.getStoreName());
        // The paged list is reset before reloading, so rows from the previous store are not kept.
        resetPaging();
        loadReport();
        loadSummary();
    }

    /**
     * Cập nhật các danh sách tiền cọc khi tải tiền cọc phân trang hoàn tất.
     */
    private void onItemsLoaded(ArrayList<DepositGroup> data) {
        isLoadingReport = false;
        loadingView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        if (data != null) {
            // Pages are appended to allItems rather than replacing it, so every fresh load must go
            // through resetPaging first, or earlier pages would show up twice.
            allItems.addAll(data);
            clearData();
            searchAdapter.notifyDataSetChanged();
            // Same rule for the Table Reservation tab: hidden only for a non-empty page, shown
            // only on a null response.
            if ("TYPE_REPORT".equals(reportType) && data.size() > 0) errorLayout.setVisibility(View.GONE);
        } else {
            if ("TYPE_REPORT".equals(reportType)) errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Xóa danh sách hiển thị và nạp lại từ danh sách đầy đủ (cho tab "Table Reservation"). */
    private void clearData() {
        // Refilled in place so the list object handed to FilterableElementAdapter stays the same
        // one.
        displayedItems.clear();
        displayedItems.addAll(allItems);
    }

    /* ==================== Fragment lifecycle ==================== */

    public static DepositReportFragment newInstance() {
        return new DepositReportFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_deposit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated by the superclass, so every findViewById call must come after
        // this line.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = root.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        // The layout manager is set here because the scroll listener in initAdapter reads
        // layoutManager.
        recyclerView.setLayoutManager(layoutManager);
        backButton = root.findViewById(R.id.btn_icon1);
        headerText = root.findViewById(R.id.header_text);
        dateText = root.findViewById(R.id.date);
        headerLayout = root.findViewById(R.id.headerLayout);
        lineChart = root.findViewById(R.id.linechart);
        errorLayout = root.findViewById(R.id.layout_error);
        storeText = root.findViewById(R.id.store);
        brandText = root.findViewById(R.id.brand);
        titleTimeText = root.findViewById(R.id.title_time);
        brandLayout = root.findViewById(R.id.layout_brand);
        storeLayout = root.findViewById(R.id.layout_store);
        loadingView = root.findViewById(R.id.loading);
        tableReservationTab = root.findViewById(R.id.table_reservation);
        dailySaleTab = root.findViewById(R.id.daily_sale);
        tableReservationLine = root.findViewById(R.id.line_table_reservation);
        dailySaleLine = root.findViewById(R.id.line_daily_sale);
        swipeRefresh = root.findViewById(R.id.swipe_refesh);
        includeView = root.findViewById(R.id.include15);
        searchInput = root.findViewById(R.id.text_search);
        clearButton = root.findViewById(R.id.close);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        posApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);

        // Khởi tạo adapter cho tab "Daily Sale"
        setupItemAdapter();
        // initAdapter runs last, so the Table Reservation adapter is the one attached, matching
        // the initial reportType of TYPE_REPORT.
        initAdapter();

        // Click listeners are attached after the first loads start, so no user action can trigger
        // a load before the adapters and views are set up.
        initData();
        initClick();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportPromotion);
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        loadStore(brandKey);
        storeText.setText(storeName);
        // Reloading restarts paging because onItemsLoaded appends to allItems.
        resetPaging();
        loadReport();
        loadSummary();
    }

}
