/*
 * Lets the user mark one store in a full-screen list and return it with a confirm button.
 * newInstance keeps the caller's list as allStores. onViewCreated builds the adapter over a
 * separate displayedStores list, and loadData then copies allStores into it. Tapping a row only
 * marks it: the adapter's selectedItem and selectedStore are both set. Nothing is reported until
 * the confirm button passes selectedStore to the listener and dismisses; the close button and
 * outside taps dismiss without calling the listener.
 */
package app.dialog2;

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
import adapter2.SelectableItemAdapter;
import com.norrevik.fabimanager.app.App;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import java.util.ArrayList;

public class MultiStorePickerDialog extends BaseDialogFragment {
    protected static final String TAG = MultiStorePickerDialog.class.getName();
    /**
     * The adapter's backing list. It is filled by copying, so clearing it never empties the
     * caller's allStores.
     */
    private ArrayList<StoreInfo> displayedStores = new ArrayList<>();
    private SelectableItemAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private TextView headerText;
    private View dialogView;
    /**
     * Stays null until a row is tapped. Confirm passes whatever it holds, so confirming with no
     * tap reports null.
     */
    private StoreInfo selectedStore;

    public interface StoreSelectListener {

        void onStoreSelected(StoreInfo store);
    }

    private StoreSelectListener listener;
    private ArrayList<StoreInfo> allStores = new ArrayList<>();
    private TextView confirmButton;

    public static MultiStorePickerDialog newInstance(ArrayList<StoreInfo> items, StoreSelectListener listener) {
        MultiStorePickerDialog dialog = new MultiStorePickerDialog();
        // The caller's list is stored by reference and is only read, in loadData.
        dialog.allStores = items;
        dialog.listener = listener;
        return dialog;
    }

    private void initAdapter() {
        // Row taps go to selectStore rather than to the listener, so a tap alone never closes the
        // dialog.
        adapter = new SelectableItemAdapter(activity, displayedStores, store -> selectStore(store));

        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeButton.setOnClickListener(view -> dismiss());

        // The confirm button is the only path in this class that calls the listener.
        confirmButton.setOnClickListener(view -> {
            listener.onStoreSelected(selectedStore);
            dismiss();
        });
    }


    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.store));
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
        Dialog dl = super.onCreateDialog(savedInstanceState);
        dl.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The title feature has to be requested before the window's content is set, so it is
        // requested while the dialog is built.
        dl.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // An outside tap closes the dialog without reporting a store.
        dl.setCanceledOnTouchOutside(true);
        return dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        this.headerText = this.dialogView.findViewById(R.id.header_text);
        this.closeButton = this.dialogView.findViewById(R.id.btn_icon1);
        this.recyclerView = this.dialogView.findViewById(R.id.list_funds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        rootView = this.dialogView.findViewById(R.id.parent);
        // The confirm button exists only in this layout; initClick dereferences it, so the lookup
        // must stay before onViewCreated.
        confirmButton = this.dialogView.findViewById(R.id.confirm);
        hideKeyboardOnTouch(rootView);
        return this.dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(this.dialogView, this.activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        initAdapter();
        // loadData must come after initAdapter because it calls notifyDataSetChanged on the
        // adapter.
        loadData();
    }

    /**
     * Replaces the shown rows with a full copy of allStores. For example, 3 stores passed in give
     * 3 rows, and calling it again still gives 3 because of the clear.
     */
    private void loadData() {
        displayedStores.clear();
        displayedStores.addAll(allStores);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the adapter's selectedItem and rebinds every row so each can reflect the new choice,
     * then remembers the store for the confirm button.
     */
    private void selectStore(StoreInfo store) {
        adapter.selectedItem = store;
        adapter.notifyDataSetChanged();
        selectedStore = store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog. Otherwise the window is
        // stretched to MATCH_PARENT both ways once super.onStart has run.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

}
