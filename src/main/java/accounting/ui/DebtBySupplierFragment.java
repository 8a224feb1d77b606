/*
 * Shows one supplier's debt: a header with name, phone and amount owed, and one list that switches
 * between a payment history tab and an order history tab, each paged 20 items at a time and held
 * in memory. Every onResume or pull-to-refresh runs initData, which bumps loadGeneration, clears
 * both lists and fires the supplier, order and payment requests. Order and payment callbacks drop
 * any response tagged with an older generation, so pages from an earlier load never mix into the
 * fresh lists. One RecyclerView serves both tabs; switching tabs builds a new adapter and scroll
 * listener on that tab's own layout manager, and tabType decides which tab's results may change
 * the shared error view.
 */
package accounting.ui;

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
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.paser.accounting.SaleListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSaleResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import adapter2.ContactAdapter;
import adapter2.ContactListAdapter;

import java.util.ArrayList;

public class DebtBySupplierFragment extends BaseFragment2 {
    private View debtLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager,paymentLayoutManager;
    private View errorView;
    private View loadingView;
    private ArrayList<DateTransactions> orderList = new ArrayList<>();
    private ArrayList<DateTransactions> paymentList = new ArrayList<>();
    /**
     * Set only through newInstance and used for the uid and name in every request; it must be set
     * before the view lifecycle runs, because initData dereferences it.
     */
    private Supplier supplier;
    private ContactAdapter orderAdapter;
    private ContactListAdapter paymentAdapter;
    /**
     * Pages start at 1; the total page counts come from the latest response and limit
     * scroll-triggered loading.
     */
    private int orderPage = 1, orderTotalPages,paymentPage = 1,paymentTotalPages;
    /**
     * Holds either "PAYMENT" or "ORTHER". It starts as the payment tab, which matches
     * setupPaymentAdapter running last in onActivityCreated.
     */
    private String tabType = "PAYMENT";
    private View actionView,paymentLine,orderLine;
    private TextView debt,paymentHistory,orderHistory;
    private ImageView backButton;
    private TextView headerText, totalText,phoneText;
    private AccountingApi api;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The latest supplier from the debt report. It stays null until a report loads, and until then
     * the action button uses the debt amount on supplier.
     */
    private Supplier loadedSupplier;
    /**
     * initData increments this counter; order and payment requests capture its value, and their
     * callbacks run only if it still matches.
     */
    private int loadGeneration;

    public static DebtBySupplierFragment newInstance(Supplier supplier) {
        DebtBySupplierFragment fragment = new DebtBySupplierFragment();
        fragment.supplier = supplier;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction_debt_by_supplier;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        recyclerView = view.findViewById(R.id.list_transaction);
        layoutManager = new LinearLayoutManager(activity);
        paymentLayoutManager = new LinearLayoutManager(activity);
        phoneText = view.findViewById(R.id.phone);
        totalText = view.findViewById(R.id.debt);
        errorView = view.findViewById(R.id.layout_error);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        debtLayout = view.findViewById(R.id.layout_debt);
        loadingView = view.findViewById(R.id.loading);
        debt = view.findViewById(R.id.debt);
        paymentHistory = view.findViewById(R.id.payment_history);
        orderHistory = view.findViewById(R.id.order_history);
        paymentLine = view.findViewById(R.id.line_payment_history);
        orderLine = view.findViewById(R.id.line_order_history);

        actionView = view.findViewById(R.id.action);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both adapters are created here, before onResume calls initData, because resetLists
        // notifies both of them. The payment adapter is set up second, so it is the one attached
        // at first.
        loadingView.setVisibility(View.VISIBLE);
        initAdapter();
        setupPaymentAdapter();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing else loads the supplier, its orders and payments; a payment made meanwhile
        // shows on return.
        initData();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Switching to orders makes no request: the error view shows whether any orders are
        // already held, and initAdapter builds a new adapter over the same orderList.
        orderHistory.setOnClickListener(v->{
            tabType = "ORTHER";
            resetTabs();
            highlightTab(orderHistory,orderLine);
            errorView.setVisibility(orderList.size() > 0 ? View.GONE:View.VISIBLE);
            initAdapter();
        });
        paymentHistory.setOnClickListener(v->{
            tabType = "PAYMENT";
            resetTabs();
            highlightTab(paymentHistory,paymentLine);
            errorView.setVisibility(paymentList.size() > 0 ? View.GONE:View.VISIBLE);
            setupPaymentAdapter();

        });
        actionView.setOnClickListener(v->{
            InventoryReceipt inventoryReceipt = new InventoryReceipt();
            inventoryReceipt.setSupplierPhone(supplier.getSupplierPhone());
            inventoryReceipt.setSupplierName(supplier.getSupplierName());
            // Uses the freshly loaded debt amount when one has arrived. The receipt date is the
            // current time in millis.
            inventoryReceipt.setAmount(loadedSupplier != null ? loadedSupplier.getDebtAmount() : supplier.getDebtAmount());
            inventoryReceipt.setGrDate(System.currentTimeMillis());
            inventoryReceipt.setSupplierUid(supplier.getSupplierUid());
            CateKTVActivity.launchCreatePayment(activity, inventoryReceipt);
        });
    }

