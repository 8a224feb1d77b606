/*
 * Screen that shows a store's PIN code and lets the user set a new one. onCreateView binds the
 * views. onActivityCreated then creates the API service, fills the labels and loads the PIN
 * through initData, and wires the clicks. Choosing a store, or a new brand through
 * applyBrandSelection, reloads the PIN with getStore. A loaded PIN shows the save button and a
 * failure hides it. Store, brand and date fields such as storeId, brandKey and stores are shared
 * with the parent ReportChartFragment.
 */
package ui.pin;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.PinCode;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.StorePinRequest;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog2.StorePickerDialog;
import app.rest.response.SingleWModelResponse;
import app.util2.PrefsStore;
import app.util2.RandomUtils;
import app.util2.ToastUtil2;

public class PinManagerFragment extends ReportChartFragment {

    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private TextView storeText;
    private TextView brandText;
    private EditText pinInput;
    private TextView saveButton;
    private ImageView generatePinButton;
    private PosManagerApi pinService;
    private PrefsStore prefsStore;


    public static PinManagerFragment newInstance() {
        PinManagerFragment fragment = new PinManagerFragment();

        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_pin_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        storeText = rootView.findViewById(R.id.store);
        brandText = rootView.findViewById(R.id.brand);
        pinInput = rootView.findViewById(R.id.pincode);
        saveButton = rootView.findViewById(R.id.save);
        generatePinButton = rootView.findViewById(R.id.gen_pin);

        return rootView;
    }

    /**
     * Relies on the views bound in onCreateView; it is called from onActivityCreated, after
     * binding.
     */
    private void initClick(){

        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        storeText.setOnClickListener(v->showDialogStores());

        brandText.setOnClickListener(v->showDialogBrand());

        saveButton.setOnClickListener(v -> savePin());

        generatePinButton.setOnClickListener(v -> generatePin());

    }

    private void loadPinInfo(){
        // Clearing first keeps the previous store's PIN from staying visible when no request is
        // made for the current selection.
        pinInput.setText("");
        if (TextUtils.isEmpty(storeId)){
            return;
        }
        if (!isSingleValue(storeId)){
            return;
        }
        showProgressHub(activity);
        // The current filter is stored app-wide before the request is sent.
        App.getInstance()
                .setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel
                        , brandKey, brandName, timeOffset));

        // Both callbacks end in showPinInfo, which dismisses the progress hub opened just above.
        new ApiRequest2<SingleWModelResponse>()
                .execute(pinService.getStore(storeId, brandKey, dataSource),
                        pinInfo -> onPinInfoLoaded(pinInfo), error -> onPinInfoError(error));
    }

    /**
     * If getData returns null, showPinInfo treats it like a failure and hides the save button.
     */
    private void onPinInfoLoaded(SingleWModelResponse pinInfo){
        StoreInfo data = pinInfo.getData();
        showPinInfo(data);
    }

    private void onPinInfoError(ApiException error){
        // A failed load clears the PIN and hides the save button until a store loads.
        showPinInfo(null);
        error.logoutOnUnauthorized(activity);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * With no store chosen, showDialogStores may pick the only store at once, setting storeId so
     * the label can show its name; otherwise a picker opens and the label keeps the prompt until
     * onStoreSelected runs.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.pin_code));
        if (TextUtils.isEmpty(storeId)){
            storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
            if (!TextUtils.isEmpty(storeId)){
                storeText.setText(storeName);
            }
        }else {
            // A storeId that is not a single value shows the pick-store prompt instead of a name.
            storeText.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
        }
        brandText.setText(brandName);
        loadPinInfo();
    }
    private void showDialogBrand() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandText, Gravity.END);
        }
        // One menu entry is added per brand, titled with its name, so the click handler receives
        // the name rather than a key.
        for (EmployeeBrand item: brands){
            popup.getMenu().add(item.getBrandName());
        }
        final PopupMenu finalPopup = popup;
        // The chosen menu title, the brand name, becomes brandName.
        finalPopup.setOnMenuItemClickListener(item -> {
            brandName = String.valueOf(item.getTitle());
            brandText.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        finalPopup.show();
    }

    private void showDialogStores(){
        // Narrows stores to the current brand first; with exactly one match, that store's id, name
        // and opening offset are taken without a dialog, and loading is left to the caller.
        filterStoresByBrand(brandKey);

        if (stores.size() == 1){
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            return;
        }
        StorePickerDialog.newInstance(storeId, stores, store -> onStoreSelected(store))
                .show(activity.getSupportFragmentManager(), simpleName);
    }
    /**
     * storeId is not assigned here; the store name goes to selectUIdStore before loadPinInfo reads
     * storeId.
     */
    private void onStoreSelected(StoreInfo store){
        storeName = store.getStoreName();
        storeText.setText(storeName);
        selectUIdStore(store.getStoreName());

        loadPinInfo();
    }

    private void generatePin(){
        // Only fills the input; nothing is sent until the user taps save.
        String pinCode = RandomUtils.generatePinCode();
        pinInput.setText(pinCode);
    }

    private void showPinInfo(StoreInfo info){
        // Runs on both success and failure, so the progress hub is always closed here.
        dismissProgressHub();
        if (info != null){
            PinCode pinCode = info.getExtraData();
            pinInput.setText(pinCode.getPinCode());
            saveButton.setVisibility(View.VISIBLE);
        }else {
            pinInput.setText("");
            saveButton.setVisibility(View.GONE);
        }
    }

    private void savePin(){
        String pinCode = pinInput.getText().toString();
        // An empty input and an input shorter than six characters give different messages; for
        // example "12345" is rejected and "123456" is sent, and no digit check is made here.
        if (TextUtils.isEmpty(pinCode)){
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.pin) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (pinCode.length() < 6){
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.pin_not_valid));
            return;
        }
        StorePinRequest pinRequest = new StorePinRequest();
        pinRequest.setPinCode(pinCode);
        pinRequest.setStoreUid(storeId);
        pinRequest.setBrandUid(brandKey);
        // dataSource is sent as the company uid, beside the current store and brand.
        pinRequest.setCompanyUid(dataSource);

        showProgressHub(activity);
        new ApiRequest2<SingleWModelResponse>()
                .execute(pinService.updatePinCode(pinRequest)
                        , r -> onPinSaved(r)
                        , error -> onPinSaveError(error));
    }

    private void onPinSaved(SingleWModelResponse pinInfo){
        // On success only a toast appears; the entered PIN stays in the field and nothing is
        // reloaded.
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
    }
    private void onPinSaveError(ApiException error){
        dismissProgressHub();
        // An unauthorized error can log the user out before the message is shown.
        error.logoutOnUnauthorized(activity);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pinService must exist before initData, because initData calls loadPinInfo, which uses
        // it.
        pinService = ApiClient.getDefaultClient().create(PosManagerApi.class);

        prefsStore = new PrefsStore(activity);

        initData();

        initClick();

        // track event
        AnalyticsTracker.recordReportEvent(AnalyticsEvents.topItem);

    }

    @Override
    protected void applyBrandSelection() {
        super.applyBrandSelection();
        // After the parent applies the new brand, the store label returns to the prompt, stores
        // for that brand are loaded and the PIN request runs again.
        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
        loadPinInfo();
    }
}
