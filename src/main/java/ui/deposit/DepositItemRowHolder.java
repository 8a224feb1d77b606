/*
 * Item holder for one ordered item inside a deposit day group. render inflates a single text row,
 * and setItem fills it with the quantity, an "x" and the item name.
 */
package ui.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;

import deposit.OrderItem;

public class DepositItemRowHolder extends BaseItemHolder {
    private TextView amountView;
    private OrderItem itemData;

    public DepositItemRowHolder(Context context) {
        super(context);
    }

    private void bindItem(OrderItem item) {
        itemData = item;
        // For example, quantity 2 and name "Tea" give the formatted quantity followed by "x Tea".
        // The number's exact format comes from CurrencyFormat.formatFourDigits.
        amountView.setText(CurrencyFormat.formatFourDigits(itemData.getQuantity()) + "x" + " " +
                itemData.getItemName());
    }

    protected int getLayoutId() {
        return R.layout.adapter_list_items_deposit;
    }

    public void render(int pos, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(getLayoutId(), null);
        amountView = v.findViewById(R.id.item);
        setConvertView(v);
        v.setTag(this);
    }

    public void setItem(Object obj) {
        bindItem((OrderItem) obj);
    }
}
