/*
 * A full-screen dialog that lists marketing categories as expandable groups, with subcategories as
 * children; tapping a child reports it to the listener and closes the dialog. onCreate gets the
 * API service. onViewCreated builds the adapter over groupTitles and childrenMap, then starts the
 * request. The response refills those two collections in place. The adapter holds them by
 * reference, so a notify is enough to show the new data. A progress hub covers the screen while
 * the request runs.
 */
package app.imo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.model.Category;
import app.model.Subcategory;

import api.GenAiApi;
import api.ApiException;
import api.ApiRequest2;

import app.adapter4.CategoryExpandableAdapter;

import app.dialog2.BaseDialogFragment;

import app.rest.response.CategoryResponse;

import app.util2.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImoCatesDialog extends BaseDialogFragment {

    protected static final String TAG = ImoCatesDialog.class.getName();
    private ImageView closeButton;
    private ExpandableListView styleList;
    private CategoryExpandableAdapter adapter;
    private View dialogView;
    /**
     * Shared with the adapter: each entry is a group's display text and also its key in
     * childrenMap.
     */
    private ArrayList<String> groupTitles = new ArrayList<>();
    /**
     * Keyed by the same HTML string as groupTitles; two categories with the same name and
     * description share one key, so the later one's subcategories replace the earlier one's.
     */
    private HashMap<String, ArrayList<Subcategory>> childrenMap = new HashMap<>();
    private GenAiApi service;
    private OnCateSelectedListener listener;

    /**
     * The hub shown here is dismissed in both the success and the error callback.
     */
    private void loadStyles() {
        showProgressHub(activity);
        new ApiRequest2<CategoryResponse>().execute(service.fetchMarketingCategories(),
                response -> onStylesLoaded(response), error -> onStylesError(error));
    }

    private void setupAdapter() {
        // The adapter keeps the same list and map objects, so showStyles must change them in place
        // and never replace them.
        adapter = new CategoryExpandableAdapter(activity, groupTitles, childrenMap, new CategoryExpandableAdapter.ChildClickListener() {
            @Override
            public void onChildSelected(Subcategory category) {
                // With no listener set, the child tap still closes the dialog and the choice is
                // lost.
                if (listener != null) {
                    listener.onCateSelected(category);
                }
                dismiss();
            }
        });
        styleList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onStylesLoaded(CategoryResponse response) {
        dismissProgressHub();
        showStyles(response.getData());
    }

    /**
     * On failure the list is emptied, not left as it was, and no error message is shown.
     */
    private void onStylesError(ApiException error) {
        showStyles(null);
        dismissProgressHub();
    }

    public static ImoCatesDialog newInstance(OnCateSelectedListener listener) {
        ImoCatesDialog dialog = new ImoCatesDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Rebuilds both collections from scratch. A category with name "Sales" and description
     * "Promos" gets the title and key "<b>Sales</b><br><br>Promos". When a list arrives, the first
     * group is expanded.
     */
    private void showStyles(ArrayList<Category> items) {
        childrenMap.clear();
        groupTitles.clear();
        if (items != null) {
            for (Category item : items) {
                groupTitles.add("<b>" + item.getName() + "</b><br><br>" + item.getDescription());
                childrenMap.put("<b>" + item.getName() + "</b><br><br>" + item.getDescription(), item.getSubcategories());
            }
            // Runs only for a non-null response list, after the collections are filled.
            styleList.expandGroup(0);
        }
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void initData() {
        loadStyles();
    }

    protected int getItemLayout() {
        return R.layout.fragment_imo_cates;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here because onViewCreated, which runs later, starts the request through it.
        service = App.getInstance().getGenAiApi();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dlg.setCanceledOnTouchOutside(true);

        return dlg;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dlg = getDialog();
        if (dlg != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dlg.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        closeButton  = dialogView.findViewById(R.id.close);
        rootView = dialogView.findViewById(R.id.parent);
        styleList = dialogView.findViewById(R.id.list_style);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupAdapter must come before initData: the response handlers call
        // adapter.notifyDataSetChanged and would find no adapter otherwise.
        setupAdapter();
        initData();
        initClick();
    }

    public interface OnCateSelectedListener{
        void onCateSelected(Subcategory category);
    }
}
