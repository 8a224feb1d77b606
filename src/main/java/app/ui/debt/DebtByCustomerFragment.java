/*
 * Shows one customer's debt screen: a header with the name, phone and outstanding debt, and one
 * RecyclerView that switches between a debt list and a paid list through two tabs. Resume, swipe
 * refresh, the payment dialog callback and a successful delete all run initData. initData bumps a
 * generation counter, empties both lists and starts three independent requests: customer details,
 * DEBT transactions, and all transactions. The list callbacks append into debtTransactions and
 * paidTransactions and drop results from an older generation. Both adapters must exist before
 * initData runs, which onActivityCreated guarantees ahead of onResume.
 */
package app.ui.debt;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.dialog.OptionAlertDialog;

import api.DebtApi;
import api.ApiRequest2;
import api.ApiException;

import app.base.BaseFragment2;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import app.debt.model.CustomerDebtItem;
import app.debt.model.DebtItem;
import app.debt.model.DebtRecord;

import app.debt.adapter.TransactionDebtViewHolder;

import app.adapter.DebtTransactionAdapter;
import app.adapter.PaidTransactionAdapter;

import app.rest.response.SaleDetailSubListResponse;
import app.rest.response.SingleDmItemResponse;
import app.rest.response.SingleSaleDetailResponse;

import app.dialog2.PaymentDebtDialog;
import app.dialog2.SaleDetailDialog;

import java.util.ArrayList;

public class DebtByCustomerFragment extends BaseFragment2 {

    private DebtApi debtApi;
    private RecyclerView transactionList;
    private TextView debtView;
    private ImageView backButton;
    private LinearLayoutManager debtLayoutManager;
    private LinearLayoutManager paidLayoutManager;
    private View actionButton;
    private DebtItem selectedCustomer;
    /**
     * Rebuilt on each load by flattening every CustomerDebtItem group, and emptied by clearLists;
     * the same list object is handed to every new DebtTransactionAdapter.
     */
    private ArrayList<DebtRecord> debtTransactions = new ArrayList<>();
    private ArrayList<DebtRecord> paidTransactions = new ArrayList<>();
    private DebtTransactionAdapter debtAdapter;
    private PaidTransactionAdapter paidAdapter;
    /**
     * Only "DEBT" or "PAID" is ever assigned. It decides which load callback may toggle
     * errorLayout and notify its adapter. The default "PAID" matches onActivityCreated, which
     * attaches the paid adapter last.
     */
    private String filterStatus = "PAID";
    private TextView headerText;
    private TextView phoneText;
    private TextView debtLabel;
    private View errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private View debtLayout;
    private View loadingView;
    private TextView paymentHistoryTab;
    private TextView orderHistoryTab;
    private View paymentLine;
    private View orderLine;
    private int debtPage = 1;
    private int paidPage = 1;
    // Incremented by each reload; responses from an earlier reload are ignored.
    private int loadGeneration;

    public static DebtByCustomerFragment newInstance(DebtItem customer) {
        DebtByCustomerFragment fragment = new DebtByCustomerFragment();
        // Must be non-null, because initData reads its name and id before any request returns.
        fragment.selectedCustomer = customer;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction_debt_by_customer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debtApi = App.getInstance().getDebtApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        backButton = root.findViewById(R.id.btn_icon1);
        headerText = root.findViewById(R.id.header_text);
        transactionList = root.findViewById(R.id.list_transaction);
        // Each tab switch attaches its own manager together with a freshly built adapter.
        debtLayoutManager = new LinearLayoutManager(activity);
        paidLayoutManager = new LinearLayoutManager(activity);
        phoneText = root.findViewById(R.id.phone);
        debtLabel = root.findViewById(R.id.debt);
        errorLayout = root.findViewById(R.id.layout_error);
        swipeRefresh = root.findViewById(R.id.swipe_refesh);
        debtLayout = root.findViewById(R.id.layout_debt);
        loadingView = root.findViewById(R.id.loading);
        // Same id as debtLabel, so both fields refer to one view; showCustomerInfo writes through
        // debtView.
        debtView = root.findViewById(R.id.debt);
        paymentHistoryTab = root.findViewById(R.id.payment_history);
        orderHistoryTab = root.findViewById(R.id.order_history);
        paymentLine = root.findViewById(R.id.line_payment_history);
        orderLine = root.findViewById(R.id.line_order_history);
        actionButton = root.findViewById(R.id.action);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays visible until the first list callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Both adapters are created here, so the clearLists call inside onResume's initData can
        // notify them. The paid adapter is built second and stays attached, matching the default
        // tab.
        initAdapter();
        setupPaidAdapter();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen clears the lists and reloads
        // everything.
        initData();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        swipeRefresh.setOnRefreshListener(() -> onRefresh());
        orderHistoryTab.setOnClickListener(v -> showDebtTab(v));
        paymentHistoryTab.setOnClickListener(v -> showPaidTab(v));
        actionButton.setOnClickListener(v -> onAddPaymentClick(v));
    }

