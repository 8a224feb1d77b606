/*
 * Shows a full-screen dialog that fetches the brand's campaigns for one store, keeps only those
 * whose status is "ACTIVE", and lists each as a tappable row; tapping a row sends that campaign's
 * id to the caller and closes the dialog. The filter and listener are set only by newInstance, in
 * fields rather than arguments. onCreateView binds the container and empty view, and onViewCreated
 * then starts the request. Its success and error callbacks both end in showCampaigns, which
 * rebuilds the shared campaigns list and the rows from it.
 */
package app.imo;

import api.ApiRequest2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;

import api.ApiException;
import api.MomoApi;

import app.adapter2.PromotionViewHolder;
import app.dialog2.BaseDialogFragment;
import app.model.MomoCampaign;
import app.util2.ViewUtils;

import java.util.ArrayList;

import app.rest.response.CampaignResponse;

public class CampaignDialog extends BaseDialogFragment {
    protected final static String TAG = CampaignDialog.class.getName();
    private View dialogView;

    /**
     * Holds only the campaigns that passed the status filter, in response order; showCampaigns
     * clears and refills it on every call, so row index i always matches campaigns.get(i).
     */
    private ArrayList<MomoCampaign> campaigns = new ArrayList<>();
    private StoreInfo filter;
    private LayoutInflater inflater;

    private View closeButton;
    private OnCampaignSelectListener selectListener;
    private LinearLayout campaignContainer;
    private View emptyView;
    private MomoApi campaignService;

    public interface OnCampaignSelectListener {
        void onSelected(String campaignId);
    }

    /**
     * Needs filter to be non-null, since its store id and the app's brand id form the request; the
     * progress hub shown here is dismissed by whichever callback runs.
     */
    private void loadCampaigns() {
        showProgressHub(this.activity);
        this.campaignService = App.getInstance().getMomoApi();
        new ApiRequest2<CampaignResponse>().execute(campaignService.getMomoCampaign(App.getInstance().getBrandId(), filter.getFbStoreId()),
                response -> onCampaignsLoaded(response),
                error -> onLoadError(error));

    }

    private void onCampaignsLoaded(CampaignResponse response) {
        dismissProgressHub();
        showCampaigns(response.getData().getMomoCampaigns());
    }

    /**
     * Passing null clears the list and shows the empty view, so a failed load looks the same as a
     * store with no active campaigns.
     */
    private void onLoadError(ApiException error) {
        showCampaigns(null);
        dismissProgressHub();
    }

    /**
     * The listener is called before dismiss, so it receives the id while the dialog is still
     * attached; it must be non-null, which only newInstance guarantees.
     */
    private void onCampaignSelected(MomoCampaign batch) {
        selectListener.onSelected(batch.getCampaign().getId());
        dismiss();
    }


    public static CampaignDialog newInstance(StoreInfo filter, OnCampaignSelectListener listener) {
        CampaignDialog dialog = new CampaignDialog();
        dialog.filter = filter;
        dialog.selectListener = listener;
        return dialog;
    }

    /**
     * For input statuses ACTIVE, PAUSED and ACTIVE, campaigns ends with two entries and two rows
     * are added; an empty or all-inactive input leaves the list empty and shows emptyView instead.
     */
    private void showCampaigns(ArrayList<MomoCampaign> batches) {
        campaigns.clear();
        if (batches != null) {
            for (MomoCampaign batch : batches) {
                if ("ACTIVE".equals(batch.getMomoStatus())) {
                    this.campaigns.add(batch);
                }
            }
            campaignContainer.removeAllViews();
        }

        if (campaigns.size() > 0) {
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < this.campaigns.size(); i++) {
                // Each row gets its own holder whose callback routes the tapped campaign to
                // onCampaignSelected; the inflated view is taken from the holder and appended to
                // the container in order.
                PromotionViewHolder holder = new PromotionViewHolder(activity, (batchToSelect) -> onCampaignSelected(batchToSelect));
                holder.inflateView(i, null, null, inflater);
                holder.bindItem(campaigns.get(i));
                campaignContainer.addView(holder.getConvertView());
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }


    }



    private void initClick() {
        closeButton.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        loadCampaigns();
    }

    protected int getItemLayout() {
        return R.layout.dialog_imo_campain_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are inflated with this inflater rather than the one passed to onCreateView, so it
        // must be ready before any campaigns arrive.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets a slide animation and a transparent window background, and lets a touch outside the
        // content cancel the dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        rootView = dialogView.findViewById(R.id.parent);
        closeButton = dialogView.findViewById(R.id.close);
        titleView = dialogView.findViewById(R.id.title_styles);
        campaignContainer = dialogView.findViewById(R.id.list_campain);
        emptyView = dialogView.findViewById(R.id.error);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to fill the screen each time the dialog starts, when its window
            // is available.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after onCreateView has bound campaignContainer and emptyView,
        // because the callbacks write to both.
        initData();
        initClick();
    }

}
