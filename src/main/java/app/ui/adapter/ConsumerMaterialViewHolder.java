/*
 * Shows one purchase line item as a RecyclerView row: name, quantity with unit, unit price, line
 * amount, discount, VAT and final total. create inflates the row and sizes it, the constructor
 * looks up the child views and wires the edit button, and setElement casts the bound object and
 * fills the views through bindMaterial. The total is worked out in two steps, discount first and
 * then VAT on the discounted amount. The edit click reports whichever item was bound last, because
 * the click lambda reads the material field only when it fires.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import adapter2.AccountSelectAdapter;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class ConsumerMaterialViewHolder extends BaseRowHolder {
    private Activity activity;
    private TextView nameText, quantityText, unitPriceText, amountText, discountText, totalText, vatText;
    private ImageView editButton;
    private PurchaseItem material;
    private MaterialEditListener listener;
    private AccountSelectAdapter mode;
    private View discountLayout, vatLayout;

    public ConsumerMaterialViewHolder(Context context, View view, AccountSelectAdapter mode, MaterialEditListener listener) {
        super(context, view);
        findViewd(getConvertView());
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        this.listener = listener;
        this.mode = mode;
    }

    public static ConsumerMaterialViewHolder create(Context context, LayoutInflater inflater, AccountSelectAdapter mode, MaterialEditListener listener) {
        // Inflating with a null root ignores the layout's own root layout_ attributes, so the
        // width and height are set explicitly on the next line.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ConsumerMaterialViewHolder(context, view, mode, listener);
    }

    /**
     * Worked example with a percentage discount: quantity 2, price 50,000, discount 10, VAT 8
     * gives amount 100,000, discounted 90,000, and total 90,000 + 7,200 = 97,200.
     */
    private void bindMaterial(PurchaseItem material) {
        this.material = material;
        nameText.setText(material.getItemName());

        quantityText.setText(CurrencyFormat.formatFourDigits(this.material.getQuantity()) + " " + this.material.getUnitName());
        unitPriceText.setText(CurrencyFormat.formatWithCurrencySymbol(this.material.getPrice()));
        double amount = this.material.getQuantity() * this.material.getPrice();
        amountText.setText(CurrencyFormat.formatWithCurrencySymbol(amount));
        double totalWithDiscount = 0;
        // When hasDiscount is true the discount is a percentage of the amount. Otherwise
        // getDiscountAmount is subtracted as a fixed sum and shown with a "đ" suffix. In both
        // modes the discount row is hidden when the value for that mode is zero.
        if (material.hasDiscount()) {
            totalWithDiscount = amount - (amount * this.material.getDiscount())/100;
            discountText.setText(CurrencyFormat.formatFourDigits(this.material.getDiscount()) + "%");
            if (this.material.getDiscount() != 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        } else {
            totalWithDiscount = amount - this.material.getDiscountAmount();
            discountText.setText(CurrencyFormat.formatFourDigits(this.material.getDiscountAmount()) + "đ");
            if (this.material.getDiscountAmount() != 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }

        }
        // The VAT row is only hidden when VAT is zero. The VAT text is still set and VAT is still
        // applied below, and a zero rate adds nothing.
        if (this.material.getVat() == 0) {
            vatLayout.setVisibility(View.GONE);
        } else {
            vatLayout.setVisibility(View.VISIBLE);
        }
        vatText.setText(CurrencyFormat.formatFourDigits(this.material.getVat()) + "%");
        double total = totalWithDiscount + (totalWithDiscount * this.material.getVat()) / 100;

        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(total));
        // INVISIBLE rather than GONE keeps the button's space, so the row's layout does not shift
        // while the adapter is in selection mode.
        if (this.mode.selectionEnabled) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private void findViewd(View view) {
        nameText = view.findViewById(R.id.name);
        quantityText = view.findViewById(R.id.quantity);
        unitPriceText = view.findViewById(R.id.unit_price);
        amountText = view.findViewById(R.id.thanh_tien);
        discountText = view.findViewById(R.id.discount);
        totalText = view.findViewById(R.id.total_amount);
        vatText = view.findViewById(R.id.vat);

        editButton = view.findViewById(R.id.edit);
        discountLayout = view.findViewById(R.id.layout_discount);
        vatLayout = view.findViewById(R.id.layout_vat);

        // Both listener and material are read at click time. A click before the first bind passes
        // a null material.
        editButton.setOnClickListener(view1 -> listener.onEditClick(material));
    }

    private static int getItemLayout() {
        return R.layout.item_consumer_materials;
    }

    public void setElement(Object o) {
        bindMaterial((PurchaseItem) o);
    }

    public interface MaterialEditListener {
        void onEditClick(PurchaseItem material);
    }
}
