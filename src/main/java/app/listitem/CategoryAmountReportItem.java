/*
 * Row holder for a list of PromotionSale entries. createView inflates the row, caches its three
 * text views, tags the row with this holder and routes clicks to onItemClick. bindData then fills
 * those views and remembers the entry, which a click forwards to the listener. createView must run
 * before bindData, since binding writes into the cached views.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.PromotionSale;
import app.util2.CurrencyFormat;

public class CategoryAmountReportItem extends BaseItemHolder {
    private TextView nameView, billNumberView, revenueView;
    private PromotionSale item;
    private OnCategoryAmountClickListener listener;
    private double amount;

    public CategoryAmountReportItem(Context context, double amount, OnCategoryAmountClickListener onCategoryAmountClickListener) {
        super(context);
        this.amount = amount;
        listener = onCategoryAmountClickListener;
    }

    /**
     * Forwards the entry from the latest bind, so a reused row reports its current data; a click
     * before any bind passes null.
     */
    private void onItemClick(View view) {
        listener.onAmountClick(item);
    }

    private void bindCategoryItem(PromotionSale categoryItem) {
        item = categoryItem;
        nameView.setText(categoryItem.getPromotionName());
        billNumberView.setText(CurrencyFormat.formatDecimalAmount(categoryItem.getTotalCount()));
        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(categoryItem.getTotalAmount()));
        categoryItem.getTotalAmount();
    }

    protected int getLayoutId() {
        return R.layout.adapter_categories_shift_report;
    }

    public void createView(int viewType, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // The incoming convertView is ignored and a fresh row is inflated without a parent, so the
        // parent's layout params are not applied.
        convertView = inflater.inflate(getLayoutId(), null);
        nameView = convertView.findViewById(R.id.name);
        billNumberView = convertView.findViewById(R.id.bill_number);
        revenueView = convertView.findViewById(R.id.revenue);
        setConvertView(convertView);
        convertView.setTag(this);
        convertView.setOnClickListener(this::onItemClick);
    }

    public void bindData(Object object) {
        bindCategoryItem((PromotionSale) object);
    }

    public interface OnCategoryAmountClickListener {
        void onAmountClick(PromotionSale item);
    }
}
