/*
 * Fetches one sale bill by transaction id and shows it as line-item views plus a list of price and
 * info rows. When the record's status is "EDIT", it also fetches the bill with the origin
 * transaction id and renders it the same way into a second container, which is made visible. The
 * lifecycle sets the order: onCreateView binds every view, and onActivityCreated builds the API
 * service and then calls initData, which starts the requests. Each request's callback goes through
 * showBill or showOriginBill. These store the Sale, copy its details into the matching list and
 * call the render method, which reads both the stored Sale and the list.
 */
package ui.report2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.report.TransactionRecord;

import sales.BillResponse;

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
import app.model.sale.SalePayment;
import app.model.sale.SaleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields used here but not declared in this class (activity, inflater, simpleName, dataSource,
 * brandKey, storeId) and the progress-hub methods come from the ReportChartFragment superclass
 * chain.
 */
public class BillDetailFragment2 extends ReportChartFragment {

    /**
     * Supplies the transaction id, the origin transaction id and the status. It is set by
     * newInstance or restored from the arguments in onCreate, and it must be non-null before
     * initData runs.
     */
    private TransactionRecord reportRequest;
    /**
     * Null until onActivityCreated creates it, so neither load method may run earlier.
     */
    private PosManagerApi billService;
    private TextView headerText, tranIdText,originTranIdText;
    private ImageView backButton, deleteButton, editButton;
    private LinearLayout lineItemsList, lineItemInfoPay, originLineItemsList, originLineItemInfoPay;
    /**
     * bill is the sale for the record's transaction id and originBill the one for its origin id;
     * each stays null until its request returns data, and the render methods dereference them
     * without checks.
     */
    private Sale bill, originBill;
    /**
     * Mirrors the latest bill's sale details; showBill clears it before refilling so that a second
     * response does not duplicate rows.
     */
    private ArrayList<SaleDetail> items = new ArrayList<>();
    private ArrayList<SaleDetail> originItems = new ArrayList<>();
    private RelativeLayout originContainer;

    /**
     * Shows the progress hub, logs the call and sends the request; the result arrives later
     * through onBillResponse or onBillError. The cast gives the lambda its target type as a
     * BillResponse callback.
     */
    private void loadBill() {
        showProgressHub(activity);
        ApiRequest2 request = new ApiRequest2();
        EventTracker.trackEvent(simpleName, "Call api");
        request.execute(billService.getSaleByTranId(dataSource, brandKey, storeId, reportRequest.getTranId()),
                (ApiRequest2.Callback<BillResponse>) response -> onBillResponse(response),
                e -> onBillError(e));
    }
    /**
     * Same flow as loadBill but for the origin transaction id. In edit mode both requests are sent
     * back to back and neither waits for the other.
     */
    private void loadOriginBill() {
        showProgressHub(activity);
        ApiRequest2 request = new ApiRequest2();
        EventTracker.trackEvent(simpleName, "Call api");
        request.execute(billService.getSaleByTranId(dataSource, brandKey, storeId, reportRequest.getOriginTranId()),
                (ApiRequest2.Callback<BillResponse>) response -> onOriginBillResponse(response),
                e -> onOriginBillError(e));
    }

    /**
     * resp.getData() may be null, in which case showBill only dismisses the progress hub and
     * leaves the views unchanged.
     */
    private void onBillResponse(BillResponse resp) {
        EventTracker.trackEvent(simpleName, "Response " + resp);
        showBill(resp.getData());
    }
    /**
     * Passing null still lets showBill dismiss the progress hub, so a failed request does not
     * leave the hub showing; the exception then gets the activity through logoutOnUnauthorized.
     */
    private void onBillError(ApiException e) {
        EventTracker.trackEvent(simpleName, "err " + e.getMessage());
        showBill(null);
        e.logoutOnUnauthorized(activity);
    }
    private void onOriginBillResponse(BillResponse resp) {
        EventTracker.trackEvent(simpleName, "Response " + resp);
        showOriginBill(resp.getData());
    }
    private void onOriginBillError(ApiException e) {
        EventTracker.trackEvent(simpleName, "err " + e.getMessage());
        showOriginBill(null);
        e.logoutOnUnauthorized(activity);
    }

