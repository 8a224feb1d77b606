/*
 * Shows one Fund as a list row with its icon, account name, formatted balance and a radio button,
 * and reports a tap on the row or on the radio to a FundListener. create inflates the row layout,
 * gives it full-width, wrap-content RecyclerView params and hands it to the constructor, which
 * looks up the views and attaches the click handlers once. setElement then binds whichever Fund
 * the recycled row currently shows. Both handlers read the fund field at click time, so they
 * report the item bound last, or null before any bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Fund;

import app.adapter2.BaseRowHolder;
import adapter2.ListItemAdapter;
import app.util2.CurrencyFormat;

public class FundViewHolder extends BaseRowHolder {
    private FundListener listener;
    private ListItemAdapter host;
    private Fund fund;

    private TextView moneyText;
    private TextView accountText;
    private SimpleDraweeView iconView;
    private RadioButton checkRadio;

    public interface FundListener {
        void onSelect(Fund item);
    }

    public FundViewHolder(Context context, View convertView, ListItemAdapter host, FundListener l) {
        super(context, convertView);
        this.listener = l;
        this.host = host;
        findViews(getConvertView());
    }

    public static FundViewHolder create(final Context context, final LayoutInflater inflater, ListItemAdapter host, final FundListener l) {
        // Inflating with a null parent ignores the XML root's layout params, so the next line sets
        // them explicitly.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new FundViewHolder(context, convertView, host, l);
    }

    private static int getItemLayout() {
        return R.layout.adapter_funds_ktv;
    }

    private void bind(Fund item) {
        this.fund = item;

        imageLoader.loadImage(this.fund.getImage(), iconView);
        accountText.setText(this.fund.getAccountName());
        moneyText.setText(CurrencyFormat.formatWithCurrencySymbol(this.fund.getBalance()));

        // The radio only mirrors the item's own checked flag; this holder never writes that flag,
        // so selection state lives on the Fund objects the listener side updates.
        checkRadio.setChecked(this.fund.isChecked());

    }

    private void findViews(View convertView) {
        moneyText = convertView.findViewById(R.id.money);
        accountText = convertView.findViewById(R.id.account);
        iconView = convertView.findViewById(R.id.icon_fund);
        checkRadio = convertView.findViewById(R.id.check);

        View ct = getConvertView();
        ct.setOnClickListener((view) -> {
            listener.onSelect(fund);
        });

        checkRadio.setOnClickListener((view) -> {
            listener.onSelect(fund);
        });
    }

    @Override
    public void setElement(Object object) {
        // The element must be a Fund; anything else throws ClassCastException here.
        bind((Fund) object);
    }
}
