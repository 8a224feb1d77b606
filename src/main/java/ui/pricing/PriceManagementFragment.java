/*
 * Drives the price-management screen, which holds a product price list for one store and period,
 * and a list of price changes across chosen stores. Startup loads the stores quietly and the price
 * changes for all stores. When the stores arrive, the first one becomes the product-list store and
 * filterStores is rebuilt with a synthetic "all" entry in front. The time picker changes the store
 * and timestamp and reloads product prices, and the store filter reloads price changes for the
 * checked entries. Both adapters wrap storeItems and productItems, which are refilled in place,
 * and an intro WebView is shown unless the session's getConnectIvt is 1.
 */
package ui.pricing;

import api.ApiRequest2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.PagedListResponse;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;

import java.util.ArrayList;

import adapter2.PlainItemAdapter;
import adapter2.ChoiceItemAdapter;

import app.dialog2.FilterPriceDialog;
import app.dialog2.MultiStorePickerDialog;

import app.util2.GuideHelper;
import app.util2.ToastUtil2;

public class PriceManagementFragment extends ReportChartFragment {

    /**
     * Stores from the last successful getStores response, without the "all" entry; given to the
     * time picker and used to look up store names.
     */
    private ArrayList<StoreInfo> loadedStores;
    /**
     * The "all" entry followed by the loaded stores; after the filter dialog returns, its check
     * flags decide which stores the price changes are loaded for.
     */
    private ArrayList<StoreInfo> filterStores;
    /**
     * Store id for the product price list and the detail screen; set to the first loaded store,
     * then to whatever the time picker returns.
     */
    private String storeIds;
    private String selectedStoreIds;
    private ArrayList<PurchaseItem> storeItems;
    private ArrayList<PurchaseItem> productItems;
    private View rootView;
    private TextView titleText;
    private ImageView backButton;
    private TextView storeText;
    private TextView productPriceChangeText;
    private TextView storeProductPriceChangeText;
    private RecyclerView storeList;
    private PlainItemAdapter storeAdapter;
    private ImageView productFilterButton;
    private ImageView chartFilterButton;
    private View noDataLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private RecyclerView productList;
    private ChoiceItemAdapter productAdapter;
    private TextView timeText;
    private View loadingView;
    private AccountingApi service;
    /**
     * Time sent with each product price request; starts at construction time until the time picker
     * supplies one.
     */
    private long timestamp;

    public PriceManagementFragment() {
        loadedStores = new ArrayList<>();
        filterStores = new ArrayList<>();
        storeIds = "";
        selectedStoreIds = "";
        storeItems = new ArrayList<>();
        productItems = new ArrayList<>();
        timestamp = System.currentTimeMillis();
    }

