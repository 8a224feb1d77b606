/*
 * Lists the company's own articles that have one status. The status is kept in the fragment
 * arguments, and loadRows sends it to the service and hands the converted rows to showRows. A
 * tapped row opens ArticleDetailActivity with that article's id.
 */
package com.sylario.marketplace.activity.marketplace;

import android.content.Intent;
import android.os.Bundle;

import com.sylario.marketplace.activity.ListingFragment;
import com.sylario.marketplace.activity.RowListFragment;
import com.sylario.marketplace.model.marketplace.ArticleModel;
import com.sylario.marketplace.model.orderonline.RowItemModel;
import com.sylario.marketplace.restful.ApiRequest;

import java.util.List;

/**
 * The company's own articles with one status (PENDING, CONFIRMED, EXPIRED, CANCELED or SOLD).
 */
public class MyArticlesListFragment extends RowListFragment {
    private static final String KEY_STATUS = "KEY_STATUS";

    /**
     * loadRows reads the status with requireArguments, which throws when no arguments were set, so
     * create the fragment through this factory.
     */
    public static MyArticlesListFragment newInstance(String status) {
        MyArticlesListFragment fragment = new MyArticlesListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadRows() {
        // Both outcomes end in showRows: on success with the articles converted by
        // ListingFragment.toRows, on failure with null.
        new ApiRequest<List<ArticleModel>>().setCallBack(
                mApiHermes.apiMyArticles(requireArguments().getString(KEY_STATUS)),
                response -> showRows(ListingFragment.toRows(response.getData())),
                throwable -> showRows(null));
    }

    @Override
    protected void onRowClick(RowItemModel row) {
        Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
        // The rows come from ArticleModel data, so the cast holds. ArticleDetailActivity loads the
        // listing by the id put under OBJECT.
        intent.putExtra("OBJECT", ((ArticleModel) row.getData()).getId());
        startActivity(intent);
    }
}
