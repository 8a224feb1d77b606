/*
 * Lets the user pick stores grouped by city, either through a select-all box or by ticking cities
 * and single stores, with a debounced text search over a flat list of active stores. The choice is
 * reported as a comma-separated id string. newInstance copies the city list and records the
 * preselected ids; onViewCreated then wires the controls, attaches the grouped adapter and applies
 * those ids through loadData. displayedStores holds the same CityInfo objects as sourceStores, so
 * ticks set on either list are what the adapter shows. Any single tick turns select-all off, and
 * turning select-all on clears every tick.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

import app.adapter2.CityStoresViewHolder;
import app.adapter3.FilterableListAdapter;
import app.adapter3.OrderListAdapter;
import app.util2.EventTracker;
import app.util2.ViewUtils;

public class StorePickerDialog3 extends BaseDialogFragment {
    protected static final String TAG = StorePickerDialog3.class.getName();
    private View dialogView;
    private RecyclerView listView;
    private OrderListAdapter storeAdapter;
    /**
     * Comma-separated ids to pre-tick; null or empty means select-all. It is rewritten from the
     * current ticks when a search is cleared with select-all off.
     */
    private String storeIds;
    /**
     * The list the grouped adapter renders. loadData refills it from sourceStores, so it holds the
     * same CityInfo objects.
     */
    private ArrayList<CityInfo> displayedStores = new ArrayList<>();
    private TextView headerView, confirmButton;
    private ImageView backButton;
    private AppCompatCheckBox selectAllCheckBox;

    private StoreSelectListener selectionListener;
    /**
     * New CityInfo objects built by copyStores from the caller's list; loadData and
     * collectSearchResults both read from it.
     */
    private ArrayList<CityInfo> sourceStores = new ArrayList<>();

    private EditText searchInput;
    private View closeButton;
    protected Handler handler = new Handler();
    private FilterableListAdapter searchAdapter;
    /**
     * Active stores taken from sourceStores; this is the list the search adapter filters, and
     * collectSearchResults refills it.
     */
    private ArrayList<StoreInfo> searchResults = new ArrayList<>();
    /**
     * Latest search text: scheduleSearch writes it and searchRunnable reads it when it fires.
     */
    public String keyword = "";

    /**
     * Builds a new grouped adapter over displayedStores each time it is called, which is how the
     * list comes back from search mode. City ticks go to onStoreChecked, and onCityClicked
     * recomputes that city's tick from its stores, which also unticks select-all.
     */
    private void initAdapter() {
        storeAdapter = new OrderListAdapter(activity, displayedStores, new CityStoresViewHolder.CityStoresListener() {
            @Override
            public void onCityChecked(CityInfo cityInfo, boolean isChecked) {
                onStoreChecked(cityInfo, isChecked);
            }

            @Override
            public void onCityClicked(CityInfo cityInfo) {
                cityInfo.setCheck(allSelected(cityInfo));
                storeAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(storeAdapter);
        storeAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            // The listener is skipped when select-all is off and nothing is ticked, and when the
            // fragment was recreated by the system, which leaves it null. With select-all on and
            // full access, it receives "".
            if (selectionListener != null && (selectAllCheckBox.isChecked() || !TextUtils.isEmpty(selectedIdsCsv()))) {
                selectionListener.onStoresSelected(selectedIdsCsv());
            }
            dismiss();
        });

        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clear done by the close button, goes through the
                // debounce instead of filtering at once.
                scheduleSearch(s.toString());
            }
        });

        closeButton.setOnClickListener(v -> searchInput.setText(""));
    }

    private void initData() {
        headerView.setText(App.getInstance().getLocalizedString(R.string.store));
    }

    /**
     * As a side effect, this unticks select-all on every call. It returns true for a city with no
     * stores, because the loop never runs.
     */
    private boolean allSelected(CityInfo cityInfo) {
        selectAllCheckBox.setChecked(false);
        boolean allSelected = true;
        for (StoreInfo store : cityInfo.getStores()) {
            if (!store.isCheck()) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    /**
     * Ticks are only ever added here, never cleared, so stores ticked earlier stay ticked. Each id
     * is matched against every store's getId in every city, and after each id every city's tick is
     * recomputed. Example: "5,9" with city A holding stores 5 and 9 leaves A unticked after id 5,
     * then ticks it after id 9.
     */
    private void loadData() {
        displayedStores.clear();
        if (TextUtils.isEmpty(storeIds)) {
            // With no preselected ids the picker starts on select-all. If the box changes state,
            // its listener clears every tick, which is why storeAdapter must already exist when
            // this runs.
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
            String[] storeList = storeIds.split(",");
            for (String storeId : storeList) {
                EventTracker.trackAction(TAG, "Store: " + storeId);
                for (CityInfo city : sourceStores) {
                    ArrayList<StoreInfo> stores = city.getStores();
                    for (int i = 0; i < stores.size(); ++i) {
                        if (storeId.equals(stores.get(i).getId())) {
                            EventTracker.trackAction(TAG, "Store: " + storeId + " - " + stores.get(i).getId());
                            stores.get(i).setCheck(true);
                        }
                    }
                    city.setCheck(allSelected(city));
                }
            }
        }
        // These are the same city objects, so the ticks set above are the ones the adapter shows.
        displayedStores.addAll(sourceStores);
        storeAdapter.notifyDataSetChanged();
    }

    private void copyStores(ArrayList<CityInfo> stores) {
        sourceStores.clear();
        for (CityInfo source : stores) {
            CityInfo city = new CityInfo(source);
            sourceStores.add(city);
        }
        collectSearchResults();
    }

    /**
     * Builds the value handed to the listener. With select-all on, a user whose role has full
     * access gets "", and any other user gets every displayed store id; with select-all off, only
     * ticked stores count. Example: ticked stores 3 and 7 build "3,7,", and the trailing comma is
     * cut to give "3,7"; with no ticks the result is "".
     */
    private String selectedIdsCsv() {
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        String result = "";
        if (selectAllCheckBox.isChecked()) {
            if (!employeeSession.getUserRole().hasFullAccess()) {
                for (CityInfo city : displayedStores) {
                    for (StoreInfo store : city.getStores()) {
                        result += store.getId() + ",";
                    }
                }
            }
        } else {
            for (CityInfo city : displayedStores) {
                for (StoreInfo store : city.getStores()) {
                    if (store.isCheck()) {
                        result += store.getId() + ",";
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    // Debounces the search input before filtering
    private void scheduleSearch(String q) {
        // Cancelling the pending run first means only the last edit within 700 ms triggers a
        // search. Example: typing "ab" quickly posts, cancels and reposts the search, so one
        // search for "ab" runs 700 ms after the b.
        handler.removeCallbacks(searchRunnable);
        keyword = q;
        handler.postDelayed(searchRunnable, 700);
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-empty keyword swaps in a flat list of searchable stores. An empty one keeps
            // the stores ticked so far in storeIds, then restores the grouped list and re-applies
            // storeIds.
            if (keyword.length() > 0) {
                selectAllCheckBox.setVisibility(View.GONE);
                initSearchAdapter();
                closeButton.setVisibility(View.VISIBLE);
                searchAdapter.createFilter(searchResults).filter(keyword);
                collectSearchResults();
            } else {
                selectAllCheckBox.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                if (!selectAllCheckBox.isChecked()) {
                    // With select-all on, storeIds keeps its previous value, and loadData applies
                    // that value again.
                    storeIds = selectedIdsCsv();
                }
                loadData();
                // initAdapter runs after loadData, so the grouped list is reattached with the
                // ticks already applied.
                initAdapter();
            }
        }
    };

    private void initSearchAdapter() {
        // The search adapter renders searchResults directly; onSearchItemToggled copies each
        // toggle onto the grouped data.
        searchAdapter = new FilterableListAdapter(activity, searchResults, store -> onSearchItemToggled(store));
        listView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    private void onSearchItemToggled(StoreInfo store) {
        syncItemSelection(store);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Only turning select-all on does anything, and it clears every tick; turning it off leaves
     * the ticks as they are.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            clearSelection();
        }
    }

    private void refreshAdapter() {
        storeAdapter.notifyDataSetChanged();
    }


    /**
     * Only stores whose getActive() is 1 become searchable, listed in city order.
     */
    private void collectSearchResults() {
        searchResults.clear();
        for (CityInfo city : sourceStores) {
            for (StoreInfo store : city.getStores()) {
                if (store.getActive() == 1) {
                    searchResults.add(store);
                }
            }
        }
    }

    public interface StoreSelectListener {
        void onStoresSelected(String storeIds);
    }

    public static StorePickerDialog3 newInstance(String storeIds, ArrayList<CityInfo> stores, StoreSelectListener selectionListener) {
        StorePickerDialog3 fragment = new StorePickerDialog3();
        fragment.selectionListener = selectionListener;
        fragment.storeIds = storeIds;
        fragment.copyStores(stores);
        // Also kept in the arguments, so a recreated picker lists the same stores.
        Bundle args = new Bundle();
        args.putString("storeIds", storeIds);
        args.putSerializable("stores", stores);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks displayedStores, so after loadData it clears the cities the grouped list shows.
     */
    private void clearSelection() {
        for (CityInfo city : displayedStores) {
            city.setCheck(false);
            for (StoreInfo store : city.getStores()) {
                store.setCheck(false);
            }
        }
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * Matches stores by getStoreId and copies the search item's tick onto every store in the
     * grouped data with that id; any search toggle also unticks select-all.
     */
    private void syncItemSelection(StoreInfo store) {
        selectAllCheckBox.setChecked(false);
        for (CityInfo city : displayedStores) {
            for (StoreInfo it : city.getStores()) {
                if (it.getStoreId().equals(store.getStoreId())) {
                    it.setCheck(store.isCheck());
                }
            }
        }
    }

    /**
     * Ticking a city ticks or unticks every one of its stores and turns select-all off. The
     * refresh is posted on the list 100 ms later instead of running inside the checkbox callback.
     */
    private void onStoreChecked(CityInfo city, boolean isChecked) {
        selectAllCheckBox.setChecked(false);
        for (StoreInfo store : city.getStores()) {
            store.setCheck(isChecked);
        }
        listView.postDelayed(() -> refreshAdapter(), 100);
    }

    protected int getItemLayout() {
        return R.layout.dialog_pick_city_store_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // sourceStores is already filled when the dialog came from newInstance, so the arguments
        // are read only when a system recreation has left the fields empty.
        if (args != null && sourceStores.isEmpty()) {
            storeIds = args.getString("storeIds");
            copyStores((ArrayList<CityInfo>) args.getSerializable("stores"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // A touch outside does not close the picker, so a stray tap cannot throw away the choice;
        // the back and confirm buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);

        headerView = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);

        listView = dialogView.findViewById(R.id.list_funds);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        rootView = dialogView.findViewById(R.id.parent);

        confirmButton = dialogView.findViewById(R.id.confirm);
        selectAllCheckBox = dialogView.findViewById(R.id.select_all);
        searchInput = dialogView.findViewById(R.id.text_search);
        closeButton = dialogView.findViewById(R.id.close);

        hideKeyboardOnTouch(rootView);

        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ViewUtils.hideKeyboard(dialogView, activity);
        // The copied city list is dropped on every dismissal, whether it came from back or from
        // confirm.
        sourceStores.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sized after super.onStart, so the picker fills the whole screen instead of taking
            // the default dialog size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        // initAdapter must run before loadData, because loadData, and the clearSelection that
        // select-all can trigger, both call storeAdapter.notifyDataSetChanged.
        initAdapter();
        loadData();
        collectSearchResults();
    }
}
