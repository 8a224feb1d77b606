/*
 * Builds a sales overview for one store and date range: a block of revenue totals plus lists of
 * payment methods, sources, promotions, categories, items and combos. Control starts in initData,
 * which either auto-picks or asks for a store and then calls loadReport; its response or error
 * reaches showReport, which fills the totals and then fires the six list requests. Each list
 * response goes through a show method that refills a data list and a render method that rebuilds
 * its container. All requests read the filter fields inherited from ReportChartFragment (toDate
 * holds the range start, fromDate the end), and each request first saves them as a ReportFilter in
 * App settings.
 */
package ui.report2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog;
import app.listitem.CategoryReportItem;
import app.listitem.PaymentItemView;
import app.listitem.ReportItemView;
import app.listitem.SimpleItemView;
import app.listitem.SourceReportItem;
import sales.GeneralReportResponse;
import app.report.PackageSale;
import app.report.PaymentMethodSale;
import app.report.ShiftReport;
import app.report.TransactionRecord;
import app.response.AnalysisReportResponse;
import app.response.CustomerReportResponse;
import app.response.ItemListResponse;
import app.response.RatingReportResponse;
import app.response.ResultReportResponse;
import app.ui.adapter2.ShiftReportPhoneHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.report.ItemSalesSummary;
import com.norrevik.fabimanager.model.report.ItemTypeSales;
import com.norrevik.fabimanager.model.report.PromotionSales;
import com.norrevik.fabimanager.model.report.SourceRevenueSummary;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The filter fields (toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName,
 * timeOffset, dataSource), the stores and brands lists and activity are inherited from
 * ReportChartFragment; this class only reads and updates them.
 */
public class ReportOverviewFragment extends ReportChartFragment {

    private int currentPage = 1;
    private int pageSize = 1;
    protected LayoutInflater layoutInflater;

    // Data
    private ArrayList<PaymentMethodSale> paymentMethods = new ArrayList<>();
    private ArrayList<ItemTypeSales> categories = new ArrayList<>();
    private ArrayList<SourceRevenueSummary> sources = new ArrayList<>();
    private ArrayList<TransactionRecord> invoices = new ArrayList<>();
    private ArrayList<PackageSale> combos = new ArrayList<>();
    private ArrayList<PromotionSales> promotions = new ArrayList<>();
    private ArrayList<ItemSalesSummary> items = new ArrayList<>();

    // Service
    private PosManagerApi reportService;

    public static ReportOverviewFragment newInstance() {
        return new ReportOverviewFragment();
    }

    // Views UI

    // filterLayout
    private ImageView backButton;
    private TextView headerText;
    private TextView dateText;
    private TextView brandText;
    private TextView storeText;
    private View brandLayout;
    private View storeLayout;

    // Layout report
    private LinearLayout reportLayout;
    private TextView grossRevenueText;
    private TextView totalDiscountText;
    private TextView totalCostDiscountText;
    private TextView totalCommissionText;
    private TextView serviceFeeText;
    private TextView vatText;
    private TextView voucherText;
    private TextView shippingFeeText;
    private TextView netRevenueText;
    private TextView invoiceCountText;
    private TextView averageInvoiceText;
    private TextView averageCustomerText;
    private TextView commissionText;
    private TextView openTimeText;
    private TextView totalCustomerText;
    private TextView revenueTormeTorText;
    private TextView cashInText;
    private TextView cashOutText;
    private TextView viewDetailText;

    // Layout category
    private LinearLayout categoryLayout;
    private LinearLayout categoryContainer;

    // Layout payment
    private LinearLayout paymentLayout;
    private LinearLayout paymentContainer;

    //item
    private LinearLayout itemLayout;
    private LinearLayout itemContainer;

    // Layout source
    private LinearLayout sourceLayout;
    private LinearLayout sourceContainer;

    // layout invoice
    private LinearLayout invoiceLayout;
    private LinearLayout invoiceContainer;

    // layout combo
    private LinearLayout comboLayout;
    private LinearLayout comboContainer;

    // List Promotion
    private LinearLayout promotionLayout;
    private LinearLayout promotionContainer;

    // Event
    private void onDateRangeSelected(String label, Calendar start, Calendar end) {
        toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
        dateLabel = label;
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        loadReport();
    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        loadReport();
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        loadReport();
    }

    /**
     * Opens the detail screen for the tapped source, keyed by its source id.
     */
    private void onSourceClick(SourceRevenueSummary item) {
        CateActivity.startScreen37(activity, item.getSourceId(), null);
    }

