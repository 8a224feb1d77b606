/*
 * Shows one inventory receipt's line items with VAT and grand totals, and lets the user cancel it
 * with a note. initData fills the header fields and copies the receipt's detail lines into the
 * list the adapter holds, recomputing totals when there are any. The delete button opens a note
 * dialog; confirming stores the note on the receipt and sends it through updateGoodsReceipt behind
 * a progress indicator. Success shows a toast and navigates back, while failure only reports the
 * server's error message.
 */
package app.cost.material;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.BaseFragment2;
import app.dialog.NoteInputDialog;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import adapter2.AccountSelectAdapter;

import java.util.ArrayList;

public class OutputAdjustmentFragment extends BaseFragment2 {

    private AccountingApi api;
    /**
     * Read from resources when the instance is constructed, so App must already be initialised by
     * then.
     */
    private String[] transactionTypes = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);

    private InventoryReceipt adjustment;
    private boolean submitting = false;
    /**
     * Shared with AccountSelectAdapter; initData clears and refills it in place.
     */
    private ArrayList<PurchaseItem> items = new ArrayList<>();
    private AccountSelectAdapter adapter;
    private String reason = "";

    private View emptyView;
    private TextView headerText;
    private RecyclerView itemList;

    private ImageView backButton;
    private TextView totalText;
    private TextView supplierText;
    private TextView vatText;
    private TextView storeText;
    private TextView phoneText;
    private TextView dateText;
    private TextView deleteButton;

    private long createdAt;


    /**
     * The receipt is kept in a field, not a Bundle; a null receipt leaves the fields blank and
     * makes confirming a no-op.
     */
    public static OutputAdjustmentFragment newInstance(InventoryReceipt data) {
        OutputAdjustmentFragment fragment = new OutputAdjustmentFragment();
        fragment.adjustment = data;
        return fragment;
    }

    private static void onItemClick(final PurchaseItem purchase) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_consumable_materials;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        emptyView = view.findViewById(R.id.layout_error);
        itemList = view.findViewById(R.id.list_sub);
        itemList.setLayoutManager(new LinearLayoutManager(activity));
        supplierText = view.findViewById(R.id.supplier);
        vatText = view.findViewById(R.id.vat);
        totalText = view.findViewById(R.id.total_amount);
        storeText = view.findViewById(R.id.store);
        phoneText = view.findViewById(R.id.phone);

        dateText = view.findViewById(R.id.date);
        deleteButton = view.findViewById(R.id.delete);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        initClick();
        // initAdapter runs first because initData notifies the adapter after filling items.
        initData();
    }

    private void showConfirmDialog() {
        NoteInputDialog confirmDialog = new NoteInputDialog(activity) {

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
                // Without a receipt there is nothing to submit, so the dialog just closes.
                if (adjustment == null) {
                    dismiss();
                    return;
                }
                // The note is written onto the receipt object itself, which is the body
                // submitAdjustment sends.
                adjustment.setExtraReason(note);
                // The request is asynchronous, so the dialog closes immediately rather than
                // waiting for the result.
                submitAdjustment();
                dismiss();
            }
        };
        confirmDialog.setOkText(R.string.btn_xacnhan);
        confirmDialog.show();
    }

    private void updateTotals() {
        double totalVatAmount = 0, totalAmount = 0;
        for (PurchaseItem item : items) {
            // Per line: amount is quantity times price, minus a percentage discount when
            // hasDiscount is true or the fixed discountAmount otherwise; VAT is then a percentage
            // of the discounted amount.
            double amount = item.getQuantity() * item.getPrice();
            amount = amount - (item.hasDiscount() ? (item.getDiscount() * amount / 100) : (item.getDiscountAmount()));
            double vatAmount = (item.getVat() * amount / 100);
            totalVatAmount += vatAmount;
            // Example: 2 × 100 with a 10% discount gives 180, and 10% VAT adds 18, so 198 joins
            // the total. With a fixed discount of 30 instead, 170 gives VAT 17 and a total of 187.
            totalAmount += (amount + amount * item.getVat() / 100);
        }

        vatText.setText(CurrencyFormat.formatWithCurrencySymbol(totalVatAmount));
        totalText.setText(CurrencyFormat.formatWithCurrencySymbol(totalAmount));
    }

    private void initAdapter() {
        adapter = new AccountSelectAdapter(activity, items, item -> OutputAdjustmentFragment.onItemClick(item));
        adapter.selectionEnabled = true;
        itemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));

        deleteButton.setOnClickListener(v -> showConfirmDialog());
    }

    private void initData() {
        createdAt = System.currentTimeMillis();
        if (adjustment != null) {
            storeText.setText(adjustment.getGoodId());
            phoneText.setText(App.getInstance().getLocalizedString(R.string.xuat_dieu_chinh_kho) + " " + adjustment.getWarehouseId());
            // goodDate is rendered with the day-level slash date format.
            dateText.setText(DateUtils.dateSlashFormat.format(adjustment.getGoodDate()));

            items.clear();
            // Replaces any earlier lines, so calling initData again does not duplicate rows.
            items.addAll(adjustment.getGoodDetail());

            // Totals are only computed when there are lines; with none, the VAT and total views
            // keep whatever text they held.
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
                updateTotals();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        headerText.setText(App.getInstance().getLocalizedString(R.string.output_adjustment));
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    private void submitAdjustment() {
        // Both callbacks dismiss the progress indicator, so it is cleared whichever way the
        // request ends.
        showProgressHub(activity);
        new ApiRequest2<SingleStoreResponse>().execute(api.updateGoodsReceipt(adjustment),
                response -> onSubmitSuccess(response),
                error -> onSubmitError(error));
    }

    private void onSubmitSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        // Leaves the screen only after the update succeeds; on failure the user stays here and can
        // retry from the delete button.
        navigateBack();
    }

    private void onSubmitError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }
}
