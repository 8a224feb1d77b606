/*
 * Shows a bottom-sheet dialog where the user enters a counted quantity for one purchase item in
 * one store and sends it as a stocktaking record. newInstance stores the item, the store uid and
 * the listener on the instance. The view lifecycle then inflates the layout, fills the field and
 * title from the item in initData, and wires the save button. On save, submitQuantity builds an
 * InventoryItem that pairs the item's current quantity with the typed count. saveInventory posts
 * it through AccountingApi behind a progress indicator, and the success callback notifies the
 * listener, shows a toast and dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryItem;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.paser.accounting.SingleReportResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import com.norrevik.fabimanager.customview.NumberTextWatcher;

public class AddInventoryDialog extends BaseDialogFragment {
  protected static final String TAG = AddInventoryDialog.class.getName();

  private PurchaseItem product;
  private String storeUid;
  private View dialogView;
  private TextView titleText;
  private TextView contentView;
  private EditText quantityInput;
  private View saveButton;
  private UpdateListener listener;

  public interface UpdateListener {
    void onSuccess();
  }

  protected int getItemLayout() {
    return R.layout.dialog_add_quantity_inventory;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog mDialog = super.onCreateDialog(savedInstanceState);

    // Slides in from the bottom with a transparent window background, so only the inflated layout
    // shows; a touch outside cancels the dialog.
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
    quantityInput = dialogView.findViewById(R.id.inventory);
    contentView = dialogView.findViewById(R.id.content);
    saveButton = dialogView.findViewById(R.id.save);
    rootView = dialogView.findViewById(R.id.parent);

    // submitQuantity parses whatever text this watcher leaves in the field with
    // CurrencyFormat.parseNumber, so the two must agree on the number format.
    quantityInput.addTextChangedListener(new NumberTextWatcher(quantityInput));
    hideKeyboardOnTouch(rootView);
    return dialogView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Closes the soft keyboard on every dismiss, whether by save, back or a touch outside.
    ViewUtils.hideKeyboard(dialogView, this.activity);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog d = getDialog();
    if (d != null) {
      // Makes the dialog full screen width while its height follows the content; getDialog() is
      // null when the fragment is not shown as a dialog.
      d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initData writes to views bound in onCreateView, so it must run after them; initClick then
    // wires the save button.
    this.initData();
    this.initClick();
  }

  private void initClick() {
    saveButton.setOnClickListener(v -> {
      submitQuantity();
    });
  }

  private void submitQuantity() {
    String quantity = quantityInput.getText().toString();

    // Only an empty field is rejected; any other text goes straight to parseNumber.
    if (TextUtils.isEmpty(quantity)) {
      ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.inventory) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
      return;
    }

    InventoryItem inventoryItem = new InventoryItem();
    // stDate is the current time in epoch milliseconds. ivtQty carries the quantity already
    // recorded on the item and whQty the typed count; the int cast truncates any fractional part
    // toward zero.
    inventoryItem.setStDate(System.currentTimeMillis());
    inventoryItem.setIvtQty(product.getQuantity());
    inventoryItem.setWhQty((int) CurrencyFormat.parseNumber(quantity));
    inventoryItem.setItemUid(product.getItemUid());
    inventoryItem.setUnitUid(product.getUnitUid());
    inventoryItem.setStoreUid(storeUid);

    saveInventory(inventoryItem);
  }

  private void saveInventory(InventoryItem inventoryItem) {
    showProgressHub(this.activity);
    // A new AccountingApi proxy is built for each save; ApiRequest2 sends the response to
    // onSaveSuccess or an ApiException to onSaveError.
    AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
    new ApiRequest2<SingleReportResponse>()
            .execute(service.createStocktaking(inventoryItem),
                    this::onSaveSuccess, this::onSaveError);
  }

  private void onSaveSuccess(SingleReportResponse response) {
    // The progress indicator is hidden first, and the listener runs before the toast and the
    // dismiss.
    dismissProgressHub();
    this.listener.onSuccess();
    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.btn_capnhat) + " " + App.getInstance().getLocalizedString(R.string.success));
    dismiss();
  }

  private void onSaveError(ApiException e) {
    // On failure the dialog stays open with the typed quantity, so the user can press save again.
    dismissProgressHub();
    ToastUtil2.showToastMessage(activity, e.getErrorMessage());
  }

  private void initData() {
    if (product != null) {
      // Pre-fills the field with the current quantity, so saving without edits resends the same
      // count.
      quantityInput.setText(CurrencyFormat.formatFourDigits(product.getQuantity()));
      titleText.setText(App.getInstance().getLocalizedString(R.string.chinh_sua) + ": " + product.getItemName());

      String content = App.getInstance().getLocalizedString(R.string.mess_edit_quantity_inventory);
      // The #number placeholder in the localized message becomes a bold label followed by the
      // current quantity; for a quantity of 5 it reads <b>label 5</b>, which setHtmlText renders
      // as HTML.
      String formatted = content.replace("#number", "<b>" + App.getInstance().getLocalizedString(R.string.so_luong_ton_khac)
              + " " + product.getQuantity() + "</b>");

      setHtmlText(contentView, formatted);
    }
  }

  private void setHtmlText(TextView view, String content) {
    // A new Typeface is created from the app assets on each call and applied after the HTML text
    // is set.
    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
    // The flagged fromHtml overload exists only from API 24 (N). Older devices use the legacy
    // parser.
    CharSequence result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(content, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : Html.fromHtml(content);
    view.setText(result);
    view.setTypeface(typeface);
  }

  /**
   * storeUid is kept in a field and later sent as the store uid.
   */
  public static AddInventoryDialog newInstance(String storeUid, PurchaseItem product, UpdateListener listener) {
    // The values go into fields, not arguments, so a dialog that the system recreates has no
    // product, store uid or listener.
    AddInventoryDialog f = new AddInventoryDialog();
    f.product = product;
    f.listener = listener;
    f.storeUid = storeUid;
    return f;
  }
}
