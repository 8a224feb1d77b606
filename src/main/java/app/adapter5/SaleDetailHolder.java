/*
 * Renders one sale as a card: a header with a status label and short code, the sale's line items,
 * and a block of price and info rows. setElement copies the sale's details into items and calls
 * renderDetails, which rebuilds both containers from scratch on every bind. Each line item and
 * each price row is a freshly created CartItemHolder or PriceRowHolder inflated with the cached
 * inflater. A price row is added only when its amount or text is non-zero or non-empty. The
 * constructor requires an Activity context because the child holders and string lookups use
 * activity.
 */
package app.adapter5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.CartItemHolder;
import app.adapter2.PriceRowHolder;
import app.model.sale.Sale;
import app.model.sale.SaleDetail;
import app.model.sale.SalePayment;
import app.util2.CurrencyFormat;
import app.util2.EventTracker;

public class SaleDetailHolder extends BaseRowHolder {

    private Sale order;
    private TextView tranIdView;
    private LinearLayout itemsContainer;
    private LinearLayout payInfoContainer;
    private LinearLayout originPayInfoContainer;
    private SaleDetailListener listener;
    protected LayoutInflater inflater;
    private Activity activity;

    /**
     * Holder-owned copy of the bound sale's details, cleared and refilled on each bind so stale
     * lines never carry over.
     */
    private ArrayList<SaleDetail> items = new ArrayList<>();

    public interface SaleDetailListener {

    }

