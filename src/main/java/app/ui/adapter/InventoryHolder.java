/*
 * Shows one inventory item as a row with its id and name, stock quantity and unit. It routes four
 * gestures to the listener: the edit and history buttons, a row tap and a long press. The
 * constructor finds the views and wires every handler before the listener field is assigned; this
 * works because each handler reads listener and inventory only when the gesture happens.
 * setElement casts the element to PurchaseItem and refreshes the texts.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.adapter2.BaseRowHolder;

public class InventoryHolder extends BaseRowHolder {
    public interface InventoryListener{
        void onEdit(PurchaseItem model);
        void onHistory(PurchaseItem model);
        void onOpen(PurchaseItem model);
        void onLongPress(PurchaseItem model);
    }
    private Activity activity;
    private InventoryListener listener;
    private TextView quantityView, unitView, titleView;
    private ImageView editButton, historyButton;
    private PurchaseItem inventory;
    public InventoryHolder(Context context, View convertView, InventoryHolder.InventoryListener listener) {
        super(context, convertView);
        findViewd(getConvertView());
        // The context must be an Activity or this cast throws.
        activity = (Activity) context;
        this.listener = listener;

    }

    private void findViewd(View convertView) {
        titleView = convertView.findViewById(R.id.title);
        quantityView = convertView.findViewById(R.id.quantity);
        unitView = convertView.findViewById(R.id.unit);
        editButton = convertView.findViewById(R.id.edit);
        historyButton = convertView.findViewById(R.id.history);
        // All handlers pass the currently bound item; before the first bind they pass null.
        editButton.setOnClickListener(v -> listener.onEdit(inventory));
        historyButton.setOnClickListener(v -> listener.onHistory(inventory));
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongPress(inventory);
                // Returning true consumes the long press, so lifting the finger does not also
                // fire the row click.
                return true;
            }
        });
        convertView.setOnClickListener(v -> listener.onOpen(inventory));

    }
    private static int getItemLayout(){
        return R.layout.item_inventory;
    }

    public static InventoryHolder create(Context context, LayoutInflater inflater, InventoryHolder.InventoryListener listener){
        // Inflating without a parent drops the root's layout params, so full width and content
        // height are set explicitly for the RecyclerView.
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new InventoryHolder(context,view, listener);
    }

    private void bindInventory(PurchaseItem inventory) {
        this.inventory = inventory;
        // For example, id 12 and name Flour give the title 12-Flour.
        titleView.setText(this.inventory.getItemId() + "-" + this.inventory.getItemName());
        // The quantity and unit lines each start with the localized label and a colon, e.g. the
        // inventory label followed by ": 5" for a quantity of 5.
        quantityView.setText(App.getInstance().getLocalizedString(R.string.inventory) + ": " + this.inventory.getQuantity());
        unitView.setText(App.getInstance().getLocalizedString(R.string.unit) + ": " +this.inventory.getUnitName());
    }

    public void setElement(Object element) {
        bindInventory((PurchaseItem) element);
    }
}
