/*
 * Dialog that lists professions, lets the user pick one and hands the choice back through a
 * callback. newInstance stores the keyword and callback. onCreateView looks up the views, and
 * onViewCreated sets the header, close button and adapter before loading data, because loading
 * notifies that adapter. Loading clears the list and first tries the cached professions, keeping
 * only names equal to the keyword. With no cache it asks AccountingApi for professions by keyword
 * and language, appends the results and closes the progress hub. A tapped row goes to the
 * callback, and then the dialog closes.
 */
package app.dialog2;

import api.ApiRequest2;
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
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import adapter2.FundType;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class CategorySelectDialog extends BaseDialogFragment {

    protected static final String TAG = CategorySelectDialog.class.getName();

    private RecyclerView recyclerView;

    private TextView headerText;
    private ImageView closeButton;

    private FundType adapter;
    private ArrayList<ProfessionCost> items = new ArrayList<>();

    private CategorySelectListener listener;
    private String keyword;
    private View contentView;

    private void requestCategories() {
        AccountingApi accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<ProfessionResponse>().execute(
                accountingApi.getProfession(this.keyword, LanguageSettings.getLanguageCode()),
                response -> CategorySelectDialog.this.onCategoriesLoaded(response),
                error -> CategorySelectDialog.this.onCategoriesError(error)
        );
    }

    private void onCategoriesLoaded(ProfessionResponse response) {
        showCategories(response.getData());
    }

    private void onCategoriesError(ApiException error) {
        // Passing null leaves the list as it is but still closes the progress hub, and the toast
        // then shows the error's message.
        showCategories(null);
        ToastUtil2.showToastMessage(this.activity, error.getErrorMessage());
    }

    /**
     * The callback runs before dismiss, so it receives the choice while the dialog is still
     * showing. listener is only set by newInstance.
     */
    private void onCategoryPicked(ProfessionCost category) {
        this.listener.onSelected(category);
        CategorySelectDialog.this.dismiss();
    }

    public interface CategorySelectListener {
        void onSelected(ProfessionCost category);
    }

    /**
     * cate is stored as keyword, which is both the query sent to the API and the exact name used
     * to filter the cached list.
     */
    public static CategorySelectDialog newInstance(String cate, CategorySelectListener callback) {
        CategorySelectDialog frag = new CategorySelectDialog();
        frag.keyword = cate;
        frag.listener = callback;
        return frag;
    }

    private void showCategories(ArrayList<ProfessionCost> items) {
        // Results are appended rather than replacing the list. loadData clears the list
        // beforehand, so one load gives one copy of each entry.
        if (items != null) {
            this.items.addAll(items);
            this.adapter.notifyDataSetChanged();
        }

        this.dismissProgressHub();
    }

    private void initAdapter() {
        this.adapter = new FundType(this.activity, this.items,
                (ProfessionCost c) -> CategorySelectDialog.this.onCategoryPicked(c));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private void initClick() {
        this.closeButton.setOnClickListener(v -> {
            CategorySelectDialog.this.dismiss();
        });
    }

    private void initData() {
        this.headerText.setText(App.getInstance().getLocalizedString(R.string.select_profession));
    }

    // Uses the cached professions when present, otherwise fetches them
    private void loadData() {
        this.items.clear();
        ProfessionResponse response = ProfessionResponse.loadProfession();
        if(response == null) {
            this.requestCategories();
        } else {

            for(ProfessionCost category: response.getData()){
                // The match is exact and case-sensitive: keyword "Chef" keeps a profession named
                // "Chef" but drops "chef" and "Head Chef".
                if(this.keyword.equals(category.getProfessionName())){
                    this.items.add(category);
                }
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    protected int getItemLayout() {
        return R.layout.dialog_select_category_in_out_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android only accepts requestFeature before the window's content is set, so it is done
        // here while the dialog is still being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.trans100)));
        // Tapping outside the dialog dismisses it, which also runs onDismiss and hides the
        // keyboard.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        this.contentView = inflater.inflate(this.getItemLayout(), null);

        this.headerText = contentView.findViewById(R.id.header_text);
        this.closeButton = contentView.findViewById(R.id.btn_icon1);
        this.recyclerView = contentView.findViewById(R.id.list_cate);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        this.rootView = contentView.findViewById(R.id.parent);
        this.hideKeyboardOnTouch(this.rootView);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        ViewUtils.hideKeyboard(this.contentView, this.activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            // The window exists once the dialog has started, so at this point it is stretched to
            // fill the screen. getDialog returns null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.initData();
        this.initClick();
        this.initAdapter();

        this.loadData();
    }
}
