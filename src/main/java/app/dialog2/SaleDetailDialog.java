/*
 * Read-only popup that fetches one sale by the company, brand, store and transaction ids carried
 * in a DebtRecord, then shows it as item rows and a column of price rows. The record travels in
 * fragment arguments and is restored in onCreate. onViewCreated wires the close button and starts
 * the request. On success the sale goes to bindSale; on failure bindSale receives null and leaves
 * the inflated layout as it was. bindSale rebuilds both containers from scratch, so it can run
 * again without duplicating rows, and the optional listener hears about every dismissal.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import api.ApiException;
import api.ApiRequest2;
import sales.BillResponse;

import app.adapter2.CartItemViewHolder;
import app.adapter2.PriceRowHolder;

import app.debt.model.DebtRecord;
import app.model.sale.Sale;
import app.model.sale.SalePayment;
import app.model.sale.SaleDetail;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class SaleDetailDialog extends BaseDialogFragment {
    protected static final String TAG = SaleDetailDialog.class.getName();
    private View dialogView;
    private ImageView closeButton;
    private TextView headerText;
    private LinearLayout itemsContainer;
    private LinearLayout payInfoContainer;
    private LayoutInflater layoutInflater;
    /**
     * Working copy of the sale's lines, cleared and refilled on each bind.
     */
    private ArrayList<SaleDetail> saleLines = new ArrayList<>();
    /**
     * Supplies the ids for the lookup and must be non-null by the time loadData runs.
     */
    private DebtRecord saleQuery;
    private OnSaleDetailDismissListener dismissListener;

    public interface OnSaleDetailDismissListener {
        void onDismissed();
    }

    // =========================================================================
    // SETUP
    // =========================================================================

    protected int getItemLayout() {
        return R.layout.dialog_sale_detail_fragment;
    }

    /**
     * The sale query is also kept in the fragment arguments, so it survives recreation. The
     * listener lives only in a field, so a fragment recreated by the framework through its no-arg
     * constructor starts without it.
     */
    public static SaleDetailDialog newInstance(DebtRecord saleQuery, OnSaleDetailDismissListener dismissListener) {
        SaleDetailDialog fragment = new SaleDetailDialog();
        fragment.saleQuery = saleQuery;
        fragment.dismissListener = dismissListener;
        Bundle args = new Bundle();
        args.putSerializable("saleQuery", saleQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            saleQuery = (DebtRecord) getArguments().getSerializable("saleQuery");
        }
        // Cached once; every row holder built in bindSale inflates its view through it.
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title request has to come before the dialog's content is set, which the framework
        // does after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .getAttributes().windowAnimations = R.style.PopupAnimation;
        // Translucent background with a popup animation; a touch outside the dialog closes it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        // The add-item control in the layout is hidden, because this dialog only displays a sale.
        addItemButton = dialogView.findViewById(R.id.add_item);

        itemsContainer = dialogView.findViewById(R.id.line_items_list);
        payInfoContainer = dialogView.findViewById(R.id.line_item_info_pay);
        addItemButton.setVisibility(View.GONE);
        // The inherited rootView points at the inner "parent" view, while dialogView is the
        // inflated layout returned to the framework.
        rootView = dialogView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);

        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick();
        loadData();
    }

    private void loadData() {
        // The call is asynchronous; bindSale runs from one of the two callbacks below, not from
        // this method.
        ApiRequest2<BillResponse> request = new ApiRequest2<>();
        App.getInstance().getSettings();
        EventTracker.trackEvent(TAG, "Call api");

        request.execute(
                App.getInstance().getPosManagerApi().getSaleByTranId(saleQuery.getCompanyId(), saleQuery.getBrandId(), saleQuery.getStoreId(), saleQuery.getTranId()),
                response -> onSaleLoaded(response),
                err -> onSaleLoadFailed(err)
        );
    }

    private void onSaleLoaded(BillResponse response) {
        EventTracker.trackEvent(TAG, "Response " + response);

        Sale sale = response.getSale();
        bindSale(sale);
    }

    private void onSaleLoadFailed(ApiException err) {
        EventTracker.trackEvent(TAG, "err " + err.getErrorMessage());
        // Passing null turns bindSale into a no-op, so after a failure the header and lists keep
        // whatever the layout showed.
        bindSale(null);
    }

    // =========================================================================
    // INITIALIZATION
    // =========================================================================

    private void initClick() {
        closeButton.setOnClickListener(v -> dismiss());
    }

    // =========================================================================
    // DATA BINDING
    // =========================================================================

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener from newInstance is null when the fragment was recreated by the system.
        // It runs on every dismissal: close button, outside touch or back.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    private void bindSale(Sale sale) {
        if (sale != null) {
            // The header reads "#<short code> - <table> - TN: <employee>", and the table part is
            // dropped when the table name is empty.
            String tableTitle = TextUtils.isEmpty(sale.getTableName()) ? "#" + sale.getTranShortCode() : "#" + sale.getTranShortCode() + " - " + sale.getTableName();
            headerText.setText(tableTitle + " - TN: " + sale.getEmployeeName());

            // Clearing both the list and the container keeps repeated binds from stacking old
            // rows.
            saleLines.clear();
            saleLines.addAll(sale.getSaleDetails());

            itemsContainer.removeAllViews();

            EventTracker.trackEvent(TAG, "Size " + saleLines.size());
            // The subtotal sums each line's amount and its topping amounts, e.g. a line of 50000
            // with 5000 in toppings plus a line of 30000 gives 85000.
            double subtotal = 0;
            for (int i = 0; i < saleLines.size(); i++) {
                // A fresh non-clickable holder is built for each line, and its inflated view is
                // what enters the container.
                final CartItemViewHolder itemViewHolder = new CartItemViewHolder(activity);
                itemViewHolder.setClickable(false);
                itemViewHolder.createView(i, null, null, layoutInflater);
                SaleDetail saleDetail = saleLines.get(i);
                itemViewHolder.bindElement(saleDetail);
                subtotal = subtotal + saleDetail.getAmount() + saleDetail.sumToppingAmount();
                itemsContainer.addView(itemViewHolder.getConvertView());
            }

            payInfoContainer.removeAllViews();

            // Price rows are appended in a fixed order: subtotal, extra discount, service charge,
            // VAT, total with VAT, shipping, voucher, note, payments, customer. Each row is built
            // even when a zero or empty value keeps it out of the container.
            final PriceRowHolder priceRow0 = new PriceRowHolder(activity);
            priceRow0.createView(0, null, null, layoutInflater);
            priceRow0.bindNamePrice(activity.getString(R.string.thanh_tien), subtotal);
            payInfoContainer.addView(priceRow0.getConvertView());

            final PriceRowHolder priceRow7 = new PriceRowHolder(activity);
            // The extra discount; a voucher has its own row below. It is shown negated and hidden
            // when zero.
            double discountExtra = sale.getDiscountExtraAmount();

            priceRow7.createView(0, null, null, layoutInflater);
            priceRow7.bindNamePrice(activity.getString(R.string.payment_discount), -discountExtra);
            if(discountExtra != 0){
                payInfoContainer.addView(priceRow7.getConvertView());
            }

            final PriceRowHolder priceRow6 = new PriceRowHolder(activity);
            double serviceAmount = sale.getServiceChargeAmount();
            priceRow6.createView(0, null, null, layoutInflater);
            String servicename = activity.getString(R.string.phi_dich_vu);
            // The service-charge name is added in parentheses only when it is present and differs
            // from the default label, so the title never repeats that label.
            String title = TextUtils.isEmpty(sale.getServiceChargeName()) || servicename.equals(sale.getServiceChargeName()) ? activity.getString(R.string.phi_dich_vu) : activity.getString(R.string.phi_dich_vu) + " ("+sale.getServiceChargeName()+")";
            priceRow6.bindNamePrice(title, serviceAmount);
            if(serviceAmount != 0){
                payInfoContainer.addView(priceRow6.getConvertView());
            }

            final PriceRowHolder priceRow2 = new PriceRowHolder(activity);
            double vatAmount = sale.getVatAmount();
            priceRow2.createView(0, null, null, layoutInflater);
            priceRow2.bindNamePrice(activity.getString(R.string.vat), vatAmount);
            if(vatAmount != 0){
                payInfoContainer.addView(priceRow2.getConvertView());
            }
            final PriceRowHolder priceRow22 = new PriceRowHolder(activity);
            // Taken from the sale itself rather than recomputed from the rows shown above.
            double totalWithVat = sale.calculateTotal();
            priceRow22.createView(0, null, null, layoutInflater);
            priceRow22.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalWithVat);
            // The total including VAT is only shown when VAT applies
            if(vatAmount != 0){
                payInfoContainer.addView(priceRow22.getConvertView());
            }

            final PriceRowHolder priceRow5 = new PriceRowHolder(activity);
            sale.getShipFeeAmount();
            priceRow5.createView(0, null, null, layoutInflater);
            // Always shown, using the sale's preformatted text rather than a number.
            priceRow5.bindNameText(activity.getString(R.string.phi_van_chuyen), sale.getShipFeeText());
            payInfoContainer.addView(priceRow5.getConvertView());

            final PriceRowHolder priceRow3 = new PriceRowHolder(activity);
            double voucherAmount = sale.getVoucherAmount();
            priceRow3.createView(0, null, null, layoutInflater);
            // The voucher row is titled with the voucher's own name and shown negated; unlike the
            // other amounts, it appears only when strictly positive.
            priceRow3.bindNamePrice(sale.getVoucherName(), -voucherAmount);
            if(sale.getVoucherAmount() > 0){
                payInfoContainer.addView(priceRow3.getConvertView());
            }

            final PriceRowHolder noteRow = new PriceRowHolder(activity);
            String note = sale.getSaleNote();
            noteRow.createView(0, null, null, layoutInflater);
            noteRow.bindNameText(activity.getString(R.string.ghi_chu), note);
            // The note row appears only for a non-null, non-empty note.
            if(!(note == null || note.equals(""))){
                payInfoContainer.addView(noteRow.getConvertView());
            }

            final PriceRowHolder priceRow4 = new PriceRowHolder(activity);
            String paymentDescription = "";
            // One line per payment: COD shows just the method name, while other methods add " - "
            // and the trace number; the formatted amount and a line break follow, giving e.g.
            // "<method> - <trace> <amount>".
            for(SalePayment salePayment: sale.getSalePayments()){
                paymentDescription += "COD".equals(salePayment.getPaymentMethodId()) ? salePayment.getPaymentMethodName()  : salePayment.getPaymentMethodName() +" - "+ salePayment.getTraceNo();
                paymentDescription += " " + CurrencyFormat.formatWithCurrencySymbol(salePayment.getAmount()) + "\n";
            }
            priceRow4.createView(0, null, null, layoutInflater);
            // Drops the trailing line break of the last payment
            priceRow4.bindNameText(activity.getString(R.string.phuong_thuc_thanh_toan), paymentDescription.isEmpty() ? paymentDescription : paymentDescription.substring(0, paymentDescription.length()-1));

            // The payment row is added even when there are no payments, and then it shows an empty
            // value.
            payInfoContainer.addView(priceRow4.getConvertView());

            final PriceRowHolder customerRow = new PriceRowHolder(activity);
            // The customer row appears only when a non-empty name is present.
            String customer = sale.getExtraData().getCustomerName();
            customerRow.createView(0, null, null, layoutInflater);
            customerRow.bindNameText(activity.getString(R.string.khach_hang), customer);
            if(!(customer == null || customer.equals("")))
                payInfoContainer.addView(customerRow.getConvertView());
        }
    }
}
