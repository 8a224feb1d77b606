/*
 * Displays one purchasable menu item with its id and name, its price, and either a thumbnail or an
 * edit button. Taps, long presses and edit taps are forwarded to a MenuItemListener. create
 * inflates the row, the constructor wires every listener once, and setElement binds a PurchaseItem
 * for each position. The shared AccountItemAdapter's showAll flag is read on each bind to choose
 * between image and edit button, so a change to it takes effect only when rows are bound again.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.adapter2.BaseRowHolder;

import adapter2.AccountItemAdapter;

import app.util2.CurrencyFormat;

public class PurchaseMenuHolder extends BaseRowHolder {

    private TextView nameView, priceView;
    private View editButton;
    private SimpleDraweeView imageView;
    private PurchaseItem menuItem;
    private MenuItemListener listener;
    private Activity activity;
    private AccountItemAdapter adapter;

    public PurchaseMenuHolder(Context context, View view, AccountItemAdapter adapter, MenuItemListener listener) {
        super(context, view);
        // The listeners are wired here before listener is assigned; this works because the lambdas
        // read the field only when a click happens.
        findViewd(getConvertView());


        activity = (Activity) context;
        this.adapter = adapter;
        this.listener = listener;

    }

    public static PurchaseMenuHolder create(Context context, LayoutInflater layoutInflater, AccountItemAdapter adapter, MenuItemListener listener) {

        View v = layoutInflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new PurchaseMenuHolder(context, v, adapter, listener);
    }

    private void findViewd(View view) {
        nameView = view.findViewById(R.id.name);
        priceView = view.findViewById(R.id.price);
        editButton = view.findViewById(R.id.edit);
        imageView = view.findViewById(R.id.simpleDraweeView);


        getConvertView().setOnClickListener(v -> listener.onItemClick(menuItem));
        getConvertView().setOnLongClickListener(v -> onLongClick(v));
        editButton.setOnClickListener(v -> listener.onEditClick(menuItem));
    }

    /**
     * Returning true consumes the long press, so the row's click handler does not also run when
     * the touch ends.
     */
    private boolean onLongClick(View v) {
        listener.onItemLongPress(menuItem);
        return true;
    }

    private static int getItemLayout() {
        return R.layout.item_menu_purchase;
    }

    private void bindMenuItem(PurchaseItem item) {
        this.menuItem = item;

        // Exactly one of the image and the edit button is visible; both are set on every bind
        // because rows are reused.
        if (adapter.showAll) {
            imageView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.menuItem.getImageThumb())) {
            imageView.setImageURI(this.menuItem.getImageThumb());
        } else {
            // With no thumbnail, the placeholder is set and the URI is cleared so that a reused
            // row does not keep the previous item's image.
            imageView.getHierarchy().setPlaceholderImage(R.drawable.thumb_defaut_item);
            imageView.setImageURI((String) null);
        }

        // Example: id "A12" and name "Rice" are shown as "A12 - Rice".
        nameView.setText(this.menuItem.getItemId() + " - " + this.menuItem.getItemName());
        priceView.setText(CurrencyFormat.formatWithCurrencySymbol(this.menuItem.getPrice()));
    }

    @Override
    public void setElement(Object o) {
        bindMenuItem((PurchaseItem) o);
    }


    public interface MenuItemListener {
        void onItemClick(PurchaseItem item);

        void onItemLongPress(PurchaseItem item);

        void onEditClick(PurchaseItem item);
    }
}
