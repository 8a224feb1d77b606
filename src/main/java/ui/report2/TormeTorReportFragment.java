/*
 * Shows cash-in and cash-out transactions for one store over a chosen date range, with totals and
 * a local filter by shift, type, cashier and payment method. loadData saves the filter to the App
 * settings and sends a request only when storeId holds a single store. The response fills
 * allItems, the filtered list the adapter shows, and the shift and payment method lists that feed
 * the filter dialog. filterItems rebuilds the shown list from allItems without a new request, and
 * updateTotals recomputes the sums from the shown list. The date, store and brand handlers update
 * the inherited filter fields and then call loadData.
 */
package ui.report2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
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

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.ShiftTransaction;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.CashFilterDialog;
import app.dialog2.StorePickerDialog;
import app.model.sale.PaymentMethod;
import app.report.ShiftRecord;
import app.report.adapter.ReportAdapter;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import cashflow.CashInOutResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class TormeTorReportFragment extends ReportChartFragment {
    private PosManagerApi reportService;
    private ImageView imageBack;
    private TextView headerText;
    private TextView errorText;
    private TextView dateText;
    private TextView storeText;
    private TextView totalText;


    protected RecyclerView recyclerView;
    private ReportAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View headerLayout;
    private PrefsStore prefsStore;
    /**
     * Every transaction from the last response; each filter pass starts again from this list.
     */
    private ArrayList<ShiftTransaction> allItems = new ArrayList<>();
    /**
     * The list the adapter shows, cleared and refilled in place because the adapter holds this
     * instance.
     */
    private ArrayList<ShiftTransaction> filteredItems = new ArrayList<>();
    private TextView brandText;
    private TextView titleTimeText;
    private int pageNumber = 1;
    /**
     * Holds the total page count of the last response; it starts at 1.
     */
    private int pageSize = 1;
    private View brandLayout;
    private View storeLayout;

    private View filterButton;

    /**
     * Returns without a request unless isSingleValue(storeId) holds, so the screen keeps its old
     * content in that case. The start time is parsed from toDate, and the end is the end of day of
     * fromDate.
     */
    private void loadData() {
        if (!isSingleValue(storeId)) {
            return;
        }
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));

        new ApiRequest2<CashInOutResponse>().execute(
                reportService.getTormeTor(storeId, brandKey, dataSource,
                        DateUtils.parseDateTime(toDate).getTime(),
                        DateUtils.parseEndOfDayMillis(fromDate)),
                this::onReportLoaded,
                this::onReportError
        );
    }

    /**
     * The shifts and payment methods are kept as categories and groups for the filter dialog.
     */
    private void onReportLoaded(CashInOutResponse response) {
        pageSize = response.getTotalPages();
        onItemsLoaded(response.getTransactions());
        setCategories(response.getShifts());
        setGroups(response.getPaymentMethods());
    }

    /**
     * All three lists are emptied so the filter dialog offers no stale choices; after that, an
     * unauthorized error logs the user out.
     */
    private void onReportError(ApiException error) {
        onItemsLoaded(null);
        setCategories(null);
        setGroups(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Both lists are cleared and the total hidden first. Only a non-empty result refills them and
     * shows the total again; an empty or null result leaves the error text visible.
     */
    private void onItemsLoaded(ArrayList<ShiftTransaction> transactions) {
        dismissProgressHub();
        filteredItems.clear();
        allItems.clear();
        totalText.setVisibility(View.GONE);

        if (transactions != null) {
            if (transactions.size() > 0) {
                errorText.setVisibility(View.GONE);
                allItems.addAll(transactions);
                filteredItems.addAll(transactions);
                updateTotals(filteredItems);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            errorText.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shift records offered by the filter dialog, replaced as a whole on each load.
     */
    private ArrayList<ShiftRecord> categories = new ArrayList<>();
    private ArrayList<PaymentMethod> groups = new ArrayList<>();

    /**
     * A null argument leaves the list empty. The instance itself is kept, so later readers of the
     * field see the new content.
     */
    private void setGroups(ArrayList<PaymentMethod> groups_) {
        groups.clear();
        if (groups_ != null) {
            groups.addAll(groups_);
        }
    }

    private void setCategories(ArrayList<ShiftRecord> categories_) {
        categories.clear();
        if (categories_ != null) {
            categories.addAll(categories_);
        }
    }

    private static void onItemClick(ShiftTransaction item) {
        // Items in this list have no click action.
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, this::onDateSelected);
    }

    /**
     * The picker's from date is stored in toDate and its to date in fromDate, which loadData reads
     * as start and end. The labels are updated here because loadData does not touch them.
     */
    private void onDateSelected(String rangeLabel, Calendar from, Calendar to) {
        toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
        dateLabel = rangeLabel;
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
        loadData();
    }


    /**
     * stores is first narrowed to brandKey. If one store remains, it is taken directly with its
     * open-at offset but not loaded here; if several remain, the picker opens and calls
     * onStoreSelected.
     */
    private void showDialogStores() {
        filterStoresByBrand(brandKey);
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
        } else {
            StorePickerDialog.newInstance(storeId, stores, this::onStoreSelected)
                    .show(activity.getSupportFragmentManager(), simpleName);
        }
    }

    /**
     * Applies only the name: the label changes and selectUIdStore receives the name, while storeId
     * is not set in this method.
     */
    private void onStoreSelected(StoreInfo model) {
        storeName = model.getStoreName();
        storeText.setText(storeName);
        selectUIdStore(model.getStoreName());

    }

    public static TormeTorReportFragment newInstance() {
        return new TormeTorReportFragment();
    }

    /**
     * The dialog receives the lists from the last response, so it offers no shift or method
     * choices until a load succeeds. Its callback filters locally without a new request.
     */
    private void showFilterDialog() {
        CashFilterDialog.newInstance(categories, groups, "", "", "", "",
                        new CashFilterDialog.FilterListener() {
                            @Override
                            public void onFilter(String storeId, String type, String cashier, String paymentMethodId) {
                                filterItems(storeId, type, cashier, paymentMethodId);
                            }
                        })
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Any criterion that is empty or null is skipped, and every criterion that is set must match.
     * The value passed as storeId is compared with each transaction's shift id.
     */
    private void filterItems(String storeId, String type, String cashier, String paymentMethodId) {
        filteredItems.clear();
        if (TextUtils.isEmpty(storeId)) {
            filteredItems.addAll(allItems);
        } else {
            for (ShiftTransaction item : allItems) {
                if (storeId.equals(item.getShiftId())) {
                    filteredItems.add(item);
                }
            }
        }
        if (!TextUtils.isEmpty(type)) {
            // After remove(i), the next element slides into slot i, so i-- makes the loop check
            // it. Example: types IN, OUT, IN filtered by IN. At i=0 the item is kept; at i=1 OUT
            // is removed, i steps back to 0 and then to 1, which now holds the second IN and keeps
            // it, leaving two items.
            for (int i = 0; i < filteredItems.size(); i++) {
                if (!type.equals(filteredItems.get(i).getType())) {
                    filteredItems.remove(i);
                    i--;
                }
            }
        }
        if (!TextUtils.isEmpty(cashier)) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (!cashier.equals(filteredItems.get(i).getProfessionName())) {
                    filteredItems.remove(i);
                    i--;
                }
            }
        }
        if (!TextUtils.isEmpty(paymentMethodId)) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (!paymentMethodId.equals(filteredItems.get(i).getPaymentMethodId())) {
                    filteredItems.remove(i);
                    i--;
                }
            }
        }
        // Totals follow the filtered list. If nothing matched, they show zero and the total text
        // stays visible.
        updateTotals(filteredItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * The sticky header decoration takes its headers from the adapter, which shows filteredItems.
     * This runs before initData in onViewCreated, so the adapter exists when loadData's results
     * are handled.
     */
    private void initAdapter() {
        adapter = new ReportAdapter(activity, filteredItems, TormeTorReportFragment::onItemClick);
        StickyRecyclerHeadersDecoration itemDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        imageBack.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(v -> showDatePicker());
        // A single store is taken without the picker, so the tap reloads it here; initData loads
        // the store it picks on its own.
        storeText.setOnClickListener(v -> {
            showDialogStores();
            if (stores.size() == 1) loadData();
        });
        brandText.setOnClickListener(v -> showDialogBrand());
        filterButton.setOnClickListener(v -> showFilterDialog());
    }

    /**
     * With no storeId, the label asks for a store and the store chooser opens. When
     * isSingleValue(storeId) fails, the label asks too and loadData returns early. The drop-down
     * arrow appears only when hasSingleStore is false, and the brand row only when hasSingleBrand
     * is false.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.cash_manager));
        if (TextUtils.isEmpty(storeId)) {
            this.storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            if (isSingleValue(storeId)) {
                this.storeText.setText(storeName);
            } else {
                this.storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            }
        }
        this.brandText.setText(brandName);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeText.setText(dateLabel);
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
        loadData();
    }

    /**
     * Only amounts whose type is exactly IN or OUT are summed; other types count in neither total.
     * Example: IN 100, OUT 40, IN 25 gives cash in 125 and cash out 40. The text has three lines:
     * the title, cash in and cash out, each amount with its currency symbol.
     */
    private void updateTotals(ArrayList<ShiftTransaction> items) {
        totalText.setVisibility(View.VISIBLE);
        double totalIn = 0.000;
        double totalOut = 0.000;

        for (ShiftTransaction item : items) {
            if ("IN".equals(item.getType())) {
                totalIn += item.getAmount();
            }
            if ("OUT".equals(item.getType())) {
                totalOut += item.getAmount();
            }
        }

        totalText.setText(App.getInstance().getLocalizedString(R.string.total_cash_in_out)
                + "\n" + App.getInstance().getLocalizedString(R.string.cash_in) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalIn)
                + "\n" + App.getInstance().getLocalizedString(R.string.cash_out) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalOut));
    }

    /**
     * The menu titles are brand names, and the clicked title itself becomes brandName.
     */
    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        for (EmployeeBrand item : brands) {
            popup.getMenu().add(item.getBrandName());
        }

        popup.setOnMenuItemClickListener(item -> {
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        popup.show();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_cash_in_out;
    }

    /**
     * super.onCreateView supplies the inflated view. Every view field is looked up here, before
     * onViewCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        imageBack = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        dateText = view.findViewById(R.id.date);
        headerLayout = view.findViewById(R.id.headerLayout);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleTimeText = view.findViewById(R.id.title_time);
        totalText = view.findViewById(R.id.total);
        brandLayout = view.findViewById(R.id.layout_brand);
        storeLayout = view.findViewById(R.id.layout_store);
        filterButton = view.findViewById(R.id.fillter);
        return view;
    }

    /**
     * Order matters: the service, prefs and adapter exist before initData may start a load, and
     * the click handlers are attached afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.cashInCashOutReport);
    }

    /**
     * The store label is reset to the prompt and the stores for the new brand are loaded. loadData
     * still returns early unless storeId holds a single store.
     */
    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        loadData();
    }

    /**
     * Reloads the report once the base class has handled a store selection.
     */
    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        loadData();
    }
}
