/*
 * Shows the sales paid by one payment method as a list that grows in pages of 20 as the user
 * scrolls. onViewCreated builds the API client and adapter, then initData clears the list and asks
 * for page 1. Each response goes through onPageLoaded or onLoadFailed into addItems, which clears
 * the loading flag and redraws the adapter. The scroll listener asks for a further page only when
 * no request is running and the last row is visible. Tapping a row opens that sale's detail
 * screen.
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

import app.adapters2.ElementSectionAdapter;
import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.report.ShiftReport;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import sales.OrderPage;

import java.util.ArrayList;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class SaleByPaymentMethodFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private ElementSectionAdapter adapter;
    /**
     * Holds the rows from every page loaded so far, in the order they arrived. The adapter is
     * built over this list and redrawn after each append.
     */
    private ArrayList<Sale> items = new ArrayList<>();
    /**
     * page starts at 1 and is the page being, or last, requested. pageCount is replaced by each
     * successful response and caps further scroll requests.
     */
    private int page = 1, pageCount = 1;
    /**
     * Set while a request is in flight so scrolling cannot start a second one. addItems clears it
     * on both success and failure.
     */
    private boolean loading = false;
    /**
     * Sent as the payment method value of every request, and set only through newInstance.
     */
    private String paymentMethod = "";
    private PrefsStore progressDialog;
    private PosManagerApi reportApi;
    /**
     * An optional shift-based range. When it is null, loadData falls back to the fragment's own
     * date fields.
     */
    private ShiftReport filter;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_payment_method;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API and adapter must exist before initData runs, because loadData and addItems use
        // them at once.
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

        // With a filter, its start and shift id are used, and a filter end of 0 is replaced by the
        // end of day of fromDate. Without one, the start is toDate parsed as a date-time, the end
        // is fromDate's end of day, and the shift id stays empty.
        if (filter != null) {
            startDate = filter.getStartDate();
            endDate = filter.getEndDate() == 0 ? DateUtils.parseEndOfDayMillis(fromDate) : filter.getEndDate();
            shiftId = filter.getShiftId();
        } else {
            startDate = DateUtils.parseDateTime(toDate).getTime();
            endDate = DateUtils.parseEndOfDayMillis(fromDate);
        }

        // The page size is fixed at 20, which the scroll listener's items.size() >= 20 check
        // depends on.
        request.execute(reportApi.getSaleByPaymentMethod(storeId, brandKey, dataSource, startDate, endDate, paymentMethod, page, 20, shiftId, timeOffset),
                (ApiRequest2.Callback<OrderPage>) response -> onPageLoaded(response), error -> onLoadFailed(error));

    }

    private void addItems(ArrayList<Sale> list) {
        dismissProgressHub();
        loading = false;
        if (list != null) {

            // Logs the received rows as Gson JSON under this class's simpleName.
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
     * Stepping page back lets the next scroll retry the same page, and page 1 is never lowered.
     * addItems(null) hides the progress hub and clears loading but leaves the list unchanged.
     */
    private void onLoadFailed(ApiException error) {
        if (page > 1) {
            page--;
        }
        addItems(null);
    }

    private void openSaleDetail(Sale sale) {
        CateActivity.startScreen19(activity, sale);
    }

    /**
     * Sets the payment method and filter straight on the new instance rather than through
     * arguments.
     */
    public static SaleByPaymentMethodFragment newInstance(String paymentMethod, ShiftReport filter) {
        SaleByPaymentMethodFragment f = new SaleByPaymentMethodFragment();
        f.paymentMethod = paymentMethod;
        f.filter = filter;
        return f;
    }

    private void resetPaging() {
        items.clear();
        page = 1;
    }

    private void initAdapter() {
        adapter = new ElementSectionAdapter(activity, items, sale -> {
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

                // For example, with 20 rows and pageCount 3, reaching position 19 raises page to 2
                // and loads it. With fewer than 20 rows, page 1 was short, so nothing more is
                // asked for.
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
        headerText.setText(getResources().getString(R.string.sale_by_payment_method));
        // Clears earlier rows and restarts at page 1 before the first request.
        resetPaging();
        loadData();
    }
}
