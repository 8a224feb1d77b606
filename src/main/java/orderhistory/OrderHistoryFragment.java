/*
 * Shows a paged sale change log for one store, filtered by brand, date range and optionally a
 * device, and opens a detail dialog for a clicked row. onCreate swaps the restored dates,
 * onCreateView binds the views, and onViewCreated builds the API service and adapter before
 * initData fills the labels and runs the first device and order loads; the adapter must exist
 * first because resetOrders notifies it. Each filter change clears the rows, returns to page 1 and
 * reloads, and scrolling to the last row of a full page requests the next page.
 */
package orderhistory;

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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.ReportFilter;

import app.adapter3.HeaderedSupplierAdapter;
import app.base.ReportChartFragment;
import app.device.DeviceInfo;
import app.dialog.ComparisonRangeUtils;
import app.dialog.DayRangeMenu;
import app.dialog.OneDatePickerDialog;
import app.dialog2.SaleDetailDialog2;
import app.dialog2.StorePickerDialog;
import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.rest.response.DmChangeSaleLogResponse;
import app.rest.response.ItemListResponse;
import app.util2.DateUtils;
import app.util2.GuideHelper;
import app.util2.PrefsStore;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import decoration.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderHistoryFragment extends ReportChartFragment {
    protected RecyclerView orderList;
    private ImageView backButton;
    private LinearLayoutManager layoutManager;
    /**
     * The same list the adapter was given; pages are appended here and resetOrders clears it.
     */
    private ArrayList<SaleChange> orders = new ArrayList<>();
    private HeaderedSupplierAdapter orderAdapter;
    private TextView headerText, dateText, errorText, storeText, brandText, deviceText, titleTimeText;
    private View headerLayout, brandLayout, storeLayout;
    /**
     * One-based page requested next; each request asks for 20 rows.
     */
    private int page = 1;
    private int startPage = 1;
    /**
     * Set while an order request is in flight so the scroll listener cannot request another page;
     * showOrders clears it on success and on error.
     */
    private boolean isLoading;
    /**
     * Set once a page returns fewer than 20 rows; only resetOrders clears it, re-enabling scroll
     * loads.
     */
    private boolean isLastPage;
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Device code sent with every order request; empty until a device is picked, and emptied again
     * whenever a device list arrives.
     */
    private String deviceId = "";
    private PosManagerApi reportService;
    private PrefsStore prefsStore;
    private void showOrderDetail(Sale orderHistory, boolean isTwoVat) {
        SaleDetailDialog2.newInstance(orderHistory, isTwoVat, OrderHistoryFragment::doNothing).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showTourGuide() {
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, headerText, Gravity.BOTTOM, App.getInstance().getLocalizedString(R.string.mess_data_report_one_month), "", true, false, OrderHistoryFragment::onTourGuideDismissed);
    }

    /**
     * Runs only for a non-empty storeId that isSingleValue accepts, as loadOrders does; on error
     * nothing happens, so the previous device list stays.
     */
    private void loadDevices() {
        if (!TextUtils.isEmpty(storeId) && isSingleValue(storeId)) {
            showProgressHub(activity);
            ApiRequest2<?> request = new ApiRequest2<>();
            request.execute(reportService.getPosDevices(dataSource, brandKey, storeId), this::onDevicesLoaded, OrderHistoryFragment::ignoreDevicesError);
        }
    }


    private void loadOrders() {
        if (!TextUtils.isEmpty(storeId) && isSingleValue(storeId)) {
            showProgressHub(activity);
            isLoading = true;
            // The current filter is saved app-wide before each request.
            App.getInstance().setSettings(new ReportFilter(fromDate, toDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
            ApiRequest2<?> request = new ApiRequest2<>();
            // The request covers the start of fromDate to the end of toDate's day, in
            // milliseconds, followed by the page number and a page size of 20.
            long start = DateUtils.parseDateTime(fromDate).getTime();
            long end = DateUtils.parseEndOfDayMillis(toDate);
            request.execute(reportService.getSaleChangeLog(deviceId, storeId, brandKey, dataSource, start, end, page, 20), this::onOrdersLoaded, this::onOrdersError);
        }
    }


    /**
     * A null list means the request failed: the error text shows while rows already loaded stay.
     * Otherwise a page shorter than 20 rows marks the last page; e.g. 20 rows leave more to fetch,
     * 7 end paging. The error text is hidden only when the list holds rows after appending.
     */
    private void showOrders(ArrayList<SaleChange> data) {
        dismissProgressHub();
        isLoading = false;
        if (data != null) {
            isLastPage = data.size() < 20;
            orders.addAll(data);
            if (orders.size() > 0) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        orderAdapter = new HeaderedSupplierAdapter(activity, orders, this::onOrderClick);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(orderAdapter);
        orderList.addItemDecoration(decoration);
        orderList.setAdapter(orderAdapter);
        // Load the next page once the last item of a full page is visible
        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Requires no request in flight, more pages left, the last row visible and at
                // least one full page; e.g. with 20 rows, reaching position 19 asks for page 2.
                if (!isLoading && !isLastPage && layoutManager.findLastVisibleItemPosition() == (orders.size() - 1) && orders.size() >= 20) {
                    page++;
                    loadOrders();
                }
            }
        });
        orderAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> this.showDatePicker());
        storeText.setOnClickListener(v -> this.showDialogStores());
        brandText.setOnClickListener(v -> this.showDialogBrand());
        deviceText.setOnClickListener(v -> this.showDeviceDialog());
        headerText.setOnClickListener(v -> this.showTourGuide());
    }

    /**
     * With no storeId the store picker opens first; when only one store exists showDialogStores
     * fills storeId directly, so the loads at the end already use it. The list is cleared before
     * the loads, so each start begins from page 1.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.order_history));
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
        titleTimeText.setText(dateLabel);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(fromDate, toDate));
        // The picker arrow is dropped when there is only one store, and the brand row hidden when
        // only one brand.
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
        this.resetOrders();
        this.loadDevices();
        this.loadOrders();
    }

    private void resetOrders() {
        this.orders.clear();
        this.page = 1;
        this.isLastPage = false;
        orderAdapter.notifyDataSetChanged();
    }

    private void showDatePicker() {
        (new OneDatePickerDialog(activity, this::onDateSelected)).show();
    }

    /**
     * Replaces the device list and clears the chosen device, so orders are no longer filtered by a
     * device of a previous store.
     */
    private void onDevicesLoaded(ItemListResponse response) {
        dismissProgressHub();
        deviceList.clear();
        deviceList.addAll(response.getData());
        deviceText.setText(App.getInstance().getLocalizedString(R.string.pick_device));
        deviceId = "";
    }

    private static void ignoreDevicesError(ApiException e) {
    }

    private void onOrdersLoaded(DmChangeSaleLogResponse response) {
        this.showOrders(response.getData());
    }

    private void onOrdersError(ApiException e) {
        this.showOrders(null);
    }

    private void onOrderClick(SaleChange log) {
        showOrderDetail(log.getSaleData(), log.isSplitTwoVat());
    }

    /**
     * Start and end come from the same picked date, so the new range spans that one day before the
     * list restarts.
     */
    private void onDateSelected(String date) {
        Calendar start = Calendar.getInstance();
        start.setTime(DateUtils.parseDate(date));
        Calendar end = Calendar.getInstance();
        end.setTime(DateUtils.parseDate(date));
        String dateLabel = DayRangeMenu.formatCalendarRange(start, end);
        fromDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        toDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        this.dateLabel = dateLabel;
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(fromDate, toDate));
        titleTimeText.setText(this.dateLabel);
        this.resetOrders();
        this.loadOrders();
    }

    private void refreshOrders() {
        this.loadOrders();
    }

    private boolean onBrandSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        return false;
    }


    /**
     * Lists every brand in a popup at the brand label; the chosen title becomes brandName and goes
     * to selectUIDbrand.
     */
    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());

        }
        popup.setOnMenuItemClickListener(this::onBrandSelected);
        popup.show();
    }

    /**
     * Narrows stores to the current brandKey first. A single remaining store is taken without a
     * dialog, its getOpenAt value becoming timeOffset, and nothing is loaded here; with several or
     * none the picker opens with the current storeId.
     */
    private void showDialogStores() {
        filterStoresByBrand(brandKey);
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = (stores.get(0).getOpenAt());

        } else {
            StorePickerDialog.newInstance(storeId, stores, this::onStoreSelected).show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private boolean onDeviceSelected(MenuItem item) {
        String deviceName = String.valueOf(item.getTitle());
        deviceText.setText(deviceName);
        selectDevice(deviceName);
        return false;
    }

    private static void doNothing() {
    }

    private void onStoreSelected(StoreInfo store) {
        storeName = store.getStoreName();
        storeText.setText(storeName);
        selectUIdStore(store.getStoreName());
    }

    private static void onTourGuideDismissed() {
    }

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    /**
     * Matches by display name, so the first device with that name wins; a name without a match
     * changes nothing and triggers no reload.
     */
    private void selectDevice(String deviceName) {
        for (DeviceInfo info : deviceList) {
            if (deviceName.equals(info.getDeviceName())) {
                deviceId = (info.getDeviceCode());
                this.resetOrders();
                loadOrders();
                break;
            }
        }
    }

    /**
     * Popup of device names from the last loaded list, anchored at the device label.
     */
    private void showDeviceDialog() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, deviceText, Gravity.END);
        }
        for (DeviceInfo info : deviceList) {
            popup.getMenu().add(info.getDeviceName());
        }
        popup.setOnMenuItemClickListener(this::onDeviceSelected);
        popup.show();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_order_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.orderList = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // visible row.
        orderList.setLayoutManager(layoutManager);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        deviceText = view.findViewById(R.id.device);
        titleTimeText = view.findViewById(R.id.title_time);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class restores the range with its start in toDate, as the other report screens
        // keep it; this screen reads its start from fromDate, so the two are swapped once here.
        String start = toDate;
        toDate = fromDate;
        fromDate = start;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service and adapter must exist before initData, whose loads and reset use them.
        this.reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
    }

    /**
     * Orders reset and reload here for the new brand.
     */
    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // After the base class applies the brand, the store label returns to its prompt and the
        // brand's stores load before the list restarts.
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        this.resetOrders();
        loadOrders();
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        // Devices reload for the newly chosen store.
        loadDevices();
        // The list and page reset now; orders reload 1000 ms later through refreshOrders.
        this.resetOrders();
        handler.postDelayed(this::refreshOrders, 1000);
    }

}
