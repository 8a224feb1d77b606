package com.sylario.marketplace.activity.marketplace;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.MarketActivity;

/**
 * A listing's or article's detail screen: it shows the listing it was given (OBJECT), loaded by its
 * id.
 */
public class ArticleDetailActivity extends MarketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_object);
        setupHeader(getString(R.string.chi_tiet_tin));
        TextView content = findViewById(R.id.mContent);
        content.setVisibility(View.VISIBLE);
        showListing(content, getIntent().getStringExtra("OBJECT"));
    }
}
