/*
 * Lets the user reorder and remove a list of menu items, then returns the result to a listener.
 * newInstance stores the caller's list, and loadData copies it into selectedItems, which the
 * adapter displays and edits. Drags go through an ItemTouchHelper built on DragCallback, and the
 * adapter starts them through this dialog's startDrag. Confirm passes selectedItems to the
 * listener and closes the dialog.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.menu.MenuItem2;

import app.drag.DragCallback;
import touchhelper.DragHandler;

import java.util.ArrayList;

import app.adapter3.DraggableMenuAdapter;
import app.util2.ViewUtils;

public class FavoriteReportDialog extends BaseDialogFragment implements DragHandler {
    protected static final String TAG = FavoriteReportDialog.class.getName();
    private TextView headerText;
    private View dialogView, confirmButton;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private OnFavoriteConfirmListener listener;

    /**
     * The list given to newInstance; it is read once, in loadData, and not changed here.
     */
    private ArrayList<MenuItem2> sourceItems = new ArrayList<>();
    /**
     * The working list that the adapter shows and that removal edits; confirm returns this list.
     */
    private ArrayList<MenuItem2> selectedItems = new ArrayList<>();

    private DraggableMenuAdapter adapter;
    private ImageView backButton;

    /**
     * ArrayList.remove drops the first equal element and leaves the list unchanged if none
     * matches; the whole list is redrawn either way.
     */
    private void removeItem(MenuItem2 obj) {
        selectedItems.remove(obj);
        adapter.notifyDataSetChanged();
    }

    /**
     * The caller's list is kept by reference, but removals go to selectedItems, which is a
     * separate list, so the list passed in keeps its size.
     */
    public static FavoriteReportDialog newInstance(ArrayList<MenuItem2> items, OnFavoriteConfirmListener listener) {
        FavoriteReportDialog dialog = new FavoriteReportDialog();
        dialog.sourceItems = items;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * The adapter receives this dialog as its DragHandler. itemTouchHelper is created here, so
     * startDrag only has a helper to call after this method has run.
     */
    private void initAdapter() {
        adapter = new DraggableMenuAdapter(activity, selectedItems, item -> {
            removeItem(item);
        }, this);
        DragCallback dragCallback = new DragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> this.dismiss());
        confirmButton.setOnClickListener(view -> {
            // The listener gets the selectedItems list itself, not a copy, and the dialog is
            // dismissed after it returns.
            listener.onConfirm(selectedItems);
            this.dismiss();
        });
    }

    private void initData() {
        String header = App.getInstance().getLocalizedString(R.string.edit_favorite_report);
        headerText.setText(header);
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries; three source items always give
     * three selected items.
     */
    private void loadData() {
        selectedItems.clear();
        selectedItems.addAll(sourceItems);
        adapter.notifyDataSetChanged();
    }

    protected int getItemLayout() {
        return R.layout.dialog_edit_report_favorite_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);

        headerText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);
        recyclerView = dialogView.findViewById(R.id.list_funds);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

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
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter must come before loadData, because loadData calls
        // adapter.notifyDataSetChanged and adapter is null until initAdapter sets it.
        initData();
        initClick();
        initAdapter();
        loadData();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder); // Khởi tạo kéo cho item khi bắt đầu kéo
    }

    public interface OnFavoriteConfirmListener {
        void onConfirm(ArrayList<MenuItem2> items);
    }
}