    /**
     * Dismisses the hub first so it closes on the null path too. With a short code of A12 and a
     * table named T5, the header reads "<bill_code>: #A12 - T5". bill is assigned before
     * renderLineItems because that method reads it.
     */
    private void showBill(Sale saleResp){
        dismissProgressHub();
        if (saleResp != null) {
            tranIdText.setText(App.getInstance().getLocalizedString(R.string.bill_code) + ": #" + saleResp.getTranShortCode() + " - " + saleResp.getTableName());
            bill = saleResp;
            items.clear();
            items.addAll(bill.getSaleDetails());
            renderLineItems();
        }
    }
    /**
     * Counterpart of showBill for the origin bill; it writes only the origin fields and views, so
     * the two responses can arrive in either order.
     */
    private void showOriginBill(Sale saleResp){
        dismissProgressHub();
        if (saleResp != null) {
            originTranIdText.setText(App.getInstance().getLocalizedString(R.string.bill_code) + ": #" + saleResp.getTranShortCode() + " - " + saleResp.getTableName());
            originBill = saleResp;
            originItems.clear();
            originItems.addAll(originBill.getSaleDetails());
            renderOriginLineItems();
        }
    }

    /**
     * reportRequest is set here, in a field and in the arguments, and initData reads it, so the
     * fragment must be created through this factory.
     */
    public static BillDetailFragment2 newInstance(TransactionRecord code) {
        BillDetailFragment2 f = new BillDetailFragment2();
        f.reportRequest = code;
        Bundle args = new Bundle();
        args.putSerializable("reportRequest", code);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its record back from the arguments.
        if (getArguments() != null) {
            reportRequest = (TransactionRecord) getArguments().getSerializable("reportRequest");
        }
    }

