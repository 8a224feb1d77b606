/*
 * A row holder for a ranked item list. inflateView inflates a fresh row and caches its child
 * views. bind casts its argument to ItemMetric and fills in the name, an optional logo image, the
 * amount text and a rank icon. Binding reads the cached views, so inflateView has to run first.
 */
package ui.topitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;

import app.util2.CurrencyFormat;

import report.metrics.ItemMetric;

public class TopEarnerItemView extends BaseItemHolder {

    private ImageView iconView;
    private TextView itemNameView;
    private SimpleDraweeView logoView;
    private TextView revenueView;
    private ItemMetric item;

    public TopEarnerItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_top_item_year_end;
    }

    @Override
    public void inflateView(int position, View contentView, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        itemNameView = convertView.findViewById(R.id.item_name);
        logoView = convertView.findViewById(R.id.logo);
        revenueView = convertView.findViewById(R.id.revenue);
        iconView = convertView.findViewById(R.id.icon);

        setConvertView(convertView);
        // The row carries this holder as its tag, so getTag() on the view returns the holder.
        convertView.setTag(this);
    }

    private void bindItem(ItemMetric item) {
        this.item = item;

        itemNameView.setText(item.getItemName());

        // TextUtils.isEmpty is true for both null and "". In either case setImageURI is skipped
        // and the logo view keeps whatever image it already showed, including one from an earlier
        // bind.
        if (!TextUtils.isEmpty(item.getImage())) {
            logoView.setImageURI(item.getImage());
        }

        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount()) + " " + App.getInstance().getLocalizedString(R.string.doanh_thu));

        // Position 0 shows the top1 icon and 1 shows the top2 icon. Any other position, such as 2,
        // 9 or -1, shows the top3 icon.
        if (item.getPosition() == 0) {
            iconView.setImageResource(R.drawable.icon_top1_item);
        } else if (item.getPosition() == 1) {
            iconView.setImageResource(R.drawable.icon_top2_item);
        } else {
            iconView.setImageResource(R.drawable.icon_top3_item);
        }
    }

    /**
     * Anything but an ItemMetric throws ClassCastException here. A null argument passes the cast
     * and then fails at item.getItemName() inside bindItem.
     */
    public void bind(Object data) {
        bindItem((ItemMetric) data);
    }

}
