/*
 * Holds a RecyclerView header row whose title names either declared or undeclared expenses, chosen
 * by a type string passed as the element. The view lookup and tagging run in the constructor, so
 * the holder is ready to bind as soon as create returns.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

public class CostHeaderHolder extends BaseRowHolder {
    private TextView titleView;

    public CostHeaderHolder(Context context, View v) {
        super(context, v);

        this.findViewd(getConvertView());
    }

    public static CostHeaderHolder create(Context context, LayoutInflater inflater) {
        // The view is inflated without a parent, so full-width and wrap-content RecyclerView
        // layout parameters are set by hand.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CostHeaderHolder(context, view);
    }

    private void findViewd(View view) {
        titleView = view.findViewById(R.id.name);

        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_cost_inex_detail;
    }

    private void setData(String type) {
        // Only the exact string "COST" selects the declared-expenses title. null or any other
        // value, including "cost" in lower case, shows the undeclared title.
        if ("COST".equals(type)) {
            titleView.setText(App.getInstance().getLocalizedString(R.string.declared_expenses));
        } else {
            titleView.setText(App.getInstance().getLocalizedString(R.string.undeclared_expenses));
        }
    }

    @Override public void setElement(Object element) {
        setData((String) element);
    }
}
