/*
 * Shows one tool as a row with name, store, date, monthly amount and an active or inactive label.
 * create builds the sized row, the constructor finds the five text views and wires the row click,
 * and setElement casts the element to Tool and binds it. The click handler reports the tool bound
 * last, or null before any bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Tool;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class ToolHolder extends BaseRowHolder {


    public interface ToolListener{
        void onClick(Tool tool);
    }
    private TextView titleView,amountView,timeView,noteView,storeView;
    private ToolListener listener;
    private Tool tool;

    public ToolHolder(Context context, View convertView, ToolListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ToolHolder create(Context context, LayoutInflater inflater, ToolListener listener){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ToolHolder(context,view, listener);
    }

    private void bindTool(Tool tool){
        this.tool = tool;
        // The amount shown is the total spread over the months, e.g. 1200 over 12 months is passed
        // to formatFourDigits as 100.
        amountView.setText(CurrencyFormat.formatFourDigits(this.tool.getAmount() /this.tool.getNumberMonth()));
        titleView.setText(this.tool.getToolName());
        timeView.setText(DateUtils.dateSlashFormat.format(this.tool.getToolDate()));
        storeView.setText(this.tool.getStoreName());
        // Only an active value of 0 means inactive, with its own label and color; any other value
        // shows the active label and color. Both branches set text and color, so a recycled row
        // never keeps the other state's look.
        if (this.tool.getActive() == 0){
            noteView.setText(resources.getString(R.string.deactive));
            noteView.setTextColor(resources.getColor(R.color.f1593c));
        }else {
            noteView.setText(resources.getString(R.string.active));
            noteView.setTextColor(resources.getColor(R.color.color_0E9347));
        }
    }

    private void findViewd(View convertView) {
        titleView = convertView.findViewById(R.id.title);
        amountView = convertView.findViewById(R.id.amount);
        timeView = convertView.findViewById(R.id.time);
        noteView = convertView.findViewById(R.id.note);
        storeView = convertView.findViewById(R.id.store);
        getConvertView().setOnClickListener(view -> listener.onClick(tool));
    }

    private static int getItemLayout(){
        return R.layout.adapter_list_tools;

    }

    public void setElement(Object element) {
        bindTool((Tool) element);
    }
}
