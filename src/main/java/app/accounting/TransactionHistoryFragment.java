/*
 * Shows the paged transaction history of one fund, using a cash adapter and endpoint when the fund
 * type is "CASH" and a grouped account adapter and bank endpoint otherwise. Picking a date range
 * sets the two time bounds, and clearList resets the shared transactions list and page.
 * loadTransactions then requests one page of 20, onPageLoaded advances the page and records the
 * page count, and showTransactions appends the rows and notifies the adapter. The type and
 * profession menus change filters and reload from page one. loadSummary fills the profession list
 * that the profession menu and its name lookup read.
 */
package app.accounting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;
import com.norrevik.fabimanager.paser.accounting.VoucherListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;
import app.dialog.OptionAlertDialog;
import app.dialog.ComparisonRangeUtils;
import app.ui.adapter.TransactionHolder;
import app.ui.adapter.TransactionHolder2;

import adapter2.GroupedAccountAdapter;
import adapter2.GroupedEntryAdapter;

import retrofit2.Call;

import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class TransactionHistoryFragment extends BaseFragment2 {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView timeText, professionText, transactionTypeText, headerText;
    private View errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GroupedAccountAdapter transactionAdapter;
    private GroupedEntryAdapter cashAdapter;
    // toTime holds the start of the selected range, fromTime its end
    private long fromTime = 0, toTime = 0;
    private String professionCode = "";
    private String transactionType = "";
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private ArrayList<ProfessionCost> professions = new ArrayList<>();
    /**
     * Menu item ids equal indexes into this array, and showTypeMenu maps ids 0 to 3 onto the type
     * filter, so the array order must stay in step with that mapping.
     */
    private String[] listType = App.getInstance().getResources().getStringArray(R.array.list_type_transaction);
    private ImageView backButton;
    /**
     * currentPage is the next page to request, and pageMax is the total page count from the last
     * response; the scroll listeners stop paging once currentPage exceeds pageMax.
     */
    private int currentPage = 1, pageMax = 1;
    /**
     * False while a page request is in flight and true once it ends, whether it succeeded or
     * failed, so scrolling can't fire a second request for the same page.
     */
    private boolean loaded = false;
    /**
     * Read back from the arguments in onCreate, so it is restored when the fragment is recreated;
     * every list method reads its fund type.
     */
    private Fund account;
    private AccountingApi api;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_show_more_transaction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
        Bundle args = getArguments();
        if (args != null) {
            // Every later method reads account, so the fragment depends on newInstance having put
            // it under this key.
            account = (Fund) args.getSerializable("account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        timeText = view.findViewById(R.id.time);
        errorLayout = view.findViewById(R.id.layout_error);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refesh);
        professionText = view.findViewById(R.id.profession);
        transactionTypeText = view.findViewById(R.id.transaction);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same "CASH" check appears in loadTransactions, clearList and showTransactions, so
        // the adapter they notify is the one created here.
        if ("CASH".equals(account.getFundType())) {
            setupCashList();
        } else {
            setupTransactionList();
        }
        // initData wires the date picker; until a range is picked both bounds stay 0, and
        // loadTransactions returns at once, so the list starts empty.
        initData();
        initClick();
        // Loads the profession list for the current type without a progress hub; the type is still
        // empty at this point.
        loadSummary(false, transactionType);
    }

    private void setupTransactionList() {
        transactionAdapter = new GroupedAccountAdapter(activity, transactions, account, new TransactionHolder.OnTransactionListener() {
            @Override
            public void onTransactionLongClick(Transaction transaction) {
                confirmDelete(transaction);
            }

            @Override
            public void onTransactionClick(Transaction transaction) {
                CateKTVActivity.launchHeaderString(activity, transaction, account.getRecordId());
            }
        });
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(transactionAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(transactionAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fewer than 20 rows means even the first page of 20 was not full, so there is
                // nothing further to page in.
                if (transactions.size() < 20) return;
                if (layoutManager.findLastVisibleItemPosition() == transactions.size() - 1 && transactions.size() >= 20) {
                    // When the last row is visible and currentPage is still 1, it is raised to 2
                    // so the request below asks for page 2.
                    if (currentPage == 1) {
                        currentPage = currentPage + 1;
                    }
                    EventTracker.trackAction(tag, "Position: " + loaded + " - " + currentPage);
                    // Example with pageMax 3: after page 1 loads, currentPage is 2, and reaching
                    // the bottom loads page 2. Then 3 loads page 3, and after that 4 > 3, so
                    // paging stops.
                    if (currentPage <= pageMax && loaded) {
                        loadTransactions();
                    }
                }
            }
        });
        // At this point the shared list is usually empty; rows appear later through
        // showTransactions.
        transactionAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors setupTransactionList with the cash adapter and its holder listener, and opens a
     * tapped row through a different launcher.
     */
    private void setupCashList() {
        cashAdapter = new GroupedEntryAdapter(activity, transactions, account, new TransactionHolder2.OnTransactionClickListener() {
            @Override
            public void onTransactionLongClick(Transaction transaction) {
                confirmDelete(transaction);
            }

            @Override
            public void onTransactionClick(Transaction transaction) {
                CateKTVActivity.launchHeaderKey(activity, transaction, account.getRecordId());
            }
        });
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(cashAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(cashAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (transactions.size() < 20) return;
                if (layoutManager.findLastVisibleItemPosition() == transactions.size() - 1 && transactions.size() >= 20) {
                    if (currentPage == 1) {
                        currentPage = currentPage + 1;
                    }
                    EventTracker.trackAction(tag, "Position: " + loaded + " - " + currentPage);
                    if (currentPage <= pageMax && loaded) {
                        loadTransactions();
                    }
                }
            }
        });
        cashAdapter.notifyDataSetChanged();
    }

    /**
     * A long press on a row asks for confirmation before deleting it; cancelling only closes the
     * dialog.
     */
    private void confirmDelete(final Transaction transaction) {
        OptionAlertDialog alertDialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_voucher);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // The delete request starts before the dialog closes; its result comes back
                // asynchronously through onDeleteSuccess or onDeleteError.
                deleteVoucher(transaction);
                dismiss();
            }
        };
        alertDialog.show();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        professionText.setOnClickListener(v -> showProfessionMenu());
        // The list is cleared when a type is chosen, so a menu closed without a choice keeps it.
        transactionTypeText.setOnClickListener(v -> {
            showTypeMenu();
        });
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.transaction_history));
        timeText.setOnClickListener(v -> onTimeClick(v));
        // Pull-to-refresh restarts from page 1 with the current filters and date range.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reloadData();
        });
    }

    private void reloadData() {
        clearList();
        loadTransactions();
    }

    private void showTypeMenu() {
        PopupMenu popup = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, transactionTypeText, Gravity.BOTTOM);
        }
        for (int i = 0; i < listType.length; i++) {
            // Group, id and order all use the index, so the listener can map a choice to a type
            // through getItemId.
            popup.getMenu().add(i, i, i, listType[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            String name = String.valueOf(item.getTitle());
            transactionTypeText.setText(name);
            if (item.getItemId() == 0) {
                transactionType = "";
            } else if (item.getItemId() == 1) {
                transactionType = "IN";
            } else if (item.getItemId() == 2) {
                transactionType = "OUT";
            } else if (item.getItemId() == 3) {
                transactionType = "TRANSFER";
            }
            // A new type reloads the profession list with a progress hub, resets the profession
            // filter to all, and reloads the first page.
            loadSummary(true, transactionType);
            professionText.setText(App.getInstance().getLocalizedString(R.string.profession_all));
            professionCode = "";
            clearList();
            loadTransactions();
            // Returning false tells the popup that the click was not consumed.
            return false;
        });
        popup.show();
    }

    private void showProfessionMenu() {
        PopupMenu popup = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, professionText, Gravity.BOTTOM);
        }
        // The first entry is the "all" label; filterByProfession compares titles against that
        // label to clear the filter.
        popup.getMenu().add(App.getInstance().getLocalizedString(R.string.profession_all));
        for (ProfessionCost k : professions) {
            // Entries carry only the profession name, so the later lookup by name resolves
            // duplicate names to the first match.
            popup.getMenu().add(k.getProfessionName());
        }
        popup.setOnMenuItemClickListener(item -> {
            String name = String.valueOf(item.getTitle());
            professionText.setText(name);
            filterByProfession(name);
            return false;
        });
        popup.show();
    }

    /**
     * Turns the picked menu title into a profession id: the "all" label gives an empty code,
     * meaning no profession filter. Any other title is looked up by name in the loaded
     * professions.
     */
    private void filterByProfession(String profession) {
        String idProfession = "";
        if (!App.getInstance().getLocalizedString(R.string.profession_all).equals(profession)) {
            boolean found = false;
            for (ProfessionCost k : professions) {
                if (profession.equals(k.getProfessionName())) {
                    idProfession = k.getProfessionItemId();
                    found = true;
                    break;
                }
            }
            // an unknown name reloads with the current filter
            if (!found) {
                clearList();
                loadTransactions();
                return;
            }
        } else {
            idProfession = "";
        }
        professionCode = idProfession;
        clearList();
        loadTransactions();
    }

    private void deleteVoucher(Transaction transaction) {
        showProgressHub(activity);
        ApiRequest2<SingleSalesResponse> request = new ApiRequest2<>();
        // The voucher is deleted on the server by its transaction id; the local list is not
        // touched until the response arrives.
        request.execute(api.deleteVoucherV2(transaction.getId()), this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(SingleSalesResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        // After a successful delete the whole list is refetched from page 1, so the removed row
        // disappears.
        clearList();
        loadTransactions();
    }

    private void onDeleteError(ApiException exception) {
        dismissProgressHub();
        // On failure the hub is closed and the current list is kept unchanged.
        ToastUtil2.showToastMessage(activity, exception.getErrorMessage());
    }

    /**
     * hasLoadingProgress decides whether a hub is shown here and then closed again in
     * updateProfessionLabel. The type argument is sent with the current language code.
     */
    private void loadSummary(boolean hasLoadingProgress, String transactionType) {
        if (hasLoadingProgress) {
            showProgressHub(activity);
        }
        ApiRequest2<ProfessionResponse> request = new ApiRequest2<>();
        request.execute(api.getProfession(transactionType, LanguageSettings.getLanguageCode()),
                response -> onSummarySuccess(hasLoadingProgress, response),
                exception -> onSummaryError(hasLoadingProgress, exception));
    }

    private void onSummarySuccess(boolean hasLoadingProgress, ProfessionResponse response) {
        updateProfessionLabel(response.getData(), hasLoadingProgress);
    }

    private void onSummaryError(boolean hasLoadingProgress, ApiException exception) {
        // Passing null keeps the previous professions and label, and only the error toast shows.
        updateProfessionLabel(null, hasLoadingProgress);
        ToastUtil2.showToastMessage(activity, exception.getErrorMessage());
    }

    private void loadTransactions() {
        // Both bounds are 0 only until onDateRangeSelected first runs, so no request is made
        // before a range is picked.
        if (toTime == 0 && fromTime == 0) return;
        loaded = false;
        showProgressHub(activity);
        ApiRequest2<VoucherListResponse> request = new ApiRequest2<>();
        // Both endpoints receive the range start (toTime) before the end (fromTime), the current
        // filters, the page to fetch and a page size of 20.
        Call<VoucherListResponse> pageRequest = "CASH".equals(account.getFundType()) ?
                api.getCashFundHistory(account.getRecordId(), toTime, fromTime, professionCode, transactionType, currentPage, 20) :
                api.getBankFundHistory(account.getRecordId(), toTime, fromTime, professionCode, transactionType, currentPage, 20);
        request.execute(pageRequest, this::onPageLoaded, this::onPageError);
    }

    private void onPageLoaded(VoucherListResponse response) {
        // The page number advances before the rows are shown, so the next scroll request asks for
        // the following page.
        currentPage = currentPage + 1;
        pageMax = response.getTotalPages();
        showTransactions(response.getData());
    }

    private void onPageError(ApiException exception) {
        // A null list shows the error layout while keeping rows that are already loaded;
        // showTransactions also resets loaded, so scrolling can retry.
        showTransactions(null);
        ToastUtil2.showToastMessage(activity, exception.getErrorMessage());
    }

    private void showTransactions(ArrayList<Transaction> items) {
        // Runs on both success and error, and ends the swipe refresh spinner as well as the
        // progress hub.
        loaded = true;
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressHub();
        if (items != null) {
            // Rows are appended, not replaced; callers that need a fresh list call clearList
            // first.
            transactions.addAll(items);
            // The error layout shows only when the list is still empty after the append, for
            // example when the first page of a range has no rows.
            if (transactions.size() > 0) {
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if ("CASH".equals(account.getFundType())) {
                cashAdapter.notifyDataSetChanged();
            } else {
                transactionAdapter.notifyDataSetChanged();
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The professions list is replaced only when items is non-null. With a profession code set,
     * the label shows that profession's name, or stays unchanged if the code is not found. With no
     * code, it shows the "all" label.
     */
    private void updateProfessionLabel(ArrayList<ProfessionCost> items, boolean closeKeyboard) {
        if (closeKeyboard) {
            dismissProgressHub();
        }
        if (items != null) {
            professions.clear();
            professions.addAll(items);
            if (!TextUtils.isEmpty(professionCode)) {
                for (ProfessionCost k : professions) {
                    if (professionCode.equals(k.getProfessionItemId())) {
                        professionText.setText(k.getProfessionName());
                        return;
                    }
                }
                return;
            }
            professionText.setText(App.getInstance().getLocalizedString(R.string.profession_all));
        }
    }

    private void clearList() {
        transactions.clear();
        // Resetting to page 1 makes the next loadTransactions fetch the first page of the new
        // query.
        currentPage = 1;
        // The adapter must be notified after clearing the shared list, so the RecyclerView does
        // not keep showing rows that are gone.
        if ("CASH".equals(account.getFundType())) {
            cashAdapter.notifyDataSetChanged();
        } else {
            transactionAdapter.notifyDataSetChanged();
        }
    }

    private void onTimeClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        ComparisonRangeUtils.showComparisonMenu(activity, timeText, (label, start, end) -> {
            onDateRangeSelected(label, start, end);
        });
    }

    /**
     * Both calendars are formatted with dateTimeDashFormat and parsed back. The start becomes
     * millis through parseDateTime, and the end goes through parseEndOfDayMillis. This is the only
     * place the bounds are set, after which the first page reloads.
     */
    private void onDateRangeSelected(String label, Calendar startCal, Calendar endCal) {
        String startTime = DateUtils.dateTimeDashFormat.format(startCal.getTime());
        String endTime = DateUtils.dateTimeDashFormat.format(endCal.getTime());
        timeText.setText(ComparisonRangeUtils.formatRangeLabel(startTime, endTime));
        toTime = DateUtils.parseDateTime(startTime).getTime();
        fromTime = DateUtils.parseEndOfDayMillis(endTime);
        clearList();
        loadTransactions();
    }

    public static TransactionHistoryFragment newInstance(Fund account) {
        TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
        // The field is set directly and also through the arguments bundle, so onCreate can restore
        // it after recreation.
        transactionHistoryFragment.account = account;
        Bundle args = new Bundle();
        args.putSerializable("account", account);
        transactionHistoryFragment.setArguments(args);
        return transactionHistoryFragment;
    }
}
