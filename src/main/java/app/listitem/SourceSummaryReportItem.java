/*
 * Clickable row holder for SourceSale entries, sharing its layout with the per-source revenue row.
 * createView inflates the row, caches the name and revenue views, tags the row with this holder
 * and routes clicks. bindData shows the source name with its formatted sale count in parentheses
 * and the total amount with currency symbol. A click passes the last bound sale to the listener.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.SourceSale;
import app.util2.CurrencyFormat;

public class SourceSummaryReportItem extends BaseItemHolder {
    private TextView nameView;
    private TextView revenueView;
    private SourceSale item;
    private OnSourceSummaryClickListener listener;

    public SourceSummaryReportItem(Context context, OnSourceSummaryClickListener onSourceSummaryClickListener) {
        super(context);
        listener = onSourceSummaryClickListener;
    }

    /**
     * Reports the sale from the latest bind; before any bind the listener gets null.
     */
    private void onItemClick(View view) {
        listener.onItemSelected(item);
    }

    private void bindSummaryItem(SourceSale item) {
        this.item = item;
        nameView.setText(item.getSourceName() + " (" + CurrencyFormat.formatDecimalAmount(item.getTotalCount()) + ")");
        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount()));
    }

    protected int getLayoutId() {
        return R.layout.adapter_source_shift_report;
    }

    public void createView(int viewType, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayoutId(), null);
        nameView = convertView.findViewById(R.id.name);
        revenueView = convertView.findViewById(R.id.revenue);
        setConvertView(convertView);
        convertView.setTag(this);
        convertView.setOnClickListener(this::onItemClick);
    }

    /**
     * Casts without checking, so anything but a SourceSale throws ClassCastException.
     */
    public void bindData(Object object) {
        bindSummaryItem((SourceSale) object);
    }

    public interface OnSourceSummaryClickListener {
        void onItemSelected(SourceSale item);
    }
}
