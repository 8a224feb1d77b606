/*
 * Shows one month's cost sheet for a store and lets the user declare item costs or pick how costs
 * are computed. onResume and pull-to-refresh choose a loader by mode. Mode 2 loads purchase
 * orders, modes 1 and 3 load a combined breakdown, and any other mode loads per-item costs plus a
 * month-status check. Each response fills the shared lists allItems, filteredItems and
 * purchaseItems and the fields status, version and selectedContact, and a bind method then shows
 * or hides the header, save, add and total views depending on whether status is "open". Search
 * text is debounced and filtered through the product adapter, saving posts declared prices, and
 * the overflow menu sends a chosen cost type to the server and reloads.
 */
package app.cost.material;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.OpenStatus;
import com.norrevik.fabimanager.model.accounting.Contact;
import com.norrevik.fabimanager.model.accounting.CostBreakdown;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.InventoryPrice;
import com.norrevik.fabimanager.model.accounting.ItemCost;
import com.norrevik.fabimanager.model.accounting.MaterialCost;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.StoreItems;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.LedgerDocumentResponse;
import com.norrevik.fabimanager.paser.accounting.LedgerReportResponse;
import com.norrevik.fabimanager.paser.accounting.ReportListResponse;
import com.norrevik.fabimanager.paser.accounting.SaleListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.dialog.NonDismissAlertDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.IntroIvtDialog;
import app.rest.response.SingleOpenStatusResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import adapter2.ContactAdapter;
import adapter2.HeaderItemAdapter;
import adapter2.StatusFilterAdapter;

import java.util.ArrayList;

/**
 * Gets activity, handler, tag, navigateBack and the progress hub from BaseFragment2. Its input
 * state is set on fields by newInstance, not read from an arguments Bundle.
 */
public class CostOfRawMaterialFragment extends BaseFragment2 {
    /**
     * Supplies the layout that super.onCreateView inflates. Every findViewById in onCreateView
     * expects its view to exist in this layout.
     */
    @Override
    protected int getItemLayout() { return R.layout.fragment_cost_of_raw_material;}


    private View rootView;
    private RecyclerView recyclerView;
    private EditText searchInput;
    private View clearSearch;
    private ImageView backButton;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Only one of these three adapters is attached to recyclerView at a time. Each bind or init
     * call builds a fresh adapter and replaces whatever was attached before.
     */
    private HeaderItemAdapter ktvAdapter;
    /**
     * Wraps purchaseItems, the same list ktvAdapter wraps, so whichever of the two is attached
     * shows the same rows in a different layout.
     */
    private ContactAdapter purchaseAdapter;
    /**
     * Wraps filteredItems and is the adapter that search filtering and bindKtvItems notify.
     */
    private StatusFilterAdapter productAdapter;


    private TextView createButton;
    private TextView costKtvTab;
    private TextView costPurchaseTab;
    private TextView totalCost;
    private TextView headerText;

    private ImageView addItem;
    private View saveLayout;
    private View loadingView;
    private View totalLayout;
    private View topBar;
    private View searchView;
    private View searchResult;
    private View subtitleIvt;
    private View mixLayout;
    private View ktvLine;
    private View purchaseLine;

    // cost type: 0 ktv, 1 and 4 ivt, 2 purchase, 3 mix
    private int mode,version;

    /**
     * Passed unchanged to every cost request and formatted with DateUtils.monthYearSlashFormat
     * into each header title.
     */
    private long month = 0;

    /**
     * Either "COST" or "PURCHASE", set by the two tab listeners. bindMixItems reads it after a
     * reload so the visible tab keeps its list.
     */
    private String tab = "COST";

    private StoreInfo costSheet;
    private Contact selectedContact;
    /**
     * Report status from the last response. Only the value "open" is tested, and it enables the
     * add menu, the save bar and the create button.
     */
    private String status;
    /**
     * Holds the full server list. filteredItems is the copy that productAdapter displays and that
     * saveCosts and updateTotalFromItems read, and loadData resets it from this list.
     */
    private ArrayList<MaterialCost> allItems = new ArrayList<>();
    private ArrayList<MaterialCost> filteredItems = new ArrayList<>();
    /**
     * Filled only by bindMixItems and bindPurchaseItems, and shared by ktvAdapter and
     * purchaseAdapter.
     */
    private ArrayList<DateTransactions> purchaseItems = new ArrayList<>();
    /**
     * Set only in bindMixItems, from getPercentagePurchase and getPercentageMaterial. A value
     * above zero adds a percentage line under the total, and both keep their last values across
     * non-mix loads.
     */
    private double ktvPercent,mixPercent;
    /**
     * Sent only with the mix request in loadMixData.
     */
    private double ktvRate;


