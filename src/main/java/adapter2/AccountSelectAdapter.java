package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.ConsumerMaterialViewHolder;

/**
 * Receipt lines as ConsumerMaterialViewHolder rows; while selectionEnabled is true the rows hide their edit button.
 */
public class AccountSelectAdapter extends RowListAdapter<PurchaseItem, ConsumerMaterialViewHolder> {
    /**
     * Read by each row on bind.
     */
    public boolean selectionEnabled = false;

    private final ConsumerMaterialViewHolder.MaterialEditListener listener;

    public AccountSelectAdapter(Context context, ArrayList<PurchaseItem> items, ConsumerMaterialViewHolder.MaterialEditListener listener) {
        super(context, items, ITEM_ID_PER_POSITION, ConsumerMaterialViewHolder::setElement);
        this.listener = listener;
    }

    @Override
    protected ConsumerMaterialViewHolder createHolder() {
        return ConsumerMaterialViewHolder.create(context, inflater, this, listener);
    }
}
