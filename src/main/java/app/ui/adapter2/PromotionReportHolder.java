/*
 * Binds one PromotionSummary to a clickable report row. create inflates the row, the constructor
 * finds five views and wires the click, and setElement writes the colour, name, bill count, net
 * revenue and discount. A click passes the summary held in the element field to the
 * PromotionClickListener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.report.PromotionSummary;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class PromotionReportHolder extends BaseRowHolder {

    private ImageView colorView;
    private TextView discountPriceView, quantityView, priceView,nameView;

    private PromotionSummary element;

    private PromotionClickListener listener;

    public PromotionReportHolder(Context context, View convertView, PromotionClickListener listener) {
        super(context, convertView);

        this.listener = listener;

        findViewd(getConvertView());
    }

    public static PromotionReportHolder create(Context context, LayoutInflater inflater, PromotionClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PromotionReportHolder(context, view, listener);
    }

    private void bind(PromotionSummary element) {
        this.element = element;
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (element.getColor()!=null ) colorView.setBackgroundColor(Color.parseColor(element.getColor()));
        nameView.setText(this.element.getPromotionName());

        // The bill count shows as "x", then the formatted total, then " hd".
        quantityView.setText("x"+ CurrencyFormat.formatDecimalAmount(this.element.getTotalBill())+" hd");
        // Labels come from string resources through the resources field of BaseRowHolder, so the
        // net revenue line reads the label, then " (net): ", then the amount with its currency
        // symbol.
        priceView.setText(resources.getString(R.string.revenue)+" (net): "+CurrencyFormat.formatWithCurrencySymbol(this.element.getRevenueNet()));
        discountPriceView.setText(resources.getString(R.string.discount_amount)+": "+CurrencyFormat.formatWithCurrencySymbol(this.element.getDiscountAmount()));
    }

    private void findViewd(View view) {
        this.colorView = view.findViewById(R.id.stt);
        this.nameView = view.findViewById(R.id.item);
        this.quantityView = view.findViewById(R.id.quantity);
        this.priceView = view.findViewById(R.id.price);
        this.discountPriceView = view.findViewById(R.id.price_discount);

        // The lambda reads element when the click happens, not when it is set up, so it reports
        // whichever summary was bound last, and before the first bind it passes null.
        getConvertView().setOnClickListener(v -> listener.onClick(element));
    }


    private static int getItemLayout() {
        return R.layout.adapter_report_promotion;
    }

    @Override
    public void setElement(Object object) {
        bind((PromotionSummary) object);
    }

    public static interface PromotionClickListener {
        void onClick(PromotionSummary peoReport);
    }
}
