/*
 * Shows a full-screen list of one customer's sales that are still in debt, and lets the user
 * settle them one sale at a time. After the activity is created, the close button and the adapter
 * are wired, then loadDebts asks the POS API for the customer's debts in the current company,
 * brand and store. The response goes through showDebts, which refills the shared debts list in
 * place and switches the loading and error views. A row's confirm action opens a confirmation
 * alert. On OK, the alert sends a reconcile request for that sale, and a successful response
 * reloads the list.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;
import com.norrevik.fabimanager.app.App;
import app.adapter3.CustomerListAdapter;
import app.adapter2.DebtPaymentViewHolder;
import app.dialog.OptionAlertDialog;
import app.rest.response.SaleDetailUnitListResponse;
import app.util2.ToastUtil2;
import com.norrevik.fabimanager.model.CustomerDebt;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.TranFilterRequest;
import com.norrevik.fabimanager.model.TranSummary;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import java.util.ArrayList;

public class DebtPaymentDialog extends BaseDialogFragment {
    /**
     * Handed to the adapter in initAdapter and never reassigned, only cleared and refilled, so
     * each change must be followed by notifyDataSetChanged for the rows to update.
     */
    private ArrayList<TranSummary> debts = new ArrayList<>();
    /**
     * Set only by newInstance and not stored in the arguments, so unlike customer it is not
     * restored when the system recreates the fragment.
     */
    private DialogHost host;
    private CustomerListAdapter debtAdapter;
    private RecyclerView recyclerView;
    /**
     * Comes from newInstance or, after recreation, from the arguments in onCreate; its phone is
     * the key of the debt query in loadDebts.
     */
    private CustomerDebt customer;
    private ImageView closeButton;
    /**
     * Made visible at the start of every loadDebts and hidden again by showDebts, whatever the
     * outcome.
     */
    private View loadingView;
    /**
     * Doubles as the empty state, because showDebts shows it both for a failed load and for an
     * empty result.
     */
    private View errorView;

    /**
     * Use this factory. The customer also goes in the arguments, so a recreated dialog gets it
     * back. customer must not be null, because loadDebts reads its phone.
     */
    public static DebtPaymentDialog newInstance(CustomerDebt customerDebt, DialogHost host) {
        DebtPaymentDialog debtPerformDialog = new DebtPaymentDialog();
        debtPerformDialog.host = host;
        debtPerformDialog.customer = customerDebt;
        Bundle args = new Bundle();
        args.putSerializable("customer", customerDebt);
        debtPerformDialog.setArguments(args);
        return debtPerformDialog;
    }


    /**
     * Opens the progress hub, which both onPayResponse and onPayError dismiss, then posts the
     * reconcile request; exactly one of the two callbacks handles the outcome.
     */
    private void payDebt(TranFilterRequest request, double debtAmount) {
        showProgressHub(activity);
        PosManagerApi posManagerApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
        new ApiRequest2<SingleStoreResponse>().execute(
                posManagerApi.reconcileDebt(request),
                response -> onPayResponse(response),  // Xử lý kết quả
                error -> onPayError(error)                  // Xử lý lỗi
        );
    }
    /**
     * Success is judged only by non-null data, so a response carrying both data and an error
     * counts as paid; the list is reloaded only on success, so it reflects the server's state
     * after payment.
     */
    private void onPayResponse(SingleStoreResponse singleStoreResponse){
        dismissProgressHub();
        if (singleStoreResponse.getData() != null) {
            ToastUtil2.showToastMessage(activity,
                    App.getInstance().getLocalizedString(R.string.confirm_paid_customer) + " " + App.getInstance().getLocalizedString(R.string.success));
            loadDebts();
        }else{
            // Without data, the server's error message is preferred and the generic network string
            // is the fallback when no error object came back.
            ErrorResponse errorResponse= singleStoreResponse.getError();
            if(errorResponse!=null){
                ToastUtil2.showToastMessage(activity,errorResponse.getMessage());
            }else {
                ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }
    /**
     * A transport failure only hides the hub and shows the exception's message; the list is not
     * reloaded and keeps its current rows.
     */
    private void onPayError(ApiException error){
        dismissProgressHub();
      ToastUtil2.showToastMessage(activity,error.getErrorMessage());
    }
    /**
     * Company id, brand uid and store uid are read from the App singleton at call time, so a
     * change to these settings applies to the next reload.
     */
    private void loadDebts() {
        loadingView.setVisibility(View.VISIBLE);
            PosManagerApi posManagerApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
            new ApiRequest2<SaleDetailUnitListResponse>().execute(
                    posManagerApi.getSalesInDebt(App.getInstance().getEmployee().getCompany().getId(), App.getInstance().getSettings().getBrandUid(),
                    App.getInstance().getSettings().getStoreUid(), customer.getCustomerPhone(), 1, 1500),
                    response -> onDebtsLoaded(response),  // Xử lý kết quả
                    error -> onDebtsError(error)                  // Xử lý lỗi
            );
    }
    private  void onDebtsLoaded(SaleDetailUnitListResponse response){
        showDebts(response.getData());
    }
    /**
     * The error detail is dropped here; passing null makes showDebts clear the list and show the
     * error view.
     */
    private void onDebtsError( ApiException error ){
      showDebts(null);
    }

    private void confirmPay(TranSummary record) {
        showPayConfirmation(record);
    }
    /**
     * Clearing first means a failed reload also wipes rows shown before: with three debts listed,
     * a reload returning two leaves two, and a reload that errors leaves none.
     */
    private void  showDebts(ArrayList<TranSummary> tranSummaryArrayList) {
        loadingView.setVisibility(View.GONE);
        debts.clear();
        // Null and empty both show the error view; every outcome refreshes the adapter.
        if(tranSummaryArrayList!=null){
           if( tranSummaryArrayList.size()>0){
               errorView.setVisibility(View.GONE);
               debts.addAll(tranSummaryArrayList);
           }else {
               errorView.setVisibility(View.VISIBLE);
           }
            debtAdapter.notifyDataSetChanged();
        }else {
           errorView.setVisibility(View.VISIBLE);
           debtAdapter.notifyDataSetChanged();
        }
    }

    protected int getItemLayout() {
        return R.layout.dialog_sale_in_debt;
    }
    /**
     * The alert's anonymous subclass supplies the header, the message and both button actions;
     * onOk reads the same App-singleton ids as loadDebts, so the payment targets the store the
     * list was loaded from.
     */
    private void showPayConfirmation(TranSummary record) {
        new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_confirm_paid_customer);
            }

            @Override
            public void onOk() {
                String comId = App.getInstance().getEmployee().getCompany().getId();
                String brandUid = App.getInstance().getSettings().getBrandUid();
                String storeUid = App.getInstance().getSettings().getStoreUid();
                TranFilterRequest availableBalanceRequest = new TranFilterRequest();
                availableBalanceRequest.setBrandUid(brandUid);
                availableBalanceRequest.setCompanyUid(comId);
                availableBalanceRequest.setStoreUid(storeUid);
                // Only the tapped record's transaction id is set, so each request settles exactly
                // one sale.
                availableBalanceRequest.setListTranId(record.getTranId());
                payDebt(availableBalanceRequest,record.getDebtAmount());
                dismiss();

            }

            @Override
            public void onCancel() {

                dismiss();

            }
        }.show();
    }

    /**
     * Needs recyclerView from onCreateView; every row's confirm action is routed through
     * confirmPay to the confirmation alert.
     */
    private void initAdapter() {
        debtAdapter = new CustomerListAdapter(activity, debts, new DebtPaymentViewHolder.DebtPaymentListener() {
            @Override
            public void onConfirm(TranSummary record) {
                confirmPay(record);
            }
        });
        recyclerView.setAdapter(debtAdapter);
        debtAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog gets its customer back from the arguments.
        if (getArguments() != null) {
            customer = (CustomerDebt) getArguments().getSerializable("customer");
        }
    }

    /**
     * requestFeature must run before the dialog's content is set, which is why the title is
     * removed here rather than in onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views looked up below are the ones later steps use, so
        // removing an id from the layout would break those steps.
        View rootView = inflater.inflate(getItemLayout(), null);
        closeButton = rootView.findViewById(R.id.close);
        recyclerView = rootView.findViewById(R.id.list_sale);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = rootView.findViewById(R.id.loading);
        errorView = rootView.findViewById(R.id.error);

        return rootView;
    }

    /**
     * Runs after onCreateView, so the views exist; initAdapter must come before loadDebts because
     * showDebts calls notifyDataSetChanged on debtAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();
        initAdapter();
        loadDebts();
    }

    private void initClick() {
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
    }
    /**
     * Runs on each start, once the dialog window exists, and stretches that window to fill the
     * screen in both directions.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Declares no methods, so newInstance accepts any implementation, including
     * DebtPaymentListener.
     */
    public interface DialogHost {
    }

    /**
     * A host that is told about a customer's payment.
     */
    public interface DebtPaymentListener extends DialogHost {
        void onPayment(CustomerDebt item);
    }
}
