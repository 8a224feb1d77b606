/*
 * Shows the cost allocations fetched for one store and month, with a debounced name search,
 * pull-to-refresh and a button to create a new allocation. newInstance sets the store and month.
 * onCreate builds the API client, onCreateView binds the views, onActivityCreated fills the header
 * and wires the listeners, and onResume starts the fetch. Each fetch ends in showResults, which
 * refills allItems and visibleItems and relies on the status report that decides whether adding is
 * allowed. Typing schedules searchRunnable, which either filters visibleItems through a fresh
 * adapter or restores the full list.
 */
package allocation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Tool;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.AccountHeaderListResponse;
import com.melnykov.fab.FloatingActionButton;

import adapter2.BankAccountAdapter;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.GuideHelper;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import java.util.ArrayList;

public class AllocationListFragment extends BaseFragment2 {
    private AccountingApi api;
    private RecyclerView recyclerView;
    private BankAccountAdapter adapter;
    /**
     * Last search term, written by scheduleSearch and read by searchRunnable when it fires; it
     * starts empty and is never null, since it is always set from the editor text.
     */
    public String searchQuery = "";
    private EditText searchInput;
    /**
     * Rows from the last fetch; cleared on every result, including errors, and copied back into
     * visibleItems when the search is cleared.
     */
    private ArrayList<Tool> allItems = new ArrayList<Tool>();
    /**
     * The list handed to each BankAccountAdapter built here; it is cleared and refilled in place,
     * and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Tool> visibleItems = new ArrayList<Tool>();
    private FloatingActionButton addButton;
    private View emptyView, resultLayout, clearButton, loadingView;
    /**
     * Sent with the store id in every fetch and formatted into the header title.
     */
    private long month;
    /**
     * When null, onResume and pull-to-refresh fetch nothing, so the loading view shown in
     * onActivityCreated is never hidden.
     */
    private StoreInfo account;
    private TextView titleText;
    private ImageView backButton;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Status report from the last successful fetch. Only "open" shows the add button, and the
     * value is passed on when an allocation is opened. A failed fetch leaves it unchanged.
     */
    private String status = "open";
    private View rootView;

    public AllocationListFragment() {
    }

    /**
     * Sets the fields directly on the new instance; initData formats month into the title and
     * onResume uses account, so both are read only after this returns.
     */
    public static AllocationListFragment newInstance(StoreInfo account, long month) {
        final AllocationListFragment fragment = new AllocationListFragment();
        fragment.account = account;
        fragment.month = month;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_allocation;
    }

    /**
     * Runs after onCreateView, so every view used by initData, initAdapter and initClick is
     * already bound. The loading view stays up until showResults hides it after the fetch started
     * in onResume.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initAdapter();
        initClick();
        loadingView.setVisibility(View.VISIBLE);
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.listAllocation);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            navigateBack();
        });
        addButton.setOnClickListener(v -> {
            // Creation is allowed only when the stored session has an empty follow-user uid;
            // otherwise a permission message is shown. A new allocation gets a null item and null
            // status together with the current store.
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                CateKTVActivity.launchCreateAllocation(activity, null, account, null);
            } else
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
        });
        titleText.setOnClickListener(v -> showTourGuide());
        // showResults turns the refresh spinner off for both success and error.
        refreshLayout.setOnRefreshListener(() -> reloadData());
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length of the text is sent to the event tracker; the search itself is
                // debounced.
                EventTracker.trackAction(tag, "Search : " + s.toString().length());
                scheduleSearch(s.toString());
            }
        });
        // Setting empty text fires afterTextChanged, so the empty-term branch of searchRunnable
        // restores the full list.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
    }

    private void showTourGuide() {
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, titleText, Gravity.BOTTOM, App.getInstance().getLocalizedString(R.string.list_allocation), App.getInstance().getLocalizedString(R.string.content_tour_guide_list_allocation), true, true, () -> noop());
    }

    private void initData() {
        titleText.setText(App.getInstance().getLocalizedString(R.string.list_allocation) + " " + App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
        backButton.setImageResource(R.drawable.icon_back_black);
        searchInput.setHint(App.getInstance().getLocalizedString(R.string.search_allocation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addButton = rootView.findViewById(R.id.add_tool);
        addButton.attachToRecyclerView(recyclerView);
        emptyView = rootView.findViewById(R.id.layout_no_data);
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        searchInput = rootView.findViewById(R.id.text_search);
        clearButton = rootView.findViewById(R.id.close);
        resultLayout = rootView.findViewById(R.id.reponse_search);
        loadingView = rootView.findViewById(R.id.loading);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    /**
     * Empty callback given to GuideHelper.showGuide where no follow-up action is wanted.
     */
    private static void noop() {
    }

