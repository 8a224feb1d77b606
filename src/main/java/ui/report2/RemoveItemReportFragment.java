/*
 * Shows a paged list of removed-item change logs for one store and one day, fetched 20 rows at a
 * time. onActivityCreated builds the adapter over the shared items list, then initData fills the
 * filter labels and calls resetPaging followed by loadReport for page 1. Scrolling to the last row
 * raises currentPage and calls loadReport again while more pages exist, and each answer is
 * appended to items. A change of date, brand or store clears the list through resetPaging before
 * reloading. The filter fields (storeId, toDate, fromDate, brandKey and the rest) come from
 * ReportChartFragment and are saved to App settings on every load.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.SaleChangeLog;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog.DayRangeMenu;
import app.dialog.OneDatePickerDialog;
import app.dialog2.StorePickerDialog;
import app.response.ReportPageResponse;
import app.util2.DateUtils;
import app.util2.GuideHelper;
import app.util2.PrefsStore;
import report.adapter.ReportDetailAdapter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Calendar;

public class RemoveItemReportFragment extends ReportChartFragment {
    private TextView headerText;
    private LinearLayoutManager layoutManager;
    private TextView dateText, errorText, storeText, brandText,
            titleTimeText;
    private View brandLayout, storeLayout, headerLayout;
    protected RecyclerView recyclerView;
    private ImageView btnIcon;
    private PrefsStore prefsStore;
    private ReportDetailAdapter adapter;
    private ArrayList<SaleChangeLog> items = new ArrayList<>();
    /**
     * 1-based page number sent with each request; resetPaging puts it back to 1.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last answer; the scroll listener asks for no page beyond it.
     */
    private int pageCount = 1;
    /**
     * True from sending a request until its callback runs, so the scroll listener cannot start a
     * second request for the same page.
     */
    private boolean isLoading = false;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    private PosManagerApi reportService;

    /**
     * A null list (failed request) or an empty page shows errorText. A non-empty page hides it and
     * is appended after earlier pages rather than replacing them. The adapter holds this same
     * items list, so notifyDataSetChanged shows every page loaded so far.
     */
    private void showItems(final ArrayList<SaleChangeLog> items) {
        dismissProgressHub();
        if (items != null) {
            if (items.size() > 0) {
                errorText.setVisibility(View.GONE);
                this.items.addAll(items);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void loadReport() {
        // Returns without a request unless isSingleValue accepts storeId; the progress hub is then
        // not shown and isLoading keeps its value.
        if (!isSingleValue(storeId)) {
            return;
        }
        showProgressHub(activity);
        isLoading = true;
        // Generation captured when the request is sent, compared again in the callbacks below.
        final int generation = pagingGeneration;

        // Saves the current filter to App settings on every load, later pages included.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));

        ApiRequest2<ReportPageResponse> request = new ApiRequest2<>();
        // toDate is sent as the start time and fromDate as the end-of-day millis. The page size of
        // 20 matches the items.size() >= 20 check in the scroll listener.
        Call<ReportPageResponse> call = reportService.getSaleChangeLogRemoveItem(
                brandKey,
                dataSource,
                storeId,
                DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate),
                currentPage,
                20);

        // If resetPaging ran while this request was in flight, pagingGeneration no longer equals
        // generation and both callbacks do nothing. For example, a page-2 answer arriving after a
        // new date was picked is not appended to the page-1 list.
        request.execute(call, response -> {
            if (generation == pagingGeneration) onLoadSuccess(response);
        }, error -> {
            if (generation == pagingGeneration) onLoadError(error);
        });
    }

    private void initClick() {
        btnIcon.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        dateText.setOnClickListener(v -> showDatePicker());

        storeText.setOnClickListener(view -> showDialogStores());

        brandText.setOnClickListener(view -> showDialogBrand());

        headerText.setOnClickListener(view -> showTourGuide());
    }

    // Mở dialog datepicker
    private void showDatePicker() {
        OneDatePickerDialog oneDatePickerDialog = new OneDatePickerDialog(activity,
                dateRange -> onDateRangeSelected(dateRange));
        oneDatePickerDialog.show();
    }

    /**
     * pageCount is refreshed from every answer, so a change in the server's total page count takes
     * effect on the next scroll.
     */
    private void onLoadSuccess(ReportPageResponse response) {
        isLoading = false;
        pageCount = response.getTotalPages();
        showItems(response.getData());
    }

    /**
     * Clearing isLoading lets a later scroll try the page again; showItems(null) shows the error
     * text, and logoutOnUnauthorized handles an unauthorized answer.
     */
    private void onLoadError(ApiException error) {
        isLoading = false;
        showItems(null);
        error.logoutOnUnauthorized(activity);
    }

    private void openItemDetail(SaleChangeLog item) {
        CateActivity.startScreen33(activity, item);
    }

    /**
     * value is a single date, and start and end are both parsed from it, so the range covers one
     * day. Both are stored in dateTimeDashFormat, then paging is reset and page 1 of the new day
     * is loaded.
     */
    private void onDateRangeSelected(String value) {
        Calendar start = Calendar.getInstance();
        start.setTime(DateUtils.parseDate(value));

        Calendar end = Calendar.getInstance();
        end.setTime(DateUtils.parseDate(value));

        String rangeLabel = DayRangeMenu.formatCalendarRange(start, end);
        toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        dateLabel = rangeLabel;
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        resetPaging();
        loadReport();
    }

    // Mở dialog chon brand
    private void showDialogBrand() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, brandText, Gravity.END);
        }
        // One menu entry per brand, titled with the brand name; onBrandMenuSelected reads that
        // title back.
        for (EmployeeBrand brand : brands) {
            popupMenu.getMenu().add(brand.getBrandName());
        }
        popupMenu.setOnMenuItemClickListener(item -> onBrandMenuSelected(item));

        popupMenu.show();
    }

    // Mở dialog chọn store
    private void showDialogStores() {
        // filterStoresByBrand narrows stores to the current brandKey. With exactly one store it is
        // selected directly and no dialog is shown; otherwise the picker opens with the current
        // storeId.
        filterStoresByBrand(brandKey);

        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
        } else {
            StorePickerDialog dialog = StorePickerDialog.newInstance(storeId, stores, selectedStore -> onStorePicked(selectedStore));
            dialog.show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    private boolean onBrandMenuSelected(MenuItem item) {
        // The brand title shown in the menu is used as brandName, and selectUIDbrand works from that
        // title.
        brandName = String.valueOf(item.getTitle());
        brandText.setText(brandName);
        selectUIDbrand(brandName);
        // Returning false reports the click as not consumed to PopupMenu.
        return false;
    }

    /**
     * The picked store is passed to the inherited selectUIdStore by name only.
     */
    private void onStorePicked(StoreInfo selectedStore) {
        storeName = selectedStore.getStoreName();
        storeText.setText(storeName);

        selectUIdStore(selectedStore.getStoreName());
    }

    private void initAdapter() {
        // The adapter is given the fragment's own items list, so clearing or appending to items
        // followed by notifyDataSetChanged is all that is needed to update the view.
        adapter = new ReportDetailAdapter(activity, items, item -> openItemDetail(item));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // ở dưới cùng scroll, load thêm
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new page is requested only when the last row is visible, the first page was
                // full (at least 20 items), currentPage is below pageCount and no request is in
                // flight. Example: pageCount 3, currentPage 1, 20 items, row 19 visible, so
                // currentPage becomes 2 and loadReport runs. loadReport sets isLoading at once, so
                // further onScrolled calls do not repeat the request.
                if (layoutManager.findLastVisibleItemPosition() == items.size() - 1) {
                    if(items.size() >= 20 && currentPage < pageCount && !isLoading) {
                        currentPage = currentPage + 1;
                        loadReport();
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.report_remove_item));

        // An empty storeId opens the store picker; a storeId that isSingleValue rejects shows only
        // the pick_store label, and loadReport will then skip the request.
        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            if (isSingleValue(storeId)) {
                storeText.setText(storeName);
            } else {
                storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            }
        }

        brandText.setText(brandName);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);

        // The drop-down arrow appears only when more than one store can be chosen.
        if (hasSingleStore()) {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        if (hasSingleBrand()) {
            brandLayout.setVisibility(View.GONE);
        } else {
            brandLayout.setVisibility(View.VISIBLE);
        }

        // resetPaging before the first load, so the request is for page 1 against an empty list.
        resetPaging();

        loadReport();
    }

    public static RemoveItemReportFragment newInstance() {
        return new RemoveItemReportFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_remove_item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initAdapter must run before initData, because initData calls loadReport and its callback
        // uses adapter. reportService must also exist before that call.
        super.onActivityCreated(savedInstanceState);

        // set api
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);

        initAdapter();
        initData();
        initClick();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.removeItemReport);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = v.findViewById(R.id.listRecyle);
        // layoutManager is kept in a field because the scroll listener asks it for the last
        // visible position.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        btnIcon = v.findViewById(R.id.btn_icon1);
        headerText = v.findViewById(R.id.header_text);
        dateText = v.findViewById(R.id.date);

        headerLayout = v.findViewById(R.id.headerLayout);

        errorText = v.findViewById(R.id.error);

        storeText = v.findViewById(R.id.store);
        brandText = v.findViewById(R.id.brand);

        titleTimeText = v.findViewById(R.id.title_time);

        brandLayout = v.findViewById(R.id.layout_brand);
        storeLayout = v.findViewById(R.id.layout_store);

        return v;
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // After a brand change the store label is reset, the brand's stores are loaded and the
        // list is reloaded from page 1.
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        resetPaging();
        loadReport();
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        // A new store restarts paging so rows of the previous store are dropped.
        resetPaging();
        loadReport();
    }

    /**
     * Clears the list and tells the adapter when one exists, goes back to page 1, clears isLoading
     * and raises pagingGeneration so answers still in flight are ignored. The progress hub is
     * dismissed because an ignored answer never reaches showItems to dismiss it.
     */
    private void resetPaging() {
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        currentPage = 1;
        isLoading = false;
        pagingGeneration++;
        dismissProgressHub();
    }

    private void showTourGuide() {
        // Shows the one-month data guide anchored under the header; the closing callback is
        // doNothing.
        GuideHelper.showGuide(activity , R.layout.view_tourguide_top, headerText, Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.mess_data_report_one_month), "", true, false,
                RemoveItemReportFragment::doNothing);
    }

    private static void doNothing() {
    }
}
