/*
 * Renders one SaleDetail as a change-log line made of the item name, quantity and time, with an
 * optional second text for toppings and note. inflate must run before bind so that itemView and
 * noteView exist when bindLogItem writes to them.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.model.sale.SaleDetail;
import app.util2.CurrencyFormat;

public class ChangeLogItemHolder extends BaseItemHolder {
    private SaleDetail logItem;
    private TextView itemView;
    private TextView noteView;

    public ChangeLogItemHolder(Context context) {
        super(context);
    }

    private void bindLogItem(SaleDetail logItem) {
        this.logItem = logItem;

        // Example: name "Tea", quantity 2 and time 9:05 produce "Tea (2) - 9:05". The %02d pattern
        // pads the minute to two digits, while the hour is not padded.
        String amountString = logItem.getItemName() + " ("
                + CurrencyFormat.formatFourDigits(this.logItem.getQuantity())
                + ") - " + logItem.getHour() + ":" + String.format("%02d", logItem.getMinute());
        // removed items have a negative quantity and are shown struck through
        if (this.logItem.getQuantity() < 0) {
            SpannableString itemName = new SpannableString(amountString);
            // The strikethrough covers only the characters of the item name, from 0 to its length.
            // The quantity and time after it stay unstruck.
            itemName.setSpan(new StrikethroughSpan(), 0, this.logItem.getItemName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.setText(itemName);

        } else {
            itemView.setText(amountString);
        }

        // The note is appended on a new line after the toppings text only when the note is
        // non-empty.
        String description = this.logItem.describeToppings();
        if (!TextUtils.isEmpty(this.logItem.getNote())) {
            description += "\n" + this.logItem.getNote();
        }
        noteView.setText(description);

        // The note view is collapsed when there is neither toppings text nor a note. Both branches
        // set visibility explicitly, so a reused holder does not keep the previous row's state.
        if (TextUtils.isEmpty(description)) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
        }
    }

    @Override protected int layoutId() {
        return R.layout.adapter_list_sale_change_log_item;
    }

    @Override public void inflate(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        v = inflater.inflate(layoutId(), null);
        noteView = v.findViewById(R.id.note);
        itemView = v.findViewById(R.id.item);
        setConvertView(v);
        v.setTag(this);
    }

    @Override public void bind(Object element) {
        bindLogItem((SaleDetail) element);
    }
}
