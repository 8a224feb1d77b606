/*
 * Binds an AreaInfo to a RecyclerView row that shows the area's name with a radio icon for its
 * checked state. The static create inflates the row and builds the holder, and the constructor
 * attaches the click handler. setElement then binds an area. A click flips the area's check flag
 * in place and passes the area to the AreaListener.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.AreaInfo;

import app.adapter3.ClientListAdapter;

public class AreaRowHolder extends BaseRowHolder {

    private AreaListener listener;
    private ClientListAdapter selector;
    private AreaInfo area;

    private TextView nameView;

    public AreaRowHolder(Context context, View v, ClientListAdapter adapter, AreaListener listener) {
        super(context, v);
        this.listener = listener;
        this.selector = adapter;
        // The views are looked up and the click handler is attached once per holder. A later bind
        // only changes the area that the handler reads.
        findViewd(getConvertView());
    }

    public static AreaRowHolder create(Context context, LayoutInflater layoutInflater, ClientListAdapter adapter, AreaListener listener) {
        View v = layoutInflater.inflate(getItemLayout(), null);
        // Inflating with a null parent leaves the view without layout params, so full width and
        // wrapped height are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        return new AreaRowHolder(context, v, adapter, listener);
    }

    private void bindArea(AreaInfo area) {
        this.area = area;

        nameView.setText(this.area.getAreaName());

        if (this.area.isCheck()) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_selected, 0, 0, 0);
        } else {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_icon_radio_uncheck_new, 0, 0, 0);
        }
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.area);

        // The radio icon is not redrawn here; it changes only when setElement binds the area
        // again. A click before any bind fails because area is still null.
        convertView.setOnClickListener(v -> {
            if (this.area.isCheck()) {
                this.area.setCheck(false);
            } else {
                this.area.setCheck(true);
            }

            listener.onAreaChanged(area);
        });
    }

    public interface AreaListener {
        void onAreaChanged(AreaInfo area);
    }

    private static int getItemLayout() {
        return R.layout.adapter_area;
    }

    public void setElement(Object object) {
        bindArea((AreaInfo) object);
    }

}
