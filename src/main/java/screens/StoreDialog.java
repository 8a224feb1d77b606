/*
 * Dialog listing a brand's cities so the user can toggle whole cities, which sets flags on every
 * store in that city. newInstance keeps the brand and listener in fields; after the views exist,
 * onActivityCreated wires the header, buttons and StoreAdapter, then loadData fills the cities
 * list. The confirm button passes that list to StoresChosenListener; the close icon and an outside
 * tap dismiss without calling it, though flags already set on the brand's objects remain.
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

import screens.adapter.StoreAdapter;

import java.util.ArrayList;

public class StoreDialog extends BaseDialogFragment {

	protected static final String TAG = StoreDialog.class.getName();

	private View dialogView;

	private ImageView iconButton;
	private TextView headerText;
	private RecyclerView recyclerView;
	private StoreAdapter adapter;

	private EmployeeBrand brand;
	private StoresChosenListener listener;

	/**
	 * Holds the brand's own CityInfo objects, not copies, so flags set here are also visible
	 * through the brand.
	 */
	private ArrayList<CityInfo> cities = new ArrayList<>();

	public static StoreDialog newInstance(EmployeeBrand brand, StoresChosenListener listener) {
		StoreDialog fragment = new StoreDialog();
		fragment.brand = brand;
		fragment.listener = listener;
		return fragment;
	}

	private void initData() {
		headerText.setText(App.getInstance().getLocalizedString(R.string.brand));
	}

	private void initAdapter() {
		// The list is still empty here; loadData fills it and then notifies the adapter.
		adapter = new StoreAdapter(activity, cities, (city, isChosen) -> {
			onCityToggled(city, isChosen);
		});

		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void onCityToggled(CityInfo city, boolean isChosen) {
		applySelection(city, isChosen);
	}

	private void initClick() {
		iconButton.setOnClickListener(v -> {
			dismiss();
		});

		addItemButton.setOnClickListener(v -> {
			// The listener receives this dialog's own list. A later loadData clears and refills
			// it. The listener is null when the system recreated the dialog, so only dismiss then.
			if (listener != null) {
				listener.onStoresChosen(cities);
			}
			dismiss();
		});

	}

	protected int getItemLayout() {
		return R.layout.fragment_add_store_dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initClick();
		initAdapter();
		// Must follow initAdapter, since loadData notifies the adapter.
		loadData();
	}

	private void loadData() {
		// Clearing first keeps repeated loads from duplicating cities.
		cities.clear();
		// With no brand the list stays empty.
		if (brand != null) {
			cities.addAll(brand.getCities());
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Window features must be requested before content is set, so the no-title request is made
		// while the dialog is built.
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
		// Hides any soft keyboard left open from the dialog.
		ViewUtils.hideKeyboard(dialogView, activity);
	}

	public interface StoresChosenListener {

		void onStoresChosen(ArrayList<CityInfo> cities);
	}

	private void applySelection(CityInfo city, boolean check) {
		for (StoreInfo store : city.getStores()) {
			// Every store in the city gets the header flag matching the city toggle.
			store.setCheckClickHeader(check);
			// Turning a city off also unchecks each store, while turning it on leaves individual
			// store checks as they were. Example: a city with s1 checked and s2 not, switched on,
			// keeps s1 checked and s2 unchecked with both header flags true.
			if (!check) {
				store.setCheck(check);
			}
		}

		// The rebind is posted 50 ms later on the RecyclerView's handler instead of running inside
		// the toggle callback.
		recyclerView.postDelayed(() -> {
			refreshAdapter();
		}, 50);

	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

}
