/*
 * Shows one SaleChange as a RecyclerView row. A print action shows only a detail button that
 * passes the change to the listener. Any other change shows a nested list of its sale details.
 * Each detail is drawn by a new DetailChangeLogViewHolder whose view is added to itemContainer.
 * The row's views and the click are set up in the constructor, and the layout inflater used for
 * the child rows is fetched there too.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;

import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.model.sale.SaleDetail;

public class SaleChangeLogHolder extends BaseRowHolder {
    private LinearLayout itemContainer;
    private SaleChange summary;
    private ArrayList<SaleDetail> childItems;
    private TextView detailButton;

    protected LayoutInflater inflater;

    private OnChangeLogClickListener listener;

    public SaleChangeLogHolder(Context context, View v, OnChangeLogClickListener listener) {
        super(context, v);
        childItems = new ArrayList<>();

        this.listener = listener;
        this.findViewd(getConvertView());
        // Fetched after findViewd. It is used only in bindLog, which runs later, so the order is
        // fine.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static SaleChangeLogHolder create(Context context, LayoutInflater inflater, OnChangeLogClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SaleChangeLogHolder(context, view, listener);
    }

    private void bindLog(SaleChange summary) {
        this.summary = summary;
        Sale sale = this.summary.getSaleData();
        // The two branches show exactly one of the container and the button, so a reused row never
        // shows both.
        if (this.summary.isPrintAction()) {
            itemContainer.setVisibility(View.GONE);
            detailButton.setVisibility(View.VISIBLE);
        } else {
            itemContainer.setVisibility(View.VISIBLE);
            detailButton.setVisibility(View.GONE);
            // Both the copied list and the container are cleared before the rebuild. Without this,
            // binding a reused row would add the new child rows after the old ones.
            childItems.clear();
            childItems.addAll(sale.getSaleDetails());
            itemContainer.removeAllViews();

            // One holder and one view are created for each sale detail on every bind. A sale with
            // 3 details adds 3 child views.
            for (int i = 0; i < childItems.size(); i++) {
                DetailChangeLogViewHolder viewHolder = new DetailChangeLogViewHolder(context);
                // A null view and parent are passed, and the child holder then supplies the view
                // that is added to the container.
                viewHolder.inflate(i, null, null, inflater);
                viewHolder.bind(childItems.get(i));
                itemContainer.addView(viewHolder.getConvertView());
            }
        }
    }

    private void findViewd(View view) {
        itemContainer = view.findViewById(R.id.item);
        detailButton = view.findViewById(R.id.view_detail);

        // The button reports the change bound at the time of the click.
        detailButton.setOnClickListener(v -> listener.onClick(summary));
    }

    private static int getItemLayout() {
        return R.layout.adapter_sale_change_log_item;
    }

    @Override public void setElement(Object element) {
        bindLog((SaleChange) element);
    }

    public interface OnChangeLogClickListener {
        void onClick(SaleChange summary);
    }
}
