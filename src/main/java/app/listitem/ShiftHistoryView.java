/*
 * RecyclerView row for one ShiftRecord in the shift history. create inflates the row, and the
 * constructor caches seven text views and installs a click handler. setElement rebinds them to
 * each shift. A click hands the shift bound at that moment to the ShiftClickListener.
 */
package app.listitem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.report.ShiftRecord;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class ShiftHistoryView extends BaseRowHolder {
    private TextView openTimeText, endTimeText, orderCountText, firstBalanceText, balanceText, totalText, infoText;

    private ShiftRecord shift;

    private ShiftClickListener listener;

    public ShiftHistoryView(Context context, View view, ShiftClickListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ShiftHistoryView create(Context context, LayoutInflater inflater, ShiftClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        return new ShiftHistoryView(context, view, listener);
    }

    private void bindShift(ShiftRecord shift) {
        this.shift = shift;
        // The info line reads "#", the code, " - ", then the user, so shift 15 opened by user U1
        // shows "#15 - U1".
        infoText.setText("#" + shift.getShiftCode() + " - " + this.shift.getUserName());
        String openTime = DateUtils.dateSlashTimeFormat.format(this.shift.getStartDate());
        // The trailing " - " leads into the end time shown in the next view.
        openTimeText.setText(App.getInstance().getLocalizedString(R.string.gio_mo_ca) + ": " + openTime + " - ");

        // Open shifts get a badge: the label, a colored background, white text and 10 pixels of
        // side padding. Closed shifts reset background, padding and text color, so a recycled row
        // does not keep the badge. Only closed shifts read getEndDate.
        if (this.shift.isOpen()) {
            endTimeText.setText(context.getString(R.string.dang_mo));
            endTimeText.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            endTimeText.setTextColor(App.getInstance().getColor(R.color.white));
            endTimeText.setPadding(10, 0, 10,0);

        } else {
            endTimeText.setBackgroundColor(Color.TRANSPARENT);
            endTimeText.setPadding(0,0,0,0);
            endTimeText.setTextColor(App.getInstance().getColor(R.color.text_36));
            String closeTime = DateUtils.dateSlashTimeFormat.format(this.shift.getEndDate());
            endTimeText.setText(App.getInstance().getLocalizedString(R.string.gio_dong_ca) + ": " + closeTime);
        }

        // The large total shows getRevenueApplyFormula as given, not a sum worked out here.
        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(this.shift.getRevenueApplyFormula()));
        orderCountText.setText(this.shift.getOrderNumber() + " " + context.getString(R.string.donhang));
        // The opening balance comes from getBalance and the closing balance from
        // getCashDrawerTotal, both currency-formatted after a localized label.
        firstBalanceText.setText(App.getInstance().getLocalizedString(R.string.so_du_dau) + ": " +
                CurrencyFormat.formatWithCurrencySymbol(this.shift.getBalance()));
        balanceText.setText(App.getInstance().getLocalizedString(R.string.du_cuoi_ca) + ": " + CurrencyFormat.formatWithCurrencySymbol(this.shift.getCashDrawerTotal()));

    }

    private void findViewd(View view) {
        openTimeText = view.findViewById(R.id.time_open);
        endTimeText = view.findViewById(R.id.time_end);
        orderCountText = view.findViewById(R.id.number_order);
        totalText = view.findViewById(R.id.total_amount);
        infoText = view.findViewById(R.id.info);
        firstBalanceText = view.findViewById(R.id.first_balance);
        balanceText = view.findViewById(R.id.balance);

        // Tagging lets code that holds only the view get back this holder.
        getConvertView().setTag(this);
        getConvertView().setOnClickListener(v -> {
            listener.onShiftClick(shift);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_history_shift;
    }

    public void setElement(Object m) {
        bindShift((ShiftRecord) m);
    }

    public interface ShiftClickListener {
        void onShiftClick(ShiftRecord shift);
    }
}
