/*
 * Displays a transaction id as a header using the item_header_cash_in_out_recycle layout. create
 * inflates the layout and the constructor finds the tranid text view and tags the root view with
 * the holder. Each setElement call casts its element to String and replaces the displayed text.
 */
package app.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;

public class TranHeaderHolderC extends BaseRowHolder {

    private TextView tranIdView;

    public TranHeaderHolderC(Context context, View view) {
        super(context, view);
        findViewd(getConvertView());
    }

    public static TranHeaderHolderC create(Context context, LayoutInflater inflater) {
        // No parent is given when inflating, so the layout's root params are ignored and not
        // replaced here.
        View v = inflater.inflate(getItemLayout(), null);
        return new TranHeaderHolderC(context, v);
    }

    private void findViewd(View view) {
        tranIdView = view.findViewById(R.id.tranid);

        // The tag makes the holder reachable from the view, for example when a list hands back
        // only the view.
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_cash_in_out_recycle;
    }

    private void setData(String tranId) {
        tranIdView.setText(tranId);
    }

    public void setElement(Object obj) {
        // Only String elements are accepted; other types fail with ClassCastException at the cast.
        setData((String) obj);
    }
}
