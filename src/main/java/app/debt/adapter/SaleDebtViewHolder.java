/*
 * Row holder for the sale-debt history list, where setElement binds a DebtRecord. A record with a
 * sale id shows an order-type icon, the sale code and invoice number, the content text and the
 * plain amount. A record without one hides those views and puts the debit-note label before the
 * amount. Every bind sets the visibility of each view, so a recycled row does not keep the
 * previous record's state, and a row click reports the last bound record.
 */
package app.debt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import app.debt.model.DebtRecord;

public class SaleDebtViewHolder extends BaseRowHolder {

    private TextView priceView;
    private TextView contentView;
    private TextView timeView;
    private ImageView iconView;
    private TextView countView;
    private TextView employeeView;
    private OnSaleDebtClickListener listener;
    private DebtRecord saleDebt;
    private Activity activity;
    private LayoutInflater inflater;

    public SaleDebtViewHolder(Context context, View convertView, OnSaleDebtClickListener listener) {
        super(context, convertView);
        // findViewd runs before listener is assigned. This works because the click handler reads
        // the field only when a click actually happens.
        this.findViewd(getConvertView());
        // context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.listener = listener;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static SaleDebtViewHolder create(Context context, LayoutInflater inflater, OnSaleDebtClickListener listener) {
        // Inflated with a null parent, so width and height are set here explicitly for the
        // RecyclerView.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SaleDebtViewHolder(context, convertView, listener);
    }

    private void bind(DebtRecord item) {
        this.saleDebt = item;
        // The choice depends only on getSaleId being non-empty; both null and "" take the else
        // branch.
        if (!TextUtils.isEmpty(this.saleDebt.getSaleId())) {
            iconView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(saleDebt.getContent());
            String countString = "#" + saleDebt.getSaleCode() + " - " + App.getInstance().getLocalizedString(R.string.so_hd) + ": " + saleDebt.getInvoiceNumber();
            countView.setTextColor(resources.getColor(R.color.text_black));
            countView.setText(countString);
            priceView.setText(CurrencyFormat.formatWithCurrencySymbol(this.saleDebt.getAmount()));
            // Only OTS, TA and FOODBOOK set an image. Any other sale type clears the image.
            updateIcon();
        } else {
            // INVISIBLE keeps the icon's space in the layout, while the count and content views
            // collapse with GONE.
            iconView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            priceView.setText(App.getInstance().getLocalizedString(R.string.debit_note) + ": " + CurrencyFormat.formatWithCurrencySymbol(this.saleDebt.getAmount()));
        }
        String times = DateUtils.getRelativeDayWithDateTime(this.saleDebt.getTime());
        // The relative-day string is parsed as HTML, so any markup it carries is rendered.
        timeView.setText(Html.fromHtml(times));
    }

    private void updateIcon() {
        if ("OTS".equals(saleDebt.getSaleType())) {
            iconView.setImageResource(R.drawable.tabbar_order_restauran);
        } else if ("TA".equals(saleDebt.getSaleType())) {
            iconView.setImageResource(R.drawable.tabbar_order_delivery);
        } else if ("FOODBOOK".equals(saleDebt.getSaleType())) {
            iconView.setImageResource(R.drawable.tabbar_order_foodbook);
        } else {
            // Clearing the drawable matters because the holder is reused; without it a recycled
            // row would keep the last order icon.
            iconView.setImageDrawable(null);
        }
    }

    private void findViewd(View convertView) {
        priceView = convertView.findViewById(R.id.price);
        contentView = convertView.findViewById(R.id.content);
        timeView = convertView.findViewById(R.id.time);
        iconView = convertView.findViewById(R.id.icon);
        countView = convertView.findViewById(R.id.count);
        employeeView = convertView.findViewById(R.id.employname);
        getConvertView().setTag(this);
        getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSaleDebtClick(saleDebt);
            }
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_history_sale_debt;
    }

    public void setElement(Object element) {
        this.bind((DebtRecord) element);
    }

    public interface OnSaleDebtClickListener {

        void onSaleDebtClick(DebtRecord sale);
    }
}
