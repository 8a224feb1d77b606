/*
 * Row holder for a list of debtors. create inflates the row, the constructor finds its name, phone
 * and debt-amount views, and setElement fills them from a DebtItem. A click on the row reports the
 * DebtItem that was bound last, so a click before the first setElement passes null.
 */
package app.debt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.PrefsStore;

import app.debt.model.DebtItem;

public class DebtViewHolder extends BaseRowHolder {

    protected PrefsStore settings = App.getInstance().getStorage();
    private TextView nameView;
    private TextView phoneView;
    private TextView amountDebtView;
    private DebtItem debt;
    private DebtViewHolder.OnDebtClickListener listener;

    public DebtViewHolder(Context context, View convertView, OnDebtClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static DebtViewHolder create(Context context, LayoutInflater inflater, OnDebtClickListener listener) {
        // Inflating with a null parent drops the layout's own root parameters, so full width and
        // content height are set here explicitly for the RecyclerView.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DebtViewHolder(context, convertView, listener);
    }

    private void bind(DebtItem item) {
        this.debt = item;
        phoneView.setText(item.getPhone());
        nameView.setText(item.getName());
        amountDebtView.setText(CurrencyFormat.formatWithCurrencySymbol(item.getDebtAmount()));
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        amountDebtView = convertView.findViewById(R.id.amount_debt);
        phoneView = convertView.findViewById(R.id.sdt);
        // Tagging the view with this holder lets code that holds only the view get back to its
        // holder.
        getConvertView().setTag(this);
        getConvertView().setOnClickListener(v -> listener.onDebtClick(debt));
    }

    private static int getItemLayout() {
        return R.layout.adapter_debts;
    }

    /**
     * element must be a DebtItem; any other type throws ClassCastException at the cast.
     */
    public void setElement(Object element) {
        this.bind((DebtItem) element);
    }

    public interface OnDebtClickListener {

        void onDebtClick(DebtItem debt);
    }
}