    /**
     * Resets visibleItems to every fetched row and redraws; used when the search term becomes
     * empty.
     */
    private void loadData() {
        visibleItems.clear();
        visibleItems.addAll(allItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any pending search is removed before a new one is posted 700 ms later, so typing "a", "ab"
     * and "abc" within that window runs searchRunnable once, with "abc".
     */
    private void scheduleSearch(String term) {
        handler.removeCallbacks(searchRunnable);
        searchQuery = term;
        handler.postDelayed(searchRunnable, 700);
    }

    /**
     * Adapter for the unfiltered list, with clicks going to openItemFromList; searchRunnable calls
     * this again when the search is cleared, replacing the search adapter.
     */
    private void initAdapter() {
        adapter = new BankAccountAdapter(activity, visibleItems, item -> {
            openItemFromList(item);
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The result goes to onFetchSuccess, a failure to onFetchError; both end in showResults.
     */
    private void fetchAllocations(String storeId) {
        new ApiRequest2<AccountHeaderListResponse>().execute(api.getAllocationCostDetail(storeId, month), response -> {
            onFetchSuccess(response);
        }, error -> {
            onFetchError(error);
        });
    }

    /**
     * Runs on handler once the debounce delay has passed, and reads searchQuery as it is at that
     * moment.
     */
    private Runnable searchRunnable = new Runnable() {

        @Override

        public void run() {
            if (searchQuery.length() > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                rebuildAdapter();
                // The filter is created from the adapter just built, with visibleItems as its
                // source and the current term.
                adapter.createFilter(visibleItems).filter(searchQuery);
            } else {
                // Empty term: hides the result bar, keyboard and clear button, then rebuilds the
                // list adapter and refills visibleItems from allItems.
                resultLayout.setVisibility(View.GONE);
                ViewUtils.hideKeyboard(rootView, activity);
                clearButton.setVisibility(View.GONE);
                initAdapter();
                loadData();
            }
        }
    };

    /**
     * Same list as initAdapter, but clicks go to openItemFromSearch; rebuilt on every non-empty
     * search run.
     */
    private void rebuildAdapter() {
        adapter = new BankAccountAdapter(activity, visibleItems, item -> {
            openItemFromSearch(item);
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onFetchSuccess(AccountHeaderListResponse response) {
        // status must be set before showResults, which reads it to show or hide the add button.
        status = response.getStatusReport();
        showResults(response.getData());
    }

    private void onFetchError(ApiException error) {
        // A failure is shown as an empty list, with the error message in a toast.
        showResults(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Opens an existing allocation with the last status report and no store; openItemFromSearch
     * does the same for search results.
     */
    private void openItemFromList(Tool item) {
        CateKTVActivity.launchCreateAllocation(activity, item, null, status);
    }

    /**
     * Refetches on every resume when a store was given, including on return from a screen opened
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (account != null)
            fetchAllocations(account.getId());
    }

    private void reloadData() {
        if (account != null) {
            loadingView.setVisibility(View.VISIBLE);
            fetchAllocations(account.getId());
        }
    }

    private void openItemFromSearch(Tool item) {
        CateKTVActivity.launchCreateAllocation(activity, item, null, status);
    }

    /**
     * Clears both lists first, so a failed fetch also removes earlier rows. Null data from an
     * error only shows the empty view. An empty list shows it along with the tour guide. Otherwise
     * the rows are copied into both lists.
     */
    private void showResults(ArrayList<Tool> data) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        visibleItems.clear();
        allItems.clear();
        if (data != null) {
            if (data.size() > 0) {
                allItems.addAll(data);
                visibleItems.addAll(allItems);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                showTourGuide();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // status starts as "open", so the add button is made visible even when the first fetch
        // fails.
        if ("open".equals(status))
            addButton.setVisibility(View.VISIBLE);
        else
            addButton.setVisibility(View.GONE);
    }


}
