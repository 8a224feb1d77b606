/*
 * Renders one ServiceItem into a row. create inflates the layout and builds the holder, and the
 * constructor looks the views up once and wires a row click. setElement then fills the image,
 * name, quantity, computed price, detail lines and campaign tag for each item bound. The item
 * field is shared by setElement and the click handler, so a click reports the item bound most
 * recently, or null if nothing has been bound yet.
 */
package viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import app.order.ServiceItem;
import app.util2.CurrencyFormat;

/**
 * One row of the licence order: the service with its quantity and price, the detail items it
 * includes, and the campaign name of a gift row.
 */
public class ServiceItemViewHolder extends BaseRowHolder {
    private SimpleDraweeView image;
    private TextView name;
    private TextView price;
    private TextView quantity;
    private TextView details;
    private TextView promotion;

    /**
     * Set by setElement and read by the click handler; null until the first bind.
     */
    private ServiceItem item;
    private ServiceItemClickListener listener;

    public ServiceItemViewHolder(Context context, View convertView, ServiceItemClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViews(getConvertView());
    }

    public static ServiceItemViewHolder create(Context context, LayoutInflater inflater, ServiceItemClickListener listener) {
        View view = inflater.inflate(R.layout.adapter_service_item, null);
        // Inflating with a null root drops the layout's own root layout_ attributes, so full width
        // and wrap-content height are set here instead.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ServiceItemViewHolder(context, view, listener);
    }

    public void setElement(Object element) {
        item = (ServiceItem) element;
        imageLoader.loadImage(item.getImage(), image);
        name.setText(item.getName());
        // For example, a quantity of 3 shows as "x3".
        quantity.setText("x" + item.getQuantity());
        // A gift row costs its own amount (usually 0). Any other row costs its amount, else price x
        // quantity, plus the parts it includes, as the order's provisional total counts them.
        double total = item.getGift() == 1 || item.getAmount() != 0
                ? item.getAmount() : item.getEffectivePrice() * item.getQuantity();
        // Worked example: a non-gift row with amount 0, price 50000 and quantity 2 gives 100000. A
        // detail priced 10000 with quantity 3 adds 30000, for 130000. A gift row skips this loop,
        // so its details never change its price.
        if (item.getGift() != 1 && item.getDetails() != null) {
            for (ServiceItem detail : item.getDetails()) {
                total += detail.getEffectivePrice() * detail.getQuantity();
            }
        }
        price.setText(CurrencyFormat.formatWithCurrencySymbol(total));

        // Builds one line per detail, joined by newlines with none at the end, e.g. "+ 2 cup Tea"
        // or, without a unit name, "+ 2 Tea".
        StringBuilder lines = new StringBuilder();
        if (item.getDetails() != null) {
            for (ServiceItem detail : item.getDetails()) {
                if (lines.length() > 0) {
                    lines.append('\n');
                }
                lines.append("+ ").append(detail.getQuantity()).append(' ')
                        .append(detail.getUnitName() == null ? "" : detail.getUnitName() + " ")
                        .append(detail.getName());
            }
        }
        details.setText(lines);
        // A null or empty detail list leaves the builder empty, which hides the view.
        details.setVisibility(lines.length() > 0 ? View.VISIBLE : View.GONE);

        String campaign = item.getPromoCampaignName();
        promotion.setText(campaign);
        // The campaign tag shows only for a non-empty name, so rows without a campaign take no
        // space.
        promotion.setVisibility(campaign == null || campaign.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void findViews(View itemView) {
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.service_name);
        price = itemView.findViewById(R.id.service_price);
        quantity = itemView.findViewById(R.id.service_quantity);
        details = itemView.findViewById(R.id.service_details);
        promotion = itemView.findViewById(R.id.service_promotion);
        // Reads the item bound last at click time.
        itemView.setOnClickListener(v -> listener.onServiceSelected(item));
    }

    /**
     * Receives the row's bound ServiceItem when the row is tapped.
     */
    public interface ServiceItemClickListener {
        void onServiceSelected(ServiceItem item);
    }
}
