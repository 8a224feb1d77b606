package com.sylario.marketplace.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylario.marketplace.R;
import com.sylario.marketplace.model.marketplace.ArticleModel;
import com.sylario.marketplace.restful.ApiHermes;
import com.sylario.marketplace.restful.ApiRequest;
import com.sylario.marketplace.util.FormatNumberUtil;

import api.ApiClient;

/**
 * Base of the marketplace screens with the module's header: a back icon that closes the screen
 * and a title.
 */
public abstract class MarketActivity extends AppCompatActivity {

    /** Call after setContentView with a layout that includes market_header. */
    protected void setupHeader(CharSequence title) {
        findViewById(R.id.mIconLeft).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.mlbTitle)).setText(title);
    }

    /**
     * Shows the listing with this id in the text view: its number at once, then its title, price,
     * status and description once loaded. A failed load leaves the number.
     */
    protected void showListing(TextView content, String id) {
        content.setText(getString(R.string.tin_dang_so, String.valueOf(id)));
        new ApiRequest<ArticleModel>().setCallBack(
                ApiClient.getDefaultClient().create(ApiHermes.class).apiProductDetail(id),
                response -> {
                    ArticleModel listing = response.getData();
                    if (listing == null || isFinishing()) {
                        return;
                    }
                    String price = FormatNumberUtil.formatCurrency(listing.getPrice());
                    if (!TextUtils.isEmpty(listing.getUnitName())) {
                        price += "/" + listing.getUnitName();
                    }
                    StringBuilder text = new StringBuilder(listing.getTitle()).append('\n').append(price)
                            .append('\n').append(getString(R.string.trang_thai)).append(": ").append(listing.getStatus());
                    if (!TextUtils.isEmpty(listing.getDescription())) {
                        text.append('\n').append(listing.getDescription());
                    }
                    content.setText(text);
                },
                throwable -> { });
    }
}
