/*
 * Displays one fund row with its name, icon and balance, and forwards taps to an
 * OnFundClickListener. create inflates the row, and the constructor wires the views and click
 * handlers once. setElement then binds a Fund each time the row is reused.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Fund;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class FundHolder extends BaseRowHolder {

    private SimpleDraweeView iconFund;
    private TextView fund;
    private TextView amount;
    private View setting;
    private OnFundClickListener listener;
    private Fund item;

    public FundHolder(final Context context, final View v, OnFundClickListener listener) {
        super(context, v);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static FundHolder create(final Context context, final LayoutInflater inflater, OnFundClickListener listener) {
        // A null parent drops the root's layout attributes, so full-width RecyclerView params are
        // set by hand.
        final View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FundHolder(context, convertView, listener);
    }

    private void bind(Fund f) {
        this.item = f;
        fund.setText(f.getAccountName());
        // Funds of type "CASH" use a bundled drawable; every other type, null included, loads the
        // fund's own image value into the drawee view.
        if ("CASH".equals(item.getFundType())){
            iconFund.setImageResource(R.drawable.icon_fund_cash);
        } else {
            iconFund.setImageURI(item.getImage());
        }
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(item.getBalance()));
    }

    private void findViewd(View v) {
        fund = v.findViewById(R.id.fund);
        amount = v.findViewById(R.id.amount);
        iconFund = v.findViewById(R.id.icon_fund);
        setting = v.findViewById(R.id.setting);
        // Both handlers read the item field at tap time, so they always pass the fund from the
        // latest bind rather than one captured at setup.
        getConvertView().setOnClickListener(view -> listener.onFundClick(item));
        setting.setOnClickListener(view -> listener.onFundSettingClick(item));
    }

    private static int getItemLayout() {
        return R.layout.adapter_funds;
    }

    @Override
    public void setElement(Object item) {
        bind((Fund) item);
    }

    public interface OnFundClickListener {
        public void onFundClick(Fund f);
        public void onFundSettingClick(Fund f);
    }
}
