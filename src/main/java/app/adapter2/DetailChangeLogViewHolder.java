/*
 * Draws one line of a sale change log: the item name, quantity and time of the change, the amount
 * with toppings, and a note built from the toppings and the item note. createView inflates the
 * layout and finds three text views. bindElement casts the element to SaleDetail and fills them. A
 * negative quantity strikes through the name and hides the amount.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.model.sale.SaleDetail;
import app.util2.CurrencyFormat;

public class DetailChangeLogViewHolder extends BaseItemHolder {

    private TextView noteText;
    private TextView itemText;
    private TextView amountText;
    private SaleDetail saleItem;

    public DetailChangeLogViewHolder(Context context) {
        super(context);
    }

    private void bindSaleItem(SaleDetail saleItem) {
        this.saleItem = saleItem;

        // The minute is zero-padded to two digits but the hour is not; hour 9 and minute 5 end the
        // text with " - 9:05".
        String text = this.saleItem.getItemName() +
                " (" + CurrencyFormat.formatFourDigits(this.saleItem.getQuantity()) + ")" +
                " - " + saleItem.getHour() +
                ":" + String.format("%02d", saleItem.getMinute());

        if(this.saleItem.getQuantity() < 0) {
            Spannable itemNameTextSpan = new SpannableString(text);
            // The span covers only the name's characters, from index 0 up to its length, so the
            // quantity and time after it stay unstruck.
            itemNameTextSpan.setSpan(new StrikethroughSpan(), 0, this.saleItem.getItemName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemText.setText(itemNameTextSpan);
            amountText.setVisibility(View.GONE);
        } else {
            amountText.setVisibility(View.VISIBLE);
            itemText.setText(text);
        }
        // Set in both branches, so the value is already in place when the view is hidden.
        amountText.setText(CurrencyFormat.formatWithCurrencySymbol(this.saleItem.getAmount() + this.saleItem.sumToppingAmount()));

        // The topping description comes first, and the note follows on a new line only when it is
        // non-empty. When the result is empty, the view is hidden.
        String displayNote = this.saleItem.describeToppings();
        if(!TextUtils.isEmpty(this.saleItem.getNote())) {
            displayNote += "\n" + this.saleItem.getNote();
        }
        noteText.setText(displayNote);

        if(TextUtils.isEmpty(displayNote)) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
        }

    }

    protected int getLayoutId() {
        return R.layout.adapter_detail_list_sale_change_log_item;
    }

    public void createView(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);
        noteText = convertView.findViewById(R.id.note);
        itemText = convertView.findViewById(R.id.item);
        amountText = convertView.findViewById(R.id.amount);
        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bindElement(Object element) {
        SaleDetail saleItem = (SaleDetail) element;
        bindSaleItem(saleItem);
    }
}
