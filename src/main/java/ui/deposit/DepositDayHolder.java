/*
 * Row holder for one day of deposits. It shows the date through three formatters, a localized
 * count for each deposit status, and a nested list built from one DepositItemHolder per deposit
 * record. setElement casts the item to DepositGroup and binds it, and each bind clears the nested
 * list before adding rows. The context passed in must be an Activity, because it is cast and
 * reused to create the child holders.
 */
package ui.deposit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.util2.DateUtils;

import deposit.DepositGroup;
import deposit.DepositRecord;
import deposit.DepositStatusCount;

public class DepositDayHolder extends BaseRowHolder {
    private DepositGroup dayData;
    private TextView dateView, dayView, monthView, createdView, receiverView, completedView, cancelledView;
    private LinearLayout transactionList;
    private Activity activity;
    private LayoutInflater inflater;

    public DepositDayHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
        // Throws ClassCastException if the context is not an Activity. The child DepositItemHolder
        // goes further and needs an AppCompatActivity.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static DepositDayHolder create(Context context, LayoutInflater inflater) {
        // Inflated without a parent, so the RecyclerView layout params are set explicitly.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        DepositDayHolder rowHolder = new DepositDayHolder(context, convertView);

        return rowHolder;
    }

    private void bindDay(DepositGroup dp) {
        dayData = dp;
        // The same date is rendered by three different DateUtils formatters into three separate
        // views.
        this.dateView.setText(DateUtils.dayFormat.format(dp.getDate()));
        this.dayView.setText(DateUtils.getRelativeDayName(dayData.getDate()));
        this.monthView.setText(DateUtils.monthYearSlashFormat.format(dayData.getDate()));
        
        DepositStatusCount statusCount = dayData.getStatus();

        // Each status line is a localized label, a colon and the count, for example the label
        // followed by ": 3" when three deposits have that status.
        this.createdView.setText(App.getInstance().getLocalizedString(R.string.unsolved) + ": " + statusCount.getCreated());
        this.receiverView.setText(App.getInstance().getLocalizedString(R.string.dang_xu_ly) + ": " + statusCount.getReceived());
        this.completedView.setText(App.getInstance().getLocalizedString(R.string.da_hoan_thanh) + ": " + statusCount.getCompleted());
        this.cancelledView.setText(App.getInstance().getLocalizedString(R.string.cancelled) + ": " + statusCount.getCancelled());

        ArrayList<DepositRecord> children = dayData.getDeposits();
        // Clearing first stops rows from an earlier bind of this recycled holder from staying in
        // the list.
        transactionList.removeAllViews();
        // With no deposits the loop is skipped and the list stays empty.
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                DepositItemHolder itemHolder = new DepositItemHolder(activity);
                // Each child inflates its own view, and DepositItemHolder.render does not use the
                // null arguments.
                itemHolder.render(i, null, null, inflater);
                itemHolder.setItem(children.get(i));
                transactionList.addView(itemHolder.getConvertView());
            }
        }
    }

    private void findViewd(View convertView) {
        this.dateView = convertView.findViewById(R.id.date);
        this.dayView = convertView.findViewById(R.id.day);
        this.monthView = convertView.findViewById(R.id.month);
        this.createdView = convertView.findViewById(R.id.created);
        this.receiverView = convertView.findViewById(R.id.receiver);
        this.completedView = convertView.findViewById(R.id.completed);
        this.cancelledView = convertView.findViewById(R.id.cancelled);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }

    private static int getItemLayout() {
        return R.layout.item_header_deposit_day;
    }

    @Override
    public void setElement(Object item) {
        bindDay((DepositGroup) item);
    }
}
