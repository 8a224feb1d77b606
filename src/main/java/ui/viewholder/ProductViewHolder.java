/*
 * Row view for a product or combo offer. It shows the image and name, the effective price per
 * unit, and a struck-through original price only when a market price differs. Under them it shows
 * a description or, for combos, the included items. create inflates the layout, and the
 * constructor looks up views and wires the select button to report the bound item. setElement
 * casts and binds. Every bind resets the original-price visibility and rewrites the address text,
 * so a reused holder keeps nothing from its previous item.
 */
package ui.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.sylario.marketplace.util.FormatNumberUtil;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

import app.order.ServiceItem;

public class ProductViewHolder extends BaseRowHolder {
    private SimpleDraweeView image;

    private TextView title;

    private TextView totalPrice;

    private TextView originalPrice;

    private TextView address;

    private TextView selectButton;

    private ServiceItem product;

    private ProductClickListener listener;

    public ProductViewHolder(Context context, View convertView, ProductClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ProductViewHolder create(Context context, LayoutInflater inflater, ProductClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ProductViewHolder(context, view, listener);
    }

    private static int getItemLayout() {
        return com.norrevik.fabimanager.R.layout.adapter_product;
    }

    public void setElement(Object item) {
        bindProduct((ServiceItem) item);
    }

    private void bindProduct(ServiceItem item) {
        product = item;
        imageLoader.loadImage(item.getImage(), image);
        // ORing the strike-through flag again on each bind has no further effect. Visibility
        // starts GONE and only the checks below turn it on.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setVisibility(View.GONE);

        if ("combo".equals(product.getType())) {
            double totalP = 0;
            double totalMP = 0;
            boolean hasMarketPrice = false;
            String option = "";
            ArrayList<ServiceItem> childList = product.getDetails();
            if (childList != null) {
                for (ServiceItem child : childList) {
                    // Each child adds one line, e.g. "+ 2 kg Rice" followed by a line break, which
                    // the final trim removes from the last line.
                    option += "+ " + FormatNumberUtil.fmt(child.getQuantity()) +" " + child.getUnitName() + " " + child.getName() + "\n";
                    // Totals are sums of price times quantity; e.g. children of 2 at effective 10
                    // and unit 12, and 1 at 5 and 5, give totalP 25 and totalMP 29.
                    totalP += child.getEffectivePrice() * child.getQuantity();
                    totalMP += child.getUnitPrice() * child.getQuantity();
                    // A child counts only if its market price is non-zero and differs from its
                    // unit price; one such child is enough to show the crossed-out total.
                    if (child.getMarketPrice() != 0 && child.getUnitPrice() != child.getMarketPrice()) {
                        hasMarketPrice = true;
                    }
                }
            }
            if (hasMarketPrice) {
                originalPrice.setVisibility(View.VISIBLE);
            }
            // drop the trailing line break
            address.setText(option.isEmpty() ? option : option.substring(0, option.length() - 1));
            // The combo's summed effective total is shown per the combo's own unit name, and the
            // unit-price total becomes the crossed-out value.
            totalPrice.setText(FormatNumberUtil.formatCurrency(totalP) + "/" + product.getUnitName());
            originalPrice.setText(FormatNumberUtil.formatCurrency(totalMP));
        } else {
            // The same rule as for combo children: a non-zero market price that differs from the
            // unit price shows the unit price struck through.
            if (product.getMarketPrice() != 0 && product.getUnitPrice() != product.getMarketPrice()) {
                originalPrice.setVisibility(View.VISIBLE);
            }
            totalPrice.setText(FormatNumberUtil.formatCurrency(product.getEffectivePrice()) + "/" + product.getUnitName());
            originalPrice.setText(FormatNumberUtil.formatCurrency(product.getUnitPrice()));

        }

        this.title.setText(product.getName());
        // Combos already filled address with their item lines, so only other products get the
        // description.
        if (!"combo".equals(product.getType())) {
            this.address.setText(product.getDescription());
        }
    }

    private void findViewd(View itemView) {
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        totalPrice = itemView.findViewById(com.norrevik.fabimanager.R.id.total_price);
        address = itemView.findViewById(com.norrevik.fabimanager.R.id.adress);
        originalPrice = itemView.findViewById(com.norrevik.fabimanager.R.id.price_origin);
        selectButton = itemView.findViewById(com.norrevik.fabimanager.R.id.select_product);

        // Reports the item bound at click time, which is null until the first bind.
        selectButton.setOnClickListener(view -> listener.onProductSelected(product));

    }

    public interface ProductClickListener {
        void onProductSelected(ServiceItem item);
    }
}
