/*
 * Fetches the POS manager API's expiring-soon store list for the signed-in employee's company and
 * brand, shows it as a list, and opens a screen for the tapped store. The request starts once,
 * from onActivityCreated, behind a progress overlay. Success and failure both end in showStores,
 * which dismisses the overlay and refills the list the adapter shares.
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

import adapter.ModelItemAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.base.BaseFragment2;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.rest.response.RoleListResponse;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class StoreExpiredFragment extends BaseFragment2 {
    private PosManagerApi apiService20;
    private View rootView;
    /**
     * Shared with the adapter; showStores clears and refills it in place.
     */
    private ArrayList<StoreInfo> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ModelItemAdapter adapter;
    private ImageView backButton;
    private TextView headerText;
    private TextView errorText;

    private void loadStores() {
        showProgressHub(activity);
        EmployeeSession employee = App.getInstance().getEmployee();
        String clientId = App.getInstance().getSettings().getBrandUid();
        // The brand uid is sent as it is and is also passed through ViewUtils.getStoreIds for a
        // further argument; 31 is sent unchanged.
        String secure = ViewUtils.getStoreIds(clientId);
        String branchCode = employee.getCompany().getCompanyId();
        new ApiRequest2<RoleListResponse>().execute(
                apiService20.getListStoreExpiringSoon(branchCode, clientId, secure,31),
                this::onStoresLoaded,
                this::onLoadFailed);
    }

    private void onStoresLoaded(RoleListResponse response) {
        // This local list shadows the field; showStores copies it into the field's list.
        ArrayList<StoreInfo> items = response.getData();
        showStores(items);
    }

    private void onLoadFailed(ApiException err) {
        // Failure only shows the empty state; the exception is not inspected.
        showStores(null);
    }


    private void openStore(StoreInfo item) {
        CateActivity.startScreen53(activity, item);
    }

    /**
     * No arguments are stored; each instance loads for the current session's employee and
     * settings.
     */
    public static StoreExpiredFragment newInstance() {
        StoreExpiredFragment fragment = new StoreExpiredFragment();
        return fragment;
    }

    private void showStores(ArrayList<StoreInfo> items) {
        dismissProgressHub();
        this.items.clear();
        // Null from the failure path and an empty list both show the error text and leave the list
        // empty.
        if (items != null && items.size() > 0) {
            errorText.setVisibility(View.GONE);
            this.items.addAll(items);
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new ModelItemAdapter(activity, items, this::openStore);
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
        super.onActivityCreated(savedInstanceState);
        initClick();
        // loadStores starts the request before initAdapter runs, and showStores calls
        // adapter.notifyDataSetChanged, so the adapter must exist before any response is
        // delivered.
        initData();
        initAdapter();
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.license_expired_store));
        loadStores();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient apiClient = ApiClient.getDefaultClient();
        apiService20 = apiClient.create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment uses the same layout and view ids as ComboListFragment, apart from the
        // loading view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        errorText = rootView.findViewById(R.id.error);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return rootView;
    }
}
