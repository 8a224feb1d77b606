/*
 * Lists suppliers from one unpaged request and filters them by the typed text after a 700 ms
 * pause. The full reply lives in allSuppliers, and visibleSuppliers, the list the adapter holds,
 * is refilled from it after each load and each search run. Resume, swipe refresh and a successful
 * add dialog all refetch the whole list, and tapping a row opens that supplier's detail screen.
 */
package accounting.ui;

import api.ApiRequest2;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.paser.accounting.AccountEntryListResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.BaseFragment2;

import adapter2.SearchableAccountAdapter;

import app.dialog2.CreateSupplierDialog;

import app.util2.ToastUtil2;

import java.util.ArrayList;

public class SupplierListFragment extends BaseFragment2 {
    private AccountingApi service;
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView recyclerView;
    private SearchableAccountAdapter supplierAdapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private View loadingView;
    private FloatingActionButton addButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The complete server result. Only showSuppliers writes it, and loadData copies it into the
     * adapter's list.
     */
    private ArrayList<Supplier> allSuppliers = new ArrayList<>();
    /**
     * Passed by reference to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Supplier> visibleSuppliers = new ArrayList<Supplier>();
    private EditText searchInput;
    private View clearButton;
    private int page = 1;

    public String searchText = "";
    /**
     * A Handler bound to the looper of the thread that constructs the fragment; searchRunnable is
     * posted and cancelled through it.
     */
    protected Handler searchHandler = new Handler();
    // Runs once typing has paused and filters the visible list by the search text
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // With text present, the clear button shows and the adapter's filter is started on
            // visibleSuppliers, then loadData refills that list from allSuppliers.
            if (searchText.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                supplierAdapter.createFilter(visibleSuppliers).filter(searchText);
                loadData();
            } else {
                // Empty text, including the text set by the clear button, hides the button and
                // restores every supplier.
                clearButton.setVisibility(View.GONE);
                loadData();
                supplierAdapter.notifyDataSetChanged();
            }
        }
    };

    public static SupplierListFragment newInstance() {
        return new SupplierListFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_supplier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        backButton = v.findViewById(R.id.btn_icon1);
        headerText = v.findViewById(R.id.header_text);
        recyclerView = v.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = v.findViewById(R.id.layout_error);
        loadingView = v.findViewById(R.id.loading);
        refreshLayout = v.findViewById(R.id.swipe_refesh);
        addButton = v.findViewById(R.id.add_supplier);
        // Links the floating add button to the list so it can respond to the list's scrolling.
        addButton.attachToRecyclerView(recyclerView);
        searchInput = v.findViewById(R.id.text_search);
        clearButton = v.findViewById(R.id.close);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        initClick();
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        refreshLayout.setOnRefreshListener(this::onRefresh);

        addButton.setOnClickListener(v -> showAddDialog());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                scheduleSearch(editable.toString());
            }
        });

        // Setting empty text fires afterTextChanged, so clearing goes through the same 700 ms
        // delay as typing.
        clearButton.setOnClickListener(v -> {
            searchInput.setText("");
        });
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.supplier_list));

        loadSuppliers();
    }

    /**
     * Each keystroke cancels the pending run and posts it again. Typing "abc" quickly therefore
     * gives a single run with "abc", 700 ms after the last key.
     */
    private void scheduleSearch(String str) {
        searchHandler.removeCallbacks(searchRunnable);
        searchText = str;

        searchHandler.postDelayed(searchRunnable, 700);
    }

    private void setupAdapter() {
        supplierAdapter = new SearchableAccountAdapter(activity,
                visibleSuppliers,
                entry -> {
                    openSupplier(entry);
                }
        );
        recyclerView.setAdapter(supplierAdapter);
        supplierAdapter.notifyDataSetChanged();
    }

    private void loadSuppliers() {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<AccountEntryListResponse>()
                .execute(service.getSuppliers(),
                        result -> onSuppliersLoaded(result),
                        error -> onSuppliersError(error));
    }

    private void onSuppliersLoaded(AccountEntryListResponse result) {
        showSuppliers(result.getData());
    }

    private void onSuppliersError(ApiException error) {
        showSuppliers(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Copies in place so the adapter keeps the same list object; an empty allSuppliers leaves the
     * visible list empty.
     */
    private void loadData() {
        visibleSuppliers.clear();
        visibleSuppliers.addAll(allSuppliers);
    }

    private void openSupplier(Supplier supplier) {
        CateKTVActivity.launchSupplierDetail(activity, supplier);
    }

    private void showAddDialog() {
        // The dialog's callback runs onSupplierAdded, which refetches the full list so the new
        // supplier appears.
        CreateSupplierDialog.newInstance(null, () -> onSupplierAdded()).show(activity.getSupportFragmentManager(), tag);
    }

    private void onSupplierAdded() {
        loadSuppliers();
    }

    private void onRefresh() {
        loadSuppliers();
    }

    /**
     * allSuppliers is cleared before the result is checked, so a failed request (null) empties the
     * list and shows the empty view instead of keeping the old rows.
     */
    private void showSuppliers(ArrayList<Supplier> result) {
        loadingView.setVisibility(View.GONE);

        refreshLayout.setRefreshing(false);

        allSuppliers.clear();
        if (result != null) {
            allSuppliers.addAll(result);
            if (allSuppliers.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Every load resets visibleSuppliers to the full list and notifies the adapter, whatever
        // text the search box holds.
        loadData();
        supplierAdapter.notifyDataSetChanged();
    }
}
