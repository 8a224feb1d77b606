/*
 * Lists goods receipts for a date range and an optional store, with swipe-to-refresh, a store
 * picker and a range menu. Every onResume resets the range from the dates held on App, or from the
 * current month when either date is empty, and reloads both the receipts and the stores. Each
 * receipt load writes the range back to App, so the chosen range carries over between visits.
 * Receipts land in purchaseOrders, the list shared with ContactAdapter; each result path clears
 * and refills it, then notifies the adapter. The add button opens the create-purchase screen only
 * when the session follows no other user.
 */
package accounting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SaleListResponse;
import com.melnykov.fab.FloatingActionButton;

import app.base.BaseFragment2;
import app.dialog.RangeMenu;
import app.dialog2.StorePickerDialog2;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import adapter2.ContactAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class PurchaseOrderListFragment extends BaseFragment2 {
    /**
     * provided APIs ================================================
     */
    private AccountingApi accountingService;

    /**
     * views ================================================
     */

    private RecyclerView recyclerView;
    private View errorView, loadingView;
    private ImageView backButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView headerText, storeText;
    private FloatingActionButton addButton;
    private TextInputEditText dateInput;

    private long lastLoadTime = 0;
    private long lastSyncTime = 0;
    /**
     * Set to false while a receipt request is in flight and to true once showOrders runs, on
     * either success or failure.
     */
    private boolean loaded;

    /**
     * data ================================================
     */

    private ArrayList<DateTransactions> purchaseOrders = new ArrayList<>();
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    /**
     * An empty string means no store filter until one is picked.
     */
    private String storeId = "";
    /**
     * Range bounds held as strings in DateUtils.dateTimeDashFormat; loadPurchaseOrders converts
     * them to milliseconds.
     */
    private String fromDate = "", toDate = "";
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    private ContactAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static PurchaseOrderListFragment newInstance() {
        return new PurchaseOrderListFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_purchase_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingService = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        errorView = view.findViewById(R.id.layout_error);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refesh);
        dateInput = view.findViewById(R.id.time);
        addButton = view.findViewById(R.id.add_supplier);
        // Ties the add button to the list's scrolling.
        addButton.attachToRecyclerView(recyclerView);
        loadingView = view.findViewById(R.id.loading);
        storeText = view.findViewById(R.id.store);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the create screen reloads the list.
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set up before any data arrives; the first onResume then fills it.
        setupAdapter();
        initClick();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * load data ==============================================================
     */

    private void loadStores() {
        new ApiRequest2<ItemDataListResponse>()
                .execute(accountingService.getStores(), response -> onStoresLoaded(response), error -> onStoresError(error));
    }

    private void loadPurchaseOrders() {
        loaded = false;
        loadingView.setVisibility(View.VISIBLE);
        long fromDateMls = DateUtils.parseDateTime(fromDate).getTime();
        // toDate goes through parseEndOfDayMillis while fromDate is parsed as-is, so the two
        // bounds are converted differently.
        long endDateMls = DateUtils.parseEndOfDayMillis(toDate);
        dateInput.setText(RangeMenu.formatRangeMultiline(fromDate, toDate));

        // Saved on App so that initData restores this range on the next resume.
        App.getInstance().setFromDate(fromDate);
        App.getInstance().setToDate(toDate);
        // The company uid is taken from the logged-in employee and sent along with the range and
        // the store filter.
        new ApiRequest2<SaleListResponse>()
                .execute(accountingService.getGoodsReceiptList(fromDateMls, endDateMls, storeId, App.getInstance().getEmployee().getCompany().getUid()), response -> onOrdersLoaded(response), error -> onOrdersError(error));
    }

    /**
     * init data ======================================================
     */
    private void setupAdapter() {
        // The adapter holds this same list object, so showOrders changes it in place rather than
        // replacing it.
        adapter = new ContactAdapter(activity, purchaseOrders);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        setStores(response.getData());
    }

    private void onStoresError(ApiException error) {
        setStores(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        dateInput.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        addButton.setOnClickListener(v -> {
            // When the session has a followed user set, the tap does nothing.
            boolean notFollowing = TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid());
            if (notFollowing) {
                CateKTVActivity.launchCreatePurchase(activity, null);
            }
        });
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.purchase_list));
        // Both saved dates must be non-empty; otherwise the range falls back to the current month
        // from getStartOfMonth and getEndOfMonth.
        if (!TextUtils.isEmpty(App.getInstance().getFromDate()) && !TextUtils.isEmpty(App.getInstance().getToDate())) {
            fromDate = App.getInstance().getFromDate();
            toDate = App.getInstance().getToDate();
        } else {
            fromDate = DateUtils.dateTimeDashFormat.format(getStartOfMonth());
            toDate = DateUtils.dateTimeDashFormat.format(getEndOfMonth());
        }
        loadPurchaseOrders();
        loadStores();
    }

    private void onOrdersError(ApiException error) {
        showOrders(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onOrdersLoaded(SaleListResponse response) {
        showOrders(response.getData());
    }

    private void onRefresh() {
        // The loading view is shown here; showOrders later hides it and stops the refresh spinner.
        loadingView.setVisibility(View.VISIBLE);
        loadPurchaseOrders();
    }

    /**
     * Only the two calendars are used; the label is ignored.
     */
    private void onDateRangeSelected(String label, Calendar startCal, Calendar endCal) {
        fromDate = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        toDate = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        loadPurchaseOrders();
    }

    private void onStoreSelected(StoreInfo selectedStore) {
        storeText.setText(selectedStore.getStoreName());
        // Picking a store sets the filter and reloads the receipts at once.
        this.storeId = selectedStore.getId();
        loadPurchaseOrders();
    }

    /**
     * show data ======================================================
     */
    private void showOrders(ArrayList<DateTransactions> orders) {
        // Runs for both success and error. It stops the refresh spinner, hides the loading view
        // and clears the list. A null list (from an error) and an empty list both show the error
        // view.
        loaded = true;
        swipeRefreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        purchaseOrders.clear();
        if (orders == null) {
            errorView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            purchaseOrders.addAll(orders);
            if (purchaseOrders.size() > 0) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setStores(ArrayList<StoreInfo> stores) {
        // A null list from an error leaves the store list empty, which sends any later tap to the
        // picker dialog with no entries.
        this.stores.clear();
        if (stores != null) {
            this.stores.addAll(stores);
        }
    }

    /**
     * action ===================================================
     */
    private void showDatePicker() {
        RangeMenu.showRangeMenu(activity, dateInput, (label, startCal, endCal) ->
                onDateRangeSelected(label, startCal, endCal)
        );
    }

    private void showDialogStores() {
        // With exactly one store, that store is chosen without a dialog. storeId and the label
        // change, but no receipt reload is started here.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeText.setText(stores.get(0).getStoreName());
        } else {
            // The picker receives the current storeId and reports the pick to onStoreSelected.
            StorePickerDialog2.newInstance(storeId, stores, store -> onStoreSelected(store)).show(activity.getSupportFragmentManager(), tag);
        }
    }

}
