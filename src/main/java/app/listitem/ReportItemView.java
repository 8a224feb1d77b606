/*
 * Row holder that shows one ItemTypeSales record in the category report layout. inflateView caches
 * the name, quantity and revenue views, and bind, which has to come after it, fills them.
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
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.report.ItemTypeSales;

public class ReportItemView extends BaseItemHolder {

    private TextView nameText, billNumberText, revenueText;

    private ItemTypeSales report;

    public ReportItemView(Context context) {
        super(context);
    }

    private void bindReport(ItemTypeSales report) {
        this.report = report;
        // Records whose type id is ITEM_TYPE_OTHER show a localized label in place of their stored
        // name; a null id shows the stored name.
        if ("ITEM_TYPE_OTHER".equals(report.getItemTypeId()))
            nameText.setText(App.getInstance().getLocalizedString(R.string.orther));
        else
            nameText.setText(report.getItemTypeName());
        // The bill number view shows quantity sold and the revenue view shows net revenue. Both
        // are read from ItemTypeSales rather than from the totals used by the other category rows.
        billNumberText.setText(CurrencyFormat.formatDecimalAmount(report.getQuantitySold()));
        revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(report.getRevenueNet()));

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
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindReport((ItemTypeSales) data);
    }
}
