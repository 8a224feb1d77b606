/*
 * Shows a name and a value in one row, using either a bold or a regular layout. createView must
 * run before either bind method, because it inflates the layout and finds both text views.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.util2.CurrencyFormat;

public class PriceRowHolder extends BaseItemHolder {

    private TextView nameView, priceView;
    private boolean bold = false;

    public PriceRowHolder(Context context) {
        super(context);
        bold = false;
    }
    public PriceRowHolder(Context context, boolean bold) {
        super(context);
        this.bold = bold;
    }

    /**
     * The constructor fixes the bold flag, so a holder cannot change its layout style after
     * creation.
     */
    protected int getLayoutId() {
        if (bold) return R.layout.adapter_row_price_bold;
        return R.layout.adapter_row_price;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);
        nameView = view.findViewById(R.id.name);
        priceView = view.findViewById(R.id.price);
        setConvertView(view);
        view.setTag(this);
    }

    public void bindNamePrice(String name, double price) {
        nameView.setText(name);
        priceView.setText(CurrencyFormat.formatWithCurrencySymbol(price));
    }

    /**
     * Shows the text as given, unlike bindNamePrice, which formats the number with the currency
     * symbol.
     */
    public void bindNameText(String name, String text) {
        nameView.setText(name);
        priceView.setText(text);
    }
}
