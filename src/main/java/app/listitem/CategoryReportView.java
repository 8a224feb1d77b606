/*
 * Row holder that shows one ItemClassSale in the same layout as the item-type rows. inflateView
 * caches the name, count and revenue views. bind must come after it, since bindItem writes to
 * those cached views.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.ItemClassSale;
import app.util2.CurrencyFormat;

public class CategoryReportView extends BaseItemHolder {

    private TextView nameText, billNumberText, revenueText;

    private ItemClassSale item;

    public CategoryReportView(Context context) {
        super(context);
    }

    private void bindItem(ItemClassSale item) {
        this.item = item;
        nameText.setText(item.getItemClassName());
        // The count goes through the decimal formatter and the amount through the currency
        // formatter, as in the other category rows.
        billNumberText.setText(CurrencyFormat.formatDecimalAmount(item.getTotalCount()));
        revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount()));

    }

    protected int getLayoutId() {
        return R.layout.adapter_categories_shift_report;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        nameText = convertView.findViewById(R.id.name);
        billNumberText = convertView.findViewById(R.id.bill_number);
        revenueText = convertView.findViewById(R.id.revenue);

        setConvertView(convertView);
        // Tags the view with this holder, so it can be read back from the view with getTag.
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindItem((ItemClassSale) data);
    }
}
