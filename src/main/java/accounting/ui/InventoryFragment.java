/*
 * Shows the current stock of one chosen store as a searchable list that loads 20 items per page.
 * onResume requests both the store list and the first page, but page loads do nothing until
 * storeId is set, either when the store list holds a single store or when the user picks one from
 * the dialog. Every reload runs resetPaging and then loadTransactions, which share page,
 * transactions and pagingGeneration. Scrolling to the end asks for the next page, and search text
 * waits 700 ms after the last change before it reloads. Deletes and edits go through a dialog and
 * the server, then the list is updated locally or reloaded.
 */
package accounting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.PagedListResponse;
import com.melnykov.fab.FloatingActionButton;

import adapter2.JournalItemAdapter;
import app.base.BaseFragment2;
import app.dialog.OptionAlertDialog;
import app.dialog2.AddInventoryDialog;
import app.dialog2.StorePickerDialog2;
import app.rest.response.StringResponse;
import app.ui.adapter.InventoryHolder;
import app.util2.ToastUtil2;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.AccountingApi;

import java.util.ArrayList;

public class InventoryFragment extends BaseFragment2 {

    private TextView storeNameText;
    private View historyButton;
    private EditText searchEdit;
    private View clearSearchButton;
    private ImageView backButton;
    private TextView headerText;
    private JournalItemAdapter transactionAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton addButton;
    private AccountingApi api;
    private LinearLayoutManager layoutManager;
    private View loadingView;
    private View errorView;
    private ArrayList<PurchaseItem> transactions = new ArrayList<>();
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    private boolean loaded = false;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    /**
     * An empty storeId means no store has been chosen yet. loadTransactions requests nothing while
     * it stays empty.
     */
    private String storeId = "";
    /**
     * Set from each page response. It stays 0 until the first answer arrives, so the scroll
     * listener cannot ask for page 2 before that.
     */
    private int totalPages;
    /**
     * One-based page number sent to the server. Every reload sets it back to 1, and the scroll
     * listener advances it.
     */
    private int page = 1;
    /**
     * True while a page request is in flight, so the scroll listener does not send a second
     * request for the same page.
     */
    private boolean isLoadingPage = false;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    /**
     * Latest text typed in the search box. Every page request sends it, including pages loaded by
     * scrolling.
     */
    private String searchText = "";
    protected Handler searchHandler = new Handler();
    // Runs after the search text has stopped changing for a moment
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The clear button appears only when the debounced text is non-empty.
            int len = searchText.length();
            if (len > 0) {
                clearSearchButton.setVisibility(View.VISIBLE);

            } else {
                clearSearchButton.setVisibility(View.GONE);
            }
            // A new search starts over at page 1 so results from the old filter are not mixed in.
            resetPaging();
            loadTransactions();

        }
    };

    /**
     * Asks for the current page of 20 items for storeId, filtered by searchText. The current
     * generation is captured so a stale answer is ignored. For example, a page 2 request is sent
     * at generation 3, then the user types and resetPaging raises it to 4: the page 2 answer no
     * longer matches and is dropped.
     */
    private void loadTransactions() {
        // With no store chosen, the refresh and loading indicators are cleared, otherwise they
        // would never be hidden.
        if(TextUtils.isEmpty(storeId)){
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            return;
        }
        isLoadingPage = true;
        final int generation = pagingGeneration;
        // The page size of 20 must match the size check in the scroll listener in initAdapter.
        new ApiRequest2<PagedListResponse>().execute(api.getInventoryCurrent(storeId,page,20,searchText), new ApiRequest2.Callback<PagedListResponse>() {
            @Override
            public void onResponse(PagedListResponse response) {
                if (generation == pagingGeneration) onTransactionsLoaded(response);
            }
        }, new ApiRequest2.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                if (generation == pagingGeneration) onTransactionsError(error);
            }
        });
    }

    private void loadStores() {
        new ApiRequest2<ItemDataListResponse>().execute(api.getStores(), new ApiRequest2.Callback<ItemDataListResponse>() {
            @Override
            public void onResponse(ItemDataListResponse response) {
                onStoreListLoaded(response);
            }
        }, new ApiRequest2.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                onStoreListError(error);
            }
        });
    }

    /**
     * The deleted item is removed locally rather than reloading, so pages that are already loaded
     * stay in place.
     */
    private void onDeleteSuccess(PurchaseItem item, StringResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        transactions.remove(item);
        transactionAdapter.notifyDataSetChanged();
    }

    private void onDeleteError(ApiException responseError) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    private void onTransactionsLoaded(PagedListResponse response) {
        isLoadingPage = false;
        totalPages = response.getTotalPages();
        showTransactions(response.getData());
    }

    /**
     * A failed page keeps the items already shown and only raises the error view.
     */
    private void onTransactionsError(ApiException responseError) {
        isLoadingPage = false;
        showTransactions(null);
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    private void onStoreListLoaded(ItemDataListResponse response) {
        showStores(response.getData());
    }

    private void onStoreListError(ApiException responseError) {
        showStores(null);
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    private void onStoreNameClick(View v) {
        showDialogStores();
    }

    private void onDetailClick(View view) {
        // Passes the store name as currently displayed, together with its id.
        CateKTVActivity.launchInventoryHistory(activity, storeNameText.getText().toString(), storeId);
    }

    private void onClearSearchClick(View v) {
        // Changing the text fires the watcher, so clearing goes through the same 700 ms debounce
        // and reload as typing.
        searchEdit.setText("");
    }

    private void onRefresh() {

        resetPaging();
        // The loading view is hidden again by showTransactions, or by loadTransactions when no
        // store is set.
        loadingView.setVisibility(View.VISIBLE);
        loadTransactions();

    }

    private void onAddClick(View view) {
        // Adding works only when the session has no follow-user uid. Otherwise the tap does
        // nothing, the same rule that onEdit applies.
        if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
            CateKTVActivity.launchFundTransaction(activity, null, null);
        }
    }

    private void onStoreSelected(StoreInfo store) {
        storeNameText.setText(store.getStoreName());
        storeId = store.getId();
        resetPaging();
        loadTransactions();
    }

    private void reloadAfterChange() {

        resetPaging();
        loadTransactions();
    }

    public static InventoryFragment newInstance() {
        InventoryFragment fragment = new InventoryFragment();

        return fragment;
    }

    /**
     * Appends rather than replaces, because pages accumulate and resetPaging does the clearing. A
     * null list means the request failed: it shows the error view without notifying the adapter.
     * An empty page also shows the error view.
     */
    private void showTransactions(ArrayList<PurchaseItem> transactionArrayList) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (transactionArrayList != null) {
            if (transactionArrayList.size() > 0) {
                transactions.addAll(transactionArrayList);
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            transactionAdapter.notifyDataSetChanged();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the cached store list. Only a successful answer that arrives while no store is
     * chosen opens the picker, or selects the store directly when there is one. After a failure
     * the list stays empty.
     */
    private void showStores(ArrayList<StoreInfo> storeArrayList) {
        stores.clear();
        if (storeArrayList != null) {
            stores.addAll(storeArrayList);
            if(TextUtils.isEmpty(storeId)){
                showDialogStores();
            }
        }
    }

    /**
     * Raising the generation invalidates any answer still in flight for the old list. That answer
     * would otherwise be appended after the clear.
     */
    private void resetPaging() {
        page = 1;
        transactions.clear();
        transactionAdapter.notifyDataSetChanged();
        pagingGeneration++;
    }

    private void showPurchaseDialog(PurchaseItem item) {
        AddInventoryDialog.newInstance(storeId, item, new AddInventoryDialog.UpdateListener() {
            @Override
            public void onSuccess() {
                // A successful edit reloads from page 1 so the changed quantities come from the
                // server.
                reloadAfterChange();
            }
        }).show(activity.getSupportFragmentManager(),
                tag);

    }

    private void initAdapter() {
        transactionAdapter = new JournalItemAdapter(activity, transactions, new InventoryHolder.InventoryListener() {
            @Override
            public void onHistory(PurchaseItem purchaseItem) {
                CateKTVActivity.launchType37(activity, purchaseItem,storeId);
            }

            @Override
            public void onLongPress(PurchaseItem purchaseItem) {
                confirmDelete(purchaseItem);
            }

            @Override
            public void onOpen(PurchaseItem item) {
                CateKTVActivity.launchType48(activity, storeId, item);
            }

            @Override
            public void onEdit(PurchaseItem item) {
                if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                    showPurchaseDialog(item);
                }
            }
        });
        recyclerView.setAdapter(transactionAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is reached
                int lastPager = layoutManager.findLastVisibleItemPosition();
                if (lastPager == transactions.size() - 1) {
                    if (!isLoadingPage && transactions.size() >= 20 && page < totalPages) {
                        page++;
                        loadTransactions();

                    }
                }
            }
        });
        transactionAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        addButton.setOnClickListener(view -> onAddClick(view));
        storeNameText.setOnClickListener(v -> onStoreNameClick(v));
        historyButton.setOnClickListener(v -> onDetailClick(v));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        clearSearchButton.setOnClickListener(v -> onClearSearchClick(v));
    }

    private void initData() {
        // Runs on every onResume, so returning here reloads the stores and restarts from page 1.
        // The storeId chosen earlier is kept, so the picker does not reopen.
        headerText.setText(App.getInstance().getLocalizedString(R.string.inventory));
        loadStores();
        resetPaging();
        loadTransactions();
    }

    private void showDialogStores() {
        // A single store is chosen without asking. Any other count, zero included, opens the
        // picker, preselecting the current storeId, which may be empty.
        if(stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeNameText.setText(stores.get(0).getStoreName());
            resetPaging();
            loadTransactions();
        }else {
            StorePickerDialog2.newInstance(storeId, stores, new StorePickerDialog2.StorePickListener() {
                @Override
                public void onStorePicked(StoreInfo store) {
                    onStoreSelected(store);
                }
            }).show(activity.getSupportFragmentManager(), tag);
        }

    }

    private void onSearchTextChanged(String text) {
        // Each change cancels the pending search and schedules a new one. Typing "abc" quickly
        // runs one search for "abc", 700 ms after the last key.
        searchHandler.removeCallbacks(searchRunnable);
        searchText = text;
        searchHandler.postDelayed(searchRunnable, 700);
    }
    private void confirmDelete(PurchaseItem item) {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_purchase);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // The delete request starts before the dialog closes. Its result arrives through
                // onDeleteSuccess or onDeleteError.
                deleteTransaction(item);
                dismiss();
            }
        };
        dialog.show();
    }
    private void deleteTransaction(PurchaseItem item) {
        // The item is identified by store, item uid and unit uid. Both callbacks dismiss the
        // progress hub.
        showProgressHub(activity);
        new ApiRequest2<StringResponse>().execute(api.deleteInventoryCurrent(storeId,item.getItemUid(),item.getUnitUid()
        ), new ApiRequest2.Callback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                onDeleteSuccess(item, response);
            }
        }, new ApiRequest2.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                onDeleteError(error);
            }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_inventory;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created once in onCreate, before any view exists, because onResume and the
        // listeners use it.
        api = ApiClient.getDefaultClient().create(AccountingApi.class);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        // Kept as a field because the scroll listener reads the last visible position from it.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        errorView = view.findViewById(R.id.layout_error);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        addButton = view.findViewById(R.id.add_supplier);
        // Ties the add button to this list so it reacts to scrolling.
        addButton.attachToRecyclerView(recyclerView);
        loadingView = view.findViewById(R.id.loading);
        storeNameText = view.findViewById(R.id.store);
        historyButton = view.findViewById(R.id.inventory_history);
        searchEdit = view.findViewById(R.id.text_search);
        clearSearchButton = view.findViewById(R.id.close);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();


    }

    /**
     * The adapter and listeners are set here, before onResume calls initData. The loading view
     * stays visible until the first page or an error arrives, or a load finds no store chosen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        initClick();
        loadingView.setVisibility(View.VISIBLE);

    }
}
