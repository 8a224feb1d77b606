/*
 * Shows one changed sale as a clickable row. create inflates the row layout, the constructor looks
 * up five views and wires the click, and setElement fills in the table name, the bill code with
 * its change state, the edit time, the editor's name and a type icon. bind stores the sale in
 * element before updateIcon and the click handler read it.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.model.sale.Sale;
import app.util2.DateUtils;
import app.util2.PrefsStore;

public class SaleChangeHolder extends BaseRowHolder {
    /**
     * Read from the App instance while each holder is built, after the BaseRowHolder constructor
     * returns and before the rest of this constructor runs.
     */
    protected PrefsStore settings = App.getInstance().getStorage();

    private TextView countView, timeView,contentView,employeeNameView;
    private ImageView iconView;

    private Sale element;

    private OrderClickListener listener;

    public SaleChangeHolder(Context context, View convertView, OrderClickListener listener) {
        super(context, convertView);

        this.listener = listener;

        findViewd(getConvertView());
    }

    public static SaleChangeHolder create(Context context, LayoutInflater inflater, OrderClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new SaleChangeHolder(context, view, listener);
    }

    private void bind(Sale element) {
        this.element = element;
        String name = this.element.getTableName();
        // FOODBOOK sales get their order id appended, so table "T5" with order 123 shows "T5
        // (#123)".
        if (this.element.getSaleType().equals("FOODBOOK")) {
            name = name + " (#" + this.element.getFoodbookOrderId()+")";
        }

        contentView.setText(name);

        // Builds "#" plus the short code, so a deleted bill A12 reads "#A12 - Delete" and an
        // edited one reads "#A12 - Edit - (A10)", where A10 comes from getOriginTranShortCode.
        String billInfo = "#"+element.getTranShortCode();
        // Each branch sets the count text colour, because recycled rows would otherwise keep the
        // colour from the previous sale. Only STATE_DELETED uses DCDCDC.
        if (element.getStateActionBill()==Sale.STATE_DELETED){
            billInfo=billInfo+" - Delete";
            countView.setTextColor(resources.getColor(R.color.DCDCDC));
        } else if (element.getStateActionBill()==Sale.STATE_EDITED){
            billInfo=billInfo+" - Edit - ("+element.getOriginTranShortCode()+")";
            countView.setTextColor(resources.getColor(R.color.text_black));
        } else countView.setTextColor(resources.getColor(R.color.text_black));

        countView.setText(billInfo);

        // The time comes from editedAt and the name from editedBy.
        timeView.setText(DateUtils.formatDateTime(element.getEditedAt()));
        employeeNameView.setText(this.element.getEditedBy());

        // Must follow the assignment to element above, since updateIcon reads the field rather
        // than taking a parameter.
        updateIcon();
    }

    /**
     * Sale types other than these three show no icon; the image is cleared so a recycled row does
     * not keep the icon of the sale it showed before.
     */
    private void updateIcon() {
        if (element.getSaleType().equals("OTS"))
            iconView.setImageResource(R.drawable.tabbar_order_restauran);
        else if (element.getSaleType().equals("TA"))
            iconView.setImageResource(R.drawable.tabbar_order_delivery);
        else if (element.getSaleType().equals("FOODBOOK"))
            iconView.setImageResource(R.drawable.tabbar_order_foodbook);
        else
            iconView.setImageDrawable(null);
    }

    private void findViewd(View view) {
        this.contentView= view.findViewById(R.id.content);
        // The time and icon ids come from the drawee library's R class, unlike the other views,
        // which use R.id.
        this.timeView = view.findViewById(R.id.time);
        this.iconView = view.findViewById(R.id.icon);
        this.countView =view.findViewById(R.id.count);
        this.employeeNameView = view.findViewById(R.id.employname);

        // Storing the holder as the view's tag lets code that only has the row view get the holder
        // back with getTag.
        getConvertView().setTag(this);
        // The lambda reads element at click time, so it reports the last bound sale, or null if
        // the row is clicked before any bind.
        getConvertView().setOnClickListener(v -> listener.onClick(element));
    }


    private static int getItemLayout() {
        return R.layout.adapter_sale_change_after_print;
    }

    @Override
    public void setElement(Object object) {
        bind((Sale) object);
    }

    public static interface OrderClickListener{
        void onClick(Sale Sale);
    }
}
