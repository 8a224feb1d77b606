/*
 * Shows the sales report for one shift and lets the user open detail screens from it. onCreateView
 * inflates the layout and caches every view. onViewCreated then sets up the header and back button
 * and calls loadReport, which fetches the shift detail with the shift's company, brand, store and
 * shift ids. A successful response goes through onReportLoaded to bindReport. bindReport fills the
 * summary texts, then copies each report list into a matching ArrayList field and rebuilds that
 * section's rows from it. A failure shows a toast and closes the screen. The shift field must be
 * set through newInstance before the view is created, because loadReport reads it without a check.
 */
package app.shift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;
import app.listitem.CategoryAmountReportItem;
import app.listitem.CategoryItemView;
import app.listitem.CategoryReportView;
import app.listitem.DevicePaymentView;
import app.listitem.PaymentItemView;
import app.listitem.PaymentReportView;
import app.listitem.SaleReportItem;
import app.listitem.SimpleItemView;
import app.listitem.SourceSummaryReportItem;
import app.report.DebtPaymentSale;
import app.report.DeviceSale;
import app.report.ItemClassSale;
import app.report.ItemSale;
import app.report.ItemTypeSale;
import app.report.PackageSale;
import app.report.PaymentMethodSale;
import app.report.PromotionSale;
import app.report.ShiftRecord;
import app.report.ShiftReport;
import app.report.SourceSale;
import app.report.TransactionRecord;
import app.ui.adapter2.ShiftReportSummaryHolder;
import app.util2.CurrencyFormat;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;

import sales.GeneralReportResponse;

import java.util.ArrayList;

/**
 * Screen fragment built on ReportChartFragment, whose activity field, progress hub and layout hook
 * (getItemLayout) it uses for loading and navigation.
 */
public class ShiftReportFragment extends ReportChartFragment {
    /**
     * Log tag; onReportLoaded passes it to EventTracker.debug when it logs the response.
     */
    protected static final String TAG = ShiftReportFragment.class.getName();
    private View rootView;
    /**
     * Inflater handed to onCreateView, kept so every show method can inflate its row views with
     * it.
     */
    protected LayoutInflater rowInflater;
    private TextView titleText;
    private ImageView iconButton;
    private TextView addItemButton;
    private TextView shiftCode;
    private TextView openingBalance;
    private TextView grossRevenue;
    private TextView totalDiscount;
    private TextView totalRebate;
    private TextView serviceFee;
    private TextView vatText;
    private TextView voucherDiscount;
    private TextView shippingFee;
    private TextView netRevenue;
    private TextView invoiceCount;
    private TextView averageInvoice;
    private LinearLayout paymentList;
    private TextView cashInDrawer;

    private LinearLayout cateList;
    private LinearLayout sourceList;
    private LinearLayout invoiceList;
    private LinearLayout comboList;
    private LinearLayout promotionList;
    private LinearLayout itemInComboList;
    private LinearLayout invoiceLayout;
    private LinearLayout comboLayout;
    private LinearLayout promotionLayout;
    private LinearLayout itemInComboLayout;
    private TextView cashIn;
    private TextView cashOut;
    private LinearLayout itemList;
    private TextView detailButton;
    private TextView commissionAmount;
    private TextView totalCustomers;
    private View paymentDebtLayout;
    private LinearLayout paymentDebtList;
    private View cashInButton;
    private View cashOutButton;
    private LinearLayout itemClassList;
    private LinearLayout deviceList;
    private TextView totalItems;

