/*
 * Binds one payment method inside a store group. It is not a RecyclerView holder, so the owner
 * must call createView first, which inflates the layout, finds the views and wires the click, and
 * then bindElement to fill them. A click flips the model's check flag and calls the listener. The
 * radio icon changes only when a later bind runs. Each bind logs an action holding both this
 * holder's fundUid and the method's own fundUid.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.PaymentMethod;

import app.adapter2.BaseItemHolder;
import app.util2.EventTracker;

public class StorePaymentViewHolder extends BaseItemHolder {
    private PaymentMethod paymentMethod;
    private ImageView checkIcon;
    private TextView nameText;
    private SimpleDraweeView iconView;
    private FundSelectListener listener;
    private String fundUid;

    public StorePaymentViewHolder(Context context, String fundUid, FundSelectListener listener) {
        super(context);
        this.listener = listener;
        this.fundUid = fundUid;
    }

    private void onItemClick(View view) {
        // Only the model flag is toggled here. The icon changes when the listener causes a rebind
        // that runs bindPaymentMethod again.
        this.paymentMethod.setCheck(!this.paymentMethod.isCheck() ? true : false);
        this.listener.onSelectionChanged();
    }

    private void bindPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
        this.nameText.setText(this.paymentMethod.getPaymentMethodName());
        imageLoader.loadImage(this.paymentMethod.getImagePath(), iconView);
        // The logged text has the form "FundUID: <holder fundUid> - <method fundUid>", under the
        // base class's tag. It is sent once per bind.
        EventTracker.trackAction(tag, "FundUID: " + fundUid + " - " + this.paymentMethod.getFundUid());
        // The radio icon is derived from the model flag on every bind.
        if (this.paymentMethod.isCheck()) {
            this.checkIcon.setImageResource(R.drawable.icon_radio_selected);
        } else {
            this.checkIcon.setImageResource(R.drawable.icon_radio_unselect);
        }
    }

    protected int getLayoutId() {
        return R.layout.adapter_payment_by_store;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater inflater) {
        // The position, convertView and viewGroup arguments are ignored. A new view is always
        // inflated with a null root, so no layout params come from a parent.
        View view = inflater.inflate(getLayoutId(), null);
        nameText = view.findViewById(R.id.name);
        checkIcon = view.findViewById(R.id.check);
        iconView = view.findViewById(R.id.icon);
        setConvertView(view);
        // Tagging the view with its holder lets code that only has the view get back to this
        // holder.
        view.setTag(this);

        getConvertView().setOnClickListener(view1 -> {
            // The click lambda reads paymentMethod through onItemClick. A click before bindElement
            // would dereference null.
            onItemClick(view1);
        });
    }

    public void bindElement(Object o) {
        bindPaymentMethod((PaymentMethod) o);
    }

    public interface FundSelectListener {
        void onSelectionChanged();
    }
}
