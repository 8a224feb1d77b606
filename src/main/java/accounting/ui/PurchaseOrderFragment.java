/*
 * Shows one goods receipt or goods issue passed to newInstance: its lines, store, supplier, phone,
 * date, creator, VAT and total. onViewCreated registers a broadcast receiver, builds the adapter,
 * then requests the store list and the order details. showOrder fills orderItems and the header
 * views and recalculates the totals. If the current user created the order, they can cancel it
 * through a note dialog that sends the order to the server and reloads it. A broadcast from within
 * the app can append an item to the list and refresh the totals.
 */
package accounting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleItemResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import adapter2.CodeNameFilterAdapter;
import app.base.BaseFragment2;
import app.dialog.NoteInputDialog;
import app.ui.adapter.PurchaseOrderItemViewHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import java.util.ArrayList;

public class PurchaseOrderFragment extends BaseFragment2 {
    private ImageView backButton;
    private TextView headerText;

    private RecyclerView recyclerView;
    private AccountingApi api;
    private View errorView;
    private TextView supplierText;
    private TextView vatText;
    private TextView totalText;

    private TextView dateText;
    private TextView phoneText;
    private TextView storeNameText;
    private TextView createdByText;
    private TextView deleteButton;
    private CartReceiver cartReceiver;
    private long startTime;
    private CodeNameFilterAdapter itemAdapter;
    private boolean loaded = false;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private String query = "";
    private ArrayList<PurchaseItem> orderItems = new ArrayList<>();
    /**
     * Set only by newInstance. It supplies the ids for loading details and is the object sent when
     * cancelling.
     */
    private InventoryReceipt order;
    /**
     * Decides whether issue or receipt lookups and dates are used.
     */
    private String orderType;

