/*
 * Shows a paged list of daily summary records for one store category, cost item and period,
 * loading further pages as the user scrolls. onResume resets to page 1 and loadPage fetches;
 * onPageLoaded advances page, records the server's page count and status, and showRecords appends
 * the rows. The loaded flag is false while a request is in flight and set again when a response or
 * error is handled; the scroll listener checks it to avoid overlapping requests. The add button,
 * shown only while the status is "open", opens cost creation for the same category, cost and
 * period.
 */
package app.cost.material;

import api.ApiRequest2;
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
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.BaseFragment2;
import app.util2.EventTracker;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import adapter2.BadgeItemAdapter;

import java.util.ArrayList;

public class LostTransactionFragment extends BaseFragment2 {

    private AccountingApi api;

    private ArrayList<DailySummary> records = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BadgeItemAdapter adapter;
    private FloatingActionButton addButton;
    private View loadingView, headerView;
    /**
     * page is the next page to request, starting at 1; pageCount comes from the last response's
     * total pages.
     */
    private int page = 1, pageCount = 1;
    private String status;

    private ImageView backButton;
    private TextView headerText;
    private TextView timeText;
    private View emptyView;

    private ProfessionCost costItem;
    private long periodMillis;
    private StoreInfo parentCategory;
    /**
     * Guards paging: cleared by loadPage and set by showRecords, on success and on error alike.
     */
    private boolean loaded = false;

    /**
     * Arguments go straight into fields rather than a Bundle; parentCategory and costItem must be
     * non-null, since initData and loadPage dereference them.
     */
    public static LostTransactionFragment newInstance(StoreInfo category, ProfessionCost cost, long periodMillis) {
        LostTransactionFragment fragment = new LostTransactionFragment();
        fragment.parentCategory = category;
        fragment.costItem = cost;
        fragment.periodMillis = periodMillis;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_lost_transaction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        timeText = view.findViewById(R.id.time);
        emptyView = view.findViewById(R.id.layout_error);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        addButton = view.findViewById(R.id.add_cost);
        addButton.attachToRecyclerView(recyclerView);
        loadingView = view.findViewById(R.id.loading);
        headerView = view.findViewById(R.id.relativeLayout_header);
        headerView.setBackgroundColor(App.getInstance().getColor(R.color.white));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        initClick();
        // Only shows the spinner; the first request is sent from onResume, which runs after this,
        // so the adapter built in setupList already exists when resetList notifies it.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void resetList() {
        records.clear();
        page = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 with an empty list, so returning from the create-cost
        // screen refetches everything.
        resetList();
        initData();
    }

    private void initData() {
        headerText.setText(parentCategory.getStoreName());
        // Set again on every resume; each call replaces the previous listener.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadPage();
    }

    private void loadPage() {
        loaded = false;
        new ApiRequest2<AccountBalanceResponse>().execute(api.getOneTimeCostVoucherDetail(parentCategory.getId(), costItem.getProfessionItemId(), periodMillis, page, LanguageSettings.getLanguageCode()),
                response -> onPageLoaded(response),
                error -> onLoadError(error));

    }

    private void onPageLoaded(AccountBalanceResponse response) {
        // Example: a first response with 3 total pages leaves page at 2 and pageCount at 3.
        // Scrolled loads then fetch pages 2 and 3, after which page 4 exceeds pageCount and paging
        // stops.
        page = page + 1;
        pageCount = response.getTotalPages();
        status = response.getStatusReport();
        showRecords(response.getData());
    }


    private void setupList() {
        adapter = new BadgeItemAdapter(activity, records);
        recyclerView.setAdapter(adapter);
        // Loads the next page once the last item of a full page becomes visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fewer than 20 rows is treated as a single short page, so no further page is
                // requested.
                if (records.size() < 20) {
                    return;
                }
                if (layoutManager.findLastVisibleItemPosition() == (records.size() - 1)) {
                    if (records.size() >= 20) {
                        // A page value still at 1 is moved to 2 before the range check, so page 1
                        // is not requested a second time.
                        if (page == 1) {
                            page++;
                        }
                        EventTracker.trackAction(tag, "Position: " + loaded + " - " + page);
                        // loaded blocks a second request while one is pending, even though
                        // onScrolled keeps firing while the last row stays visible.
                        if (page <= pageCount && loaded) {
                            loadPage();
                        }
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        addButton.setOnClickListener(view -> CateKTVActivity.launchCreateCost(activity, null, costItem, parentCategory, periodMillis));

    }

    private void onRefresh() {
        resetList();
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    /**
     * Rows are appended, never replaced, so callers that start over must go through resetList
     * first.
     */
    private void showRecords(ArrayList<DailySummary> data) {
        loaded = true;
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            records.addAll(data);
            if (records.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // With null data, as on error, the empty view is shown and the adapter is not
            // notified.
            emptyView.setVisibility(View.VISIBLE);
        }
        // status comes from the latest successful page; "open" is the only value that shows the
        // add button, and a null status hides it.
        if ("open".equals(status)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

    }

    private void onLoadError(ApiException error) {
        showRecords(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }
}
