/*
 * Shows one store as a checkbox in a multi-select list, where the entry with id "all" stands for
 * every store. On bind, the model's check flag is first reconciled with the adapter's selectedItem
 * and then mirrored onto the checkbox. A click flips the model flag and reports the store to the
 * listener, which decides what happens next.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import adapter2.SelectableItemAdapter;
import app.adapter2.BaseRowHolder;

public class StoreCheckViewHolder extends BaseRowHolder {
    private SelectableItemAdapter selection;
    private CheckBox checkBox;
    private StoreInfo store;
    private StoreCheckListener listener;

    public StoreCheckViewHolder(Context context, View view, SelectableItemAdapter selection, StoreCheckListener listener) {
        super(context, view);
        this.listener = listener;
        this.selection = selection;
        findViewd(getConvertView());
    }

    public static StoreCheckViewHolder create(Context context, LayoutInflater inflater, SelectableItemAdapter selection, StoreCheckListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StoreCheckViewHolder(context, view, selection, listener);
    }

    private void bindStore(StoreInfo store) {
        this.store = store;
        checkBox.setText(store.getStoreName());

        // When "all" is selected, only the "all" entry stays checked
        if (selection.selectedItem != null) {
            // Nothing is reconciled when selectedItem is null, and each store's own flag is shown
            // as it is. Otherwise the selected id is compared with "all" first.
            if (selection.selectedItem.getId().equals("all")) {
                if (selection.selectedItem.getId().equals(this.store.getId())) {
                    this.store.setCheck(true);
                } else {
                    this.store.setCheck(false);
                }
            } else {
                // When a specific store is selected, only the "all" entry is forced off. Other
                // stores keep their flags. For example, if "s1" is selected, the "all" row is
                // unchecked and "s2" keeps its previous state.
                if ("all".equals(this.store.getId())) {
                    this.store.setCheck(false);
                }
            }
        }
        // The reconciled flag was written into the model, so it persists across rebinds. The
        // checkbox only mirrors it.
        if (this.store.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    private void findViewd(View view) {
        checkBox = view.findViewById(R.id.store_name);
        checkBox.setOnClickListener(view1 -> {
            // The model is flipped before the listener is called, so the listener sees the new
            // state. The next bind sets the checkbox from the model.
            this.store.setCheck(!this.store.isCheck() ? true : false);
            listener.onStoreChecked(this.store);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_multi_store_ktv;
    }

    public void setElement(Object o) {
        bindStore((StoreInfo) o);
    }

    public interface StoreCheckListener {
        void onStoreChecked(StoreInfo store);
    }
}
