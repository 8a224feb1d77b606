/*
 * Lists cooking times per item in two tabs that share one RecyclerView: the average-time tab shows
 * avgItems and the making-time tab shows secondItems, each with its own adapter, page counter and
 * pair of fetches (all employees or one). Brand, store, employee and date choices clear both lists
 * through resetPaging and reload them. Scrolling to the end of a full page requests the next page
 * of whichever list is attached. pagingGeneration ties each reply to the filter state it was
 * requested under, so late replies from an older filter add no rows. The employee menu needs a
 * store, and the store picker needs a brand.
 */
package report;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.averagetime.ItemTimeRecord;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.StoreInfo;

import app.dialog.ComparisonRangeUtils;

import api.ReportApi;
import api.ApiClient;
import api.ApiRequest2;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.DateUtils;

import app.analytics.AnalyticsTracker;
import app.analytics.AnalyticsEvents;

import app.employee.response.EmployeeListResponse;

import adapters.averagetime.AverageTimeAdapter;
import adapters.averagetime.AverageTimeListAdapter;

import app.dialog2.StorePickerDialog;

import app.net.response.DmRoleAverageTimeListResponse;

import java.util.ArrayList;

public class CookingItemAvgFragment extends ReportChartFragment {
    /**
     * Page of avgItems to request next, starting at 1; each page holds up to 20 rows.
     */
    private int pageIndex = 1;
    /**
     * Page of secondItems to request next, counted apart from pageIndex so each tab pages on its
     * own.
     */
    private int secondPageIndex = 1;
    /**
     * Bumped by resetPaging; each request captures it and drops its rows if it changed before the
     * reply came back.
     */
    private int pagingGeneration = 0;

    private ImageView backButton;
    private TextView headerText;
    private LinearLayoutManager layoutManager;
    private RecyclerView itemList;

    private AverageTimeAdapter avgItemAdapter;
    private AverageTimeListAdapter secondItemAdapter;
    private ArrayList<ItemTimeRecord> secondItems = new ArrayList<>();
    private ArrayList<ItemTimeRecord> avgItems = new ArrayList<>();
    private ArrayList<Employee> employees = new ArrayList<>();
    private TextView dateText, storeText, errorText, brandText, titleText;
    private TextView employeeText,makingTimeTab,averageTimeTab;
    private View makingTimeLine,averageTimeLine;
    /**
     * An empty employeeId means all employees: loadBothLists and both scroll listeners then use
     * the unfiltered fetches.
     */
    private String pickedStoreId = "", pickedBrandId = "", employeeId = "";
    private ReportApi reportApi;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_cooking_item_avg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated wires the clicks that lead to requests.
        reportApi = ApiClient.getDefaultClient().create(ReportApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        itemList = view.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        itemList.setLayoutManager(layoutManager);
        dateText = view.findViewById(R.id.date);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        errorText = view.findViewById(R.id.error);
        titleText = view.findViewById(R.id.title_time);
        employeeText = view.findViewById(R.id.employee);
        makingTimeTab = view.findViewById(R.id.making_time);
        averageTimeTab = view.findViewById(R.id.average_time);
        makingTimeLine = view.findViewById(R.id.line_making_time);
        averageTimeLine = view.findViewById(R.id.line_average_time);

        return view;
    }

