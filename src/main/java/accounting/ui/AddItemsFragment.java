/*
 * Lets the user pick an item for a purchase from two tabs that share one RecyclerView: menu items
 * from getFbItems, and catalog materials from getCatalogItems for the store and source. Each
 * resume clears four lists and loads both sources at the same time. Items whose item id is already
 * in the app's accounting list are dropped, and the rest go into a full list and a shown list for
 * each tab. A debounced search rebuilds the shown lists from the full ones and filters the current
 * tab's list. Tapping an item opens an edit dialog whose result is broadcast as a cart reload
 * before the fragment leaves; materials can also be edited or marked inactive through the API,
 * which triggers a reload.
 */
package accounting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.PagedListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;
import app.dialog.OptionAlertDialog;
import app.dialog2.CreateMaterialDialog;
import app.dialog2.PurchaseItemDialog;
import app.ui.adapter.PurchaseMenuHolder;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import adapter2.AccountItemAdapter;

import java.util.ArrayList;

public class AddItemsFragment extends BaseFragment2 {
    private ImageView addItemButton;
    private LinearLayoutManager layoutManager;
    private TextView headerText;
    private RecyclerView itemList;
    private View errorLayout;
    private View loadingView;
    private TextView menuTab;
    private TextView materialsTab;
    private View menuLine;
    private View materialsLine;
    private TextView addMaterialsButton;
    private TextView menuMessage;
    private EditText searchInput;
    private View closeButton;
    private boolean busy = false;

    private AccountingApi stockApi;
    private String storeId = "";
    private AccountItemAdapter menuAdapter;
    private AccountItemAdapter materialAdapter;
    /**
     * menuItems and materialItems are the lists the adapters show and the search narrows.
     * allMenuItems and allMaterialItems keep every loaded item, so resetFilterLists can restore
     * the shown lists after a search.
     */
    private ArrayList<PurchaseItem> menuItems = new ArrayList();
    private ArrayList<PurchaseItem> materialItems = new ArrayList();
    private ArrayList<PurchaseItem> allMenuItems = new ArrayList();
    private ArrayList<PurchaseItem> allMaterialItems = new ArrayList();
    /**
     * Never changed in this class, so both loads always ask for page 1 with a page size of 1500.
     */
    private int page = 1;
    private StoreInfo store;
    /**
     * Passed to getCatalogItems and CreateMaterialDialog, and written into an item when it is
     * deleted.
     */
    private String source = "";
    /**
     * Either "MENU" or "MATERIAL". The search runnable uses it to pick which adapter and list to
     * filter, and addMaterialItems uses it to decide whether to notify.
     */
    private String currentTab = "MENU";