    /**
     * Working copies of the report's lists. bindReport clears and refills each one before calling
     * the show method that reads it, so binding again replaces rows rather than appending to them.
     */
    private ArrayList<PaymentMethodSale> paymentItems = new ArrayList<>();
    private ArrayList<DebtPaymentSale> paymentDebtItems = new ArrayList<>();
    private ArrayList<ItemTypeSale> cateItems = new ArrayList<>();
    private ArrayList<SourceSale> sourceItems = new ArrayList<>();
    private ArrayList<ItemClassSale> itemClassItems = new ArrayList<>();
    private ArrayList<TransactionRecord> invoiceItems = new ArrayList<>();
    private ArrayList<PackageSale> comboItems = new ArrayList<>();
    private ArrayList<PromotionSale> promotionItems = new ArrayList<>();
    private ArrayList<ItemSale> itemItems = new ArrayList<>();
    private ArrayList<ItemSale> comboItemItems = new ArrayList<>();
    private ArrayList<DeviceSale> deviceItems = new ArrayList<>();

    /**
     * The shift whose report is shown; set only by newInstance and read by loadReport for its four
     * identifiers.
     */
    private ShiftRecord shift;

    private boolean hasLoaded = false;

    /**
     * Starts the request: the progress hub is shown first, and one of the two callbacks dismisses
     * it. The success lambda forwards the whole response and the error lambda forwards the
     * ApiException, so all result handling lives in onReportLoaded and onReportError.
     */
    private void loadReport() {
        showProgressHub(activity);
        PosManagerApi api = App.getInstance().getPosManagerApi();

        new ApiRequest2<GeneralReportResponse>().execute(api.getShiftDetail(shift.getCompanyUid(), shift.getBrandUid(), shift.getStoreUid(), shift.getShiftId()), response -> {
            onReportLoaded(response);
        }, error -> {
            onReportError(error);
        });
    }

    /**
     * A response whose data is null is handled like a network failure: a generic error toast is
     * shown and the screen is closed instead of binding empty values.
     */
    private void onReportLoaded(GeneralReportResponse response) {
        dismissProgressHub();
        EventTracker.debug(TAG, "Response => " + response.getData());
        if (response.getData() != null) {
            bindReport(response.getData());
        } else {
            ToastUtil2.showToastResource(activity, R.string.error_network);
            activity.onBackPressFinishHidenKey(rootView);
        }
    }

    /**
     * The hub is dismissed and the server's message is toasted before the screen closes.
     * logoutOnUnauthorized runs last, so the user sees the message even when the session is then
     * ended.
     */
    private void onReportError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
        activity.onBackPressFinishHidenKey(rootView);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Row click target for a payment method: opens its detail screen with the method id and the
     * whole report.
     */
    private void openPaymentDetail(ShiftReport report, PaymentMethodSale payment) {
        CateActivity.startScreen44(activity, payment.getPaymentMethodId(), report);
    }

    /**
     * Row click target for a promotion: passes the promotion id plus the report to the promotion
     * detail screen.
     */
    private void openPromotionDetail(ShiftReport report, PromotionSale promotion) {
        CateActivity.startScreen23(activity, promotion.getPromotionId(), report);
    }

    /**
     * Row click target for a sales source: passes the source id plus the report to the source
     * detail screen.
     */
    private void openSourceDetail(ShiftReport report, SourceSale source) {
        CateActivity.startScreen37(activity, source.getSourceId(), report);
    }

    /**
     * Opens the full shift detail screen, which needs only the report's shift id.
     */
    private void openShiftDetail(ShiftReport report, View v) {
        CateActivity.startScreen18(activity, report.getShiftId());
    }

    /**
     * Cash-in and cash-out share one screen; the "IN" or "OUT" literal passed with the shift id
     * selects the direction.
     */
    private void openCashIn(ShiftReport report, View v) {
        CateActivity.startScreen60(activity, report.getShiftId(), "IN");
    }

    private void openCashOut(ShiftReport report, View v) {
        CateActivity.startScreen60(activity, report.getShiftId(), "OUT");
    }

