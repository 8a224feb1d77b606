/*
 * Lists the combo packages from the payment API's service list for one store and opens a screen
 * for the tapped one. onCreateView binds the views, and onActivityCreated attaches an adapter over
 * the combos list. Every onResume starts a fresh request, and both success and failure end in
 * showCombos, which refills that shared list and hides the loading view. The store must be set
 * through newInstance before use, since openCombo passes it on.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ContextItemAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PaymentApi;
import api.PosManagerApi;

import app.base.BaseFragment2;
import app.order.ServiceItem;

import app.rest.response.ServiceListResponse;

import java.util.ArrayList;

public class ComboListFragment extends BaseFragment2 {
    private PosManagerApi posApi;
    private StoreInfo store;
    private View rootView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ServiceItem> combos = new ArrayList<>();
    private RecyclerView recyclerView;
    private ContextItemAdapter adapter;
    private ImageView backButton;
    private TextView headerText;
    private TextView errorText;
    private View loadingView;

    private void addComboItems(ArrayList<ServiceItem> listItems) {
        for (ServiceItem item : listItems) {
            // Only items whose type is exactly "combo" are kept; a null type is skipped.
            if ("combo".equals(item.getType())) {
                combos.add(item);
            }
        }
    }

    private void loadCombos() {
        loadingView.setVisibility(View.VISIBLE);
        PaymentApi paymentApi = App.getInstance().getPaymentApi();
        // Results arrive in onCombosLoaded or onLoadFailed, and both end in showCombos, which
        // hides the loading view again.
        new ApiRequest2<ServiceListResponse>().execute(
                paymentApi.fetchServiceList("FABI"),
                this::onCombosLoaded,
                this::onLoadFailed);
    }

    private void onCombosLoaded(ServiceListResponse response) {
        ArrayList<ServiceItem> items = response.getItems();
        showCombos(items);
    }

    private void onLoadFailed(ApiException err) {
        // Failure shows the empty state first, then passes the activity to
        // err.logoutOnUnauthorized.
        showCombos(null);
        err.logoutOnUnauthorized(activity);
    }


    private void openCombo(ServiceItem item) {
        // Quantity is reset to 1 on the tapped item itself before it goes to the next screen.
        item.setQuantity(1);
        CateActivity.startScreen54(activity, store, item);
    }

    public static ComboListFragment newInstance(StoreInfo storeInfo) {
        ComboListFragment fragment = new ComboListFragment();
        fragment.store = storeInfo;
        return fragment;
    }

    /**
     * If listItems is non-empty but holds no combos, the error text is shown as for an empty
     * list.
     */
    private void showCombos(ArrayList<ServiceItem> listItems) {
        loadingView.setVisibility(View.GONE);
        combos.clear();
        // A null list from the failure path and an empty list both show the error text.
        if (listItems != null && listItems.size() > 0) {
            addComboItems(listItems);
            errorText.setVisibility(combos.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new ContextItemAdapter(activity, combos, this::openCombo);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_store_expried;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs before onResume, so the adapter exists by the time initData's request can
        // reach showCombos.
        super.onActivityCreated(savedInstanceState);
        initClick();
        initAdapter();
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.goi_ban_quyen));
        loadCombos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient apiClient = ApiClient.getDefaultClient();
        posApi = apiClient.create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        errorText = rootView.findViewById(R.id.error);
        loadingView = rootView.findViewById(R.id.loading);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from the combo screen; each load clears the
        // list before refilling it, so items are not duplicated.
        initData();
    }
}
