/*
 * Lists the sales for one table, loaded from the report API in pages of 20 as the user scrolls.
 * The table is passed to newInstance, kept both as a field and in the arguments Bundle, and read
 * back in onCreate. onActivityCreated creates the API client and a plain adapter, then initData
 * sets the header with the table name and loads page 1. Each response goes through addItems, a
 * failure also goes to logoutOnUnauthorized, and a row tap opens the sale detail.
 */
package app.sale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.report.TableRevenue;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import sales.OrderPage;

import java.util.ArrayList;

import ui.adapter.SimpleItemAdapter;

public class SaleByTableFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private SimpleItemAdapter adapter;
    /**
     * Holds all rows fetched so far, appended page by page. The adapter is built over this list
     * and redrawn after each append.
     */
    private ArrayList<Sale> items = new ArrayList<>();
    /**
     * page starts at 1 and is moved by scrolling and failures. pageCount comes from the latest
     * successful response.
     */
    private int page = 1, pageCount = 1;
    /**
     * Stays true while a request is pending so scrolling cannot fire another one.
     */
    private boolean loading = false;
    private PrefsStore progressDialog;
    private PosManagerApi reportApi;
    /**
     * Must not be null once loading starts: loadData uses its table id and initData uses its table
     * name.
     */
    private TableRevenue tableInfo;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_table;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        headerLayout = view.findViewById(R.id.headerLayout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
        progressDialog = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
    }

    private void loadData() {
        loading = true;
        showProgressHub(activity);

        ApiRequest2 request = new ApiRequest2<OrderPage>();
        // There is no shift filter here. The start is always toDate parsed as a date-time and the
        // end is fromDate's end of day.
        long startDate = DateUtils.parseDateTime(toDate).getTime();
        long endDate = DateUtils.parseEndOfDayMillis(fromDate);

        // Requests 20 rows of the given table's sales per page, with no shift id or time offset.
        request.execute(reportApi.getSaleByTable(storeId, brandKey, dataSource, startDate, endDate, tableInfo.getTableId(), page, 20),
                (ApiRequest2.Callback<OrderPage>) response -> onPageLoaded(response), error -> onLoadFailed(error));

    }

    private void addItems(ArrayList<Sale> list) {
        dismissProgressHub();
        loading = false;
        // A null list, from a failure, leaves the rows unchanged after the progress hub is hidden
        // and loading is cleared.
        if (list != null) {
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPageLoaded(OrderPage response) {
        pageCount = response.getPageCount();
        addItems(response.getItems());
    }

    /**
     * Moving page back (never below 1) means the next scroll asks for the failed page again. Then
     * logoutOnUnauthorized gets the error with the activity.
     */
    private void onLoadFailed(ApiException error) {
        if (page > 1) {
            page--;
        }
        addItems(null);
        error.logoutOnUnauthorized(activity);
    }

    private void openSaleDetail(Sale sale) {
        CateActivity.startScreen19(activity, sale);
    }

    public static SaleByTableFragment newInstance(TableRevenue tableInfo) {
        SaleByTableFragment f = new SaleByTableFragment();
        f.tableInfo = tableInfo;
        Bundle args = new Bundle();
        // The key "tableInfo" must match the one onCreate reads back.
        args.putSerializable("tableInfo", tableInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The table is kept in the arguments too, so a recreated fragment gets it back.
        if (getArguments() != null) {
            tableInfo = (TableRevenue) getArguments().getSerializable("tableInfo");
        }
    }

    private void resetPaging() {
        items.clear();
        // The adapter check lets resetPaging run before initAdapter as well.
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
    }

    private void initAdapter() {
        adapter = new SimpleItemAdapter(activity, items, sale -> {
            openSaleDetail(sale);
        });
        // No sticky-header decoration is added here, unlike the other sale lists.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Request the next page once the last loaded row is reached
                int pastVisibleItems = layoutManager.findLastVisibleItemPosition();

                // Example: after two full pages there are 40 rows. With pageCount 3, reaching
                // position 39 raises page to 3 and loads it. Fewer than 20 rows means page 1 was
                // short and nothing more is requested.
                if (!loading && pastVisibleItems == (items.size() - 1)) {
                    if (items.size() >= 20) {
                        page++;
                        if (page <= pageCount) {
                            loadData();
                        }
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });
    }

    private void initData() {
        // The localized title and the table name are joined with a single space.
        headerText.setText(App.getInstance().getLocalizedString(R.string.sale_by_table) + " " + tableInfo.getTableName());
        resetPaging();
        loadData();
    }
}