    private void onRefresh() {
        // The swipe spinner and this loading view are both turned off by onDebtLoaded or
        // onPaidLoaded.
        loadingView.setVisibility(View.VISIBLE);
        initData();
    }

    private void showDebtTab(View v) {
        filterStatus = "DEBT";
        resetTabs();
        highlightTab(orderHistoryTab, orderLine);
        // The error view follows the current list size. If the debt list is still empty because
        // its request is in flight, the error view shows until onDebtLoaded hides it.
        errorLayout.setVisibility(debtTransactions.size() > 0 ? View.GONE : View.VISIBLE);
        initAdapter();
    }

    private void showPaidTab(View v) {
        filterStatus = "PAID";
        resetTabs();
        highlightTab(paymentHistoryTab, paymentLine);
        errorLayout.setVisibility(paidTransactions.size() > 0 ? View.GONE : View.VISIBLE);
        setupPaidAdapter();
    }

    private void setupPaidAdapter() {
        transactionList.setLayoutManager(paidLayoutManager);
        paidAdapter = new PaidTransactionAdapter(activity,
                paidTransactions,
                new TransactionDebtViewHolder.OnTransactionDebtListener() {
                    @Override
                    public void onItemClick(DebtRecord item) {
                        // Only unlocked PAID rows can be edited by click or deleted by long click.
                        // Any other row shows the same refusal toast for both gestures.
                        if (item.getStatus().equals("PAID")
                                && !item.isLocked()) {
                            showPaymentDialog(item);
                        } else {
                            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_not_delete_transaction));
                        }
                    }

                    @Override
                    public void onItemLongClick(DebtRecord item) {
                        if (item.getStatus().equals("PAID")
                                && !item.isLocked()) {
                            showDeleteDialog(item);
                        } else {
                            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_not_delete_transaction));
                        }
                    }
                });
        transactionList.setAdapter(paidAdapter);
        paidAdapter.notifyDataSetChanged();
    }

    private void resetTabs() {
        orderLine.setVisibility(View.INVISIBLE);
        paymentLine.setVisibility(View.INVISIBLE);
        orderHistoryTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        paymentHistoryTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
    }

    private void highlightTab(TextView tabText, View tabLine) {
        tabLine.setVisibility(View.VISIBLE);
        tabText.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    private void initData() {
        // Uses the passed-in customer at once; loadCustomer replaces it with the server copy
        // later.
        headerText.setText(selectedCustomer.getName());
        // Each earlier request captured the old value, so its late response no longer matches and
        // is dropped instead of being appended to the freshly cleared lists. Example: a resume
        // starts generation 1, then a swipe refresh starts 2. When the generation-1 debt response
        // arrives, 1 != 2, so it is ignored. The customer request has no such check.
        loadGeneration++;
        clearLists();
        loadCustomer();
        loadDebts();
        loadPayments();
    }

    private void clearLists() {
        debtTransactions.clear();
        paidTransactions.clear();
        // Both adapters must already exist, so initData cannot run before onActivityCreated.
        debtAdapter.notifyDataSetChanged();
        paidAdapter.notifyDataSetChanged();
        debtPage = 1;
        paidPage = 1;
    }

    private void initAdapter() {
        transactionList.setLayoutManager(debtLayoutManager);
        debtAdapter = new DebtTransactionAdapter(activity, debtTransactions, item -> onItemClicked(item));
        transactionList.setAdapter(debtAdapter);
        debtAdapter.notifyDataSetChanged();
    }

    private void onCustomerResponse(SingleSaleDetailResponse response) {
        showCustomerInfo(response.getData());
    }

    private void onCustomerError(ApiException error) {
        // With null, showCustomerInfo changes nothing, so the header, debt and phone from before
        // stay on screen.
        showCustomerInfo(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void showCustomerInfo(DebtItem customer) {
        if (customer != null) {
            // Later payment dialogs and requests use this server copy, including its id and debt.
            selectedCustomer = customer;
            headerText.setText(customer.getName());
            // The add-payment button is hidden only when the debt is exactly 0.0; any other value,
            // including a negative one, shows it.
            actionButton.setVisibility(customer.getDebt() == 0D ? View.GONE : View.VISIBLE);
            // The amount is wrapped in a colored font tag that setHtmlText renders.
            String debtText = App.getInstance().getLocalizedString(R.string.borrow)
                    + ": "
                    + "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(customer.getDebt()) + "</font>";
            setHtmlText(debtView, debtText);
            phoneText.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + customer.getPhone());
        }
    }

    private void onItemClicked(DebtRecord item) {
        // TextUtils.isEmpty treats null and "" alike. Rows tied to an order open the sale detail;
        // the others open the payment dialog for that record.
        if (!TextUtils.isEmpty(item.getOrderId())) {
            showDetailDialog(item);
        } else {
            showPaymentDialog(item);
        }
    }

    private void onAddPaymentClick(View v) {
        // Passes null as the transaction, unlike a row click, which passes the tapped record.
        showPaymentDialog(null);
    }

    private void setHtmlText(TextView textView, String content) {
        // Loaded from assets on every call and applied after the HTML text is set.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        // fromHtml with a flags argument exists from API 24; older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(content, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            textView.setText(Html.fromHtml(content));
        }

        textView.setTypeface(typeface);
    }

    private void showDeleteDialog(DebtRecord item) {
        OptionAlertDialog deleteItemDialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.title_del_transaction);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_del_transaction);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // The dialog closes right away; the request result is handled by onDeleteSuccess
                // or onDeleteError.
                deleteTransaction(item);
                dismiss();
            }
        };
        deleteItemDialog.show();
    }

    private void showPaymentDialog(DebtRecord transaction) {
        PaymentDebtDialog
                .newInstance(selectedCustomer,
                        transaction,
                        () -> refreshAfterChange())
                .show(activity.getSupportFragmentManager(), tag);
    }

    private void showDetailDialog(DebtRecord transaction) {
        SaleDetailDialog
                .newInstance(transaction,
                        () -> onSaleDetailClosed())
                .show(activity.getSupportFragmentManager(), tag);
    }

    // Nothing to refresh when the sale detail dialog closes
    private static void onSaleDetailClosed() {
    }

    private void refreshAfterChange() {
        loadingView.setVisibility(View.VISIBLE);
        initData();
    }

    private void deleteTransaction(DebtRecord debtRecord) {
        // The progress hub stays up until one of the two delete callbacks dismisses it.
        showProgressHub(activity);
        new ApiRequest2<SingleDmItemResponse>()
                .execute(App.getInstance().getDebtApi().deleteTransaction(debtRecord.getId()),
                        response -> onDeleteSuccess(response),
                        error -> onDeleteError(error));
    }

    private void onDeleteSuccess(SingleDmItemResponse response) {
        dismissProgressHub();
        // The full reload reads the customer's debt again, so the header amount reflects the
        // deleted record.
        initData();
    }

    private void onDeleteError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void loadCustomer() {
        new ApiRequest2<SingleSaleDetailResponse>()
                .execute(debtApi.getCustomer(selectedCustomer.getId()),
                        response -> onCustomerResponse(response),
                        error -> onCustomerError(error));
    }

    private void loadDebts() {
        loadingView.setVisibility(View.VISIBLE);
        // Captured now and compared when the response arrives, so only the latest initData round
        // is applied.
        final int generation = loadGeneration;
        new ApiRequest2<SaleDetailSubListResponse>()
                .execute(debtApi.listTransactionsByType(selectedCustomer.getId(), "DEBT", 1),
                        response -> { if (generation == loadGeneration) onDebtsResponse(response); },
                        error -> { if (generation == loadGeneration) onDebtsError(error); });
    }

    private void onDebtsResponse(SaleDetailSubListResponse response) {
        onDebtLoaded(response.getData());
    }

    private void onDebtsError(ApiException error) {
        onDebtLoaded(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onDebtLoaded(ArrayList<CustomerDebtItem> data) {
        // Both loaders hide the shared spinner and loading view. Whichever returns first hides
        // them while the other request may still be pending.
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            // Groups are flattened in server order. Example: two groups with 3 and 2 records add 5
            // rows.
            for (CustomerDebtItem customer : data) {
                debtTransactions.addAll(customer.getTransactions());
            }
            // Rows are always appended, but the view is only updated while the DEBT tab is
            // showing. Otherwise showDebtTab rebuilds the adapter and sets errorLayout when the
            // user switches.
            if ("DEBT".equals(filterStatus)) {
                errorLayout.setVisibility(View.GONE);
                debtAdapter.notifyDataSetChanged();
            }
        } else {
            // Null comes only from onDebtsError. A non-null empty list still takes the branch
            // above and hides errorLayout.
            if ("DEBT".equals(filterStatus)) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadPayments() {
        loadingView.setVisibility(View.VISIBLE);
        final int generation = loadGeneration;
        new ApiRequest2<SaleDetailSubListResponse>()
                .execute(debtApi.listTransactions(selectedCustomer.getId()),
                        response -> { if (generation == loadGeneration) onPaidResponse(response); },
                        error -> { if (generation == loadGeneration) onPaidError(error); });
    }

    private void onPaidResponse(SaleDetailSubListResponse response) {
        onPaidLoaded(response.getData());
    }

    private void onPaidError(ApiException error) {
        onPaidLoaded(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Mirrors onDebtLoaded for the paid list, using the PAID tab check.
     */
    private void onPaidLoaded(ArrayList<CustomerDebtItem> data) {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            for (CustomerDebtItem customer : data) {
                paidTransactions.addAll(customer.getTransactions());
            }
            if ("PAID".equals(filterStatus)) {
                errorLayout.setVisibility(View.GONE);
                paidAdapter.notifyDataSetChanged();
            }
        } else {
            if ("PAID".equals(filterStatus)) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