    /**
     * The menu item's title, which is the brand name, is stored in brandName and shown as-is.
     */
    private void onBrandSelected(String brandNames) {
        brandName = brandNames;
        brandText.setText(brandNames);
        selectUIDbrand(brandNames);
    }

    private void onPromotionClick(PromotionSales item) {
        CateActivity.startScreen23(activity, item.getPromotionId(), null);
    }

    /**
     * Only the name and label are set here; the pick is passed on by name to selectUIdStore.
     */
    private void onStorePicked(StoreInfo store) {
        storeName = store.getStoreName();
        storeText.setText(storeName);
        selectUIdStore(store.getStoreName());

    }

    private void onPaymentClick(PaymentMethodSale item) {
        CateActivity.startScreen44(activity, item.getPaymentMethodId(), null);
    }

    // RESPONSE
    private void onReportResponse(GeneralReportResponse response) {
        showReport(response.getData());
    }

    private void onPromotionResponse(AnalysisReportResponse response) {
        showPromotions(response.getData());
    }

    private void onSourceResponse(ResultReportResponse response) {
        showSources(response.getData());
    }

    private void onItemResponse(RatingReportResponse response) {
        showItems(response.getData());
    }

    private void onCategoryResponse(CustomerReportResponse response) {
        showCategories(response.getData());
    }

    private void onPaymentResponse(ItemListResponse response) {
        showPaymentMethods(response.getData());
    }

    private void onComboResponse(GeneralReportResponse response) {
        showCombos(response.getData());
    }

