/*
 * Shows one bank account as a RecyclerView row: create inflates the row layout and builds the
 * holder, the constructor looks up the name and icon views and wires the row click, and setElement
 * casts the list element to BankAccount and fills the views. The click handler reads the bank
 * field when tapped, so it reports whichever account was bound last.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.BankAccount;

import app.adapter2.BaseRowHolder;

public class BankHolder extends BaseRowHolder {

    public interface BankListener{
        void onClick(BankAccount bank);
    }
    private TextView nameView;
    private SimpleDraweeView iconView;
    private BankListener listener;
    private BankAccount bank;

    public BankHolder(Context context, View convertView, BankListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    /**
     * The layout is inflated without a parent, so its root layout params are replaced here with
     * full width and content height for the RecyclerView.
     */
    public static BankHolder create(Context context, LayoutInflater inflater, BankListener  listener ){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BankHolder(context, view, listener);
    }

    private void bindBank(BankAccount bank){
        this.bank= bank;
        nameView.setText(this.bank.getBankId());
        imageLoader.loadImage(this.bank.getImage(), iconView);
        iconView.setImageURI(this.bank.getImage());

    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.bank);
        iconView = convertView.findViewById(R.id.icon_bank);
        // A tap before any bind reports a null account.
        getConvertView().setOnClickListener(v -> listener.onClick(bank));
    }

    private static int getItemLayout(){
        return R.layout.adapter_banks;
    }

    public void setElement(Object element) {
        bindBank((BankAccount) element);
    }
}
