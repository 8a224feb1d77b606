/*
 * Displays one PurchaseItem of a purchase order: item id and name, quantity, unit price per unit,
 * line total, discount, VAT and final amount, with edit and delete buttons that pass the bound
 * item to a PurchaseOrderItemListener. All amounts are computed in bind from the item's raw
 * quantity, price, discount and VAT fields. The CodeNameFilterAdapter given at creation is read
 * only for its showAll flag, which hides both buttons. create inflates the row with RecyclerView
 * layout params, and the constructor finds the views and wires the handlers once before each reuse
 * rebinds through setElement.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.adapter2.BaseRowHolder;
import adapter2.CodeNameFilterAdapter;
import app.util2.CurrencyFormat;

public class PurchaseOrderItemViewHolder extends BaseRowHolder {
    private Activity act;
    private PurchaseItem item;
    private PurchaseOrderItemListener listener;
    private CodeNameFilterAdapter settings;

    public interface PurchaseOrderItemListener {
        void onEdit(PurchaseItem item);
        void onDelete(PurchaseItem item);
    }

    private TextView nameText;
    private TextView quantityText;
    private TextView unitPriceText;
    private TextView totalText;
    private TextView discountText;
    private TextView vatText;
    private TextView totalAmountText;
    private ImageView editButton;
    private ImageView deleteButton;

    public PurchaseOrderItemViewHolder(Context context, View convertView, CodeNameFilterAdapter settings, PurchaseOrderItemListener listener) {
        super(context, convertView);
        findViews(getConvertView());
        act = (Activity)context;
        this.listener = listener;
        this.settings = settings;
    }

    public static PurchaseOrderItemViewHolder create(final Context context, final LayoutInflater inflater, CodeNameFilterAdapter settings, PurchaseOrderItemListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PurchaseOrderItemViewHolder(context, convertView, settings, listener);
    }

    private static int getItemLayout() {
        return R.layout.item_purchase_pre_order;
    }

    private void bind(PurchaseItem purchaseItem) {
        item = purchaseItem;
        // The label joins id and name with a dash, e.g. id 12 and name Flour give "12 - Flour".
        nameText.setText(item.getItemId() + " - " + item.getItemName());
        quantityText.setText(CurrencyFormat.formatFourDigits(item.getQuantity()));
        unitPriceText.setText(CurrencyFormat.formatWithCurrencySymbol(item.getPrice()) + "/" + item.getUnitName());
        // Line total before discount, e.g. quantity 3 at price 20000 gives 60000.
        double thanhtien = item.getQuantity() * item.getPrice();
        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(thanhtien));
        double afterDiscount;
        // Discount is either a percentage or a fixed amount
        if(item.hasDiscount()) {
            // When hasDiscount is true the discount is a percentage of the line total: 10 on 60000
            // gives 60000 - 6000 = 54000.
            afterDiscount = thanhtien - item.getDiscount() * thanhtien / 100;
            discountText.setText(CurrencyFormat.formatFourDigits(item.getDiscount()) + "%");
        } else {
            // Otherwise the discount amount is subtracted as an absolute value: 5000 on 60000
            // gives 55000.
            afterDiscount = thanhtien - item.getDiscountAmount();
            discountText.setText(CurrencyFormat.formatFourDigits(item.getDiscountAmount()) + "đ");
        }

        vatText.setText(CurrencyFormat.formatFourDigits(item.getVat()) + "%");
        // VAT is applied after the discount as a percentage of the discounted amount: 54000 with
        // VAT 8 gives 54000 + 4320 = 58320.
        double total = afterDiscount + item.getVat() * afterDiscount / 100;
        totalAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(total));
        final int editState;
        // showAll is read from the adapter at bind time, so a change only reaches rows when they
        // are rebound; INVISIBLE keeps the buttons' space so the row layout does not shift.
        if(settings.showAll) {
            editState = View.INVISIBLE;
        } else {
            editState = View.VISIBLE;
        }
        editButton.setVisibility(editState);
        deleteButton.setVisibility(editState);
    }

    private void findViews(View convertView) {
        nameText = convertView.findViewById(R.id.name);
        quantityText = convertView.findViewById(R.id.quantity);
        unitPriceText = convertView.findViewById(R.id.unit_price);
        totalText = convertView.findViewById(R.id.thanh_tien);
        discountText = convertView.findViewById(R.id.discount);
        totalAmountText = convertView.findViewById(R.id.total_amount);
        vatText = convertView.findViewById(R.id.vat);
        editButton = convertView.findViewById(R.id.edit);
        // Both handlers read the item field at click time, so they act on the item bound most
        // recently.
        editButton.setOnClickListener((view) -> {
            listener.onEdit(item);
        });
        deleteButton = convertView.findViewById(R.id.delete);
        deleteButton.setOnClickListener((view) -> {
            listener.onDelete(item);
        });

    }

    @Override
    public void setElement(Object object) {
        // The element must be a PurchaseItem, or the cast throws ClassCastException.
        bind((PurchaseItem) object);
    }

}
