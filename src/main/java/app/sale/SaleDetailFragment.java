/*
 * Loads one sale by transaction id, store code and date range, then shows its line items, a stack
 * of price and info rows, and a header with short code, table name and total. newInstance stores
 * the query values in fields and onActivityCreated sends the request. A successful response sets
 * order, copies its details into lineItems, and calls renderLines and then bindHeader, both of
 * which read order. setRetainInstance keeps this instance, with those fields and order, when the
 * activity is recreated. The options menu opens the change log, using the original transaction id
 * for a refund.
 */
package app.sale;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import sales.BillResponse;

import api.ApiRequest2;
import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.base.ReportChartFragment;

import java.util.ArrayList;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;

import app.adapter2.CartItemViewHolder;
import app.adapter2.PriceRowHolder;

import app.dialog2.SaleChangeLogDialog2;

import app.model.sale.Sale;
import app.model.sale.SaleDetail;
import app.model.sale.SalePayment;

public class SaleDetailFragment extends ReportChartFragment {
    /**
     * This field and the three below are set only by newInstance and are not put in an arguments
     * bundle, so they last only as long as this retained instance.
     */
    private String tranId;
    private String startDate;
    private String endDate;
    private String storeCode;

    /**
     * Rebuilt from order.getSaleDetails() on each successful load; renderLines draws one row per
     * entry.
     */
    private ArrayList<SaleDetail> lineItems = new ArrayList<>();

    private EmployeeSession employee;

    private LayoutInflater layoutInflater;
    private View totalView;
    private TextView priceView;
    protected Toolbar toolbar;
    private TextView cartTotalLabel;
    private TextView cartPrice;
    private LinearLayout lineItemsList;
    private LinearLayout linePayInfo;

    /**
     * Null until a sale loads; renderLines, bindHeader, openOrderHistory and the options menu all
     * read it.
     */
    private Sale order;
    private PosManagerApi reportApi;

    /**
     * Passed as the dialog's callback, so closing the change log changes nothing here.
     */
    private static void doNothing() {
    }

    private void openOrderHistory() {
        // For a refund the dialog gets the origin transaction id; for any other sale it gets the
        // sale's own id.
        final boolean isRefund = order.getExtraData().isRefund();
        final String tranId = isRefund ? order.getOriginTranId() : order.getTranId();
        SaleChangeLogDialog2.newInstance(tranId, toDate, fromDate, SaleDetailFragment::doNothing)
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_sale_by_tranid;
    }

    public static SaleDetailFragment newInstance(String tranId, String startDate, String endDate, String storeCode) {
        SaleDetailFragment fragment = new SaleDetailFragment();
        fragment.tranId = tranId;
        fragment.startDate = startDate;
        fragment.endDate = endDate;
        fragment.storeCode = storeCode;
        return fragment;
    }

