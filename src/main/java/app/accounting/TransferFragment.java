/*
 * A screen that moves money from a fixed source fund into another fund the user picks. The source
 * fund comes in through newInstance and the arguments Bundle. After the view is built,
 * onActivityCreated fills the source labels, wires the clicks and fetches the fund list in the
 * background. Tapping the account row opens a picker over targetFunds. The transfer button checks
 * the fields, builds a TRANSFER Transaction and posts it only after the user confirms. Success
 * shows an overlay whose continue button clears the form, and failures show a toast.
 */
package app.accounting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.base.ReportChartFragment;
import app.dialog.OptionAlertDialog;
import app.dialog2.PickFundsDialog;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundInfo;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;

import java.util.ArrayList;

public class TransferFragment extends ReportChartFragment {
  private View rootView;
  private TextView headerText;
  private ImageView backButton;
  private EditText amountInput;
  private TextView transferButton;
  private ImageView clearAmountButton;
  private TextView successMessageText;
  private View accountLayout;
  private TextView accountText;
  private TextView fundText;
  private EditText noteInput;
  private TextView fundReceivedText;
  private TextView accountDescText;
  private TextView fundDescText;
  private AccountingApi accountingApi;
  private View successLayout;
  private TextView continueButton;
  private ArrayList<ProfessionCost> fundItems = new ArrayList<>();
  /**
   * Funds that can receive the transfer: the cash and bank funds from the latest getFunds result,
   * minus the source fund. It is cleared on every load, so after a failed load it is empty and the
   * next tap on the account row fetches again.
   */
  private ArrayList<Fund> targetFunds = new ArrayList<>();
  private Fund fund;
  /**
   * Record id of the chosen receiving fund, sent as fundIn without its own check. The only guard
   * against sending it empty is the accountText check in submitTransfer, because
   * applyFundSelection sets both fields together and resetForm clears both.
   */
  private String selectedFundId = "";

  /**
   * Supplies the layout resource for the base class; every view looked up in onCreateView comes
   * from it.
   */
  @Override protected int getItemLayout() {
    return R.layout.fragment_transfer;
  }

