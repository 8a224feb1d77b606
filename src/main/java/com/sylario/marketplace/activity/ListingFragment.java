package com.sylario.marketplace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylario.marketplace.activity.marketplace.ArticleDetailActivity;
import com.sylario.marketplace.model.marketplace.ArticleModel;
import com.sylario.marketplace.model.marketplace.NotificationModel;
import com.sylario.marketplace.model.orderonline.RowItemModel;
import com.sylario.marketplace.restful.ApiRequest;
import com.sylario.marketplace.util.FormatNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A marketplace tab listing one type of listing near the start address, as title and price rows.
 * When the screen was opened from a notification about a listing of this type, that listing is
 * opened once.
 */
public abstract class ListingFragment extends RowListFragment {
    protected static final String KEY_NOTIFY = "KEY_DATA";

    /** PURCHASE, NVL or ARTICLE. */
    protected abstract String getProductType();

    protected static Bundle notifyArgs(NotificationModel pushNotify) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_NOTIFY, pushNotify);
        return args;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            openNotified();
        }
    }

    @Override
    protected void loadRows() {
        String locateId = mCartBussiness.getCartLocate().getLocateId();
        new ApiRequest<List<ArticleModel>>().setCallBack(
                mApiHermes.apiProducts(getProductType(), locateId),
                response -> showRows(toRows(response.getData())),
                throwable -> showRows(null));
    }

    @Override
    protected void onRowClick(RowItemModel row) {
        openListing(((ArticleModel) row.getData()).getId());
    }

    private void openListing(String id) {
        Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
        intent.putExtra("OBJECT", id);
        startActivity(intent);
    }

    /** Opens the listing a notification of this tab's type points at. */
    private void openNotified() {
        NotificationModel pushNotify = getArguments() == null ? null
                : (NotificationModel) getArguments().getSerializable(KEY_NOTIFY);
        if (pushNotify == null || pushNotify.getNotify_detail() == null
                || pushNotify.getNotify_detail().getId() == null
                || !getProductType().equals(pushNotify.getNotify_detail().getProduct_type())) {
            return;
        }
        openListing(pushNotify.getNotify_detail().getId());
    }

    /** Title, then price per unit, with the listing kept on the row. */
    public static List<RowItemModel> toRows(List<ArticleModel> listings) {
        List<RowItemModel> rows = new ArrayList<>();
        if (listings != null) {
            for (ArticleModel listing : listings) {
                String price = FormatNumberUtil.formatCurrency(listing.getPrice());
                if (listing.getUnitName() != null && !listing.getUnitName().isEmpty()) {
                    price += "/" + listing.getUnitName();
                }
                rows.add(new RowItemModel(listing.getTitle(), price).setData(listing));
            }
        }
        return rows;
    }
}
