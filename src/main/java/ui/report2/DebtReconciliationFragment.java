/*
 * Lists the customers with outstanding debt for a single chosen store and lets the user confirm
 * that a customer has paid. Debts load only when storeId holds a single value. showDebts fills the
 * list and the unpaid total, or switches to the empty state. A payment goes through a confirmation
 * dialog whose onOk builds a TranFilterRequest from the employee's company and the brand and store
 * in the App settings. loadDebts writes those settings just before each request. submitPayment
 * then sends the request, and a successful reply reloads the list. A brand change resets the store
 * label and reloads stores without fetching debts, and onStoreSelected empties the list until the
 * next load.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CustomerDebt;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.TranFilterRequest;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.adapter2.DebtReconciliationViewHolder;
import app.adapter3.EmployeeListAdapter;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.OptionAlertDialog;
import app.dialog2.DebtPaymentDialog;
import app.dialog2.StorePickerDialog;
import app.rest.response.ModelListPagedResponse;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import java.util.ArrayList;

public class DebtReconciliationFragment extends ReportChartFragment {
    private TextView errorView;
    private  ImageView backButton;
    private LinearLayoutManager layoutManager;
    /**
     * Backs the list adapter. showDebts clears and refills this same list in place.
     */
    private ArrayList<CustomerDebt> debts = new ArrayList<>();
    private EmployeeListAdapter adapter;
    private RecyclerView shiftList;
    private TextView headerText;
    TextView storeView, brandView, unpaidAmountView;
    private String pendingText = "";
    protected View storeLayout, brandLayout;
    protected View paymentConfirmView;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_debt_reconciliation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData may open the store picker immediately when no store is chosen yet.
        initClick();
        initAdapter();
        initData();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.saleChannels, AnalyticsEvents.reconcileSaleChannels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);

        shiftList = rootView.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        shiftList.setLayoutManager(layoutManager);
        storeView = rootView.findViewById(R.id.store);
        brandView = rootView.findViewById(R.id.brand);
        errorView = rootView.findViewById(R.id.error);

        unpaidAmountView = rootView.findViewById(R.id.title_unpaid_amount);
        paymentConfirmView = rootView.findViewById(R.id.payment_confirm);
        // The payment confirmation view starts hidden, and nothing in this screen shows it again.
        paymentConfirmView.setVisibility(View.GONE);

        brandLayout = rootView.findViewById(R.id.layout_brand);
        storeLayout = rootView.findViewById(R.id.layout_store);

        return rootView;
    }

    @Override
    protected void applyBrandSelection() {
        // Unlike the sales reports, a brand change does not load data here. The user must pick a
        // store first, so the label is reset to the pick-store prompt.
        super.applyBrandSelection();
        storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        loadStore(brandKey);
    }

    @Override
    protected void onStoreSelected() {
        super.onStoreSelected();
        // Old debts are dropped as soon as the store changes, so the list never shows another
        // store's customers.
        debts.clear();
        adapter.notifyDataSetChanged();
        showEmptyState();

    }


    public static DebtReconciliationFragment newInstance() {
        return new DebtReconciliationFragment();
    }

    /**
     * In the empty state the total line is hidden and errorView acts as the empty or error
     * message.
     */
    private void showEmptyState() {
        unpaidAmountView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showListState() {
        unpaidAmountView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showPaymentDialog(final CustomerDebt customerDebt) {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_confirm_paid_customer);
            }

            @Override
            public void onCancel() {
                this.dismiss();
            }

            // The brand and store come from the App settings rather than this fragment's fields,
            // so they match whatever filter was last saved, normally by loadDebts. Only the tapped
            // customer's phone is put into the request.
            @Override
            public void onOk() {
                EmployeeSession employee = App.getInstance().getEmployee();
                ReportFilter settings = App.getInstance().getSettings();
                String companyUid = employee.getCompany().getCompanyUid();
                String brandId = settings.getBrandUid();
                String storeId = settings.getStoreUid();
                TranFilterRequest data = new TranFilterRequest();
                data.setBrandUid(brandId);
                data.setCompanyUid(companyUid);
                data.setStoreUid(storeId);
                data.setListCustomerPhone(customerDebt.getCustomerPhone());
                submitPayment(data);
                this.dismiss();
            }
        };

        dialog.show();
    }

    private void initAdapter() {
        // The pay button opens the confirmation dialog, and tapping the row opens the detail
        // dialog.
        adapter = new EmployeeListAdapter(activity, debts, new DebtReconciliationViewHolder.DebtReconciliationListener() {
            @Override
            public void onPaymentClick(CustomerDebt customerDebt) {
                showPaymentDialog(customerDebt);
            }

            @Override
            public void onItemClick(CustomerDebt item) {
                showDetailDialog(item);
            }
        });
        shiftList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        storeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogStores();
            }
        });
        brandView.setOnClickListener(v -> showDialogBrand());
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.debt_reconciliation));
        // With no store chosen yet, the picker opens first. If a single store is set there without
        // a dialog, the loadDebts call below already uses it. A multi-value storeId keeps the
        // pick-store prompt.
        if (TextUtils.isEmpty(storeId)) {
            storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
            showDialogStores();
        } else {
            storeView.setText(isSingleValue(storeId) ? storeName : App.getInstance().getLocalizedString(R.string.pick_store));
        }
        brandView.setText(brandName);
        storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, hasSingleStore() ? 0 :R.drawable.down, 0);
        brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
        loadDebts();
    }

    private void loadDebts() {
        // Without a single store this does nothing: no request is sent, no progress is shown, and
        // the previous list stays as it was.
        if (isSingleValue(storeId)) {
            showProgressHub(activity);
            App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
            PosManagerApi service = ApiClient.getDefaultClient().create(PosManagerApi.class);
            new ApiRequest2<ModelListPagedResponse>().execute(
                    service.getDebt(dataSource, brandKey, storeId, 1, 1500),
                    this::onDebtsLoaded,
                    this::onDebtsError);
        }
    }

    private void onDebtsLoaded(ModelListPagedResponse response) {
        showDebts(response.getData());
    }

    private void onDebtsError(ApiException error) {
        showDebts(null);
        error.logoutOnUnauthorized(activity);
    }

    private void onPaymentSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        // A reply with data counts as success and reloads the debts. Otherwise the server's error
        // message is shown, or a generic network error when the reply has no error body either.
        if (response.getData() != null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.confirm_paid_customer) + " " + App.getInstance().getLocalizedString(R.string.success));
            loadDebts();
        } else {
            ErrorResponse error = response.getError();
            if (error != null) {
                ToastUtil2.showToastMessage(activity, error.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }

    /**
     * On a failed request only a toast is shown. The list is not reloaded, so the customer still
     * appears as unpaid.
     */
    private void onPaymentError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void submitPayment(TranFilterRequest data) {
        showProgressHub(activity);
        PosManagerApi service = ApiClient.getDefaultClient().create(PosManagerApi.class);

        new ApiRequest2<SingleStoreResponse>().execute(
                service.reconcileDebt(data),
                this::onPaymentSuccess,
                this::onPaymentError);
    }

    private void showDialogBrand() {
        PopupMenu popup = null;
        //Creating the instance of PopupMenu
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, brandView, Gravity.END);
        }

        for (EmployeeBrand item : brands) {
            popup.getMenu().add(item.getBrandName());
        }

        //adding click listener
        popup.setOnMenuItemClickListener(menuItem -> {
            brandName = String.valueOf(menuItem.getTitle());
            brandView.setText(brandName);
            selectUIDbrand(brandName);
            return false;
        });
        //displaying the popup
        popup.show();
    }

    private void showDialogStores() {
        // Stores are filtered by brand, so without a brand key the picker cannot be built and the
        // call returns silently.
        if (TextUtils.isEmpty(brandKey)) {
            return;
        }

        filterStoresByBrand(brandKey);
        // A single remaining store is selected directly without loading. Callers such as initData
        // must call loadDebts themselves. A pick from the dialog updates the label, passes the
        // store name to selectUIdStore and then loads.
        if (stores.size() == 1) {
            storeId = stores.get(0).getId();
            storeName = stores.get(0).getStoreName();
            timeOffset = stores.get(0).getOpenAt();
            storeView.setText(storeName);
        } else {
            StorePickerDialog newFragment = StorePickerDialog.newInstance(storeId, stores, item -> {
                storeName = item.getStoreName();
                storeView.setText(storeName);
                selectUIdStore(item.getStoreName());
                loadDebts();
            });
            newFragment.show(this.activity.getSupportFragmentManager(), this.simpleName);
        }
    }

    private void showDebts(ArrayList<CustomerDebt> debts) {
        dismissProgressHub();
        // The list is cleared before checking the result, so a failed load leaves it empty rather
        // than stale.
        this.debts.clear();
        if (debts != null) {
            if (debts.size() > 0) {
                showListState();
                // For example, debts of 150000 and 50000 give a total of 200000, shown after the
                // localized "debt total amount" label with a currency symbol.
                double totalAmount = 0;
                for (CustomerDebt item : debts) {
                    totalAmount += item.getDebtAmount();
                }
                String text = App.getInstance().getLocalizedString(R.string.debt_total_amount) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalAmount);
                unpaidAmountView.setText(text);
                this.debts.addAll(debts);
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
        // Runs on every path, so the adapter always reflects the cleared or refilled list.
        adapter.notifyDataSetChanged();
    }

    private void showDetailDialog(CustomerDebt item) {
        // Opens the detail dialog for the tapped customer.
        DebtPaymentDialog payment = DebtPaymentDialog.newInstance(item, new DebtPaymentDialog.DebtPaymentListener() {
            @Override
            public void onPayment(CustomerDebt item) {
            }
        });
        FragmentManager manager = activity.getSupportFragmentManager();
        payment.show(manager, simpleName);
    }
}
