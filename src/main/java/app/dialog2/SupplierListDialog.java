/*
 * Shows a searchable list of suppliers fetched from the accounting API and passes the tapped
 * supplier to a listener. Each fetch result goes through showSuppliers into allSuppliers, and
 * loadData copies that list into displayedSuppliers, which the adapter shows. Typing in the search
 * box is debounced through mainHandler and searchRunnable before filtering. The first load,
 * pull-to-refresh and the callback from the create dialog all go through loadSuppliers.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.paser.accounting.AccountEntryListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import java.util.ArrayList;

import adapter2.SearchableAccountAdapter;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class SupplierListDialog extends BaseDialogFragment {
    protected static final String TAG = SupplierListDialog.class.getName();
    private TextView titleText;
    private View dialogView, backButton, emptyView, loadingView, createButton, clearButton;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private OnSupplierSelectedListener listener;
    private SwipeRefreshLayout refreshLayout;
    private SearchableAccountAdapter adapter;

    private boolean isLoading = false;
    /**
     * allSuppliers holds the last fetched list; displayedSuppliers is the list given to the
     * adapter, and loadData rebuilds it from allSuppliers.
     */
    private ArrayList<Supplier> allSuppliers = new ArrayList<>(), displayedSuppliers = new ArrayList<>();
    protected Handler mainHandler = new Handler();
    /**
     * Holds the text most recently passed to scheduleSearch; searchRunnable reads it when it
     * fires.
     */
    public String searchText = "";

    /**
     * Runs 700 ms after the last text change. With text, it shows the clear button and hands the
     * text to the adapter's filter over displayedSuppliers. With empty text, it hides the clear
     * button, restores the full list and redraws it.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchText.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                Filter filter = adapter.createFilter(displayedSuppliers);
                filter.filter(searchText);
                loadData();
            } else {
                clearButton.setVisibility(View.GONE);
                loadData();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Removing the pending runnable first means only the last change in a burst is searched.
     * Typing a, b and c 200 ms apart runs one search for "abc", 700 ms after the c.
     */
    private void scheduleSearch(String text) {
        mainHandler.removeCallbacks(searchRunnable);

        searchText = text;
        mainHandler.postDelayed(searchRunnable, 700);
    }

    private void loadSuppliers() {
        // Builds a new AccountingApi from the default client on every call, and the reply is
        // delivered to onLoadSuccess or onLoadError.
        ApiClient accountingClient = ApiClient.getDefaultClient();
        AccountingApi api = accountingClient.create(AccountingApi.class);
        new ApiRequest2<AccountEntryListResponse>().execute(api.getSuppliers(),
                resp -> onLoadSuccess(resp),
                e -> onLoadError(e));
    }

    private void onLoadSuccess(AccountEntryListResponse resp ) {
        showSuppliers(resp.getData());
    }

    private void onLoadError(ApiException e ) {
        // An error is shown as an empty list plus a toast carrying the error's message.
        showSuppliers(null);
        ToastUtil2.showToastMessage(activity,e.getErrorMessage() );
    }

    private void initAdapter() {
        adapter = new SearchableAccountAdapter(activity, displayedSuppliers, supplier -> {
            onSupplierSelected(supplier);
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            this.dismiss();
        });

        // showSuppliers stops the spinner started by the pull once the reload answers, whether it
        // succeeds or fails.
        refreshLayout.setOnRefreshListener(() -> {
            refreshSuppliers();
        });

        createButton.setOnClickListener(view -> {
            openCreateSupplier();
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                scheduleSearch(s.toString());
            }
        });

        // Clearing the text fires afterTextChanged, so the full list comes back through the same
        // 700 ms delay.
        clearButton.setOnClickListener(view -> searchInput.setText(""));
    }

    private void initData() {
        loadSuppliers();
    }

    /**
     * The listener is called before dismiss, while the dialog is still attached.
     */
    private void onSupplierSelected(Supplier supplier) {
        listener.onSupplierPicked(supplier);
        this.dismiss();
    }

    private void refreshSuppliers() {
        loadSuppliers();
    }

    private void reloadAfterCreate() {
        loadSuppliers();
    }

    /**
     * Copies every cached supplier into the displayed list; it does not notify the adapter itself.
     */
    private void loadData() {
        displayedSuppliers.clear();
        displayedSuppliers.addAll(allSuppliers);
    }

    public static SupplierListDialog newInstance(OnSupplierSelectedListener listener) {
        SupplierListDialog dialog = new SupplierListDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Runs for both outcomes, so the loading view and the refresh spinner are cleared either way.
     * A non-null list replaces the cache and sets the empty view by its size: zero suppliers shows
     * it, one or more hides it. Null clears the cache and shows the empty view without redrawing
     * the list.
     */
    private void showSuppliers(ArrayList<Supplier> suppliers) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);

        allSuppliers.clear();
        if (suppliers != null) {
            allSuppliers.addAll(suppliers);
            if (allSuppliers.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            loadData();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the create dialog reports back, the list is fetched again so the new supplier appears.
     */
    private void openCreateSupplier() {
        CreateSupplierDialog dialog = CreateSupplierDialog.newInstance(null, () ->
                SupplierListDialog.this.reloadAfterCreate()
        );
        dialog.show(activity.getSupportFragmentManager(), SupplierListDialog.TAG);
    }

    protected int getItemLayout() {
        return R.layout.dialog_add_supplier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog slides in from the bottom, and onStart then stretches the window to full
        // size.
        lp.windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);

        titleText = dialogView.findViewById(R.id.title);

        rootView = dialogView.findViewById(R.id.parent);
        backButton = dialogView.findViewById(R.id.back);
        titleText = dialogView.findViewById(R.id.title);

        recyclerView = dialogView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        emptyView = dialogView.findViewById(R.id.layout_error);
        loadingView = dialogView.findViewById(R.id.loading);
        refreshLayout = dialogView.findViewById(R.id.swipe_refesh);
        createButton = dialogView.findViewById(R.id.create_sup);
        searchInput = dialogView.findViewById(R.id.text_search);
        clearButton = dialogView.findViewById(R.id.close);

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
        // initAdapter runs first because a load reply calls adapter.notifyDataSetChanged, and
        // initClick comes after it so search and refresh cannot act before the adapter exists.
        initAdapter();
        initData();
        initClick();
    }


    public interface OnSupplierSelectedListener {
        void onSupplierPicked(Supplier supplier);
    }
}
