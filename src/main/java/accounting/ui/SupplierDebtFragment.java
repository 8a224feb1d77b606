/*
 * Lists suppliers that have debts and shows their total debt. onCreate creates the API client,
 * onCreateView binds the views, and onActivityCreated builds the adapter, wires the clicks and
 * shows the loading view. Each resume and each pull-to-refresh calls loadSuppliers. Its response
 * refills the shared suppliers list in place through showSuppliers and redraws the total. Tapping
 * a row opens a supplier screen through CateKTVActivity.launchType43.
 */
package accounting.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import adapter2.TaxAdapter;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.base.BaseFragment2;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.paser.accounting.AccountEntryListResponse;

import java.util.ArrayList;

public class SupplierDebtFragment extends BaseFragment2 {

    private ImageView backButton;

    private TextView headerText;

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    private View loadingView;

    private View emptyView;


    private TextView totalView;


    private TaxAdapter adapter;

    /**
     * Shared by reference with TaxAdapter, so showSuppliers clears and refills it in place instead
     * of replacing it.
     */
    private ArrayList<Supplier> suppliers = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;


    private int page = 1;

    private AccountingApi api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_supplier_debt;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        initClick();
        // The loading view stays visible until the first response reaches showSuppliers, which
        // hides it on success and on failure.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.layout_error);
        loadingView = view.findViewById(R.id.loading);
        totalView = view.findViewById(R.id.title_pay);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        return view;
    }


    /**
     * Success passes the list to onSuppliersLoaded; failure goes to onSuppliersError, which shows
     * an empty list and toasts the error message.
     */
    private void loadSuppliers() {
        new ApiRequest2<AccountEntryListResponse>()
                .execute(api.getDebtSuppliers(),
                        this::onSuppliersLoaded,
                        this::onSuppliersError
                );
    }

    private void setupAdapter() {
        // Row taps come back through onSupplierClick with the tapped supplier.
        adapter = new TaxAdapter(activity, suppliers, this::onSupplierClick);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onSuppliersLoaded(AccountEntryListResponse response) {
        showSuppliers(response.getData());
    }

    private void onSuppliersError(ApiException error) {
        showSuppliers(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onSupplierClick(Supplier supplier) {
        CateKTVActivity.launchType43(activity, supplier);
    }

    private void onRefresh() {
        loadSuppliers();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressFinishHidenKey(view);
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onResume() {
        // Fetching in onResume refreshes the debts whenever the user returns from a supplier
        // screen opened by a row tap.
        super.onResume();
        initData();
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.supplier_debts));
        loadSuppliers();
    }


    public static SupplierDebtFragment newInstance() {
        return new SupplierDebtFragment();
    }

    /**
     * Replaces the list contents with the response. A null list means the request failed: the list
     * is emptied and the empty view is shown, and the total text is left as it was.
     */
    private void showSuppliers(ArrayList<Supplier> list) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        suppliers.clear();
        if (list != null) {
            suppliers.addAll(list);
            if (suppliers.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // The total is the sum of every listed supplier's debt. For example, debts of 100 and
            // 250.5 give 350.5, formatted with the currency symbol inside a red font tag. An empty
            // list gives a total of 0.
            double totalValue = 0;
            for (Supplier supplier : suppliers) {
                totalValue += supplier.getDebtAmount();
            }
            String content = App.getInstance().getLocalizedString(R.string.need_to_pay)
                    + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(totalValue)
                    + "</font>";
            setHtmlText(totalView, content);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void setHtmlText(TextView view, String value) {
        // On API 24 (N) and later, fromHtml is called with FROM_HTML_OPTION_USE_CSS_COLORS;
        // earlier versions use the one-argument overload. The asset font is loaded on each call
        // and applied after the text.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        view.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(value, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
                : Html.fromHtml(value));
        view.setTypeface(tf);
    }
}
