/*
 * Shows a list of item classes in a dialog and hands the tapped one to a caller-supplied listener,
 * then closes. newInstance stores the list and listener directly on the new instance. In the
 * fragment lifecycle, onCreateDialog styles the window and onCreateView inflates the layout and
 * looks up its views. onViewCreated then sets the header text, the close click and the adapter, in
 * that order. A row tap flows from the adapter through selectItem to the listener, followed by
 * dismiss.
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
import com.norrevik.fabimanager.app.App;
import app.adapter3.CategoryListAdapter;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.ItemClass;

import java.util.ArrayList;

public class ItemTypePickerDialog extends BaseDialogFragment {
    protected static final String TAG = ItemTypePickerDialog.class.getName();
    /**
     * Holds the caller's list by reference, because newInstance assigns it without copying; this
     * default empty list only remains if the dialog is built without newInstance.
     */
    private ArrayList<ItemClass> items = new ArrayList<>();
    private CategoryListAdapter adapter;


    private RecyclerView recyclerView;


    private ImageView closeButton;

    private TextView headerText;

    private View dialogView;

    /**
     * The listener is called before dismiss, so it runs while the dialog is still showing. The
     * listener is only set through newInstance.
     */
    private void selectItem(ItemClass item) {
        listener.onItemSelected(item);
        dismiss();
    }

    public interface ItemTypeSelectListener {
        void onItemSelected(ItemClass itemClass);
    }

    private ItemTypeSelectListener listener;

    /**
     * Arguments are kept in fields instead of a Bundle, so they exist only on this instance.
     */
    public static ItemTypePickerDialog newInstance(ArrayList<ItemClass> items, ItemTypeSelectListener listener) {
        ItemTypePickerDialog dialog = new ItemTypePickerDialog();
        dialog.items = items;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Row taps go to selectItem. This needs recyclerView and its layout manager, which
     * onCreateView sets up before onViewCreated calls this.
     */
    private void initAdapter() {
        adapter = new CategoryListAdapter(activity, items, item -> selectItem(item));
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void initClick() {
        closeButton.setOnClickListener(view -> dismiss());
    }


    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.item_class));
    }

    protected int getItemLayout() {
        return R.layout.dialog_fillter_item_type_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dl = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the window's content is set, which is why the
        // title is removed here while the dialog is being built.
        dl.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dl.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // An outside tap closes the dialog without calling the listener; onDismiss still runs.
        dl.setCanceledOnTouchOutside(true);
        return dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        dialogView = inflater.inflate(getItemLayout(), null);
        this.headerText = this.dialogView.findViewById(R.id.header_text);
        this.closeButton = this.dialogView.findViewById(R.id.btn_icon1);
        this.recyclerView = this.dialogView.findViewById(R.id.list_funds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        rootView = this.dialogView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three init steps read views found in onCreateView, which has already run by this
        // point.
        initData();
        initClick();
        initAdapter();

    }


}
