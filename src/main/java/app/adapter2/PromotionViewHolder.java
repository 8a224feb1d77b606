/*
 * Shows one campaign summary as a list row and forwards taps to a listener. inflateView inflates
 * the layout, caches the title view and sets the click handler. bindItem then casts the item to
 * MomoCampaign and shows the summary of its campaign.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrevik.fabimanager.R;

import app.model.MomoCampaign;

public class PromotionViewHolder extends BaseItemHolder {

    private boolean active = true;
    private AppCompatActivity activity;

    private OnPromotionClickListener listener;
    private MomoCampaign selectedItem;

    private TextView title;

    public PromotionViewHolder(Activity activity, OnPromotionClickListener listener) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
        this.listener = listener;
    }

    /**
     * Passes the last bound campaign to the listener supplied at construction; a tap before any
     * bind passes null.
     */
    private void onRowClick(View view) {
        listener.onPromotionClick(selectedItem);
    }

    private void showPromotion(MomoCampaign promotion) {
        this.selectedItem = promotion;
        this.title.setText(this.selectedItem.getCampaign().getSummary());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.imo_promotion_by_store_holder;
    }

    @Override
    public void inflateView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);

        title = view.findViewById(R.id.title);

        setConvertView(view);
        view.setTag(this);

        view.setOnClickListener(v -> onRowClick(v));
    }

    public void bindItem(Object item) {
        MomoCampaign promotion = (MomoCampaign) item;
        showPromotion(promotion);
    }

    /**
     * Callback invoked with the campaign of the tapped row.
     */
    public interface OnPromotionClickListener{
        void onPromotionClick(MomoCampaign promotion);
    }
}
