/*
 * Lets the user choose, per brand, which cities and stores are in scope, and hands the result back
 * as a map from brand entry id to city id to store ids. The brand list and the caller's map come
 * in through newInstance, and this dialog writes into that map directly. Tapping a brand opens
 * StoreDialog for it. When that dialog confirms its cities, the brand's entry is rebuilt and the
 * brand is marked checked. The add button passes the map to the listener and closes.
 */
package screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import app.dialog2.BaseDialogFragment;
import app.util2.ViewUtils;

import adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddBrandDialog extends BaseDialogFragment {
    private ImageView backButton;
    private BrandAdapter adapter;
    private View dialogView;
    private TextView headerText;
    private RecyclerView brandList;
    private ArrayList<EmployeeBrand> brands = new ArrayList<>();
    private OnBrandsSelectedListener listener;
    protected static final String TAG = AddBrandDialog.class.getName();
    /**
     * Keyed by brand entry id, then city id, then store ids. newInstance replaces it with the
     * caller's instance, so every write below also lands in the caller's map.
     */
    private Map<String, Map<String, ArrayList<String>>> brandPermissionMap = new HashMap<>();

    public static AddBrandDialog newInstance(ArrayList<EmployeeBrand> list, Map<String, Map<String, ArrayList<String>>> permissionMap, OnBrandsSelectedListener listener) {
        AddBrandDialog fragment = new AddBrandDialog();
        fragment.listener = listener;
        fragment.brandPermissionMap = permissionMap;
        fragment.brands = list;
        return fragment;
    }

    private void onBrandClick(EmployeeBrand item) {
        openStoreDialog(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    public interface OnBrandsSelectedListener {
        void onBrandsSelected(Map<String, Map<String, ArrayList<String>>> permissionMap);
    }

    protected int getItemLayout() {
        return R.layout.fragment_add_brand_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views these three steps use are already assigned.
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from the StoreDialog callback. The brand's scope is rebuilt from the confirmed
     * cities, then the brand is flagged and the whole list rebound so the new check shows.
     */
    private void onStoresConfirmed(EmployeeBrand item, ArrayList<CityInfo> list) {
        buildPermissionMap(item, list);
        item.setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds one brand's entry from scratch, replacing whatever the map held for it. A checked
     * city maps to an empty list. An unchecked city maps to its checked store ids, and is left out
     * if none are checked. Example: A checked, B with s1 checked and s2 not, and C with nothing
     * checked give {A: [], B: [s1]}. If every city is left out, the brand still gets an empty map.
     */
    private void buildPermissionMap(EmployeeBrand brand, ArrayList<CityInfo> cities) {
        Map<String, ArrayList<String>> storeMap = new HashMap<>();
        for (CityInfo c : cities) {
            ArrayList<String> storeList = new ArrayList<>();
            if (c.isCheck()) {
                storeList.clear();
            } else {
                for (StoreInfo store : c.getStores()) {
                    if (store.isCheck()) {
                        storeList.add(store.getId());
                    }

                }
                if (storeList.size() <= 0) {
                    continue;
                }

            }

            storeMap.put(c.getId(), storeList);
        }

        brandPermissionMap.put(brand.getEntryId(), storeMap);
    }

    private void openStoreDialog(EmployeeBrand item) {
        // The lambda captures item, so the confirmed city list is applied to the brand that was
        // tapped.
        StoreDialog.newInstance(item, (list) -> onStoresConfirmed(item, list)).show(activity.getSupportFragmentManager(), TAG);
    }

    private void initAdapter() {
        // The adapter works on the same brands list given to newInstance, so setChecked on its
        // items shows after notifyDataSetChanged.
        adapter = new BrandAdapter(activity, brands, (item) -> onBrandClick(item));
        brandList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> dismiss());
        addItemButton.setOnClickListener(view -> {
            // The listener receives the same map instance that came in through newInstance. It is
            // null when the system recreated the dialog, so only dismiss then.
            if (listener != null) {
                listener.onBrandsSelected(brandPermissionMap);
            }
            dismiss();
        });

    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.brand));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Requested here because a window feature has to be in place before the dialog gets its
        // content view.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getAttributes().windowAnimations = R.style.PopupAnimation;

        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        // A touch outside cancels the dialog, which dismisses it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. addItemButton and rootView are inherited fields, set here
        // before hideKeyboardOnTouch uses rootView.
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        addItemButton = dialogView.findViewById(R.id.add_item);
        rootView = dialogView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);
        brandList = dialogView.findViewById(R.id.list_brand);
        brandList.setLayoutManager(new LinearLayoutManager(activity));
        return dialogView;
    }
}
