/*
 * Shows one SourceReport as a clickable row with bill count, net revenue, customer count and a
 * cost breakdown. create inflates the row layout, the constructor finds thirteen views and wires
 * the click, and setElement writes both the cost labels and their amounts. A click passes the last
 * bound report to the TopSourceClickListener.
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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.reportv2.SourceReport;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class TopSourceReportHolder extends BaseRowHolder {

    private ImageView colorView;
    /**
     * These are the value views for the breakdown, and each has a matching title view on the next
     * line that bind fills with its numbered label.
     */
    private TextView customerView,commissionView,merchantDiscountView,partnerDiscountView,totalDiscountView;
    private TextView quantityView,priceView,nameView,commissionTitleView,merchantDiscountTitleView,partnerDiscountTitleView,totalDiscountTitleView;
    private SourceReport element;

    private TopSourceClickListener listener;

    public TopSourceReportHolder(Context context, View convertView, TopSourceClickListener listener) {
        super(context, convertView);

        this.listener = listener;

        findViewd(getConvertView());
    }

    public static TopSourceReportHolder create(Context context, LayoutInflater inflater, TopSourceClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);

        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new TopSourceReportHolder(context, view, listener);
    }

    private void bind(SourceReport element) {
        this.element = element;
        // A null colour clears the swatch on a recycled row. An unparseable colour
        // string makes Color.parseColor throw.
        if (element.getColor()!=null ) colorView.setBackgroundColor(Color.parseColor(element.getColor()));
        else colorView.setBackgroundColor(Color.TRANSPARENT);
        nameView.setText(this.element.getSourceName());

        // totalBill is a String, so Double.parseDouble throws NumberFormatException if it is not a
        // number and NullPointerException if it is null, while "12" shows as
        // formatFourDigits(12.0).
        quantityView.setText(CurrencyFormat.formatFourDigits(Double.parseDouble(this.element.getTotalBill())));
        priceView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getRevenueNet()));
        // Titles are rebuilt on every bind from localized strings, with the markers (1), (2) and
        // (3) so each title lines up with the amount of the same number.
        commissionTitleView.setText(App.getInstance().getLocalizedString(R.string.commission)+" (1)");
        merchantDiscountTitleView.setText(App.getInstance().getLocalizedString(R.string.discount_merchant)+" (2)");
        partnerDiscountTitleView.setText(App.getInstance().getLocalizedString(R.string.discount_partner)+" (3)");
        // The "(1)+(2)+(3)" label is only text: the amount beside it is getTotalCost from the
        // report, and nothing here adds the commission, merchant discount and partner discount
        // together.
        totalDiscountTitleView.setText(App.getInstance().getLocalizedString(R.string.total_cost)+" (1)+(2)+(3)");
        commissionView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getCommissionAmount()));
        // The customer count uses the same four-digit formatting as the bill count, not the
        // currency format used by the amount views.
        customerView.setText(CurrencyFormat.formatFourDigits(this.element.getPeoCount()));
        merchantDiscountView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getDiscountAmount()));
        partnerDiscountView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getPartnerMarketingAmount()));
        totalDiscountView.setText(CurrencyFormat.formatWithCurrencySymbol(this.element.getTotalCost()));

    }

    private void findViewd(View view) {
        this.colorView = view.findViewById(R.id.stt);
        this.nameView = view.findViewById(R.id.item);
        this.quantityView = view.findViewById(R.id.quantity);
        this.priceView = view.findViewById(R.id.price);
        this.customerView = view.findViewById(R.id.customer);
        this.commissionView = view.findViewById(R.id.hoa_hong);
        this.merchantDiscountView = view.findViewById(R.id.discount_merchant);
        this.partnerDiscountView = view.findViewById(R.id.discount_doi_tac);
        this.totalDiscountView = view.findViewById(R.id.tong_discount);

        // Title views are looked up apart from the value views because bind writes label text into
        // them as well.
        this.commissionTitleView = view.findViewById(R.id.title_hoa_hong);
        this.merchantDiscountTitleView = view.findViewById(R.id.title_discount_merchant);
        this.partnerDiscountTitleView = view.findViewById(R.id.title_discount_doi_tac);
        this.totalDiscountTitleView = view.findViewById(R.id.title_total_discount);

        // Reads element when clicked, so the listener gets the last bound report, or null before
        // the first bind.
        getConvertView().setOnClickListener(v -> listener.onClick(element));
    }


    private static int getItemLayout() {
        return R.layout.adapter_report_top_source;
    }

    @Override
    public void setElement(Object object) {
        bind((SourceReport) object);
    }

    public static interface TopSourceClickListener {
        void onClick(SourceReport peoReport);
    }
}
