/*
 * Shows the sales that came from one source as a list fed from the report API in pages of 20.
 * newInstance stores the source and the optional shift filter both as fields and in the arguments
 * Bundle, and onCreate reads them back. onActivityCreated then builds the API client and a
 * sticky-header adapter and loads page 1. Responses flow through onPageLoaded or onLoadFailed into
 * addItems, and a failure also goes to logoutOnUnauthorized. Scrolling to the last row asks for
 * the next page while more pages remain.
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

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.adapters2.ItemSectionAdapter;
import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.report.ShiftReport;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import sales.OrderPage;

import java.util.ArrayList;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class SaleBySourceFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private ItemSectionAdapter adapter;
    /**
     * Holds the accumulated rows of every loaded page. The adapter receives this list when it is
     * built and is notified after each append.
     */
    private ArrayList<Sale> items = new ArrayList<>();
    /**
     * page is the page being, or last, requested, starting at 1. pageCount is overwritten by each
     * successful response.
     */
    private int page = 1, pageCount = 1;
    /**
     * Guards against overlapping requests. It is set in loadData and cleared in addItems on both
     * outcomes.
     */
    private boolean loading = false;
    /**
     * The source value sent to the API. newInstance sets it, and onCreate reads it again from the
     * "source" argument.
     */
    private String source = "";
    private PrefsStore progressDialog;
    private PosManagerApi reportApi;
    private ShiftReport filter;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_source;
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
        // reportApi and the adapter must be ready before initData, which calls loadData and,
        // through addItems, the adapter.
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
        long startDate;
        long endDate;
        String shiftId = "";

        // A filter gives the start and shift id, and its end is used unless it is 0, in which case
        // fromDate's end of day is used. Without a filter, the start is toDate parsed as a
        // date-time and the end is fromDate's end of day.
        if (filter != null) {
            startDate = filter.getStartDate();
            endDate = filter.getEndDate() == 0 ? DateUtils.parseEndOfDayMillis(fromDate) : filter.getEndDate();
            shiftId = filter.getShiftId();
        } else {
            startDate = DateUtils.parseDateTime(toDate).getTime();
            endDate = DateUtils.parseEndOfDayMillis(fromDate);
        }

        // Unlike the payment method and promotion requests, this call passes no timeOffset. It
        // asks for 20 rows per page.
        request.execute(reportApi.getSaleBySource(storeId, brandKey, dataSource, startDate, endDate, source, page, 20, shiftId),
                (ApiRequest2.Callback<OrderPage>) response -> onPageLoaded(response), error -> onLoadFailed(error));

    }

    private void addItems(ArrayList<Sale> list) {
        dismissProgressHub();
        loading = false;
        if (list != null) {

            // Records the received rows as Gson JSON under simpleName.
            EventTracker.trackAction(simpleName, "Response: " + App.getInstance().getGson().toJson(list));

            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPageLoaded(OrderPage response) {
        pageCount = response.getPageCount();
        addItems(response.getItems());
    }

    /**
     * The page step-back lets the next scroll retry the page that failed, and page 1 is kept as
     * is. The error is then handed to logoutOnUnauthorized with the activity.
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

    public static SaleBySourceFragment newInstance(String paymentMethod, ShiftReport filter) {
        SaleBySourceFragment f = new SaleBySourceFragment();
        f.source = paymentMethod;
        f.filter = filter;
        // The keys "source" and "filter" must match the ones onCreate reads. The filter goes in as
        // a Serializable.
        Bundle args = new Bundle();
        args.putString("source", paymentMethod);
        args.putSerializable("filter", filter);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its source and filter back from the arguments.
        if (getArguments() != null) {
            // This overwrites the fields set in newInstance with the same values, and a recreated
            // instance gets them back from here alone.
            source = getArguments().getString("source");
            filter = (ShiftReport) getArguments().getSerializable("filter");
        }
    }

    private void resetPaging() {
        items.clear();
        page = 1;
    }

    private void initAdapter() {
        adapter = new ItemSectionAdapter(activity, items, sale -> {
            openSaleDetail(sale);
        });
        StickyRecyclerHeadersDecoration itemSpacingDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(itemSpacingDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Request the next page once the last loaded row is reached
                int pastVisibleItems = layoutManager.findLastVisibleItemPosition();

                // For example, with 20 rows and pageCount 1, reaching position 19 raises page to
                // 2, which is past pageCount, so no load starts.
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
        // The header text comes from App's localized string lookup rather than from the fragment's
        // resources.
        headerText.setText(App.getInstance().getLocalizedString(R.string.sale_by_source));
        resetPaging();
        loadData();
    }
}
