/*
 * Shows one unit name as a row and reports taps to the listener. create inflates the layout and
 * gives it full width and content height, and the constructor finds the text view and wires the
 * row click. setElement casts the element to UnitInfo and sets its name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.UnitInfo;

import app.adapter2.BaseRowHolder;

public class UnitHolder extends BaseRowHolder {
    public interface UnitListener{
        void onClick(UnitInfo unit);
    }
    private TextView unitView;
    private UnitListener listener;
    private UnitInfo unit;
    public UnitHolder(Context context, View convertView, UnitListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static UnitHolder create(Context context, LayoutInflater inflater, UnitListener listener){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new UnitHolder(context,view, listener);
    }


    private void bindUnit(UnitInfo unit){
        this.unit = unit;
        unitView.setText(this.unit.getUnitName());
    }

    private void findViewd(View convertView) {
        unitView = convertView.findViewById(R.id.unit);
        // The handler reads unit at tap time, so it passes the unit bound last, or null if the row
        // is tapped before any bind.
        getConvertView().setOnClickListener(v -> listener.onClick(unit));
    }


    private static int getItemLayout(){
        return R.layout.adapter_units;
    }

    public void setElement(Object element) {
        bindUnit((UnitInfo) element);
    }
}
