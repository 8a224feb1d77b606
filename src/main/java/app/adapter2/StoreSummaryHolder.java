/*
 * Shows one StoreReport as a RecyclerView row: the store name, then three dash-prefixed lines for
 * net revenue, sales count and customer count. Only a tap on the store name passes the bound
 * report to the listener. The constructor looks up the views and attaches the click, so create
 * returns a holder ready to bind.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.reportv2.StoreReport;

import app.util2.CurrencyFormat;

public class StoreSummaryHolder extends BaseRowHolder {
    private StoreReport report;
    private TextView storeNameView;
    private TextView revenueView;
    private OnStoreSummaryClickListener listener;

    public StoreSummaryHolder(Context context, View v, OnStoreSummaryClickListener listener) {
        super(context, v);

        this.listener = listener;
        this.findViewd(getConvertView());
    }

    public static StoreSummaryHolder create(Context context, LayoutInflater inflater, OnStoreSummaryClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StoreSummaryHolder(context, view, listener);
    }

    private void bindReport(StoreReport report) {
        this.report = report;
        storeNameView.setText(this.report.getStoreName());
        // The labels come from the string resources doanh_thu, so_hd and so_khach. Only the
        // revenue is formatted as currency. The sales and customer counts are joined in as they
        // are, giving, for example, "- <label>: 12" on its own line.
        revenueView.setText("- "
                + App.getInstance().getLocalizedString(R.string.doanh_thu) + ": "
                + CurrencyFormat.formatWithCurrencySymbol(this.report.getRevenueNet())
                + "\n- " + App.getInstance().getLocalizedString(R.string.so_hd) + ": "
                + this.report.getTotalSales()
                + "\n- " + App.getInstance().getLocalizedString(R.string.so_khach) + ": "
                + this.report.getPeoCount()
        );
    }

    private void findViewd(View view) {
        storeNameView = view.findViewById(R.id.store_name);
        revenueView = view.findViewById(R.id.revenue);

        // The click is attached only to the store-name text, not the whole row. The report is read
        // at click time, so a reused row reports its current report.
        storeNameView.setOnClickListener(v -> listener.onClick(report));
    }

    private static int getItemLayout() {
        return R.layout.adapter_sale_summary_by_store;
    }

    @Override public void setElement(Object element) {
        bindReport((StoreReport) element);
    }

    public interface OnStoreSummaryClickListener {
        void onClick(StoreReport report);
    }
}