    /**
     * Joins the ids of checked entries with commas, e.g. checked A and B give "A,B," and then
     * "A,B" once the trailing comma is cut. A checked "all" entry returns "" at once, and "" also
     * results when nothing is checked; loadStorePrices treats "" as all stores.
     */
    private String joinStoreIds(ArrayList<StoreInfo> list) {
        String result = "";
        for (StoreInfo store : list) {
            if (store.isCheck()) {
                if (store.getId().equals("all")) {
                    return "";
                } else {
                    result += store.getId() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * A checked "all" entry gives the all-store text. One checked store gives its name, and three
     * checked stores A, B, C give "A, +2 " followed by the other-store text. At least one entry
     * must be checked, because selected.get(0) is read for any other count.
     */
    private String buildStoreLabel(ArrayList<StoreInfo> list) {
        ArrayList<StoreInfo> selected = new ArrayList<>();
        for (StoreInfo store : list) {
            if (store.isCheck()) {
                if (store.getId().equals("all")) {
                    return App.getInstance().getLocalizedString(R.string.all_store);
                }
                selected.add(store);
            }
        }
        if (selected.size() == 1) {
            return selected.get(0).getStoreName();
        } else {
            return selected.get(0).getStoreName() + ", +" + (selected.size() - 1) + " " + App.getInstance().getLocalizedString(R.string.other_store);
        }
    }

    /*
        LOAD DATA
     */
    private void loadProductPrices(String storeId, long time) {
        // The loading view shown here is hidden by applyProductPrices on both the success and the
        // error path.
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<PagedListResponse>().execute(service.getProductPrice(storeId, time),
                response -> onProductPricesLoaded(response),
                error -> onProductPricesError(error));
    }

    private void loadStorePrices(String storeId) {
        // This hub is dismissed by applyStorePrices, which both callbacks reach.
        showProgressHub(activity);
        new ApiRequest2<PagedListResponse>().execute(service.getProductPriceChange(storeId),
                response -> onStorePricesLoaded(response),
                error -> onStorePricesError(error));
    }

    private void loadStores(boolean isShowActivity) {
        // As in PriceDetailFragment, isShowActivity is passed through so applyStores dismisses
        // only a hub that was shown here.
        if (isShowActivity) showProgressHub(activity);
        new ApiRequest2<ItemDataListResponse>().execute(service.getStores(),
                response -> onStoresLoaded(isShowActivity, response),
                error -> onStoresError(isShowActivity, error));
    }

    /*
    LOADED CALLBACK
 */
    private void onProductPricesLoaded(PagedListResponse response) {
        applyProductPrices(response.getData());
    }

    /**
     * A null list makes the no-data view appear but keeps the previous product rows in the list.
     */
    private void onProductPricesError(ApiException error) {
        applyProductPrices(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onStorePricesLoaded(PagedListResponse response) {
        applyStorePrices(response.getData());
    }

    private void onStorePricesError(ApiException error) {
        applyStorePrices(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * No-op used as the tour guide's completion callback.
     */
    private static void doNothing() {

    }

    private void onStoresLoaded(boolean isShowActivity, ItemDataListResponse response) {
        applyStores(response.getData(), isShowActivity);
    }

    private void onStoresError(boolean isShowActivity, ApiException error) {
        applyStores(null, isShowActivity);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /*
    ADAPTER
     */
    private void initAdapter() {
        // The store list gets the shared no-op listener, and tapping a product row opens its
        // detail screen. Both adapters wrap the fragment's own lists, so the apply methods only
        // refill those lists and notify.
        storeAdapter = new PlainItemAdapter(activity, storeItems, DefaultStoreCallback.INSTANCE);
        storeList.setAdapter(storeAdapter);
        storeAdapter.notifyDataSetChanged();
        productAdapter = new ChoiceItemAdapter(activity, productItems, choiceItem -> openProductDetail(choiceItem));
        productList.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    /*
    CLICK
     */
    private void initClick() {
        backButton.setOnClickListener(view -> navigateBack());
        chartFilterButton.setOnClickListener(view -> showTimePicker());
        productFilterButton.setOnClickListener(view -> showStoreFilter());
        titleText.setOnClickListener(view -> showGuide());
    }

    private void initData() {
        // A connectIvt value of 1 hides the intro page; any other value shows the WebView and
        // loads the intro page.
        if (UserSession.loadSession().getConnectIvt() == 1) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://app.example/intro-ivt?type=PRICE_MANAGEMENT");
        }
        titleText.setText(App.getInstance().getLocalizedString(R.string.price_management));
        backButton.setImageResource(R.drawable.icon_back_black);
        // storeIds is still empty on first creation, so the prompt stays until applyStores writes
        // the first store's name.
        if (TextUtils.isEmpty(storeIds)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        }
    }

    private void openProductDetail(PurchaseItem item) {
        // Passes the store currently shown in the product list, not the stores checked in the
        // filter.
        CateKTVActivity.launchType17(activity, storeIds, item);
    }

    /**
     * The storeIds parameter shadows the field, so this.storeIds is needed to keep the picker's
     * value.
     */
    private void onTimeSelected(long time, String storeIds, String period) {
        this.storeIds = storeIds;
        this.timestamp = time;
        timeText.setText(period);
        // The label names the store the prices are now for.
        for (StoreInfo store : loadedStores) {
            // Matches the whole string, so the label changes only when the picker returns exactly
            // one loaded store id; any other value leaves the old name.
            if (store.getId().equals(storeIds)) {
                storeText.setText(store.getStoreName());
            }
        }
        loadProductPrices(this.storeIds, this.timestamp);
    }

    /**
     * Rebinds fresh adapters over the same lists, then reloads price changes from the check flags
     * in filterStores and relabels the section to match.
     */
    private void onStoreFiltered(StoreInfo store) {
        initAdapter();
        loadStorePrices(joinStoreIds(filterStores));
        storeProductPriceChangeText.setText(buildStoreLabel(filterStores));
    }

    public static PriceManagementFragment newInstance() {
        return new PriceManagementFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_price_management;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter runs before any request starts, so the adapters exist when the apply methods
        // notify them.
        initData();
        initClick();
        initAdapter();
        loadStores(false);
        // An empty id asks for price changes across all stores, which matches the all-store label
        // set on the next line.
        loadStorePrices("");
        storeProductPriceChangeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        storeText = rootView.findViewById(R.id.store);
        productPriceChangeText = rootView.findViewById(R.id.product_price_change);
        storeProductPriceChangeText = rootView.findViewById(R.id.store_product_price_change);
        storeList = rootView.findViewById(R.id.list_item);
        // Both RecyclerViews need a layout manager before their adapters can show rows.
        storeList.setLayoutManager(new LinearLayoutManager(activity));
        productFilterButton = rootView.findViewById(R.id.fillter_product_price_change);
        chartFilterButton = rootView.findViewById(R.id.fillter_chart);
        noDataLayout = rootView.findViewById(R.id.layout_no_data);
        progressBar = rootView.findViewById(R.id.loadding);
        webView = rootView.findViewById(R.id.webview);
        // The progress bar follows the page load and hides from 95 upward, so 94 still shows it
        // and 95 hides it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);

                if (progress >= 95) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the intro page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        productList = rootView.findViewById(R.id.list_product);
        productList.setLayoutManager(new LinearLayoutManager(activity));
        timeText = rootView.findViewById(R.id.time);
        loadingView = rootView.findViewById(R.id.loadding_view);
        return rootView;
    }

    private void applyProductPrices(ArrayList<PurchaseItem> data) {
        loadingView.setVisibility(View.GONE);
        // On error, the earlier product rows stay and the no-data view is shown; an empty result
        // clears the rows and shows the same view.
        if (data == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        productItems.clear();
        if (data.size() > 0) {
            productItems.addAll(data);
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        productAdapter.notifyDataSetChanged();
    }

    private void applyStores(ArrayList<StoreInfo> data, boolean isShowActivity) {
        // The hub is dismissed only if loadStores showed it.
        if (isShowActivity)
            dismissProgressHub();
        // A null list (the error path) keeps the earlier stores, default store and filter list.
        if (data == null) return;
        loadedStores.clear();
        loadedStores.addAll(data);
        // The first store becomes the default for product prices when data has at least one
        // entry.
        if (!loadedStores.isEmpty()) {
            StoreInfo item = loadedStores.get(0);
            storeIds = item.getId();
            storeText.setText(item.getStoreName());
            // The period label goes back to this month, matching the timestamp still held in the
            // field.
            timeText.setText(App.getInstance().getString(R.string.thismonth));
            loadProductPrices(storeIds, timestamp);
        }
        // The synthetic "all" entry is checked only when no store in data is checked, because
        // joinStoreIds(data) then returns "".
        StoreInfo allStoresItem = new StoreInfo();
        allStoresItem.setId("all");
        allStoresItem.setStoreName(App.getInstance().getLocalizedString(R.string.all_store));
        if (TextUtils.isEmpty(joinStoreIds(data)))
            allStoresItem.setCheck(true);
        // Rebuilt in place so the "all" entry always comes first, followed by the stores in
        // response order.
        filterStores.clear();
        filterStores.add(allStoresItem);
        filterStores.addAll(data);
    }

    private void showTimePicker() {
        // The picker gets the plain store list without the "all" entry, and its result goes to
        // onTimeSelected under the base class's simpleName tag.
        FilterPriceDialog.newInstance(loadedStores, (time, storeIds, period) -> onTimeSelected(time, storeIds, period)).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showStoreFilter() {
        // The dialog receives the same filterStores list that onStoreFiltered later reads the
        // check flags from.
        MultiStorePickerDialog.newInstance(filterStores, store -> onStoreFiltered(store))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    private void applyStorePrices(ArrayList<PurchaseItem> data) {
        dismissProgressHub();
        // A null list (the error path) keeps the earlier price-change rows.
        if (data == null) return;
        storeItems.clear();
        storeItems.addAll(data);
        storeAdapter.notifyDataSetChanged();
    }


    private void showGuide() {
        // Anchors the price-management tour guide below the title text; the completion callback
        // does nothing.
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, titleText, Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.title_tour_guide_price_management),
                App.getInstance().getLocalizedString(R.string.content_tour_guide_price_management),
                true,
                true,
                () -> {
                    // do nothing
                    doNothing();
                });
    }

    @Override
    public void onResume() {
        // Only defers to the base class.
        super.onResume();
    }
}
