/*
 * Row holder for a shift report list that shows one ItemTypeSale. inflateView inflates the row and
 * caches its three text views. bind, which has to come afterwards, fills them with the type name,
 * the decimal-formatted count and the currency-formatted amount.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;
import app.report.ItemTypeSale;
import app.util2.CurrencyFormat;

public class CategoryItemView extends BaseItemHolder {

    private TextView nameText, billNumberText, revenueText;
    private ItemTypeSale item;
    private double ratio;

    public CategoryItemView(Context context, double ratio) {
        super(context);
        this.ratio = ratio;
    }

    private void bindItem(ItemTypeSale item) {
        this.item = item;
        // The constant comes first, so a null type id falls through to the stored name. The
        // ITEM_TYPE_OTHER entry gets a localized label instead of its stored name.
        if ("ITEM_TYPE_OTHER".equals(item.getItemTypeId()))
            nameText.setText(App.getInstance().getLocalizedString(R.string.orther));
        else
            nameText.setText(item.getItemTypeName());

        billNumberText.setText(CurrencyFormat.formatDecimalAmount(item.getTotalCount()));
        revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount()));
    }

    protected int getLayoutId() {
        return R.layout.adapter_categories_shift_report;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        // With a null parent, the layout parameters on the XML root are not applied; position, row
        // and parent are not used.
        View convertView = inflater.inflate(getLayoutId(), null);

        nameText = convertView.findViewById(R.id.name);
        billNumberText = convertView.findViewById(R.id.bill_number);
        revenueText = convertView.findViewById(R.id.revenue);

        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindItem((ItemTypeSale) data);
    }
}
