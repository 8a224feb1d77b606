/*
 * Shows one area row: the area name plus a nested list of its tables, each drawn by an
 * AddAreaTableViewHolder inside a LinearLayout. create inflates the row, gives it full-width,
 * wrap-content RecyclerView layout params and builds the holder, whose constructor finds the
 * views. setElement binds an AreaInfo. A tap on any table toggles that table and reports the whole
 * area to AreaClickListener.onAreaClick.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.AreaInfo;
import com.norrevik.fabimanager.model.TableInfo;

import app.adapter3.ProductListAdapter;

import java.util.ArrayList;

public class AreaViewHolder extends BaseRowHolder {
    private AreaClickListener listener;
    private ProductListAdapter adapter;

    private AreaInfo area;
    private ArrayList<TableInfo> tables = new ArrayList<>();
    private TextView nameText;
    private LinearLayout tablesLayout;
    protected LayoutInflater inflater;


    public AreaViewHolder(Context context, View convertView, ProductListAdapter adapter, AreaClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.adapter = adapter;
        findViewd(getConvertView());
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    private void notifyListener() {
        listener.onAreaClick(area);
    }

    public static AreaViewHolder create(Context context, LayoutInflater inflater, ProductListAdapter adapter, AreaClickListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        // The view is inflated without a parent, so layout params from the XML root are not
        // applied; they are set here instead.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        AreaViewHolder holder = new AreaViewHolder(context, v, adapter, listener);


        return holder;
    }


    /**
     * Rebuilds the child views on every bind. The old ones are removed and a new holder is made
     * per table, so nothing from a previous area survives recycling. The tables list is a copy of
     * the area's list taken at bind time.
     */
    private void bindArea(AreaInfo area) {
        this.area = area;
        nameText.setText(area.getAreaName());
        tables.clear();
        tables.addAll(this.area.getListTables());
        tablesLayout.removeAllViews();
        for (int i = 0; i < tables.size(); i++) {
            // Reports the row's area rather than the single table; the child holder has already
            // flipped that table's check flag.
            AddAreaTableViewHolder tableHolder = new AddAreaTableViewHolder(context, () -> {
                notifyListener();
            });
            // The child's createView uses only the inflater here; position, v and parent are not
            // read by it.
            tableHolder.createView(i, null, null, inflater);
            tableHolder.bindElement(tables.get(i));
            tablesLayout.addView(tableHolder.getConvertView());
        }
    }

    private void findViewd(View v) {
        nameText = v.findViewById(R.id.area);
        tablesLayout = v.findViewById(R.id.list_tables);
    }

    private static int getItemLayout() {
        return R.layout.adapter_area_tables;
    }

    @Override
    public void setElement(Object o) {
        bindArea((AreaInfo) o);
    }

    public interface AreaClickListener {
        void onAreaClick(AreaInfo store);
    }
}
