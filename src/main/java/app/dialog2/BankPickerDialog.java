/*
 * Shows a full-screen list of bank accounts fetched from the accounting API and returns the tapped
 * account to the caller. Once the view exists, onViewCreated wires the close button, binds the
 * adapter to the banks list, then sets the header and starts the request. The response and the
 * error both pass through showBanks, which also ends the progress indicator. Picking a row calls
 * the BankPickListener given to newInstance and closes the dialog.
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
import com.norrevik.fabimanager.model.accounting.BankAccount;
import com.norrevik.fabimanager.paser.accounting.SummaryListResponse;

import adapter2.BasicItemAdapter;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class BankPickerDialog extends BaseDialogFragment {
    protected static final String TAG = BankPickerDialog.class .getName();
    private View dialogView;
    /**
     * Supplied through newInstance and called once per pick, before the dialog dismisses itself.
     */
    private BankPickListener listener;
    private RecyclerView bankList;
    //button
    private ImageView closeButton;
    //adapter
    private BasicItemAdapter bankAdapter;
    //data
    private ArrayList<BankAccount> banks = new ArrayList<>();
    //textview
    private TextView headerText;

    public static BankPickerDialog newInstance(BankPickListener listener) {
        BankPickerDialog fragment = new BankPickerDialog();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Common end point for both request outcomes. The progress hub is dismissed first, then the
     * list is emptied. A null argument, as onBanksError passes, leaves it empty; a non-null one is
     * copied in and the adapter is redrawn.
     */
    private void showBanks(ArrayList<BankAccount> accounts) {
        dismissProgressHub();
        banks.clear();
        if (accounts != null) {
            banks.addAll(accounts);
            bankAdapter.notifyDataSetChanged();

        }
    }
    private void initClick() {
        closeButton.setOnClickListener((b) -> {
            dismiss();
        });
    }

    private void initAdapter() {
        bankAdapter = new BasicItemAdapter(activity,banks,(p)-> onBankPicked(p));
        bankList.setAdapter(bankAdapter);
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * The choice is reported before dismissing, so the listener runs while the dialog is still
     * attached.
     */
    private void onBankPicked(BankAccount bank) {
        listener.onBankSelected(bank);
        dismiss();
    }

    private void initData() {
        headerText.setText( App.getInstance().getLocalizedString(R.string.bank));
        loadBanks();
    }

    /**
     * The progress hub shown here is dismissed later by showBanks. ApiRequest2 runs the call with
     * separate success and error callbacks.
     */
    private void loadBanks() {
        showProgressHub(activity);
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class) ;
        ApiRequest2<SummaryListResponse> task = new ApiRequest2<>();
        task.execute(service.getBanks(),
                (res)-> onBanksLoaded(res),
                (err)-> onBanksError(err));
    }

    private void onBanksLoaded(SummaryListResponse response) {
        ArrayList<BankAccount> accounts = response.getData();
        showBanks(accounts);
    }

    /**
     * The list is cleared through showBanks so the progress hub goes away, then the server's error
     * text is shown as a toast.
     */
    private void onBanksError(ApiException err) {
        showBanks(null);
        ToastUtil2.showToastMessage(activity,err.getErrorMessage());
    }

    protected int getItemLayout() {
        return R.layout.dialog_pick_bank_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set, which is why it runs
        // here rather than after the view is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        //textview
        headerText = dialogView.findViewById(R.id.header_text);
        //button
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        //list
        bankList = dialogView.findViewById(R.id.list_funds);
        bankList.setLayoutManager(new LinearLayoutManager(activity));
        rootView = dialogView.findViewById(R.id.parent);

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
        // getDialog returns null when the fragment is not shown as a dialog, so the full-screen
        // layout is applied only when a window exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initAdapter must run before initData, because loadBanks leads to
        // showBanks, which notifies bankAdapter.
        initClick();
        initAdapter();
        initData();
    }

    public interface BankPickListener {
        void onBankSelected(BankAccount account);
    }
}
