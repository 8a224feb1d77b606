/*
 * Shows a bottom form for a catalog PurchaseItem and sends it to AccountingApi as a create or an
 * update. newInstance supplies the item (null means a new one), a StoreInfo whose brand pre-fills
 * the form, groupId and a SaveListener. initData sets editing according to whether an item was
 * given, and fills the fields. saveMaterial checks the inputs, copies them into the item and calls
 * createMaterial or updateMaterial; each of those shows a progress hub and runs the request
 * through ApiRequest2. On success the hub closes, the listener is told, a toast appears and the
 * dialog dismisses; on error only the hub closes and the message is toasted, so the form stays
 * open.
 */
package app.dialog2;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.UnitInfo;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.paser.accounting.BalanceSummaryResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import java.util.ArrayList;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class CreateMaterialDialog extends BaseDialogFragment {

    protected static final String TAG = CreateMaterialDialog.class.getName();

    private PurchaseItem material;
    private View contentView;
    private View backButton;
    private EditText materialInput;
    private EditText priceInput;
    private EditText unitInput;
    private EditText brandInput;
    private View saveButton;
    /**
     * Set by fillFields or onUnitSelected and written into the item on save; it does not follow
     * typed unit text.
     */
    private String unitId;
    private String groupId;

    private SaveListener listener;
    private ArrayList<UnitInfo> units = new ArrayList<>();
    /**
     * Decides between updateMaterial and createMaterial in saveMaterial; it is set in initData.
     */
    private boolean editing = false;
    /**
     * Brand id copied into the item on save, but only when the brand field has text.
     */
    private String brandId = "";
    private StoreInfo source;

    public interface SaveListener {

        void onSaved();
    }

    private void createMaterial(PurchaseItem material) {
        showProgressHub(activity);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        // Both callbacks are this dialog's own handlers, and each closes the progress hub opened
        // above.
        new ApiRequest2<BalanceSummaryResponse>().execute(api.createCatalogItem(material), this::onCreateSuccess, this::onCreateError);
    }

    private void updateMaterial(PurchaseItem material) {
        showProgressHub(activity);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<BalanceSummaryResponse>().execute(api.updateCatalogItem(material), this::onUpdateSuccess, this::onUpdateError);

    }

    private void saveMaterial() {
        String materialText = materialInput.getText().toString();
        String priceText = priceInput.getText().toString();
        String unitText = unitInput.getText().toString();
        String brandText = brandInput.getText().toString();

        // Checks run in the order name, price, unit, and only the first empty one is reported; the
        // brand may be left empty.
        if (TextUtils.isEmpty(materialText)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.material_name) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else if (TextUtils.isEmpty(priceText)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.price) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else if (TextUtils.isEmpty(unitText)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.unit) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else {
            // With an empty brand field the item keeps whatever brand id it already had.
            if (!TextUtils.isEmpty(brandText)) {
                material.setBrandId(brandId);
            }
            material.setItemName(materialText);
            material.setUnitId(unitId);
            material.setUnitName(unitText);
            // NumberTextWatcher formats the price while typing, so the text is read back through
            // CurrencyFormat.parseNumber.
            material.setPrice(CurrencyFormat.parseNumber(priceText));
            material.setSupplierPhone(groupId);
            // Every save marks the item active, edits included.
            material.setActive(1);
            if (editing) {
                updateMaterial(material);

            } else {
                createMaterial(material);
            }
        }
    }

    private void fillFields() {
        materialInput.setText(material.getItemName());
        unitInput.setText(material.getUnitName());
        unitId = material.getUnitId();
        // The price is shown with four-digit formatting; saveMaterial parses it back with
        // parseNumber.
        priceInput.setText(CurrencyFormat.formatFourDigits(material.getPrice()));
    }

    private void onCreateSuccess(BalanceSummaryResponse result) {
        dismissProgressHub();
        // The listener must have been passed to newInstance, because nothing else assigns it.
        listener.onSaved();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        dismiss();
    }

    private void onCreateError(ApiException error) {
        dismissProgressHub();
        // The dialog stays open with its inputs filled, so saving can be tried again.
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onUpdateSuccess(BalanceSummaryResponse result) {
        dismissProgressHub();
        listener.onSaved();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        dismiss();
    }

    private void onUpdateError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    protected int getItemLayout() {
        return R.layout.dialog_create_material;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getItemLayout(), null);
        titleView = contentView.findViewById(R.id.title);
        saveButton = contentView.findViewById(R.id.save);
        rootView = contentView.findViewById(R.id.parent);
        unitInput = contentView.findViewById(R.id.unit);
        materialInput = contentView.findViewById(R.id.material);
        priceInput = contentView.findViewById(R.id.price);
        backButton = contentView.findViewById(R.id.back);
        // Formats the price while typing; saveMaterial undoes this with parseNumber.
        priceInput.addTextChangedListener(new NumberTextWatcher(priceInput));
        brandInput = contentView.findViewById(R.id.brand);

        hideKeyboardOnTouch(rootView);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(contentView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }

    private void initClick() {
        saveButton.setOnClickListener(view -> {
            saveMaterial();
        });

        // A click on the unit field opens the unit picker, which sets both the label and unitId.
        unitInput.setOnClickListener(view -> {
            showUnitPicker();
        });

        // Shows the localized all-brand label and clears brandId to match it.
        brandInput.setOnClickListener(view -> {
            brandInput.setText(App.getInstance().getLocalizedString(R.string.all_brand));
            brandId = "";
        });

        backButton.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void initData() {
        // A passed-in item means edit mode: the fields and brand come from it, and on save it goes
        // to updateMaterial.
        if (material != null) {
            fillFields();
            editing = true;
            brandInput.setText(material.getBrandName());
            brandId = material.getBrandId();
        } else {
            editing = false;
            // A new item is created even when source is null, so saveMaterial always has an object
            // to fill.
            material = new PurchaseItem();
            // Without a source the brand field keeps its layout text and brandId stays empty.
            if (source == null) {
                return;
            }
            brandInput.setText(source.getBrandName());
            brandId = source.getBrandId();
        }
    }

    private void onUnitSelected(UnitInfo unit) {
        unitInput.setText(unit.getUnitName());
        unitId = unit.getUnitId();
    }

    /**
     * source is read only when material is null; groupId is written into the item on each save.
     */
    public static CreateMaterialDialog newInstance(StoreInfo source, PurchaseItem material, String groupId, SaveListener listener) {

        CreateMaterialDialog fragment = new CreateMaterialDialog();
        fragment.listener = listener;
        fragment.groupId = groupId;
        fragment.material = material;
        fragment.source = source;

        return fragment;
    }

    private void showUnitPicker() {
        // The picked unit comes back through onUnitSelected.
        UnitPickerDialog dialog = UnitPickerDialog.newInstance(CreateMaterialDialog.this::onUnitSelected);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
}
