/*
 * Shows one store's name as a plain text row with no input handling. getView inflates the layout
 * and finds the name view. It must run before setElement, which sets the text from the StoreInfo.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter2.BaseItemHolder;

public class StoreHolder extends BaseItemHolder {
    private StoreInfo store;
    private TextView nameView;

    public StoreHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_store_item;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // The convertView argument is ignored, and a new view is inflated on every call.
        convertView = inflater.inflate(getLayout(), null);

        nameView = convertView.findViewById(R.id.name);

        setConvertView(convertView);
        // Tagging the view with its holder lets code that has only the view get back to this
        // holder.
        convertView.setTag(this);
    }

    private void bind(StoreInfo store) {
        this.store = store;
        nameView.setText(this.store.getStoreName());
    }

    @Override
    public void setElement(Object element) {
        bind((StoreInfo) element);
    }
}
