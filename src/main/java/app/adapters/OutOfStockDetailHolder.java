/*
 * Holder for one row of an out-of-stock detail list, showing an item's name and count. The static
 * create factory inflates the row layout and builds the holder, and the constructor looks up both
 * text views once. setElement later casts the bound object, keeps it in a field and fills those
 * views.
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

import stock.OutOfStockItem;

public class OutOfStockDetailHolder extends BaseRowHolder {
    private TextView nameText;

    protected PrefsStore settings = App.getInstance().getStorage();

    private TextView countText;
    private OutOfStockItem item;

    public OutOfStockDetailHolder(Context context, View convertView) {
        super(context, convertView);

        this.findViewd(this.getConvertView());
    }

    public static OutOfStockDetailHolder create(Context context, LayoutInflater inflater) {
        // Inflating with a null parent drops the root's XML layout params, so the next step
        // supplies full-width, wrap-content ones for the RecyclerView.
        View view = inflater.inflate(OutOfStockDetailHolder.getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new OutOfStockDetailHolder(context, view);
    }

    private void bind(OutOfStockItem item) {
        this.item = item;
        this.nameText.setText(item.getName());
        this.countText.setText(this.item.getCount());
    }

    private void findViewd(View convertView) {
        this.nameText = convertView.findViewById(R.id.name);
        this.countText = convertView.findViewById(R.id.count);
    }

    private static int getItemLayout() {
        return R.layout.adapter_detail_out_of_stock;
    }

    /**
     * Passing any object that is not an OutOfStockItem makes this cast throw ClassCastException.
     */
    public void setElement(Object item) {
        this.bind((OutOfStockItem) item);
    }
}
