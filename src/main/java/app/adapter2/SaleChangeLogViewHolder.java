/*
 * Shows one entry of a sale's change history. It appears either as a detail button for a print
 * action or as a list of the sale's items drawn by ChangeLogItemHolder. create inflates the row
 * with full-width params, and the constructor finds the views and wires the detail button.
 * setElement binds a SaleChange, and a tap on the button passes it to
 * ChangeLogClickListener.onChangeLogClick.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.model.sale.SaleDetail;

import java.util.ArrayList;

public class SaleChangeLogViewHolder extends BaseRowHolder {
    private ChangeLogClickListener listener;

    private SaleChange sale;
    private ArrayList<SaleDetail> items = new ArrayList<>();
    private LinearLayout itemsLayout;
    private TextView detailButton;
    protected LayoutInflater inflater;


    public SaleChangeLogViewHolder(Context context, View convertView, ChangeLogClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
        // Obtained after findViewd, since only bindSale needs it, to inflate each item's view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public static SaleChangeLogViewHolder create(Context context, LayoutInflater inflater, ChangeLogClickListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        SaleChangeLogViewHolder holder = new SaleChangeLogViewHolder(context, v, listener);


        return holder;
    }


    private void bindSale(SaleChange sale) {
        this.sale = sale;

        Sale mSale = sale.getSaleData();

        // Print entries show only the button and no item list. Other entries hide the button and
        // list the items, so the button can be tapped only on print entries.
        if(sale.isPrintAction()) {
            itemsLayout.setVisibility(View.GONE);
            detailButton.setVisibility(View.VISIBLE);
        } else {
            itemsLayout.setVisibility(View.VISIBLE);
            detailButton.setVisibility(View.GONE);
            // Items are copied from the sale's details, and old child views are removed before new
            // ones are added, so a recycled row shows only the current sale.
            items.clear();
            items.addAll(mSale.getSaleDetails());
            itemsLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ChangeLogItemHolder itemHolder = new ChangeLogItemHolder(context);
                itemHolder.inflate(i, null, null, inflater);
                itemHolder.bind(items.get(i));
                itemsLayout.addView(itemHolder.getConvertView());
            }
        }
    }

    private void findViewd(View v) {
        itemsLayout = v.findViewById(R.id.item);
        detailButton = v.findViewById(R.id.view_detail);
        // Reads the sale field at tap time, so it passes the entry bound last.
        detailButton.setOnClickListener(v1 -> {
            listener.onChangeLogClick(sale);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_sale_change_log_item;
    }

    @Override
    public void setElement(Object o) {
        bindSale((SaleChange) o);
    }

    public interface ChangeLogClickListener {
        void onChangeLogClick(SaleChange sale);
    }
}
