/*
 * Holder for one clickable row in an out-of-stock list, showing a stock item's name and count.
 * create inflates the row and hands the click listener to the constructor, which looks up the text
 * views and wires the row click once. setElement then binds an item, and a tap passes the most
 * recently bound item to the listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.util2.PrefsStore;

import stock.StockItem;

public class OutOfStockHolder extends BaseRowHolder {
    private TextView nameText;
    private ItemClickListener listener;

    protected PrefsStore settings = App.getInstance().getStorage();

    private TextView countText;
    private StockItem item;

    public OutOfStockHolder(Context context, View convertView, ItemClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.findViewd(this.getConvertView());
    }

    public static OutOfStockHolder create(Context context, LayoutInflater inflater, ItemClickListener listener) {
        View view = inflater.inflate(OutOfStockHolder.getItemLayout(), null);
        // With a null parent, inflate drops the root's XML layout params, so here they are set to
        // match the parent's width and wrap the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new OutOfStockHolder(context, view, listener);
    }

    private void bind(StockItem item) {
        this.item = item;
        this.nameText.setText(item.getName());
        // Concatenating with an empty string turns the count into text, so a count of 5 shows as
        // "5".
        this.countText.setText("" + this.item.getCount());
    }

    private void findViewd(View convertView) {
        this.nameText = convertView
                .findViewById(R.id.name);
        this.countText = convertView.findViewById(R.id.count);

        this.getConvertView().setTag(OutOfStockHolder.this);
        this.getConvertView().setOnClickListener(v -> {
            // The item field is read at the moment of the tap, so a recycled row reports its
            // current item, not the one bound when the listener was attached.
            OutOfStockHolder.this.listener.onItemClicked(OutOfStockHolder.this.item);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_out_of_stock;
    }

    public void setElement(Object item) {
        this.bind((StockItem) item);
    }

    public interface ItemClickListener {
        void onItemClicked(StockItem item);
    }
}
