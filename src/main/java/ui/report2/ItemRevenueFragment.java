/*
 * Lists items with their net revenue and quantity sold for the current store and date range, shows
 * totals, and lets the user re-sort or filter the list. On start it clears its lists and sends
 * three requests: the revenue report, the source list and the item-class list. Each answer fills
 * its own list: report rows go into allItems and items, while sources and classes feed the picker
 * dialogs. allItems keeps every row loaded, and each sort or filter rebuilds items from it.
 * Picking a source replaces both lists with that source's items, and a generation counter drops
 * answers to requests overtaken by a reset.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.ItemClass;
import com.norrevik.fabimanager.model.ItemType;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.ItemSales;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;
import com.norrevik.fabimanager.model.reportv2.ReturnReport;

import app.response.OtherDataReportResponse;

import api.PosManagerApi;
import api.ApiClient;
import api.ApiRequest2;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.DateUtils;
import app.util2.CurrencyFormat;
import app.util2.PrefsStore;
import app.util2.MarketplaceMapper;

import app.dialog2.CategoryPickerDialog;
import app.dialog2.ItemTypePickerDialog;
import app.dialog2.SourcePickerDialog;

import app.model.order.DeliveryOrder;

import app.rest.response.SourceListResponse;
import app.rest.response.SourceItemListResponse;

import report.adapter.ReportV2ItemAdapter;

import salesummary.ReportResponse;

import java.util.ArrayList;
import java.util.Collections;

public class ItemRevenueFragment extends ReportChartFragment {

    protected RecyclerView listView;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private TextView errorView;
    private ImageView filterButton;

    private TextView totalAmountView;
    private TextView totalQuantityView;

    private ReportV2ItemAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int page = 1;
    private int pageCount = 1;
    // Raised by resetData, so that an answer to a request sent before the reset is dropped
    // instead of being added to the new list.
    private int pagingGeneration = 0;

    private PosManagerApi reportService;
    /**
     * Rows currently displayed and summed by updateTotals; sorts and filters rebuild this list in
     * place from allItems and then notify the adapter it was given to.
     */
    private ArrayList<ItemSalesReport> items = new ArrayList<>();
    /**
     * Every row loaded since the last resetData; each sort and filter starts again from this list,
     * so a new category filter replaces an earlier filter instead of narrowing it.
     */
    private ArrayList<ItemSalesReport> allItems = new ArrayList<>();

    public static ItemRevenueFragment newInstance() {
        return new ItemRevenueFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in the view the base class returns; the list gets its layout manager
        // here, and the adapter is attached later in onActivityCreated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        headerLayout = view.findViewById(R.id.headerLayout);
        errorView = view.findViewById(R.id.error);
        filterButton = view.findViewById(R.id.fillter);
        totalAmountView = view.findViewById(R.id.total_amount);
        totalQuantityView = view.findViewById(R.id.total_quantity);

        return view;
    }

    /**
     * reportService must be set before initData, because loadGroups uses it. The adapter comes
     * before any load whose response notifies it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);

        initAdapter();
        initData();
        initClick();
    }

    @Override
    protected int getItemLayout() {
        // Layout resource supplied to the base class through this override.
        return R.layout.fragment_detail_top_item;
    }

    /**
     * Fetches the whole report in one request (page 1, up to 10000 rows, ordered by
     * "revenue_net"), so this list is never paged further.
     */
    private void loadRevenue() {
        showProgressHub(activity);
        // Stores the current filter app-wide before the request; loadFilters later reads brand and
        // store from these settings, so initData must call loadRevenue before loadFilters.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        ApiRequest2<ReportResponse> request = new ApiRequest2<>();

        // toDate holds the range start and fromDate its end: the start is parsed as a date-time,
        // and the end goes through parseEndOfDayMillis.
        long fromLong = DateUtils.parseDateTime(toDate).getTime();
        long toLong = DateUtils.parseEndOfDayMillis(fromDate);
        // The generation is captured when the request is sent; if resetData runs before the answer
        // arrives, the values differ and both the answer and its error are dropped, and resetData
        // has already dismissed the progress indicator.
        final int generation = pagingGeneration;
        request.execute(App.getInstance().getSaleSummaryApi().getSaleSummaryItems(brandKey, dataSource, storeId, fromLong, toLong, timeOffset, "revenue_net", 1, 10000),
                report -> {
                    if (generation == pagingGeneration) onReportResponse(report);
                }, e -> {
                    if (generation == pagingGeneration) onReportFailed(e);
                });
    }


    /**
     * Fetches up to 1500 "GROUP" sources with the service created in onActivityCreated and stores
     * them in sourceItems for the source picker; this request has no generation check.
     */
    private void loadGroups() {
        ApiRequest2<SourceItemListResponse> request = new ApiRequest2<>();
        request.execute(reportService.getSources(brandKey, dataSource, storeId, "GROUP", 1, 1500),
                response -> onSourcesLoaded(response), e -> onSourcesFailed(e));
    }

    private void onReportResponse(ReportResponse response) {
        applyReport(response.getReport());
    }

    /**
     * A failed report is shown like an empty one: progress is dismissed, the no-data view is shown
     * and totals are recomputed from whatever items holds; an unauthorized error can then log the
     * user out.
     */
    private void onReportFailed(ApiException e) {
        applyReport(null);
        e.logoutOnUnauthorized(activity);
    }

    private void onSourcesLoaded(SourceItemListResponse response) {
        setSourceItems(response.getData());
    }

    /**
     * A failure leaves the source picker empty instead of keeping a list from an earlier load.
     */
    private void onSourcesFailed(ApiException e) {
        setSourceItems(null);
        e.logoutOnUnauthorized(activity);
    }

    /**
     * Must run before any load, because the response handlers call the adapter without a null
     * check; only resetData guards against a missing adapter.
     */
    private void initAdapter() {
        adapter = new ReportV2ItemAdapter(activity, items, NoOpCallback2.INSTANCE);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressFinishHidenKey(view);
        });
        filterButton.setOnClickListener(view -> {
            showSortMenu();
        });
    }

    /**
     * Offers five entries whose item ids 0 to 4 are the values onSortSelected checks: revenue,
     * quantity, category, source and item class.
     */
    private void showSortMenu() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, filterButton, Gravity.END);
        }
        popup.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.by_revenue));
        popup.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.by_quantity));
        popup.getMenu().add(2, 2, 2, App.getInstance().getLocalizedString(R.string.by_categories));
        popup.getMenu().add(3, 3, 3, App.getInstance().getLocalizedString(R.string.by_source));
        popup.getMenu().add(4, 4, 4, App.getInstance().getLocalizedString(R.string.by_item_class));
        popup.setOnMenuItemClickListener(item -> {
            return onSortSelected(item);
        });
        popup.show();
    }

    /**
     * resetData runs first so the three requests start from empty lists and a fresh generation;
     * only loadRevenue checks that generation.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.ds_mat_hang));
        resetData();
        loadRevenue();
        loadGroups();
        loadFilters();
    }

    /**
     * Sums over the displayed rows, so a filter changes the totals as well: rows with revenue 100
     * and 50.5 and quantities 2 and 3 give 150.5 and 5, each passed to its formatter. An empty
     * list gives zero for both.
     */
    private void updateTotals() {
        int size = items.size();
        double amount = 0;
        double quantity = 0;
        if (size > 0){
            for (ItemSalesReport item : items){
                amount += item.getRevenueNet();
                quantity += item.getQuantitySold();
            }
        }
        totalAmountView.setText(CurrencyFormat.formatWithCurrencySymbol(amount));
        totalQuantityView.setText(App.getInstance().getLocalizedString(R.string.total) + " x" + CurrencyFormat.formatFourDigits(quantity));
    }

    /**
     * Item classes from loadFilters go into groupItems for the item-class picker; a failure only
     * handles logout and keeps the previous list.
     */
    private void onGroupsLoaded(SourceListResponse response) {
        setGroupItems(response.getData());

    }

    private void onGroupsFailed(ApiException e) {
        e.logoutOnUnauthorized(activity);
    }

    /**
     * Items for a picked source go through applyRecords, and a failure goes through
     * applyRecords(null).
     */
    private void onItemsLoaded(OtherDataReportResponse response) {
        applyRecords(response.getData());
    }

    private void onItemsFailed(ApiException e) {
        applyRecords(null);
        e.logoutOnUnauthorized(activity);
    }

    /**
     * Ascending by net revenue; onSortSelected reverses the list after sorting to put the highest
     * first.
     */
    private static int compareRevenue(ItemSalesReport item1, ItemSalesReport item2) {
        return Double.compare(item1.getRevenueNet(), item2.getRevenueNet());
    }

    private static int compareQuantity(ItemSalesReport item1, ItemSalesReport item2) {
        return Double.compare(item1.getQuantitySold(), item2.getQuantitySold());
    }

    /**
     * Ids 0 and 1 drop any filter by copying allItems back, then sort ascending and reverse:
     * revenues 5, 12 and 8 sort to 5, 8, 12 and reverse to 12, 8, 5. Ids 2 to 4 only open a
     * picker, and the list changes when a pick arrives.
     */
    private boolean onSortSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            items.clear();
            items.addAll(allItems);
            // Totals are computed before sorting; they depend only on which rows are present, not
            // on their order.
            updateTotals();
            Collections.sort(items, (item1, item2) -> compareRevenue(item1, item2));
            // Reversing after an ascending sort also reverses the relative order of rows with
            // equal values.
            Collections.reverse(items);
            adapter.notifyDataSetChanged();
        } else if (menuItem.getItemId() == 1) {
            items.clear();
            items.addAll(allItems);
            updateTotals();
            Collections.sort(items, (item1, item2) -> compareQuantity(item1, item2));
            Collections.reverse(items);
            adapter.notifyDataSetChanged();
        } else if (menuItem.getItemId() == 2) {
            showCategoryPicker();
        } else if (menuItem.getItemId() == 3) {
            showSourcePicker();
        }else if (menuItem.getItemId() == 4) {
            showGroupPicker();
        }
        return false;
    }

    private void onGroupSelected(ItemClass group) {
        filterByGroup(group.getItemClassId());
    }

    private void onCategorySelected(ItemType category) {
        filterByCategory(category.getItemTypeId());
    }

    /**
     * Category and item-class picks filter rows already loaded, but a source pick replaces every
     * row through a new request for that source.
     */
    private void onSourceSelected(DeliveryOrder source) {
        loadItems(source.getSourceId());
    }

    /**
     * A null result leaves the item-class list empty.
     */
    private void setGroupItems(ArrayList<ItemClass> result) {
        groupItems.clear();
        if (result != null) {
            groupItems.addAll(result);
        }
    }

    /**
     * On success the report's other data replaces the category list, and its rows are appended to
     * both allItems and items. Because rows are appended, it is the earlier resetData that keeps
     * reports from piling up.
     */
    private void applyReport(ReturnReport report) {
        if (report == null) {
            dismissProgressHub();
            showNoData(errorView);
            updateTotals();
            return;
        }
        categoryItems.clear();
        categoryItems.addAll(report.getOtherData());
        dismissProgressHub();
        // An empty row list shows the no-data view but still refreshes the adapter and the totals.
        if (report.getListDataItemReturn().size() > 0) {
            errorView.setVisibility(View.GONE);
            allItems.addAll(report.getListDataItemReturn());
            items.addAll(report.getListDataItemReturn());
        } else {
            showNoData(errorView);
        }
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Source items are mapped to report rows twice, once for allItems and once for items, and
     * appended. A null result shows the no-data view without notifying the adapter, while an empty
     * list notifies it. The category list stays as the revenue report left it.
     */
    private void applyRecords(ArrayList<ItemSales> records) {
        dismissProgressHub();
        if (records != null) {
            if (records.size() > 0) {
                errorView.setVisibility(View.GONE);
                allItems.addAll(MarketplaceMapper.toReportItems(records));
                items.addAll(MarketplaceMapper.toReportItems(records));
            } else {
                showNoData(errorView);
            }
            adapter.notifyDataSetChanged();
        } else {
            showNoData(errorView);
        }
        updateTotals();
    }

    /**
     * Categories come from the last revenue report's other data; loadItems does not refresh them.
     */
    private void showCategoryPicker() {
        CategoryPickerDialog.newInstance(
                categoryItems,
                item -> onCategorySelected(item))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showSourcePicker() {
        SourcePickerDialog.newInstance(
                sourceItems,
                pickedSource -> onSourceSelected(pickedSource))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * The item-class picker uses ItemTypePickerDialog with groupItems, and the picked class goes
     * to filterByGroup.
     */
    private void showGroupPicker() {
        ItemTypePickerDialog.newInstance(
                groupItems,
                pickedGroup -> onGroupSelected(pickedGroup))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Keeps every loaded row whose item type id equals categoryId: with rows of types A, B, A and
     * categoryId A, two rows remain. No match leaves an empty list and zero totals.
     */
    private void filterByCategory(String categoryId) {
        items.clear();
        if (allItems.size() > 0) {
            for (ItemSalesReport item : allItems) {
                if (item.getItemTypeId().equals(categoryId)) {
                    items.add(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Same approach as filterByCategory, but it matches on the item class id.
     */
    private void filterByGroup(String groupId) {
        items.clear();
        if (allItems.size() > 0) {
            for (ItemSalesReport item : allItems) {
                if (item.getItemClassId().equals(groupId)) {
                    items.add(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * resetData empties both lists and raises the generation, so a pending revenue answer is
     * dropped and its rows cannot mix with the source's rows.
     */
    private void loadItems(String id) {
        resetData();
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        ApiRequest2<OtherDataReportResponse> request = new ApiRequest2<>();

        long fromLong = DateUtils.parseDateTime(toDate).getTime();
        long toLong = DateUtils.parseEndOfDayMillis(fromDate);
        final int generation = pagingGeneration;
        // Up to 10000 rows for the picked source over the same range, in a single request.
        request.execute(App.getInstance().getPosManagerApi().getItemBySource(brandKey, dataSource, storeId, fromLong, toLong, 10000, id),
                otherData -> {
                    if (generation == pagingGeneration) onItemsLoaded(otherData);
                }, e -> {
                    if (generation == pagingGeneration) onItemsFailed(e);
                });
    }

    /**
     * Brand and store ids come from the app-wide settings, not from this fragment's fields, and
     * the company id comes from the logged-in employee, so the settings stored by loadRevenue
     * decide which classes are returned.
     */
    private void loadFilters() {
        ApiRequest2<SourceListResponse> request = new ApiRequest2<>();
        PosManagerApi apiService = App.getInstance().getPosManagerApi();
        EmployeeSession sessionData = App.getInstance().getEmployee();
        ReportFilter settings = App.getInstance().getSettings();
        request.execute(apiService.getItemClass(
                settings.getBrandUid(),
                sessionData.getCompany().getId(),
                settings.getStoreUid()), response -> onGroupsLoaded(response), e -> onGroupsFailed(e));
    }

    /**
     * Clears only the row lists, not the picker lists, and starts no request; callers load next.
     * Raising pagingGeneration makes answers to earlier requests be ignored, and dismissing
     * progress here covers those dropped answers.
     */
    private void resetData() {
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        allItems.clear();
        page = 1;
        pagingGeneration++;
        dismissProgressHub();
    }

    /**
     * categoryItems comes from report other data, sourceItems from loadGroups, groupItems from
     * loadFilters.
     */
    private ArrayList<ItemType> categoryItems = new ArrayList<>();
    private ArrayList<DeliveryOrder> sourceItems = new ArrayList<>();
    private ArrayList<ItemClass> groupItems = new ArrayList<>();

    /**
     * A null result leaves the source list empty.
     */
    private void setSourceItems(ArrayList<DeliveryOrder> result) {
        sourceItems.clear();
        if (result != null) {
            sourceItems.addAll(result);
        }
    }

    private PrefsStore prefsStore;
}
