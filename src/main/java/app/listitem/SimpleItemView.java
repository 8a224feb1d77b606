/*
 * Row holder that shows one PackageSale in the category report layout. inflateView caches the
 * name, count and revenue views. bind, which must follow it, fills them with the item name, the
 * decimal-formatted count and the currency-formatted amount.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.PackageSale;
import app.util2.CurrencyFormat;

public class SimpleItemView extends BaseItemHolder {

    private TextView nameText, billNumberText, revenueText;
    private PackageSale item;
    private double ratio;

    public SimpleItemView(Context context, double ratio) {
        super(context);
        this.ratio = ratio;
    }

    private void bindItem(PackageSale item) {
        this.item = item;

        nameText.setText(item.getItemName());
        // Unlike CategoryItemView, there is no special label for an other type; the stored name is
        // shown as it is.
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

        // setConvertView hands the inflated view to the base class, and the tag links the view
        // back to this holder.
        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindItem((PackageSale) data);
    }
}
