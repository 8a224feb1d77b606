/*
 * Shows a product's price change: name, store, the size of the change with a direction icon and
 * colour, and the current price. The direction is chosen from the sign of getIncrease. setElement
 * casts the bound object and fills the views through bindPriceChange. There is no click handling.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import adapter2.PlainItemAdapter;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class PriceChangeViewHolder extends BaseRowHolder {
    private PlainItemAdapter state;
    private PurchaseItem product;
    private TextView productText, increaseText, storeText, amountText;
    private PriceChangeListener listener;

    public PriceChangeViewHolder(Context context, View view, PlainItemAdapter state, PriceChangeListener listener) {
        super(context, view);
        this.listener = listener;
        this.state = state;
        // The child views are looked up once per holder and reused on every bind.
        this.findViewd(getConvertView());
    }

    public static PriceChangeViewHolder create(Context context, LayoutInflater inflater, PlainItemAdapter state, PriceChangeListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PriceChangeViewHolder(context, view, state, listener);
    }

    private void bindPriceChange(PurchaseItem product) {
        this.product = product;
        this.productText.setText(this.product.getItemName());
        this.storeText.setText(this.product.getStoreName());

        // Only a strictly positive change gets the up icon and the O05EA5 colour. Zero and
        // negative changes take the down icon and the F85623 colour.
        if (this.product.getIncrease() > 0) {
            this.increaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_up_increase, 0, 0, 0);
            this.increaseText.setTextColor(App.getInstance().getColor(R.color.O05EA5));
        } else {
            this.increaseText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_down_increase, 0, 0, 0);
            this.increaseText.setTextColor(App.getInstance().getColor(R.color.F85623));
        }

        // The sign is shown only by the icon and colour. For example, -3 is displayed as "3%" with
        // the down icon. The number is concatenated directly, without CurrencyFormat.
        this.increaseText.setText(Math.abs(this.product.getIncrease()) + "%");
        // The current price is shown in currency format, independent of the change figure.
        this.amountText.setText(CurrencyFormat.formatWithCurrencySymbol(this.product.getCurrentPrice()));
    }

    private void findViewd(View view) {
        productText = view.findViewById(R.id.product);
        storeText = view.findViewById(R.id.store);
        increaseText = view.findViewById(R.id.increase);
        amountText = view.findViewById(R.id.amount);
    }

    private static int getItemLayout() {
        return R.layout.adapter_product_price_change;
    }

    public void setElement(Object o) {
        bindPriceChange((PurchaseItem) o);
    }

    public interface PriceChangeListener {
    }
}
