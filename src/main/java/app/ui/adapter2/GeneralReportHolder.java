/*
 * Binds one ItemTypeSlice to a report row. create inflates the row layout, the constructor looks
 * up the four views once, and each setElement call writes the slice's colour, name, quantity and
 * amount into them. The holder is reused across slices, so each bind replaces the text the
 * previous slice set.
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

import app.adapter2.BaseRowHolder;
import app.chart.ItemTypeSlice;
import app.util2.CurrencyFormat;

public class GeneralReportHolder extends BaseRowHolder {

    private ImageView colorView;
    private TextView quantityView, priceView,nameView;

    private ItemTypeSlice element;

    private ItemClickListener listener;

    public GeneralReportHolder(Context context, View convertView, ItemClickListener listener) {
        super(context, convertView);

        this.listener = listener;

        // Must run after super, which supplies the view that getConvertView returns.
        findViewd(getConvertView());
    }

    public static GeneralReportHolder create(Context context, LayoutInflater inflater, ItemClickListener listener) {
        // With no parent passed, the inflated root's own layout_ attributes are dropped, so the
        // next step sets full width and content height explicitly.
        View view = inflater.inflate(getItemLayout(), null);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new GeneralReportHolder(context, view, listener);
    }

    private void bind(ItemTypeSlice element) {
        this.element = element;
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (this.element.getColor()!=null ) colorView.setBackgroundColor(Color.parseColor(this.element.getColor()));
        nameView.setText(this.element.getName());

        quantityView.setText("x"+ CurrencyFormat.formatDecimalAmount(this.element.getQuantity()));
        priceView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getAmount()));
    }

    private void findViewd(View view) {
        this.colorView = view.findViewById(R.id.stt);
        this.nameView = view.findViewById(R.id.item);
        this.quantityView = view.findViewById(R.id.quantity);
        this.priceView = view.findViewById(R.id.price);
    }


    private static int getItemLayout() {
        return R.layout.adapter_report_general;
    }

    @Override
    public void setElement(Object object) {
        // Casts without a check, so passing anything other than an ItemTypeSlice throws
        // ClassCastException.
        bind((ItemTypeSlice) object);
    }

    public static interface ItemClickListener {
    }
}