    /**
     * store must not be null, because its getId is read here.
     */
    public static AddItemsFragment newInstance(StoreInfo store, String source) {
        AddItemsFragment fragment = new AddItemsFragment();
        fragment.storeId = store.getId();
        fragment.source = source;
        fragment.store = store;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_add_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        addItemButton = v.findViewById(R.id.add_item);
        headerText = v.findViewById(R.id.header_text);
        errorLayout = v.findViewById(R.id.layout_error);
        menuTab = v.findViewById(R.id.menu);
        materialsTab = v.findViewById(R.id.materials);
        menuLine = v.findViewById(R.id.line_menu);
        materialsLine = v.findViewById(R.id.line_materials);
        addMaterialsButton = v.findViewById(R.id.add_marterials);
        menuMessage = v.findViewById(R.id.mess_menu);
        searchInput = v.findViewById(R.id.text_search);
        closeButton = v.findViewById(R.id.close);
        itemList = v.findViewById(R.id.list_items);
        layoutManager = new LinearLayoutManager(activity);
        itemList.setLayoutManager(layoutManager);
        loadingView = v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on every resume. The lists are cleared first because both loads add to them.
     */
    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.them_mat_hang));
        menuItems.clear();
        allMenuItems.clear();
        materialItems.clear();
        allMaterialItems.clear();
        // menuAdapter is never null here, because onViewCreated runs initAdapter before onResume.
        // materialAdapter exists only after the materials tab has been opened once.
        menuAdapter.notifyDataSetChanged();
        if (materialAdapter != null)
            materialAdapter.notifyDataSetChanged();
        loadMenuPage();
        loadMaterials();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        initClick();
    }

    private void initClick() {
        // Clearing the text fires the watcher, so the search runnable later runs with empty text,
        // restores both lists and hides this button.
        closeButton.setOnClickListener(v -> searchInput.setText(""));
        addItemButton.setOnClickListener(v -> onBackClick(v));
        menuTab.setOnClickListener(v -> onMenuTabClick(v));
        materialsTab.setOnClickListener(v -> onMaterialsTabClick(v));
        addMaterialsButton.setOnClickListener(v -> onAddMaterialClick(v));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length of the query is tracked, not its text.
                EventTracker.trackAction(tag, "Search : " + s.toString().length());
                onSearchTextChanged(s.toString());
            }
        });
    }

    /**
     * Shows the loading view, which addMenuItems hides. The getFbItems answer reaches addMenuItems
     * through onMaterialsLoaded, and a failure passes null there, so the loader is hidden in both
     * cases.
     */
    private void loadMenuPage() {
        AddItemsFragment act = AddItemsFragment.this;
        loadingView.setVisibility(View.VISIBLE);
        new ApiRequest2<PagedListResponse>()
                .execute(stockApi.getFbItems(storeId, page, 1500), response -> {
                    act.onMaterialsLoaded(response);
                }, error -> {
                    act.onMaterialsLoadFailed(error);
                });
    }

    public String searchText = "";

    // Debounces the search: the filter runs 700 ms after the last keystroke.
    private void onSearchTextChanged(String text) {
        // Dropping the pending run means that only the last change in a burst of typing reaches
        // the filter.
        handler.removeCallbacks(searchRunnable);
        searchText = text;
        handler.postDelayed(searchRunnable, 700L);
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchText.length() > 0) {
                // Both lists are restored first, so each search filters the full set and not the
                // result of the previous search.
                resetFilterLists();
                closeButton.setVisibility(View.VISIBLE);
                AccountItemAdapter adapter = "MENU".equals(currentTab) ? menuAdapter : materialAdapter;
                ArrayList<PurchaseItem> items = "MENU".equals(currentTab) ? menuItems : materialItems;
                // The filter narrows the current tab's shown list only; the full lists stay
                // untouched for the next reset.
                adapter.createFilter(items).filter(searchText);
            } else {
                closeButton.setVisibility(View.GONE);
                // With an empty query, the restored full list is shown again without filtering.
                resetFilterLists();
                AccountItemAdapter adapter = "MENU".equals(currentTab) ? menuAdapter : materialAdapter;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs from onViewCreated and again on every menu tab click. Each run builds a new adapter
     * over the same menuItems list, so switching tabs keeps the loaded data.
     */
    private void initAdapter() {
        menuAdapter = new AccountItemAdapter(activity, menuItems, new PurchaseMenuHolder.MenuItemListener() {
            @Override
            public void onItemClick(PurchaseItem item) {
                // Menu items get type 3 before the dialog opens; materials get type 0 in
                // initMaterialAdapter.
                item.setType(3);
                showEditDialog(item);
            }

            @Override
            public void onItemLongPress(PurchaseItem item) {

            }

            @Override
            public void onEditClick(PurchaseItem item) {

            }
        });
        menuAdapter.showAll = true;
        itemList.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }

    private void initMaterialAdapter() {

        // Built on each materials tab click over the same materialItems list. Until the first
        // click, materialAdapter is null, which is why other methods check it before notifying.
        materialAdapter = new AccountItemAdapter(activity, materialItems, new PurchaseMenuHolder.MenuItemListener() {
            @Override
            public void onItemClick(PurchaseItem item) {
                item.setType(0);
                showEditDialog(item);
            }

            @Override
            public void onItemLongPress(PurchaseItem item) {
                // deleteMaterial sends this same item object to updateCatalogItems. The inactive
                // flag and source set on confirm are therefore part of that request, and they are
                // set only after the user confirms.
                confirmDeleteMaterial(item);
            }

            @Override
            public void onEditClick(PurchaseItem item) {
                showAddMaterialDialog(item);
            }
        });
        materialAdapter.showAll = false;
        itemList.setAdapter(materialAdapter);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Both tabs are restored whichever tab is current, so the other tab also loses any earlier
     * filter.
     */
    private void resetFilterLists() {
        menuItems.clear();
        menuItems.addAll(allMenuItems);

        materialItems.clear();
        materialItems.addAll(allMaterialItems);
    }

    private void addMenuItems(ArrayList<PurchaseItem> items) {
        loadingView.setVisibility(View.GONE);
        if (items != null) {
            ArrayList<PurchaseItem> list = App.getInstance().getAccountingItems();
            // Leave out items that are already in the app's accounting list.
            if (list.size() > 0) {
                // The loop removes from the response list in place, and i-- makes the element that
                // shifts into slot i get checked too. Example: items [A,B,C] with B already
                // listed: at i=1 B is removed, i drops to 0 and then rises to 1, and C is checked.
                for (int i = 0; i < items.size(); i++) {
                    PurchaseItem item = items.get(i);
                    for (PurchaseItem check : list) {
                        if (item.getItemId().equals(check.getItemId())) {
                            items.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            // The loads append, so callers clear both lists first, as initData does.
            allMenuItems.addAll(items);
            menuItems.addAll(items);
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void addMaterialItems(ArrayList<PurchaseItem> items) {
        if (items != null) {
            ArrayList<PurchaseItem> list = App.getInstance().getAccountingItems();
            // Leave out items that are already in the app's accounting list.
            if (list.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    PurchaseItem item = items.get(i);
                    for (PurchaseItem check : list) {
                        if (item.getItemId().equals(check.getItemId())) {
                            items.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            allMaterialItems.addAll(items);
            materialItems.addAll(items);
            // Notifies only while the materials tab is shown, since materialAdapter may still be
            // null. initMaterialAdapter later binds to the list that is already filled.
            if ("MATERIAL".equals(currentTab))
                materialAdapter.notifyDataSetChanged();
        }
    }

    private void onMenuTabClick(View v) {
        // Both tabs are greyed and their lines hidden before the chosen tab is highlighted.
        resetTabs();
        highlightTab(menuTab, menuLine);
        addMaterialsButton.setVisibility(View.GONE);
        menuMessage.setVisibility(View.VISIBLE);
        currentTab = "MENU";
        initAdapter();
    }

    private void onMaterialsTabClick(View v) {
        resetTabs();
        highlightTab(materialsTab, materialsLine);
        addMaterialsButton.setVisibility(View.VISIBLE);
        menuMessage.setVisibility(View.GONE);
        currentTab = "MATERIAL";
        initMaterialAdapter();
    }

    private void onBackClick(View v) {
        activity.onBackPressFinishHidenKey(v);
    }

    private void onAddMaterialClick(View v) {
        showAddMaterialDialog(null);
    }

    /**
     * A null item opens the dialog for a new material, and an existing item opens it for editing;
     * either way, its callback reloads the materials.
     */
    private void showAddMaterialDialog(PurchaseItem item) {
        CreateMaterialDialog.newInstance(store, item, source, () -> {
            reloadMaterials();
        }).show(activity.getSupportFragmentManager(), tag);
    }

    private void reloadMaterials() {
        // Both material lists are cleared first, because addMaterialItems appends to them.
        materialItems.clear();
        allMaterialItems.clear();
        if (materialAdapter != null)
            materialAdapter.notifyDataSetChanged();
        loadMaterials();
    }

    private void highlightTab(TextView tab, View line){
        line.setVisibility(View.VISIBLE);
        tab.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    private void resetTabs() {
        materialsLine.setVisibility(View.INVISIBLE);
        menuLine.setVisibility(View.INVISIBLE);
        menuTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        materialsTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
    }

    /**
     * The dialog's result goes to sendCartReload, which broadcasts it and then leaves the
     * fragment, so only one item is added per visit.
     */
    private void showEditDialog(PurchaseItem item) {
        PurchaseItemDialog.newInstance(item, result -> {
            sendCartReload(result);
        }).show(activity.getSupportFragmentManager(), tag);
    }

    private void sendCartReload(PurchaseItem item) {
        ViewUtils.sendAction("ACTION_RELOAD_CART_PURCHASE", item);
        navigateBack();
    }

    private void confirmDeleteMaterial(PurchaseItem item) {
        OptionAlertDialog alert = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_confirm_delete_material);
            }

            @Override
            public void onOk() {
                item.setActive(0);
                item.setSupplierPhone(source);
                deleteMaterial(item);
                // The dialog closes right after the request starts; its outcome reaches
                // onMaterialDeleted or onDeleteFailed.
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        };
        alert.show();
    }

    private void deleteMaterial(PurchaseItem item) {
        // The loading view is hidden again by onMaterialDeleted or onDeleteFailed.
        loadingView.setVisibility(View.VISIBLE);
        AddItemsFragment act = AddItemsFragment.this;
        new ApiRequest2<SingleStoreResponse>()
                .execute(stockApi.updateCatalogItems(item), response -> {
                    act.onMaterialDeleted(response);
                }, error -> {
                    act.onDeleteFailed(error);
                });
    }

    /**
     * Sends storeId and source to getCatalogItems. The answer reaches addMaterialItems through
     * onMenuLoaded. No loading view is shown for this load.
     */
    private void loadMaterials() {
        AddItemsFragment act = AddItemsFragment.this;
        new ApiRequest2<PagedListResponse>()
                .execute(stockApi.getCatalogItems(storeId, source, page, 1500), response -> {
                    act.onMenuLoaded(response);
                }, error -> {
                    act.onMenuLoadFailed(error);
                });
    }

    private void onMenuLoaded(PagedListResponse response) {
        addMaterialItems(response.getData());
    }

    private void onMenuLoadFailed(ApiException e) {
        // Passing null leaves the material lists unchanged, and the error message is shown as a
        // toast.
        addMaterialItems(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onMaterialsLoaded(PagedListResponse response) {
        addMenuItems(response.getData());
    }

    private void onMaterialsLoadFailed(ApiException e) {
        addMenuItems(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onDeleteFailed(ApiException e) {
        loadingView.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * The response body is not read. The material list is rebuilt from a fresh getCatalogItems
     * answer instead of removing the item locally.
     */
    private void onMaterialDeleted(SingleStoreResponse response) {
        loadingView.setVisibility(View.GONE);
        materialItems.clear();
        allMaterialItems.clear();
        if (materialAdapter != null)
            materialAdapter.notifyDataSetChanged();
        loadMaterials();
    }
}