    // RESPONSE ERROR
    private void onReportError(ApiException ex) {
        showReport(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onPromotionError(ApiException ex) {
        showPromotions(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onSourceError(ApiException ex) {
        showSources(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onItemError(ApiException ex) {
        showItems(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onCategoryError(ApiException ex) {
        showCategories(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onPaymentError(ApiException ex) {
        showPaymentMethods(null);
        ex.logoutOnUnauthorized(activity);
    }

    private void onComboError(ApiException ex) {
        showCombos(null);
        ex.logoutOnUnauthorized(activity);
    }

    // SHOW LOAD UI
    private void showReport(ShiftReport r) {
        dismissProgressHub();
        if (r != null) {
            grossRevenueText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalRevenueBeforeDiscount()));
            totalDiscountText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalAmountDiscountDetail()));
            totalCostDiscountText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalAmountDiscountPrice()));
            totalCommissionText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalDiscountExtra()));
            serviceFeeText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalServiceCharge()));
            vatText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalVatTax()));
            voucherText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalVoucherAmount()));
            shippingFeeText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalShipFee()));
            netRevenueText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalRevenueAfterDiscount()));
            invoiceCountText.setText(CurrencyFormat.formatDecimalAmount(r.getTotalNumberSale()));
            cashInText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalCashIn()));
            cashOutText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalCashOut()));
            commissionText.setText(CurrencyFormat.formatWithCurrencySymbol(r.getTotalCommission()));
            totalCustomerText.setText(CurrencyFormat.formatFourDigits(r.getPeopleCount()));
            // Doanh thu trong ca + tong thu - tong chi
            revenueTormeTorText.setText(CurrencyFormat.formatWithCurrencySymbol((r.getTotalRevenueAfterDiscount() + r.getTotalCashIn()) - r.getTotalCashOut()));
            // A zero or negative average hides the label with INVISIBLE rather than GONE, so the
            // row keeps its space in the layout.
            if(r.getAverageSaleAmount() > 0.0) {
                averageInvoiceText.setVisibility(View.VISIBLE);
                averageInvoiceText.setText(CurrencyFormat.formatCompact(r.getAverageSaleAmount()) + "/hoá đơn");
                averageInvoiceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sap_xi_xanh, 0, 0, 0);
            } else {
                averageInvoiceText.setVisibility(View.INVISIBLE);
            }

            //Trung bnh khach hng
            if(r.getTotalCustomer() > 0) {
                averageCustomerText.setVisibility(View.VISIBLE);
                averageCustomerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sap_xi_green, 0, 0, 0);
                averageCustomerText.setText(CurrencyFormat.formatCompact(r.getTotalRevenueAfterDiscount()/r.getTotalCustomer()) + "/khách");
            } else {
                averageCustomerText.setVisibility(View.INVISIBLE);
            }

            //time open at
            if (timeOffset > 0){
                openTimeText.setVisibility(View.VISIBLE);
            } else {
                openTimeText.setVisibility(View.GONE);
            }
        } else {
            // With no report, the other totals keep their previous text; only the open-time label
            // is hidden.
            openTimeText.setVisibility(View.GONE);
        }
        // These six requests run one after another without waiting, and each one's response
        // updates only its own section, so the sections can fill in any order.
        loadPaymentMethods();
        loadCombos();
        loadSources();
        loadPromotions();
        loadCategories();
        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is taken from the activity here and reused by every render method to
        // inflate list rows.
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view the other methods touch; initClick and initData in onActivityCreated
        // depend on these references being set first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        dateText = rootView.findViewById(R.id.date);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        grossRevenueText = rootView.findViewById(R.id.doanh_thu_gross);
        totalDiscountText = rootView.findViewById(R.id.tong_giam_gia);
        totalCommissionText = rootView.findViewById(R.id.tong_chiet_khau);
        serviceFeeText = rootView.findViewById(R.id.phi_dich_vu);
        vatText = rootView.findViewById(R.id.vat);
        voucherText = rootView.findViewById(R.id.phieu_giam_gia);
        shippingFeeText = rootView.findViewById(R.id.phi_van_chuyen);
        netRevenueText = rootView.findViewById(R.id.doanh_thu_net);
        invoiceCountText = rootView.findViewById(R.id.so_hoa_don);
        averageInvoiceText = rootView.findViewById(R.id.trung_binh_hoa_don);
        paymentContainer = rootView.findViewById(R.id.list_payment);
        categoryContainer = rootView.findViewById(R.id.list_cate);
        sourceContainer = rootView.findViewById(R.id.list_source);
        invoiceContainer = rootView.findViewById(R.id.list_invoice);
        comboContainer = rootView.findViewById(R.id.list_combo);
        promotionContainer = rootView.findViewById(R.id.list_promotion);
        invoiceLayout = rootView.findViewById(R.id.layout_invoice);
        comboLayout = rootView.findViewById(R.id.layout_combo);
        promotionLayout = rootView.findViewById(R.id.layout_promotion);
        cashInText = rootView.findViewById(R.id.cash_in);
        cashOutText = rootView.findViewById(R.id.cash_out);
        viewDetailText = rootView.findViewById(R.id.xem_chi_tiet);
        categoryLayout = rootView.findViewById(R.id.layout_cate);
        paymentLayout = rootView.findViewById(R.id.layout_payment_method);
        sourceLayout = rootView.findViewById(R.id.layout_source);
        reportLayout = rootView.findViewById(R.id.layout_report);
        itemLayout = rootView.findViewById(R.id.layout_item);
        brandLayout = rootView.findViewById(R.id.layout_brand);
        storeLayout = rootView.findViewById(R.id.layout_store);
        itemContainer = rootView.findViewById(R.id.list_item);
        commissionText = rootView.findViewById(R.id.commission_amount);
        openTimeText = rootView.findViewById(R.id.time_open_at);
        totalCustomerText = rootView.findViewById(R.id.total_customer);
        revenueTormeTorText = rootView.findViewById(R.id.revenue_cash_in_out);
        totalCostDiscountText = rootView.findViewById(R.id.tong_giam_gia_vao_gia);
        averageCustomerText = rootView.findViewById(R.id.trung_binh_khach);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached before initData, which may open the store picker or start the
        // first load.
        super.onActivityCreated(savedInstanceState);
        initClick();
        initData();
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportOverview);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_overview_new;
    }

    private void loadSources() {
        // Saves the current filter in App settings; each load method repeats this, so the saved
        // filter always matches the one behind the latest request.
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        // The start is the parsed toDate instant and the end is the end of the fromDate day in
        // milliseconds, so a one-day range covers that whole day.
        new ApiRequest2<ResultReportResponse>().execute(reportService.getTopSourceDetail(brandKey, dataSource,
                storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), 5, timeOffset),
                this::onSourceResponse,
                this::onSourceError);
    }

    private void loadPromotions() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        new ApiRequest2<AnalysisReportResponse>().execute(reportService.getTopPromotionDetail(brandKey, dataSource,
                storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), 5, timeOffset),
                this::onPromotionResponse,
                this::onPromotionError);
    }

    /**
     * Unlike the other list loads, this one leaves the date label as it is.
     */
    private void loadCombos() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));

        new ApiRequest2<GeneralReportResponse>().execute(reportService.getPackageReport(dataSource, brandKey, storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), timeOffset),
                this::onComboResponse,
                this::onComboError);
    }

    private void loadItems() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        new ApiRequest2<RatingReportResponse>().execute(reportService.getTopItemDetail(brandKey, dataSource,
                storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), 5, timeOffset),
                this::onItemResponse,
                this::onItemError);
    }

    private void loadPaymentMethods() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        new ApiRequest2<ItemListResponse>().execute(reportService.getTopPaymentMethodDetail(brandKey, dataSource,
                storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), 5, timeOffset),
                this::onPaymentResponse,
                this::onPaymentError);
    }

    private void loadCategories() {
        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));

        new ApiRequest2<CustomerReportResponse>().execute(reportService.getTopItemTypeDetail(brandKey, dataSource,
                storeId, DateUtils.parseDateTime(toDate).getTime(),
                DateUtils.parseEndOfDayMillis(fromDate), 5, timeOffset),
                this::onCategoryResponse,
                this::onCategoryError);
    }

    /**
     * Nothing is requested, and no progress is shown, unless isSingleValue accepts storeId.
     */
    private void loadReport() {
        if (!isSingleValue(storeId))
            return;

        showProgressHub(activity);

        App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId,storeName, dateLabel, brandKey, brandName, timeOffset));

        // d is the start instant from toDate and f is the end of the fromDate day; both feed the
        // open-time label and the request.
        long d = DateUtils.parseDateTime(toDate).getTime();
        long f= DateUtils.parseEndOfDayMillis(fromDate);
        openTimeText.setText(formatDateRange(d,f));
        new ApiRequest2<GeneralReportResponse>().execute(reportService.getRevenueReport(dataSource, brandKey, storeId, d,
                f, timeOffset),
                this::onReportResponse,
                this::onReportError);

    }

    /**
     * Sets the header, store, brand and date labels from the inherited filter, hides the brand
     * chooser when hasSingleBrand is true, and loads the report once a store id exists.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.overview_report));
        // With no store chosen, the picker runs first; if the brand has exactly one store it is
        // picked at once, and the storeId check below then sees it and loads the report.
        if (TextUtils.isEmpty(storeId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            // A storeId that isSingleValue rejects shows the pick prompt instead of a store name.
            storeText.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
        }
        brandText.setText(brandName);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        if(!TextUtils.isEmpty(storeId)) {
            loadReport();
        }
    }

    private void initClick() {
        // Date, store and brand labels each open their own chooser; the back icon defers to the
        // activity's back handling.
        backButton.setOnClickListener(v -> activity.onBackPressed());
        dateText.setOnClickListener(v -> showDatePicker());
        storeText.setOnClickListener(v -> showDialogStores());
        brandText.setOnClickListener(v -> showDialogBrand());
    }

    private void showDatePicker() {
        // The chosen label and range come back through onDateRangeSelected.
        ComparisonRangeUtils.showComparisonMenu(activity, dateText, this::onDateRangeSelected);
    }

    // SHOW DIALOG
    private void showDialogStores() {
        filterStoresByBrand(brandKey);
        // Filter nếu chỉ 1 store
        if(stores.size()==1){
            storeId=stores.get(0).getId();
            storeName=stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeText.setText(storeName);
            return;
        }

        // The dialog gets the current storeId and the filtered list, and its choice comes back
        // through onStorePicked.
        StorePickerDialog
                .newInstance(storeId, stores, this::onStorePicked)
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Adds one menu item per inherited brand, titled with the brand name, anchored to the brand
     * label at its end edge.
     */
    private void showDialogBrand() {
        PopupMenu m = null;
        if (Build.VERSION.SDK_INT >= 19) {
            m = new PopupMenu(activity, brandText, Gravity.END);
        }
        for (EmployeeBrand b : brands) {
            m.getMenu().add(b.getBrandName());
        }

        // The brand is recovered from the item title, so brands are told apart only by name.
        m.setOnMenuItemClickListener(item -> {
            String brandNames = String.valueOf(item.getTitle());
            ReportOverviewFragment.this.onBrandSelected(brandNames);
            return false;
        });
        m.show();
    }

    /**
     * Clears the container and adds one freshly inflated row per payment method, each wired to
     * onPaymentClick; calling it again rebuilds rather than appends.
     */
    protected void renderPaymentMethods() {
        paymentContainer.removeAllViews();
        for (int i = 0; i < paymentMethods.size(); i++) {
            PaymentItemView item = new PaymentItemView(getContext(),
                    ReportOverviewFragment.this::onPaymentClick);
            item.inflateView(i, null, null, layoutInflater);
            item.bind(paymentMethods.get(i));
            paymentContainer.addView(item.getConvertView());
        }
    }

    /**
     * Same rebuild as payments, except that sources with a bill total of zero get no row.
     */
    protected void renderSources() {
        sourceContainer.removeAllViews();
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getTotalBill() != 0) {
                SourceReportItem item = new SourceReportItem(getContext(),
                        ReportOverviewFragment.this::onSourceClick);
                item.createView(i, null, null, layoutInflater);
                item.bindData(sources.get(i));
                sourceContainer.addView(item.getConvertView());
            }
        }
    }

    /**
     * Promotions reuse CategoryReportItem rows, each wired to onPromotionClick.
     */
    protected void renderPromotions() {
        promotionContainer.removeAllViews();
        for (int i = 0; i < promotions.size(); i++) {
            CategoryReportItem item = new CategoryReportItem(getContext(),
                    ReportOverviewFragment.this::onPromotionClick);
            item.createView(i, null, null, layoutInflater);
            item.bindData(promotions.get(i));
            promotionContainer.addView(item.getConvertView());
        }
    }

    /**
     * Category rows get no click handler.
     */
    protected void renderCategories() {
        categoryContainer.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            ReportItemView item = new ReportItemView(getContext());
            item.inflateView(i, null, null, layoutInflater);
            item.bind(categories.get(i));
            categoryContainer.addView(item.getConvertView());
        }
    }

    /**
     * Each combo row is built with the report's revenue after discount, passed in by showCombos
     * from the same package report.
     */
    protected void renderCombos(double totalRenevue) {
        comboContainer.removeAllViews();
        for (int i = 0; i < combos.size(); i++) {
            SimpleItemView item = new SimpleItemView(getContext(), totalRenevue);
            item.inflateView(i, null, null, layoutInflater);
            item.bind(combos.get(i));
            comboContainer.addView(item.getConvertView());
        }
    }

    /**
     * Item rows are built with the activity rather than getContext().
     */
    protected void renderItems() {
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ShiftReportPhoneHolder item = new ShiftReportPhoneHolder(activity);
            item.getView(i, null, null, layoutInflater);
            item.setElement(items.get(i));
            itemContainer.addView(item.getConvertView());
        }
    }

    /**
     * Reads the combo list from the package report's package list; null leaves everything
     * unchanged, an empty list hides the section, otherwise the rows are refilled and rendered.
     */
    private void showCombos(ShiftReport r) {
        if (r != null) {
            combos.clear();
            if (r.getPackageList().size() > 0) {
                comboLayout.setVisibility(View.VISIBLE);
                combos.addAll(r.getPackageList());
                renderCombos(r.getTotalRevenueAfterDiscount());
            } else {
                comboLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null from an error changes nothing; an empty list clears the rows and hides the section;
     * otherwise the section is shown, the rows replaced and rendered.
     */
    private void showItems(ArrayList<ItemSalesSummary> itemList) {
        if (itemList != null) {
            items.clear();
            if (itemList.size() > 0) {
                itemLayout.setVisibility(View.VISIBLE);
                items.addAll(itemList);
                renderItems();
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same null, empty and filled cases as showItems, for categories.
     */
    private void showCategories(ArrayList<ItemTypeSales> cateList) {
        if (cateList != null) {
            categories.clear();
            if (cateList.size() > 0) {
                categoryLayout.setVisibility(View.VISIBLE);
                categories.addAll(cateList);
                renderCategories();
            } else {
                categoryLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same null, empty and filled cases as showItems, for payment methods.
     */
    private void showPaymentMethods(ArrayList<PaymentMethodSale> payList) {
        if (payList != null) {
            paymentMethods.clear();
            if (payList.size() > 0) {
                paymentLayout.setVisibility(View.VISIBLE);
                paymentMethods.addAll(payList);
                renderPaymentMethods();
            } else {
                paymentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same null, empty and filled cases as showItems; the section is shown before
     * renderSources drops the zero-bill entries.
     */
    private void showSources(ArrayList<SourceRevenueSummary> sourceList) {
        if (sourceList != null) {
            sources.clear();
            if (sourceList.size() > 0) {
                sourceLayout.setVisibility(View.VISIBLE);
                sources.addAll(sourceList);
                renderSources();
            } else {
                sourceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same null, empty and filled cases as showItems, for promotions.
     */
    private void showPromotions(ArrayList<PromotionSales> promotionList) {
        if (promotionList != null) {
            promotions.clear();
            if (promotionList.size() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotions.addAll(promotionList);
                renderPromotions();
            } else {
                promotionLayout.setVisibility(View.GONE);
            }
        }
    }

}
