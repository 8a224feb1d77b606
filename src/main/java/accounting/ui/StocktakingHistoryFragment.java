/*
 * Shows the stocktaking history of one purchase item in one store, loading 20 rows per page as the
 * user scrolls. Each resume requests the store list for the store label and restarts paging from
 * page 1; swipe refresh and picking another store also restart it. page, totalPages, busy and
 * pagingGeneration together decide when a next page may be requested and whether an answer still
 * belongs to the current list.
 */
package accounting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryItem;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.PagedRoleListResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;
import app.dialog2.StorePickerDialog2;
import app.util2.ToastUtil2;

import adapter2.DetailItemAdapter;

import java.util.ArrayList;

public class StocktakingHistoryFragment extends BaseFragment2 {

    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView transactionList;
    private View errorLayout;
    private FloatingActionButton addSupplierFab;
    private SwipeRefreshLayout refreshLayout;

    private ArrayList<InventoryItem> transactions = new ArrayList();
    private DetailItemAdapter historyAdapter;
    private PurchaseItem purchaseItem;
    private View inventoryHistoryButton;
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    /**
     * True while a history request is out. The scroll listener sends no new page while it is set,
     * and showTransactions clears it.
     */
    private boolean busy = false;
    private AccountingApi stockApi;
    private View loadingView;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private String storeId = "";
    private TextView storeLabel;
    private int page = 1;
    /**
     * Taken from each history response. It stays 0 until the first answer, so page < totalPages
     * fails and no scroll load starts before then.
     */
    private int totalPages;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    /**
     * purchaseItem must not be null: initData reads its name, and every history request uses its
     * getItemUid.
     */
    public static StocktakingHistoryFragment newInstance(PurchaseItem purchaseItem, String storeId) {

        StocktakingHistoryFragment fragment = new StocktakingHistoryFragment();
        fragment.purchaseItem = purchaseItem;
        fragment.storeId = storeId;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_stocktaking_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        backButton = v.findViewById(R.id.btn_icon1);
        headerText = v.findViewById(R.id.header_text);
        transactionList = v.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        transactionList.setLayoutManager(layoutManager);
        errorLayout = v.findViewById(R.id.layout_error);
        refreshLayout = v.findViewById(R.id.swipe_refesh);
        addSupplierFab = v.findViewById(R.id.add_supplier);
        addSupplierFab.attachToRecyclerView(transactionList);
        loadingView = v.findViewById(R.id.loading);
        storeLabel = v.findViewById(R.id.store);
        inventoryHistoryButton = v.findViewById(R.id.inventory_history);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on every resume. Stores are requested again, and paging is reset so transactions are
     * reloaded from page 1.
     */
    private void initData() {
        headerText.setText(purchaseItem.getItemName());
        loadStores();
        // resetPaging uses historyAdapter, which onViewCreated creates before onResume runs.
        resetPaging();
        loadTransactions();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        initClick();
        // Stays visible until showTransactions hides it on the first answer or failure.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        addSupplierFab.setOnClickListener(v -> {
            // Opens the fund transaction screen only when the session's follow-user uid is empty;
            // otherwise the tap does nothing.
            String id = UserSession.loadSession().getFollowUserUid();
            if (TextUtils.isEmpty(id))
                CateKTVActivity.launchFundTransaction(activity, null, null);
        });
        storeLabel.setOnClickListener(v -> onStoreClick(v));
    }

    private void loadTransactions() {
        StocktakingHistoryFragment act = StocktakingHistoryFragment.this;
        busy = true;
        // Captured at send time. If resetPaging runs before the answer arrives, the numbers differ
        // and the answer is ignored. Example: a page 2 request is sent at generation 1, the user
        // refreshes to generation 2, and the late page 2 answer is dropped.
        final int generation = pagingGeneration;
        new ApiRequest2<PagedRoleListResponse>()
                .execute(stockApi.getStocktakingHistory(purchaseItem.getItemUid(), storeId, page, 20), response -> {
                    if (generation == pagingGeneration) act.onTransactionsLoaded(response);
                }, error -> {
                    if (generation == pagingGeneration) act.onTransactionsLoadFailed(error);
                });
    }

    private void initAdapter() {
        historyAdapter = new DetailItemAdapter(activity, transactions, NoopConfirmCallback.INSTANCE);
        transactionList.setAdapter(historyAdapter);
        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last row of a full page is reached.
                int last = layoutManager.findLastVisibleItemPosition();
                // Example: totalPages 3, page 1, 20 rows loaded, last visible position 19, so page
                // 2 is requested. With only 15 rows, the size check fails and nothing is
                // requested.
                if (last == transactions.size() - 1
                        && transactions.size() >= 20 && page < totalPages && !busy) {
                    page++;
                    loadTransactions();
                }
            }
        });
        historyAdapter.notifyDataSetChanged();
    }

    private void showTransactions(ArrayList<InventoryItem> items) {
        busy = false;
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        // On failure, items is null: rows that were already loaded stay, and the error layout is
        // shown.
        if (items != null) {
            transactions.addAll(items);
            if (transactions.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onTransactionsLoaded(PagedRoleListResponse response) {
        // totalPages is stored before the rows are added, so the next scroll check sees the new
        // limit.
        totalPages = response.getTotalPages();
        showTransactions(response.getData());
    }

    private void onTransactionsLoadFailed(ApiException e) {
        showTransactions(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void loadStores() {
        new ApiRequest2<ItemDataListResponse>()
                .execute(stockApi.getStores(), response -> {
                    onStoresLoaded(response);
                }, error -> {
                    onStoresLoadFailed(error);
                });
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        showStores(response.getData());
    }

    private void onStoresLoadFailed(ApiException e) {
        showStores(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void showStores(ArrayList<StoreInfo> data) {
        // The list is rebuilt on every call. After a failure it stays empty, and the picker then
        // opens with no stores.
        stores.clear();
        if (data != null) {
            stores.addAll(data);
            for (StoreInfo item : stores) {
                // The label is set only for the store whose id matches storeId; if none matches,
                // it keeps its earlier text.
                if (item.getId().equals(storeId)) {
                    storeLabel.setText(item.getStoreName());
                }
            }
        }
    }

    private void resetPaging() {
        page = 1;
        // Rows are cleared at once, so the next page 1 answer is not appended to old rows.
        transactions.clear();
        historyAdapter.notifyDataSetChanged();
        pagingGeneration++;
    }

    private void onRefresh() {
        resetPaging();
        // The loading view is shown again because showTransactions hid it after the last answer.
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();
    }

    private void onStoreClick(View v) {
        showDialogStores();
    }

    private void onStoreSelected(StoreInfo store) {
        storeLabel.setText(store.getStoreName());
        // The new storeId is used by the page 1 request that follows the reset.
        storeId = store.getId();
        resetPaging();
        loadTransactions();
    }

    private void showDialogStores() {
        // With exactly one store, it is taken directly and no dialog opens. With zero or several
        // stores, the picker opens with the current storeId.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeLabel.setText(stores.get(0).getStoreName());
        } else {
            StorePickerDialog2.newInstance(storeId, stores, store -> {
                onStoreSelected(store);
            }).show(activity.getSupportFragmentManager(), tag);
        }
    }
}
