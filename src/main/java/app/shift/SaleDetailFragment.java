/*
 * Shows one sale in detail: a title with its codes, the line items, a price breakdown, the
 * payments, the note and a customer block. newInstance stores a Sale, onActivityCreated builds the
 * title from it and fetches the full sale again by its company, brand, store and transaction ids.
 * A successful response replaces order and lineItems and calls renderOrder, which rebuilds every
 * container from scratch; a failure puts the footer into retry mode, and a retry repeats the same
 * fetch. The three-dot button opens a change-log dialog for the sale.
 */
package app.shift;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.StatusView;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;

import app.adapter2.CartItemViewHolder;
import app.adapter2.PriceRowHolder;

import app.model.sale.Sale;
import app.model.sale.SaleDetail;
import app.model.sale.SaleExtra;
import app.model.sale.SalePayment;

import app.dialog2.SaleChangeLogDialog2;

import sales.BillResponse;

import java.util.ArrayList;

public class SaleDetailFragment extends ReportChartFragment {
    /**
     * Set by newInstance and replaced by each fetched sale; its ids drive loadData and initData,
     * so it must be set before onActivityCreated.
     */
    private Sale order;
    /**
     * Copy of the current order's details, cleared and refilled on every successful bind.
     */
    private ArrayList<SaleDetail> lineItems = new ArrayList<>();

    private ImageView backButton;
    private TextView titleText;
    private TextView totalText;
    private LinearLayout itemsContainer;
    private LinearLayout payInfoContainer;
    private PosManagerApi service;
    private LayoutInflater rowInflater;
    private EmployeeSession employee;
    private LinearLayout paymentsContainer;

    private TextView customerNameText;
    private TextView addressText;
    private TextView noteText;
    private View customerLayout;
    private View customerLineLayout;
    private ImageView addItemButton;
    /**
     * Wraps the footer layout; shows loading, then either hides once a sale is bound or offers a
     * retry.
     */
    private StatusView footer;
    private View totalView;

    private void handleResponse(BillResponse response) {
        EventTracker.trackEvent(simpleName, "Response " + response);
        Sale bill = response.getSale();
        // A response whose sale is null takes the same path as a failed request.
        bindOrder(bill);
    }

    private void handleError(ApiException err) {
        EventTracker.trackEvent(simpleName, "err " + err.getMessage());
        bindOrder(null);
    }

    private void bindOrder(Sale bill) {
        if (bill != null) {
            this.order = bill;
            lineItems.clear();
            lineItems.addAll(order.getSaleDetails());
            renderOrder();
            // The footer is hidden only after the sale has been rendered.
            footer.setHidden(true);
        } else {
            footer.setLoadingState(false);
            // bindOrder sets this listener again each time a load fails.
            footer.setRetryListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View view) {
        loadData();
        // The listener is cleared once a retry starts; a further failure sets it again through
        // bindOrder.
        footer.setRetryListener(null);
    }

    private void initData() {
        // Produces the order label, " #", the short code, " - ", the invoice label, ": " and the
        // transaction number.
        titleText.setText(getResources().getString(R.string.donhang) + " #" + order.getTranShortCode() + " - " +
                App.getInstance().getLocalizedString(R.string.so_hd) + ": " + order.getTranNo());
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());

        addItemButton.setImageResource(R.drawable.three_dot);
        addItemButton.setOnClickListener(v -> showOptionsDialog());
    }

    private void showOptionsDialog() {
        // When the split-two-VAT flag is set, the change log is looked up by the origin
        // transaction id instead of the sale's own id.
        String tranId = order.getExtraData().isSplitTwoVatFlag() ? order.getOriginTranId() : order.getTranId();
        // toDate and fromDate come from ReportChartFragment and are passed in that order; the
        // callback does nothing.
        SaleChangeLogDialog2.newInstance(tranId, toDate, fromDate, SaleDetailFragment::doNothing).show(activity.getSupportFragmentManager(), simpleName);
    }

    private static void doNothing() {
        // The dialog's callback needs no action here.
    }

    private void loadData() {
        footer.setLoadingState(true);
        ApiRequest2<BillResponse> request = new ApiRequest2<>();
        EventTracker.trackEvent(simpleName, "Call api");
        // After a successful bind these ids come from the fetched sale rather than the one passed
        // to newInstance.
        request.execute(service.getSaleByTranId(order.getCompanyUid(),
                order.getBrandUid(), order.getStoreUid(), order.getTranId()), this::handleResponse, this::handleError);
    }