    /**
     * Latest query, stored by scheduleSearch and read by searchRunnable when the delay expires.
     */
    public String searchText = "";
    /**
     * Runs on the base handler after the debounce delay. A non-empty query hides the total and
     * filters rows through the adapter, while an empty one restores the full list, shows the total
     * again and hides the keyboard.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchText.length() > 0) {
                searchResult.setVisibility(View.VISIBLE);
                clearSearch.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.GONE);
                // The filter is built inside the adapter over the current filteredItems.
                // totalLayout stays hidden while any query is active.
                productAdapter.createFilter(filteredItems).filter(searchText);

            }
            else {
                totalLayout.setVisibility(View.VISIBLE);
                searchResult.setVisibility(View.GONE);
                ViewUtils.hideKeyboard(rootView,activity);
                clearSearch.setVisibility(View.GONE);
                // Copies allItems back into filteredItems so that clearing the query shows every
                // item again.
                loadData();
            }
        }
    };

    /**
     * Assigns the fields directly. mode decides which loader runs, for example mode 2 makes
     * onResume call loadPurchaseCosts, and ktvRate is only used by the mix request.
     */
    public static CostOfRawMaterialFragment newInstance(StoreInfo costSheet, long month, int mode,double ktvRate){
        CostOfRawMaterialFragment f = new CostOfRawMaterialFragment();
        f.costSheet = costSheet;
        f.month = month;
        f.mode = mode;
        f.ktvRate = ktvRate;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getItemLayout, and every lookup below searches that tree.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        // The layout manager has to be set before onViewCreated attaches the first adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        swipeRefresh = rootView.findViewById(R.id.swipe_refesh);

        saveLayout = rootView.findViewById(R.id.relativeLayout);

        searchInput =  rootView.findViewById(R.id.text_search);
        clearSearch = rootView.findViewById(R.id.close);
        searchResult = rootView.findViewById(R.id.reponse_search);

        addItem = rootView.findViewById(R.id.add_item);

        loadingView = rootView.findViewById(R.id.loading);

        createButton = rootView.findViewById(R.id.create);

        totalCost = rootView.findViewById(R.id.total_cost);
        totalLayout = rootView.findViewById(R.id.layout_total);

        topBar = rootView.findViewById(R.id.include9);
        // Forces a white top bar whatever the layout declares.
        topBar.setBackgroundColor(App.getInstance().getColor(R.color.white));

        subtitleIvt = rootView.findViewById(R.id.subtitle_ivt);
        searchView = rootView.findViewById(R.id.search_view);

        mixLayout = rootView.findViewById(R.id.layout_cost_mix);
        costKtvTab = rootView.findViewById(R.id.cost_ktv);
        costPurchaseTab = rootView.findViewById(R.id.cost_purchase);

        ktvLine = rootView.findViewById(R.id.line_cost_ktv);
        purchaseLine = rootView.findViewById(R.id.line_cost_purchase);

        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, not only on first display, so returning from
        // another screen refetches.
        super.onResume();

        // Nothing loads while costSheet is null. The same mode dispatch is repeated in refreshData
        // and onCostCreated.
        if (costSheet != null) {
            if (mode == 2) {
                loadPurchaseCosts();
            } else if (mode == 3 || mode == 1) {
                loadMixData();
            } else {
                loadKtvData(costSheet.getId());
                loadTotalCost(costSheet.getId());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onResume follows this method, so the adapters created here exist before any response
        // handler uses productAdapter.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();

        // Each of these three calls replaces the adapter on recyclerView, so productAdapter is the
        // one left attached and the other two exist before any bind method notifies them.
        bindKtvAdapter();
        bindPurchaseAdapter();
        initAdapter();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.declareProductCost);

        // The spinner stays up until one of the bind methods hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets provisional title and button state from mode alone. bindKtvItems and bindMixItems
     * rewrite them once the report status is known, and onCostCreated calls this again after the
     * mode changes.
     */
    private void initData() {
        addItem.setImageResource(R.drawable.three_dot);

        searchInput.setHint(App.getInstance().getLocalizedString(R.string.search_product));

        backButton.setImageResource(R.drawable.icon_back_black);

        // Mode 1 titles the screen with the product-price label and hides the create button. Every
        // other mode uses the declare label and shows the update button.
        if (mode == 1) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.product_price) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
            createButton.setVisibility(View.GONE);
        }
        else {
            headerText.setText(App.getInstance().getLocalizedString(R.string.declare_product_cost)+" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
            createButton.setText(App.getInstance().getLocalizedString(R.string.capnhat));
            createButton.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        backButton.setOnClickListener(v -> navigateBack());

        swipeRefresh.setOnRefreshListener(()-> refreshData());

        // Saving is allowed only when the session has no follow-user uid. Otherwise a permission
        // message is shown instead.
        saveLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())){
                saveCosts();
            }else {
                ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.mess_permission));
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit restarts the debounce, so only text that stays unchanged for the delay
            // triggers a search.
            @Override
            public void afterTextChanged(Editable s) {
                EventTracker.trackAction(tag,"Search : "+s.toString().length());
                scheduleSearch(s.toString());
            }
        });

        clearSearch.setOnClickListener(view -> searchInput.setText(""));

        // Same follow-user check as saving, but here the tap is silently ignored when it fails.
        addItem.setOnClickListener(view -> {
            if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())){
                showCostTypeMenu();
            }
        });

        // Rebuilds productAdapter over filteredItems, shows the save bar, total and search, and
        // recomputes the total from item quantities and costs.
        costKtvTab.setOnClickListener(view -> {
            tab = "COST";
            resetTabs();
            highlightTab(costKtvTab,ktvLine);
            initAdapter();

            saveLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            updateTotalFromItems();
        });

        // In mode 3 purchaseItems are shown through ContactAdapter with no total. Other modes show
        // them through HeaderItemAdapter and total their amounts. Save and search are hidden on
        // this tab in every mode.
        costPurchaseTab.setOnClickListener(view -> {
            tab = "PURCHASE";
            resetTabs();
            highlightTab(costPurchaseTab,purchaseLine);
            if (mode == 3) {
                bindPurchaseAdapter();

                totalLayout.setVisibility(View.GONE);

            } else {
                totalLayout.setVisibility(View.VISIBLE);
                updateTotalFromPurchase();
                bindKtvAdapter();
            }
            saveLayout.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        });
    }

    /**
     * Builds a new StatusFilterAdapter on every call and routes row taps to onItemClicked. The
     * adapter's status field is assigned only in bindKtvItems, so an adapter built here starts
     * without it.
     */
    private void initAdapter(){
        EventTracker.trackAction(tag,"Size: "+filteredItems.size());
        productAdapter = new StatusFilterAdapter(activity, filteredItems, item -> onItemClicked(item));
        recyclerView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches purchaseItems with the header-item layout. Used for the purchase tab outside mode
     * 3.
     */
    private void bindKtvAdapter() {
        ktvAdapter = new HeaderItemAdapter(activity, purchaseItems);
        recyclerView.setAdapter(ktvAdapter);
        ktvAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches purchaseItems with the contact layout. bindPurchaseItems relies on this adapter
     * having been created before it notifies it.
     */
    private void bindPurchaseAdapter() {
        purchaseAdapter = new ContactAdapter(activity, purchaseItems);
        recyclerView.setAdapter(purchaseAdapter);
        purchaseAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the unfiltered list once the search is cleared.
     */
    private void loadData() {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * removeCallbacks drops any pending search before a new one is posted. For example, typing "a"
     * then "b" within 700 ms runs one search for "ab", 700 ms after the last key.
     */
    private void scheduleSearch(String query) {
        handler.removeCallbacks(searchRunnable);
        searchText = query;
        handler.postDelayed(searchRunnable, 700);
    }

    /**
     * Row taps only open an explanation of the item's price state, and nothing is edited here.
     */
    private void onItemClicked(MaterialCost item) {
        showPriceError(item);
    }

    /**
     * Pull-to-refresh uses the same dispatch as onResume. Each bind method stops the refresh
     * indicator when its response or error arrives.
     */
    private void refreshData() {
        if ( costSheet != null) {
            if (mode == 2) {
                loadPurchaseCosts();
            } else if (mode == 3 || mode == 1) {
                loadMixData();
            } else {
                loadKtvData(costSheet.getId());
                loadTotalCost(costSheet.getId());
            }
        }
    }

    /**
     * The spinner shows only when no items are loaded yet, so a reload keeps the current list
     * visible. initAdapter reattaches productAdapter in case a purchase view had replaced it.
     */
    private void loadKtvData(String storeUid) {
        loadingView.setVisibility(filteredItems.size() > 0 ? View.GONE : View.VISIBLE);
        initAdapter();
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        // The success and error handlers both end in bindKtvItems. The error handler passes null,
        // so the lists are emptied.
        new ApiRequest2<ReportListResponse>().execute(api.getMaterialCostDetail(storeUid, month),this::onKtvLoaded, this::onKtvError);
    }

    /**
     * Used only to decide whether the warning dialog is shown. It never changes the displayed
     * total.
     */
    private void loadTotalCost(String storeUid) {
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<SingleOpenStatusResponse>().execute(api.getMonthsStatus(storeUid), this::onTotalLoaded, this::onTotalError);
    }

    /**
     * Binds purchaseAdapter before the request so that bindPurchaseItems can notify it when the
     * data arrives.
     */
    private void loadPurchaseCosts() {
        bindPurchaseAdapter();
        loadingView.setVisibility(purchaseItems.size() > 0 ? View.GONE : View.VISIBLE);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<SaleListResponse>().execute(api.getMaterialCostOrderDetail(costSheet.getId(), month), response-> onPurchaseLoaded(response), error -> onPurchaseError(error));
    }

    /**
     * No adapter is bound here. bindMixItems picks the adapter from the current tab once data
     * arrives.
     */
    private void loadMixData() {
        loadingView.setVisibility(filteredItems.size() > 0 ? View.GONE : View.VISIBLE);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<LedgerReportResponse>().execute(api.getMaterialCostPurchaseDetail(costSheet.getId(), month,ktvRate),response-> onMixLoaded(response), error -> onMixError(error));
    }

    /**
     * version comes from getUseIvt and is later checked by onCostTypeSelected to decide whether
     * the intro dialog is shown.
     */
    private void onMixLoaded(LedgerReportResponse response) {
        version = response.getUseIvt();
        selectedContact = response.getInforSale();
        // status must be set before binding, because bindMixItems branches on it.
        status = response.getStatusReport();
        bindMixItems(response.getData());
    }

    /**
     * Passing null still runs the bind logic, so refresh stops, loading hides and the lists are
     * cleared before the toast.
     */
    private void onMixError(ApiException error) {
        bindMixItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Stores the report status before bindKtvItems, which uses it for the visibility rules and for
     * the adapter.
     */
    private void onKtvLoaded(ReportListResponse response) {
        selectedContact = response.getInforSale();
        version = response.getUseIvt();
        status = response.getStatusReport();
        bindKtvItems(response.getData());
    }

    /**
     * A null list still clears both item lists and resets the screen before the error toast.
     */
    private void onKtvError(ApiException error) {
        bindKtvItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Only a returned OpenStatus that reports open leads to the warning dialog.
     */
    private void onTotalLoaded(SingleOpenStatusResponse response) {
        checkWarning(response.getData());
    }

    /**
     * Passing null skips the warning, and the error is only toasted.
     */
    private void onTotalError(ApiException error) {
        checkWarning(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Stores the status that bindPurchaseItems uses to show or hide the add button.
     */
    private void onPurchaseLoaded(SaleListResponse response) {
        selectedContact = response.getInforSale();
        version = response.getUseIvt();
        status = response.getStatusReport();
        bindPurchaseItems(response.getData());
    }

    /**
     * A null list still clears purchaseItems and hides the loading view before the toast.
     */
    private void onPurchaseError(ApiException error) {
        bindPurchaseItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * The dialog appears only when status is non-null and isOpen returns true.
     */
    private void checkWarning(OpenStatus status) {
        if (status != null && status.isOpen()) {
            showWarningDialog();
        }
    }

    /**
     * Empties both item lists, then refills them from the response so that filteredItems starts
     * equal to allItems. The screen layout then follows the report status.
     */
    private void bindKtvItems(ArrayList<MaterialCost> response) {
        swipeRefresh.setRefreshing(false);
        filteredItems.clear();
        allItems.clear();

        searchView.setVisibility(View.VISIBLE);

        if (response != null) {
            allItems.addAll(response);
            filteredItems.addAll(allItems);
        }

        mixLayout.setVisibility(View.GONE);
        // The constant is on the left, so a null status counts as not open rather than throwing.
        if ("open".equals(status)) {
            addItem.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
            if (mode == 1) {
                subtitleIvt.setVisibility(View.VISIBLE);
                headerText.setText(App.getInstance().getLocalizedString(R.string.product_price) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
                createButton.setVisibility(View.GONE);
            }
            else {
                subtitleIvt.setVisibility(View.GONE);
                headerText.setText(App.getInstance().getLocalizedString(R.string.declare_product_cost) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
                createButton.setText(App.getInstance().getLocalizedString(R.string.capnhat));
                createButton.setVisibility(View.VISIBLE);
            }
        } else {

            // When the report is not open, the subtitle still follows mode 1, but the title always
            // uses the product-price label and every editing control is hidden.
            if (mode == 1) {
                subtitleIvt.setVisibility(View.VISIBLE);
            }else {
                subtitleIvt.setVisibility(View.GONE);
            }
            headerText.setText(App.getInstance().getLocalizedString(R.string.product_price) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
            createButton.setVisibility(View.GONE);
            addItem.setVisibility(View.INVISIBLE);
            saveLayout.setVisibility(View.GONE);
        }

        // Hands the status to the adapter and then recomputes the total from the refreshed
        // filteredItems.
        productAdapter.status = status;
        productAdapter.notifyDataSetChanged();
        updateTotalFromItems();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the mix layout, sets the controls from status, and sets titles and tab labels from
     * mode. The three lists are cleared before they are refilled.
     */
    private void bindMixItems(CostBreakdown response) {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        mixLayout.setVisibility(View.VISIBLE);

        if ("open".equals(status)) {
            addItem.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);

            subtitleIvt.setVisibility(View.GONE);

            createButton.setText(App.getInstance().getLocalizedString(R.string.capnhat));

            // Among the open states, only mode 3 shows the create button here.
            if (mode == 3) {
                createButton.setVisibility(View.VISIBLE);
            } else {
                createButton.setVisibility(View.GONE);
            }
        }else {
            createButton.setVisibility(View.GONE);
            addItem.setVisibility(View.INVISIBLE);
            saveLayout.setVisibility(View.GONE);
        }

        // Mode 3 labels the tabs for the two cost sources, and other modes use the cost-price and
        // consumables labels.
        if (mode == 3) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.title_mix) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
            costKtvTab.setText(App.getInstance().getLocalizedString(R.string.cost_ktv));
            costPurchaseTab.setText(App.getInstance().getLocalizedString(R.string.cost_purchase));
        }else {
            headerText.setText(App.getInstance().getLocalizedString(R.string.product_price) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));
            costKtvTab.setText(App.getInstance().getLocalizedString(R.string.cost_price));
            costPurchaseTab.setText(App.getInstance().getLocalizedString(R.string.consumable_materials));
        }

        purchaseItems.clear();
        filteredItems.clear();
        allItems.clear();

        // On a null response the lists stay empty and the two percentages keep their previous
        // values.
        if ( response != null) {
            ktvPercent = response.getPercentagePurchase();
            mixPercent = response.getPercentageMaterial();

            purchaseItems.addAll(response.getPurchaseDetail());
            allItems.addAll(response.getMaterialCostDetail());
            filteredItems.addAll(allItems);

            // Keeps the user's tab. The cost tab rebuilds productAdapter and totals the items, and
            // the other tab mirrors the purchase-tab listener for the current mode.
            if ("COST".equals(tab)){
                initAdapter();
                searchView.setVisibility(View.VISIBLE);
                updateTotalFromItems();
            }else {
                searchView.setVisibility(View.GONE);
                if (mode == 3) {
                    bindPurchaseAdapter();
                }else {
                    bindKtvAdapter();
                    updateTotalFromPurchase();
                }
            }
        }
    }

    /**
     * Fills the purchase list, then hides the save bar, total and search. The add button is shown
     * only when status is "open".
     */
    private void bindPurchaseItems(ArrayList<DateTransactions> response) {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        addItem.setVisibility("open".equals(status) ? View.VISIBLE : View.INVISIBLE);

        mixLayout.setVisibility(View.GONE);

        purchaseItems.clear();
        saveLayout.setVisibility(View.GONE);

        totalLayout.setVisibility(View.GONE);

        searchView.setVisibility(View.GONE);

        headerText.setText(App.getInstance().getLocalizedString(R.string.total_purchase_amount) +" "+ App.getInstance().getLocalizedString(R.string.thang) + " " + DateUtils.monthYearSlashFormat.format(month));

        // On a null response the cleared list is left as it is.
        if (response != null) {
            purchaseItems.addAll(response);
            // purchaseAdapter must already be attached; loadPurchaseCosts binds it before sending the
            // request.
            purchaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the store id and the collected item costs through PosManagerApi. The progress hub
     * stays up until one of the two callbacks dismisses it.
     */
    private void submitCosts(ArrayList<ItemCost> items) {
        showProgressHub(activity);

        StoreItems params = new StoreItems();
        params.setStoreUid(costSheet.getId());
        params.setItems(items);

        PosManagerApi api = ApiClient.getDefaultClient().create(PosManagerApi.class);
        new ApiRequest2<SingleStoreResponse>().execute(api.postItemCostPrice(params), response -> onPriceUpdated(response), error -> onUpdateError(error));
    }

    /**
     * A non-null data field means success, and per-item data is then reloaded. Otherwise the
     * server's error message is shown, or the generic network text if no error came back.
     */
    private void onPriceUpdated(SingleStoreResponse response) {
        dismissProgressHub();

        if (response.getData() != null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.price_update_successful));
            loadKtvData(costSheet.getId());
        }else {
            ErrorResponse error = response.getError();
            if (error != null) {
                ToastUtil2.showToastMessage(activity, error.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }

    /**
     * Lets the exception handle an unauthorized response before the error message is toasted.
     */
    private void onUpdateError(ApiException error) {
        dismissProgressHub();
        error.logoutOnUnauthorized(activity);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Mode 4 asks for confirmation of a server-side recalculation instead of posting prices.
     */
    private void saveCosts() {
        if (mode == 4) {
            showUpdateConfirm();
        }else {
            // Only filteredItems are read, so while a search is active only the matching rows are
            // sent.
            ArrayList<ItemCost> items = new ArrayList<>();
            for (MaterialCost item : filteredItems) {
                // A declaration of -1 is skipped. For example, declarations 1200, -1 and 0 send
                // two ItemCost entries, with 1200 and 0.
                if (item.getPriceCostDeclaration() != -1) {
                    items.add(new ItemCost(item.getItemId(), item.getPriceCostDeclaration()));
                }
            }
            submitCosts(items);
        }
    }

    /**
     * On confirmation, recalculation runs only when a cost sheet is present. Both buttons close
     * the dialog.
     */
    private void showUpdateConfirm() {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {return App.getInstance().getLocalizedString(R.string.thongbao); }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_update_price_ivt);
            }

            @Override
            public void onCancel() { dismiss();}

            @Override
            public void onOk() {
                if (costSheet != null) {
                    recalculate(costSheet.getId());
                }
                dismiss();
            }
        };
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.show();
    }

    /**
     * The menu item id becomes the new mode directly, before any server call. Later loads and
     * saves therefore use the new mode even if nothing is sent.
     */
    private boolean onCostTypeSelected(MenuItem item) {
        EventTracker.trackAction(tag,"ivt: "+item.getItemId());
        mode = item.getItemId();

        // Choosing id 1 while version is 0 opens the intro dialog instead, and no cost type is
        // sent.
        if (item.getItemId() == 1) {
            if (version == 0) {
                showCostDialog(selectedContact);
                return false;
            }
        }
        showCostTypeInfo(mode);
        // Returning false reports that the click was not consumed, and the popup closes either
        // way.
        return false;
    }

    /**
     * Passes the contact from the most recent load into the intro dialog.
     */
    private void showCostDialog(Contact contact) {
        IntroIvtDialog dialog = IntroIvtDialog.newInstance(contact, EmptyListener.INSTANCE);
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * The three items use ids 0, 1 and 2, which are the cost-type codes that onCostTypeSelected
     * stores as mode. Modes 3 and 4 are never offered here.
     */
    private void showCostTypeMenu() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity,addItem, Gravity.BOTTOM);
        }

        popup.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.cost_ktv));
        popup.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.cost_ivt));
        popup.getMenu().add(2, 2, 2, App.getInstance().getLocalizedString(R.string.cost_purchase));

        popup.setOnMenuItemClickListener(this::onCostTypeSelected);

        popup.show();
    }

    /**
     * The header and message are chosen by type, and types outside the listed cases get empty
     * strings. The OK button sends the type in an InventoryPrice through createCost. The cancel
     * button is hidden.
     */
    private void showCostTypeInfo(int costType) {
        NonDismissAlertDialog dialog = new NonDismissAlertDialog(activity) {
            @Override
            public String getHeader() {
                String header = "";
                switch (costType) {
                    case 0:
                        header = App.getInstance().getLocalizedString(R.string.cost_ktv);
                        break;
                    case 4:
                    case 1:
                        header = App.getInstance().getLocalizedString(R.string.cost_ivt);
                        break;
                    case 3:
                        header = App.getInstance().getLocalizedString(R.string.cost_mix);
                        break;
                    case 2:
                        header = App.getInstance().getLocalizedString(R.string.cost_purchase);
                        break;
                }
                return header;
            }

            @Override
            public String getMessage() {
                String message = "";
                switch (costType) {
                    case 0:
                        message = App.getInstance().getLocalizedString(R.string.mess_cost_ktv);
                        break;
                    case 4:
                    case 1:
                        message = App.getInstance().getLocalizedString(R.string.mess_cost_ivt);
                        break;
                    case 3:
                        message = App.getInstance().getLocalizedString(R.string.mess_cost_mix);
                        break;
                    case 2:
                        message = App.getInstance().getLocalizedString(R.string.mess_cost_purchase);
                        break;
                }
                return message;
            }
            @Override
            public void onCancel() { }

            @Override
            public void onOk() {
                InventoryPrice params = new InventoryPrice();
                params.setIvtPrice(costType);
                createCost(params);
                dismiss();
            }
        };
        dialog.hideCancelButton();
        dialog.setOkText(R.string.understand);
        dialog.show();
    }

    /**
     * Purely informational: the cancel button is hidden and both buttons only dismiss.
     */
    private void showWarningDialog() {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() { return App.getInstance().getLocalizedString(R.string.warning_status_material_detail);}

            @Override
            public void onCancel() { dismiss(); }

            @Override
            public void onOk() { dismiss(); }
        };
        dialog.hideCancelButton();
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.show();
    }

    /**
     * Reloads using the mode already switched by onCostTypeSelected. The success toast appears
     * only on the per-item path. initData then refreshes the title and create button for the new
     * mode.
     */
    private void onCostCreated(LedgerDocumentResponse response) {
        dismissProgressHub();

        if (response.getData() != null) {
            if (mode == 2) {
                loadPurchaseCosts();
            }else if (mode== 3 || mode == 1) {
                loadMixData();
            }else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
                if (costSheet != null) {
                    loadKtvData(costSheet.getId());
                    loadTotalCost(costSheet.getId());
                }
            }

            initData();
        }else {
            ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.error_network));
        }
    }

    /**
     * Closes the progress hub opened by createCost and shows the server's error text.
     */
    private void onCreateError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * The progress hub stays visible until onCostCreated or onCreateError dismisses it.
     */
    private void createCost(InventoryPrice params) {
        showProgressHub(activity);

        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<LedgerDocumentResponse>().execute(api.updateItemPrice(params), response -> onCostCreated(response), error -> onCreateError(error));
    }

    /**
     * Asks the server to recompute item cost prices for the store. On success only a message is
     * shown, and nothing is reloaded.
     */
    private void recalculate(String storeUid) {
        showProgressHub(activity);

        AccountingApi accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<SingleStoreResponse>().execute(accountingApi.updateItemCostPrice(storeUid), response -> onRecalculated(response), error -> onRecalcError(error));
    }

    /**
     * Uses the same outcome rules as onPriceUpdated, except that it does not reload.
     */
    private void onRecalculated(SingleStoreResponse response) {
        dismissProgressHub();

        if (response.getData() != null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_calculate_ivt));
        }else {
            ErrorResponse error = response.getError();
            if (error != null) {
                ToastUtil2.showToastMessage(activity, error.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }

    /**
     * Closes the progress hub opened by recalculate and shows the error text.
     */
    private void onRecalcError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Sums quantity times cost price over filteredItems, for example 2 × 1500 + 3 × 200 = 3600,
     * and formats the result with the currency symbol. A positive mixPercent adds a second HTML
     * line. An empty list shows a plain "0" with no currency symbol.
     */
    private void updateTotalFromItems() {
        if (filteredItems.size() > 0) {
            double total = 0.0;
            for (MaterialCost item : filteredItems) {
                total += item.getQuantity() * item.getPriceCost();
            }
            String mix = "";
            if (mixPercent > 0.0) {
                mix = "<br><font color=\"#FB242D\">"+CurrencyFormat.formatFourDigits(mixPercent)+"%<font>";
            }
            setHtmlText(totalCost, CurrencyFormat.formatWithCurrencySymbol(total)+mix);
        }
        else{
            totalCost.setText("0");
        }
    }

    /**
     * Sums getTotalAmount over purchaseItems and adds a ktvPercent line when it is above zero. An
     * empty list shows a plain "0".
     */
    private void updateTotalFromPurchase() {
        if (purchaseItems.size() > 0) {
            double total = 0.0;
            for (DateTransactions item : purchaseItems) {
                total += item.getTotalAmount();
            }
            String ktv = "";
            if (ktvPercent > 0.0) {
                ktv = "<br><font color=\"#FB242D\">"+CurrencyFormat.formatFourDigits(ktvPercent)+"%<font>";
            }
            setHtmlText(totalCost, CurrencyFormat.formatWithCurrencySymbol(total) +ktv);
        }
        else{
            totalCost.setText("0");
        }
    }

    /**
     * For items whose isIvt is true, the message depends only on whether price is 0. For other
     * items, a price of 0 or a declaration of -1 selects the first resource and anything else
     * selects the second.
     */
    private void showPriceError(MaterialCost item) {
        NonDismissAlertDialog dialog = new NonDismissAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                String message = "";
                if (item.isIvt()) {
                    message = item.getPrice() == 0 ? App.getInstance().getLocalizedString(R.string.gia_thanh_bang_0) : App.getInstance().getLocalizedString(R.string.gia_thanh_lon_hon_gia_ban);
                } else {
                    message = item.getPrice() == 0 || item.getPriceCostDeclaration() == -1
                            ? App.getInstance().getLocalizedString(R.string.gia_thanh_nhap_tay_0)
                            : App.getInstance().getLocalizedString(R.string.gia_thanh_nhap_tay_lon_hon_gia_ban);
                }
                return message;
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() { dismiss(); }
        };

        dialog.hideCancelButton();
        dialog.setOkText(R.string.understand);
        dialog.show();
    }

    /**
     * Clears both underlines and greys both labels so that highlightTab can mark just one tab.
     */
    private void resetTabs() {
        ktvLine.setVisibility(View.INVISIBLE);
        purchaseLine.setVisibility(View.INVISIBLE);

        costKtvTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        costPurchaseTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
    }

    /**
     * Shows the tab's underline and colours its label as selected.
     */
    private void highlightTab(TextView tab, View line) {
        line.setVisibility(View.VISIBLE);
        tab.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    /**
     * Loads the font from assets on every call. From API 24 the HTML is parsed with
     * FROM_HTML_OPTION_USE_CSS_COLORS, and older versions use the single-argument fromHtml.
     */
    private void setHtmlText(TextView view, String s) {
        Typeface tyface =Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(s, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            view.setText(Html.fromHtml(s));
        }
        view.setTypeface(tyface);
    }

}