    public SaleDetailHolder(Context context, View view, SaleDetailListener listener) {
        super(context, view);
        // The cast throws ClassCastException unless the holder is created with an Activity
        // context.
        this.activity = (Activity) context;
        this.listener = listener;
        findViewd(getConvertView());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static SaleDetailHolder create(Context context, LayoutInflater inflater, SaleDetailListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new SaleDetailHolder(context, v, listener);
    }

    private void bindOrder(Sale sale) {
        this.order = sale;
        // The type decides the header prefix: NOT_PRINT, EDITED and PRINTED each get their own
        // string, and any other value, including null, falls back to order_close. The short code
        // always follows as " - #code".
        if ("NOT_PRINT".equals(order.getType())) {
            tranIdView.setText(this.resources.getString(R.string.invoice_not_printed_yet) + " - #" + this.order.getTranShortCode());
        } else if ("EDITED".equals(order.getType())) {
            tranIdView.setText(this.resources.getString(R.string.edit_order) + " - #" + this.order.getTranShortCode());
        } else if ("PRINTED".equals(order.getType())) {
            tranIdView.setText(this.resources.getString(R.string.print_cl_pi) + " - #" + this.order.getTranShortCode());
        } else {
            tranIdView.setText(this.resources.getString(R.string.order_close) + " - #" + this.order.getTranShortCode());
        }

        items.clear();
        // The details are copied before renderDetails reads items, so this order must stay.
        items.addAll(this.order.getSaleDetails());
        renderDetails();
    }

    private void findViewd(View view) {
        tranIdView = view.findViewById(R.id.tran_id);
        itemsContainer = view.findViewById(R.id.line_items_list);
        payInfoContainer = view.findViewById(R.id.line_item_info_pay);
        originPayInfoContainer = view.findViewById(R.id.line_item_info_pay_origin);
    }

    private static int getItemLayout() {
        return R.layout.adapter_detail_sale_change_after_print;
    }

    public void setElement(Object obj) {
        bindOrder((Sale) obj);
    }

    protected void renderDetails() {
        if ("NOT_PRINT".equals(order.getType())) {
            // Not printed yet: hide the item and payment details
            payInfoContainer.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the space the containers take up. Returning here
            // leaves any views from an earlier bind inside them, hidden.
            itemsContainer.setVisibility(View.INVISIBLE);
            return;
        }

        payInfoContainer.setVisibility(View.VISIBLE);
        itemsContainer.setVisibility(View.VISIBLE);

        // Clearing first makes rebinding a recycled holder idempotent instead of appending
        // duplicate lines.
        itemsContainer.removeAllViews();

        EventTracker.trackEvent(tag, "Size " + items.size());

        // Running sum of kept lines: each line adds its amount plus its toppings, and removed
        // lines are still drawn but add nothing. For example, a 50 line with 10 of toppings and a
        // removed 30 line give 60.
        double thanhtien = 0;
        for (int i = 0; i < items.size(); i++) { // CART LINE ITEM
            CartItemHolder itemHolder = new CartItemHolder(activity);
            itemHolder.setClickable(false);
            itemHolder.createView(i, null, null, inflater);

            SaleDetail item = items.get(i);
            itemHolder.bindItem(item);

            if (!item.isRemoveItem()) {
                thanhtien += (item.getAmount() + item.sumToppingAmount());
            }

            itemsContainer.addView(itemHolder.getConvertView());

        }

        // PAY INFO
        payInfoContainer.removeAllViews();

        PriceRowHolder ppThanhTien = new PriceRowHolder(this.activity);
        ppThanhTien.createView(0, null, null, inflater);

        ppThanhTien.bindNamePrice(this.activity.getString(R.string.thanh_tien), thanhtien);
        payInfoContainer.addView(ppThanhTien.getConvertView());

        PriceRowHolder ppCKHD = new PriceRowHolder(this.activity);

        // When the sale has a voucher amount, that amount replaces the extra discount. The value
        // is shown negated, so 20 appears as -20, and the row is added only when it is non-zero.
        double ppAmountCKHD = order.getDiscountExtraAmount();
        if(order.hasVoucherAmount()){
            ppAmountCKHD = order.getVoucherAmount();
        }
        ppCKHD.createView(0, null, null, inflater);
        ppCKHD.bindNamePrice(this.activity.getString(R.string.payment_discount), -ppAmountCKHD);

        if(ppAmountCKHD != 0){
            payInfoContainer.addView(ppCKHD.getConvertView());
        }

        PriceRowHolder ppServiceCharge = new PriceRowHolder(this.activity);
        double ppAmountServiceCharge = order.getServiceChargeAmount();
        ppServiceCharge.createView(0, null, null, inflater);
        String phiDichVu = this.activity.getString(R.string.phi_dich_vu);
        // The charge name is appended in parentheses only when it is non-empty and differs from
        // the phi_dich_vu string, so the default label is never repeated.
        if (!TextUtils.isEmpty(order.getServiceChargeName()) && !phiDichVu.equals(order.getServiceChargeName()))
            phiDichVu = this.activity.getString(R.string.phi_dich_vu) + " (" + order.getServiceChargeName() + ")";

        ppServiceCharge.bindNamePrice(phiDichVu, ppAmountServiceCharge);
        if (ppAmountServiceCharge != 0)
            payInfoContainer.addView(ppServiceCharge.getConvertView());

        PriceRowHolder ppVat = new PriceRowHolder(this.activity);
        double ppAmountVat = order.getVatAmount();
        ppVat.createView(0, null, null, inflater);
        ppVat.bindNamePrice(this.activity.getString(R.string.vat), ppAmountVat);
        if (ppAmountVat != 0)
            payInfoContainer.addView(ppVat.getConvertView());

        PriceRowHolder thanhTienVatRow = new PriceRowHolder(this.activity);
        // This subtotal row is shown only when VAT is non-zero, reusing the VAT row's condition.
        double thanhTienVatAmount = order.calculateSubtotalExcludingSkipped();
        thanhTienVatRow.createView(0, null, null, inflater);
        thanhTienVatRow.bindNamePrice(this.activity.getString(R.string.thanh_tien_vat), thanhTienVatAmount);

        if (ppAmountVat != 0)
            payInfoContainer.addView(thanhTienVatRow.getConvertView());


        PriceRowHolder commissionRow = new PriceRowHolder(this.activity);
        double commissionAmount = order.getCommissionAmount();
        commissionRow.createView(0, null, null, inflater);
        // Commission is shown as a deduction and added only when strictly positive, so zero or
        // negative amounts are hidden.
        commissionRow.bindNamePrice(this.activity.getString(R.string.commission_amount), -commissionAmount);
        if (commissionAmount > 0)
            payInfoContainer.addView(commissionRow.getConvertView());

        PriceRowHolder ppShipFee = new PriceRowHolder(this.activity);
        double ppAmountShipFee = order.getShipFeeAmount();
        ppShipFee.createView(0, null, null, inflater);
        // The row displays the sale's preformatted ship-fee text, while the numeric amount only
        // controls whether it is shown.
        ppShipFee.bindNameText(this.activity.getString(R.string.phi_van_chuyen), order.getShipFeeText());
        if (ppAmountShipFee != 0)
            payInfoContainer.addView(ppShipFee.getConvertView());

        PriceRowHolder voucherRow = new PriceRowHolder(this.activity);
        double voucherAmount = order.getVoucherAmount();
        voucherRow.createView(0, null, null, inflater);
        // Voucher visibility depends on hasVoucherCode, not on the amount, so a code with a zero
        // amount still shows a row.
        voucherRow.bindNamePrice(this.order.getVoucherName(), -voucherAmount);
        if(order.hasVoucherCode()){
            payInfoContainer.addView(voucherRow.getConvertView());
        }

        PriceRowHolder partnerMarketingRow = new PriceRowHolder(this.activity);
        double partnerMarketingAmount = order.getPartnerMarketingAmount();
        partnerMarketingRow.createView(0, null, null, inflater);
        partnerMarketingRow.bindNamePrice(this.activity.getString(R.string.partner_marketing), partnerMarketingAmount);
        if (order.getPartnerMarketingAmount() > 0)
            payInfoContainer.addView(partnerMarketingRow.getConvertView());

        PriceRowHolder ghiChuRow = new PriceRowHolder(this.activity);
        String ghiChu = order.getSaleNote();
        ghiChuRow.createView(0, null, null, inflater);
        ghiChuRow.bindNameText(this.activity.getString(R.string.ghi_chu), ghiChu);
        if (ghiChu != null && !ghiChu.equals(""))
            payInfoContainer.addView(ghiChuRow.getConvertView());

        PriceRowHolder ppPayment = new PriceRowHolder(this.activity);
        // Payment lines appear only when payments exist and the sale can print. COD entries omit
        // the trace number and the others show "name - trace amount". Each line ends in "\n", so
        // the text is never empty here and substring only strips the final newline.
        if (order.getSalePayments().size() > 0 && order.canPrint()) {

            String pp = "";
            for (SalePayment payment : order.getSalePayments()) {
                if ("COD".equals(payment.getPaymentMethodId())) {
                    pp += payment.getPaymentMethodName() + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount()) + "\n";
                } else {
                    pp += payment.getPaymentMethodName() + " - " + payment.getTraceNo() + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount()) + "\n";
                }
            }
            ppPayment.createView(0, null, null, inflater);
            ppPayment.bindNameText(this.activity.getString(R.string.phuong_thuc_thanh_toan), pp.substring(0, pp.length() - 1));
            payInfoContainer.addView(ppPayment.getConvertView());
        }

        PriceRowHolder ppInvoice = new PriceRowHolder(this.activity);
        // The customer row is shown only for a non-null, non-empty name taken from the sale's
        // extra data.
        String customerName = order.getExtraData().getCustomerName();
        ppInvoice.createView(0, null, null, inflater);
        ppInvoice.bindNameText(this.activity.getString(R.string.khach_hang), customerName);
        if (customerName != null && !customerName.equals(""))
            payInfoContainer.addView(ppInvoice.getConvertView());

    }
}
