/*
 * A row holder for a ranked payment-method list. inflateView builds the row and caches its child
 * views. bind then casts the data to PaymentMethodMetric and fills in the name, the sales text and
 * a rank icon. inflateView must run before bind, because bindItem writes into the cached views.
 */
package ui.topitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;

import app.util2.CurrencyFormat;

import report.metrics.PaymentMethodMetric;

public class PaymentMethodItemView extends BaseItemHolder {

    private ImageView iconView;
    private TextView itemNameView;
    private TextView revenueView;
    private PaymentMethodMetric item;

    public PaymentMethodItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_top_payment_method_year_end;
    }

    @Override
    public void inflateView(int position, View contentView, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        itemNameView = convertView.findViewById(R.id.item_name);
        revenueView = convertView.findViewById(R.id.revenue);
        iconView = convertView.findViewById(R.id.icon);

        setConvertView(convertView);
        // Tagging the row with this holder lets code that has only the view reach the holder
        // through getTag().
        convertView.setTag(this);
    }

    private void bindItem(PaymentMethodMetric item) {
        this.item = item;

        itemNameView.setText(item.getPaymentMethodName());

        revenueView.setText(CurrencyFormat.formatFourDigits(item.getSales()) + " " + App.getInstance().getLocalizedString(R.string.giao_dich));

        // Position 0 gets the top1 icon and 1 gets the top2 icon. Any other value, such as 2, 7 or
        // -1, falls through to the top3 icon.
        if (item.getPosition() == 0) {
            iconView.setImageResource(R.drawable.icon_top1_item);
        } else if (item.getPosition() == 1) {
            iconView.setImageResource(R.drawable.icon_top2_item);
        } else {
            iconView.setImageResource(R.drawable.icon_top3_item);
        }
    }

    /**
     * An argument that is not a PaymentMethodMetric throws ClassCastException. A null passes the
     * cast but fails in bindItem at the first getter.
     */
    public void bind(Object data) {
        bindItem((PaymentMethodMetric) data);
    }

}
