/*
 * Shows one store in a list where the chosen store is identified by the keyword of the adapter
 * passed in, not by a flag on the store. bindStore sets the name and colors it by active state. It
 * then compares the store id with that keyword to pick the highlight color and radio icon. A tap
 * anywhere on the row hands the bound store to the listener without changing any state here.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter3.SearchableAdapter;

public class StoreSelectHolder extends BaseRowHolder {

    private StoreInfo store;
    private TextView storeNameView;
    private StoreSelectListener listener;
    private SearchableAdapter selection;

    public StoreSelectHolder(Context context, View convertView, SearchableAdapter selection, StoreSelectListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.selection = selection;
        findViewd(getConvertView());
    }

    public static StoreSelectHolder create(Context context, LayoutInflater inflater, SearchableAdapter selection, StoreSelectListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new StoreSelectHolder(context, convertView, selection, listener);
    }

    private void bindStore(StoreInfo store) {
        this.store = store;
        storeNameView.setText(this.store.getStoreName());
        if (this.store.getActive() == 1)
            storeNameView.setTextColor(resources.getColor(R.color.text_36));
        else
            storeNameView.setTextColor(resources.getColor(R.color.color_deliveri));

        // The currently selected store is highlighted and shows a checked radio icon
        if (selection.keyword !=null && this.store.getId().equals(selection.keyword)){
            storeNameView.setTextColor(resources.getColor(R.color.O05EA5));
            storeNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_selected, 0, 0, 0);
        }else {
            storeNameView.setTextColor(resources.getColor(this.store.getActive() == 1 ? R.color.text_36 : R.color.color_deliveri));
            storeNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_unselect, 0, 0, 0);
        }
    }

    private void findViewd(View convertView) {
        storeNameView = convertView.findViewById(R.id.store_name);
        // The handler reads the store field at click time, so it reports the store bound last.
        getConvertView().setOnClickListener(v -> listener.onStoreSelected(store));
    }

    private static int getItemLayout() {
        return R.layout.adapter_stores;
    }


    @Override
    public void setElement(Object element) {
        bindStore((StoreInfo) element);
    }

    public interface StoreSelectListener{
        void onStoreSelected(StoreInfo storeInfo);
    }
}
