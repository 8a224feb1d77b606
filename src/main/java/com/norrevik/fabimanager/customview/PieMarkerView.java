/*
 * Single-line chart tooltip. refreshContent writes one string into valueText, chosen from the
 * object attached to the highlighted Entry. The string is a bare y value, one of two localized
 * labels matched by equality, or a name and currency amount for seven model types.
 * MarkerView.refreshContent then sizes the view, and getOffset centres it above the point.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.ProfessionAmount;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;
import com.norrevik.fabimanager.model.reportv2.SourceReport;

import app.chart.ItemTypeSlice;
import app.chart.PieSliceData;

import app.util2.CurrencyFormat;

/**
 * Custom implementation of the MarkerView.
 */
public class PieMarkerView extends MarkerView {

    private final TextView valueText;

    public PieMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The id must exist in the layoutResource passed to the constructor.
        valueText = findViewById(R.id.tvContent);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Object data = e.getData();

        // Despite the indentation, each else pairs with the if that follows it, forming one chain
        // where the first match wins. The two string comparisons run before any instanceof test,
        // and an object matching no branch leaves the previous text in place.
        if(data == null){
            valueText.setText( "" + CurrencyFormat.formatWithCurrencySymbol(e.getY()));
        }
        else
            if(data.equals(App.getInstance().getLocalizedString(R.string.discount_amount)))
                valueText.setText(App.getInstance().getLocalizedString(R.string.discount_amount));
        else
            if(data.equals(App.getInstance().getLocalizedString(R.string.revenue_net)))
                valueText.setText(App.getInstance().getLocalizedString(R.string.revenue_net));
        else
            if(data instanceof PieSliceData){
                // Each typed branch produces name, colon, space, then currency amount; a
                // PieSliceData labelled Cash with value 500 shows Cash: followed by 500 in
                // currency format.
                valueText.setText(((PieSliceData) data).getLabel() + ": " + CurrencyFormat.formatWithCurrencySymbol(((PieSliceData) data).getValue()));
            }
        else
            if(data instanceof ItemTypeSlice){
                valueText.setText(((ItemTypeSlice) data).getName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((ItemTypeSlice) data).getRevenue()));
            }
        else
            if(data instanceof PaymentMethodReport){
                valueText.setText(((PaymentMethodReport) data).getPaymentMethodName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((PaymentMethodReport) data).getTotalAmount()));
            }
        else
            if(data instanceof SourceReport){
                // SourceReport is shown by getTotalAmount here, whereas MyMarkerViewV2 shows its
                // getRevenueNet.
                valueText.setText(((SourceReport) data).getSourceName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((SourceReport) data).getTotalAmount()));
            }
        else
            if(data instanceof ProfessionAmount){
                valueText.setText(((ProfessionAmount) data).getProfessionName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((ProfessionAmount) data).getAmount()));
            }
        else
            if(data instanceof ProfessionCost){
                valueText.setText(((ProfessionCost) data).getProfessionName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((ProfessionCost) data).getAmount()));
            }
        else
            if(data instanceof PurchaseItem){
                valueText.setText(((PurchaseItem) data).getItemName() + ": " + CurrencyFormat.formatWithCurrencySymbol(((PurchaseItem) data).getTotalAmount()));
            }

        // Kept after the text change so the base class measures the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally above the touched point with its bottom edge at the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
