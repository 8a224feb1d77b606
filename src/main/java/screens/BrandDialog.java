/*
 * Dialog listing brands with their stores, where tapping a store makes it the single selection and
 * records it in a brand-to-city-to-store-ids map. newInstance puts the brands, the selection map
 * and the listener directly in fields, and onCreateView must run before onActivityCreated wires
 * the header, buttons and StoreAdapter. The confirm button hands the map to BrandsChosenListener;
 * the close icon and an outside tap dismiss without calling it.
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

import app.dialog2.BaseDialogFragment;
import app.util2.ViewUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandDialog extends BaseDialogFragment {

	protected static final String TAG = BrandDialog.class.getName();

	private View dialogView;

	private ImageView iconButton;
	private TextView headerText;
	private RecyclerView recyclerView;
	private StoreAdapter adapter;

	private BrandsChosenListener listener;

	private ArrayList<EmployeeBrand> brands = new ArrayList<>();
	private Map<String, Map<String, ArrayList<String>>> selectedBrands = new HashMap<>();

	public static BrandDialog newInstance(ArrayList<EmployeeBrand> brands, Map<String, Map<String, ArrayList<String>>> selectedBrands, BrandsChosenListener listener) {
		BrandDialog fragment = new BrandDialog();
		fragment.brands = brands;
		fragment.listener = listener;
		// The map is the caller's own object, not a copy, so the clear and puts in fillBrandMap
		// change it even if the listener is never called.
		fragment.selectedBrands = selectedBrands;
		return fragment;
	}

	private void initData() {
		headerText.setText(App.getInstance().getLocalizedString(R.string.brand));
	}

	private void initAdapter() {
		adapter = new StoreAdapter(activity, brands, (brand, store) -> {
			onStoreChecked(brand, store);
		});

		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initClick() {
		iconButton.setOnClickListener(v -> {
			dismiss();
		});

		addItemButton.setOnClickListener(v -> {
			// The listener is null when the system recreated the dialog, so only dismiss then.
			if (listener != null) {
				listener.onBrandsChosen(selectedBrands);
			}
			dismiss();
		});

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

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Window features must be requested before the dialog's content is set, so the no-title
		// request is made while the dialog is built.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialogView = inflater.inflate(getItemLayout(), null);

		headerText = dialogView.findViewById(R.id.header_text);
		iconButton = dialogView.findViewById(R.id.btn_icon1);
		addItemButton = dialogView.findViewById(R.id.add_item);
		rootView = dialogView.findViewById(R.id.parent);
		hideKeyboardOnTouch(rootView);
		recyclerView = dialogView.findViewById(R.id.list_tables);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		return dialogView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Hides any soft keyboard opened inside the dialog once it closes.
		ViewUtils.hideKeyboard(dialogView, activity);
	}

	public interface BrandsChosenListener {

		void onBrandsChosen(Map<String, Map<String, ArrayList<String>>> selectedBrands);
	}

	private void onStoreChecked(EmployeeBrand brand, StoreInfo store) {
		// selectedStore on the adapter records the one picked store; the full rebind lets every
		// row reflect the new pick.
		adapter.selectedStore = store;
		adapter.notifyDataSetChanged();

		store.setCheck(true);
		fillBrandMap(brand, store);
	}

	private void fillBrandMap(EmployeeBrand brand, StoreInfo store) {
		// Clearing first keeps at most one store overall: picking a store in another brand drops
		// the previous brand's entry.
		selectedBrands.clear();
		Map<String, ArrayList<String>> selectedStores = new HashMap<>();
		// Every city holding the id gets an entry under the same brand, and all share one inner
		// map.
		for (CityInfo city : brand.getCities()) {
			// Each city gets its own id list holding just the picked id.
			ArrayList<String> storeIds = new ArrayList<>();
			boolean isContinue = false;
			for (StoreInfo storeInfo : city.getStores()) {
				// Example: brand B with city C1 holding stores s1 and s2 and city C2 holding s2;
				// picking s2 yields {B: {C1: [s2], C2: [s2]}}, while picking s1 yields {B: {C1:
				// [s1]}}.
				if (store.getId().equals(storeInfo.getId())) {
					storeIds.add(store.getId());
					isContinue = true;
					selectedStores.put(city.getId(), storeIds);
					selectedBrands.put(brand.getEntryId(), selectedStores);
				}
				// Stops scanning this city's stores after the first match, so a repeated id adds
				// one entry per city, not duplicates.
				if (isContinue) {
					break;
				}
			}
		}
	}

}
