/*
 * Shows a list of delivery orders in a dialog and hands the tapped one to a caller-supplied
 * listener, then closes. newInstance stores the list and listener directly on the instance.
 * onCreateDialog styles the window, onCreateView inflates the same layout resource that
 * ItemTypePickerDialog uses and finds its views, and onViewCreated sets the header, the close
 * click and the adapter in that order. A row tap flows from SelectableAdapter through selectItem
 * to the listener, followed by dismiss.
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
import app.adapter3.SelectableAdapter;
import app.model.order.DeliveryOrder;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class SourcePickerDialog extends BaseDialogFragment {
    protected static final String TAG = SourcePickerDialog.class.getName();
    /**
     * Holds the caller's list by reference, since newInstance assigns it without copying.
     */
    private ArrayList<DeliveryOrder> items = new ArrayList<>();
    private SelectableAdapter adapter;


    private RecyclerView recyclerView;


    private ImageView closeButton;

    private TextView headerText;

    private View dialogView;

    /**
     * The listener runs before dismiss, while the dialog is still showing. It is set only by
     * newInstance.
     */
    private void selectItem(DeliveryOrder item) {
        listener.onSourceSelected(item);
        dismiss();
    }

    public interface SourceSelectListener {
        void onSourceSelected(DeliveryOrder order);
    }

    private SourceSelectListener listener;

    public static SourcePickerDialog newInstance(ArrayList<DeliveryOrder> items, SourceSelectListener listener) {
        SourcePickerDialog dialog = new SourcePickerDialog();
        dialog.items = items;
        dialog.listener = listener;
        return dialog;
    }

    private void initAdapter() {
        // Needs recyclerView with its layout manager, both prepared in onCreateView before
        // onViewCreated calls this.
        adapter = new SelectableAdapter(activity, items, item -> selectItem(item));
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void initClick() {
        closeButton.setOnClickListener(view -> dismiss());
    }


    private void initData() {
        // Only the header text differs from the item-class picker that shares this layout.
        headerText.setText(App.getInstance().getLocalizedString(R.string.source));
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
        // The title feature must be requested before the window's content is set, so it is done
        // while the dialog is built.
        dl.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dl.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // Tapping outside closes the dialog without reporting an order.
        dl.setCanceledOnTouchOutside(true);
        return dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view.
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
        // Each init step reads views found in onCreateView, which has already run.
        initData();
        initClick();
        initAdapter();

    }


}