    protected void renderLines() {
        // Both containers are cleared first, here and before the price rows, so a reload redraws
        // them instead of adding duplicates.
        lineItemsList.removeAllViews();
        EventTracker.trackEvent(simpleName, "Size " + lineItems.size());
        double subtotal = 0;
        for (int i = 0; i < lineItems.size(); i++) {
            CartItemViewHolder itemViewHolder = new CartItemViewHolder(activity);
            itemViewHolder.setClickable(false);
            itemViewHolder.createView(i, null, null, layoutInflater);

            SaleDetail item = lineItems.get(i);
            itemViewHolder.bindElement(item);
            // The subtotal adds each line's amount and its toppings. Example: a 50,000 line with
            // 5,000 in toppings and a 30,000 line with none give 85,000, shown in the first row.
            subtotal = subtotal + item.getAmount() + item.sumToppingAmount();
            lineItemsList.addView(itemViewHolder.getConvertView());
        }
        linePayInfo.removeAllViews();
        // The subtotal row is always added. Each later row is built first and added only if its
        // amount or text passes its own check.
        PriceRowHolder payBillView = new PriceRowHolder(activity);
        double requestAmount = subtotal;
        payBillView.createView(0, null, null, layoutInflater);
        payBillView.bindNamePrice(activity.getString(R.string.thanh_tien), requestAmount);
        linePayInfo.addView(payBillView.getConvertView());
        PriceRowHolder payDiscountView = new PriceRowHolder(activity);
        double discountAmount = order.getDiscountExtraAmount();
        // The extra discount; a voucher has its own row below.
        payDiscountView.createView(0, null, null, layoutInflater);
        // Deductions are passed negated so they show as minus amounts; the discount row appears
        // only when nonzero.
        payDiscountView.bindNamePrice(activity.getString(R.string.payment_discount), -discountAmount);
        if (discountAmount != 0) linePayInfo.addView(payDiscountView.getConvertView());
        PriceRowHolder payMarkupView = new PriceRowHolder(activity);
        double markupAmount = order.getServiceChargeAmount();
        payMarkupView.createView(0, null, null, layoutInflater);
        String serviceTitle = activity.getString(R.string.phi_dich_vu);
        // The charge name is added in brackets only when it is non-empty and differs from the
        // generic title, so the title never appears twice.
        String serviceName =
                !TextUtils.isEmpty(order.getServiceChargeName()) && !serviceTitle.equals(order.getServiceChargeName())
                ? activity.getString(R.string.phi_dich_vu) + " (" + order.getServiceChargeName() + ")"
                : activity.getString(R.string.phi_dich_vu);
        payMarkupView.bindNamePrice(serviceName, markupAmount);
        if (markupAmount != 0) linePayInfo.addView(payMarkupView.getConvertView());
        // vat
        PriceRowHolder payVatView = new PriceRowHolder(activity);
        double vatAmount = order.getVatAmount();
        payVatView.createView(0, null, null, layoutInflater);
        payVatView.bindNamePrice(activity.getString(R.string.vat), vatAmount);
        if (vatAmount != 0) linePayInfo.addView(payVatView.getConvertView());
        // total include vat
        PriceRowHolder payTotalVatView = new PriceRowHolder(activity);
        // This total comes from order.calculateTotal(), not from adding up the rows above.
        double totalVatAmount = order.calculateTotal();
        payTotalVatView.createView(0, null, null, layoutInflater);
        payTotalVatView.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalVatAmount);
        if (totalVatAmount != 0) linePayInfo.addView(payTotalVatView.getConvertView());
        PriceRowHolder payComisionView = new PriceRowHolder(activity);
        double comisionAmount = order.getCommissionAmount();
        payComisionView.createView(0, null, null, layoutInflater);
        // Commission is shown negated and only when it is positive; zero or negative commission
        // adds no row.
        payComisionView.bindNamePrice(activity.getString(R.string.commission_amount), -comisionAmount);
        if (comisionAmount > 0) linePayInfo.addView(payComisionView.getConvertView());
        PriceRowHolder payShipFeeView = new PriceRowHolder(activity);
        double shipFeeAmount = order.getShipFeeAmount();
        payShipFeeView.createView(0, null, null, layoutInflater);
        // The row shows the order's ship-fee text instead of a number, but whether it appears
        // depends on the numeric amount being nonzero.
        payShipFeeView.bindNameText(activity.getString(R.string.phi_van_chuyen), order.getShipFeeText());
        if (shipFeeAmount != 0) linePayInfo.addView(payShipFeeView.getConvertView());
        // voucher
        PriceRowHolder payVoucherView = new PriceRowHolder(activity);
        double voucherAmount = order.getVoucherAmount();
        payVoucherView.createView(0, null, null, layoutInflater);
        // The voucher's own name is the label, and its amount is shown negated.
        payVoucherView.bindNamePrice(order.getVoucherName(), -voucherAmount);
        if (order.getVoucherAmount() > 0) linePayInfo.addView(payVoucherView.getConvertView());
        // partner marketing
        PriceRowHolder payPartnerMarketingView = new PriceRowHolder(activity);
        double partnerMarketingAmount = order.getPartnerMarketingAmount();
        payPartnerMarketingView.createView(0, null, null, layoutInflater);
        // Unlike voucher and commission, partner marketing is shown as a positive amount, and only
        // when greater than zero.
        payPartnerMarketingView.bindNamePrice(activity.getString(R.string.partner_marketing), partnerMarketingAmount);
        if (order.getPartnerMarketingAmount() > 0) linePayInfo.addView(payPartnerMarketingView.getConvertView());
        // note
        PriceRowHolder payNoteView = new PriceRowHolder(activity);
        String commentNote = order.getSaleNote();
        payNoteView.createView(0, null, null, layoutInflater);
        payNoteView.bindNameText(activity.getString(R.string.ghi_chu), commentNote);
        if (commentNote != null && !commentNote.equals(""))
            linePayInfo.addView(payNoteView.getConvertView());
        // payment
        PriceRowHolder paymentRowHolder = new PriceRowHolder(activity);
        String payment = "";
        // Builds one "method amount" line per payment, each ending in a newline. Example: two
        // payments give "A x\nB y\n", which is trimmed below to "A x\nB y".
        for (SalePayment p : order.getSalePayments()) {
            payment = payment + p.getPaymentMethodName() + " "
                    + CurrencyFormat.formatWithCurrencySymbol(p.getAmount())
                    + "\n";

        }

