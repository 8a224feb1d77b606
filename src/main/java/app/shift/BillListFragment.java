/*
 * Shows a paged list of sales fetched with the keyword given to newInstance, 20 per page,
 * appending each page to the orders list that backs the adapter. onCreate builds the API service,
 * onCreateView binds the views and the layout manager, and onActivityCreated wires the back button
 * and the adapter with its scroll listener before loading page 1. The loading flag blocks
 * scroll-triggered requests while one is in flight, and page against totalPages decides whether
 * another page exists. Tapping a row opens that sale through CateActivity.
 */
package app.shift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.SimpleItemAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import sales.OrderPage;

import app.base.ReportChartFragment;

import app.model.sale.Sale;

import java.util.ArrayList;

public class BillListFragment extends ReportChartFragment {
    /**
     * Shared by reference with the adapter, so it is filled and cleared in place; a new list here
     * would leave the adapter showing the old one.
     */
    private ArrayList<Sale> orders = new ArrayList<>();
    private SimpleItemAdapter adapter;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based index of the page last requested; raised before a request and lowered again if it
     * fails.
     */
    private int page = 1;
    private String keyword = "";
    /**
     * Taken from the last loaded page; starting at 1 means no second page is requested before the
     * first response arrives.
     */
    private int totalPages = 1;
    /**
     * True from the start of a request until its success or error callback runs.
     */
    private boolean loading = false;
    private TextView errorText;

    private ImageView backButton;
    private TextView titleText;
    private PosManagerApi service;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_bill;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initClick and initAdapter use views bound in onCreateView, and the adapter must exist
        // before initData starts loading because showBills notifies it.
        initClick();
        initAdapter();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, parent, savedInstanceState);
        backButton = root.findViewById(R.id.btn_icon1);
        titleText = root.findViewById(R.id.header_text);
        listView = root.findViewById(R.id.list_shift);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
        errorText = root.findViewById(R.id.error);
        return root;
    }

    private void initData() {
        titleText.setText(getResources().getString(R.string.list_bill));
        resetPaging();
        loadBills();
    }

    private void loadBills() {
        loading = true;
        showProgressHub(activity);
        ApiRequest2<OrderPage> request = new ApiRequest2<>();
        // The page size of 20 must match the size check in the scroll listener, or paging would
        // stop early or never start.
        request.execute(service.getSaleByShiftId(keyword, page, 20), this::onPageLoaded, this::onLoadError);
    }

    private void onPageLoaded(OrderPage page) {
        this.totalPages = page.getTotalPages();
        loading = false;
        showBills(page.getSales());
    }

    private void onLoadError(ApiException error) {
        loading = false;
        // Undoes the increment made by the scroll listener, so the next scroll asks for the same
        // page again; page 1 is left as is.
        if (page > 1) {
            page--;
        }
        // Passing null only dismisses the progress hub; rows already shown stay.
        showBills(null);
        error.logoutOnUnauthorized(activity);
    }

    private void openBill(Sale order) {
        CateActivity.startScreen19(activity, order);
    }

    private void showBills(ArrayList<Sale> orders) {
        dismissProgressHub();
        if (orders != null) {
            // Pages are appended, so with 20 rows per page the last row of page 3 sits at index
            // 59.
            this.orders.addAll(orders);
            adapter.notifyDataSetChanged();
        }
    }

    public static BillListFragment newInstance(String s) {
        BillListFragment fragment = new BillListFragment();
        // Sent as the first argument of getSaleByShiftId on every page request.
        fragment.keyword = s;
        return fragment;
    }

    private void resetPaging() {
        this.orders.clear();
        // Guards calls made before initAdapter has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
    }

    private void initAdapter() {
        adapter = new SimpleItemAdapter(activity, orders, this::openBill);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
                // Load the next page once the last item of a full page is visible.
                if (!loading && (layoutManager.findLastVisibleItemPosition() == orders.size() - 1) && (orders.size() >= 20)) {
                    // With 20 rows loaded and totalPages 3, page moves from 1 to 2 and loads;
                    // fewer than 20 rows means a single short page and no request.
                    if (page < totalPages) {
                        page++;
                        loadBills();
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressed();
        });
    }
}
