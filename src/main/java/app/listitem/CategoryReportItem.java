/*
 * Row holder for a list of PromotionSales reports, sharing its layout with the per-amount category
 * row. createView inflates the row, caches the name, bill and revenue views, tags the row with
 * this holder and hooks clicks. bindData fills those views with the promotion name, the formatted
 * bill total and the net revenue with currency symbol. A click hands the last bound report to the
 * listener.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.report.PromotionSales;

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;

public class CategoryReportItem extends BaseItemHolder {
    private PromotionSales report;
    private OnCategoryReportClickListener listener;
    private TextView nameView;
    private TextView billNumberView;
    private TextView revenueView;

    public CategoryReportItem(Context context, OnCategoryReportClickListener onCategoryReportClickListener) {
        super(context);
        listener = onCategoryReportClickListener;
    }

    /**
     * Uses the report from the latest bind; before any bind the listener receives null.
     */
    private void onItemClick(View view) {
        listener.onItemClick(report);
    }

    private void bindReport(PromotionSales report) {
        this.report = report;
        nameView.setText(report.getPromotionName());
        billNumberView.setText(CurrencyFormat.formatDecimalAmount(report.getTotalBill()));
        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(report.getRevenueNet()));
    }

    protected int getLayoutId() {
        return R.layout.adapter_categories_shift_report;
    }

    public void createView(int viewType, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayoutId(), null);
        nameView = convertView.findViewById(R.id.name);
        billNumberView = convertView.findViewById(R.id.bill_number);
        revenueView = convertView.findViewById(R.id.revenue);
        setConvertView(convertView);
        convertView.setTag(this);
        convertView.setOnClickListener(this::onItemClick);
    }

    /**
     * Throws ClassCastException when given anything other than PromotionSales, and must follow
     * createView so the cached views exist.
     */
    public void bindData(Object object) {
        bindReport((PromotionSales) object);
    }

    public interface OnCategoryReportClickListener {
        void onItemClick(PromotionSales report);
    }
}
