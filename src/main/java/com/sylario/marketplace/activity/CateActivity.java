/*
 * Routes several marketplace screens through one activity: each static goto method builds an
 * intent with a TYPE code and optional string extras, and onCreate reads TYPE back to either lay
 * out titled tabs over a pager adapter or host a single fragment in mContainer, finishing on an
 * unknown code. showFragment keeps the hosted fragment so onActivityResult can forward results to
 * it.
 */
package com.sylario.marketplace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.order_online.ConfirmPaymentFragment;
import com.sylario.marketplace.activity.order_online.OrderDetailFragment;
import com.sylario.marketplace.adapter.marketplace.MarketHistoryAdapter;
import com.sylario.marketplace.adapter.marketplace.MyArticlesAdapter;

/**
 * The marketplace's screen host, chosen by TYPE: an order's detail (5, keyObject = order code,
 * keyObjectDetail = where it was opened from), paying an order (6, keyObject = payment method),
 * the order history tabs (7) and the company's articles by status (8). Activity results (the MoMo
 * wallet's) are handed to the hosted fragment.
 */
public class CateActivity extends MarketActivity {
    /**
     * Extra keys shared by the goto methods and onCreate; the TYPE key itself is a bare literal
     * repeated in the same places.
     */
    public static final String keyObject = "keyObject";
    public static final String keyObjectDetail = "keyObjectDetail";
    public static final int TYPE_ORDER_DETAIL = 5;
    public static final int TYPE_CONFIRM_PAYMENT = 6;
    public static final int TYPE_ORDER_HISTORY = 7;
    public static final int TYPE_MY_ARTICLES = 8;

    private Fragment currentFragment;

    /**
     * from is passed through unchanged as OrderDetailFragment's second argument.
     */
    public static void gotoOrderDetailFragment(Context context, String orderCode, String from) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", TYPE_ORDER_DETAIL);
        intent.putExtra(keyObject, orderCode);
        intent.putExtra(keyObjectDetail, from);
        context.startActivity(intent);
    }

    /** Pays the cart's order with ZALOPAY, MOMO or BANK_TRANFER. */
    public static void gotoConfirmPayment(Context context, String typePayment) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", TYPE_CONFIRM_PAYMENT);
        intent.putExtra(keyObject, typePayment);
        context.startActivity(intent);
    }

    public static void gotoOrderHistory(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", TYPE_ORDER_HISTORY);
        context.startActivity(intent);
    }

    public static void gotoMyArticles(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", TYPE_MY_ARTICLES);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing TYPE reads as 0, which matches no branch, so the activity finishes at once.
        int type = getIntent().getIntExtra("TYPE", 0);
        if (type == TYPE_ORDER_HISTORY) {
            showTabs(getString(R.string.lich_su_don_hang), new MarketHistoryAdapter(this),
                    new int[]{R.string.don_hang, R.string.hoa_don_nvl});
        } else if (type == TYPE_MY_ARTICLES) {
            showTabs(getString(R.string.tin_cua_toi), new MyArticlesAdapter(this),
                    new int[]{R.string.article_pending, R.string.article_confirmed,
                            R.string.article_expired, R.string.article_canceled, R.string.article_sold});
        } else if (type == TYPE_CONFIRM_PAYMENT) {
            // The payment screen draws its own header.
            setContentView(R.layout.activity_market_fragment);
            // The maker runs only without saved state, so the payment type extra is read only on a
            // fresh start.
            showFragment(savedInstanceState, () -> ConfirmPaymentFragment.newInstance(getIntent().getStringExtra(keyObject)));
        } else if (type == TYPE_ORDER_DETAIL) {
            setContentView(R.layout.activity_market_object);
            setupHeader(getString(R.string.chi_tiet_don_hang));
            showFragment(savedInstanceState, () -> OrderDetailFragment.newInstance(
                    getIntent().getStringExtra(keyObject), getIntent().getStringExtra(keyObjectDetail)));
        } else {
            finish();
        }
    }

    private void showTabs(String title, androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, int[] tabTitles) {
        // setupHeader must follow setContentView because it looks up the header views in the
        // layout just set.
        setContentView(R.layout.activity_market_tabs);
        setupHeader(title);
        TabLayout tabs = findViewById(R.id.mTabs);
        ViewPager2 pager = findViewById(R.id.mPager);
        pager.setAdapter(adapter);
        // The mediator labels tab i with tabTitles[i], so the array needs an entry per adapter
        // page; history passes two titles and articles five.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(tabTitles[position])).attach();
    }

    private interface FragmentMaker {
        Fragment make();
    }

    private void showFragment(Bundle savedInstanceState, FragmentMaker maker) {
        // On a fresh start a new fragment is created and committed; after recreation the fragment
        // manager has already restored the old one, so it is looked up instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            currentFragment = maker.make();
            getSupportFragmentManager().beginTransaction().replace(R.id.mContainer, currentFragment).commit();
        } else {
            // This restores the reference that onActivityResult forwards to, which would otherwise
            // stay null after recreation.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.mContainer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Tab screens never set currentFragment, so their results are not forwarded anywhere.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
