/*
 * Lets the user enter a fund's actual balance, shows the gap against the recorded balance, and
 * sends the fund with the new balance and note through the accounting API. newInstance puts the
 * fund in a field and in the arguments, and onCreate reads it back from the arguments.
 * onCreateView binds the views, then onActivityCreated fills them in initData before initClick
 * attaches the listeners. Tapping the amount field opens a calculator dialog and grows a spacer
 * view, and each text change re-runs updateDifference 500 ms later. Save runs submit, then
 * requestAdjustment, which ends in onAdjustSuccess or onAdjustError.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.ReportChartFragment;

import app.dialog2.CalculatorDialog;

import app.support.ImageLoader;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

public class AdjustmentBalanceFragment extends ReportChartFragment {
    private ImageView backButton;
    private TextView titleText;
    private EditText moneyEditText;
    private ScrollView scrollView;
    private View keyboardView;
    private View fundLayout;
    private EditText noteEditText;
    private EditText balanceEditText;
    private View moneyView;
    private TextInputLayout resultInputLayout;
    private EditText resultEditText;
    private TextView collectionDateText;
    private TextView saveButton;
    private SimpleDraweeView fundIcon;
    private TextView fundNameText;
    private ImageLoader fundImageLoader;
    /**
     * Shared by initData, updateDifference and submit. submit writes the entered balance and note
     * into this object before sending, so after any submit, failed or not, updateDifference
     * measures from the entered amount.
     */
    private Fund fund;
    private AccountingApi accountingApi;
    private View rootView;

    /**
     * Only the amount is required. An empty amount shows the localized "actual balance" and "not
     * empty" strings together and sends nothing, while an empty note is sent as an empty
     * description.
     */
    private void submit() {
        String money = moneyEditText.getText().toString();
        String note = noteEditText.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.actual_balance) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        // The text was pre-filled by formatFourDigits or set by the calculator, so it goes back
        // through CurrencyFormat.parseNumber rather than a plain parse.
        fund.setBalance(CurrencyFormat.parseNumber(money));
        fund.setDescription(note);
        requestAdjustment(fund);
    }

    /**
     * Sends the whole fund object through createFund. Both callbacks dismiss the progress hub, so
     * either path clears it.
     */
    private void requestAdjustment(Fund fund) {
        new ApiRequest2<SingleStoreResponse>().execute(accountingApi.createFund(fund),
                response -> onAdjustSuccess(response), error -> onAdjustError(error));
    }

    /**
     * A response only counts as success when it carries data, and only then does the screen close.
     * Otherwise the server's error message is shown, or the generic network-error string if there
     * is none.
     */
    private void onAdjustSuccess(SingleStoreResponse response) {
        dismissProgressHub();
        if (response.getData() != null) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.adjustment_balance) + " " + App.getInstance().getLocalizedString(R.string.success));
            navigateBack();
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
     * The request itself failed. Only the exception's message is shown, and the screen stays open
     * so the user can retry.
     */
    private void onAdjustError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * The fund is held in a field and in the arguments, so the fragment has to be built here. Any
     * other construction leaves fund null, and initData throws on its first access.
     */
    public static AdjustmentBalanceFragment newInstance(Fund fund) {
        AdjustmentBalanceFragment fragment = new AdjustmentBalanceFragment();
        fragment.fund = fund;
        Bundle args = new Bundle();
        args.putSerializable("fund", fund);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a recorded balance of 100, an entry of "150" gives the hint "collected" and 50 in
     * O05EA5, and "80" gives "spent" and 20 in ED392D. Differences are always shown as positive
     * amounts, and the hint carries the direction.
     */
    private void updateDifference(String actualText) {
        double actualBalance = CurrencyFormat.parseNumber(actualText);
        double oldBalance = fund.getBalance();
        if (actualBalance > oldBalance) {
            resultInputLayout.setHint(App.getInstance().getLocalizedString(R.string.collected));
            resultEditText.setText(CurrencyFormat.formatWithCurrencySymbol(actualBalance - oldBalance));
            resultEditText.setTextColor(App.getInstance().getColor(R.color.O05EA5));
        } else if (actualBalance < oldBalance) {
            resultInputLayout.setHint(App.getInstance().getLocalizedString(R.string.spent));
            resultEditText.setText(CurrencyFormat.formatWithCurrencySymbol(oldBalance - actualBalance));
            resultEditText.setTextColor(App.getInstance().getColor(R.color.ED392D));
        } else {
            // When the two are equal, the difference shows 0 with the neutral hint and colour.
            resultEditText.setText(CurrencyFormat.formatWithCurrencySymbol(0.0));
            resultInputLayout.setHint(App.getInstance().getLocalizedString(R.string.difference));
            resultEditText.setTextColor(App.getInstance().getColor(R.color.color_636363));
        }
        // This runs after the branches and overrides them. An empty actual balance always shows 0
        // with the neutral hint, even when the recorded balance is above zero.
        if (TextUtils.isEmpty(actualText)) {
            resultEditText.setText(CurrencyFormat.formatWithCurrencySymbol(0.0));
            resultInputLayout.setHint(App.getInstance().getLocalizedString(R.string.difference));
            resultEditText.setTextColor(App.getInstance().getColor(R.color.color_636363));
        }
    }

    /**
     * The calculator writes its result straight into the given field, which fires the text
     * watcher. onDismissed undoes what the amount-field click did: it restores the save button and
     * background, collapses the spacer to 0 and scrolls back to the fund row.
     */
    private void showAmountPad(EditText money) {
        Runnable hideSave = new Runnable() {
            @Override
            public void run() {
                saveButton.setVisibility(View.GONE);
                scrollView.smoothScrollTo(0, (int) keyboardView.getY() / 2);
            }
        };
        CalculatorDialog.newInstance(money, new CalculatorDialog.CalculatorCallback() {
            @Override
            public void onResult(String result) {
                money.setText(result);
            }

            @Override
            public void onDismissed() {
                handler.removeCallbacks(hideSave);
                saveButton.setVisibility(View.VISIBLE);
                moneyView.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
                keyboardView.getLayoutParams().height = 0;
                keyboardView.requestLayout();
                scrollView.smoothScrollTo(0, (int) fundLayout.getY());
            }
        }).show(activity.getSupportFragmentManager(), simpleName);
        // After 500 ms, with the dialog still showing, the save button is hidden and the view
        // scrolls to half the spacer's top position. onDismissed cancels a pending hide.
        handler.postDelayed(hideSave, 500);
    }

    /**
     * A tap on the amount field sizes the spacer to the height500 dimension, so the calculator
     * does not cover the form. It also tints the field's container before the pad opens.
     */
    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressed());
        moneyEditText.setOnClickListener(view -> {
            int keybroadHeight = activity.getResources().getDimensionPixelSize(R.dimen.height500);
            keyboardView.getLayoutParams().height = keybroadHeight;
            keyboardView.requestLayout();
            moneyView.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
            showAmountPad(moneyEditText);
        });
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts its own run and none is cancelled, so fast typing queues several
                // updates. s is the live Editable, so each run reads the text as it is when it
                // runs, and the last one matches the final entry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDifference(s.toString());
                    }
                }, 500);
            }
        });
        // Nothing disables the button while a request is pending.
        saveButton.setOnClickListener(view -> {
            submit();
        });
    }

    /**
     * Needs the views bound and fund non-null. The recorded balance is shown read-only with its
     * currency symbol, and the amount field starts at the same value, so the difference is zero
     * until the user edits it.
     */
    private void initData() {
        titleText.setText(App.getInstance().getLocalizedString(R.string.adjustment_balance));
        balanceEditText.setText(CurrencyFormat.formatWithCurrencySymbol(fund.getBalance()));
        moneyEditText.setText(CurrencyFormat.formatFourDigits(fund.getBalance()));
        // The collection date is fixed at the moment the screen opens and is disabled, so it
        // cannot be changed.
        collectionDateText.setText(DateUtils.getRelativeDayWithDateTime(System.currentTimeMillis()));
        collectionDateText.setEnabled(false);
        fundImageLoader.loadImage(fund.getImage(), fundIcon);
        fundNameText.setText(fund.getAccountName());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_adjustment_balance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before initClick, so pre-filling the amount field does not trigger the
        // text watcher.
        initData();
        initClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API client and image loader are created here, before any view exists. initData and
        // requestAdjustment rely on them.
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        fundImageLoader = App.getInstance().getImageLoader();
        // A recreated fragment gets its fund back from the arguments.
        if (getArguments() != null) {
            fund = (Fund) getArguments().getSerializable("fund");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root comes from the base class. Every view field is bound here and read later by
        // initData and initClick.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        moneyEditText = rootView.findViewById(R.id.money);
        scrollView = rootView.findViewById(R.id.scroll_view);
        keyboardView = rootView.findViewById(R.id.view_keybroad);
        fundLayout = rootView.findViewById(R.id.layout_fund);
        noteEditText = rootView.findViewById(R.id.note);
        balanceEditText = rootView.findViewById(R.id.balance);
        moneyView = rootView.findViewById(R.id.view_money);
        resultInputLayout = rootView.findViewById(R.id.input_result);
        resultEditText = rootView.findViewById(R.id.result);
        collectionDateText = rootView.findViewById(R.id.collection_date);
        saveButton = rootView.findViewById(R.id.save);
        fundIcon = rootView.findViewById(R.id.icon_fund);
        fundNameText = rootView.findViewById(R.id.fund);
        return rootView;
    }
}