    /**
     * Sends the whole order, including the extraReason set by the cancel dialog, through
     * updateGoodsReceipt. The same call is used for either orderType.
     */
    private void deleteOrder() {
        showProgressHub(activity);
        new ApiRequest2<SingleStoreResponse>().execute(api.updateGoodsReceipt(order), new ApiRequest2.Callback<SingleStoreResponse>() {
            @Override
            public void onResponse(SingleStoreResponse response) {
                onCancelSuccess(response);
            }
        }, new ApiRequest2.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                onCancelError(error);
            }
        });
    }

    /**
     * "TYPE_EXPORT" loads a goods issue. Any other type, null included, loads a goods receipt.
     * An issue is looked up by giId, a receipt by grId.
     */
    private void loadItems() {
        new ApiRequest2<SingleItemResponse>().execute("TYPE_EXPORT".equals(orderType)
                ? api.getGoodsIssue(order.getGiId())
                : api.getGoodsReceiptByUid(order.getGrId()), this::onItemsLoaded, this::onItemsError);
    }

    private void onItemsLoaded(SingleItemResponse response) {
        showOrder(response.getData());
    }

    private void onItemsError(ApiException responseError) {
        showOrder(null);
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    /**
     * After a cancel the details are reloaded so the screen reflects the server's state.
     */
    private void onCancelSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        loadItems();

    }

    private void onCancelError(ApiException responseError) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        setStores(response.getData());
    }

    private void onStoresError(ApiException responseError) {
        setStores(null);
        ToastUtil2.showToastMessage(activity, responseError.getErrorMessage());
    }

    public static PurchaseOrderFragment newInstance(InventoryReceipt order, String type) {
        PurchaseOrderFragment fragment = new PurchaseOrderFragment();
        fragment.order = order;
        fragment.orderType = type;
        return fragment;
    }

    /**
     * Replaces orderItems with the server's lines. Null data empties the list but leaves the
     * header texts as they were. The date shown is the issue date for "TYPE_EXPORT" and the
     * receipt date for any other type.
     */
    private void showOrder(InventoryReceipt data) {
        orderItems.clear();
        if (data != null) {
            orderItems.addAll(data.getListItems());
            if (orderItems.size() > 0) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            storeNameText.setText(data.getStoreName());
            phoneText.setText(data.getSupplierPhone());
            if ("TYPE_EXPORT".equals(orderType)) {
                dateText.setText(DateUtils.getRelativeDayWithDateTime(data.getGiDate()));
            } else {
                dateText.setText(DateUtils.getRelativeDayWithDateTime(data.getGrDate()));
            }
            createdByText.setText(data.getCreatedBy());
            // Only the creator of the order may cancel it
            if (App.getInstance().getEmployee().getUser().getUserName().equals(data.getCreatedBy())) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            // Totals are recomputed from the new lines before the adapter is notified.
            recalculateTotals();
            itemAdapter.notifyDataSetChanged();

        } else {
            errorView.setVisibility(View.VISIBLE);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the cached stores. A failed load leaves the list empty.
     */
    private void setStores(ArrayList<StoreInfo> list) {
        stores.clear();
        if (list != null) {
            stores.addAll(list);
        }
    }


    private void showCancelDialog() {
        NoteInputDialog dialog = new NoteInputDialog(activity) {

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.huy_hoa_don_thanh_toan);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm(String note) {
                // The note is stored on the order before the request, because deleteOrder sends
                // the order object itself.
                order.setExtraReason(note);
                deleteOrder();
                dismiss();
            }
        };
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.show();
    }

    /**
     * Discount comes before VAT, and each line adds its VAT to the total. Example: quantity 2 at
     * price 100 gives 200. A 10% discount gives 180, and 10% VAT adds 18, so the line contributes
     * 18 to VAT and 198 to the total. Without a percentage discount, a fixed discountAmount is
     * subtracted instead, for example 200 − 15 = 185.
     */
    private void recalculateTotals() {
        double totalAmount = 0;
        double vatTotal = 0;
        for (PurchaseItem item : orderItems) {
            double n = item.getQuantity() * item.getPrice();
            if (item.hasDiscount()) {
                n -= item.getDiscount() * n / 100;
            } else {
                n -= item.getDiscountAmount();
            }
            vatTotal += n * item.getVat() / 100;
            totalAmount += n + n * item.getVat() / 100;

        }
        vatText.setText(CurrencyFormat.formatWithCurrencySymbol(vatTotal));
        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(totalAmount));

    }

    private void initAdapter() {

        itemAdapter = new CodeNameFilterAdapter(activity, orderItems, new PurchaseOrderItemViewHolder.PurchaseOrderItemListener() {
            @Override
            public void onEdit(PurchaseItem purchaseItem) {

            }

            @Override
            public void onDelete(PurchaseItem purchaseItem) {

            }
        });
        itemAdapter.showAll = true;
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        deleteButton.setOnClickListener(view -> showCancelDialog());
    }

    /**
     * Called from onViewCreated, so stores and details load once per created view.
     */
    private void initData() {
        startTime = System.currentTimeMillis();
        supplierText.setText(order.getSupplierName());
        headerText.setText(App.getInstance().getLocalizedString(R.string.orders_from));
        loadStores();
        loadItems();

    }

    private void loadStores() {
        new ApiRequest2<ItemDataListResponse>().execute(api.getStores(), new ApiRequest2.Callback<ItemDataListResponse>() {
            @Override
            public void onResponse(ItemDataListResponse response) {
                onStoresLoaded(response);
            }
        }, new ApiRequest2.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                onStoresError(error);
            }
        });
    }


    /**
     * Unregisters any earlier receiver first, so a repeated call does not leave two receivers
     * delivering the same item.
     */
    private void registerCartReceiver() {
        if (cartReceiver != null) {
            unregisterCartReceiver();
        }
        cartReceiver = new CartReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RELOAD_CART_PURCHASE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(activity, cartReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_purchase_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        errorView = view.findViewById(R.id.layout_error);
        recyclerView = view.findViewById(R.id.list_sub);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        supplierText = view.findViewById(R.id.supplier);
        vatText = view.findViewById(R.id.vat);
        totalText = view.findViewById(R.id.total_amount);
        storeNameText = view.findViewById(R.id.store);
        phoneText = view.findViewById(R.id.phone);
        dateText = view.findViewById(R.id.date);
        deleteButton = view.findViewById(R.id.delete);
        createdByText = view.findViewById(R.id.created_by);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onViewCreated.
        unregisterCartReceiver();
    }


    private void unregisterCartReceiver() {
        // unregisterReceiver throws when the receiver is not registered. Any exception is
        // swallowed, so teardown continues.
        try {
            activity.unregisterReceiver(cartReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerCartReceiver();
        initAdapter();
        initClick();
        initData();

    }

    /**
     * Appends an item delivered by broadcast to the shown lines and updates the totals. The item
     * changes only the local list.
     */
    private class CartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_RELOAD_CART_PURCHASE".equals(intent.getAction())) {
                // The extra holds a serialized PurchaseItem under the key "KEY_DMITEMKTV".
                PurchaseItem item = (PurchaseItem) intent.getSerializableExtra("KEY_DMITEMKTV");
                orderItems.add(item);
                // A new line means the list is no longer empty, so the error view is hidden.
                errorView.setVisibility(View.GONE);
                itemAdapter.notifyDataSetChanged();
                recalculateTotals();

            }
        }
    }
}
