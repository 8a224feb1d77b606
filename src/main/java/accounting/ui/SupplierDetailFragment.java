/*
 * Shows one supplier's name and phone, with actions to edit, create a purchase, call and delete.
 * The supplier comes only from newInstance; initData and every click handler read it. Delete marks
 * the supplier inactive and saves it through settleDebt. On success the user gets a toast and the
 * screen navigates back; on failure the user stays on the screen with an error toast. When the
 * edit dialog reports completion, the supplier list is requested again through reloadSupplier.
 */
package accounting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.base.BaseFragment2;
import app.dialog.HtmlAlertDialog;
import app.dialog2.CreateSupplierDialog;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.AccountEntryListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSaleResponse;

import java.util.ArrayList;

public class SupplierDetailFragment extends BaseFragment2 {

    private ImageView backButton;

    private View loadingView;

    private View editButton;

    private View createOrderButton;

    private View callButton;

    private View deleteButton;

    private AccountingApi api;


    private TextView nameView;
    private TextView phoneView;

    /**
     * Set only by newInstance and never stored in the arguments. initData and the click handlers
     * read it without a null check, so the fragment must be created through newInstance.
     */
    private Supplier supplier;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_supplier;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initClick();

        // Nothing is requested when the screen opens, so the loading view is hidden straight away.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backButton = view.findViewById(R.id.btn_icon1);
        loadingView = view.findViewById(R.id.loading);
        nameView = view.findViewById(R.id.name);
        phoneView = view.findViewById(R.id.phone);

        editButton = view.findViewById(R.id.edit_supplier);
        createOrderButton = view.findViewById(R.id.create_order);
        callButton = view.findViewById(R.id.call);
        deleteButton = view.findViewById(R.id.delete_supplier);

        return view;
    }

    /**
     * Sends the supplier as it is, so any changes must be made before the call; the delete dialog
     * sets active to 0 first. A progress hud covers the screen until onSettleSuccess or
     * onSettleError dismisses it.
     */
    private void settleDebt(Supplier s) {
        showProgressHub(activity);

        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);

        new ApiRequest2<SingleSaleResponse>()
                .execute(
                        api.updateSupplier(s),
                        this::onSettleSuccess,
                        this::onSettleError
                );
    }

    private void reloadSupplier() {
        new ApiRequest2<AccountEntryListResponse>()
                .execute(api.getSuppliers(),
                        this::onSupplierLoaded,
                        this::onSupplierLoadError
                );
    }


    private void onSettleSuccess(SingleSaleResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        // Leaves the screen after saving, so the name and phone shown here are not refreshed after
        // a delete.
        navigateBack();
    }


    /**
     * On failure the screen stays open; the local supplier object keeps active set to 0 from the
     * delete dialog.
     */
    private void onSettleError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }


    private void initClick() {
        backButton.setOnClickListener(view -> {
            activity.onBackPressFinishHidenKey(view);
        });
        editButton.setOnClickListener(view -> showPaymentDialog(supplier));
        createOrderButton.setOnClickListener(view -> {
            // The entry list opens only when the session has no follow-user uid. Otherwise the
            // click does nothing.
            String followUserUid = UserSession.loadSession().getFollowUserUid();
            if (TextUtils.isEmpty(followUserUid)) {
                CateKTVActivity.launchCreatePurchase(activity, supplier);
            }
        });
        // Passes the supplier's stored phone string as is to ViewUtils.callPhone.
        callButton.setOnClickListener(view -> ViewUtils.callPhone(activity, supplier.getSupplierPhone()));
        deleteButton.setOnClickListener(view -> showDeleteConfirm());
    }

    @Override
    public void onResume() {
        // Name and phone are written again from the supplier object on every resume, not only the
        // first time.
        super.onResume();
        initData();
    }

    private void initData() {
        nameView.setText(supplier.getSupplierName());
        phoneView.setText(supplier.getSupplierPhone());
    }

    private void onSupplierLoaded(AccountEntryListResponse response) {
        hideLoading(response.getData());
    }

    private void onSupplierLoadError(ApiException error) {
        hideLoading(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }


    /**
     * Called by the edit dialog's callback once it finishes; it asks the server for the supplier
     * list again.
     */
    private void onPaymentComplete() {
        reloadSupplier();
    }



    public static SupplierDetailFragment newInstance(Supplier supplier) {
        SupplierDetailFragment fragment = new SupplierDetailFragment();
        fragment.supplier = supplier;
        return fragment;
    }

    private void hideLoading(ArrayList<Supplier> list) {
        loadingView.setVisibility(View.GONE);

    }
    private void showDeleteConfirm() {
        final HtmlAlertDialog dialog = new HtmlAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                String message;

                // Any nonzero debt, negative included, adds a red line before the delete prompt
                // with the supplier's name and the formatted amount. For example, a debt of 500
                // gives the supplier label, the name, the debt label and 500 with the currency
                // symbol in red, then a line break and the prompt. A debt of exactly 0 shows only
                // the prompt.
                if (supplier.getDebtAmount() != 0) {
                    message = "<font color=\"#DB2828\">"
                            + App.getInstance().getLocalizedString(R.string.supplier)
                            + " "
                            + supplier.getSupplierName()
                            + " "
                            + App.getInstance().getLocalizedString(R.string.debt_amout)
                            + " "
                            + CurrencyFormat.formatWithCurrencySymbol(supplier.getDebtAmount())
                            + "</font><br>"
                            + App.getInstance().getLocalizedString(R.string.mess_delete_supplier);
                } else {
                    message = App.getInstance().getLocalizedString(R.string.mess_delete_supplier);
                }

                return message;
            }


            @Override
            public void onCancel() {
                this.dismiss();
            }

            @Override
            public void onOk() {
                // Deleting marks the supplier inactive and saves it
                supplier.setActive(0);
                // The dialog closes right after the request starts; the outcome is reported later
                // by onSettleSuccess or onSettleError.
                settleDebt(supplier);
                this.dismiss();
            }
        };
        dialog.show();
    }


    private void showPaymentDialog(Supplier supp) {
        // The completion lambda triggers onPaymentComplete; the dialog is shown on the activity's
        // fragment manager under this fragment's tag.
        CreateSupplierDialog dialog = CreateSupplierDialog.newInstance(supp, () -> onPaymentComplete());
        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
