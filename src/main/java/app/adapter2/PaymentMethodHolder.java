/*
 * Shows a PaymentMethod row with its name and image, and tints the background when that method is
 * the one held by the shared SelectableListAdapter. A tap passes the bound method to the listener.
 * The adapter's selected field is read on every bind, so the adapter has to rebind rows after the
 * selection changes for the tint to move.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;

import app.adapter3.SelectableListAdapter;
import app.model.sale.PaymentMethod;

public class PaymentMethodHolder extends BaseRowHolder {
    private PaymentMethod method;
    private TextView nameView;
    private SimpleDraweeView imageView;
    /**
     * A shared reference to the adapter. Its selected field decides which row is tinted.
     */
    private SelectableListAdapter selected;
    private RelativeLayout container;
    private OnPaymentMethodClickListener listener;

    public PaymentMethodHolder(Context context, View v, SelectableListAdapter selected, OnPaymentMethodClickListener listener) {
        super(context, v);

        this.listener = listener;
        this.selected = selected;
        this.findViewd(getConvertView());
    }

    public static PaymentMethodHolder create(Context context, LayoutInflater inflater, SelectableListAdapter selected, OnPaymentMethodClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PaymentMethodHolder(context, view, selected, listener);
    }

    private void bindMethod(PaymentMethod method) {
        this.method = method;
        nameView.setText(this.method.getPaymentMethodName());
        // The image is loaded through the base holder's imageLoader into the SimpleDraweeView.
        imageLoader.loadImage(this.method.getImagePath(), imageView);

        // With no selection, no row is tinted. Otherwise the methods are matched by id with
        // equals, not by object identity, so a different instance with the same id is also tinted.
        if (this.selected.selected != null && method.getPaymentMethodId().equals(this.selected.selected.getPaymentMethodId())) {
            container.setBackgroundColor(resources.getColor(R.color.trans_32005EA5));
        } else {
            // The background is reset to white explicitly, so a reused row does not keep the tint
            // of the method it showed before.
            container.setBackgroundColor(resources.getColor(R.color.white));
        }

    }

    private void findViewd(View view) {
        container = view.findViewById(R.id.relativeLayout);
        nameView = view.findViewById(R.id.name);
        imageView = view.findViewById(R.id.image);

        // The tap reports the method bound at the time of the click.
        getConvertView().setOnClickListener(v -> listener.onClick(method));
    }

    private static int getItemLayout() {
        return R.layout.adapter_list_multi_payment_method_phone;
    }

    @Override public void setElement(Object element) {
        bindMethod((PaymentMethod) element);
    }

    public interface OnPaymentMethodClickListener {
        void onClick(PaymentMethod method);
    }
}
