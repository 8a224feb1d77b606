/*
 * Shows the import and export history of one stock item in a single list that swaps between two
 * adapters, along with the latest stocktaking adjustment. Every resume or swipe refresh clears
 * both lists and sends three independent requests: exports, imports and one page of stocktaking
 * history. Each response handler fills its own list, writes its summed quantity into a tab label
 * and hides the spinners, so whichever reply lands first ends the loading state. The historyType
 * field records the selected tab and decides which handler may change the shared empty view.
 */
package accounting.ui;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailyTotal;
import com.norrevik.fabimanager.model.accounting.InventoryItem;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.paser.accounting.PagedRoleListResponse;
import com.norrevik.fabimanager.paser.accounting.RoleListResponse2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.BaseFragment2;

import adapter2.AccountListAdapter;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import java.util.ArrayList;

public class StockHistoryFragment extends BaseFragment2 {
    private AccountingApi service;

    /**
     * Both lists belong to this fragment and are handed by reference to the two adapters, so
     * clearing or appending here is what the adapters show after a notify.
     */
    private ArrayList<DailyTotal> importItems = new ArrayList<>();
    private ArrayList<DailyTotal> exportItems = new ArrayList<>();
    /**
     * Set only by newInstance and not saved in a Bundle; initData and all three requests
     * dereference it.
     */
    private PurchaseItem purchaseItem;

    private ImageView backButton;
    private TextView headerText;
    private RecyclerView recyclerView;
    private AccountListAdapter exportAdapter;
    private AccountListAdapter importAdapter;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager ilayoutManager;
    private LinearLayoutManager elayoutManager;
    private View debtLayout;
    private View loadingView;
    private TextView debtText;
    private TextView exportHistoryText;
    private TextView importHistoryText;
    private View exportLine;
    private View importLine;
    /**
     * The selected tab, either TYPE_EXPORT or TYPE_IMPORT. It starts on export to match the
     * showExportAdapter call in onViewCreated.
     */
    private String historyType = "TYPE_EXPORT";
    private TextView balanceText;
    private TextView exportTotalText;
    private TextView importTotalText;
    /**
     * Page number for the stocktaking request, which asks for 20 entries per page; clearData puts
     * it back to 1.
     */
    private int page = 1;
    private int pageCounter = 1;
    private String itemKey = "";
    private View exportTab;
    private View importTab;

    /**
     * Stores the key and the item directly on the new instance; both are passed to every request
     * the fragment makes.
     */
    public static StockHistoryFragment newInstance(String itemKey, PurchaseItem invItem) {
        StockHistoryFragment fragment = new StockHistoryFragment();
        fragment.purchaseItem = invItem;
        fragment.itemKey = itemKey;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_inventory_history_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        backButton = v.findViewById(R.id.btn_icon1);
        headerText = v.findViewById(R.id.header_text);
        recyclerView = v.findViewById(R.id.list_transaction);

        // Each list gets its own manager, and the tab handlers swap the manager and the adapter
        // together on the one RecyclerView.
        ilayoutManager = new LinearLayoutManager(activity);
        elayoutManager = new LinearLayoutManager(activity);

        emptyView = v.findViewById(R.id.layout_error);
        refreshLayout = v.findViewById(R.id.swipe_refesh);

        debtLayout = v.findViewById(R.id.layout_debt);
        loadingView = v.findViewById(R.id.loading);
        debtText = v.findViewById(R.id.debt);
        exportHistoryText = v.findViewById(R.id.export_history);
        importHistoryText = v.findViewById(R.id.import_history);
        exportLine = v.findViewById(R.id.line_export_history);
        importLine = v.findViewById(R.id.line_import_history);
        balanceText = v.findViewById(R.id.total_balance);
        exportTotalText = v.findViewById(R.id.quan_ex_history);
        importTotalText = v.findViewById(R.id.quan_im_history);
        exportTab = v.findViewById(R.id.layout_ex);
        importTab = v.findViewById(R.id.layout_im);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is shown before any request starts; the first import or export callback to
        // arrive hides it.
        loadingView.setVisibility(View.VISIBLE);
        // The import adapter is built first so importAdapter is non-null when setImports notifies
        // it. showExportAdapter then replaces it on the RecyclerView, so the export tab shows
        // first.
        initAdapter();
        showExportAdapter();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from another screen refetches all three
        // sources.
        initData();
    }

    /**
     * Creates a fresh import adapter over the same importItems list on each call, so every tab
     * click rebuilds it rather than reusing it.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(ilayoutManager);
        importAdapter = new AccountListAdapter(activity, importItems);
        recyclerView.setAdapter(importAdapter);
        importAdapter.notifyDataSetChanged();
    }

    private void showExportAdapter() {
        recyclerView.setLayoutManager(elayoutManager);
        exportAdapter = new AccountListAdapter(activity, exportItems);
        recyclerView.setAdapter(exportAdapter);
        exportAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        refreshLayout.setOnRefreshListener(this::refresh);

        // No request is made on a tab switch; the empty view is decided from the list that is
        // already loaded.
        importTab.setOnClickListener(v -> {
            historyType = "TYPE_IMPORT";
            resetTabs();
            showTab(importHistoryText, importLine, importTotalText);
            emptyView.setVisibility(importItems.size() > 0 ? View.GONE : View.VISIBLE);
            initAdapter();
        });

        exportTab.setOnClickListener(v -> {
            historyType = "TYPE_EXPORT";
            resetTabs();
            showTab(exportHistoryText, exportLine, exportTotalText);
            emptyView.setVisibility(exportItems.size() > 0 ? View.GONE : View.VISIBLE);
            showExportAdapter();
        });

    }


    /**
     * The lists are cleared before the requests start because setImports and setExports append
     * with addAll. Without the clear, a refresh would show each row twice.
     */
    private void initData() {
        headerText.setText(purchaseItem.getItemName());
        clearData();
        loadExports();
        loadImports();
        loadBalance();
    }

