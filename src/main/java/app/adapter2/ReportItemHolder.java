/*
 * Shows one row of an item sales report: the rank number, the item name, and either net revenue or
 * quantity sold. createView inflates the layout and keeps the three text views. bindItem fills
 * them from an ItemSalesReport.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

import app.util2.CurrencyFormat;

public class ReportItemHolder extends BaseItemHolder {

    private ItemSalesReport item;
    private TextView sttView, itemNameView, priceView;

    public ReportItemHolder(Context context) {
        super(context);
    }

    private void bindReport(ItemSalesReport item) {
        this.item = item;
        // Ranks 1, 2 and 3 each get their own star background and text colour. Any other rank gets
        // a transparent background, which also replaces a star left on a reused row.
        if (this.item.getStt() == 1) {
            sttView.setBackgroundResource(R.drawable.ic_star_1);
            sttView.setTextColor(App.getInstance().getColor(R.color.DB2828));
        } else if (this.item.getStt() == 2) {
            sttView.setBackgroundResource(R.drawable.ic_star_2);
            sttView.setTextColor(App.getInstance().getColor(R.color.FF8A1E));
        } else if (this.item.getStt() == 3) {
            sttView.setBackgroundResource(R.drawable.ic_star_3);
            sttView.setTextColor(App.getInstance().getColor(R.color.color_1BAC4C));
        } else {
            sttView.setBackgroundColor(resources.getColor(R.color.trans100));
            sttView.setTextColor(App.getInstance().getColor(R.color.color_808080));
        }
        // Joining the rank to an empty string turns the number into a string for the view.
        sttView.setText("" + this.item.getStt());
        itemNameView.setText(this.item.getItemName());
        // Only an order key of exactly revenue_net shows net revenue with the currency symbol. Any
        // other key, including null, shows quantity sold through formatFourDigits.
        if("revenue_net".equals(this.item.getOrderBy())) {
            priceView.setText(CurrencyFormat.formatWithCurrencySymbol(this.item.getRevenueNet()));
        }
        else {
            priceView.setText(CurrencyFormat.formatFourDigits(this.item.getQuantitySold()));
        }
    }

    protected int getLayoutId() {
        return R.layout.adapter_report_items;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);

        sttView = view.findViewById(R.id.stt);
        itemNameView = view.findViewById(R.id.item);
        priceView = view.findViewById(R.id.price);

        setConvertView(view);
        view.setTag(this);
    }

    public void bindItem(Object object) {
        bindReport((ItemSalesReport) object);
    }
}
