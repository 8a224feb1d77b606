/*
 * Shows a paged shift report for the chosen store, brand and date range, and lets the user change
 * each of these filters. onViewCreated wires the clicks, sets up the adapter with scroll paging,
 * fills the filter labels and loads page 1. Every filter change then calls resetPaging followed by
 * loadShifts. The filter fields come from ReportChartFragment and are written to the App settings
 * on each load. A generation counter ties each response to the reset it was sent after, so late
 * answers to an older filter are dropped.
 */
package app.shift;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog;
import app.report.ShiftRecord;
import app.util2.DateUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import decoration.ItemSpacingDecoration;

import sales.ShiftPageResponse;

import java.util.ArrayList;

import ui.adapter.ChannelHeaderAdapter;

public class ShiftFragment extends ReportChartFragment {
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView shiftList;
    private TextView dateText;
    private TextView storeText;
    private TextView brandText;
    private TextView errorText;
    private TextView titleTimeText;
    private View brandLayout;
    private View storeLayout;

    private PosManagerApi apiService;

    private LinearLayoutManager layoutManager;
    private ChannelHeaderAdapter adapter;

    /**
     * The adapter holds this same list, so it is only cleared or appended to, never reassigned.
     */
    private ArrayList<ShiftRecord> items = new ArrayList<>();
    private int page = 1;
    private int pageCount = 1;
    // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    public static ShiftFragment newInstance() {
        return new ShiftFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        shiftList = rootView.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        shiftList.setLayoutManager(layoutManager);
        dateText = rootView.findViewById(R.id.date);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        errorText = rootView.findViewById(R.id.error);
        titleTimeText = rootView.findViewById(R.id.title_time);
        brandLayout = rootView.findViewById(R.id.layout_brand);
        storeLayout = rootView.findViewById(R.id.layout_store);
        return rootView;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_shift;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick();
        initAdapter();
        initData();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.shiftReport);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getDefaultClient()
                .create(PosManagerApi.class);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());
        dateText.setOnClickListener(v -> pickDate());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    private void initAdapter() {
        adapter = new ChannelHeaderAdapter(activity, items, item -> onItemClick(item));
        ItemSpacingDecoration itemDecoration =
                new ItemSpacingDecoration(adapter);
        shiftList.addItemDecoration(itemDecoration);
        shiftList.setAdapter(adapter);
        shiftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Request the next page once the end of a full page is reached
                if (layoutManager.findLastVisibleItemPosition()
                        == items.size() - 1 && items.size() >= page * 20 && page < pageCount) {
                    page = page + 1;
                    loadShifts();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.shift_manage));
        brandText.setText(brandName);
        titleTimeText.setText(dateLabel);
        // toDate is passed first and fromDate second, the same order pickDate uses.
        String dateRange = ComparisonRangeUtils.formatRangeLabel(toDate, fromDate);
        dateText.setText(dateRange);
        // With no store chosen, the prompt is shown and the picker opens at once. When the brand
        // has a single store, showDialogStores fills storeId directly, so the loadShifts below can
        // proceed.
        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            // When isSingleValue(storeId) is false, the label shows the pick prompt, and
            // loadShifts returns without a request until one store is chosen.
            if (isSingleValue(storeId)) {
                storeText.setText(storeName);
            } else {
                storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            }
        }
        // With only one store, the drop-down arrow is removed, since there is nothing to pick.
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
        resetPaging();
        loadShifts();
    }

    private void pickDate() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, (dateLabel, pickFrom, pickTo) -> {
            // pickFrom is stored in toDate and pickTo in fromDate. This matches loadShifts, which
            // reads toDate as the start and fromDate as the end of the range.
            toDate = DateUtils.dateTimeDashFormat.format(pickFrom.getTime());
            fromDate = DateUtils.dateTimeDashFormat.format(pickTo.getTime());
            this.dateLabel = dateLabel;
            String dateRange = ComparisonRangeUtils.formatRangeLabel(toDate, fromDate);
            dateText.setText(dateRange);
            titleTimeText.setText(this.dateLabel);
            resetPaging();
            loadShifts();
        });
    }

    private void loadShifts() {
        // Returns without showing the progress hub or sending a request, so an unselected store
        // leaves the list empty.
        if (!isSingleValue(storeId)) {
            return;
        }
        showProgressHub(activity);
        // Captured before the asynchronous call so that the callbacks can tell whether resetPaging
        // ran in the meantime.
        final int generation = pagingGeneration;
        // Saves the current filter to the App settings on each load.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));

        // The start is the parsed toDate in milliseconds. The end comes from fromDate through
        // parseEndOfDayMillis.
        long startUnix = DateUtils.parseDateTime(toDate).getTime();
        long endUnix = DateUtils.parseEndOfDayMillis(fromDate);

        new ApiRequest2<ShiftPageResponse>().execute(
                apiService.getShiftReport(dataSource, brandKey, storeId, startUnix, endUnix, page, 20),
                res -> {
                    // A stale answer is ignored entirely. Its progress hub was already dismissed
                    // by resetPaging.
                    if (generation == pagingGeneration) onShiftsLoaded(res);
                },
                ex -> {
                    if (generation == pagingGeneration) onShiftsError(ex);
                }
        );
    }

    private void onShiftsLoaded(ShiftPageResponse response) {
        pageCount = response.getPageCount();
        showItems(response.getItems());
    }

    private void onShiftsError(ApiException ex) {
        // Steps back from the page the scroll listener raised, so scrolling retries the same page.
        // Page 1 stays.
        if (page > 1) {
            page--;
        }
        showItems(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onItemClick(ShiftRecord item) {
        CateActivity.startScreen10(activity, item);
    }

    private void showItems(ArrayList<ShiftRecord> items) {
        dismissProgressHub();
        if (items != null) {
            // An empty page shows the error text and adds nothing, even when earlier pages are
            // already on screen.
            if (items.size() > 0) {
                errorText.setVisibility(View.GONE);
                this.items.addAll(items);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null list comes from the error path. The existing rows stay and the error text is
            // shown.
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void resetPaging() {
        items.clear();
        page = 1;
        adapter.notifyDataSetChanged();
        // Raising the generation makes any in-flight answer be dropped. Dismissing the hub here is
        // needed because that dropped answer will never reach showItems to dismiss it.
        pagingGeneration++;
        dismissProgressHub();
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        // Adds one menu entry per brand in the base class's brands list, using the brand name as
        // the title.
        for (EmployeeBrand brand : brands) {
            popup.getMenu().add(brand.getBrandName());
        }
        popup.setOnMenuItemClickListener(item -> {
            // The chosen menu title becomes brandName.
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    private void showDialogStores() {
        // The store choices are narrowed to the current brand before deciding whether to show the
        // picker.
        filterStoresByBrand(brandKey);
        // Exactly one store is taken automatically, along with its opening offset. Zero or several
        // stores open the picker instead.
        if (stores.size() == 1) {
            storeId = stores.get(0).getStoreId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
        } else {
            StorePickerDialog.newInstance(storeId, stores, (store) -> {
                storeName = store.getStoreName();
                storeText.setText(storeName);
                // Passes the chosen store's name on, after the label has already been updated.
                selectUIdStore(store.getStoreName());
            }).show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    @Override
    protected void applyBrandSelection() {
        // After the base class applies the new brand, the store label is reset and the stores are
        // reloaded for that brand. loadShifts then sends a request only if storeId still holds a
        // single value.
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        resetPaging();
        loadShifts();
    }

    @Override
    protected void onStoreSelected() {
        // Any store change restarts the list from page 1 under a new generation.
        super.onStoreSelected();
        resetPaging();
        loadShifts();
    }
}
