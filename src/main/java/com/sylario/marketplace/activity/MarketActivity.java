package com.sylario.marketplace.activity;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylario.marketplace.R;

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
}
