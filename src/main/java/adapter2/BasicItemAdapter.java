/*
 * Shows BankAccount rows in a RecyclerView, each bound through a BankHolder built with the given
 * listener. The list is held by reference and not copied, so the caller's later changes appear
 * once the adapter is notified.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.BankHolder;
import com.norrevik.fabimanager.model.accounting.BankAccount;

public class BasicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BankAccount> items;
    private BankHolder.BankListener listener;

    public BasicItemAdapter(Context context, ArrayList<BankAccount> arrayList, BankHolder.BankListener bankListener) {
        this.context = context;
        // Held by reference; getItemCount and onBindViewHolder read it directly on every call.
        this.items = arrayList;
        this.listener = bankListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position doubles as view type, so holders are only reused at the position they were
     * created for.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((BankHolder) holder).setElement(this.items.get(i));
    }

    /**
     * Ignores the view type; BankHolder.create receives only the context, inflater and listener,
     * not this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return BankHolder.create(this.context, this.inflater, this.listener);
    }
}
