/*
 * Shows a paged list of sales for one area, taken from a TableRevenue filter, and opens a sale's
 * screen when a row is tapped. Once the view exists, onActivityCreated builds the API client and
 * the adapter, sets the title and requests page 1. Each response appends to the items list that
 * the adapter draws. Scrolling to the last row requests the next page of 20 while no request is
 * running and lastPage has not been passed. The loading flag and the page counter are the state
 * that ties these calls together.
 */
package app.sale;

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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.report.TableRevenue;

import sales.OrderPage;

import api.ApiRequest2;
import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.base.ReportChartFragment;

import java.util.ArrayList;

import app.util2.DateUtils;
import app.util2.PrefsStore;

import app.model.sale.Sale;

public class SaleByAreaFragment extends ReportChartFragment {
    private PosManagerApi reportApi;
    private PrefsStore loadingHelper;
    protected RecyclerView recyclerView;
    private SimpleItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View headerLayout;
    private ImageView backButton;
    private TextView headerText;
    private TableRevenue filter;

    /**
     * This list is owned here and handed to the adapter, so rows appear by appending to it and
     * then calling notifyDataSetChanged.
     */
    private ArrayList<Sale> items = new ArrayList<>();
    private int page = 1;
    /**
     * Taken from each successful response; the scroll listener only requests pages up to this
     * value.
     */
    private int lastPage = 1;
    /**
     * True from when a request is sent until its success or failure is handled, so the scroll
     * listener cannot send a second request for the same page.
     */
    private boolean loading = false;

    private void loadSales() {
        showProgressHub(activity);
        loading = true;
        ApiRequest2<OrderPage> request = new ApiRequest2<>();
        // Both bounds go to the API as epoch milliseconds, and the end bound is the end of its
        // parsed day.
        final long start = DateUtils.parseDateTime(toDate).getTime();
        final long end = DateUtils.parseEndOfDayMillis(fromDate);


        // Requests one page of at most 20 sales for the filter's area. The size matches the 20
        // that the scroll listener checks to decide whether more pages may exist.
        request.execute(
                reportApi.getSaleByArea(
                        storeId,
                        brandKey,
                        dataSource,
                        start,
                        end,
                        filter.getAreaId(),
                        page,
                        20
                ),
                response -> onPageLoaded(response), error -> onLoadFailed(error));
    }


    private void onItemsLoaded(ArrayList<Sale> orders) {
        dismissProgressHub();
        loading = false;
        // A null list comes from onLoadFailed, so a failure only clears the progress and the
        // loading flag.
        if (orders != null) {
            items.addAll(orders);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPageLoaded(OrderPage orderPage) {
        lastPage = orderPage.getLastPage();
        onItemsLoaded(orderPage.getSales());
    }

    private void onLoadFailed(ApiException error) {
        // Steps the counter back so the next scroll to the bottom asks for the same page again;
        // page 1 is the floor.
        if (page > 1) {
            page--;
        }
        onItemsLoaded(null);
    }

    private void onItemClicked(Sale item) {
        CateActivity.startScreen19(activity, item);
    }

    public static SaleByAreaFragment newInstance(TableRevenue filter) {
        SaleByAreaFragment fragment = new SaleByAreaFragment();
        fragment.filter = filter;
        Bundle args = new Bundle();
        args.putSerializable("filter", filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The area is kept in the arguments too, so a recreated fragment gets it back.
        if (getArguments() != null) {
            filter = (TableRevenue) getArguments().getSerializable("filter");
        }
    }

    /**
     * lastPage is left as it is; the next page that arrives replaces it.
     */
    private void resetPaging() {
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
    }

    private void initAdapter() {
        adapter = new SimpleItemAdapter(activity, items, this::onItemClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int last = layoutManager.findLastVisibleItemPosition();
                        // Fires only when the very last row is visible and nothing is loading.
                        // Example: with 40 items, page 2 and lastPage 3, page becomes 3 and a
                        // request is sent; with 15 items the list is taken as one short page and
                        // nothing is sent.
                        if (last == items.size() - 1 && !loading) {
                            if (items.size() >= 20) {
                                page = page + 1;
                                if (page <= lastPage) loadSales();
                            }
                        }
                    }

                }
        );
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
    }

    private void initData() {
        String title = App.getInstance().getLocalizedString(R.string.sale_by_area) + " " + filter.getAreaName();
        headerText.setText(title);
        resetPaging();
        loadSales();
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_area;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
        loadingHelper = new PrefsStore(activity);
        // The order matters: reportApi and the adapter must exist before initData calls loadSales,
        // whose result handler notifies the adapter.
        initAdapter();
        initData();
        initClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before onActivityCreated, so recyclerView and layoutManager are set by the
        // time initAdapter and the scroll listener use them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        headerLayout = view.findViewById(R.id.headerLayout);
        return view;
    }
}
