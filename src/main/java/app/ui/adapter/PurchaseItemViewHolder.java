/*
 * Shows a read-only purchase line: "id-name", the line's total amount, and the quantity prefixed
 * with "x". create inflates and sizes the row, the constructor finds the views, and setElement
 * casts the bound object and fills them. There is no click handling.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class PurchaseItemViewHolder extends BaseRowHolder {
    private Activity activity;
    private TextView quantityText, itemText, priceText;
    private PurchaseItem product;
    private LayoutInflater inflater;

    public PurchaseItemViewHolder(Context context, View view) {
        super(context, view);
        this.findViewd(getConvertView());
        // The context must be an Activity; any other Context makes this cast throw.
        this.activity = ((Activity) context);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static PurchaseItemViewHolder create(Context context, LayoutInflater inflater) {
        // Inflating with a null root drops the layout's root layout_ attributes, so full width and
        // wrap height are set explicitly.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PurchaseItemViewHolder(context, view);
    }

    private void bindProduct(PurchaseItem product) {
        this.product = product;

        // The id and name are joined with a hyphen. For example, id 12 and name "Rice" show as
        // "12-Rice".
        itemText.setText(this.product.getItemId() + "-" + this.product.getItemName());
        // The price shown is the model's getTotalAmount. It is not recomputed from quantity and
        // price here.
        priceText.setText(CurrencyFormat.formatWithCurrencySymbol(this.product.getTotalAmount()));
        quantityText.setText("x" + CurrencyFormat.formatFourDigits(this.product.getQuantity()));
    }

    private void findViewd(View view) {
        quantityText = view.findViewById(R.id.quantity);
        itemText = view.findViewById(R.id.item);
        priceText = view.findViewById(R.id.price);
    }

    private static int getItemLayout() {
        return R.layout.item_list_purchase;
    }

    public void setElement(Object o) {
        bindProduct((PurchaseItem) o);
    }
}
