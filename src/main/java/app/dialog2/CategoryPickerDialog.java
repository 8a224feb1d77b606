/*
 * Popup that lists item categories; tapping one passes it to OnCategorySelectedListener and closes
 * the dialog. newInstance keeps the list and listener only in fields. onCreateView inflates the
 * layout and finds the views, then onViewCreated sets the header text, wires the close button and
 * builds the adapter, in that order. onCreateDialog keeps the base styling but replaces the
 * animation and background and lets a tap outside cancel.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ItemType;

import java.util.ArrayList;

import app.adapter3.SupplierListAdapter;
import app.util2.ViewUtils;

public class CategoryPickerDialog extends BaseDialogFragment {

    public interface OnCategorySelectedListener {
        void onCategorySelected(ItemType category);
    }

    protected static final String TAG = CategoryPickerDialog.class.getName();

    private TextView headerText;
    private ImageView closeButton;
    private SupplierListAdapter adapter;

    /**
     * newInstance replaces this list; the adapter is built on the same list object, with no copy
     * made here.
     */
    private ArrayList<ItemType> categories = new ArrayList<>();
    private RecyclerView recyclerView;
    private View dialogView;
    private OnCategorySelectedListener listener;

    public static CategoryPickerDialog newInstance(ArrayList<ItemType> categories, OnCategorySelectedListener listener) {
        CategoryPickerDialog fragment = new CategoryPickerDialog();
        fragment.categories = categories;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The listener is called before dismiss and must be non-null, since newInstance stores
     * whatever it receives.
     */
    private void selectCategory(ItemType category) {
        listener.onCategorySelected(category);
        dismiss();
    }

    private void initAdapter() {
        // selectCategory is the adapter's row-click callback, so a tap both reports the category
        // and closes this dialog.
        adapter = new SupplierListAdapter(activity, categories, this::selectCategory);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeButton.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.categories));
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
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs after the base class has already styled the window; the animation and background
        // set here override the base values.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the base style's MATCH_PARENT window size sets the dialog size.
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        recyclerView = dialogView.findViewById(R.id.list_funds);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rootView = dialogView.findViewById(R.id.parent);
        // rootView is the base-class field; registering the whole tree makes any touch outside a
        // text field close the keyboard.
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is hidden after every dismissal, including a tap outside and the close
        // button.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every view field used by these init steps is already set.
        initData();
        initClick();
        initAdapter();
    }


}
