/*
 * Shows a full-width dialog that lists StoreReport entries read from a preferences-backed cache,
 * and opens a RevenueAssistantDialog for the entry the user taps. onCreateView binds the views and
 * gives the list a vertical layout manager. onViewCreated then builds the adapter over the items
 * list before initData fills that list, so the adapter exists by the time applyItems notifies it.
 * Closing the dialog hides the soft keyboard.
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
import com.norrevik.fabimanager.model.FA.StoreReport;

import app.account.NoOpTaskListener;
import adapter2.FixedAssetAdapter;
import app.data.response.RestAllDmSource;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class AssistantListDialog extends BaseDialogFragment {

    /**
     * Also used as the fragment tag when the detail dialog is shown.
     */
    protected static final String TAG = AssistantListDialog.class.getName();
    // ================= View =================
    private TextView titleView, revenueView;
    private View loadingView;

    private ImageView closeIcon;
    private RecyclerView recyclerView;

    private FixedAssetAdapter adapter;

    private View contentView;

    // ================= Data =================
    private final ArrayList<StoreReport> items = new ArrayList<>();

    // ================= Init =================

    private void initAdapter() {
        // recyclerView is assigned in onCreateView, so this must run after that callback.
        adapter = new FixedAssetAdapter(
                activity,
                items,
                this::onItemClick
        );
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeIcon.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        // Reads the cached response synchronously; this dialog makes no network request for its
        // entries.
        final RestAllDmSource cache = RestAllDmSource.loadFromPrefs();
        applyItems(cache.getData());
    }

    private void applyItems(ArrayList<StoreReport> newItems) {
        // A null list leaves the current entries and display as they are, while an empty list
        // clears the display.
        if (newItems == null) return;
        items.clear();
        for (StoreReport e : newItems) {
            items.add(e);
        }
        adapter.notifyDataSetChanged();
    }

    // ================= Click =================
    private void onItemClick(StoreReport e) {
        showDetail(e);
    }

    private void showDetail(StoreReport e) {

        // Each tap opens a new detail dialog on the activity's fragment manager, with
        // NoOpTaskListener.INSTANCE as its listener.
        RevenueAssistantDialog
                .newInstance(e, NoOpTaskListener.INSTANCE)
                .show(activity.getSupportFragmentManager(), TAG);
    }

        // ================= Fragment =================
    protected int getItemLayout() {
        return R.layout.dialog_assitant_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window features have to be requested before the dialog's content is added, so this is
        // done here, before the fragment sets its view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.trans100))
        );
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Because the layout is inflated with no parent, the root's layout params from the XML are
        // not applied; onStart sets the window size instead.
        View root = inflater.inflate(getItemLayout(), null);

        titleView = root.findViewById(R.id.header_text);
        closeIcon = root.findViewById(R.id.btn_icon1);
        contentView = root;
        // rootView is a field of the base class and is the view handed to hideKeyboardOnTouch.
        rootView = root.findViewById(R.id.parent);
        revenueView = root.findViewById(R.id.revenue);

        recyclerView = root.findViewById(R.id.list_fa);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        loadingView = root.findViewById(R.id.loading);

        hideKeyboardOnTouch(rootView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter has to be created before initData, because applyItems calls
        // notifyDataSetChanged on it.
        initAdapter();
        initData();
        initClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized in onStart, once it is attached: it takes the full screen width
            // and is only as tall as its content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    public static interface CreateArgs {
    }

    /**
     * The argument is never read, and each call returns a new dialog with default state.
     */
    public static AssistantListDialog newInstance(CreateArgs e) {
        return new AssistantListDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard through contentView, the inflated root saved in onCreateView.
        ViewUtils.hideKeyboard(contentView, activity);
    }
}
