/*
 * Shows a line chart of one purchase item's monthly prices for one store. newInstance sets the
 * store id and item, onCreate builds the API service, onCreateView binds the views from the
 * base-class layout, and onActivityCreated fills the header, requests the prices and quietly
 * requests the store list. Price results and price errors both end in drawChart, which dismisses
 * the progress hub that loadPrices showed. Store results are copied into loadedStores by
 * updateStores.
 */
package ui.pricing;

import api.ApiRequest2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.MonthPrice;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.UnitListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.DateUtils;
import app.util2.GuideHelper;
import app.util2.ToastUtil2;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class PriceDetailFragment extends ReportChartFragment {

    /**
     * Holds the stores from the last successful getStores response; a failed request leaves it as
     * it was.
     */
    private ArrayList<StoreInfo> loadedStores;
    /**
     * An empty value means no store is chosen, so loadPrices shows the no-data view and sends no
     * request.
     */
    private String selectedStoreId;
    /**
     * Month labels kept index-for-index with the chart's x values; cleared and rebuilt on each
     * non-null draw.
     */
    private ArrayList<String> chartLabels;
    private View rootView;
    private TextView headerText;
    private ImageView backButton;
    private TextView storeText;
    private LineChart chart;
    private AccountingApi service;
    private PurchaseItem item;
    private View noDataLayout;

    public PriceDetailFragment() {
        this.loadedStores = new ArrayList<>();
        this.selectedStoreId = "";
        this.chartLabels = new ArrayList<>();
    }

    /**
     * The values are stored straight into fields, and item must be non-null because initData reads
     * its name and id.
     */
    public static PriceDetailFragment newInstance(String selectedStoreId, PurchaseItem item) {
        PriceDetailFragment fragment = new PriceDetailFragment();
        fragment.selectedStoreId = selectedStoreId;
        fragment.item = item;
        return fragment;
    }

    /*
        LOAD DATA
     */
    private void loadPrices(String storeId, String itemId) {
        // TextUtils.isEmpty treats null and "" alike; this path returns before showProgressHub, so
        // no hub is left to dismiss.
        if (TextUtils.isEmpty(storeId)) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // The hub shown here is dismissed in drawChart, which both the success and the error
        // callback reach.
        showProgressHub(activity);
        new ApiRequest2<UnitListResponse>().execute(service.getProducts13Months(storeId, itemId),
                response -> onPricesLoaded(response),
                error -> onPricesError(error));
    }

    /**
     * When isShowActivity is false no hub is shown, and updateStores then skips the dismiss, so
     * shows and dismisses stay paired.
     */
    private void loadStores(boolean isShowActivity) {
        if (isShowActivity) showProgressHub(activity);
        new ApiRequest2<ItemDataListResponse>().execute(service.getStores(),
                response -> onStoresLoaded(isShowActivity, response),
                error -> onStoresError(isShowActivity, error));
    }

    /*
     LOADED CALLBACK
 */
    private void onPricesLoaded(UnitListResponse response) {
        drawChart(response.getData());
    }

    /**
     * drawChart(null) only dismisses the hub and keeps whatever chart was already drawn; the toast
     * then reports the error.
     */
    private void onPricesError(ApiException error) {
        drawChart(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * No-op used as the tour guide's completion callback.
     */
    private static void doNothing() {

    }

    private void onStoresLoaded(boolean isShowActivity, ItemDataListResponse response) {
        updateStores(response.getData(), isShowActivity);
    }

    private void onStoresError(boolean isShowActivity, ApiException error) {
        updateStores(null, isShowActivity);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

   /*
    UI
    */

    private void drawChart(ArrayList<MonthPrice> items) {
        dismissProgressHub();
        // A null list (the error path) leaves the chart and its labels untouched.
        if (items == null) return;
        chartLabels.clear();
        List<Entry> chartValues = new ArrayList<>();
        // An empty list clears the chart instead of plotting an empty data set.
        if (items.size() > 0) {
            // Each month becomes point (i, price) with label i, so three months give x = 0, 1, 2
            // and three labels that setupLineChart can match to those x values.
            for (int i = 0; i < items.size(); i++) {
                // The price is narrowed to float because Entry stores float coordinates.
                float value = (float) items.get(i).getPrice();
                Entry entry = new Entry(i, value);
                chartValues.add(entry);
                String label = DateUtils.monthYearSlashFormat.format(items.get(i).getMonth());
                chartLabels.add(label);
            }
            // The single data set is captioned with the revenue string and styled with the first
            // colour of the base class's colors palette.
            LineDataSet dataSet = new LineDataSet(chartValues, getResources().getString(R.string.revenue));
            styleCubicDataSet(dataSet, colors[0]);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);

            chart.setData(data);
            chart.invalidate();
            setupLineChart(chart, chartLabels);
            // Adds 20 dp of extra space below the chart content.
            chart.setExtraBottomOffset(20);
        } else {
            chart.clear();
        }
    }

    private void updateStores(ArrayList<StoreInfo> stores, boolean isShowActivity) {
        // The hub is dismissed only if loadStores showed it for this call.
        if (isShowActivity) {
            dismissProgressHub();
        }
        // A null list (the error path) keeps the previously loaded stores.
        if (stores == null) {
            return;
        }
        // loadedStores is filled in place rather than replaced, so any holder of this list sees the
        // update.
        loadedStores.clear();
        loadedStores.addAll(stores);
    }


    private void showGuide() {
        // Anchors the price-management tour guide below the header text; the completion callback
        // does nothing.
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, headerText, Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.title_tour_guide_price_management),
                App.getInstance().getLocalizedString(R.string.content_tour_guide_price_management),
                true,
                true,
                () -> {
                    // do nothing
                    doNothing();
                });
    }

    /*
    CLICK
     */
    private void initClick() {
        backButton.setOnClickListener(view -> navigateBack());
        // Tapping the header title replays the tour guide.
        headerText.setOnClickListener(view -> showGuide());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_item_price;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before onActivityCreated starts any request that needs it.
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    /**
     * Needs the views bound in onCreateView; the store label gets the pick-store prompt only when
     * no store id was given, and is otherwise left as the layout set it.
     */
    private void initData() {
        headerText.setText(item.getItemName());
        backButton.setImageResource(R.drawable.icon_back_black);
        if (TextUtils.isEmpty(selectedStoreId)) {
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        }
        loadPrices(selectedStoreId, item.getItemId());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout returned by getItemLayout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        storeText = rootView.findViewById(R.id.store);
        chart = rootView.findViewById(R.id.line_chart);
        noDataLayout = rootView.findViewById(R.id.layout_no_data);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData starts the price request with its hub, while the store list loads with
        // isShowActivity false so it neither shows nor dismisses the hub.
        initData();
        initClick();
        loadStores(false);
    }

    @Override
    public void onResume() {
        // Only defers to the base class.
        super.onResume();
    }
}
