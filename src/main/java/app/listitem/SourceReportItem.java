/*
 * Clickable row holder for SourceRevenueSummary entries. createView inflates the source layout,
 * caches the name and revenue views, tags the row with this holder and routes clicks. bindData
 * shows the source name followed by the formatted bill total in parentheses, plus the net revenue
 * with currency symbol. A click passes the last bound summary to the listener.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.report.SourceRevenueSummary;

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;

public class SourceReportItem extends BaseItemHolder {
    private TextView nameView;
    private TextView revenueView;
    private SourceRevenueSummary item;
    private OnSourceReportClickListener listener;

    public SourceReportItem(Context context, OnSourceReportClickListener onSourceReportClickListener) {
        super(context);
        listener = onSourceReportClickListener;
    }

    /**
     * Reports the summary from the latest bind, or null if the row is clicked before any binding.
     */
    private void onItemClick(View view) {
        listener.onItemSelected(item);
    }

    private void bindSourceItem(SourceRevenueSummary item) {
        this.item = item;
        nameView.setText(item.getSourceName() + " (" + CurrencyFormat.formatDecimalAmount(item.getTotalBill()) + ")");
        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(item.getRevenueNet()));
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
     * Casts without checking, so a non-SourceRevenueSummary object throws ClassCastException.
     */
    public void bindData(Object object) {
        bindSourceItem((SourceRevenueSummary) object);
    }

    public interface OnSourceReportClickListener {
        void onItemSelected(SourceRevenueSummary item);
    }
}
