/*
 * Shows a full-screen, searchable list of stores with the current store marked, and reports the
 * store the user taps. newInstance supplies the full store list, the current store's id and a
 * StoreSelectListener. displayedStores is the list the SearchableAdapter shows. loadData refills
 * it from allStores and marks the current id through the adapter's keyword. Each edit to the
 * search box is debounced by 700 ms through a Handler, after which searchRunnable filters and
 * reloads.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter3.SearchableAdapter;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class StorePickerDialog extends BaseDialogFragment {
    protected static final String TAG = StorePickerDialog.class.getName();

    private View dialogView;
    private RecyclerView storeList;
    private View confirmButton;
    private View clearButton;

    private SearchableAdapter storeAdapter;
    private StoreSelectListener listener;
    private ImageView backButton;
    private TextView titleText;

    private EditText searchInput;
    /**
     * Set by loadData to the store whose id matches selectedStoreId, and by onStoreSelected to the
     * tapped store.
     */
    private StoreInfo selectedStore;
    // data
    private ArrayList<StoreInfo> displayedStores = new ArrayList<>();
    private ArrayList<StoreInfo> allStores = new ArrayList<>();
    private String selectedStoreId;
    protected Handler handler = new Handler();
    /**
     * Holds the latest keyword, which searchRunnable reads when it finally runs.
     */
    public String searchQuery = "";
    protected int getItemLayout() {
        return R.layout.dialog_pick_store_fragment;
    }

    //event
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-empty query shows the clear button and runs the adapter's filter over
            // displayedStores before loadData refills that list from allStores. An empty query
            // hides the button and reloads the full list.
            if(searchQuery.length() > 0){
                clearButton.setVisibility(View.VISIBLE);
                storeAdapter.createFilter(displayedStores).filter(searchQuery);
                loadData();
            }else{
                clearButton.setVisibility(View.GONE);
                loadData();
                storeAdapter.notifyDataSetChanged();
            }
        }
    };
    private void scheduleSearch(String keyword)
    {
        // Each change cancels the pending run and schedules a new one. Typing "a", "ab", "abc"
        // within 700 ms therefore runs the search once, for "abc".
        handler.removeCallbacks(searchRunnable);
        searchQuery = keyword;
        handler.postDelayed(searchRunnable, 700);
    }

    private void onStoreSelected(StoreInfo e){
        // The adapter's keyword becomes the tapped store's id, the same kind of value loadData
        // uses to mark the current store. The listener is told before the dialog closes.
        storeAdapter.keyword = e.getId();
        storeAdapter.notifyDataSetChanged();
        selectedStore = e;
        listener.onSelected(e);
        dismiss();
    }
    private void onClearSearch(View v){
        // Clearing the text fires the search watcher, which schedules an empty-query run that
        // restores the full list.
        searchInput.setText("");
    }
    public static StorePickerDialog newInstance(String selectedStoreId, ArrayList<StoreInfo> allStores, StoreSelectListener listener) {
        StorePickerDialog fragment = new StorePickerDialog();
        fragment.allStores = allStores;
        fragment.listener = listener;
        fragment.selectedStoreId = selectedStoreId;
        return fragment;
    }

    private void initAdapter() {
        storeAdapter = new SearchableAdapter(activity, displayedStores, this::onStoreSelected);
        storeList.setAdapter(storeAdapter);
        storeAdapter.notifyDataSetChanged();
    }
    public interface StoreSelectListener {
        void onSelected(StoreInfo storeInfo);
    }
    private void initClick(){
        backButton.setOnClickListener(v -> {
            dismiss();
        });

        confirmButton.setOnClickListener(v -> {
        });
    }
    private void initData() {
        String strTitle = App.getInstance().getLocalizedString(R.string.store);
        titleText.setText(strTitle);

        searchInput.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {

                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                    scheduleSearch(s.toString());
                                               }
                                           }
        );
        this.clearButton.setOnClickListener(this::onClearSearch);
    }
    private void loadData() {
        this.displayedStores.clear();
        this.displayedStores.addAll(allStores);
        // With no current id, no store is marked and selectedStore keeps whatever value it had.
        if (!TextUtils.isEmpty(selectedStoreId)) {
            storeAdapter.keyword = this.selectedStoreId;
            for (StoreInfo store : allStores) {
                // The loop stops at the first store with a matching id.
                if (store.getId().equals(this.selectedStoreId)) {
                    this.selectedStore = store;
                    break;
                }
            }
        }
        storeAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(),null);
        titleText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        storeList = dialogView.findViewById(R.id.list_funds);
        storeList.setLayoutManager(new LinearLayoutManager(activity));
        rootView = dialogView.findViewById(R.id.parent);
        confirmButton = dialogView.findViewById(R.id.confirm);
        searchInput = dialogView.findViewById(R.id.text_search);
        clearButton = dialogView.findViewById(R.id.close);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is hidden through dialogView once the dialog has closed.
        ViewUtils.hideKeyboard(dialogView, activity);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Unlike the other dialogs here, this window fills the screen in both width and
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search runnable reads storeAdapter, which initAdapter creates in this same call,
        // well before the earliest run 700 ms after a text change. loadData also needs
        // storeAdapter, so it comes last.
        initData();
        initClick();
        initAdapter();
        loadData();
    }
}
