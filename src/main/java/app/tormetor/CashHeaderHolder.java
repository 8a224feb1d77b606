/*
 * Shows a header row for a list: it inflates the header layout and displays the bound element,
 * which must be a String id, with a "#" in front of it.
 */
package app.tormetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter2.BaseRowHolder;

import com.norrevik.fabimanager.R;

public class CashHeaderHolder extends BaseRowHolder {
    private TextView idText;

    public CashHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static CashHeaderHolder create(Context context, LayoutInflater layoutInflater) {
        // Inflated with no parent, so layout params set on the root element in the XML are not
        // applied.
        View convertView = layoutInflater.inflate(getItemLayout(), null);
        return new CashHeaderHolder(context, convertView);
    }

    private void findViewd(View view) {
        idText = view.findViewById(R.id.tranid);
        // Stores this holder as the view's tag so that code holding only the view can get the
        // holder back.
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_cash_in_out_recycle;
    }

    private void setData(String id) {
        idText.setText("#" + id);
    }

    /**
     * Any element that is not a String throws ClassCastException; "42" shows as "#42", and null
     * shows as "#null".
     */
    public void setElement(Object element) {
        setData((String) element);
    }
}
