/*
 * Shows profession categories in a three-page pager for cash in, cash out and debt, and hands the
 * tapped category to OnCategorySelectedListener before closing. onViewCreated sets the title,
 * wires the tabs and page listener, and builds the pager adapter over the shared groups list.
 * loadData then fills groups from the ProfessionResponse cache or, when there is no cache, from
 * the server. Both paths split categories the same way, then pick the starting page from the
 * stored "PROFESSION_POSITION" value, limited by selectedType. The page listener writes the
 * current page back to that preference.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NonSwipeableViewPager;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.util2.LanguageSettings;
import app.util2.PrefsStore;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import adapter2.CategoryPagerAdapter;

import java.util.ArrayList;

public class TransactionTypeDialog extends BaseDialogFragment {

    protected static final String TAG = TransactionTypeDialog.class.getName();

    // ====== View ======
    private View cashInLine, cashOutLine, transferLine;
    private TextView cashInTab, cashOutTab, debtTab;

    private NonSwipeableViewPager viewPager;
    private CategoryPagerAdapter adapter;

    private OnCategorySelectedListener listener;
    private ImageView closeIcon;

    // ====== Data ======
    private final ArrayList<ArrayList<ProfessionCost>> groups = new ArrayList<>();
    private final String flowType = "IN";
    private PrefsStore preferences;
    private TextView titleView;
    private View contentView, cashInView, cashOutView, debtView;
    /**
     * Set only by newInstance. "DEBT" locks the dialog to the debt page, any other non-empty value
     * hides the debt page, and empty or null leaves all three pages open.
     */
    private String selectedType;

    // =====================================================
    // View
    // =====================================================

    private void highlightTab(TextView tab, View line) {
        // Shows the tab's underline and colors its text; resetTabColors must run first to clear
        // the other tabs.
        line.setVisibility(View.VISIBLE);
        tab.setTextColor(App.getInstance().getResources()
                .getColor(R.color.O05EA5));
    }

    // =====================================================
    // Adapter
    // =====================================================

    private void initAdapter() {
        adapter = new CategoryPagerAdapter(
                activity,
                groups,
                this::onCategoryPicked
        );

        // The adapter receives the same groups list that loadData and showCategories fill.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    // =====================================================
    // Click
    // =====================================================

    private void initClick() {
        closeIcon.setOnClickListener(v -> dismiss());

        // Each tab jumps to its page index, in the same order as groups.
        cashInTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        cashOutTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        debtTab.setOnClickListener(v -> viewPager.setCurrentItem(2));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the page at the left edge and fires again and again while
                // a page moves, so the highlight follows the page as it settles.
                if (position == 0) {
                    resetTabColors();
                    highlightTab(cashInTab, cashInLine);
                } else if (position == 1) {
                    resetTabColors();
                    highlightTab(cashOutTab, cashOutLine);

                } else if (position == 2) {
                    resetTabColors();
                    highlightTab(debtTab, transferLine);
                }
                // Saved on every callback, so the next opening starts from the last page reached.
                preferences.putInt("PROFESSION_POSITION",position);
            }
        });

    }
    private void resetTabColors() {

        // Clears all three underlines and greys all three labels before one is highlighted.
        cashInLine.setVisibility(View.INVISIBLE);
        cashOutLine.setVisibility(View.INVISIBLE);
        transferLine.setVisibility(View.INVISIBLE);

        cashInTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        cashOutTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        debtTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));

    }

    // =====================================================
    // Data
    // =====================================================
    private void initData() {
        // Language
        titleView.setText(App.getInstance().getLocalizedString(R.string.profession));
    }

    private void loadData() {
        // Cleared here for both paths; showCategories appends without clearing and relies on this.
        groups.clear();

        final ProfessionResponse cache = ProfessionResponse.loadProfession();
        // With no cached response, categories come from the server, and showCategories fills the
        // groups and applies the tab rules when the reply arrives.
        if (cache == null) {
            loadCategoriesFromServer();
        } else {
            final ArrayList<ProfessionCost> cashIn = new ArrayList<>();
            final ArrayList<ProfessionCost> cashOut = new ArrayList<>();
            final ArrayList<ProfessionCost> debt = new ArrayList<>();

            // Debt categories go to the third tab, the rest by flow type
            for (final ProfessionCost c : cache.getData()) {
                // The DEBT category wins over the flow type. For example, a DEBT category with
                // type "OUT" goes to debt. A category that is neither DEBT nor "IN" or "OUT" is
                // dropped.
                if ("DEBT".equals(c.getCategory())){
                    debt.add(c);
                } else if ("IN".equals(c.getTypeDescription())) {
                    cashIn.add(c);
                } else if ("OUT".equals(c.getTypeDescription())) {
                    cashOut.add(c);
                }
            }

            // The order of adds sets the page order and must match the tab indices 0, 1 and 2.
            groups.add(cashIn);
            groups.add(cashOut);
            groups.add(debt);

            adapter.notifyDataSetChanged();
        }
        // Starts on page 0 if no position has been saved.
        int position = preferences.getInt("PROFESSION_POSITION", 0);
        if (!TextUtils.isEmpty(selectedType)) {
            // In debt mode the pager is forced to page 2, and the cash-in and cash-out tabs are
            // disabled and dimmed.
            if ("DEBT".equals(selectedType)) {
                viewPager.setCurrentItem(2);
                cashInTab.setEnabled(false);
                cashInTab.setAlpha(0.5F);
                cashOutTab.setEnabled(false);
                cashOutTab.setAlpha(0.5F);
                cashInView.setVisibility(View.GONE);
                cashOutView.setVisibility(View.GONE);
            } else {
                debtView.setVisibility(View.GONE);
                debtTab.setEnabled(false);
                debtTab.setAlpha(0.5F);
                // A saved debt page is ignored here, so the pager stays on its current page, page
                // 0 on a first load.
                if (position != 2) {
                    viewPager.setCurrentItem(position);
                }
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    private void loadCategoriesFromServer() {

        // The request passes an empty first argument and the current language code.
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
        new ApiRequest2<ProfessionResponse>().execute(service.getProfession("", LanguageSettings.getLanguageCode()), this::onCategoriesLoaded, this::onCategoriesError);
    }

    private void onCategoriesLoaded(ProfessionResponse response) {
        showCategories(response.getData());
    }

    private void onCategoriesError(ApiException e) {
        // After an error the tab rules still run with empty groups, then the error message is
        // shown.
        showCategories(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private void onCategoryPicked(ProfessionCost category) {
        // listener is set only in newInstance and the dialog closes right after the callback.
        listener.onCategorySelected(category);
        dismiss();
    }

    // =====================================================
    // Fragment
    // =====================================================
    protected int getItemLayout() {
        return R.layout.dialog_select_category_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate, before onViewCreated reads the saved position.
        preferences = App.getInstance().getStorage();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        getResources().getColor(R.color.trans100)
                )
        );
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with no parent; onStart makes the window fill the screen.
        View root = inflater.inflate(getItemLayout(), null);
        contentView = root;
        titleView = root.findViewById(R.id.header_text);
        closeIcon = root.findViewById(R.id.btn_icon1);
        viewPager = root.findViewById(R.id.view_pager);

        // rootView is the base-class field passed to hideKeyboardOnTouch.
        rootView = root.findViewById(R.id.parent);

        cashInTab = root.findViewById(R.id.cash_in);
        cashOutTab = root.findViewById(R.id.cash_out);
        debtTab = root.findViewById(R.id.debt);

        cashInLine = root.findViewById(R.id.line_cash_in);
        cashOutLine = root.findViewById(R.id.line_cash_out);
        transferLine = root.findViewById(R.id.line_transfer);
        cashInView =root.findViewById(R.id.view_cash_in);
        cashOutView = root.findViewById(R.id.view_cash_out);
        debtView = root.findViewById(R.id.view_debt);

        hideKeyboardOnTouch(rootView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page listener is registered and the adapter is built before loadData notifies the
        // adapter and moves the pager.
        initData();
        initClick();
        initAdapter();
        loadData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard through contentView, the root saved in onCreateView.
        ViewUtils.hideKeyboard(contentView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    // =====================================================
    // Callback
    // =====================================================

    public interface OnCategorySelectedListener {
        void onCategorySelected(ProfessionCost category);
    }

    public static TransactionTypeDialog newInstance(String type, OnCategorySelectedListener listener) {
        TransactionTypeDialog dialog = new TransactionTypeDialog();
        dialog.listener = listener;
        // selectedType limits which pages stay enabled; see loadData and showCategories.
        dialog.selectedType = type;
        return dialog;
    }

    /**
     * Server-path twin of loadData's cache branch, using the same split and tab rules. A null list
     * skips the split but still applies the rules and the position.
     */
    private void showCategories(ArrayList<ProfessionCost> categories) {
        if (categories != null) {
            final ArrayList<ProfessionCost> cashIn = new ArrayList<>();
            final ArrayList<ProfessionCost> cashOut = new ArrayList<>();
            final ArrayList<ProfessionCost> debt = new ArrayList<>();

            for (final ProfessionCost c : categories) {
                if ("DEBT".equals(c.getCategory())){
                    debt.add(c);
                } else if ("IN".equals(c.getTypeDescription())) {
                    cashIn.add(c);
                } else if ("OUT".equals(c.getTypeDescription())) {
                    cashOut.add(c);
                }
            }

            groups.add(cashIn);
            groups.add(cashOut);
            groups.add(debt);

            adapter.notifyDataSetChanged();
        }
        int position = preferences.getInt("PROFESSION_POSITION", 0);
        if (!TextUtils.isEmpty(selectedType)) {
            if ("DEBT".equals(selectedType)) {
                viewPager.setCurrentItem(2);
                cashInView.setVisibility(View.GONE);
                cashOutView.setVisibility(View.GONE);
                cashInTab.setEnabled(false);
                cashInTab.setAlpha(0.5F);
                cashOutTab.setEnabled(false);
                cashOutTab.setAlpha(0.5F);
            } else {
                debtView.setVisibility(View.GONE);
                debtTab.setEnabled(false);
                debtTab.setAlpha(0.5F);
                if(position != 2){
                    viewPager.setCurrentItem(position);
                }
            }
        } else {
            viewPager.setCurrentItem(position);
        }
        // Called only on this server path, after the pager position has been set.
        dismissProgressHub();
    }
}
