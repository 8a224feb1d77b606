/*
 * Shows one purchase item's name and its price formatted with the currency symbol. create builds
 * the sized row, and the constructor finds the views and wires the click. setElement casts the
 * element to PurchaseItem and binds it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class ItemPriceHolder extends BaseRowHolder {

    public interface ItemPriceListener{
        void onClick(PurchaseItem item);
    }
    private TextView itemNameView, moneyView;
    private ItemPriceListener listener;
    private PurchaseItem item;
    public ItemPriceHolder(Context context, View convertView, ItemPriceListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ItemPriceHolder create(Context context, LayoutInflater inflater, ItemPriceListener listener){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemPriceHolder(context,view, listener);
    }


    private void bindItem(PurchaseItem item){
        this.item = item;
        itemNameView.setText(this.item.getItemName());
        // The price goes through CurrencyFormat.formatWithCurrencySymbol, the same formatter the
        // header holders use for their totals.
        moneyView.setText(CurrencyFormat.formatWithCurrencySymbol(this.item.getPrice()));
    }

    private void findViewd(View convertView) {
        itemNameView = convertView.findViewById(R.id.item_name);
        moneyView = convertView.findViewById(R.id.money);
        // Only the name text reacts to taps, not the whole row, and the handler reports the item
        // bound last, or null before any bind.
        itemNameView.setOnClickListener(v -> listener.onClick(item));
    }


    private static int getItemLayout(){
        return R.layout.adapter_item_all_price;

    }

    public void setElement(Object element) {
        bindItem((PurchaseItem) element);
    }
}
