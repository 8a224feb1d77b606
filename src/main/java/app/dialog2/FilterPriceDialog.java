/*
 * Collects a month and a store as filter values and passes them to the caller's FilterListener
 * when apply is tapped. The store field opens a popup menu built from the store list given to
 * newInstance, and the time field opens MonthRangeMenu. Each choice updates both the visible text
 * and the matching selected field. setDefaults fills in the current time and the first store
 * before any choice, so the list passed in must hold at least one store.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import app.dialog.MonthRangeMenu;

import api.AccountingApi;
import api.ApiClient;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterPriceDialog extends BaseDialogFragment {
    //button
    private ImageView closeButton;
    private TextView applyButton;
    //edittext
    private EditText timeInput;
    private EditText storeInput;

    //textview
    private TextView headerText;
    //data
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    /**
     * Millisecond timestamp handed to onFilter. setDefaults sets it to the current time, and
     * onDateSet sets it to the start of the chosen range.
     */
    private long selectedTime = 0;
    private String selectedStoreId = "";
    private String selectedTimeLabel = "";
    private FilterListener listener;
    private View dialogView;
    private AccountingApi service;

    /**
     * The stores are added to this dialog's own list, so adding or removing items in the caller's
     * list later does not change the menu.
     */
    public static FilterPriceDialog newInstance(ArrayList<StoreInfo> stores, FilterListener listener) {
        FilterPriceDialog fragment = new FilterPriceDialog();
        fragment.stores.addAll(stores);
        fragment.listener = listener;
        return fragment;
    }

    private void showStoreMenu() {
        PopupMenu storeMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            storeMenu = new PopupMenu(activity, storeInput, Gravity.BOTTOM);
        }
        for (StoreInfo store : stores) {
            storeMenu.getMenu().add(store.getStoreName());
        }

        storeMenu.setOnMenuItemClickListener(item -> onStoreMenuItem(item));
        storeMenu.show();
    }

    /**
     * The menu title is the store name, which findStoreId maps back to an id. Returning false
     * reports the click as not consumed.
     */
    private boolean onStoreMenuItem(MenuItem item) {
        String s = String.valueOf(item.getTitle());
        storeInput.setText(s);
        findStoreId(s);
        return false;
    }

    /**
     * Stores are matched by display name, and the first equal name wins, so duplicate names always
     * resolve to the earlier store. A name with no match leaves selectedStoreId unchanged.
     */
    private void findStoreId(String storeName) {
        for (StoreInfo store : stores) {
            if (storeName.equals(store.getStoreName())) {
                selectedStoreId = store.getId();
                break;
            }
        }
    }

    private void initClick() {
        closeButton.setOnClickListener((b) -> dismiss());
        storeInput.setOnClickListener((w) -> showStoreMenu());
        timeInput.setOnClickListener((w) -> showDatePicker());
        // Sends the current selections whether or not the user changed them, then closes the
        // dialog.
        applyButton.setOnClickListener((v)-> {
            listener.onFilter(selectedTime, selectedStoreId, selectedTimeLabel);
            dismiss();
        });
    }

    private void showDatePicker() {
        MonthRangeMenu.showMonthMenu(activity,timeInput,
                (str, sCal, eCal)-> onDateSet(str, sCal, eCal));
    }

    /**
     * Only the start calendar feeds selectedTime. The label string is both shown in the field and
     * passed on as the time text.
     */
    private void onDateSet(String str,Calendar sCal, Calendar eCal) {
        selectedTime = sCal.getTimeInMillis();
        selectedTimeLabel = str;
        timeInput.setText(str);
    }

    private void setDefaults() {
        // Until a month is picked, the current time goes with the this-month label, and
        // selectedTimeLabel keeps its initial value.
        selectedTime = System.currentTimeMillis();
        timeInput.setText(activity.getResources().getString(R.string.thismonth));
        selectedStoreId = stores.get(0).getId();
        storeInput.setText(stores.get(0).getStoreName());
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.filter));
        setDefaults();
    }

    protected int getItemLayout() {
        return R.layout.fragment_fillter_price_manager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Click wiring and defaults are set up here, after onCreateView has assigned every view
        // field they touch.
        super.onActivityCreated(savedInstanceState);
        initClick();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        //textview
        headerText = dialogView.findViewById(R.id.header_text);
        //button
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        //edittext
        timeInput = dialogView.findViewById(R.id.time);
        storeInput = dialogView.findViewById(R.id.store);
        applyButton = dialogView.findViewById(R.id.confirm);
        timeInput.setTypeface(App.getInstance().getAppConfig().getTypeface());
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // The window is stretched to full screen only when getDialog returns a dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    public interface FilterListener {
        void onFilter(long time, String shopId, String timeStr);
    }
}
