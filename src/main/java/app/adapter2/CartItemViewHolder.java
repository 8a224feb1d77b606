/*
 * Draws one cart line for a sale item: name, quantity, price including toppings, an optional
 * struck-through pre-discount price, a toppings line and a note line. createView inflates the
 * layout and finds the six text views. When clickable is true, it also attaches click and
 * long-click handlers. bindElement then casts the element to SaleDetail and fills the views,
 * setting to GONE any line that has nothing to show.
 */
package app.adapter2;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.model.sale.SaleDetail;
import app.util2.CurrencyFormat;

public class CartItemViewHolder extends BaseItemHolder {

    private TextView nameText;
    private TextView priceText;
    private TextView countText;
    private SaleDetail saleItem;
    private TextView discountText;
    private TextView toppingText;
    private TextView noteText;
    private AppCompatActivity activity;
    /**
     * Read only in createView, so setClickable must be called before createView to have any
     * effect.
     */
    private boolean clickable = true;

    public CartItemViewHolder(Activity activity) {
        super(activity);
        // The activity passed in must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        this.activity = (AppCompatActivity) activity;
    }

    private void handleLongPress() {
    }

    private void handleClick() {
    }

    private void onItemClick(View v) {
        handleClick();
    }

    private boolean onItemLongClick(View v) {
        handleLongPress();
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }

    private void bindSaleItem(SaleDetail saleItem) {
        this.saleItem = saleItem;
        nameText.setText(this.saleItem.getItemName());

        // The shown price is the item amount plus all topping amounts; for example, amount 50 and
        // toppings 10 give 60.
        double paidAmount = this.saleItem.getAmount() + this.saleItem.sumToppingAmount();
        priceText.setText(CurrencyFormat.formatWithCurrencySymbol(paidAmount));
        countText.setText(CurrencyFormat.formatFourDigits(this.saleItem.getQuantity()));

        // The total discount is the item's own discount plus every topping discount. A total of
        // exactly zero hides the struck-through line.
        double discount = this.saleItem.getDiscountAmount() + this.saleItem.sumAllToppingDiscounts();
        if(discount != 0) {
            discountText.setVisibility(View.VISIBLE);
            double originalPrice = paidAmount;
            priceText.setText(CurrencyFormat.formatWithCurrencySymbol(originalPrice));
            // The struck-through price adds the discount back onto the paid amount; with paid 60
            // and discount 5 it shows 65.
            discountText.setText(CurrencyFormat.formatWithCurrencySymbol(originalPrice + discount));
            // The strike flag is OR-ed into the existing paint flags, so the other flags stay as
            // they are.
            discountText.setPaintFlags(discountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountText.setVisibility(View.GONE);
        }
        // Text is set before the visibility check, and a null or empty description hides the line.
        toppingText.setText(saleItem.describeToppings());
        if(TextUtils.isEmpty(saleItem.describeToppings())) {
            toppingText.setVisibility(View.GONE);
        } else {
            toppingText.setVisibility(View.VISIBLE);
        }

        // The localized label is always prefixed, but the line is hidden when the note itself is
        // null or empty per TextUtils.isEmpty.
        noteText.setText(App.getInstance().getLocalizedString(R.string.note) + ": " + saleItem.getNote());
        if(TextUtils.isEmpty(saleItem.getNote())) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
        }

    }

    protected int getLayoutId() {
        return R.layout.adapter_item_in_cart;
    }

    public void createView(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);
        nameText = convertView.findViewById(R.id.name);
        priceText = convertView.findViewById(R.id.price);
        countText = convertView.findViewById(R.id.count_cart);
        discountText = convertView.findViewById(R.id.discount);
        toppingText = convertView.findViewById(R.id.topping);
        noteText = convertView.findViewById(R.id.note);
        setConvertView(convertView);
        if(clickable) {
            convertView.setOnClickListener(this::onItemClick);
            convertView.setOnLongClickListener(this::onItemLongClick);
        }
        convertView.setTag(this);
    }

    public void bindElement(Object element) {
        SaleDetail saleItem = (SaleDetail) element;
        bindSaleItem(saleItem);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
