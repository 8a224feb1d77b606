/*
 * A full-screen dialog where the user picks a marketing subcategory and writes text for it, then
 * hands both to a save listener. When the view is ready, the category picker (ImoCatesDialog)
 * opens at once if no category is shown yet. Its choice fills the title, description, input hint
 * and selectedCate. The suggest button opens CampaignDialog, whose result replaces the input text.
 * Save only goes through once a category is chosen and the text is non-empty; it then calls the
 * listener and dismisses. The account and listener live only in fields that newInstance sets.
 */
package app.imo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.model.Subcategory;

import app.dialog2.BaseDialogFragment;

import app.util2.ViewUtils;

public class ImoCateEditDialog extends BaseDialogFragment {

    protected static final String TAG = ImoCateEditDialog.class.getName();
    private View selectCateButton;
    private View suggestButton;
    private View closeButton;
    private EditText contentEdit;
    private View saveButton;
    private View dialogView;
    private TextView messageView;
    private TextView titleText;
    private boolean handled = false;
    /**
     * Null until the picker returns a choice; while null, the save button does nothing.
     */
    private Subcategory selectedCate;
    private StoreInfo account;
    private OnSaveListener saveListener;

    private void fillContent(String content) {
        contentEdit.setText(content);
    }

    /**
     * Picker callback: after this runs, the title is no longer empty, so initData will not reopen
     * the picker for this view.
     */
    private void fillCate(Subcategory category) {
        titleText.setText(category.getCateName());
        messageView.setText(category.getDescription());
        selectedCate = category;
        contentEdit.setHint(category.getHint());
    }

    /**
     * Use this factory rather than the constructor; without it, account and saveListener stay null
     * and showSuggestions and save have nothing to work with.
     */
    public static ImoCateEditDialog newInstance(StoreInfo account, OnSaveListener listener) {
        ImoCateEditDialog dialog = new ImoCateEditDialog();
        dialog.account = account;
        dialog.saveListener = listener;
        return dialog;
    }

    private void showSuggestions() {
        // The chosen suggestion overwrites whatever the user has already typed.
        CampaignDialog.newInstance(account, suggestion -> fillContent(suggestion)).show(activity.getSupportFragmentManager(), TAG);
    }

    private void showCateSelector() {
        ImoCatesDialog.newInstance(category -> fillCate(category)).show(activity.getSupportFragmentManager(), TAG);
    }

    private void initClick() {
        saveButton.setOnClickListener(view -> {
            // Both checks only return silently, with no message to the user, and the dialog stays
            // open.
            if (selectedCate == null) {
                return;
            }
            // TextUtils.isEmpty tests length only, so text made only of spaces still passes and is
            // saved as typed.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                return;
            }
            this.saveListener.onSave(selectedCate, contentEdit.getText().toString());
            dismiss();
        });

        selectCateButton.setOnClickListener(view -> showCateSelector());
        closeButton.setOnClickListener(view -> dismiss());
        suggestButton.setOnClickListener(view -> showSuggestions());
    }

    private void initData() {
        // The title is filled only by fillCate, so an empty title means no category is chosen yet;
        // the picker then opens on first show.
        if (TextUtils.isEmpty(titleText.getText().toString())) {
            showCateSelector();
        }

    }

    protected int getItemLayout() {
        return R.layout.dialog_imo_cates_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // Slide animation, a background from a colour resource, and a tap outside the window
        // cancels the dialog.
        dlg.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dlg.setCanceledOnTouchOutside(true);

        return dlg;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard on every way of closing: save, close button or a tap outside.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dlg = getDialog();
        if (dlg != null) {
            // Done in onStart, once the dialog window exists, so the match-parent size replaces
            // the default dialog size.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dlg.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        saveButton = dialogView.findViewById(R.id.save);
        // rootView is an inherited field; hideKeyboardOnTouch below relies on it being set first.
        rootView = dialogView.findViewById(R.id.parent);
        closeButton  = dialogView.findViewById(R.id.close);
        titleText = dialogView.findViewById(R.id.title_styles);
        messageView = dialogView.findViewById(R.id.mess_styles);
        contentEdit = dialogView.findViewById(R.id.content);
        selectCateButton = dialogView.findViewById(R.id.linearLayout32);
        suggestButton = dialogView.findViewById(R.id.suggest);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData may open the picker before the click handlers are set; neither step depends on
        // the other.
        initData();
        initClick();
    }

    /**
     * Receives the chosen subcategory and the non-empty text from the save button.
     */
    public interface OnSaveListener{
        void onSave(Subcategory category, String content);
    }
}
