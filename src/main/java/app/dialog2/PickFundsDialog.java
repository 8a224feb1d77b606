/*
 * A full-screen list dialog for picking a fund. The list comes from the caller, or from the server
 * when the caller's list is empty. initData marks the stored selected fund as checked, or starts
 * loadFunds. initAdapter then binds the shared funds list to a ListItemAdapter. A loaded summary
 * is saved, and its funds replace the list's contents in place so the adapter sees them. Tapping a
 * row saves that fund, tells the listener if one is set, and closes the dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.PrefsStore;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;

import adapter2.ListItemAdapter;

import java.util.ArrayList;

public class PickFundsDialog extends BaseDialogFragment {

    protected static final String TAG = PickFundsDialog.class.getName();

    private View rootView;

    private RecyclerView fundsList;

    private View loadingView;
    private TextView headerText;
    private ImageView btnIcon;
    private ListItemAdapter fundsAdapter;

    /**
     * This same list object is handed to the adapter, so showFunds changes it with clear and
     * addAll instead of reassigning it. newInstance swaps in the caller's list, which then gets
     * the same in-place changes. That list must not be null, because initData reads its size.
     */
    private ArrayList<Fund> funds = new ArrayList<>();

    private OnFundPickedListener listener;

    private PrefsStore prefs;

    /**
     * Shows the loading view; showFunds hides it again on both success and failure.
     */
    private void loadFunds() {
        loadingView.setVisibility(View.VISIBLE);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<AccountInfoResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(api.getFundsV2(),
                response -> onFundsLoaded(response),
                error -> onFundsError(error));
    }

    private void onFundsLoaded(AccountInfoResponse response) {
        showFunds(response.getData());
    }

    /**
     * Passing null empties the list and hides the loading view, so a failure leaves an empty list
     * plus a toast with the error message.
     */
    private void onFundsError(ApiException error) {
        showFunds(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    public static PickFundsDialog newInstance(ArrayList<Fund> funds, OnFundPickedListener listener) {
        PickFundsDialog dialog = new PickFundsDialog();
        dialog.funds = funds;
        dialog.listener = listener;
        return dialog;
    }

    public interface OnFundPickedListener {
        void onFundPicked(Fund fund);
    }

    /**
     * The summary is saved before its funds are copied in. Funds loaded here are not given checked
     * flags; only initData sets those, and only for a list supplied by the caller.
     */
    private void showFunds(FundSummary summary) {
        loadingView.setVisibility(View.GONE);
        funds.clear();
        if (summary != null) {
            summary.save(activity);
            funds.addAll(summary.getFunds());
        }
        fundsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after initData in onViewCreated. The notify call shows whatever initData left in funds,
     * which is empty when a server load has just started.
     */
    private void initAdapter() {
        fundsAdapter = new ListItemAdapter(activity, funds, fund -> onFundPicked(fund));
        fundsList.setAdapter(fundsAdapter);
        fundsAdapter.notifyDataSetChanged();
    }

    /**
     * The picked fund is saved before the listener is called. A null listener only skips the
     * callback, and the dialog closes either way.
     */
    private void onFundPicked(Fund fund) {
        fund.save(activity);
        if (listener != null) {
            listener.onFundPicked(fund);
        }
        dismiss();
    }

    private void initClick() {
        btnIcon.setOnClickListener(v -> dismiss());
    }

    /**
     * Example: with a stored fund whose record id is A and a list holding ids A and B, only A is
     * checked. When no fund is stored, every row ends up unchecked.
     */
    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.pick_fund));
        Fund selectedFund = Fund.loadFund();
        String selectedId = selectedFund != null ? selectedFund.getRecordId() : "";
        if (funds.size() > 0) {
            for (Fund fund : funds) {
                boolean checked = !TextUtils.isEmpty(selectedId) && selectedId.equals(fund.getRecordId());
                fund.setChecked(checked);
            }
        } else {
            loadFunds();
        }

    }

    protected int getItemLayout() {
        return R.layout.dialog_pick_funds_ktv_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = App.getInstance().getStorage();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getItemLayout(), null);
        headerText = rootView.findViewById(R.id.header_text);
        btnIcon = rootView.findViewById(R.id.btn_icon1);
        fundsList = rootView.findViewById(R.id.list_funds);
        fundsList.setLayoutManager(new LinearLayoutManager(activity));
        parentView = rootView.findViewById(R.id.parent);
        loadingView = rootView.findViewById(R.id.loading);
        hideKeyboardOnTouch(parentView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(rootView, activity);
    }

    /**
     * Fills the screen in both width and height each time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        initAdapter();
    }
}