    private void resetTabs() {
        importLine.setVisibility(View.INVISIBLE);
        exportLine.setVisibility(View.INVISIBLE);
        importHistoryText.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        exportHistoryText.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));

        importTotalText.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        exportTotalText.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
    }

    /**
     * Highlights the given tab's label, underline and total. Callers run resetTabs first so that
     * only one tab stays highlighted.
     */
    private void showTab(TextView tab, View line, TextView totalText) {
        line.setVisibility(View.VISIBLE);
        tab.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
        totalText.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    private void loadExports() {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<RoleListResponse2>()
                .execute(service.getExportInventory(itemKey, purchaseItem.getItemUid()),
                        result -> onExportsLoaded(result),
                        error -> onExportsError(error));
    }

    private void loadImports() {
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<RoleListResponse2>()
                .execute(service.getImportInventory(itemKey, purchaseItem.getItemUid()),
                        result -> onImportsLoaded(result),
                        error -> onImportsError(error));
    }

    /**
     * Never touches loadingView; the balance line appears or hides on its own when this reply
     * arrives.
     */
    private void loadBalance() {
        new ApiRequest2<PagedRoleListResponse>()
                .execute(service.getStocktakingHistory(purchaseItem.getItemUid(), itemKey, page, 20),
                        result -> onBalanceLoaded(result),
                        error -> onBalanceError(error));
    }

    private void onExportsLoaded(RoleListResponse2 result) {
        setExports(result.getData());
    }

    private void onExportsError(ApiException error) {
        // Passing null lets setExports stop both spinners and show the empty view on the export
        // tab before the toast appears.
        setExports(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onImportsLoaded(RoleListResponse2 result) {
        setImports(result.getData());
    }

    private void onImportsError(ApiException error) {
        setImports(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onBalanceLoaded(PagedRoleListResponse result) {
        setBalance(result.getData());
    }

    private void onBalanceError(ApiException error) {
        setBalance(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Shows the full-screen spinner as well as the swipe indicator; both are cleared by the first
     * list callback.
     */
    private void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Sums the quantities and tags each row TYPE_IMPORT for the adapter. For example, rows of 2.5
     * and 1.5 give 4.0, which goes through formatFourDigits into the import label.
     */
    private void setImports(ArrayList<DailyTotal> result) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);

        if (result != null) {
            double importTotal = 0;
            for (DailyTotal x : result) {
                importTotal += x.getTotalQuantity();
                x.setType("TYPE_IMPORT");
            }
            importTotalText.setText(App.getInstance().getLocalizedString(R.string.total_import) + " (" + App.getInstance().getLocalizedString(R.string.sl) + ":" + CurrencyFormat.formatFourDigits(importTotal) + ")");

            // Only the visible tab may change the empty view. A non-empty reply hides it, while an
            // empty but successful reply leaves it as it was.
            if ("TYPE_IMPORT".equals(historyType)) {
                if (result.size() > 0) emptyView.setVisibility(View.GONE);
            }
            importItems.addAll(result);
        } else {
            // On failure the import list keeps whatever it held; after initData's clear that means
            // nothing.
            if ("TYPE_IMPORT".equals(historyType)) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Notified in every case so the adapter reflects the appended or unchanged list.
        importAdapter.notifyDataSetChanged();
    }

    private void setExports(ArrayList<DailyTotal> result) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);

        if (result != null) {
            double exportTotal = 0;
            for (DailyTotal x : result){
                exportTotal += x.getTotalQuantity();
                x.setType("TYPE_EXPORT");
            }

            // The label is rewritten on each successful reply, so it shows the sum of the latest
            // response only.
            exportTotalText.setText(App.getInstance().getLocalizedString(R.string.total_export) + " (" + App.getInstance().getLocalizedString(R.string.sl) + ":" + CurrencyFormat.formatFourDigits(exportTotal) + ")");

            if ("TYPE_EXPORT".equals(historyType)) {
                if (result.size() > 0)
                    emptyView.setVisibility(View.GONE);
            }
            // Rows are appended rather than replacing the list; clearData is what keeps repeated
            // loads from piling up.
            exportItems.addAll(result);
        } else {
            if ("TYPE_EXPORT".equals(historyType)) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        exportAdapter.notifyDataSetChanged();
    }

    /**
     * Reads only the first entry of the returned page, taken as the latest stocktaking, and shows
     * its date plus the quantity before and after. An empty page hides and blanks the line, and an
     * error only hides it.
     */
    private void setBalance(ArrayList<InventoryItem> result) {
        if (result != null) {
            if (result.size() > 0) {
                balanceText.setVisibility(View.VISIBLE);
                InventoryItem invItem = result.get(0);
                balanceText.setText(DateUtils.getRelativeDayWithDateTime(invItem.getStDate())
                        + " ("+ App.getInstance().getLocalizedString(R.string.chinh_sua) + " " + App.getInstance().getLocalizedString(R.string.from) + " " + CurrencyFormat.formatFourDigits(invItem.getFromQuantity()) + " -> " + CurrencyFormat.formatFourDigits(invItem.getToQuantity()) + ")");
            } else {
                balanceText.setVisibility(View.GONE);
                balanceText.setText("");
            }
        } else {
            balanceText.setVisibility(View.GONE);
        }

    }

    /**
     * Resets paging along with the lists so the next loadBalance asks for page 1 again.
     */
    private void clearData() {
        importItems.clear();
        exportItems.clear();

        page = 1;
        pageCounter = 1;
    }
}
