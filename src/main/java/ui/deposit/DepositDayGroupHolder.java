/*
 * Row holder for one date's group of ordered items. create inflates the row layout and wraps it.
 * setElement binds an ItemsByDate, and binding rebuilds the nested list by inflating one
 * DepositItemRowHolder per item. The title and the child views are replaced on every bind, so a
 * recycled holder shows only the latest group.
 */
package ui.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.util2.DateUtils;

import deposit.ItemsByDate;
import deposit.OrderItem;

public class DepositDayGroupHolder extends BaseRowHolder {
    private TextView titleView;
    private LinearLayout listLayout;
    /**
     * Copy of the bound group's items, refilled on every bind.
     */
    private ArrayList<OrderItem> children = new ArrayList<>();
    private ItemListener listener;
    private ItemsByDate summaryData;

    protected LayoutInflater inflater;

    public DepositDayGroupHolder(Context context, View convertView, ItemListener listener) {
        super(context, convertView);
        this.listener = listener;

        // Uses the context kept by the base class to get its own inflater, which is passed to each
        // child row.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findViewd(getConvertView());
    }

    public static DepositDayGroupHolder create(Context context, LayoutInflater inflater, ItemListener listener) {
        // Inflated with no parent, so the next line sets RecyclerView layout params explicitly.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        DepositDayGroupHolder rowHolder = new DepositDayGroupHolder(context, convertView, listener);

        return rowHolder;
    }

    private void bindData(ItemsByDate summary) {
        this.summaryData = summary;
        this.titleView.setText(DateUtils.getRelativeDayWithDate(summary.getDate()));

        // Cleared before refilling so that items from an earlier bind don't pile up.
        children.clear();
        children.addAll(this.summaryData.getItems());

        // Drops the child rows of any earlier bind before the new rows are added.
        listLayout.removeAllViews();

        for (int i = 0; i < children.size(); i++) {
            // add views to the inflated layout
            DepositItemRowHolder itemHolder = new DepositItemRowHolder(context);
            // The child inflates a fresh view on every call, and its render ignores the null view
            // and parent passed here.
            itemHolder.render(i, null, null, inflater);
            itemHolder.setItem(children.get(i));
            listLayout.addView(itemHolder.getConvertView());
        }

    }

    private void findViewd(View convertView) {
        titleView = convertView.findViewById(R.id.item);
        listLayout = convertView.findViewById(R.id.list_item);

        // clicks on the row do nothing
        getConvertView().setOnClickListener((View v)->{

        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_items_deposit;
    }

    @Override
    public void setElement(Object item) {
        bindData((ItemsByDate) item);
    }

    public interface ItemListener {
    }
}
