/*
 * Shows a paged list of sales for one store over a date range, optionally narrowed to a time of
 * day, and opens a sale when its row is tapped. The date, time, store and brand controls each
 * change the filter fields, call resetPaging and then call loadReport, which requests 20 rows of
 * the current page. Pages are appended to items as they arrive, and scrolling to the last row asks
 * for the next page until the server's page count is reached. resetPaging clears the rows, returns
 * to page 1 and raises a generation counter, so answers to requests sent before the reset are
 * dropped.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.SimpleItemAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import sales.OrderPage;

import app.dialog.ComparisonRangeUtils;
import app.dialog.TimeRangeDialog;

import api.PosManagerApi;
import api.ApiClient;
import api.ApiRequest2;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.DateUtils;
import app.util2.EventTracker;

import app.dialog2.StorePickerDialog;

import app.model.sale.Sale;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SaleByDateFragment extends ReportChartFragment {

    private ImageView backButton;
    private TextView headerText;
    private TextView dateTitleView;
    private TextView timeTitleView;

    private RecyclerView shiftList;
    private SimpleItemAdapter adapter;
    private LinearLayoutManager layoutManager;

    private TextView dateView;
    private TextView storeView;
    private TextView brandView;
    private TextView timeView;
    private View brandLayout;
    private View storeLayout;

    private TextView errorView;


    /**
     * page is the 1-based page last requested; pageCount holds the total pages reported by the
     * last answer and limits scroll loading.
     */
    private int page = 1;
    private int pageCount = 1;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    /**
     * Times of day taken from the time dialog; loadReport applies them only when both are
     * non-empty and otherwise uses whole days.
     */
    String startTime;
    String endTime;

    private PosManagerApi reportService;
    /**
     * Rows from every page loaded since the last resetPaging, in arrival order.
     */
    private ArrayList<Sale> items = new ArrayList<>();


    public static SaleByDateFragment newInstance() {
        return new SaleByDateFragment();
    }

    /**
     * With no store id, or when isSingleValue returns false, this returns before showing progress,
     * so no request is sent.
     */
    private void loadReport() {
        if (TextUtils.isEmpty(storeId)) return;
        if (!isSingleValue(storeId)) return;
        showProgressHub(activity);
        // Captured before the request; resetPaging raises the counter, so an answer that arrives
        // after a reset fails the check in both handlers and is discarded.
        final int generation = pagingGeneration;

        // Stores the filter app-wide before each request.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        ApiRequest2<OrderPage> request = new ApiRequest2<>();
        long fromLong;
        long toLong;
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // apply the picked time of day to the first and last day of the range
            String endDay, startDay;
            try {
                // toDate is the range start and fromDate its end; each is reduced to its day and
                // joined with the picked time, so a start day D and "08:00" become "D 08:00". A
                // string that fails to parse ends in an unchecked exception.
                Date startDate = DateUtils.dateTimeDashFormat.parse(toDate);
                Date endDate = DateUtils.dateTimeDashFormat.parse(fromDate);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                startDay = DateUtils.dateDashFormat.format(startCalendar.getTime());
                endDay = DateUtils.dateDashFormat.format(endCalendar.getTime());

                fromLong = DateUtils.parseDateTime(startDay + " " + startTime).getTime();
                toLong = DateUtils.parseDateTime(endDay + " " + endTime).getTime();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

        } else {
            // Without a time range, the start is toDate parsed as a date-time and the end comes
            // from parseEndOfDayMillis on fromDate.
            fromLong = DateUtils.parseDateTime(toDate).getTime();
            toLong = DateUtils.parseEndOfDayMillis(fromDate);
        }

        // The page size of 20 matches the 20 used in the scroll check, which compares the row
        // count with page times 20.
        request.execute(reportService.getSaleByDate(dataSource, brandKey, storeId, fromLong, toLong, page, 20),
                orderPage -> {
                    if (generation == pagingGeneration) onReportLoaded(orderPage);
                }, e -> {
                    if (generation == pagingGeneration) onReportFailed(e);
                });
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateView, (label, start, end) ->
                onDateRangeSelected(label, start, end));
    }

    /**
     * start becomes toDate and end becomes fromDate. Paging is reset so the
     * new range replaces rows instead of appending.
     */
    private void onDateRangeSelected(String label, Calendar start, Calendar end) {
        toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        dateLabel = label;

        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        dateTitleView.setText(dateLabel);

        resetPaging();
        loadReport();
    }

    /**
     * pageCount is refreshed from each answer before its rows are appended.
     */
    private void onReportLoaded(OrderPage page) {
        pageCount = page.getTotalPages();
        showItems(page.getItems());
    }

    /**
     * A failed page shows the error view but keeps the rows already loaded.
     */
    private void onReportFailed(ApiException e) {
        showItems(null);
        e.logoutOnUnauthorized(activity);
    }

    private void openSale(Sale sale) {
        CateActivity.startScreen19(activity, sale);
    }

    private void initAdapter() {
        // Tapping a row opens that sale.
        adapter = new SimpleItemAdapter(activity, items, pickedItem -> openSale(pickedItem));
        shiftList.setAdapter(adapter);
        shiftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs an action on every scroll callback, and again just before a next page is
                // requested.
                EventTracker.trackAction(simpleName, "Chạy vào đây ");
                // load the next page once the last item of a full page is reached
                if (layoutManager.findLastVisibleItemPosition() == items.size() - 1) {
                    // Fewer rows than the pages asked for hold means the last page was not full,
                    // or a page is still loading, so no further page is asked for.
                    if (items.size() < page * 20) {
                        return;
                    }
                    EventTracker.trackAction(simpleName, "Chạy vào đây");
                    // Incremented before the bound check, so at the end of the list page stands one
                    // past pageCount until resetPaging.
                    page++;
                    // With pageCount 3: once page 1 has brought 20 rows, reaching the end moves
                    // page to 2 and loads it. While it loads, 20 is under 40, so further scrolls
                    // return. After page 3 brings 60 rows, page becomes 4, which exceeds
                    // pageCount, so loading stops.
                    if (page > pageCount) return;
                    loadReport();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * With no store id the store picker opens at once; showDialogStores may set storeId directly
     * when the brand has a single store, and the loadReport at the end of this method then uses
     * it.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.sale_by_date));
        if (TextUtils.isEmpty(storeId)) {
            storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            // A store id that isSingleValue rejects shows the pick-store prompt instead of a name.
            storeView.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
        }
        brandView.setText(brandName);
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        dateTitleView.setText(dateLabel);

        // The down-arrow drawable is shown only when hasSingleStore is false.
        if (hasSingleStore()) {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }
        // The brand row is hidden when hasSingleBrand is true.
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);

        resetPaging();
        loadReport();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressed();
        });

        dateView.setOnClickListener(view -> showDatePicker());

        storeView.setOnClickListener(view -> showDialogStores());

        brandView.setOnClickListener(view -> showDialogBrand());
        timeView.setOnClickListener(view -> {

            TimeRangeDialog dialogTime = new TimeRangeDialog(activity) {
                @Override
                public void onIconClick() {
                    dismiss();
                }

                @Override
                public void onSubmit(String timeFrom, String timeTo, long fromMillis, long toMillis) {
                    timeView.setText(timeFrom + " - " + timeTo);
                    // startTime and endTime keep the dialog's text values, which loadReport joins
                    // with the day of each range end.
                    startTime = timeFrom;
                    endTime = timeTo;
                    resetPaging();
                    loadReport();
                    dismiss();
                }
            };
            dialogTime.show();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        shiftList = view.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        shiftList.setLayoutManager(layoutManager);
        dateView = view.findViewById(R.id.date);
        storeView = view.findViewById(R.id.store);
        brandView = view.findViewById(R.id.brand);
        errorView = view.findViewById(R.id.error);
        dateTitleView = view.findViewById(R.id.title_date);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        timeTitleView = view.findViewById(R.id.title_time);
        timeView = view.findViewById(R.id.time);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();
        // Click handlers come first, then the adapter, and then initData, which may load; the
        // adapter exists before any answer calls notifyDataSetChanged on it.
        initAdapter();
        initData();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.saleByDateReport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onActivityCreated, so the loadReport called from
        // initData finds it set.
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_sale_by_date;
    }


    /**
     * Clears rows and returns to page 1 before a new filter loads; pageCount stays as it is until
     * the next answer replaces it. Dismissing progress here covers a request whose answer will now
     * be dropped.
     */
    private void resetPaging() {
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
        pagingGeneration++;
        dismissProgressHub();
    }

    /**
     * Runs after the base class has handled a store change, then reloads from page 1.
     */
    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        resetPaging();
        loadReport();
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        resetPaging();
        loadReport();
    }

    /**
     * A null or empty page shows the error view, and only a non-null result notifies the adapter.
     * Rows from earlier pages stay, so an empty later page shows the error view together with
     * them.
     */
    private void showItems(ArrayList<Sale> result) {
        dismissProgressHub();
        if (result != null) {
            if (result.size() > 0) {
                errorView.setVisibility(View.GONE);
                items.addAll(result);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The picked title becomes brandName. Returning false leaves the click unconsumed.
     */
    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }
        // Menu entries carry only brand names, so the pick is matched back by its title through
        // selectUIDbrand.
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }
        popup.setOnMenuItemClickListener(item -> {
            brandName = String.valueOf(item.getTitle());
            brandView.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    /**
     * Stores are first narrowed to the current brand. With exactly one store it is selected
     * without a dialog, taking its id, name and open-at time as timeOffset, and no reload starts
     * here. Otherwise the picker opens with the current storeId.
     */
    private void showDialogStores() {
        filterStoresByBrand(brandKey);
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeView.setText(storeName);
            return;
        }
        StorePickerDialog.newInstance(
                storeId,
                stores,
                pickedStore -> onStoreSelected(pickedStore))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Shows the picked name and passes only that name to selectUIdStore; the id and time offset
     * are not set here.
     */
    private void onStoreSelected(StoreInfo store) {
        storeName = store.getStoreName();
        storeView.setText(storeName);
        selectUIdStore(store.getStoreName());
    }
}
