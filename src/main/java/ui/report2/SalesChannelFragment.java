/*
 * Finds a store's orders from one postpaid sales source that still need payment in a date range,
 * and marks them as paid. Once a store is chosen, loadSources fetches its sources and showSources
 * keeps only the postpaid ones. Picking one sets sourceCode, and reloadSales fetches orders in
 * state POSTPAID_PAYMENT_REQUIRED into selectedOrders, the list the adapter shows. Confirming
 * payment for all listed orders or for one row builds a TransactionSyncRequest of transaction ids,
 * which submitPayment sends; a successful reply reloads the list. Store and brand changes reset
 * the screen through the base class hooks overridden at the end.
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

import api.ApiException;
import api.ApiRequest2;

import app.adapter.HistoryAdapter;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog.OptionAlertDialog;
import app.dialog2.StorePickerDialog;
import app.sales.SaleViewHolder;
import app.model.order.DeliveryOrder;
import app.model.order.PaymentType;
import app.model.sale.Sale;
import sales.OrderPage;
import app.rest.response.SourceItemListResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;

import request.TransactionSyncRequest;

import java.util.ArrayList;
import java.util.Calendar;

public class SalesChannelFragment extends ReportChartFragment {

    private TextView dateView;
    private ImageView backButton;

    private TextView headerView;

    private TextView titleTimeView;
    private RecyclerView shiftList;

    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;
    private TextView storeView;
    private TextView brandView;
    private TextView errorView;
    /**
     * Id of the chosen source, sent with the orders query; showSources resets it to empty and
     * onSourceNameSelected sets it.
     */
    private String sourceCode = "";

    /**
     * Holds every unpaid order from the last load, not a user-picked subset; the adapter shares
     * this list, and payAllOrders pays all of it.
     */
    private ArrayList<Sale> selectedOrders = new ArrayList<>();

    private TextView sourceView;

    private TextView unpaidAmountView;
    private TextView paymentConfirmView;

    private View brandLayout;
    private View storeLayout;

    /**
     * Postpaid sources of the current store, filled by showSources; both the source menu and the
     * name lookup read it.
     */
    private ArrayList<DeliveryOrder> sources = new ArrayList<>();

    /**
     * Asks before paying every listed order; only onOk sends the request and records the analytics
     * event, and cancel just closes.
     */
    private void showConfirmPaidDialog() {
        new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_confirm_paid_order);
            }

            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onOk() {
                payAllOrders();
                AnalyticsTracker.recordComponentEvent(AnalyticsEvents.saleChannels,AnalyticsEvents.confirmSaleChannels);
                this.dismiss();
            }
        }.show();
    }
    /**
     * Same confirmation for a single order, opened from a row's pay button with that row's
     * transaction id.
     */
    private void showConfirmPaidDialogFor(String orderId) {
        new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_confirm_paid_order);
            }

            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onOk() {
                payOrder(orderId);
                AnalyticsTracker.recordComponentEvent(AnalyticsEvents.saleChannels,AnalyticsEvents.confirmSaleChannels);
                this.dismiss();
            }
        }.show();
    }

    private void showSourceMenu() {
        // Sources belong to a store, so the menu does not open until a store is chosen.
        if (TextUtils.isEmpty(storeId)) return;
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, sourceView, Gravity.END);
        }

        // Menu items carry only the source name; onSourceNameSelected maps it back to an id.
        for (DeliveryOrder sourceData : sources) {
            popup.getMenu().add(sourceData.getSourceName());
        }

        popup.setOnMenuItemClickListener(item -> onSourceSelected(item));
        popup.show();
    }

    /**
     * Every order in the current list goes into one request, scoped by brandKey and dataSource.
     */
    private void payAllOrders() {
        ArrayList<String> items = new ArrayList<>();
        for (Sale sale : selectedOrders) {
            items.add(sale.getTranId());
        }

        TransactionSyncRequest request = new TransactionSyncRequest();
        request.setBrandUid(brandKey);
        request.setCompanyUid(dataSource);
        request.setTransactionIds(items);
        submitPayment(request);
    }

    /**
     * Same request as payAllOrders, but with a single transaction id.
     */
    private void payOrder(String tranId) {
        ArrayList<String> items = new ArrayList<>();
        items.add(tranId);

        TransactionSyncRequest request = new TransactionSyncRequest();
        request.setBrandUid(brandKey);
        request.setCompanyUid(dataSource);
        request.setTransactionIds(items);
        submitPayment(request);
    }

    private void submitPayment(TransactionSyncRequest request) {
        // The progress hub shown here is closed by whichever result handler runs.
        showProgressHub(activity);
        new ApiRequest2<OrderPage>().execute(apiService.reconcileSaleBySource(request)
                , response -> onPaymentSuccess(response)
                , error -> onPaymentError(error));
    }

    private void reloadSales() {
        // Orders are fetched for one store only; when isSingleValue rejects storeId nothing is
        // requested and the list keeps its content.
        if (!isSingleValue(storeId)) {
            return;
        }
        showProgressHub(activity);
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        ApiRequest2<OrderPage> loader = new ApiRequest2<>();
        String source = sourceCode;
        // Only orders still waiting for postpaid payment are requested, and only page 1.
        String state = "POSTPAID_PAYMENT_REQUIRED";
        // toDate is the range start and fromDate the end, which is stretched to the end of its
        // day.
        long startDate = DateUtils.parseDateTime(toDate).getTime();
        long endDate = DateUtils.parseEndOfDayMillis(fromDate);

        loader.execute(apiService.getSaleBySourceReconcile(dataSource, brandKey, storeId, source, state, 1, startDate, endDate), response -> onLoadSuccess(response)
                , error -> onLoadError(error));
    }


    private void loadSources() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
        ApiRequest2<SourceItemListResponse> loader = new ApiRequest2<>();
        int pageIndex = 1;
        int pageStart  = 1;
        // A single request with a page size of 1000 fetches the sources in one page.
        int pageSizes = 1000; //many page size as possible
        loader.execute(apiService.getSourceByPartnerConfig(dataSource, brandKey, storeId, pageIndex, pageStart, pageSizes), response -> onSourcesLoaded(response)
                , error -> onSourcesLoadError(error));
    }

    private void initAdapter() {
        // The adapter shares selectedOrders; a row tap opens its detail screen, and the pay button
        // asks to confirm payment for that order alone.
        adapter = new HistoryAdapter(activity, selectedOrders, new SaleViewHolder.Listener() {
            @Override
            public void onItemClick(Sale item) {
                CateActivity.startScreen19(activity, item);
            }

            @Override
            public void onPayClick(Sale sale) {
                showConfirmPaidDialogFor(sale.getTranId());
            }
        });
        shiftList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());
        dateView.setOnClickListener(v -> pickDate());
        storeView.setOnClickListener(v -> showDialogStores());
        brandView.setOnClickListener(v -> showDialogBrand());
        sourceView.setOnClickListener(v -> showSourceMenu());
        paymentConfirmView.setOnClickListener(v -> showConfirmPaidDialog());

    }

    private void initData() {

        headerView.setText(getResources().getString(R.string.check_sales_channel));
        // With no store chosen yet, store selection runs; otherwise the sources for the current
        // store are loaded.
        if (TextUtils.isEmpty(storeId)) {
            storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            storeView.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
            loadSources();
        }

        brandView.setText(brandName);
        titleTimeView.setText(dateLabel);

        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        // The dropdown arrow is hidden when there is only one store, and the brand row is hidden
        // when only one brand exists.
        if (hasSingleStore()) {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        }

        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);

    }

    private void pickDate() {
        ComparisonRangeUtils.showComparisonMenu(activity, dateView, (label, from, to) -> onDatePicked(label, from, to));
    }

    private void onPaymentSuccess(OrderPage response) {
        dismissProgressHub();
        // Reloads the orders so the list reflects the payment, then shows a toast made of the two
        // localized strings joined by a space.
        reloadSales();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.confirm_paid_order) + " " + App.getInstance().getLocalizedString(R.string.success));
    }

    private void onPaymentError(ApiException error) {
        dismissProgressHub();
        // On failure the list stays as it was and the error's message is shown.
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
        error.logoutOnUnauthorized(activity);
    }

    private void onLoadError(ApiException error) {
        // A failed load is shown as the empty state.
        showUnpaidOrders(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onLoadSuccess(OrderPage response) {
        showUnpaidOrders(response.getData());
    }

    private void onSourcesLoaded(SourceItemListResponse response){
        showSources(response.getData());
    }

    private void onSourcesLoadError(ApiException error) {
        showSources(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onDatePicked(String label, Calendar from, Calendar to) {
        // The picker's start goes into toDate and its end into fromDate.
        toDate = DateUtils.dateTimeDashFormat.format(from.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(to.getTime());
        dateLabel = label;
        dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        titleTimeView.setText(dateLabel);
        // The source query takes no dates, so only the orders reload.
        reloadSales();
    }

    private boolean onBrandSelected(MenuItem item) {
        brandName = String.valueOf(item.getTitle());
        brandView.setText(brandName);
        selectUIDbrand(brandName);
        return false;
    }

    private boolean onSourceSelected(MenuItem item) {
        // The label shows the picked name, and the name is then looked up to find the source id.
        sourceView.setText(item.getTitle());
        String sourceName = String.valueOf(item.getTitle());
        onSourceNameSelected(sourceName);
        return false;
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= 19) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }

        for (EmployeeBrand brandData : brands) {
            popup.getMenu().add(brandData.getBrandName());
        }

        popup.setOnMenuItemClickListener(item -> onBrandSelected(item));
        popup.show();
    }

    //Show danh sach cua hang
    private void showDialogStores() {
        // Stores are only offered once a brand is set; the list is narrowed to that brand before
        // the single-store check.
        if (TextUtils.isEmpty(brandKey)) return;

        filterStoresByBrand(brandKey);

        // With exactly one store left, it is taken directly and its sources load without a dialog.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeView.setText(storeName);
            loadSources();
            return;
        }

        StorePickerDialog.newInstance(storeId, stores, store -> onStoreSelected(store)).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void onStoreSelected(StoreInfo store) {

        // Only the name and label change here and no load starts, unlike the parameterless
        // onStoreSelected override below.
        storeName = store.getStoreName();
        storeView.setText(storeName);
        selectUIdStore(store.getStoreName());

    }

    private void showUnpaidOrders(ArrayList<Sale> orders) {
        dismissProgressHub();
        // The list is cleared first, so a failed or empty load never leaves old orders on screen.
        selectedOrders.clear();
        if (orders != null) {
            if (orders.size() > 0) {
                showContentState();
                double unpaidAmount = 0L;
                for (Sale sale : orders) {
                    // Example: two orders of 120000 and 30000 give an unpaid amount of 150000,
                    // formatted with the currency symbol.
                    unpaidAmount += sale.getTotalAmount();
                }
                String title = App.getInstance().getLocalizedString(R.string.unpaid_amount) + ": " + CurrencyFormat.formatWithCurrencySymbol(unpaidAmount);
                // Any "#channel" in the localized title is replaced with the source label
                // currently shown.
                title = title.replace("#channel", sourceView.getText().toString());
                unpaidAmountView.setText(title);
                selectedOrders.addAll(orders);
            } else {
                showEmptyState();
            }
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    private void showSources(ArrayList<DeliveryOrder> sourceList) {
        // The list is rebuilt from scratch; a null list (failed load) leaves it empty.
        sources.clear();
        if (sourceList != null) {
            for (DeliveryOrder order : sourceList) {
                PaymentType type = order.getExtraData();
                // Only sources whose extra data has the postpaid payment type are kept.
                if (PaymentType.postpaidType.equals(type.getPaymentType())) {
                    sources.add(order);
                }
            }
        }
        // The old source id is dropped so it is never sent with a new store's source list; the
        // label prompts for a pick, or reports no data when nothing was kept.
        sourceCode = "";
        sourceView.setText(sources.size() > 0 ? App.getInstance().getLocalizedString(R.string.pick_source) : App.getInstance().getLocalizedString(R.string.not_data));
    }

    public static SalesChannelFragment newInstance() {
        return new SalesChannelFragment();
    }


    private void showEmptyState() {
        // Empty state hides the total and the confirm button, so nothing can be paid.
        unpaidAmountView.setVisibility(View.GONE);
        paymentConfirmView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        unpaidAmountView.setVisibility(View.VISIBLE);
        paymentConfirmView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void onSourceNameSelected(String name) {
        // The first source with an exactly equal name wins; if none matches, sourceCode keeps its
        // previous value. Each comparison is logged with both names.
        for (DeliveryOrder order : sources) {
            EventTracker.trackAction(simpleName, "Source name: " + order.getSourceName() + " - " + name);
            if (name.equals(order.getSourceName())) {
                sourceCode = order.getSourceId();
                break;
            }
        }
        reloadSales();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_reconcile_sales_channel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handlers are wired first, then the adapter is built before initData, which may start the
        // sources load.
        initClick();

        initAdapter();

        initData();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.saleChannels,AnalyticsEvents.reconcileSaleChannels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        backButton = parent.findViewById(R.id.btn_icon1);
        headerView = parent.findViewById(R.id.header_text);
        shiftList = parent.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        shiftList.setLayoutManager(layoutManager);

        dateView = parent.findViewById(R.id.date);
        storeView = parent.findViewById(R.id.store);
        brandView = parent.findViewById(R.id.brand);
        errorView = parent.findViewById(R.id.error);

        titleTimeView = parent.findViewById(R.id.title_time);
        sourceView = parent.findViewById(R.id.source);

        unpaidAmountView = parent.findViewById(R.id.title_unpaid_amount);
        paymentConfirmView = parent.findViewById(R.id.payment_confirm);

        brandLayout = parent.findViewById(R.id.layout_brand);
        storeLayout = parent.findViewById(R.id.layout_store);
        return parent;
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // The store label goes back to the pick-store prompt and the brand's stores are loaded;
        // unlike the area report, no report load starts here.
        storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
    }

    @Override
    protected void onStoreSelected() {
        // After the base class applies the store, its sources are loaded and the previous store's
        // orders are cleared and hidden behind the empty state.
        super.onStoreSelected();
        loadSources();
        selectedOrders.clear();
        adapter.notifyDataSetChanged();

        showEmptyState();
    }
}
