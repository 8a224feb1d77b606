/*
 * Shows one debt party as a row with its name and an abbreviated form of that name. create
 * inflates and sizes the row, and the constructor finds the two text views and wires the row
 * click. setElement casts the element to Party and binds it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Party;

import app.adapter2.BaseRowHolder;
import app.util2.Abbreviator;

public class DebtHolder extends BaseRowHolder {
    public interface DebtListener{
        void onClick(Party debt);
    }

    private TextView nameView;
    private TextView shortNameView;
    private DebtListener listener;
    private Party debt;


    public DebtHolder(Context context, View convertView, DebtListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static DebtHolder create(Context context, LayoutInflater inflater, DebtListener listener){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DebtHolder(context,view, listener);
    }

    private void bindDebt(Party party){
        this.debt = party;
        nameView.setText(this.debt.getName());
        // The short name is derived from the same name via Abbreviator, so both views change
        // together on every rebind.
        shortNameView.setText(Abbreviator.abbreviate(this.debt.getName()));
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        shortNameView = convertView.findViewById(R.id.shortname);
        // The lambda reads debt at tap time, so it reports the party bound last, or null before
        // any bind.
        getConvertView().setOnClickListener(v -> listener.onClick(debt));
    }

    private static int getItemLayout(){
        return R.layout.adapter_complete_debt;
    }

    public void setElement(Object element) {
        bindDebt((Party) element);
    }
}
