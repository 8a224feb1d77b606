/*
 * Shows a paged list of stocktaking history entries for the filter given in the arguments, twenty
 * per request, and opens a detail screen when an entry is tapped. Each onResume and each
 * pull-to-refresh calls resetPaging and then loadPage. The scroll listener raises page and calls
 * loadPage when the last loaded row comes into view. Answers pass through onPageLoaded or
 * onLoadError to showItems, which appends to the items list shared with the adapter. initAdapter
 * must run before resetPaging, because resetPaging notifies the adapter.
 */
package accounting.ui;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryItem;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.paser.accounting.PagedRoleListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import adapter2.AccountItemAdapter2;
import app.base.BaseFragment2;

import app.util2.ToastUtil2;

import java.util.ArrayList;

public class InventoryHistoryFragment extends BaseFragment2 {
    private AccountingApi service;

    private ImageView backButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView headerText;
    private View loadingView;
    private View emptyView;
    private View historyView;
    private String subtitle;

    private ArrayList<InventoryItem> items = new ArrayList<>();
    private AccountItemAdapter2 adapter;

    private LinearLayoutManager layoutManager;

    /**
     * True while a page request is in flight, so that further scrolling does not send a second
     * request before the first one answers.
     */
    private boolean isLoading = false;
    private String filter = "";

    /**
     * The 1-based page number sent to the server. It is raised before a scroll load and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Taken from the last successful answer. It stays 0 until then, so the scroll test page <
     * totalPages fails before any data has arrived.
     */
    private int totalPages;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    private String[] typeNames;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_inventory_history;
    }

    /**
     * Reads a resource array through the App instance, so the App must already exist when the
     * fragment is constructed.
     */
    public InventoryHistoryFragment() {
        this.typeNames = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        initClick();
        // The spinner is visible until the first answer reaches showItems, which hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
        // After the system recreates the fragment, the fields that newInstance set directly are
        // lost, but the arguments survive; reading them here restores the subtitle and the filter.
        if (getArguments() != null) {
            subtitle = getArguments().getString("subtitle");
            filter = getArguments().getString("filter", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        backButton = root.findViewById(R.id.btn_icon1);
        headerText = root.findViewById(R.id.header_text);
        recyclerView = root.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = root.findViewById(R.id.layout_error);
        refreshLayout = root.findViewById(R.id.swipe_refesh);
        loadingView = root.findViewById(R.id.loading);
        historyView = root.findViewById(R.id.inventory_history);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initAdapter() {
        // A tap on a row goes to openDetail with that row's InventoryItem.
        adapter = new AccountItemAdapter2(activity, items, item -> openDetail(item));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item of a full page is reached
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                // Example: 20 items are loaded, totalPages is 3 and row 19 becomes visible, so
                // page becomes 2 and loadPage runs. The size check of at least 20 stops loading
                // after a partial first page.
                if (!isLoading && currentPosition == items.size() - 1 && items.size() >= 20 && page < totalPages) {
                    page++;
                    loadPage();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void openDetail(InventoryItem item) {
        // Only the item's name and uid are copied into the PurchaseItem. They are passed on
        // together with the current filter.
        PurchaseItem purchaseItem = new PurchaseItem();
        purchaseItem.setItemName(item.getItemName());
        purchaseItem.setItemUid(item.getItemUid());
        CateKTVActivity.launchType37(activity, purchaseItem, filter);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    private void refresh() {
        // Clears the items and notifies the adapter; the list is redrawn again when the reloaded
        // data arrives.
        resetPaging();
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.inventory_history) + " " + subtitle);
        // initData runs on every onResume, so returning to this screen reloads the list from page
        // 1.
        resetPaging();
        loadPage();
    }

    public static InventoryHistoryFragment newInstance(String subtitle, String filterText) {
        InventoryHistoryFragment f = new InventoryHistoryFragment();
        f.subtitle = subtitle;
        f.filter = filterText;
        Bundle args = new Bundle();
        args.putString("subtitle", subtitle);
        args.putString("filter", filterText);
        f.setArguments(args);
        return f;
    }

    private void loadPage() {
        isLoading = true;
        // The current generation is captured per request. If resetPaging runs before the answer
        // arrives, both callbacks ignore the answer.
        final int generation = pagingGeneration;
        new ApiRequest2<PagedRoleListResponse>().execute(service.getStocktakingHistory("", filter, page, 20),
                response -> {
                    if (generation == pagingGeneration) onPageLoaded(response);
                }, error -> {
                    if (generation == pagingGeneration) onLoadError(error);
                });
    }

    private void onPageLoaded(PagedRoleListResponse response) {
        isLoading = false;
        totalPages = response.getTotalPages();
        showItems(response.getData());
    }

    /**
     * Lowering page undoes the scroll listener's increment, so the next scroll asks for the same
     * page again. Page 1 is never lowered.
     */
    private void onLoadError(ApiException error) {
        isLoading = false;
        if (page > 1) {
            page--;
        }
        // Passing null hides both spinners and shows the empty view.
        showItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Appends the data rather than replacing it. The list starts fresh only because resetPaging
     * clears it before page 1 is requested.
     */
    private void showItems(ArrayList<InventoryItem> data) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            items.addAll(data);
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raising the generation last makes any request still in flight from before the reset stale.
     */
    private void resetPaging() {
        page = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        pagingGeneration++;
    }
}
