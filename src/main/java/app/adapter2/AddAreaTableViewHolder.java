/*
 * Renders one table as its name with a radio-style icon and flips the table's check flag when the
 * name is tapped. createView inflates the layout and wires the click. bindElement then stores the
 * TableInfo and sets the text and icon. A tap changes that same TableInfo object and then calls
 * the listener's onChanged.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.TableInfo;

public class AddAreaTableViewHolder extends BaseItemHolder {
    private AddAreaTableListener listener;
    private TextView nameText;
    private TableInfo table;

    public AddAreaTableViewHolder(Context context, AddAreaTableListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Toggles the bound table in place. The icon is set only in bindTable, so it changes on screen
     * only when the item is bound again.
     */
    private void onItemClick(View v) {
        table.setCheck(!table.isCheck());
        listener.onChanged();
    }

    private void bindTable(TableInfo table) {
        this.table = table;
        nameText.setText(this.table.getTableName());
        if(this.table.isCheck()) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_selected,0,0,0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_icon_radio_uncheck_new,0,0,0);
        }
    }

    protected int getLayoutId() {
        return R.layout.adapter_add_area_table;
    }

    /**
     * Must run before bindElement, because bindTable writes to nameText, which is assigned here.
     */
    public void createView(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);
        nameText = convertView.findViewById(R.id.name);

        nameText.setOnClickListener(this::onItemClick);

        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bindElement(Object element) {
        TableInfo table = (TableInfo) element;
        bindTable(table);
    }

    public interface AddAreaTableListener {
        void onChanged();
    }

}
