/*
 * Runs a form that moves money from one fund to another, or shows an existing transfer voucher
 * that can be deleted. newInstance stores the source fund and an optional voucher. onCreate loads
 * the fund summary list and drops the source fund from it, onCreateView looks up the views, and
 * onActivityCreated fills the form and then wires the clicks. With a voucher, the screen loads it
 * by id; without one, it starts a new Transaction dated now. submitTransfer builds a TRANSFER
 * voucher from currentFund, selectedFund, the amount, the note and transferTime, and posts it with
 * createVoucherV2.
 */
package app.accounting;

import api.ApiRequest2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Date;

public class TransferFundFragment extends ReportChartFragment {
    private View rootView;
    private ImageView backButton;
    private TextView headerText;

    private EditText moneyInput;
    private ScrollView scrollView;
    private View keyboardView;
    private View fundLayout;
    private EditText noteInput;
    private View moneyView;
    private TextView dateView;
    private TextView saveButton;

    private SimpleDraweeView currentFundIcon;
    private TextView currentFundName;
    private SimpleDraweeView fundIcon;
    private TextView fundName;

    private ImageLoader imageLoader;
    private FundSummary fundSummary;
    /**
     * Funds offered as transfer targets: the summary's list with the source fund removed.
     */
    private ArrayList<Fund> fundList;
    /**
     * Source fund, either from newInstance or rebuilt from the loaded voucher's fundOut in
     * showVoucher.
     */
    private Fund currentFund;
    /**
     * Target fund, set by showFund from the picker or by showVoucher from the loaded voucher.
     */
    private Fund selectedFund;
    private AccountingApi accountingApi;
    /**
     * Voucher to load and delete; when none is given, initData sets a new Transaction here that
     * submitTransfer fills.
     */
    private Transaction voucher;
    /**
     * Voucher date in milliseconds. It is 0 until initData sets the current time, then is replaced
     * by a picked date or the loaded voucher's date.
     */
    private long transferTime;
    private TextView deleteButton;
    private View deleteLine;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transfer_another_fund;
    }

    public TransferFundFragment() {
        fundList = new ArrayList<>();
        transferTime = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
    }

    private void initClick() {
        // The true flag and the date callback are passed on to DatePickerWithLimitDialog through
        // pickDate.
        dateView.setOnClickListener(v -> pickDate(dateView, true));
        backButton.setOnClickListener(v -> activity.onBackPressed());

        moneyInput.setOnClickListener(v -> {
            moneyView.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            showAmountKeyboard(moneyInput);
        });

        fundLayout.setOnClickListener(v -> showFundPicker());
        saveButton.setOnClickListener(v -> submitTransfer());
        deleteButton.setOnClickListener(v -> confirmDelete(voucher));

    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.transfer_to_another_fund));
        if (voucher != null) {
            // Edit path: the form is filled later, when showVoucher receives the server's answer.
            loadVoucher();
        } else {
            long now = System.currentTimeMillis();
            transferTime = now;
            dateView.setText(DateUtils.getRelativeDayWithDateTime(now));
            if (currentFund != null) {
                imageLoader.loadImage(currentFund.getImage(), currentFundIcon);
                // Shows the name and the balance with its currency symbol on two lines.
                currentFundName.setText(currentFund.getAccountName() + "\n" + CurrencyFormat.formatWithCurrencySymbol(currentFund.getBalance()));
            }

            // The new transfer starts from a blank Transaction, which submitTransfer fills on
            // save.
            voucher = new Transaction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);

        imageLoader = App.getInstance().getImageLoader();
        // removeSelectedFund runs here because newInstance has already set currentFund by the time
        // onCreate is called.
        fundSummary = FundSummary.loadSummary();
        fundList = fundSummary.getFunds();
        removeSelectedFund();
    }

    // The source fund can't be picked as the transfer target.
    private void removeSelectedFund() {
        // Matches by record id, so [A, B, C] with source B leaves [A, C]. The break is required:
        // continuing a for-each over an ArrayList after removing from it throws
        // ConcurrentModificationException.
        if (fundList.size() > 0 && currentFund != null) {
            for (Fund fund : fundList) {
                if (fund.getRecordId().equals(currentFund.getRecordId())) {
                    fundList.remove(fund);
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        moneyInput = rootView.findViewById(R.id.money);
        scrollView = rootView.findViewById(R.id.scroll_view);
        keyboardView = rootView.findViewById(R.id.view_keybroad);
        fundLayout = rootView.findViewById(R.id.layout_fund);
        noteInput = rootView.findViewById(R.id.note);
        moneyView = rootView.findViewById(R.id.view_money);
        dateView = rootView.findViewById(R.id.collection_date);
        saveButton = rootView.findViewById(R.id.save);

        currentFundIcon = rootView.findViewById(R.id.icon_current_fund);
        currentFundName = rootView.findViewById(R.id.current_fund);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        fundName = rootView.findViewById(R.id.fund);
        deleteButton = rootView.findViewById(R.id.delete);
        deleteLine = rootView.findViewById(R.id.line_delete);
        return rootView;
    }

    private void submitTransfer() {
        String amount = moneyInput.getText().toString();
        String note = noteInput.getText().toString();
        String fund = fundName.getText().toString();

        // Checks the amount first, then the target, and shows a toast for the first one that is
        // empty. The voucher is filled and posted only when both are set.
        if (TextUtils.isEmpty(amount)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.actual_balance) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else if (TextUtils.isEmpty(fund)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.fund_moved_to) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
        } else {
            // Money leaves the source fund and enters the target fund.
            voucher.setFundOutUid(currentFund.getRecordId());
            voucher.setFundInUid(selectedFund.getRecordId());
            voucher.setType("TRANSFER");
            voucher.setAmount(CurrencyFormat.parseNumber(amount));
            voucher.setDescription(note);
            // Uses the date from initData, the picker or the loaded voucher.
            voucher.setVoucherDate(transferTime);

            showProgressHub(activity);
            postVoucher(voucher);

        }
    }

    private void postVoucher(Transaction voucher) {
        // Both outcomes end the progress hub shown in submitTransfer.
        new ApiRequest2<SingleStoreResponse>().execute(accountingApi.createVoucherV2(voucher), this::onTransferSuccess, this::onTransferError);
    }

    /**
     * On failure the screen stays open so the user can retry.
     */
    private void onTransferError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onTransferSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        // Success needs data in the response. Without data, the server's error message is shown,
        // or the generic network text when none was sent.
        if (response.getData() != null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.transfer_to_another_fund) + " " + App.getInstance().getLocalizedString(R.string.success));
            navigateBack();
        } else {
            ErrorResponse errorResponse = response.getError();
            if (errorResponse != null) {
                ToastUtil2.showToastMessage(activity, errorResponse.getMessage());
            } else {
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }
    }

    /**
     * Null only dismisses the progress hub, which is what onLoadError relies on. A loaded voucher
     * shows the delete button and its divider.
     */
    private void showVoucher(Transaction voucher) {
        dismissProgressHub();
        if (voucher != null) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteLine.setVisibility(View.VISIBLE);
            // Source and target are rebuilt from the voucher's fundOut and fundIn. Unlike the
            // new-transfer path, their names are shown without balances.
            currentFund = new Fund(voucher.getFundOut());
            imageLoader.loadImage(currentFund.getImage(), currentFundIcon);
            currentFundName.setText(currentFund.getAccountName());
            moneyInput.setText(CurrencyFormat.formatFourDigits(voucher.getAmount()));
            noteInput.setText(voucher.getDescription());

            selectedFund = new Fund(voucher.getFundIn());
            fundName.setVisibility(View.VISIBLE);
            // Cash funds use the bundled cash icon; other funds load their own image.
            if ("CASH".equals(selectedFund.getFundType())) {
                fundIcon.setActualImageResource(R.drawable.icon_fund_cash);
            } else {
                imageLoader.loadImage(selectedFund.getImage(), fundIcon);
            }
            fundName.setText(selectedFund.getAccountName());

            long date = voucher.getVoucherDate();
            // Keeps the loaded date, so a later save sends it unless a new date is picked.
            transferTime = date;
            dateView.setText(DateUtils.getRelativeDayWithDateTime(date));
        }
    }

    private void onLoadError(ApiException error) {
        showVoucher(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onLoadSuccess(SingleSalesResponse response) {
        showVoucher(response.getData());
    }

    private void onDeleteError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * The deleted voucher no longer exists, so the screen closes after the toast.
     */
    private void onDeleteSuccess(SingleSalesResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        navigateBack();
    }

    private void deleteVoucher(Transaction voucher) {
        showProgressHub(activity);
        // The delete request is sent by voucher id.
        new ApiRequest2<SingleSalesResponse>().execute(accountingApi.deleteVoucherV2(voucher.getId()), this::onDeleteSuccess, this::onDeleteError);
    }

    private void loadVoucher() {
        showProgressHub(activity);
        new ApiRequest2<SingleSalesResponse>().execute(accountingApi.getVoucher(voucher.getId()), this::onLoadSuccess, this::onLoadError);
    }

    /**
     * Converts the picker's date string to milliseconds for the voucher and shows it in relative
     * form.
     */
    private void setDate(TextView view, String date) {
        Date value = DateUtils.parseDate(date);
        long time = value.getTime();
        transferTime = time;
        view.setText(DateUtils.getRelativeDayWithDateTime(time));
    }

    /**
     * Stores both values directly in fields. A null voucher opens a new transfer from fund, and a
     * non-null one loads that voucher.
     */
    public static TransferFundFragment newInstance(Fund fund, Transaction voucher) {
        TransferFundFragment fragment = new TransferFundFragment();
        fragment.currentFund = fund;
        fragment.voucher = voucher;
        return fragment;
    }

    private void showFund(Fund fund) {
        // The target is built from the picked fund, and its name and balance are shown on two
        // lines.
        selectedFund = new Fund(fund);
        fundName.setVisibility(View.VISIBLE);
        fundName.setText(fund.getAccountName() + "\n" + CurrencyFormat.formatWithCurrencySymbol(fund.getBalance()));
        if ("CASH".equals(fund.getFundType())) {
            fundIcon.setActualImageResource(R.drawable.icon_fund_cash);
        } else {
            imageLoader.loadImage(fund.getImage(), fundIcon);
        }
    }

    private void showFundPicker() {
        // The picker receives fundList, which no longer contains the source fund.
        PickFundsDialog.newInstance(fundList,
                fund -> {
                    showFund(fund);
                }).show(activity.getSupportFragmentManager(), simpleName);
    }

    private void pickDate(TextView target, boolean today) {
        DatePickerWithLimitDialog pickDate = new DatePickerWithLimitDialog(activity,
                today, 0L, date -> {
            setDate(target, date);
        });
        pickDate.show();
    }

    private void showAmountKeyboard(EditText textInput) {
        // After 500 ms the save button is hidden and the view scrolls to half of the keypad area's
        // Y position: with keyboardView at y=1200 it scrolls to 600.
        Runnable hideSave = new Runnable() {
            @Override
            public void run() {
                saveButton.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0, ((int) keyboardView.getY() / 2));
            }
        };
        CalculatorDialog.newInstance(textInput, new CalculatorDialog.CalculatorCallback() {
            @Override
            public void onResult(String value) {
                textInput.setText(value);
            }

            @Override
            public void onDismissed() {
                // On dismiss, a pending hide is cancelled, the save button and the field color
                // come back, and the view scrolls to the fund row.
                handler.removeCallbacks(hideSave);
                saveButton.setVisibility(View.VISIBLE);
                moneyView.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
                scrollView.smoothScrollTo(0, (int) fundLayout.getY());
            }
        }).show(activity.getSupportFragmentManager(), simpleName);
        // This delay is what onDismissed cancels with removeCallbacks when the calculator closes
        // first.
        handler.postDelayed(hideSave, 500);


    }

    /**
     * OK starts the delete request and then closes the dialog; cancel only closes it.
     */
    private void confirmDelete(Transaction voucher) {
        new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_voucher);
            }

            @Override
            public void onOk() {
                deleteVoucher(voucher);
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        }.show();
    }
}
