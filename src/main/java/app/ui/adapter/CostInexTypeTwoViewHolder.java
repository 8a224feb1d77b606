/*
 * Shows a ProfessionCost as a simple row with its name and icon. The shared CostSectionAdapter's
 * defaultStatus controls two things: whether the name gets a trailing next arrow and whether the
 * row is clickable. Clicks report the bound cost to the listener. The constructor stores the
 * adapter before calling findViewd, because findViewd reads the status.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import adapter2.CostSectionAdapter;
import app.adapter2.BaseRowHolder;

public class CostInexTypeTwoViewHolder extends BaseRowHolder {
    private ProfessionCost extraCost;
    private TextView nameText;
    private SimpleDraweeView iconView;
    private CostInexTwoListener listener;
    private CostSectionAdapter state;

    public CostInexTypeTwoViewHolder(Context context, View view, CostSectionAdapter state, CostInexTwoListener listener) {
        super(context, view);
        this.listener = listener;
        this.state = state;
        // This must run after state is assigned. findViewd dereferences state.defaultStatus, so
        // calling it earlier would throw a NullPointerException.
        findViewd(getConvertView());
    }

    public static CostInexTypeTwoViewHolder create(Context context, LayoutInflater inflater, CostSectionAdapter state, CostInexTwoListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CostInexTypeTwoViewHolder(context, view, state, listener);
    }

    private void bindExtraCost(ProfessionCost extraCost) {
        this.extraCost = extraCost;
        nameText.setText(this.extraCost.getProfessionName());
        imageLoader.loadImage(this.extraCost.getProfessionImage(), iconView);

        // The arrow is reset on every bind from the current status, so a recycled row always
        // matches the present value.
        if (("open").equals(this.state.defaultStatus)) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_next_32, 0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void findViewd(View view) {
        iconView = view.findViewById(R.id.icon);
        nameText = view.findViewById(R.id.item_name);
        // The click handler is decided once, when the holder is built. A holder built while the
        // status is not "open" stays unclickable. One built while it is "open" stays clickable,
        // whatever later binds show.
        if (("open").equals(this.state.defaultStatus)) {
            // The lambda reads extraCost when it fires, so it reports the cost bound most
            // recently.
            getConvertView().setOnClickListener(view1 -> listener.onExtraCostClick(extraCost));
        }
    }

    private static int getItemLayout() {
        return R.layout.adapter_cost_inex_detail_type_two;
    }

    public void setElement(Object o) {
        bindExtraCost((ProfessionCost) o);
    }

    public interface CostInexTwoListener {
        void onExtraCostClick(ProfessionCost extraCost);
    }
}
