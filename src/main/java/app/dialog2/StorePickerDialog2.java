/*
 * Shows a list of stores with sticky group headers and returns the tapped store to the caller's
 * StorePickListener. newInstance keeps the caller's list and the id to preselect. Once the view
 * exists, onViewCreated sets the header, wires the clicks, creates the adapter over the stores
 * list, then fills that list while marking the preselected store. The adapter's headerKey field
 * holds the selected store's id and is updated both on preselection and on a tap.
 */
package app.dialog2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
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
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import adapter2.HeaderGroupAdapter;

import app.util2.ViewUtils;

import java.util.ArrayList;


public class StorePickerDialog2 extends BaseDialogFragment {
    protected static final String TAG = StorePickerDialog2.class.getName();
    /**
     * Id of the store to mark as chosen; when it is null, no store is marked.
     */
    private String selectedId;
    private StorePickListener listener;
    private View dialogView;
    private RecyclerView storeList;
    //button
    private ImageView closeButton;
    //adapter
    private HeaderGroupAdapter storeAdapter;
    //data
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private ArrayList<StoreInfo> initialStores = new ArrayList<>();
    private StoreInfo selectedStore;
    //textview
    private TextView headerText;
    private TextView confirmButton;

    public static StorePickerDialog2 newInstance(String id, ArrayList<StoreInfo> stores, StorePickListener listener) {
        StorePickerDialog2 fragment = new StorePickerDialog2();
        // The caller's list object is kept rather than copied, so the setCheck calls in loadData
        // change the caller's StoreInfo objects.
        fragment.initialStores = stores;
        fragment.listener = listener;
        fragment.selectedId = id;
        return fragment;
    }

    private void initClick() {
        closeButton.setOnClickListener((b) -> {
            dismiss();
        });
        confirmButton.setOnClickListener((b)-> {

        });
    }

    private void initAdapter() {
        storeAdapter = new HeaderGroupAdapter(activity, stores, (store) -> onStoreSelected(store));
        // The decoration draws the headers that the adapter supplies and is added before the
        // adapter is set on the list.
        StickyRecyclerHeadersDecoration itemDecorator = new StickyRecyclerHeadersDecoration(storeAdapter);
        storeList.addItemDecoration(itemDecorator);
        storeList.setAdapter(storeAdapter);
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * headerKey and selectedStore are updated before the listener is told, and then the dialog
     * closes.
     */
    private void onStoreSelected(StoreInfo store) {
        storeAdapter.headerKey = store.getId();
        storeAdapter.notifyDataSetChanged();
        selectedStore = store;
        listener.onStorePicked(store);
        dismiss();
    }

    private void initData() {
       headerText.setText( App.getInstance().getLocalizedString(R.string.store));
    }

    /**
     * Must run after initAdapter, because it writes storeAdapter.headerKey and notifies the
     * adapter. Each store is appended in order and checked when its id equals selectedId. With ids
     * a, b, c and selectedId b, all three are listed and only b is checked. If several stores
     * share the id, the last one becomes selectedStore and headerKey.
     */
    private void loadData() {
        stores.clear();
        for (StoreInfo store : initialStores) {
            if (selectedId != null) {
                if (store.getId().equals(selectedId)) {
                    store.setCheck(true);
                    storeAdapter.headerKey = store.getId();
                    selectedStore = store;
                }
            }
            stores.add(store);
        }
        storeAdapter.notifyDataSetChanged();
    }

    protected int getItemLayout() {
        return R.layout.dialog_pick_multi_store_ktv_fragment;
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
        dialogView = inflater.inflate(getItemLayout(), null);
        //textview
        headerText = dialogView.findViewById(R.id.header_text);
        //button
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        //List
        storeList = dialogView.findViewById(R.id.list_funds);
        storeList.setLayoutManager(new LinearLayoutManager(activity));
        rootView = dialogView.findViewById(R.id.parent);
        confirmButton = dialogView.findViewById(R.id.confirm);

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Full-screen sizing is applied only when getDialog returns a window-backed dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is required: initAdapter creates storeAdapter, which loadData then updates.
        initData();
        initClick();
        initAdapter();
        loadData();
    }

    public interface StorePickListener {
        void onStorePicked(StoreInfo store);
    }
}