    protected void renderOrder() {
        // Clearing first lets a retry or a new bind render again without duplicating rows.
        itemsContainer.removeAllViews();
        EventTracker.trackEvent(simpleName, "Size " + lineItems.size());
        // Computed here from the items, not read from the order: items of 50,000 with 10,000 in
        // toppings and 30,000 give 90,000.
        double total = 0;
        for (int i = 0; i < lineItems.size(); i++) {
            CartItemViewHolder holder = new CartItemViewHolder(activity);
            holder.setClickable(false);
            holder.createView(i, null, null, rowInflater);

            SaleDetail item = lineItems.get(i);
            holder.bindElement(item);
            total += item.getAmount() + item.sumToppingAmount();
            itemsContainer.addView(holder.getConvertView());
        }

        payInfoContainer.removeAllViews();
        // Tong tien hang
        PriceRowHolder rowTotalItem = new PriceRowHolder(activity, false);
        rowTotalItem.createView(0, null, null, rowInflater);
        rowTotalItem.bindNamePrice(activity.getString(R.string.thanh_tien), total);
        payInfoContainer.addView(rowTotalItem.getConvertView());

        // Chiet khau
        PriceRowHolder rowDiscount = new PriceRowHolder(activity, false);
        // The extra discount; a voucher has its own row below.
        double discountAmount = order.getDiscountExtraAmount();
        rowDiscount.createView(0, null, null, rowInflater);
        // Negated so the discount reads as a deduction, e.g. 5,000 shows as -5,000; the row is
        // added only when the amount is non-zero.
        rowDiscount.bindNamePrice(activity.getString(R.string.payment_discount), -discountAmount);
        if (discountAmount != 0) {
            payInfoContainer.addView(rowDiscount.getConvertView());
        }

        // Phi dich vu
        PriceRowHolder rowServiceCharge = new PriceRowHolder(activity, false);
        double serviceChargeAmount = order.getServiceChargeAmount();
        rowServiceCharge.createView(0, null, null, rowInflater);
        String service = activity.getString(R.string.phi_dich_vu);
        // An empty service charge name, or one equal to the label, shows the label alone; any
        // other name is appended in parentheses after it.
        String serviceTitle = TextUtils.isEmpty(order.getServiceChargeName()) || service.equals(order.getServiceChargeName())
                                  ? activity.getString(R.string.phi_dich_vu)
                                  : activity.getString(R.string.phi_dich_vu) + " (" + order.getServiceChargeName() + ")";
        rowServiceCharge.bindNamePrice(serviceTitle, serviceChargeAmount);
        if (serviceChargeAmount != 0) {
            payInfoContainer.addView(rowServiceCharge.getConvertView());
        }

        // Thue GTGT
        PriceRowHolder rowVatAmount = new PriceRowHolder(activity, false);
        double vatAmount = order.getVatAmount();
        rowVatAmount.createView(0, null, null, rowInflater);
        rowVatAmount.bindNamePrice(activity.getString(R.string.vat), vatAmount);
        if (vatAmount != 0) {
            payInfoContainer.addView(rowVatAmount.getConvertView());
        }

        // Tổng tiền sau VAT.
        PriceRowHolder rowTotalVatAmount = new PriceRowHolder(activity, true);
        // Shown only when both this total and the VAT amount are non-zero, so a sale without VAT
        // has no after-VAT row.
        double totalVatAmount = order.calculateTotal();
        rowTotalVatAmount.createView(0, null, null, rowInflater);
        rowTotalVatAmount.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalVatAmount);
        if (totalVatAmount != 0 && vatAmount != 0) {
            payInfoContainer.addView(rowTotalVatAmount.getConvertView());
        }

        //Hoa hồng.
        PriceRowHolder rowCommission = new PriceRowHolder(activity, false);
        double commissionAmount = order.getCommissionAmount();
        rowCommission.createView(0, null, null, rowInflater);
        rowCommission.bindNamePrice(activity.getString(R.string.commission_amount), -commissionAmount);
        // Only a positive commission is shown, negated as a deduction; zero or negative values
        // hide the row.
        if (commissionAmount > 0) {
            payInfoContainer.addView(rowCommission.getConvertView());
        }

        // Phi van chuyen
        PriceRowHolder rowShipFee = new PriceRowHolder(activity, false);
        double shipFeeAmount = order.getShipFeeAmount();
        rowShipFee.createView(0, null, null, rowInflater);
        // The row shows the order's ship fee text, while whether it appears depends on the numeric
        // ship fee amount.
        rowShipFee.bindNameText(activity.getString(R.string.phi_van_chuyen), order.getShipFeeText());
        if (shipFeeAmount != 0) {
            payInfoContainer.addView(rowShipFee.getConvertView());
        }

