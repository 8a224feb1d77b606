/*
 * Lists the sales for one promotion code, or for sales where no promotion applied, and loads them
 * from the report API in pages of 20 as the user scrolls. onActivityCreated creates the API client
 * and a sticky-header adapter, then initData picks the header text, resets paging and asks for
 * page 1. Each response, good or failed, passes through addItems, which clears the loading flag
 * and appends rows. The scroll listener triggers the next page, and a row tap opens the sale
 * detail.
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

import app.adapters2.GroupSectionAdapter;
import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.report.ShiftReport;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import sales.OrderPage;

import java.util.ArrayList;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class SaleByPromotionFragment extends ReportChartFragment {
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private GroupSectionAdapter adapter;
    /**
     * Holds the rows from all pages loaded so far. The adapter is created over this list and
     * redrawn after each change.
     */
    private ArrayList<Sale> items = new ArrayList<>();
    /**
     * page is the page being, or last, requested, starting at 1. pageCount comes from the latest
     * successful response and limits scrolling loads.
     */
    private int page = 1, pageCount = 1;
    /**
     * True from the start of loadData until addItems runs, so only one request is in flight at a
     * time.
     */
    private boolean loading = false;
    /**
     * Sent to the API as the promotion filter. It also decides the header text in initData.
     */
    private String promotionCode = "";
    private PrefsStore progressDialog;
    private PosManagerApi reportApi;
    private ShiftReport filter;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_promotion;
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
        // Order matters: the adapter must exist before initData, since resetPaging and addItems
        // notify it and loadData needs reportApi.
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

        // A filter supplies the start, the shift id and the end, and an end of 0 falls back to
        // fromDate's end of day. With no filter, the start is toDate parsed as a date-time and the
        // end is fromDate's end of day, with an empty shift id.
        if (filter != null) {
            startDate = filter.getStartDate();
            endDate = filter.getEndDate() == 0 ? DateUtils.parseEndOfDayMillis(fromDate) : filter.getEndDate();
            shiftId = filter.getShiftId();
        } else {
            startDate = DateUtils.parseDateTime(toDate).getTime();
            endDate = DateUtils.parseEndOfDayMillis(fromDate);
        }

        // The request asks for 20 rows per page and also passes timeOffset.
        request.execute(reportApi.getSaleByPromotion(storeId, brandKey, dataSource, startDate, endDate, promotionCode, page, 20, shiftId, timeOffset),
                (ApiRequest2.Callback<OrderPage>) response -> onPageLoaded(response), error -> onLoadFailed(error));

    }

    private void addItems(ArrayList<Sale> list) {
        dismissProgressHub();
        loading = false;
        if (list != null) {

            // Writes the received rows as Gson JSON to the event tracker, tagged with simpleName.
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
     * On failure, page moves back one step (never below 1) so a later scroll retries it. Passing
     * null only hides the progress hub and clears loading.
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
     * The paymentMethod argument becomes promotionCode. Both values are set as fields on the new
     * instance, not as arguments.
     */
    public static SaleByPromotionFragment newInstance(String paymentMethod, ShiftReport filter) {
        SaleByPromotionFragment f = new SaleByPromotionFragment();
        f.promotionCode = paymentMethod;
        f.filter = filter;
        return f;
    }

    private void resetPaging() {
        items.clear();
        // The null check covers calls made before initAdapter has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
    }

    private void initAdapter() {
        adapter = new GroupSectionAdapter(activity, items, (sale) -> {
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

                // Here the loading check sits inside the size check, with the same result.
                // Example: with 40 rows and pageCount 2, reaching position 39 raises page to 3,
                // which exceeds pageCount, so no request is sent.
                if (pastVisibleItems == (items.size() - 1)) {
                    if (items.size() >= 20 && !loading) {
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
        // This special code gets its own header, but it is still sent to the API unchanged as the
        // promotion code.
        if ("SALE_NOT_APPLY_PROMOTION".equals(promotionCode)) {
            headerText.setText(getResources().getString(R.string.sale_not_apply_promotion));
        } else {
            headerText.setText(getResources().getString(R.string.sale_by_promotion));
        }
        resetPaging();
        loadData();
    }
}
