/*
 * Binds a ShiftTransaction to a list row. setElement casts the element and passes it to bindItem,
 * which fills the name, note, time and amount views and chooses the icon and amount color from the
 * transaction type. The constructor finds the views and sets a click handler that sends the
 * transaction bound most recently to the listener given at creation.
 */
package app.tormetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.report.ShiftTransaction;

public class CashItemHolder extends BaseRowHolder {
    private ShiftTransaction item;
    private ImageView typeIcon;
    private TextView nameText, valueText, timeText, amountText;
    private ItemClickListener listener;

    public CashItemHolder(Context context, View convertView, ItemClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public interface ItemClickListener {
        void onItemClick(ShiftTransaction transaction);
    }

    public static CashItemHolder create(Context context, LayoutInflater layoutInflater, ItemClickListener listener) {
        View convertView = layoutInflater.inflate(getItemLayout(), null);
        // Inflating with no parent drops the root element's layout params, so the row is given
        // full width and content height here.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CashItemHolder(context, convertView, listener);
    }

    private void bindItem(ShiftTransaction item) {
        this.item = item;
        String amount = "";
        // "OUT" shows the formatted amount, "IN" shows it with a "+" in front, and any other type,
        // or null, shows an empty amount and leaves the icon and color the row already had.
        if ("OUT".equals(item.getType())) {
            amount = CurrencyFormat.formatWithCurrencySymbol(this.item.getAmount());
            typeIcon.setImageResource(R.drawable.ic_cash_out);
            amountText.setTextColor(resources.getColor(R.color.cash_out));
        } else if ("IN".equals(item.getType())) {
            amount = "+" + CurrencyFormat.formatWithCurrencySymbol(this.item.getAmount());
            typeIcon.setImageResource(R.drawable.ic_cash_in);
            amountText.setTextColor(resources.getColor(R.color.cash_in));
        }
        amountText.setText(amount);
        nameText.setText(item.getEmployeeEmail());
        // Joins the localized note label, the profession name and the note with spaces; a null
        // part is shown as the text "null".
        valueText.setText(App.getInstance().getLocalizedString(R.string.note) + ": " + this.item.getProfessionName() + " " + this.item.getNote());
        // Formats the time with the shared DateUtils.dateTimeFormat, then adds a second line with
        // a fixed label and the payment method name.
        timeText.setText(DateUtils.dateTimeFormat.format(item.getTime()) + "\nPTTT: " + this.item.getPaymentMethodName());
    }

    private void findViewd(View view) {
        nameText = view.findViewById(R.id.name);
        valueText = view.findViewById(R.id.value);
        timeText = view.findViewById(R.id.time);
        amountText = view.findViewById(R.id.amount);
        typeIcon = view.findViewById(R.id.type_cash);
        // Reads the item field when the click happens, not when the handler is set, so a click
        // before any binding passes null, and a null listener makes the click throw.
        getConvertView().setOnClickListener(v -> {
            listener.onItemClick(item);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_item_cash_in_out;
    }

    @Override
    public void setElement(Object element) {
        // Any element that is not a ShiftTransaction throws ClassCastException before any view is
        // changed.
        bindItem((ShiftTransaction) element);
    }
}
