/*
 * Presents a bottom-sheet form that creates a new supplier or edits an existing one, along with
 * the stores it belongs to. newInstance passes the supplier both on the instance and in the
 * arguments. onCreate restores it, and initData picks edit or create mode by whether it is
 * present. loadStores fetches all stores asynchronously and marks the supplier's own stores as
 * checked. The store field opens MultiStorePickerDialog with the same stores list, and after a
 * selection the field text is rebuilt from the items' check flags. Saving validates three text
 * fields, copies them and the checked store ids onto the supplier, then calls updateSupplier or
 * createSupplier according to editMode.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSaleResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class CreateSupplierDialog extends BaseDialogFragment {
    protected static final String TAG = CreateSupplierDialog.class.getName();

    private SaveListener listener;
    private View dialogView;
    private EditText nameInput;
    private EditText phoneInput;
    private View backButton;
    private TextView titleText;
    private Supplier supplier;

    private View saveButton;
    private EditText addressInput;
    private EditText storeInput;

    /**
     * Passed as-is to MultiStorePickerDialog; formatStoreNames and collectStoreIds read the check
     * flags on these items. The contents are replaced on each store load.
     */
    private ArrayList<StoreInfo> stores = new ArrayList<>();

    private AccountingApi service;
    /**
     * Set only by initData: it is true when a supplier was supplied, and then save goes to
     * updateSupplier.
     */
    private boolean editMode = false;

    public interface SaveListener {
        void onSuccess();
    }

    protected int getItemLayout() {
        return R.layout.dialog_create_supplier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This service serves only the store list; createSupplier and updateSupplier each build
        // their own.
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
        // A recreated dialog gets the supplier it edits back from the arguments.
        if (getArguments() != null) {
            supplier = (Supplier) getArguments().getSerializable("supplier");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);

        // Same bottom-sheet setup: slide animation, bottom gravity, transparent background, and
        // cancel on outside touch.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        titleText = dialogView.findViewById(R.id.title);
        saveButton = dialogView.findViewById(R.id.save);
        rootView = dialogView.findViewById(R.id.parent);
        nameInput = dialogView.findViewById(R.id.name);
        phoneInput = dialogView.findViewById(R.id.phone);
        backButton = dialogView.findViewById(R.id.back);
        titleText = dialogView.findViewById(R.id.title);
        addressInput = dialogView.findViewById(R.id.adress);
        storeInput = dialogView.findViewById(R.id.store);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, this.activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData();
        this.initClick();
        // The store request starts after initData, so supplier is already non-null when setStores
        // reads its store ids.
        loadStores();
    }

    private void initClick() {
        saveButton.setOnClickListener(v -> {
            validateAndSave();
        });

        // The store field opens the multi-store picker on tap.
        storeInput.setOnClickListener(v -> {
            showDialogStores();
        });
        backButton.setOnClickListener(v -> dismiss());
    }

    private void validateAndSave() {
        // Name, phone and address must be non-empty, checked in that order; the first empty one is
        // reported by toast and nothing is sent.
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String address = addressInput.getText().toString();
        final String store = storeInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.supplier_name) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.phone_number) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.adress) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        // Store ids are replaced only when the store field shows text; with an empty field the
        // supplier keeps whatever list it already had.
        if (!TextUtils.isEmpty(store)) {
            supplier.setListStoreId(collectStoreIds(stores));
        }


        // The values are written onto the existing supplier object, so on edit any other
        // properties it already carried are sent unchanged.
        supplier.setSupplierPhone(phone);
        supplier.setSupplierName(name);
        supplier.setSupplierAddress(address);

        if (editMode) {
            updateSupplier(supplier);
        } else {
            createSupplier(supplier);
        }
    }

    /**
     * Posts a new supplier; ApiRequest2 delivers the response to onCreateSuccess or the error to
     * onCreateError, and the progress indicator stays up until one of them runs.
     */
    private void createSupplier(Supplier supplier) {
        showProgressHub(this.activity);
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<SingleSaleResponse>()
                .execute(service.createSupplier(supplier),
                        this::onCreateSuccess, this::onCreateError);
    }

    /**
     * Same flow as createSupplier, but with the update endpoint and the update callbacks.
     */
    private void updateSupplier(Supplier supplier) {
        showProgressHub(this.activity);
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<SingleSaleResponse>()
                .execute(service.updateSupplier(supplier),
                        this::onUpdateSuccess, this::onUpdateError);
    }

    private void initData() {
        // A supplier from newInstance or the arguments means edit mode with a pre-filled form;
        // otherwise an empty Supplier is created, so validateAndSave always has an object to write
        // to.
        if (supplier != null) {
            fillFields();
            titleText.setText(App.getInstance().getLocalizedString(R.string.supplier));
            editMode = true;
        } else {
            editMode = false;
            titleText.setText(App.getInstance().getLocalizedString(R.string.add_new_supplier));
            supplier = new Supplier();
        }
    }

    /**
     * The store field is not filled here; it is set once the store list arrives.
     */
    private void fillFields() {
        nameInput.setText(supplier.getSupplierName());
        phoneInput.setText(supplier.getSupplierPhone());
        addressInput.setText(supplier.getSupplierAddress());
    }

    /**
     * The supplier is also kept in the arguments, so a recreated dialog still edits it. The
     * listener exists only on this instance, so a recreated dialog has none.
     */
    public static CreateSupplierDialog newInstance(Supplier s,
                                                   SaveListener listener) {
        CreateSupplierDialog f = new CreateSupplierDialog();
        f.listener = listener;
        f.supplier = s;
        Bundle args = new Bundle();
        args.putSerializable("supplier", s);
        f.setArguments(args);
        return f;
    }

    private void onCreateSuccess(SingleSaleResponse response) {
        dismissProgressHub();
        // The listener is called before the dialog closes. It is null when the system recreated
        // the dialog, and is skipped then.
        if (listener != null) {
            listener.onSuccess();
        }
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        dismiss();
    }

    /**
     * The dialog stays open on error and keeps the entered values for another try.
     */
    private void onCreateError(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onUpdateSuccess(SingleSaleResponse response) {
        dismissProgressHub();
        if (listener != null) {
            listener.onSuccess();
        }
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        dismiss();
    }

    private void onUpdateError(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void loadStores() {
        // Fetched each time the view is created; the result replaces the contents of stores.
        new ApiRequest2<ItemDataListResponse>()
                .execute(service.getStores(),
                        this::onStoresLoaded, this::onStoresError);
    }

    private void onStoresLoaded(ItemDataListResponse response) {
        setStores(response.getData());
    }

    private void onStoresError(ApiException e) {
        // On failure the list is emptied, so the picker opens with no stores, and the store field
        // text is left unchanged.
        setStores(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void setStores(ArrayList<StoreInfo> data) {
        // The same list object is kept and only its contents are replaced.
        stores.clear();
        if (data != null) {
            stores.addAll(data);
            // set selected stores
            applySelectedStores(supplier.getListStoreId());
        }
    }

    private void showDialogStores() {
        // Each selection callback re-renders the field from every checked item; the single item
        // passed in is not used.
        MultiStorePickerDialog dialog = MultiStorePickerDialog.newInstance(stores, (item) -> {
            onStoreSelected(item);
        });
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private void onStoreSelected(StoreInfo item) {
        // update text view store
        storeInput.setText(formatStoreNames(stores));
    }

    private void applySelectedStores(ArrayList<String> listStoreId) {
        // Marks each loaded store whose store id appears in listStoreId. Unmatched ids are
        // ignored, and flags are only set, never cleared. For example, ids s1 and s3 against
        // stores s1, s2, s3 check s1 and s3.
        for (String id : listStoreId) {
            for (StoreInfo item : stores) {
                if (id.equals(item.getStoreId())) {
                    item.setCheck(true);
                }
            }
        }
        storeInput.setText(formatStoreNames(stores));
    }

    private String formatStoreNames(ArrayList<StoreInfo> listStore) {
        // Builds the store field text from checked items. A checked item whose getId is "all"
        // returns the all-stores label at once, whatever else is checked. Otherwise no checked
        // item gives an empty string and one gives its name. Three checked stores A, B, C give "A,
        // +2 " followed by the other-store label.
        ArrayList<StoreInfo> result = new ArrayList<>();
        for (StoreInfo item : listStore) {
            if (item.isCheck()) {
                if (item.getId().equals("all")) {
                    return App.getInstance().getLocalizedString(R.string.all_store);
                }
                result.add(item);
            }
        }
        if (result.isEmpty()) {
            return "";
        }
        if (result.size() == 1) {
            return result.get(0).getStoreName();
        }

        return result.get(0).getStoreName() + ", +" + (result.size() - 1) + " "
                + App.getInstance().getLocalizedString(R.string.other_store);
    }

    private ArrayList<String> collectStoreIds(ArrayList<StoreInfo> stores) {

        // Collects the getStoreId of each checked item in list order, the "all" item included; the
        // result replaces the supplier's store list.
        ArrayList<String> ids = new ArrayList<>();
        for (StoreInfo store : stores) {
            if (store.isCheck()) {
                if (store.getId().equals("all")) {
                }
                ids.add(store.getStoreId());
            }
        }

        return ids;
    }

}
