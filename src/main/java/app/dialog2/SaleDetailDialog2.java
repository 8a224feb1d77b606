/*
 * Shows a full-screen, read-only summary of one sale: a header with short code, table and
 * employee, a row per line item, a breakdown of price adjustments, optional payment methods and
 * the sale note. newInstance puts the sale and a payment-method flag both on the instance and in
 * the arguments. onCreate reloads them from the arguments and copies the sale details into items.
 * After the views are bound, initData rebuilds both containers from scratch with
 * CartItemViewHolder and PriceRowHolder, adding each adjustment row only when its amount is
 * non-zero or positive. Any dismissal, by the close button or otherwise, notifies the
 * DismissListener if one is set.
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

import java.util.ArrayList;

import app.adapter2.CartItemViewHolder;
import app.adapter2.PriceRowHolder;

import app.model.sale.Sale;
import app.model.sale.SaleDetail;
import app.model.sale.SalePayment;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;
import app.util2.ViewUtils;

public class SaleDetailDialog2 extends BaseDialogFragment {

    protected static final String TAG = SaleDetailDialog2.class.getName();

    /**
     * Taken from the activity in onCreate and used by initData for every row holder; it is
     * separate from the inflater that onCreateView receives.
     */
    private LayoutInflater inflater;
    private DismissListener listener;
    private View dialogView;
    private TextView noteView;
    private LinearLayout paymentInfoLayout;

    private ImageView closeButton;
    private TextView headerView;

    /**
     * Filled in newInstance and again from the arguments in onCreate; initData renders one row per
     * entry.
     */
    private ArrayList<SaleDetail> items = new ArrayList<>();
    private boolean showPaymentMethods;

    private LinearLayout lineItemsLayout;

    private Sale sale;

    public interface DismissListener {
        void onClose();
    }

    protected int getItemLayout() {
        return R.layout.dialog_sale_detail_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = this.activity.getLayoutInflater();
        Bundle args = getArguments();
        // The sale read back replaces the field, and items is cleared first so that details
        // already added in newInstance are not listed twice.
        if (args != null) {
            sale = (Sale) args.getSerializable("sale");
            showPaymentMethods = args.getBoolean("showPaymentMethods");
            items.clear();
            items.addAll(sale.getSaleDetails());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);

        // Requested before the dialog gets any content, which Window.requestFeature requires.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        headerView = dialogView.findViewById(R.id.header_text);
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        addItemButton = dialogView.findViewById(R.id.add_item);

        lineItemsLayout = dialogView.findViewById(R.id.line_items_list);
        paymentInfoLayout = dialogView.findViewById(R.id.line_item_info_pay);

        // The add-item button from the shared layout is hidden because this dialog only displays
        // the sale.
        addItemButton.setVisibility(View.GONE);
        rootView = dialogView.findViewById(R.id.parent);
        noteView = dialogView.findViewById(R.id.note);

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss, including a touch outside. The listener is null when the
        // fragment was recreated by the system.
        if (listener != null) {
            listener.onClose();
        }
        ViewUtils.hideKeyboard(dialogView, this.activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Unlike the bottom-sheet dialogs, this one fills the screen in both directions.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData();
        this.initClick();
    }

    private void initClick() {
        closeButton.setOnClickListener((View v) -> {
            dismiss();
        });
    }

    private void initData() {

        // With short code 12, table "A1" and employee "E" the header reads "#12 - A1 - TN: E";
        // without a table name it is "#12 - TN: E".
        String title = TextUtils.isEmpty(sale.getTableName()) ? ("#" + sale.getTranShortCode()) : ("#" + sale.getTranShortCode() + " - " + sale.getTableName());
        title += " - TN: " + sale.getEmployeeName();

        headerView.setText(title);

        // Both containers are cleared before refilling, so running initData again does not
        // duplicate rows.
        lineItemsLayout.removeAllViews();

        EventTracker.trackEvent(TAG, "Size " + items.size());
        double total = 0;

        for (int i = 0; i < items.size(); ++i) {
            // Each holder builds its own row view with no recycling, and clicks are disabled
            // because the rows are display-only.
            CartItemViewHolder holder = new CartItemViewHolder(activity);
            holder.setClickable(false);
            holder.createView(i, null, null, inflater);
            final SaleDetail item = items.get(i);
            holder.bindElement(item);
            // The subtotal is computed here from the lines rather than read from the sale: each
            // line's amount plus its toppings. For example, lines of 50 with 5 in toppings and 30
            // give 85.
            total = total + item.getAmount() + item.sumToppingAmount();
            lineItemsLayout.addView(holder.getConvertView());
        }

        paymentInfoLayout.removeAllViews();
        // Every row is created and bound, but only addView decides whether it shows. The true flag
        // is passed only for the VAT-inclusive total row.
        PriceRowHolder priceRowSubTotal = new PriceRowHolder(activity, false);
        priceRowSubTotal.createView(0, null, null, inflater);
        priceRowSubTotal.bindNamePrice(activity.getString(R.string.thanh_tien), total);
        paymentInfoLayout.addView(priceRowSubTotal.getConvertView());

        // discount
        PriceRowHolder priceRowDiscount = new PriceRowHolder(activity, false);

        // The extra discount; a voucher has its own row below. It is negated so it reads as a
        // deduction and is hidden when zero.
        double amount = sale.getDiscountExtraAmount();

        priceRowDiscount.createView(0, null, null, inflater);
        priceRowDiscount.bindNamePrice(activity.getString(R.string.payment_discount), -amount);

        if(amount != 0){
            paymentInfoLayout.addView(priceRowDiscount.getConvertView());
        }

        //PHI DICH VU

        PriceRowHolder priceRowServiceCharge = new PriceRowHolder(activity, false);
        // The service charge appears with its sign unchanged and only when it is non-zero.
        double serviceAmount = sale.getServiceChargeAmount();

        priceRowServiceCharge.createView(0, null, null, inflater);

        String nameSerice = activity.getString(R.string.phi_dich_vu);

        // A custom service-charge name is appended in parentheses unless it is empty or equals the
        // default label; label L with name N gives "L (N)".
        if(!TextUtils.isEmpty(sale.getServiceChargeName()) && !nameSerice.equals(sale.getServiceChargeName())){
            nameSerice = activity.getString(R.string.phi_dich_vu) + " (" + sale.getServiceChargeName() + ")";
        }

        priceRowServiceCharge.bindNamePrice(nameSerice, serviceAmount);

        if(serviceAmount != 0){
            paymentInfoLayout.addView(priceRowServiceCharge.getConvertView());
        }

        //VAT
        PriceRowHolder priceRowVatAmount = new PriceRowHolder(activity, false);
        double vatAmount = sale.getVatAmount();
        priceRowVatAmount.createView(0, null, null, inflater);
        priceRowVatAmount.bindNamePrice(activity.getString(R.string.vat), vatAmount);

        if(vatAmount != 0){
            paymentInfoLayout.addView(priceRowVatAmount.getConvertView());
        }

        PriceRowHolder priceRowTotalVat = new PriceRowHolder(activity, true);

        // The VAT-inclusive total comes from sale.calculateTotal and is shown only when both it
        // and the VAT amount are non-zero.
        double totalVat = sale.calculateTotal();
        priceRowTotalVat.createView(0, null, null, inflater);
        priceRowTotalVat.bindNamePrice(activity.getString(R.string.thanh_tien_vat), totalVat);

        if(totalVat != 0 && vatAmount != 0){
            paymentInfoLayout.addView(priceRowTotalVat.getConvertView());
        }

        PriceRowHolder priceRowCommission = new PriceRowHolder(activity, false);
        double commissionAmount = sale.getCommissionAmount();
        priceRowCommission.createView(0, null, null, inflater);
        // Commission is negated so it reads as a deduction, and it is shown only when positive.
        priceRowCommission.bindNamePrice(activity.getString(R.string.commission_amount), -commissionAmount);

        if(commissionAmount > 0){
            paymentInfoLayout.addView(priceRowCommission.getConvertView());
        }

        PriceRowHolder priceRowShipFee = new PriceRowHolder(activity, false);
        double shipFee = sale.getShipFeeAmount();

        priceRowShipFee.createView(0, null, null, inflater);
        // Shipping shows the sale's own text rather than a number; shipFee only decides whether
        // the row appears.
        priceRowShipFee.bindNameText(activity.getString(R.string.phi_van_chuyen), sale.getShipFeeText());

        if(shipFee != 0){
            paymentInfoLayout.addView(priceRowShipFee.getConvertView());
        }

        PriceRowHolder priceRowVoucher = new PriceRowHolder(activity, false);
        double vouncherAmount = sale.getVoucherAmount();
        priceRowVoucher.createView(0, null, null, inflater);
        // Like commission, the voucher is negated and shown only when positive.
        priceRowVoucher.bindNamePrice(App.getInstance().getLocalizedString(R.string.voucher), -vouncherAmount);

        if(sale.getVoucherAmount() > 0){
            paymentInfoLayout.addView(priceRowVoucher.getConvertView());
        }

        PriceRowHolder priceRowPartner = new PriceRowHolder(activity, false);

        double partnerAmount = sale.getPartnerMarketingAmount();

        priceRowPartner.createView(0, null, null, inflater);
        // Partner marketing keeps its sign and is shown only when positive.
        priceRowPartner.bindNamePrice(activity.getString(R.string.partner_marketing), partnerAmount);

        if(sale.getPartnerMarketingAmount() > 0){
            paymentInfoLayout.addView(priceRowPartner.getConvertView());
        }


        if(showPaymentMethods){
            PriceRowHolder priceRowPayment = new PriceRowHolder(activity);

            // Each payment adds its method name, a space, the amount with currency symbol and a
            // newline. The text keeps a trailing newline and is empty when there are no payments.
            String payments = "";

            for(SalePayment payment : sale.getSalePayments()) {
                payments += payment.getPaymentMethodName() + " " + CurrencyFormat.formatWithCurrencySymbol(payment.getAmount()) + "\n";
            }

            priceRowPayment.createView(0, null, null, inflater);
            priceRowPayment.bindNameText(activity.getString(R.string.phuong_thuc_thanh_toan), payments);
            paymentInfoLayout.addView(priceRowPayment.getConvertView());
        }

        // The note is set last and whatever its value; a null note leaves the view empty.
        noteView.setText(sale.getSaleNote());
    }

    /**
     * Line items are copied into items here, so sale and its details must be non-null when the
     * dialog is created. The sale and the flag are also kept in the arguments, so they survive
     * recreation.
     */
    public static SaleDetailDialog2 newInstance(Sale sale, boolean showPaymentMethods,
                                                DismissListener listener) {
        SaleDetailDialog2 f = new SaleDetailDialog2();
        f.sale = sale;
        f.listener = listener;
        // items is filled here as well, so the rows are available even before onCreate reloads
        // them from the arguments.
        f.items.clear();
        f.items.addAll(sale.getSaleDetails());
        f.showPaymentMethods = showPaymentMethods;
        Bundle args = new Bundle();
        args.putSerializable("sale", sale);
        args.putBoolean("showPaymentMethods", showPaymentMethods);
        f.setArguments(args);
        return f;
    }
}