        // Voucher
        PriceRowHolder rowVoucher = new PriceRowHolder(activity, false);
        double voucherAmount = order.getVoucherAmount();
        rowVoucher.createView(0, null, null, rowInflater);
        rowVoucher.bindNamePrice(App.getInstance().getLocalizedString(R.string.voucher), -voucherAmount);
        // Only a positive voucher amount adds the row, shown negated like the discount.
        if (order.getVoucherAmount() > 0) {
            payInfoContainer.addView(rowVoucher.getConvertView());
        }

        // Partner marketing
        PriceRowHolder rowAgencyAmount = new PriceRowHolder(activity, false);
        double agencyAmount = order.getPartnerMarketingAmount();
        rowAgencyAmount.createView(0, null, null, rowInflater);
        rowAgencyAmount.bindNamePrice(activity.getString(R.string.partner_marketing), agencyAmount);
        // Shown only when positive, and unlike the deductions it is displayed as a positive
        // amount.
        if (order.getPartnerMarketingAmount() > 0) {
            payInfoContainer.addView(rowAgencyAmount.getConvertView());
        }

        // Thanh tien
        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(order.getTotalAmount()));

        // Payment
        paymentsContainer.removeAllViews();
        // One holder serves every payment; createView is called for each row before its view is
        // added.
        PriceRowHolder rowPaymentHolder = new PriceRowHolder(activity, false);
        for (int i = 0; i < order.getSalePayments().size(); i++) {
            SalePayment payment = order.getSalePayments().get(i);
            String camtsAmount = CurrencyFormat.formatWithCurrencySymbol(payment.getAmount());
            // COD payments show only the formatted amount; other methods show the trace number, a
            // space, then the amount.
            String showTrace = "COD".equals(payment.getPaymentMethodId()) ? camtsAmount :
                                   (payment.getTraceNo() + " " + camtsAmount);
            rowPaymentHolder.createView(i, null, null, rowInflater);
            rowPaymentHolder.bindNameText(payment.getPaymentMethodName(), showTrace);
            paymentsContainer.addView(rowPaymentHolder.getConvertView());
        }

        // Note
        noteText.setText(order.getSaleNote());

        SaleExtra extra = order.getExtraData();
        // The customer block and its divider appear only when a phone number is present; the name
        // and phone are joined with " - ".
        if (!TextUtils.isEmpty(extra.getCustomerPhone())) {
            customerLineLayout.setVisibility(View.VISIBLE);
            customerLayout.setVisibility(View.VISIBLE);
            customerNameText.setText(extra.getCustomerName() + " - " + extra.getCustomerPhone());
            addressText.setText(extra.getCustomerAddress());
        } else {
            customerLineLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
        }
    }

    public static SaleDetailFragment newInstance(Sale order) {
        SaleDetailFragment result = new SaleDetailFragment();
        result.order = order;
        return result;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_history_sale_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate, before loadData needs it.
        service = ApiClient.getDefaultClient().create(PosManagerApi.class);
        initClick();
        // initData reads order directly, so a fragment built without newInstance would fail here.
        initData();
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The inherited activity field is set from the attaching activity; its inflater builds
        // every row created by renderOrder.
        this.activity = (BaseActivity) activity;
        rowInflater = this.activity.getLayoutInflater();
        employee = App.getInstance().getEmployee();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps order and lineItems across configuration changes, which
        // matters because order is held only in a field.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(getItemLayout(), null);

        itemsContainer = root.findViewById(R.id.line_items_list);
        payInfoContainer = root.findViewById(R.id.line_item_info_pay);
        backButton = root.findViewById(R.id.btn_icon1);
        titleText = root.findViewById(R.id.header_text);
        totalView = inflater.inflate(R.layout.adapter_saledetail_total, null);
        footer = new StatusView(root.findViewById(R.id.layout_footer));
        totalText = root.findViewById(R.id.total_price);
        paymentsContainer = root.findViewById(R.id.list_payment);

        customerNameText = root.findViewById(R.id.customer_name);
        addressText = root.findViewById(R.id.address);
        noteText = root.findViewById(R.id.note);
        customerLayout = root.findViewById(R.id.layout_customer);
        customerLineLayout = root.findViewById(R.id.line_layout_customer);
        addItemButton = root.findViewById(R.id.add_item);
        // The button is always made visible; initClick gives it the three-dot image and the
        // change-log action.
        addItemButton.setVisibility(View.VISIBLE);
        return root;
    }

}