        paymentRowHolder.createView(0, null, null, layoutInflater);
        // Drop the trailing line break, if any
        paymentRowHolder.bindNameText(
                activity.getString(R.string.phuong_thuc_thanh_toan),
                payment.isEmpty() ? payment : payment.substring(0, payment.length() - 1)
        );
        // The payment row is always added, even when its text is empty.
        linePayInfo.addView(paymentRowHolder.getConvertView());
        // customer name
        PriceRowHolder payCusView = new PriceRowHolder(activity);
        String customerName = order.getExtraData().getCustomerName();
        payCusView.createView(0, null, null, layoutInflater);
        payCusView.bindNameText(activity.getString(R.string.khach_hang), customerName);
        if (customerName != null && !customerName.equals(""))
            linePayInfo.addView(payCusView.getConvertView());
    }

    /**
     * The date range, store code and id all come from newInstance. The request ends in
     * onSaleLoaded or onLoadFailed, and both dismiss the progress through showSale.
     */
    private void loadSale() {
        showProgressHub(activity);
        ApiRequest2<BillResponse> request = new ApiRequest2<>();
        request
                .execute(
                        reportApi.getSaleByTranId(
                                startDate,
                                endDate,
                                storeCode,
                                tranId
                        ),
                        response -> onSaleLoaded(response), error -> onLoadFailed(error));
    }

    private void onSaleLoaded(BillResponse response) {
        EventTracker.trackEvent(simpleName, "Response " + response);
        // If the sale is null, showSale only dismisses the progress and keeps what is already
        // shown.
        Sale sale = response.getSale();
        showSale(sale);
    }

    private void onLoadFailed(ApiException error) {
        EventTracker.trackEvent(simpleName, "err " + error.getMessage());
        // Passing null dismisses the progress and leaves any sale already shown in place.
        showSale(null);
        error.logoutOnUnauthorized(activity);
    }

    private void showSale(Sale v) {
        dismissProgressHub();
        if (v != null) {
            // order must be set before renderLines and bindHeader run, since both read it.
            order = v;
            lineItems.clear();
            lineItems.addAll(order.getSaleDetails());
            renderLines();
            bindHeader();
        }
    }

    private void bindHeader() {
        // Sets this fragment's toolbar as the action bar each time a sale is shown. The up arrow
        // is enabled only when App reports the device is not a tablet.
        activity.setSupportActionBar(toolbar);
        if (!App.getInstance().isTablet()) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        cartPrice.setText(CurrencyFormat.formatWithCurrencySymbol(order.getTotalAmount()));
        // Example: short code A12 at table T5 gives "#A12 (T5)".
        cartTotalLabel.setText("#" + order.getTranShortCode() + " (" + order.getTableName() + ")");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a BaseActivity. The inflater is
        // taken from that host for the rows built in renderLines.
        this.activity = (BaseActivity) activity;
        layoutInflater = this.activity.getLayoutInflater();
        employee = App.getInstance().getEmployee();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps the newInstance fields and any loaded order when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No items are added while order is null, so the history action can't be picked before a
        // sale has been shown.
        if (order == null) return;
        inflater.inflate(R.menu.menu_refund, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            activity.onBackPressed();
        } else if (id == R.id.order_history) {
            openOrderHistory();
        }
        EventTracker.trackEvent(simpleName, "Press menu==>");
        // Both handled items still fall through to the event trace and to super's return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not applied here.
        View view = inflater.inflate(getItemLayout(), null);
        toolbar = view.findViewById(R.id.toolbar);
        cartTotalLabel = view.findViewById(R.id.cart_total_label);
        cartPrice = view.findViewById(R.id.cart_price);
        lineItemsList = view.findViewById(R.id.line_items_list);
        linePayInfo = view.findViewById(R.id.line_item_info_pay);
        totalView = inflater.inflate(R.layout.adapter_saledetail_total, null);
        priceView = totalView.findViewById(R.id.price);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
        // This runs again whenever the view is recreated, so the retained fragment requests the
        // sale again each time.
        loadSale();
    }
}