    private void highlightTab(TextView textView, View lineView) {
        lineView.setVisibility(View.VISIBLE);
        textView.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }

    /**
     * Puts both tabs in the unselected style before highlightTab marks one; INVISIBLE keeps the
     * indicator lines taking up their space.
     */
    private void resetTabs() {
        orderLine.setVisibility(View.INVISIBLE);
        paymentLine.setVisibility(View.INVISIBLE);
        orderHistory.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        paymentHistory.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));

    }

    /**
     * Shows the full-screen loading view as well as the swipe indicator, then reloads everything
     * from page 1.
     */
    private void onRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        headerText.setText(supplier.getSupplierName());
        // The generation is bumped before resetLists, so responses still in flight from the
        // previous load are ignored and cannot append to the lists just cleared.
        loadGeneration++;
        resetLists();
        loadSupplier();
        loadOrders();
        loadPayments();
    }
    /**
     * Requests page orderPage, 20 items per page, for this supplier within the employee's company;
     * the loading view stays up until a show method hides it.
     */
    private void loadOrders() {
        loadingView.setVisibility(View.VISIBLE);
        final int generation = loadGeneration;
        new ApiRequest2<SaleListResponse>()
                .execute(api.getGoodsReceiptBySupplier(supplier.getSupplierUid(),
                             App.getInstance().getEmployee().getCompany().getId(), orderPage, 20),
                        r -> { if (generation == loadGeneration) onOrdersLoaded(r); },
                        e -> { if (generation == loadGeneration) onOrdersError(e); });

    }
    /**
     * Same paging as loadOrders, but the payment list request takes no company id.
     */
    private void loadPayments() {
        loadingView.setVisibility(View.VISIBLE);
        final int generation = loadGeneration;
        new ApiRequest2<SaleListResponse>()
                .execute(api.getPaymentList(supplier.getSupplierUid(), paymentPage, 20),
                        r -> { if (generation == loadGeneration) onPaymentsLoaded(r); },
                        e -> { if (generation == loadGeneration) onPaymentsError(e); });

    }

    private void onPaymentsLoaded(SaleListResponse saleListResponse) {
        // The total page count is refreshed from every response, so the scroll check always uses
        // the latest figure.
        paymentTotalPages  = saleListResponse.getTotalPages() ;
        showPayments(saleListResponse.getData());
    }

    private void onPaymentsError(ApiException apiException) {
        showPayments(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    /**
     * Both pages go back to 1, and the adapters are notified right away, so the list empties at
     * once instead of waiting for the responses.
     */
    private void resetLists(){
        orderList.clear();
        paymentList.clear();
        orderPage=1;
        paymentPage =1;
        orderAdapter.notifyDataSetChanged();
        paymentAdapter.notifyDataSetChanged();
    }
    /**
     * Loads the supplier's debt report, which drives the header, phone, debt text and action
     * visibility.
     */
    private void loadSupplier() {
        new ApiRequest2<SingleSaleResponse>()
                .execute(api.getSupplierDebtReport(supplier.getSupplierUid()),
                        this::onSupplierLoaded,
                        this::onSupplierError);
    }

    private void onOrdersLoaded(SaleListResponse saleListResponse) {
        orderTotalPages = saleListResponse.getTotalPages();
        showOrders(saleListResponse.getData());
    }

    private void onOrdersError(ApiException apiException) {
        showOrders(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    private void onSupplierLoaded(SingleSaleResponse response) {
        bindSupplier(response.getData());
    }


    private void onSupplierError(ApiException apiException) {
        bindSupplier(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    /**
     * Each page is appended to orderList rather than replacing it, so paging adds up. The error
     * view is changed only while the orders tab is shown: a non-empty page hides it, an empty page
     * leaves it as it was, and null shows it. Both requests hide the shared loading view, so
     * whichever finishes first hides it.
     */
    private void showOrders(ArrayList<DateTransactions> data) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            if("ORTHER".equals(tabType) && data.size() > 0) errorView.setVisibility(View.GONE);

            orderList.addAll(data);
        }
        else{
            if("ORTHER".equals(tabType)) errorView.setVisibility(View.VISIBLE);
        }
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Works like showOrders but for payments, and touches the error view only while the payment
     * tab is shown.
     */
    private void showPayments(ArrayList<DateTransactions> data) {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (data != null) {
            if("PAYMENT".equals(tabType) && data.size() > 0) errorView.setVisibility(View.GONE);

            paymentList.addAll(data);
        }
        else{
            if("PAYMENT".equals(tabType)) errorView.setVisibility(View.VISIBLE);
        }
        paymentAdapter.notifyDataSetChanged();
    }
    /**
     * Null from the error path returns early, keeping the header that initData set from the
     * passed-in supplier. The action view hides only when the debt is exactly 0. Example: a debt
     * of 1500 gives the borrow label, a colon and the formatted 1500 wrapped in a font color tag.
     */
    private void bindSupplier(Supplier supplier) {
        if (supplier == null) {
            return;
        }
        loadedSupplier = supplier;
        headerText.setText(supplier.getSupplierName());
        actionView.setVisibility(supplier.getDebtAmount()==0? View.GONE : View.VISIBLE);

        String totalText = App.getInstance().getLocalizedString(R.string.borrow) +
                ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(supplier.getDebtAmount()) + "</font>";

        setStyledText(debt, totalText);
        if (!TextUtils.isEmpty(supplier.getSupplierPhone())) {
            phoneText.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + supplier.getSupplierPhone());
        } else {
            phoneText.setText(App.getInstance().getLocalizedString(R.string.phone_number) +
                    ": " + App.getInstance().getLocalizedString(R.string.unknown));
        }
    }
    /**
     * Loads the typeface from assets on every call. On API 24 and later the markup is parsed, with
     * CSS color values allowed; on earlier versions the raw string, tags included, is set as it
     * is.
     */
    private void setStyledText(TextView tv, String htmlText) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");

        // Older platforms get the raw text
        CharSequence styledText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            styledText = Html.fromHtml(htmlText, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        } else {
            styledText = htmlText;
        }

        tv.setText(styledText);
        tv.setTypeface(font);
    }

    /**
     * Adapater
     */

    private void initAdapter() {
        // Each call builds a new ContactAdapter over orderList and replaces any existing scroll
        // listener, so only the orders listener is active while this tab shows.
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new ContactAdapter( activity, orderList);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is reached
                int totalItemCount = layoutManager.findLastVisibleItemPosition();
                // The next page loads only when the last visible position is the final item, at
                // least 20 items are held and pages remain. Example: with 20 items on page 1 of 3,
                // reaching position 19 moves orderPage to 2 and loads it.
                if (totalItemCount == orderList.size() - 1 && orderList.size() >= 20 && orderPage < orderTotalPages) {
                    orderPage++;
                    loadOrders();
                }
            }
        });
        orderAdapter.notifyDataSetChanged();
    }
    private void setupPaymentAdapter() {
        // Mirrors initAdapter for payments, with its own layout manager and a new
        // ContactListAdapter over paymentList.
        recyclerView.setLayoutManager(paymentLayoutManager);
        paymentAdapter = new ContactListAdapter( activity, paymentList);
        recyclerView.setAdapter(paymentAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is reached
                int totalItemCount = paymentLayoutManager.findLastVisibleItemPosition();
                // Example: with 40 payments from pages 1 and 2 of 2, paymentPage already equals
                // paymentTotalPages, so scrolling to position 39 loads nothing more.
                if (totalItemCount == paymentList.size() - 1 && paymentList.size() >= 20 && paymentPage < paymentTotalPages) {
                    paymentPage ++;
                    loadPayments();
                }
            }
        });
        paymentAdapter.notifyDataSetChanged();
    }


}
