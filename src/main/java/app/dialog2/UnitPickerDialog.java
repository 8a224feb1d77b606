/*
 * Shows a full-screen picker for units fetched from the accounting API's unit catalog, with a
 * debounced search box. newInstance stores the selection listener in a field only. onViewCreated
 * wires the clicks, builds the adapter over displayedUnits and then starts the fetch. showUnits
 * copies the response into allUnits and mirrors it into displayedUnits. Each search first resets
 * displayedUnits from allUnits and then filters, so every query starts from the full catalog, not
 * from the previous result. Picking a row reports the unit and dismisses the picker.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import adapter2.NameFilterAdapter;
import app.ui.adapter.UnitHolder;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.UnitInfo;
import com.norrevik.fabimanager.paser.accounting.AccountRecordListResponse;

import java.util.ArrayList;

public class UnitPickerDialog extends BaseDialogFragment {
    protected static final String TAG = UnitPickerDialog.class.getName();
    /**
     * Created when the object is constructed, so scheduleSearch can post to it as soon as text
     * changes.
     */
    protected Handler handler = new Handler();

    /**
     * Holds the latest text; read by searchRunnable when it fires, not when it was scheduled.
     */
    public String searchQuery = "";
    /**
     * Both branches first call loadData to restore the full catalog; a non-empty query then
     * filters that copy and shows the clear button, while an empty one just refreshes the full
     * list.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchQuery.length() > 0) {
                closeButton.setVisibility(View.VISIBLE);
              loadData();
                unitAdapter.createFilter(displayedUnits).filter(searchQuery);
            } else {
                closeButton.setVisibility(View.GONE);
                loadData();
                unitAdapter.notifyDataSetChanged();
            }
        }
    };



    private RecyclerView recyclerView;
    private NameFilterAdapter unitAdapter;
    /**
     * The adapter's list; rebuilt from allUnits by loadData, and filtered by the adapter during a
     * search.
     */
    private ArrayList<UnitInfo> displayedUnits=new ArrayList<>();;
    /**
     * The whole catalog from the last fetch; it is emptied when a fetch fails.
     */
    private ArrayList<UnitInfo> allUnits=new ArrayList<>();;
    private ImageView backButton;
    private EditText searchInput;
    private View closeButton;
    private TextView titleText;
    private View dialogView;
    private UnitSelectionListener listener;
    /**
     * A pending search is cancelled before a new one is posted, so only the final text of a typing
     * burst is searched: keys 200 ms apart start one search 700 ms after the last key.
     */
    private void scheduleSearch(String query) {
        handler.removeCallbacks(searchRunnable);
        this.searchQuery = query;
        // Đợi 700ms mới thực hiện Search để đỡ lag
        handler.postDelayed(searchRunnable, 700);
    }
    public interface UnitSelectionListener {
        void onUnitSelected(UnitInfo unit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    protected int getItemLayout() {
        return R.layout.dialog_pick_unit_fragment;
    }

    /**
     * Row taps go to onUnitChosen, which reports the unit and closes the dialog.
     */
    private void initAdapter(){
        unitAdapter = new NameFilterAdapter(activity, displayedUnits, new UnitHolder.UnitListener() {
            @Override
            public void onClick(UnitInfo item) {
               onUnitChosen(item);
            }
        });
        recyclerView.setAdapter(unitAdapter);
        unitAdapter.notifyDataSetChanged();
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
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; rootView, a field from the base class, gets the
        // keyboard-hiding touch handling.
        dialogView = inflater.inflate(getItemLayout(), null);
        titleText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        recyclerView = dialogView.findViewById(R.id.list_funds);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rootView = dialogView.findViewById(R.id.parent);
        searchInput=dialogView.findViewById(R.id.text_search);
        closeButton=dialogView.findViewById(R.id.close);
        hideKeyboardOnTouch(rootView);

        return dialogView;
    }
    private void onUnitChosen(UnitInfo unit){
        // listener is null when the fragment was recreated by the system.
        if (listener != null) {
            listener.onUnitSelected(unit);
        }
        this.dismiss();
    }

    /**
     * initAdapter runs before initData so unitAdapter exists before the fetch result reaches
     * showUnits and calls notifyDataSetChanged.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick();
        initAdapter();
        initData();
    }
    private void initData(){
        titleText.setText(App.getInstance().getLocalizedString(R.string.unit));
        fetchUnits();

    }
    /**
     * The progress hub opened here is closed in showUnits, which both the success and the error
     * callbacks reach.
     */
    private void fetchUnits(){
        showProgressHub(activity);
        AccountingApi accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<AccountRecordListResponse>().execute(
                accountingApi.getUnitCatalog(),
                response -> onUnitsFetched(response),  // Xử lý kết quả
                error -> onFetchError(error)                  // Xử lý lỗi
        );
    }
    private void onUnitsFetched(AccountRecordListResponse rp){
        showUnits(rp.getData());
    }
    /**
     * Clears the catalog via showUnits(null), then shows the exception's message.
     */
    private void onFetchError(ApiException error ){
        showUnits(null);
        ToastUtil2.showToastMessage(activity,error.getErrorMessage());
    }
    /**
     * Replaces the displayed rows with the whole catalog; it does not notify the adapter, so
     * callers must do that or run a filter afterwards.
     */
    private void  loadData(){
        displayedUnits.clear();
        displayedUnits.addAll(allUnits);
    }
    /**
     * With a non-null list, both lists get its items, so five fetched units give five rows. With
     * null, allUnits is emptied but loadData is skipped, so displayedUnits keeps its previous
     * rows.
     */
    private void showUnits(ArrayList<UnitInfo> unitInfoArrayList){
        dismissProgressHub();
        allUnits.clear();
        if(unitInfoArrayList!=null){
        allUnits.addAll(unitInfoArrayList);
        loadData();}
        unitAdapter.notifyDataSetChanged();
    }
    /**
     * The listener is kept only in a field, not in fragment arguments, so a fragment the system
     * recreates has none.
     */
    public  static UnitPickerDialog newInstance(UnitSelectionListener listener){
        UnitPickerDialog pickerDialog=new UnitPickerDialog();
        pickerDialog.listener=listener;
        return pickerDialog;
    }
    private void initClick() {
        backButton.setOnClickListener(v->{
            dismiss();
        });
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
       });
        // Clearing the text triggers afterTextChanged, so an empty search restores the full list
        // 700 ms later and hides this button.
        closeButton.setOnClickListener(view -> {
            searchInput.setText("");
        });

    }

}
