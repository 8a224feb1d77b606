/*
 * Shows one sale line in a cart list: the item name, the quantity, the price including toppings,
 * an optional struck-out pre-discount price, and a note. createView must run first, because it
 * inflates the layout, finds the five text views and tags the view with this holder. bindItem then
 * fills those views from a SaleDetail. Colour, an arrow icon and strike-through show whether the
 * quantity changed, the line changed or the line was removed.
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

import app.model.sale.SaleDetail;
import app.util2.CurrencyFormat;

public class CartItemHolder extends BaseItemHolder {

    private AppCompatActivity activity;
    private SaleDetail cartItem;

    private TextView priceView;
    private TextView countView;
    private TextView nameView;
    private TextView discountView;
    private TextView noteView;

    /**
     * Only createView reads this flag, so setClickable must be called before createView to have
     * any effect.
     */
    private boolean clickable = true;

    public CartItemHolder(Activity context) {
        super(context);
        activity = (AppCompatActivity) context;
    }

    private void onItemTapped() {

    }

    private void onItemHeld() {

    }

    private void onItemClick(View view) {
        onItemHeld();
    }

    private boolean onItemLongClick(View view) {
        onItemTapped();
        return true;
    }

    private void setTextColorAll(int color) {
        nameView.setTextColor(color);
        countView.setTextColor(color);
        priceView.setTextColor(color);
        discountView.setTextColor(color);
        noteView.setTextColor(color);
    }

    private void clearStrikeThrough() {
        nameView.setPaintFlags(nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        countView.setPaintFlags(countView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        discountView.setPaintFlags(discountView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        noteView.setPaintFlags(noteView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void bindCartItem(SaleDetail cartItem) {
        this.cartItem = cartItem;
        // Strike-through is cleared first because later steps add it, to discountView and, for a
        // removed line, to every view. Without this step a reused row would keep the earlier
        // line's marking.
        clearStrikeThrough();

        nameView.setText(this.cartItem.getItemName());

        // The shown price is the line amount plus its toppings' amounts, for example 50 plus
        // toppings of 10 shows 60.
        double sumAmount = this.cartItem.getAmount()+this.cartItem.sumToppingAmount();
        priceView.setText(CurrencyFormat.formatWithCurrencySymbol(sumAmount));
        // The quantity is cast to int for display, so 2.5 shows as 2.
        countView.setText((int) this.cartItem.getQuantity() + "");

        double sumDiscount = this.cartItem.getDiscountAmount() + this.cartItem.sumAllToppingDiscounts();
        // The discount view shows the pre-discount total, which is the amount plus the discount,
        // struck through. With amount 60 and discount 15 it reads 75. A total discount of exactly
        // zero hides it.
        if (sumDiscount != 0) {
            discountView.setVisibility(View.VISIBLE);
            priceView.setText(CurrencyFormat.formatWithCurrencySymbol(sumAmount));
            discountView.setText(CurrencyFormat.formatWithCurrencySymbol(sumDiscount + sumAmount));
            discountView.setPaintFlags(discountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountView.setVisibility(View.GONE);

        }

        // The note starts from the topping description and adds the line's own note on a new line.
        // If the result is empty, the note view is hidden.
        String note = this.cartItem.describeToppings();
        if (!TextUtils.isEmpty(this.cartItem.getNote())) {
            note += "\n" + this.cartItem.getNote();
        }

        noteView.setText(note);
        if(TextUtils.isEmpty(note)){
            noteView.setVisibility(View.GONE);
        }
        else {
            noteView.setVisibility(View.VISIBLE);
        }

        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // A change quantity of 1 draws the up arrow and 2 draws the down arrow, both in the same
        // colour. Either one takes precedence over the sale-change state checked next.
        if (1 == this.cartItem.getChangeQuantity()) {
            setTextColorAll(resources.getColor(R.color.ffc107));
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_yl, 0);
        } else if (2 == this.cartItem.getChangeQuantity()) {
            setTextColorAll(resources.getColor(R.color.ffc107));
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_yl, 0);
        } else if (this.cartItem.isSaleChange()) {
            setTextColorAll(resources.getColor(R.color.color_28a745));
            if (this.cartItem.isRemoveItem()) {
                setTextColorAll(resources.getColor(R.color.dc3545));
                applyStrikeThrough();
            } else {
                clearStrikeThrough();
            }
        } else {
            setTextColorAll(resources.getColor(R.color.text_36));
        }


    }

    private void applyStrikeThrough() {
        nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        countView.setPaintFlags(countView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView.setPaintFlags(discountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        noteView.setPaintFlags(noteView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    protected int getLayoutId() {
        return R.layout.adapter_item_in_cart;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);

        nameView = view.findViewById(R.id.name);
        priceView = view.findViewById(R.id.price);
        countView = view.findViewById(R.id.count_cart);
        discountView = view.findViewById(R.id.discount);
        noteView = view.findViewById(R.id.note);

        setConvertView(view);

        if (clickable) {
            view.setOnClickListener(v -> onItemClick(v));
            view.setOnLongClickListener(v -> onItemLongClick(v));
        }
        view.setTag(this);
    }

    public void bindItem(Object object) {
        bindCartItem((SaleDetail) object);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

}
