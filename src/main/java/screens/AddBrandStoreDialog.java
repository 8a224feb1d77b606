/*
 * Shows brands with their cities as checkable rows and turns the checks into a scope map keyed by
 * brand entry id, then city id, then store ids. The brand list and the caller's map come in
 * through newInstance, and the map is written in place. Each check change reported by
 * BrandStoreAdapter updates that brand's cities and schedules a list refresh. Nothing is written
 * to the map until the add button is tapped. The tap builds the map from the current checks,
 * passes it to the listener and closes the dialog.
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
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import app.dialog2.BaseDialogFragment;
import app.util2.ViewUtils;

import adapter.BrandStoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddBrandStoreDialog extends BaseDialogFragment {
    private ImageView backButton;
    private View dialogView;
    private TextView headerText;
    protected static final String TAG = AddBrandStoreDialog.class.getName();
    private OnBrandsSelectedListener listener;
    private ArrayList<EmployeeBrand> brands = new ArrayList<>();
    private RecyclerView brandList;
    private BrandStoreAdapter adapter;
    /**
     * Replaced in newInstance by the caller's map. buildPermissionMap only adds or overwrites
     * entries, so entries for brands it skips stay as they came in.
     */
    private Map<String, Map<String, ArrayList<String>>> brandPermissionMap = new HashMap<>();

    public static AddBrandStoreDialog newInstance(ArrayList<EmployeeBrand> list,
                                                  Map<String, Map<String, ArrayList<String>>> map,
                                                  OnBrandsSelectedListener listener) {
        AddBrandStoreDialog fragment = new AddBrandStoreDialog();
        fragment.brands = list;
        fragment.listener = listener;
        fragment.brandPermissionMap = map;
        return fragment;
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
        return R.layout.fragment_add_brand_store_dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every city's header-click flag to the new state. Unchecking also clears each city's own
     * check, but checking never sets it, so turning a brand on leaves city checks as they were.
     */
    private void applyCheckState(EmployeeBrand item, boolean isChecked) {
        for (CityInfo cityInfo : item.getCities()) {
            cityInfo.setCheckClickHeader(isChecked);

            if (!isChecked) {
                cityInfo.setCheck(isChecked);
            }
        }
        // Posted on the list instead of refreshed at once, so notifyDataSetChanged runs after the
        // adapter's callback has returned.
        brandList.postDelayed(this::refreshList, 50);

    }

    private void onChildCheckChanged(EmployeeBrand item, boolean isChecked) {
        applyCheckState(item, isChecked);
    }

    private void initAdapter() {
        // The adapter reports each brand check change with its new state. The same brands list
        // backs both the rows and buildPermissionMap.
        adapter = new BrandStoreAdapter(activity, brands, (item, isChecked) -> onChildCheckChanged(item, isChecked));
        brandList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> dismiss());
        addItemButton.setOnClickListener(view -> {
            // The map is built only here, from the checks as they stand at the moment of the tap.
            buildPermissionMap();
            // The listener is null when the system recreated the dialog, so only dismiss then.
            if (listener != null) {
                listener.onBrandsSelected(brandPermissionMap);
            }
            dismiss();
        });
    }

    /**
     * A checked brand gets an empty city map. An unchecked brand gets one empty store list per
     * checked city, and is put only once it has at least one. A brand with neither is skipped,
     * keeping any earlier entry. Example: X checked, Y with c1 checked and c2 not, and Z with
     * nothing checked give X: {}, Y: {c1: []}, with Z unchanged.
     */
    private void buildPermissionMap() {
        for (EmployeeBrand b : brands) {
            Map<String, ArrayList<String>> storeMap = new HashMap<>();
            if (b.isChecked()) {
                storeMap.clear();
                brandPermissionMap.put(b.getEntryId(), storeMap);
                continue;
            }
            for (CityInfo c : b.getCities()) {
                ArrayList<String> storeList = new ArrayList<>();
                if (c.isCheck()) {
                    storeList.clear();
                    // storeMap is put again for each checked city. It is the same instance, so
                    // later cities land in the entry already stored.
                    storeMap.put(c.getId(), storeList);
                    brandPermissionMap.put(b.getEntryId(), storeMap);
                }
            }
        }
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.brand));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Requested before the dialog gets its content view, as window features must be.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getAttributes().windowAnimations = R.style.PopupAnimation;
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        // A touch outside cancels, which dismisses without building the map or calling the
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. addItemButton and rootView are inherited fields, set here
        // before hideKeyboardOnTouch needs rootView.
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        addItemButton = dialogView.findViewById(R.id.add_item);
        rootView = dialogView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);
        brandList = dialogView.findViewById(R.id.list_tables);
        brandList.setLayoutManager(new LinearLayoutManager(activity));

        return dialogView;
    }
}
