/*
 * Row view for a store's expiry. It shows the store name, the expiry date and time, and either the
 * whole days left or an expired label in a different colour. create inflates the row layout and
 * builds the holder, whose constructor looks up the views and installs a click handler that
 * reports the bound StoreInfo. setElement casts its argument and binds it.
 */
package ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter2.BaseRowHolder;

import app.util2.DateUtils;

public class ExpiredSaleViewHolder extends BaseRowHolder {

    private TextView storeName;

    private TextView expiryTime;

    private TextView daysLeft;

    private StoreInfo item;

    private ExpiredSaleClickListener listener;

    public ExpiredSaleViewHolder(Context context, View convertView, ExpiredSaleClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ExpiredSaleViewHolder create(Context context, LayoutInflater inflater, ExpiredSaleClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height. They
        // are set here because inflating with a null parent applies no layout params.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ExpiredSaleViewHolder(context, view, listener);
    }

    private static int getItemLayout() {
        return R.layout.adapter_sale_expried;
    }

    public void setElement(Object item) {
        bindSale((StoreInfo) item);
    }

    private void bindSale(StoreInfo item) {
        this.item = item;
        storeName.setText(item.getStoreName());
        // The expiry date is in seconds and is multiplied by 1000 to get milliseconds.
        expiryTime.setText(DateUtils.dateTimeDashFormat.format(this.item.getExpiryDate() * 1000L));
        long expiryMillis = this.item.getExpiryDate() * 1000L;
        final long millis = System.currentTimeMillis();
        // Long division truncates toward zero, so less than a full day left gives 0 and shows the
        // expired label; e.g. 36 hours left gives 1 day.
        long count = (expiryMillis - millis) / 1000 / 60 / 60 / 24;
        if (count > 0) {
            daysLeft.setText(count + " " + resources.getString(R.string.date));
            daysLeft.setTextColor(resources.getColor(R.color.O05EA5));
        } else {
            daysLeft.setText(resources.getString(R.string.expire));
            daysLeft.setTextColor(resources.getColor(R.color.dc3545));
        }

    }

    private void findViewd(View itemView) {
        storeName = itemView.findViewById(R.id.store);
        expiryTime = itemView.findViewById(R.id.expried_time);
        daysLeft = itemView.findViewById(R.id.count_day);
        // The lambda reads item at click time, so it reports whatever was bound last, and null
        // before any bind.
        this.getConvertView().setOnClickListener((v) -> listener.onSaleSelected(item));
    }

    public interface ExpiredSaleClickListener {
        void onSaleSelected(StoreInfo item);
    }
}
