/*
 * Shows the most-imported items report for a date range and an optional store. onCreate reads the
 * dates from the arguments, onCreateView binds the views, and onViewCreated builds the adapter
 * over the shared items list and wires the clicks. Every resume, refresh, date change and store
 * pick ends in loadItems. Its response refills items in place through showItems and notifies the
 * adapter. The store list is fetched on each resume and kept in stores for the picker.
 */
package accounting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import adapter2.AccountSimpleAdapter;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.base.BaseFragment2;
import app.dialog.DateRangeMenu;
import app.dialog.RangeMenu;
import app.dialog2.StorePickerDialog2;
import app.util2.DateUtils;
import app.util2.ToastUtil2;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.SalesSummary;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleDetailResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class ItemPurchaseFragment extends BaseFragment2 {

    private ImageView backButton;
    private AccountingApi api;
    private TextView timeFilterView;
    private TextView storeView;



    private TextView headerText;

    private LinearLayoutManager layoutManager;

    /**
     * Sent unchanged as the store filter of getPurchaseReportAll until onStoreSelected or
     * showDialogStores replaces it with a store id.
     */
    private String storeId = "";

    private RecyclerView recyclerView;

    private View loadingView;

    private View emptyView;

    /**
     * Date strings are parsed by DateUtils in loadItems. After a range pick they hold text written
     * with DateUtils.dateTimeDashFormat, so parse and format must stay compatible.
     */
    protected String endDate = "";
    protected String startDate = "";



    /**
     * Shared by reference with AccountSimpleAdapter, so it is cleared and refilled in place and
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<PurchaseItem> items = new ArrayList<>();

    /**
     * Filled only by showStores and read by showDialogStores; it is cleared when loading fails, so
     * the picker never offers stores from an earlier response.
     */
    private ArrayList<StoreInfo> stores = new ArrayList<>();


    private AccountSimpleAdapter adapter;
    private SwipeRefreshLayout refreshLayout;


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_item_purchase;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        initClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
        Bundle args = getArguments();
        // getString with the current field as default keeps the value newInstance set when a key
        // is absent; the arguments also bring the dates back if the fragment is recreated.
        if (args != null) {
            startDate = args.getString("start_date", startDate);
            endDate = args.getString("end_date", endDate);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.layout_error);
        loadingView = view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        timeFilterView = view.findViewById(R.id.fillter_time);
        storeView = view.findViewById(R.id.store);
        return view;
    }



    private void loadItems() {
        loadingView.setVisibility(View.VISIBLE);

        // The start instant comes from parseDateTime, while the end goes through
        // parseEndOfDayMillis, so both bounds reach the API as epoch milliseconds.
        long start = DateUtils.parseDateTime(startDate).getTime();
        long end   = DateUtils.parseEndOfDayMillis(endDate);

        // The label is updated before the request is sent, so it already shows the new range while
        // the list is loading.
        timeFilterView.setText(
                DateRangeMenu.getDateRangeLabel(startDate, endDate)
        );
        // Success hands the summary to onItemsLoaded; failure goes to onItemsError. Both paths end
        // in showItems, which hides the loading view and stops the swipe spinner.
        new ApiRequest2<SingleDetailResponse>()
                .execute(api.getPurchaseReportAll(start, end, true, storeId),
                        this::onItemsLoaded,
                        this::onItemsError);
    }


    private void loadStores() {
        new ApiRequest2<ItemDataListResponse>()
                .execute(api.getStores(),
                        this::onStoresLoaded,
                        this::onStoresError);
    }



    private void setupAdapter() {
        // Must run after onCreateView, because recyclerView is bound there; onViewCreated
        // guarantees that order.
        adapter = new AccountSimpleAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onItemsLoaded(SingleDetailResponse response) {
        showItems(response.getData());
    }

    /**
     * A failure clears the list and shows the empty view, then toasts the server's error message.
     */
    private void onItemsError(ApiException error) {
        showItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        showStores(response.getData());
    }

    private void onStoresError(ApiException error) {
        showStores(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }



    /**
     * loadItems also shows the loading view, so this refresh path shows it, then fetches with the
     * current dates and store.
     */
    private void onRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        loadItems();
    }

    /**
     * The label is not used; both calendars are formatted with dateTimeDashFormat and the list
     * reloads at once.
     */
    private void onDateRangeSet(String label, Calendar start, Calendar end) {
        startDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        endDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        loadItems();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressFinishHidenKey(view);
        });

        timeFilterView.setOnClickListener(view -> showDateRangePicker());
        storeView.setOnClickListener(view -> showDialogStores());
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onResume() {
        // Reloading here means the report and the store list are fetched again each time the
        // screen comes back to the front, not only on first display.
        super.onResume();
        initData();
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.most_imported_items));
        loadItems();
        loadStores();
    }

    /**
     * Picking a store updates its label and id, then reloads the report filtered by that id.
     */
    private void onStoreSelected(StoreInfo store) {
        storeView.setText(store.getStoreName());
        storeId = store.getId();
        loadItems();
    }

    /**
     * The dates go both into the fields and into the arguments; onCreate then reads the arguments
     * back, which keeps the same values.
     */
    public static ItemPurchaseFragment newInstance(String startDate, String endDate) {
        ItemPurchaseFragment fragment = new ItemPurchaseFragment();
        fragment.startDate = startDate;
        fragment.endDate = endDate;
        Bundle args = new Bundle();
        args.putString("start_date", startDate);
        args.putString("end_date", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    private void showStores(ArrayList<StoreInfo> list) {
        this.stores.clear();
        if (list != null) {
            this.stores.addAll(list);
        }
    }

    /**
     * A null summary (request failed) or one whose top-items list is empty shows the empty view
     * with no rows. For example, a summary with 3 top items leaves items holding those 3 and hides
     * the empty view.
     */
    private void showItems(SalesSummary summary) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        items.clear();
        if (summary != null) {
            if (summary.getTopItems().size() > 0) {
                items.addAll(summary.getTopItems());
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    private void showDateRangePicker() {
        RangeMenu.showRangeMenu(activity, timeFilterView,
                (textLabel, from, endCal) -> onDateRangeSet(textLabel, from, endCal));
    }


    private void showDialogStores() {
        // With exactly one store it is selected directly: no dialog opens and the items are not
        // reloaded. With zero or several stores the picker dialog opens, given the current storeId
        // and the cached list.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeView.setText(stores.get(0).getStoreName());
        } else {
            StorePickerDialog2 dialog = StorePickerDialog2.newInstance(
                    storeId,
                    stores,
                    this::onStoreSelected
            );
            dialog.show(activity.getSupportFragmentManager(), this.tag);
        }
    }
}
