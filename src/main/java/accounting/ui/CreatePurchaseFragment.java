/*
 * Builds a purchase (goods receipt) for one supplier and one store, then posts it to the
 * accounting API. At start, initData requests the store list and applies any supplier passed to
 * newInstance. Choosing a supplier or a store calls loadSupplierItems, which needs both. It
 * fetches recommended items into cartItems, which loadData copies into items, the list the adapter
 * shows and the totals and save step read. A broadcast receiver appends items added on the
 * add-items screen. Saving keeps only lines with positive quantity, sends them, and on success
 * shows a layout offering payment.
 */
package accounting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.PagedListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleItemResponse;

import app.base.BaseFragment2;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.PurchaseItemDialog;
import app.dialog2.StorePickerDialog2;
import app.dialog2.SupplierListDialog;
import app.dialog2.SupplierPickerDialog;
import app.rest.response.StringResponse;
import app.ui.adapter.PurchaseOrderItemViewHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import adapter2.CodeNameFilterAdapter;

import java.util.ArrayList;

/**
 * Two lists hold line items: cartItems keeps the server-loaded recommendation, and items is the
 * working copy that is shown, totalled and submitted.
 */
public class CreatePurchaseFragment extends BaseFragment2 {
    private ImageView backButton;
    private CartReloadReceiver cartReceiver;
    private CodeNameFilterAdapter adapter;
    /**
     * Epoch milliseconds, set to the current time in initData and replaced by the date picker. It
     * is sent as the receipt date.
     */
    private long collectionDate;
    /**
     * Set only by newInstance and applied once in initData.
     */
    private Supplier initialSupplier;
    private AccountingApi accountingApi;

    /**
     * The adapter holds this same list object, so any clear, add or remove here must be followed
     * by notifyDataSetChanged to redraw.
     */
    private ArrayList<PurchaseItem> items = new ArrayList<>();
    /**
     * Filled by setItems from the recommendation response. loadData and onItemDeleted rebuild
     * items from it.
     */
    private ArrayList<PurchaseItem> cartItems = new ArrayList<>();
    /**
     * Filled by loadCreateData and emptied when that request fails. showDialogStores reads it.
     */
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    /**
     * An empty string means no store is chosen yet. Adding items, saving, loading items and
     * deleting all check this before going on.
     */
    private String storeId = "";
    /**
     * Holds digits only, because every assignment strips non-digit characters. An empty value
     * means no supplier is chosen.
     */
    private String supplierPhone = "";
    private String supplierUid = "";

    private boolean enabled = false;



    protected Handler handler = new Handler();
    /**
     * The latest search text, written by onSearchTextChanged and read when the delayed runnable
     * runs.
     */
    public String query = "";
    /**
     * Receives permission results only for request code 100, and only when the first result is
     * granted and this field is not null.
     */
    private SupplierPickerDialog permissionHandler;
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private View closeView;
    private TextView vatText;
    private TextView totalText;
    private TextView supplierText;
    private TextView addItemsText;
    private TextView storeText;
    private TextView saveButton;
    private TextView dateText;
    private View successLayout;
    private View laterView;
    private View paymentView;
    private View errorLayout;
    private TextView headerText;

    // Debounced search: filters the list after typing pauses
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // A non-empty query shows the clear button and runs the adapter filter over items.
            // Both branches then reload items from cartItems.
            if (query.length() > 0) {
                closeView.setVisibility(View.VISIBLE);
                adapter.createFilter(items).filter(query);
                CreatePurchaseFragment.this.loadData();
                return;
            }
            closeView.setVisibility(View.GONE);
            CreatePurchaseFragment.this.loadData();
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_purchase;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only when all four conditions hold. A denied or empty result is
        // dropped without notice.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && this.permissionHandler != null) {
            permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The API client is created once per fragment instance. Every request in this class goes
        // through it.
        this.accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base class inflates the layout returned by getItemLayout, and the views below are
        // looked up in it.
        View bindUI = super.onCreateView(layoutInflater, viewGroup, bundle);

        backButton = bindUI.findViewById(R.id.btn_icon1);
        headerText = bindUI.findViewById(R.id.header_text);
        errorLayout = bindUI.findViewById(R.id.layout_error);