    /**
     * Writes the report into the cached views. Money values go through formatWithCurrencySymbol,
     * the sale count through formatDecimalAmount and the customer count through formatFourDigits.
     * Each list section follows one pattern: clear the copy, and only if the report list has
     * entries, copy it and rebuild the rows. The invoice, debt, combo, item-in-combo, promotion
     * and device sections also switch a container to VISIBLE or GONE. The first five sections only
     * rebuild their rows.
     */
    private void bindReport(ShiftReport report) {
        shiftCode.setText(report.getShiftId());
        openingBalance.setText(CurrencyFormat.formatWithCurrencySymbol(report.getFirstBalance()));
        grossRevenue.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalRevenueBeforeDiscount()));
        totalDiscount.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalDiscountSaleDetail()));
        totalRebate.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalDiscountExtra()));
        serviceFee.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalServiceCharge()));
        vatText.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalVatTax()));
        voucherDiscount.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalVoucherAmount()));
        shippingFee.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalShipFee()));
        netRevenue.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalRevenueAfterDiscount()));

        invoiceCount.setText(CurrencyFormat.formatDecimalAmount(report.getTotalNumberSale()));
        averageInvoice.setText(CurrencyFormat.formatWithCurrencySymbol(report.getAverageSaleAmount()));
        cashInDrawer.setText(CurrencyFormat.formatWithCurrencySymbol(report.getCashDrawerTotal()));
        cashIn.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalCashIn()));
        cashOut.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalCashOut()));
        commissionAmount.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalCommission()));
        totalCustomers.setText(CurrencyFormat.formatFourDigits(report.getTotalCustomer()));

        // Payment rows need the report so their click callback can open the payment detail.
        paymentItems.clear();
        if (report.getPaymentMethodList().size() > 0) {
            paymentItems.addAll(report.getPaymentMethodList());
            showPayments(report);
        }
        cateItems.clear();
        if (report.getItemTypeList().size() > 0) {
            cateItems.addAll(report.getItemTypeList());
            // Category rows receive the net revenue after discount along with each entry.
            showCates(report.getTotalRevenueAfterDiscount());
        }
        itemItems.clear();
        if (report.getItemList().size() > 0) {
            itemItems.addAll(report.getItemList());
            showItems();
        }
        itemClassItems.clear();
        if (report.getItemClassList().size() > 0) {
            itemClassItems.addAll(report.getItemClassList());
            showItemClasses();
        }
        sourceItems.clear();
        if (report.getSourceList().size() > 0) {
            sourceItems.addAll(report.getSourceList());
            showSources(report);
        }
        invoiceItems.clear();
        // The list of edited or deleted sales controls whether the whole invoice block is shown at
        // all.
        if (report.getSaleEditDeleteList().size() > 0) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceItems.addAll(report.getSaleEditDeleteList());
            showInvoices();
        } else {
            invoiceLayout.setVisibility(View.GONE);
        }

        paymentDebtItems.clear();
        if (report.getDebtPaymentList().size() > 0) {
            paymentDebtLayout.setVisibility(View.VISIBLE);
            paymentDebtItems.addAll(report.getDebtPaymentList());
            showPaymentDebts();
        } else {
            paymentDebtLayout.setVisibility(View.GONE);
        }

        comboItems.clear();
        if (report.getPackageList().size() > 0) {
            comboLayout.setVisibility(View.VISIBLE);
            comboItems.addAll(report.getPackageList());
            showComboItems(report.getTotalRevenueAfterDiscount());
        } else {
            comboLayout.setVisibility(View.GONE);
        }

        // Unlike the other sections, this list is cleared only when new entries exist, inside the
        // non-empty branch.
        if (report.getItemInComboList().size() > 0) {
            comboItemItems.clear();
            itemInComboLayout.setVisibility(View.VISIBLE);
            comboItemItems.addAll(report.getItemInComboList());
            showItemsInCombo();
        } else {
            itemInComboLayout.setVisibility(View.GONE);
        }

        promotionItems.clear();
        if (report.getPromotionList().size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionItems.addAll(report.getPromotionList());
            showPromotions(report.getTotalRevenueAfterDiscount(), report);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        deviceItems.clear();
        // Devices have no separate wrapper, so the list view itself is hidden when the report has
        // no device codes.
        if (report.getDeviceCodeList().size() > 0) {
            deviceList.setVisibility(View.VISIBLE);
            deviceItems.addAll(report.getDeviceCodeList());
            showDevices();
        } else {
            deviceList.setVisibility(View.GONE);
        }

        // Listeners are attached only here, so the detail, cash-in and cash-out buttons do nothing
        // until a report has loaded. Each lambda captures this report.
        detailButton.setOnClickListener(v -> openShiftDetail(report, v));
        cashInButton.setOnClickListener(v -> openCashIn(report, v));
        cashOutButton.setOnClickListener(v -> openCashOut(report, v));

        dismissProgressHub();
    }

    /**
     * Stores the shift directly on the instance rather than in an arguments bundle. onCreate's
     * setRetainInstance keeps this same instance, and with it the field, across configuration
     * changes.
     */
    public static ShiftReportFragment newInstance(ShiftRecord shift) {
        ShiftReportFragment f = new ShiftReportFragment();
        f.shift = shift;
        return f;
    }

    /**
     * Rebuilds the category rows from cateItems. Each CategoryItemView gets the net revenue and
     * inflates with null convert view and parent, so a fresh row is created for every entry.
     */
    protected void showCates(double totalRevenueSale) {
        cateList.removeAllViews();
        for (int i = 0; i < cateItems.size(); i++) {
            CategoryItemView categoryView = new CategoryItemView(getContext(), totalRevenueSale);
            categoryView.inflateView(i, null, null, rowInflater);
            categoryView.bind(cateItems.get(i));
            cateList.addView(categoryView.getConvertView());
        }
    }

    /**
     * Same row-building pattern as showCates, using SimpleItemView for package (combo) entries and
     * the same net revenue value.
     */
    protected void showComboItems(double totalRevenueSale) {
        comboList.removeAllViews();
        for (int i = 0; i < comboItems.size(); i++) {
            SimpleItemView comboItemView = new SimpleItemView(getContext(), totalRevenueSale);
            comboItemView.inflateView(i, null, null, rowInflater);
            comboItemView.bind(comboItems.get(i));
            comboList.addView(comboItemView.getConvertView());
        }
    }

    /**
     * One DevicePaymentView row per device entry, built with the activity as context.
     */
    protected void showDevices() {
        deviceList.removeAllViews();
        for (int i = 0; i < deviceItems.size(); i++) {
            DevicePaymentView item = new DevicePaymentView(activity);
            item.inflateView(i, null, null, rowInflater);
            item.bind(deviceItems.get(i));
            deviceList.addView(item.getConvertView());
        }
    }

    /**
     * Builds one row per sold item while summing quantities in the same pass. For example,
     * quantities 2 and 3.5 give 5.5, shown after a bold localized label via HTML. bindReport calls
     * this only when the item list is non-empty, so the total label is not rewritten for an empty
     * report.
     */
    protected void showItems() {
        itemList.removeAllViews();
        double totalItemQuantity = 0;
        for (int i = 0; i < itemItems.size(); i++) {
            totalItemQuantity += itemItems.get(i).getQuantity();
            ShiftReportSummaryHolder item = new ShiftReportSummaryHolder(activity);
            item.getView(i, null, null, rowInflater);
            item.setElement(itemItems.get(i));
            itemList.addView(item.getConvertView());
        }
        String items = App.getInstance().getLocalizedString(R.string.total_number_of_items);
        ViewUtils.setHtmlText(totalItems, "<b>" + items + "</b>: " + CurrencyFormat.formatFourDigits(totalItemQuantity));
    }

    /**
     * One CategoryReportView row per item class entry.
     */
    protected void showItemClasses() {
        itemClassList.removeAllViews();
        for (int i = 0; i < itemClassItems.size(); i++) {
            CategoryReportView item = new CategoryReportView(activity);
            item.inflateView(i, null, null, rowInflater);
            item.bind(itemClassItems.get(i));
            itemClassList.addView(item.getConvertView());
        }
    }

    /**
     * Reuses ShiftReportSummaryHolder, the holder that showItems uses, for items sold inside
     * combos. This section shows no quantity total.
     */
    protected void showItemsInCombo() {
        itemInComboList.removeAllViews();
        for (int i = 0; i < comboItemItems.size(); i++) {
            ShiftReportSummaryHolder item = new ShiftReportSummaryHolder(activity);
            item.getView(i, null, null, rowInflater);
            item.setElement(comboItemItems.get(i));
            itemInComboList.addView(item.getConvertView());
        }
    }

    /**
     * Each PaymentItemView gets a callback that receives the clicked payment and opens its detail
     * together with the report captured here.
     */
    protected void showPayments(ShiftReport report) {
        paymentList.removeAllViews();
        for (int i = 0; i < paymentItems.size(); i++) {
            PaymentItemView item = new PaymentItemView(getContext(), payment -> openPaymentDetail(report, payment));
            item.inflateView(i, null, null, rowInflater);
            item.bind(paymentItems.get(i));
            paymentList.addView(item.getConvertView());
        }
    }

    /**
     * One PaymentReportView row per debt payment entry; these rows have no click handler.
     */
    protected void showPaymentDebts() {
        paymentDebtList.removeAllViews();
        for (int i = 0; i < paymentDebtItems.size(); i++) {
            PaymentReportView item = new PaymentReportView(activity);
            item.inflateView(i, null, null, rowInflater);
            item.bind(paymentDebtItems.get(i));
            paymentDebtList.addView(item.getConvertView());
        }
    }

    /**
     * Promotion rows get both the net revenue and a click callback that opens the promotion detail
     * for the captured report.
     */
    protected void showPromotions(double totalRevenueSale, ShiftReport report) {
        promotionList.removeAllViews();
        for (int i = 0; i < promotionItems.size(); i++) {
            CategoryAmountReportItem item = new CategoryAmountReportItem(getContext(), totalRevenueSale, promotion -> openPromotionDetail(report, promotion));
            item.createView(i, null, null, rowInflater);
            item.bindData(promotionItems.get(i));
            promotionList.addView(item.getConvertView());
        }
    }

    /**
     * One SaleReportItem row per edited or deleted sale; no click handling is attached.
     */
    protected void showInvoices() {
        invoiceList.removeAllViews();
        for (int i = 0; i < invoiceItems.size(); i++) {
            SaleReportItem invoiceReportItem = new SaleReportItem(getContext());
            invoiceReportItem.createView(i, null, null, rowInflater);
            invoiceReportItem.bindData(invoiceItems.get(i));
            invoiceList.addView(invoiceReportItem.getConvertView());
        }
    }

    /**
     * The index i passed to createView is the position in the full source list. When zero-count
     * sources are skipped, the positions of the rows that are added can have gaps, e.g. 0 and 2.
     */
    protected void showSources(ShiftReport report) {
        sourceList.removeAllViews();
        for (int i = 0; i < sourceItems.size(); i++) {

            // sources without any count are not listed
            if (sourceItems.get(i).getTotalCount() != 0) {
                // Clicking a source row opens its detail with the report captured by this method.
                SourceSummaryReportItem sourceView = new SourceSummaryReportItem(getContext(), sourceSale -> openSourceDetail(report, sourceSale));
                sourceView.createView(i, null, null, rowInflater);
                sourceView.bindData(sourceItems.get(i));
                sourceList.addView(sourceView.getConvertView());
            }
        }
    }

    /**
     * Supplies the layout that onCreateView inflates.
     */
    @Override
    protected int getItemLayout() {
        return R.layout.fragment_shift_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, but onViewCreated still runs for
        // each new view and calls loadReport again.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater comes from the current activity, so all row inflation shares the activity's theme.
        rowInflater = inflater;
        // Inflated with a null parent, so the root element's layout_ attributes are not applied
        // until the view is attached by the fragment.
        rootView = inflater.inflate(getItemLayout(), null);
        titleText = rootView.findViewById(R.id.header_text);
        iconButton = rootView.findViewById(R.id.btn_icon1);
        addItemButton = rootView.findViewById(R.id.add_item);
        // The add/print button is hidden here; initData later sets its text but does not make it
        // visible.
        addItemButton.setVisibility(View.GONE);

        shiftCode = rootView.findViewById(R.id.ma_ca);
        openingBalance = rootView.findViewById(R.id.so_du_dau);
        grossRevenue = rootView.findViewById(R.id.doanh_thu_gross);
        totalDiscount = rootView.findViewById(R.id.tong_giam_gia);
        totalRebate = rootView.findViewById(R.id.tong_chiet_khau);
        serviceFee = rootView.findViewById(R.id.phi_dich_vu);
        vatText = rootView.findViewById(R.id.vat);
        voucherDiscount = rootView.findViewById(R.id.phieu_giam_gia);
        shippingFee = rootView.findViewById(R.id.phi_van_chuyen);
        netRevenue = rootView.findViewById(R.id.doanh_thu_net);
        invoiceCount = rootView.findViewById(R.id.so_hoa_don);
        averageInvoice = rootView.findViewById(R.id.trung_binh_hoa_don);
        paymentList = rootView.findViewById(R.id.list_payment);
        cashInDrawer = rootView.findViewById(R.id.tien_trong_ket);

        cateList = rootView.findViewById(R.id.list_cate);
        sourceList = rootView.findViewById(R.id.list_source);
        invoiceList = rootView.findViewById(R.id.list_invoice);
        comboList = rootView.findViewById(R.id.list_combo);
        promotionList = rootView.findViewById(R.id.list_promotion);
        itemInComboList = rootView.findViewById(R.id.list_item_in_combo);

        invoiceLayout = rootView.findViewById(R.id.layout_invoice);
        comboLayout = rootView.findViewById(R.id.layout_combo);
        promotionLayout = rootView.findViewById(R.id.layout_promotion);
        itemInComboLayout = rootView.findViewById(R.id.layout_item_in_combo);

        cashIn = rootView.findViewById(R.id.cash_in);
        cashOut = rootView.findViewById(R.id.cash_out);
        itemList = rootView.findViewById(R.id.list_item);
        detailButton = rootView.findViewById(R.id.xem_chi_tiet);
        commissionAmount = rootView.findViewById(R.id.commission_amount);
        totalCustomers = rootView.findViewById(R.id.total_customer);

        paymentDebtLayout = rootView.findViewById(R.id.layout_payment_debt);
        paymentDebtList = rootView.findViewById(R.id.list_payment_debt);
        cashInButton = rootView.findViewById(R.id.xem_chi_tiet_in);
        cashOutButton = rootView.findViewById(R.id.xem_chi_tiet_out);
        itemClassList = rootView.findViewById(R.id.list_item_class);
        deviceList = rootView.findViewById(R.id.list_device);
        totalItems = rootView.findViewById(R.id.total_item);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are all cached by onCreateView at this point. The header and back button are set
        // up before the request so they work while the report is loading.
        initData();
        initClick();
        loadReport();
    }

    /**
     * The header icon acts as a back button and closes the screen the same way the error paths do.
     */
    private void initClick() {
        iconButton.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });
    }

    /**
     * Sets the uppercase header title at 20sp. The title comes from getResources, while the button
     * label goes through the app's localized string lookup.
     */
    private void initData() {
        titleText.setText(getResources().getString(R.string.shift_report));
        titleText.setTextSize(20);
        titleText.setAllCaps(true);

        addItemButton.setText(App.getInstance().getLocalizedString(R.string.print));
    }

}