    /**
     * Only the back button gets a listener here; the delete and edit buttons only have their
     * visibility set, in initData.
     */
    private void initClick(){
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
    }
    /**
     * The status check is case-sensitive, and a null status counts as not editing because equals
     * is called on the literal. The current bill is always loaded. In edit mode the origin section
     * and the edit button are shown and delete is hidden. Otherwise the origin section is hidden
     * and delete is shown, while the edit button keeps the visibility it has from the layout.
     */
    private void initData(){
        headerText.setText(getResources().getString(R.string.bill_detail));
        boolean isEdit = false;
        if("EDIT".equals(reportRequest.getStatus())){
            isEdit = true;
        }
        loadBill();
        if(isEdit) {
            loadOriginBill();
            originContainer.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }else{
            originContainer.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds both containers from scratch, so removeAllViews must come first or a second render
     * would stack rows. Each PriceRowHolder is created and bound even when its condition keeps it
     * out of the layout, and the rows appear in the order they are added.
     */
    protected void renderLineItems() {
        lineItemsList.removeAllViews();
        EventTracker.trackEvent(simpleName, "Size " + items.size());
        double total = 0;
        for (int i = 0; i < items.size(); i++) {
            CartItemViewHolder cv = new CartItemViewHolder(activity);
            cv.setClickable(false);
            cv.createView(i, null, null, inflater);
            SaleDetail s = items.get(i);
            cv.bindElement(s);
            // The subtotal adds each detail's amount and its toppings. For example, details of
            // 50000 with 5000 in toppings and 30000 with none give 85000.
            total += s.getAmount() + s.sumToppingAmount();
            lineItemsList.addView(cv.getConvertView());
        }
        lineItemInfoPay.removeAllViews();
        PriceRowHolder pv = new PriceRowHolder(activity);
        pv.createView(0, null, null, inflater);
        // The subtotal row is always added, showing 0 when the bill has no details.
        pv.bindNamePrice(activity.getString(R.string.thanh_tien), total);
        lineItemInfoPay.addView(pv.getConvertView());


        pv = new PriceRowHolder(activity);
        double discountExtra = bill.getDiscountExtraAmount();
        // with a voucher code the voucher amount is shown as the discount
        if (bill.hasVoucherCode()) {
            discountExtra = bill.getVoucherAmount();
        }
        pv.createView(0, null, null, inflater);
        // The amount is negated so that it reads as a deduction, for example 10000 shows as
        // -10000. The row is skipped when the value is zero.
        pv.bindNamePrice(activity.getString(R.string.payment_discount), -discountExtra);
        if(discountExtra!=0) {
            lineItemInfoPay.addView(pv.getConvertView());
        }

        PriceRowHolder serviceChargeRow = new PriceRowHolder(activity);
        double serviceChargeAmount = bill.getServiceChargeAmount();
        serviceChargeRow.createView(0, null, null, inflater);
        String anLaiName = activity.getString(R.string.phi_dich_vu);
        // The label is the base service-charge string alone when the bill's name is empty or equal
        // to that string; otherwise the name is appended in brackets, so a name "Tip" gives
        // "<phi_dich_vu> (Tip)".
        String serviceChargeNameStr = !TextUtils.isEmpty(bill.getServiceChargeName()) && !anLaiName.equals(bill.getServiceChargeName()) ? activity.getString(R.string.phi_dich_vu) + " (" + bill.getServiceChargeName() + ")" : activity.getString(R.string.phi_dich_vu);
        serviceChargeRow.bindNamePrice(serviceChargeNameStr, serviceChargeAmount);
        if (serviceChargeAmount != 0)
            lineItemInfoPay.addView(serviceChargeRow.getConvertView());

        PriceRowHolder vatRow = new PriceRowHolder(activity);
        double vatAmount = bill.getVatAmount();
        vatRow.createView(0, null, null, inflater);
        vatRow.bindNamePrice(activity.getString(R.string.vat), vatAmount);
        if (vatAmount != 0)
            lineItemInfoPay.addView(vatRow.getConvertView());

        PriceRowHolder totalAfterVatRow = new PriceRowHolder(activity);
        // The total comes from Sale.calculateTotal. The row is gated on the VAT amount, so a bill
        // without VAT shows no after-VAT total.
        double totalAfterVAT = bill.calculateTotal();
        totalAfterVatRow.createView(0, null, null, inflater);
        totalAfterVatRow.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalAfterVAT);
        if (vatAmount != 0)
            lineItemInfoPay.addView(totalAfterVatRow.getConvertView());

        PriceRowHolder commissionRow = new PriceRowHolder(activity);
        double commission = bill.getCommissionAmount();
        commissionRow.createView(0, null, null, inflater);
        // The commission is shown negated and only when positive; a zero or negative commission
        // adds no row.
        commissionRow.bindNamePrice(activity.getString(R.string.commission_amount), -commission);
        if(commission>0)
        lineItemInfoPay.addView(commissionRow.getConvertView());

        PriceRowHolder shipFeeRow = new PriceRowHolder(activity);
        double shipFeeAmount = bill.getShipFeeAmount();
        shipFeeRow.createView(0, null, null, inflater);
        // The row shows the bill's ship-fee text, but whether it is added depends on the numeric
        // ship-fee amount.
        shipFeeRow.bindNameText(activity.getString(R.string.phi_van_chuyen), bill.getShipFeeText());
        if (shipFeeAmount != 0)
            lineItemInfoPay.addView(shipFeeRow.getConvertView());

        PriceRowHolder voucherRow = new PriceRowHolder(activity);
        double discountVC = bill.getVoucherAmount();
        voucherRow.createView(0, null, null, inflater);
        // The row is labelled with the voucher's own name and gated on hasVoucherAmount rather
        // than on discountVC.
        voucherRow.bindNamePrice(bill.getVoucherName(), -discountVC);
        if (bill.hasVoucherAmount())
            lineItemInfoPay.addView(voucherRow.getConvertView());

        PriceRowHolder pRawMKPartner = new PriceRowHolder(activity);
        double partnerMarketingAmount = bill.getPartnerMarketingAmount();
        pRawMKPartner.createView(0, null, null, inflater);
        pRawMKPartner.bindNamePrice(activity.getString(R.string.partner_marketing), partnerMarketingAmount);
        // Added only for a positive partner-marketing amount.
        if(bill.getPartnerMarketingAmount()>0)
        lineItemInfoPay.addView(pRawMKPartner.getConvertView());

        PriceRowHolder pRawNote = new PriceRowHolder(activity);
        String saleNote = bill.getSaleNote();
        pRawNote.createView(0, null, null, inflater);
        pRawNote.bindNameText(activity.getString(R.string.ghi_chu), saleNote);
        // The note row is added only when the note is non-null and non-empty.
        if(saleNote!=null && !saleNote.equals("")) {
            lineItemInfoPay.addView(pRawNote.getConvertView());
        }

        PriceRowHolder paymentRow = new PriceRowHolder(activity);
        //Payments Methods Text (Tiền mặt/Chuyển khoản)
        List<SalePayment> payments = bill.getSalePayments();
        String paymentsStr = "";
        // Each payment becomes one line ending in "\n". COD payments read as name and amount; the
        // others put " - " and the trace number between them, for example "Card - 123 <formatted
        // amount>".
        for (SalePayment payment : payments) {

            if("COD".equals(payment.getPaymentMethodId())){
                paymentsStr +=
                        payment.getPaymentMethodName()
                                + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount())+ "\n";
            }else {
                paymentsStr +=
                        payment.getPaymentMethodName()
                                + " - " + payment.getTraceNo()
                                + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount())+ "\n";
            }
        }
        paymentRow.createView(0, null, null, inflater);
        // drop the trailing line break
        paymentRow.bindNameText(activity.getString(R.string.phuong_thuc_thanh_toan), paymentsStr.isEmpty() ? paymentsStr : paymentsStr.substring(0, paymentsStr.length() - 1));
        // Added even when there are no payments, in which case its text is empty.
        lineItemInfoPay.addView(paymentRow.getConvertView());