    public static CookingItemAvgFragment newInstance() {
        return new CookingItemAvgFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initAdapter runs before initSecondAdapter, so the second adapter and its scroll listener
        // are the ones attached at start. Both adapters exist before initData calls resetPaging,
        // which notifies them.
        super.onViewCreated(view, savedInstanceState);

        initClick();
        initAdapter();
        initSecondAdapter();
        initData();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportCookingAverageTime);
    }

    /**
     * Appends rather than replaces, since pages accumulate; emptying the list is resetPaging's
     * job. It also hides the progress hub, so stale and failed replies come here with null to end
     * the spinner without adding rows.
     */
    private void appendFirstItems(ArrayList<ItemTimeRecord> list) {
        dismissProgressHub();
        if (list != null && list.size() > 0) {
            avgItems.addAll(list);
        }

        avgItemAdapter.notifyDataSetChanged();
    }

    /**
     * The secondItems counterpart of appendFirstItems, with the same append and null rules.
     */
    private void appendSecondItems(ArrayList<ItemTimeRecord> list) {
        dismissProgressHub();
        if (list != null && list.size() > 0) {
            secondItems.addAll(list);
        }

        secondItemAdapter.notifyDataSetChanged();
    }

    /**
     * On success the list is replaced and the filter falls back to all employees. On failure
     * (null) the list is emptied but employeeId and its label stay as they were.
     */
    private void setEmployees(ArrayList<Employee> list) {
        employees.clear();
        if (list != null) {
            employees.addAll(list);
            employeeId = "";
            employeeText.setText(App.getInstance().getLocalizedString(R.string.all_employee));
        }
    }

    /**
     * Each non-matching entry clears employeeId until a match sets it and ends the loop, so the
     * all-employees title, which no employee has, leaves employeeId empty. Both lists then restart
     * at page 1.
     */
    private void filterByEmployee(String value) {
        for (Employee info : employees) {
            if (value.equals(info.getFullName())) {
                employeeId = info.getEmployeeId();
                break;
            } else {
                employeeId = "";
            }
        }

        resetPaging();
        loadBothLists();
    }

    /** Loads both lists for the chosen employee, or for everyone when none is chosen. */
    private void loadBothLists() {
        if (TextUtils.isEmpty(employeeId)) {
            loadItems();
            loadSecondItems();
        } else {
            loadFilteredItems(employeeId);
            loadSecondFilteredItems(employeeId);
        }
    }

    private void initAdapter() {
        avgItemAdapter = new AverageTimeAdapter(activity, avgItems, record -> {

        });
        // Attaching this adapter and replacing the scroll listener means only the shown list
        // pages.
        itemList.setAdapter(avgItemAdapter);

        itemList.clearOnScrollListeners();
        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of a full page is reached
                if (layoutManager.findLastVisibleItemPosition() == avgItems.size() - 1 && avgItems.size() >= pageIndex * 20) {
                    // The 20 matches the page size sent in every fetch. A list shorter than the
                    // pages asked for so far is still loading or complete and asks for no more.
                    pageIndex++;

                    // Same employee rule as loadBothLists, but only the avgItems list is fetched.
                    if (TextUtils.isEmpty(employeeId)) {
                        loadItems();
                    } else {
                        loadFilteredItems(employeeId);
                    }
                }
            }
        });

        avgItemAdapter.notifyDataSetChanged();
    }

    private void resetPaging() {
        // The generation is bumped first so replies already in flight are ignored, then both lists
        // and both page counters restart. The adapters may not exist yet on an early call, which
        // the null checks allow for.
        pagingGeneration++;
        pageIndex = 1;
        secondPageIndex = 1;
        avgItems.clear();
        secondItems.clear();
        if (avgItemAdapter != null) avgItemAdapter.notifyDataSetChanged();
        if (secondItemAdapter != null) secondItemAdapter.notifyDataSetChanged();
    }

    private void filterByStore(String value) {
        for (StoreInfo info : stores) {
            if (value.equals(info.getStoreName())) {
                pickedStoreId = info.getStoreId();
                storeId = info.getId();
                break;
            }
        }

        // Both lists are fetched without the employee filter here; setEmployees resets the
        // employee filter once the new employee list arrives.
        resetPaging();
        loadEmployees();
        loadItems();
        loadSecondItems();
    }

    /**
     * Looks the brand up by name and sets brandKey and pickedBrandId. Any store picked earlier belongs
     * to the old brand, so the store label is reset and the store list is reloaded for brandKey.
     */
    private void filterByBrand(String value) {
        for (EmployeeBrand brand : brands) {
            if (value.equals(brand.getBrandName())) {
                brandKey = brand.getEntryId();
                pickedBrandId = brand.getBrandId();
                break;
            }
        }

        // Clearing pickedStoreId also keeps the employee menu closed until a new store is picked.
        pickedStoreId = "";
        employeeId = "";
        employeeText.setText(App.getInstance().getLocalizedString(R.string.all_employee));
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        resetPaging();
        loadItems();
        loadSecondItems();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());
        dateText.setOnClickListener(view -> showDatePicker());
        storeText.setOnClickListener(view -> showDialogStores());
        brandText.setOnClickListener(view -> showDialogBrand());
        employeeText.setOnClickListener(view -> showEmployeeDialog());
        makingTimeTab.setOnClickListener(v -> {
            // Switching tab swaps the adapter and scroll listener without refetching, so rows
            // already loaded into secondItems show at once.
            resetTabs();
            highlightTab(makingTimeTab, makingTimeLine);

            initSecondAdapter();
        });
        averageTimeTab.setOnClickListener(v -> onAverageTabClick(v));
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.cooking_item_avg));

        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        brandText.setText(App.getInstance().getLocalizedString(R.string.pick_brand));
        titleText.setText(dateLabel);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));

        resetPaging();
    }

    private void showEmployeeDialog() {
        // pickedStoreId is set only in filterByStore, so the employee menu opens only after a store has
        // been picked.
        if (TextUtils.isEmpty(pickedStoreId)) {
            return;
        }

        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, employeeText, android.view.Gravity.END);
        }

        // This first entry returns to all employees; filterByEmployee finds no employee with that
        // title and clears employeeId.
        popupMenu.getMenu().add(App.getInstance().getLocalizedString(R.string.all_employee));
        for (Employee info : employees) {
            popupMenu.getMenu().add(info.getFullName());
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            employeeText.setText(menuItem.getTitle());
            filterByEmployee(String.valueOf(menuItem.getTitle()));
            return false;
        });

        popupMenu.show();
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText,
                (rangeLabel, fromCal, toCal) -> {
                    // fromCal goes into toDate and toCal into fromDate, the same crossed order the
                    // load methods read back, so requests run from fromCal to toCal.
                    toDate = DateUtils.dateTimeDashFormat.format(fromCal.getTime());
                    fromDate = DateUtils.dateTimeDashFormat.format(toCal.getTime());

                    dateLabel = rangeLabel;

                    // Both lists are cleared before reloading so rows from the old range are not
                    // mixed with the new one.
                    resetPaging();

                    loadBothLists();
                });
    }

    /**
     * Fetches page pageIndex, 20 rows, of the unfiltered average list. The generation captured
     * here is compared on reply; if resetPaging ran meanwhile the rows are dropped, though
     * appendFirstItems still runs to hide the progress hub.
     */
    private void loadItems() {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
        titleText.setText(dateLabel);

        String cID = App.getInstance().getEmployee().getCompany().getCompanyUid();
        ApiRequest2<DmRoleAverageTimeListResponse> request = new ApiRequest2<>();

        // toDate gives the start instant and fromDate the end of its day, both turned from
        // milliseconds into seconds for the API.
        long fromDateTime = DateUtils.parseDateTime(toDate).getTime() / 1000;
        long endDateTime = DateUtils.parseEndOfDayMillis(fromDate) / 1000;

        final int generation = pagingGeneration;
        request.execute(reportApi.fetchCookingItemAvgTime(cID,pickedBrandId,pickedStoreId,
                fromDateTime,endDateTime,pageIndex,20), result -> {
                    if (generation == pagingGeneration) onFirstItemsLoaded(result); else appendFirstItems(null);
                },this::onFirstItemsFailed);
    }

    @SuppressWarnings("unused")
    private void onFirstItemsLoaded(DmRoleAverageTimeListResponse result) {
        appendFirstItems(result.getData());
    }

    /**
     * Failures are not checked against the generation; they only end the spinner and add nothing.
     */
    private void onFirstItemsFailed(ApiException error) {
        appendFirstItems(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Works like loadItems but narrowed to employeeFilter; its rows also land in avgItems and page
     * with pageIndex.
     */
    private void loadFilteredItems(String employeeFilter) {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
        titleText.setText(dateLabel);

        String cID = App.getInstance().getEmployee().getCompany().getCompanyUid();
        ApiRequest2<DmRoleAverageTimeListResponse> request = new ApiRequest2<>();

        long fromDateTime = DateUtils.parseDateTime(toDate).getTime() / 1000;
        long endDateTime = DateUtils.parseEndOfDayMillis(fromDate) / 1000;
        
        final int generation = pagingGeneration;
        request.execute(reportApi.fetchCookingItemAvgTimeByEmployee(cID,pickedBrandId,pickedStoreId,
                fromDateTime,endDateTime,employeeFilter,pageIndex,20), result -> {
                    if (generation == pagingGeneration) onFilteredItemsLoaded(result); else appendFirstItems(null);
                },this::onFilteredItemsFailed);
    }

    @SuppressWarnings("unused")
    private void onFilteredItemsLoaded(DmRoleAverageTimeListResponse result) {
        appendFirstItems(result.getData());
    }

    private void onFilteredItemsFailed(ApiException error) {
        appendFirstItems(null);
        error.logoutOnUnauthorized(activity);
    }
    
    /**
     * Filtered fetch for the second list; it pages with secondPageIndex and appends to
     * secondItems.
     */
    private void loadSecondFilteredItems(String employeeFilter) {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
        titleText.setText(dateLabel);

        String cID = App.getInstance().getEmployee().getCompany().getCompanyUid();
        ApiRequest2<DmRoleAverageTimeListResponse> request = new ApiRequest2<>();

        long fromDateTime = DateUtils.parseDateTime(toDate).getTime() / 1000;
        long endDateTime = DateUtils.parseEndOfDayMillis(fromDate) / 1000;

        final int generation = pagingGeneration;
        request.execute(reportApi.fetchItemDetailByEmployee(cID,pickedBrandId,pickedStoreId,
                fromDateTime,endDateTime,employeeFilter,secondPageIndex,20),
                result -> {
                    if (generation == pagingGeneration) onSecondFilteredLoaded(result); else appendSecondItems(null);
                },this::onSecondFilteredFailed);
    }

    @SuppressWarnings("unused")
    private void onSecondFilteredLoaded(DmRoleAverageTimeListResponse result) {
        appendSecondItems(result.getData());
    }

    private void onSecondFilteredFailed(ApiException error) {
        appendSecondItems(null);
        error.logoutOnUnauthorized(activity);
    }


    /**
     * Unfiltered fetch for the second list, using secondPageIndex and the same stale-reply check
     * as loadItems.
     */
    private void loadSecondItems() {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
        titleText.setText(dateLabel);

        String cID = App.getInstance().getEmployee().getCompany().getCompanyUid();
        ApiRequest2<DmRoleAverageTimeListResponse> request = new ApiRequest2<>();

        long fromDateTime = DateUtils.parseDateTime(toDate).getTime() / 1000;
        long endDateTime = DateUtils.parseEndOfDayMillis(fromDate) / 1000;

        final int generation = pagingGeneration;
        request.execute(reportApi.fetchItemDetail(cID,pickedBrandId,pickedStoreId,
                fromDateTime,endDateTime,secondPageIndex,20),
                result -> {
                    if (generation == pagingGeneration) onSecondItemsLoaded(result); else appendSecondItems(null);
                },this::onSecondItemsFailed);
    }

    @SuppressWarnings("unused")
    private void onSecondItemsLoaded(DmRoleAverageTimeListResponse result) {
        appendSecondItems(result.getData());
    }

    private void onSecondItemsFailed(ApiException error) {
        appendSecondItems(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Uses brandKey and storeId, the entry ids, rather than pickedBrandId and pickedStoreId; the
     * reply replaces the employee menu entries.
     */
    private void loadEmployees() {
        ApiRequest2<EmployeeListResponse> request = new ApiRequest2<>();
        request.execute(apiService.getUsers(dataSource,brandKey,storeId), this::onEmployeesLoaded,this::onEmployeesFailed);
    }

    @SuppressWarnings("unused")
    private void onEmployeesLoaded(EmployeeListResponse result) {
        setEmployees(result.getEmployees());
    }

    private void onEmployeesFailed(ApiException error) {
        setEmployees(null);
    }

    /**
     * The secondItems counterpart of initAdapter: attaches its adapter and replaces the scroll
     * listener so only this list pages.
     */
    private void initSecondAdapter() {
        secondItemAdapter = new AverageTimeListAdapter(activity, secondItems, record -> {

        });
        itemList.setAdapter(secondItemAdapter);

        itemList.clearOnScrollListeners();

        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of a full page is reached
                if (layoutManager.findLastVisibleItemPosition() == secondItems.size() - 1 && secondItems.size() >= secondPageIndex * 20) {
                    // For example, 40 rows with secondPageIndex 2 passes (40 >= 40) and requests
                    // page 3.
                    secondPageIndex++;

                    if (TextUtils.isEmpty(employeeId)) {
                        loadSecondItems();
                    } else {
                        loadSecondFilteredItems(employeeId);
                    }
                }
            }
        });

        secondItemAdapter.notifyDataSetChanged();
    }

    /**
     * pickedBrandId is set only in filterByBrand, so the store picker opens only after a brand has been
     * picked.
     */
    private void showDialogStores() {
        if (TextUtils.isEmpty(pickedBrandId))
            return;

        filterStoresByBrand(brandKey);

        // A pick sets the label first, then filterByStore resolves the ids by name and reloads.
        StorePickerDialog.newInstance(storeId, stores, (info -> {
            storeName = info.getStoreName();
            storeText.setText(storeName);

            filterByStore(info.getStoreName());
        })).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showDialogBrand() {
        PopupMenu popupMenu = null;

        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, brandText, android.view.Gravity.END);
        }

        for (EmployeeBrand info : brands) {
            popupMenu.getMenu().add(info.getBrandName());
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            // The menu title is the brand name, and filterByBrand looks the ids up by that name.
            brandName = String.valueOf(menuItem.getTitle());
            // brandName is kept in the shared field before filterByBrand resolves the ids.
            brandText.setText(brandName);
            filterByBrand(brandName);
            return false;
        });

        popupMenu.show();
    }

    private void resetTabs() {
        // Greys both tabs and both lines; highlightTab then colours the chosen pair, so one tab
        // looks active.
        makingTimeTab.setTextColor(App.getInstance().getColor(R.color.grayAA));
        makingTimeLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.DCDCDC));
        averageTimeTab.setTextColor(App.getInstance().getColor(R.color.grayAA));
        averageTimeLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.DCDCDC));
    }

    private void highlightTab(TextView tab, View line) {
        tab.setTextColor(App.getInstance().getColor(R.color.O05EA5));
        line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    /**
     * Highlights the average tab and reattaches the avgItems adapter and its scroll listener
     * without refetching.
     */
    private void onAverageTabClick(View v) {
        resetTabs();
        highlightTab(averageTimeTab, averageTimeLine);

        initAdapter();
    }
}
