/*
 * RecyclerView row for one Sale in the sale history. create inflates the row and gives it
 * full-width layout parameters. The constructor caches the views and installs one click handler,
 * and setElement rebinds the same views to each new sale. A click hands the sale bound at that
 * moment to the SaleClickListener.
 */
package app.listitem;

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
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.PrefsStore;

public class SaleHistoryView extends BaseRowHolder {
    private TextView priceText, contentText, timeText, countText, employeeText;
    private ImageView iconView;
    protected PrefsStore storage = App.getInstance().getStorage();
    private Sale sale;

    private SaleClickListener listener;

    public SaleHistoryView(Context context, View view, SaleClickListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static SaleHistoryView create(Context context, LayoutInflater inflater, SaleClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        // Inflating with a null parent drops the XML layout parameters, so they are set here to
        // fill the list's width and wrap the content's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SaleHistoryView(context, view, listener);
    }

    private void bindSale(Sale sale) {
        this.sale = sale;
        priceText.setText(CurrencyFormat.formatWithCurrencySymbol(sale.getTotalAmount()));

        String content = sale.getTableName();

        // FOODBOOK sales get their order id after the table name, so table T5 with order 123 shows
        // "T5 (#123)". A null sale type makes this call throw.
        if (this.sale.getSaleType().equals("FOODBOOK")) {
            content += " (#" + this.sale.getFoodbookOrderId() + ")";

        }
        contentText.setText(content);
        String info = "#" + sale.getTranShortCode() + " - " + sale.getTranNo();

        // Builds the status line. Short code AB, number 42 and an edit of CD give "#AB - 42 - Edit
        // - (CD)". A deleted sale gets " - Delete" and the DCDCDC color.
        if(sale.getStateActionBill() == Sale.STATE_DELETED){
            info += " - Delete";
            countText.setTextColor(context.getColor(R.color.DCDCDC));
        }else if(sale.getStateActionBill() == Sale.STATE_EDITED){
            info += " - Edit - (" + sale.getOriginTranShortCode() + ")";
            countText.setTextColor(context.getColor(R.color.text_black));
        }else{
            // Every branch sets the text color, because a recycled row would otherwise keep the
            // deleted color from an earlier sale.
            countText.setTextColor(context.getColor(R.color.text_black));
        }

        countText.setText(info);

        // The time line joins the start date and the transaction date, each formatted by
        // DateUtils.formatDateTime.
        String strTimeFirst = DateUtils.formatDateTime(sale.getStartDate());
        String strTimeEnd = DateUtils.formatDateTime(sale.getTranDate());

        timeText.setText(strTimeFirst + " - " + strTimeEnd);
        String employeeName = this.sale.getEmployeeName();
        employeeText.setText(employeeName);
        updateIcon();
    }

    private void updateIcon() {
        // Only OTS, TA and FOODBOOK set an image; for any other type, the icon keeps whatever the
        // view showed before.
        if (sale.getSaleType().equals("OTS")) {
            iconView.setImageResource(R.drawable.tabbar_order_restauran);
        } else if (sale.getSaleType().equals("TA")) {
            iconView.setImageResource(R.drawable.tabbar_order_delivery);
        } else if (sale.getSaleType().equals("FOODBOOK")) {
            iconView.setImageResource(R.drawable.tabbar_order_foodbook);
        }
    }

    private void findViewd(View view) {
        priceText = view.findViewById(R.id.price);
        contentText = view.findViewById(R.id.content);
        timeText = view.findViewById(R.id.time);
        iconView = view.findViewById(R.id.icon);
        countText = view.findViewById(R.id.count);
        employeeText = view.findViewById(R.id.employname);
        getConvertView().setTag(this);
        getConvertView().setOnClickListener(v -> {
            listener.onSaleClick(sale);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_history_sale;
    }

    public void setElement(Object m) {
        bindSale((Sale) m);
    }

    public interface SaleClickListener {
        void onSaleClick(Sale sale);
    }
}