        PriceRowHolder pRawCustomer = new PriceRowHolder(activity);
        // The customer row is added only for a non-null, non-empty name.
        String customerStr = bill.getExtraData().getCustomerName();
        pRawCustomer.createView(0, null, null, inflater);
        pRawCustomer.bindNameText(activity.getString(R.string.khach_hang), customerStr);
        if(customerStr!=null && !customerStr.equals("")) {
            lineItemInfoPay.addView(pRawCustomer.getConvertView());
        }
    }

    /**
     * Same steps as renderLineItems, but reading originBill and originItems and writing to the
     * origin containers. A change to one method's row order or conditions has to be made in the
     * other as well for the two bills to line up.
     */
    protected void renderOriginLineItems() {
        originLineItemsList.removeAllViews();
        EventTracker.trackEvent(simpleName, "Size " + originItems.size());
        double total = 0;
        for (int i = 0; i < originItems.size(); i++) {
            CartItemViewHolder cv = new CartItemViewHolder(activity);
            cv.setClickable(false);
            cv.createView(i, null, null, inflater);
            SaleDetail s = originItems.get(i);
            cv.bindElement(s);
            total += s.getAmount() + s.sumToppingAmount();
            originLineItemsList.addView(cv.getConvertView());
        }
        originLineItemInfoPay.removeAllViews();
        PriceRowHolder pv = new PriceRowHolder(activity);
        pv.createView(0, null, null, inflater);
        pv.bindNamePrice(activity.getString(R.string.thanh_tien), total);
        originLineItemInfoPay.addView(pv.getConvertView());


        pv = new PriceRowHolder(activity);
        double discountExtra = originBill.getDiscountExtraAmount();
        // with a voucher code the voucher amount is shown as the discount
        if (originBill.hasVoucherCode()) {
            discountExtra = originBill.getVoucherAmount();
        }
        pv.createView(0, null, null, inflater);
        pv.bindNamePrice(activity.getString(R.string.payment_discount), -discountExtra);
        if(discountExtra!=0) {
            originLineItemInfoPay.addView(pv.getConvertView());
        }

        PriceRowHolder serviceChargeRow = new PriceRowHolder(activity);
        double serviceChargeAmount = originBill.getServiceChargeAmount();
        serviceChargeRow.createView(0, null, null, inflater);
        String anLaiName = activity.getString(R.string.phi_dich_vu);
        String serviceChargeNameStr = !TextUtils.isEmpty(originBill.getServiceChargeName()) && !anLaiName.equals(originBill.getServiceChargeName()) ? activity.getString(R.string.phi_dich_vu) + " (" + originBill.getServiceChargeName() + ")" : activity.getString(R.string.phi_dich_vu);
        serviceChargeRow.bindNamePrice(serviceChargeNameStr, serviceChargeAmount);
        if (serviceChargeAmount != 0)
            originLineItemInfoPay.addView(serviceChargeRow.getConvertView());

        PriceRowHolder vatRow = new PriceRowHolder(activity);
        double vatAmount = originBill.getVatAmount();
        vatRow.createView(0, null, null, inflater);
        vatRow.bindNamePrice(activity.getString(R.string.vat), vatAmount);
        if (vatAmount != 0)
            originLineItemInfoPay.addView(vatRow.getConvertView());

        PriceRowHolder totalAfterVatRow = new PriceRowHolder(activity);
        double totalAfterVAT = originBill.calculateTotal();
        totalAfterVatRow.createView(0, null, null, inflater);
        totalAfterVatRow.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalAfterVAT);
        if (vatAmount != 0)
            originLineItemInfoPay.addView(totalAfterVatRow.getConvertView());

        PriceRowHolder commissionRow = new PriceRowHolder(activity);
        double commission = originBill.getCommissionAmount();
        commissionRow.createView(0, null, null, inflater);
        commissionRow.bindNamePrice(activity.getString(R.string.commission_amount), -commission);
        if(commission>0)
            originLineItemInfoPay.addView(commissionRow.getConvertView());

        PriceRowHolder shipFeeRow = new PriceRowHolder(activity);
        double shipFeeAmount = originBill.getShipFeeAmount();
        shipFeeRow.createView(0, null, null, inflater);
        shipFeeRow.bindNameText(activity.getString(R.string.phi_van_chuyen), originBill.getShipFeeText());
        if (shipFeeAmount != 0)
            originLineItemInfoPay.addView(shipFeeRow.getConvertView());

        PriceRowHolder voucherRow = new PriceRowHolder(activity);
        double discountVC = originBill.getVoucherAmount();
        voucherRow.createView(0, null, null, inflater);
        voucherRow.bindNamePrice(originBill.getVoucherName(), -discountVC);
        if (originBill.hasVoucherAmount())
            originLineItemInfoPay.addView(voucherRow.getConvertView());

        PriceRowHolder pRawMKPartner = new PriceRowHolder(activity);
        double partnerMarketingAmount = originBill.getPartnerMarketingAmount();
        pRawMKPartner.createView(0, null, null, inflater);
        pRawMKPartner.bindNamePrice(activity.getString(R.string.partner_marketing), partnerMarketingAmount);
        if(originBill.getPartnerMarketingAmount()>0)
            originLineItemInfoPay.addView(pRawMKPartner.getConvertView());

        PriceRowHolder pRawNote = new PriceRowHolder(activity);
        String saleNote = originBill.getSaleNote();
        pRawNote.createView(0, null, null, inflater);
        pRawNote.bindNameText(activity.getString(R.string.ghi_chu), saleNote);
        if(saleNote!=null && !saleNote.equals("")) {
            originLineItemInfoPay.addView(pRawNote.getConvertView());
        }

        PriceRowHolder paymentRow = new PriceRowHolder(activity);
        //Payments Methods Text (Tiền mặt/Chuyển khoản)
        List<SalePayment> payments = originBill.getSalePayments();
        String paymentsStr = "";
        for (SalePayment payment : payments) {

            if("COD".equals(payment.getPaymentMethodId())){
                paymentsStr +=
                        payment.getPaymentMethodName()
                                + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount())+ "\n";
            }else {
                paymentsStr +=
                        payment.getPaymentMethodName()
                                + " - " + payment.getTraceNo()
                                + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount())+ "\n";
            }
        }
        paymentRow.createView(0, null, null, inflater);
        // drop the trailing line break
        paymentRow.bindNameText(activity.getString(R.string.phuong_thuc_thanh_toan), paymentsStr.isEmpty() ? paymentsStr : paymentsStr.substring(0, paymentsStr.length() - 1));
        originLineItemInfoPay.addView(paymentRow.getConvertView());

        PriceRowHolder pRawCustomer = new PriceRowHolder(activity);
        String customerStr = originBill.getExtraData().getCustomerName();
        pRawCustomer.createView(0, null, null, inflater);
        pRawCustomer.bindNameText(activity.getString(R.string.khach_hang), customerStr);
        if(customerStr!=null && !customerStr.equals("")) {
            originLineItemInfoPay.addView(pRawCustomer.getConvertView());
        }
    }

    /**
     * The layout id is handed to the ReportChartFragment base, whose onCreateView supplies the
     * root view in which the ids below are looked up.
     */
    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_bill_edit_delete;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before initData because the load methods call it straight away.
        billService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        // Runs after onCreateView, so every view field that initData and the render methods touch
        // is already bound.
        initData();
        initClick();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the superclass; every lookup below has to succeed before
        // initData uses the results.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        tranIdText = view.findViewById(R.id.tran_id);
        originTranIdText = view.findViewById(R.id.origin_tran_id);
        lineItemsList = view.findViewById(R.id.line_items_list);
        lineItemInfoPay = view.findViewById(R.id.line_item_info_pay);
        originLineItemsList = view.findViewById(R.id.line_items_list_origin);
        originLineItemInfoPay = view.findViewById(R.id.line_item_info_pay_origin);
        // Holds the origin bill's section; initData shows it only in edit mode.
        originContainer = view.findViewById(R.id.list_origin);

        deleteButton = view.findViewById(R.id.bill_delete);
        editButton = view.findViewById(R.id.bill_edit);

        return view;
    }


}
