/*
 * Shows the list of stores fetched from the accounting API and lets the user search it and open
 * one. onViewCreated wires the header, listeners and adapter, then starts the first load. The
 * response lands in allItems, which loadData copies into visibleItems, the list the adapter
 * displays. Swipe-to-refresh repeats the same request. Typed search text is debounced through the
 * inherited handler before filterRunnable runs the adapter's filter. A failed request takes the
 * same display path with null, so the spinner and refresh indicator are cleared on both outcomes.
 */
package app.cost.material;

import api.ApiRequest2;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;
import app.util2.GuideHelper;
import app.util2.ToastUtil2;

import adapter2.AccountFilterAdapter;

import java.util.ArrayList;

public class LossManagementFragment extends ReportChartFragment {

    private AccountingApi api;


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AccountFilterAdapter adapter;
    private View loadingView;

    /**
     * Every row the server returned; refilled on each load and never handed to the adapter
     * directly.
     */
    private ArrayList<StoreInfo> allItems = new ArrayList<>();
    /**
     * The list instance the adapter holds; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<StoreInfo> visibleItems = new ArrayList<>();


    private ImageView backButton;
    private TextView headerText;
    private EditText searchInput;
    private View clearButton;

    public static LossManagementFragment newInstance() {
        return new LossManagementFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_menu_loss_management;
    }

    private static void onTourClosed() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    private View rootView ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        recyclerView = rootView.findViewById(R.id.list_menu_loss);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        loadingView = rootView.findViewById(R.id.loading);
        searchInput = rootView.findViewById(R.id.text_search);
        clearButton = rootView.findViewById(R.id.close);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter must run before loadFromServer, since showItems notifies the adapter when
        // the response arrives.
        initData();
        initClick();
        initAdapter();

        loadFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.loss_management));
        backButton.setImageResource(R.drawable.icon_back_black);
    }

    private void loadFromServer() {
        loadingView.setVisibility(View.VISIBLE);
        // Success and failure both end in showItems, which hides loadingView again and stops the
        // refresh spinner.
        new ApiRequest2<ItemDataListResponse>().execute(api.getStores(),
                response -> onLoadSuccess(response),
                error -> onLoadError(error));
    }

    private void onLoadSuccess(ItemDataListResponse data) {
        showItems(data.getData());
    }

    /**
     * On error allItems is emptied, and the list with it.
     */
    private void onLoadError(ApiException error) {
        showItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initAdapter() {
        // Row taps pass the tapped store to CateKTVActivity.launchType14.
        adapter = new AccountFilterAdapter(activity, visibleItems, this::onItemClick);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(final StoreInfo item) {
        CateKTVActivity.launchType14(activity, item);
    }

    private void initClick() {

        backButton.setOnClickListener(v -> navigateBack());

        headerText.setOnClickListener(view -> showTourGuide());

        refreshLayout.setOnRefreshListener(this::onRefresh);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchChanged(s.toString());
            }
        });
        // Clearing the text fires afterTextChanged with an empty string, so after the debounce the
        // clear button hides and the full list is restored.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
    }

    private void onRefresh() {
        loadFromServer();
    }


    // Debounces typing: the filter runs 700 ms after the last change
    private void onSearchChanged(String value) {
        // Cancelling the pending run first means only the last keystroke's run survives: typing
        // "abc" quickly filters once, 700 ms after the "c".
        handler.removeCallbacks(filterRunnable);
        searchQuery = value;
        handler.postDelayed(filterRunnable, 700);
    }

    /**
     * Starts empty so filterRunnable's length check has a value before the first keystroke;
     * written only by onSearchChanged.
     */
    public String searchQuery = "";
    private Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-empty query shows the clear button and filters visibleItems through the
            // adapter, after which loadData refills visibleItems from allItems; an empty query
            // hides the button, restores the full list and notifies the adapter.
            if (searchQuery.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                adapter.createFilter(visibleItems).filter(searchQuery);
                loadData();
            } else {
                clearButton.setVisibility(View.GONE);
                loadData();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void showItems(ArrayList<StoreInfo> data) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // allItems is replaced wholesale on each load, so a refresh never appends duplicates of
        // earlier rows.
        allItems.clear();
        if (data != null) {
            allItems.addAll(data);
        }
        loadData();
        adapter.notifyDataSetChanged();
    }


    private void loadData() {
        visibleItems.clear();
        visibleItems.addAll(allItems);
    }

    private void showTourGuide() {
        GuideHelper.showGuide(activity,
                R.layout.view_tourguide_top,
                headerText,
                Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.tinh_lai_lo),
                App.getInstance().getLocalizedString(R.string.content_tour_guide_loss_manage),
                true,
                true,
                () -> LossManagementFragment.onTourClosed());
    }

}