  /**
   * The source fund is stored on the instance and in the arguments Bundle. It must be non-null,
   * because initData, submitTransfer and updateFundList all dereference it.
   */
  public static TransferFragment newInstance(Fund fund) {
    TransferFragment fragment = new TransferFragment();
    fragment.fund = fund;
    Bundle args = new Bundle();
    // Keeping the fund in the arguments lets onCreate restore it when the system recreates the
    // fragment, because the field assignment above does not survive that.
    args.putSerializable("fund", fund);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
    // A recreated fragment gets its fund back from the arguments.
    if (getArguments() != null) {
      fund = (Fund) getArguments().getSerializable("fund");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    headerText = rootView.findViewById(R.id.header_text);
    backButton = rootView.findViewById(R.id.btn_icon1);
    accountText = rootView.findViewById(R.id.account);
    fundText = rootView.findViewById(R.id.fund);
    noteInput = rootView.findViewById(R.id.note);
    amountInput = rootView.findViewById(R.id.amount);
    transferButton = rootView.findViewById(R.id.transfer);
    // The amount field ends up with two watchers: this NumberTextWatcher and the one added in
    // initClick that shows or hides the clear button.
    amountInput.addTextChangedListener(new NumberTextWatcher(amountInput));
    fundDescText = rootView.findViewById(R.id.fund_desc);
    accountDescText = rootView.findViewById(R.id.account_desc);
    clearAmountButton = rootView.findViewById(R.id.clear_amount);
    fundReceivedText = rootView.findViewById(R.id.fund_received);
    successMessageText = rootView.findViewById(R.id.mess_success);
    successLayout = rootView.findViewById(R.id.layout_success);
    continueButton = rootView.findViewById(R.id.tieptuc);
    accountLayout = rootView.findViewById(R.id.layout_account);
    return rootView;
  }

  /**
   * The order matters: initData and initClick need the views from onCreateView. loadFunds(false)
   * prefetches quietly so the picker can open at once on the first tap.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData();
    initClick();
    loadFunds(false);
  }

  private void initClick() {
    backButton.setOnClickListener(view -> activity.onBackPressed());
    clearAmountButton.setOnClickListener(view -> amountInput.setText(""));
    transferButton.setOnClickListener(view -> submitTransfer());
    amountInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
          clearAmountButton.setVisibility(View.VISIBLE);
        } else {
          clearAmountButton.setVisibility(View.GONE);
        }
      }
    });
    // With no funds loaded yet, loadFunds(true) shows progress and opens the picker itself once
    // data arrives. Otherwise the cached list is shown straight away.
    accountLayout.setOnClickListener(view -> {
      if (targetFunds.size() == 0) {
        loadFunds(true);
      } else {
        showFundPicker();
      }
    });
  }

  /**
   * Fills the source side. A CASH fund shows the localized cash label with no description. Any
   * other type shows its bank id, with the account name and bank number on two lines below.
   */
  private void initData() {
    headerText.setText(App.getInstance().getLocalizedString(R.string.transfer_fund));
    if ("CASH".equals(fund.getFundType())) {
      fundText.setText(App.getInstance().getLocalizedString(R.string.cash_fund));
      fundDescText.setVisibility(View.GONE);
    } else {
      fundText.setText(fund.getBankId());
      fundDescText.setVisibility(View.VISIBLE);
      fundDescText.setText(fund.getAccountName() + "\n" + fund.getBankNumber());
    }
  }

  /**
   * Reads all four fields up front. The first empty one among the account, fund and amount fields
   * aborts with a toast naming it. The note may be empty.
   */
  private void submitTransfer() {
    String account = accountText.getText().toString();
    String fundName = fundText.getText().toString();
    String amount = amountInput.getText().toString();
    String note = noteInput.getText().toString();
    if (TextUtils.isEmpty(account)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.expenditure_funds)
              + " "
              + App.getInstance().getLocalizedString(R.string.not_empty));
      return;
    }
    if (TextUtils.isEmpty(fundName)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.fund_received)
              + " "
              + App.getInstance().getLocalizedString(R.string.not_empty));
      return;
    }
    if (TextUtils.isEmpty(amount)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.amount_tranfers)
              + " "
              + App.getInstance().getLocalizedString(R.string.not_empty));
      return;
    }
    Transaction transaction = new Transaction();
    FundInfo fundIn = new FundInfo();
    FundInfo fundOut = new FundInfo();
    // fundIn is the picked receiving fund and fundOut is the source fund.
    fundIn.setRecordId(selectedFundId);
    fundOut.setRecordId(fund.getRecordId());
    transaction.setFundIn(fundIn);
    transaction.setFundOut(fundOut);
    transaction.setDescription(note);
    // The voucher date is taken when the button is tapped, not when the dialog is confirmed.
    transaction.setVoucherDate(System.currentTimeMillis());
    transaction.setAmount(CurrencyFormat.parseNumber(amount));
    transaction.setType("TRANSFER");
    // Nothing is sent yet. postTransfer runs only from the dialog's onOk.
    showConfirmDialog(transaction);
  }

  private void postTransfer(Transaction transaction) {
    // Both request callbacks dismiss this progress indicator.
    showProgressHub(activity);
    new ApiRequest2<>().execute(accountingApi.saveVoucherV2(transaction),
        response -> showTransferSuccess(response), error -> showTransferError(error));
  }

  /**
   * The form keeps its values behind the success overlay until continue is tapped.
   */
  private void showTransferSuccess(SingleSalesResponse response) {
    dismissProgressHub();
    successLayout.setVisibility(View.VISIBLE);
    successMessageText.setText(App.getInstance()
        .getLocalizedString(R.string.transfer_fund)
        + " "
        + App.getInstance().getLocalizedString(R.string.success));
    continueButton.setOnClickListener(view -> onSuccessContinue(view));
  }

  private void onSuccessContinue(View view) {
    successLayout.setVisibility(View.GONE);
    resetForm();
  }

  /**
   * Empties the amount, note and target fund so another transfer can start. The source fund stays.
   */
  private void resetForm() {
    amountInput.setText("");
    noteInput.setText("");
    accountText.setText("");
    accountDescText.setText("");
    accountDescText.setVisibility(View.GONE);
    fundReceivedText.setText(App.getInstance().getLocalizedString(R.string.fund_received));
    selectedFundId = "";
  }

  private void showTransferError(ApiException error) {
    dismissProgressHub();
    successLayout.setVisibility(View.GONE);
    ToastUtil2.showToastMessage(activity, error.getErrorMessage());
  }

  /**
   * isClick marks a user tap as opposed to the quiet prefetch. Only a tap shows progress, and only
   * a tap opens the picker when the list arrives.
   */
  private void loadFunds(boolean isClick) {
    if (isClick) showProgressHub(activity);
    new ApiRequest2<>().execute(accountingApi.getFunds(),
        response -> onFundsLoaded(isClick, response),
        error -> onFundsLoadError(isClick, error));
  }

  private void onFundsLoaded(boolean isClick, AccountInfoResponse response) {
    updateFundList(response.getData(), isClick);
  }

  /**
   * Passing null still clears targetFunds and dismisses any progress, but the picker does not
   * open.
   */
  private void onFundsLoadError(boolean isClick, ApiException error) {
    updateFundList(null, isClick);
    ToastUtil2.showToastMessage(activity, error.getErrorMessage());
  }

  /**
   * Rebuilds targetFunds by adding cash funds first, then bank funds, and skipping any fund whose
   * record id matches the source. Each kept fund gets a display name: the localized cash label, or
   * the bank id. For example, a source bank fund with one cash fund and two bank funds in the
   * response yields a list of the cash fund and then the other bank fund.
   */
  private void updateFundList(FundSummary fundSummary, boolean isClick) {
    if (isClick) {
      dismissProgressHub();
    }
    targetFunds.clear();
    if (fundSummary != null) {
      if (fundSummary.getMoneyCash() != null) {
        for (Fund f : fundSummary.getMoneyCash()) {
          if (!this.fund.getRecordId().equals(f.getRecordId())) {
            f.setFundName(App.getInstance().getLocalizedString(R.string.cash_fund));
            targetFunds.add(f);
          }
        }
      }
      if (fundSummary.getMoneyBank() != null) {
        for (Fund f : fundSummary.getMoneyBank()) {
          if (!this.fund.getRecordId().equals(f.getRecordId())) {
            f.setFundName(f.getBankId());
            targetFunds.add(f);
          }
        }
      }
      // This sits inside the null check, so a failed load never opens the picker. A successful
      // load with no other funds opens it over an empty list.
      if (isClick) {
        showFundPicker();
      }
    }
  }

  private void showFundPicker() {
    // The dialog reports the chosen fund back through this callback.
    PickFundsDialog dialog = PickFundsDialog.newInstance(targetFunds, selected -> {
      applyFundSelection(selected);
    });
    dialog.show(activity.getSupportFragmentManager(), simpleName);
  }

  /**
   * Fills the receiving side. Only "BANK" gets the description line, and every other type is shown
   * as cash. The visibility of accountDescText set here is later read by the confirmation dialog
   * to decide how to describe the receiving fund.
   */
  private void applyFundSelection(Fund selected) {
    selectedFundId = selected.getRecordId();
    if ("BANK".equals(selected.getFundType())) {
      accountDescText.setVisibility(View.VISIBLE);
      accountDescText.setText(selected.getAccountName() + "\n" + selected.getBankNumber());
      fundReceivedText.setText(App.getInstance().getLocalizedString(R.string.bank_fund));
      accountText.setText(selected.getBankId());
    } else {
      accountDescText.setVisibility(View.GONE);
      fundReceivedText.setText(App.getInstance().getLocalizedString(R.string.cash_fund));
      accountText.setText(App.getInstance().getLocalizedString(R.string.cash_fund));
    }
  }

  private void showConfirmDialog(Transaction transaction) {
    OptionAlertDialog dialog = new OptionAlertDialog(activity) {
      @Override public String getHeader() {
        return App.getInstance().getLocalizedString(R.string.mess_confirm_fund_transfer);
      }

      @Override public String getMessage() {
        // The message is built when the dialog asks for it, from the current fields. For a cash
        // source sending to a bank fund it reads: the expenditure label with the cash label, then
        // the amount as typed, then the received label with the bank id, followed by the account
        // name and bank number on the next two lines.
        String message = "";
        message += App.getInstance().getLocalizedString(R.string.expenditure_funds);
        if ("CASH".equals(fund.getFundType())) {
          message += ": "
              + App.getInstance().getLocalizedString(R.string.cash_fund)
              + "\n"
              + App.getInstance().getLocalizedString(R.string.amount)
              + ": "
              + amountInput.getText().toString();
        } else {
          message += ": "
              + fund.getBankName()
              + "\n"
              + fund.getAccountName()
              + "\n"
              + fund.getBankNumber()
              + "\n"
              + App.getInstance().getLocalizedString(R.string.amount)
              + ": "
              + amountInput.getText().toString();
        }
        message += "\n" + App.getInstance().getLocalizedString(R.string.fund_received);
        if (accountDescText.getVisibility() != View.VISIBLE) {
          message += ": " + App.getInstance().getLocalizedString(R.string.cash_fund);
        } else {
          message += ": "
              + accountText.getText().toString()
              + "\n"
              + accountDescText.getText().toString();
        }
        return message;
      }

      // Cancelling only closes the dialog, so the transaction built in submitTransfer is dropped
      // and a new one is built on the next tap.
      @Override public void onCancel() {
        dismiss();
      }

      @Override public void onOk() {
        // The request starts before the dialog closes. Its outcome is handled by
        // showTransferSuccess or showTransferError.
        postTransfer(transaction);
        dismiss();
      }
    };
    dialog.setOkText(R.string.btn_xacnhan);
    dialog.setCancelText(R.string.btn_cancel);
    dialog.show();
  }
}