        recyclerView = bindUI.findViewById(R.id.list_sub);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        storeText = bindUI.findViewById(R.id.store);
        supplierText = bindUI.findViewById(R.id.supplier);
        addItemsText = bindUI.findViewById(R.id.add_items);
        vatText = bindUI.findViewById(R.id.vat);
        totalText = bindUI.findViewById(R.id.total_amount);
        dateText = bindUI.findViewById(R.id.collection_date);
        saveButton = bindUI.findViewById(R.id.save);
        successLayout = bindUI.findViewById(R.id.layout_success);
        paymentView = bindUI.findViewById(R.id.payment);
        laterView = bindUI.findViewById(R.id.later);

        searchEdit = bindUI.findViewById(R.id.text_search);
        closeView = bindUI.findViewById(R.id.close);

        return bindUI;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The receiver is registered before the adapter exists. initAdapter must run before
        // initData, because setItems calls adapter.notifyDataSetChanged.
        registerCartReceiver();

        initAdapter();
        initClick();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives until onDestroy, not onDestroyView, so it can still touch views after
        // they are torn down.
        unregisterCartReceiver();
    }

    private void registerCartReceiver() {
        // Dropping an earlier receiver keeps a recreated view from leaving two registrations that
        // would each append the same broadcast item.
        if (this.cartReceiver != null) {
            unregisterCartReceiver();
        }
        this.cartReceiver = new CartReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELOAD_CART_PURCHASE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. It is registered in
        // onViewCreated, which releases any earlier one, and unregistered in onDestroy.
        ContextCompat.registerReceiver(this.activity, this.cartReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterCartReceiver() {
        // unregisterReceiver throws if this receiver is not registered. The catch swallows that,
        // so a second call is harmless.
        try {
            this.activity.unregisterReceiver(this.cartReceiver);
        } catch (Exception e) {
        }
    }

    private void initData() {
        collectionDate = System.currentTimeMillis();
        dateText.setText(DateUtils.getRelativeDayWithDateTime(collectionDate));
        headerText.setText(App.getInstance().getLocalizedString(R.string.create_purchase));

        // The store list arrives asynchronously. storeId stays empty until the user picks a store.
        loadCreateData();
        if(initialSupplier!=null){
            // Removes every non-digit, so "+84 90-123" becomes "8490123". A null phone would throw
            // here.
            this.supplierPhone = initialSupplier.getSupplierPhone().replaceAll("[\\D]", "");
            this.supplierUid =  initialSupplier.getId();
            supplierText.setText(initialSupplier.getSupplierName());
            // This returns at once here, because storeId is still empty at this point. The
            // supplier's items load only after a store is picked.
            this.loadSupplierItems();
        }
    }

    private void initClick() {
        this.backButton.setOnClickListener(v -> this.activity.onBackPressFinishHidenKey(v));
        this.dateText.setOnClickListener(this::onDateClick);
        this.supplierText.setOnClickListener(this::onSupplierClick);
        this.storeText.setOnClickListener(this::onStorePickerClick);
        this.addItemsText.setOnClickListener(this::onAddItemsClick);
        this.saveButton.setOnClickListener(this::onSaveClick);
        this.laterView.setOnClickListener(this::onLaterClick);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                CreatePurchaseFragment.this.onSearchTextChanged(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.closeView.setOnClickListener(this::onSearchClear);
    }

    private void initAdapter() {
        // The adapter receives the items list itself, so the fragment and the adapter share one
        // list.
        this.adapter = new CodeNameFilterAdapter(this.activity, this.items, new PurchaseOrderItemViewHolder.PurchaseOrderItemListener() {
            @Override
            public void onEdit(PurchaseItem item) {
                CreatePurchaseFragment.this.showEditDialog(item);
            }

            @Override
            public void onDelete(PurchaseItem item) {
                CreatePurchaseFragment.this.showDeleteConfirm(item);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private void onSearchTextChanged(String query) {
        // Each keystroke cancels the pending run and schedules a new one. Typing "abc" quickly
        // runs the search once, 700 ms after the last letter.
        this.handler.removeCallbacks(this.runnable);
        this.query = query;
        this.handler.postDelayed(this.runnable, 700);
    }

    private void onSearchClear(View v) {
        // Setting empty text fires afterTextChanged, so clearing goes through the same 700 ms path
        // with an empty query.
        this.searchEdit.setText("");
    }

    private void onDateClick(View v) {
        showDatePicker(dateText, false);
    }

    private void onSupplierClick(View v) {
        showSupplierPicker();
    }

    private void onStorePickerClick(View v) {
        showDialogStores();
    }




    private void onAddItemsClick(View v) {
        // The supplier is checked before the store, so with neither set only the supplier message
        // appears.
        if (TextUtils.isEmpty(supplierPhone)) {
            ToastUtil2.showToastMessage(this.activity, App.getInstance().getLocalizedString(R.string.mess_required_sup));
        } else if (TextUtils.isEmpty(storeId)) {
            ToastUtil2.showToastMessage(this.activity, App.getInstance().getLocalizedString(R.string.mess_required_store));
        } else {
            // selectedStore is the object set by showDialogStores or onStorePicked. storeId being
            // non-empty implies it was set.
            CateKTVActivity.launchAddItems(this.activity, this.selectedStore, this.supplierPhone);
        }
    }

    private void onSaveClick(View v) {
        // Submits only when the session's follow-user uid is empty. Otherwise the click does
        // nothing.
        if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
            submitPurchase();
        }
    }

    private void onLaterClick(View v) {
        navigateBack();
    }


    private void loadData() {
        // These are the same PurchaseItem objects held by cartItems, so field edits to a line show
        // in both lists.
        this.items.clear();
        this.items.addAll(this.cartItems);
    }

    private void submitPurchase() {
        String supplierNameStr = this.supplierText.getText().toString();
        // The supplier check reads the label text rather than supplierPhone. It passes once a
        // supplier name has been shown.
        if (TextUtils.isEmpty(supplierNameStr)) {
            ToastUtil2.showToastMessage(this.activity, App.getInstance().getLocalizedString(R.string.supplier) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else if (TextUtils.isEmpty(storeId)) {
            ToastUtil2.showToastMessage(this.activity, App.getInstance().getLocalizedString(R.string.mess_required_store));
        } else {
            // Lines with zero or negative quantity are left out. If none remain, nothing is sent.
            ArrayList<PurchaseItem> listItems = getItemsWithQuantity();
            if (listItems.size() == 0) {
                ToastUtil2.showToastMessage(this.activity, App.getInstance().getLocalizedString(R.string.mess_valid_item_by_supplier));
                return;
            }
            InventoryReceipt purchaseOrder = new InventoryReceipt();
            purchaseOrder.setGrDate(this.collectionDate);
            purchaseOrder.setSupplierName(supplierNameStr);
            purchaseOrder.setSupplierPhone(supplierPhone);
            purchaseOrder.setSupplierUid(supplierUid);
            purchaseOrder.setStoreUid(storeId);
            purchaseOrder.setListItems(listItems);
            sendPurchaseOrder(purchaseOrder);
        }
    }

    private void sendPurchaseOrder(InventoryReceipt purchaseOrder) {
        // The loading mark is cleared in both the success and the failure callback.
        markLoading();
        showProgressHub(this.activity);
        new ApiRequest2<>().execute(this.accountingApi.createGoodsReceipt(purchaseOrder), CreatePurchaseFragment.this::onPurchaseCreated, CreatePurchaseFragment.this::onCreateFailed);
    }

    private void onPurchaseCreated(final SingleItemResponse purchaseOrder) {
        dismissProgressHub();
        successLayout.setVisibility(View.VISIBLE);
        // The payment button gets its listener only after a successful create. It captures this
        // response so the payment screen gets the new order's data.
        paymentView.setOnClickListener(v -> openPayment(purchaseOrder, v));
        // Empties the app-wide item list that setItems and the receiver publish.
        App.getInstance().getAccountingItems().clear();
        clearLoading();
    }

    private void onCreateFailed(ApiException e) {
        this.dismissProgressHub();
        this.clearLoading();
        ToastUtil2.showToastMessage(this.activity, e.getErrorMessage());
    }

    private void openPayment(SingleItemResponse order, View v) {
        CateKTVActivity.launchCreatePayment(this.activity, order.getData());
        // Launches the payment screen first, then leaves this screen.
        super.navigateBack();
    }

    private void showDatePicker(TextView dateLabel, boolean isUpdate) {
        // The callback parses the picked value, stores its time in collectionDate and relabels the
        // date text in one expression.
        DatePickerWithLimitDialog datePickerWithLimitDialog = new DatePickerWithLimitDialog(this.activity, isUpdate, 0L, value -> dateLabel.setText(DateUtils.getRelativeDayWithDateTime(CreatePurchaseFragment.this.collectionDate = DateUtils.parseDate(value).getTime())));
        datePickerWithLimitDialog.show();
    }

    private void loadCreateData() {
        new ApiRequest2<>().execute(this.accountingApi.getStores(), result -> onStoresLoaded(result), e -> onStoresLoadFailed(e));
    }

    private void onStoresLoadFailed(ApiException e) {
        // On failure the store list is emptied, so the picker then offers nothing.
        setStores(null);
        ToastUtil2.showToastMessage(this.activity, e.getErrorMessage());
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        setStores(response.getData());
    }

    private void setStores(ArrayList<StoreInfo> stores) {
        this.stores.clear();
        if (stores != null) {
            this.stores.addAll(stores);
        }
    }

    private void showSupplierPicker() {
        SupplierListDialog.newInstance(supplier -> CreatePurchaseFragment.this.onSupplierSelected(supplier))
                .show(this.activity.getSupportFragmentManager(), tag);
    }

    private void onSupplierSelected(Supplier data) {
        supplierPhone = data.getSupplierPhone().replaceAll("[\\D]", "");
        this.supplierUid =  data.getId();
        supplierText.setText(data.getSupplierName());
        this.loadSupplierItems();
    }

    private void loadSupplierItems() {
        // Both supplier and store are required. The method is called after each choice, so
        // whichever comes second triggers the load.
        if (TextUtils.isEmpty(this.supplierPhone)) {
            return;
        }
        if (TextUtils.isEmpty(this.storeId)) {
            return;
        }
        EmployeeSession employee = App.getInstance().getEmployee();
        // The request is keyed by company id, store, employee id, supplier phone and supplier uid.
        // Results go to onItemsLoaded or onItemsLoadFailed.
        new ApiRequest2<>().execute(accountingApi.getItemRecommend(employee.getCompany().getId(), this.storeId, employee.getUser().getEmployeeId(), this.supplierPhone,  this.supplierUid), CreatePurchaseFragment.this::onItemsLoaded, CreatePurchaseFragment.this::onItemsLoadFailed);
    }


    private void onItemsLoaded(PagedListResponse response) {
        setItems(response.getData());
    }

    private void onItemsLoadFailed(ApiException e) {
        setItems(null);
        ToastUtil2.showToastMessage(this.activity, e.getErrorMessage());
    }

    private void setItems(ArrayList<PurchaseItem> items) {
        this.cartItems.clear();
        if (items != null) {
            // An empty list shows the error layout as the empty state. A non-empty list hides it.
            if (items.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            this.cartItems.addAll(items);
            // Publishes cartItems app-wide. onPurchaseCreated clears it after a successful save.
            App.getInstance().setAccountingItems(this.cartItems);
            this.loadData();
            updateTotals();
            this.adapter.notifyDataSetChanged();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTotals() {
        // Per line, amount = quantity × price, less either a percentage discount or a fixed
        // discountAmount, plus VAT on the discounted amount. For example, 2 × 50 = 100, a 10%
        // discount gives 90, and 10% VAT adds 9, so the total grows by 99 and VAT by 9.
        double totalVat = 0;
        double totalAmount = 0;
        for(PurchaseItem purchaseItem: items){
            double amount = purchaseItem.getQuantity() * purchaseItem.getPrice();
            double afterDiscount =  amount  - (purchaseItem.hasDiscount() ? ( amount * purchaseItem.getDiscount() / 100d ) : purchaseItem.getDiscountAmount());
            double vat = afterDiscount * purchaseItem.getVat() / 100d;
            totalAmount += afterDiscount + vat;
            totalVat +=  vat;
        }
        this.vatText.setText(CurrencyFormat.formatWithCurrencySymbol(totalVat));
        this.totalText.setText(CurrencyFormat.formatWithCurrencySymbol(totalAmount));
    }

    private void showDeleteConfirm(final PurchaseItem lineItem) {
        // An anonymous subclass supplies the header, the message and the two button actions.
        OptionAlertDialog dialog = new OptionAlertDialog(this.activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_purchase);
            }


            @Override
            public void onOk() {
                // The dialog closes as soon as the request starts. The list updates later, in
                // onItemDeleted.
                deletePurchaseItem(lineItem);
                dismiss();
            }



            @Override
            public void onCancel() {
                dismiss();
            }
        };
        dialog.show();
    }

    private void deletePurchaseItem(PurchaseItem item) {
        // The progress hub is shown before the key checks.
        this.showProgressHub(activity);
        // Deleting needs both supplierUid and storeId, because the server call is keyed by them.
        if (TextUtils.isEmpty(this.supplierUid)) {
            return;
        }
        if(TextUtils.isEmpty(this.storeId)){
            return;
        }
        EmployeeSession employee = App.getInstance().getEmployee();
        // The success callback also receives the deleted item, so exactly that line can be
        // removed.
        new ApiRequest2<>().execute(this.accountingApi.deleteItemRecommend(employee.getCompany().getId(), this.storeId, employee.getUser().getEmployeeId(), this.supplierUid, item.getItemUid(), item.getWarehouseUid()), r -> this.onItemDeleted(item, r), CreatePurchaseFragment.this::onDeleteFailed);
    }

    private void onItemDeleted(PurchaseItem item, StringResponse result) {
        dismissProgressHub();
        // Removes from the source list, then rebuilds items from it, so an active search filter is
        // not reapplied here.
        cartItems.remove(item);
        loadData();
        this.adapter.notifyDataSetChanged();
    }

    private void onDeleteFailed(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(this.activity, e.getErrorMessage());
    }

    private void showDialogStores() {
        // With exactly one store, it is selected without a dialog. With zero or several stores,
        // the picker opens, with the current storeId passed in.
        if(stores.size() == 1){
            storeId = this.stores.get(0).getId();
            storeText.setText( this.stores.get(0).getStoreName());
            // selectedStore holds the picked StoreInfo and is what the add-items screen
            // receives.
            this.selectedStore = this.stores.get(0);
            loadSupplierItems();
            return;
        }
        StorePickerDialog2.newInstance(storeId, stores, store -> CreatePurchaseFragment.this.onStorePicked(store))
                .show(activity.getSupportFragmentManager(), tag);
    }

    private void onStorePicked(StoreInfo store) {
        selectedStore = store;
        storeText.setText(store.getStoreName());
        storeId =  store.getId();
        loadSupplierItems();
    }

    /**
     * Listens for items added on the add-items screen and appends each one to the working list.
     */
    private class CartReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_RELOAD_CART_PURCHASE".equals(intent.getAction())) {
                // The item is appended to items but not to cartItems, so a later loadData, from a
                // search or a delete, rebuilds items without it.
                PurchaseItem item = (PurchaseItem) intent.getSerializableExtra("KEY_DMITEMKTV");
                items.add(item);
                App.getInstance().setAccountingItems(items);
                errorLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                updateTotals();
            }
        }
    }
    /**
     * Set by showDialogStores or onStorePicked, together with storeId.
     */
    private StoreInfo selectedStore;
    private void showEditDialog(PurchaseItem lineItem) {
        // The edit callback only redraws the list and recomputes totals from items.
        PurchaseItemDialog purchaseItemDialog = PurchaseItemDialog.newInstance(lineItem,item -> {
            onItemEdited(item);
        });

        purchaseItemDialog.show(this.activity.getSupportFragmentManager(), tag);
    }

    private void onItemEdited(PurchaseItem item) {
        this.adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Copies only lines with quantity above zero, keeping their order.
     */
    private ArrayList<PurchaseItem> getItemsWithQuantity() {
        ArrayList<PurchaseItem> result = new ArrayList<>();
        for (PurchaseItem item : this.items) {
            if (item.getQuantity() > 0.0d) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The supplier is kept in a plain field rather than in fragment arguments, and initData
     * applies it.
     */
    public static CreatePurchaseFragment newInstance(Supplier data) {
        CreatePurchaseFragment fragment = new CreatePurchaseFragment();
        fragment.initialSupplier = data;
        return fragment;
    }
}
