/*
 * Builds and submits a debt transaction for one party through the accounting API, and can delete
 * one after confirmation. newInstance stores the starting party and an optional category item.
 * onCreate gets the API service, the image loader and the stored default debt account, and
 * onCreateView binds the views. onActivityCreated then runs initData before initClick, so every
 * view field must already be set. The date, account, contact and amount pickers write into shared
 * fields (debtDayMillis, paymentDateMillis, selectedDebt, selectedFund) that submitDebt checks and
 * copies into transactionRequest, and every API call keeps a progress hub up until its success or
 * error callback dismisses it.
 */
package app.accounting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundSummary;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.ReportChartFragment;
import app.dialog.DatePickerWithLimitDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.CalculatorDialog;
import app.dialog2.PickFundsDialog;
import app.dialog2.UserPickerDialog;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;
import java.util.Date;

public class CreateDebtFragment extends ReportChartFragment {
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Created in initData. submitDebt fills it before sending, and the delete flow reads its id,
	 * so both need initData to have run first.
	 */
	private Transaction transactionRequest;
	private AccountingApi apiService;

	private ProfessionCost debtItem;
	private ImageLoader imageLoader;
	private EditText noteInput;
	private TextView createButton;
	private EditText moneyInput;
	private View successLayout;
	/**
	 * Set only by newInstance. initData copies it into selectedFund and uses its remaining balance
	 * as the starting amount.
	 */
	private Party initialFund;
	/**
	 * The party whose name and phone go into the request. It is replaced with a new Party in
	 * initData and again in onContactSelected.
	 */
	private Party selectedFund;
	/**
	 * Filled from the category item's type description by bindDebt. It is compared with "OUT" to
	 * choose hints and sent as the transaction type, and while it is empty submitDebt refuses to
	 * submit.
	 */
	private String contactId = "";
	/**
	 * Taken from the category item's profession item id and sent as the profession uid.
	 */
	private String categoryId = "";
	private long allocationTime = 0;
	private String costType = "";
	private String allocationCode;
	private TextView selectCategoryText;
	private TextView categoryText;
	private View titleFundOut;
	private SimpleDraweeView professionIcon;
	private View moneyBackground;
 	private TextView allocationText;
    private View layoutSelectCategory;
    private View layoutSelectFund;
	private TextView deleteButton;
	private View lineDelete;
	private View debtTransactionLayout;
	private TextInputLayout userInputLayout;
	private TextInputLayout debtDayLayout;
	private TextView userText;
	private TextView debtDayText;
	private TextView paymentDateText;
	private TextView debtAccountText;
	private TextView selectDebtAccountText;
	private View debtLayout;
	private SimpleDraweeView fundIcon;
	private String fundType = "";
	/**
	 * Read once in onCreate. updateTypeHints uses it to preselect the debt account when it has a
	 * name.
	 */
	private Fund defaultDebt;
	/**
	 * Its record id becomes the request's fund uid. It is set either from defaultDebt in
	 * updateTypeHints or from the picker in bindDebtItem.
	 */
	private Fund selectedDebt;
	/**
	 * Cleared and refilled from the stored FundSummary each time the debt picker opens.
	 */
	private ArrayList<Fund> debtList = new ArrayList<>();
	/**
	 * Holds the item's profession id. updateTypeHints compares it with "CV" or "DV" to choose
	 * between borrower and lender wording.
	 */
	private String debtType = "";
	/**
	 * Due and payment dates in epoch millis. They start at the current time and are replaced by
	 * onDateSelected.
	 */
	private long paymentDateMillis = 0;
	private long debtDayMillis = 0;

	/**
	 * The progress hub shown here stays up until onCreateSuccess or onCreateError dismisses it.
	 */
	private void submitTransaction(Transaction payload) {
		showProgressHub(activity);
		ApiRequest2<SingleStoreResponse> request = new ApiRequest2<>();
		request.execute(apiService.createDebtTransaction(payload),
				response -> onCreateSuccess(response),
				error -> onCreateError(error));
	}

	/**
	 * Shows the debt section, then refreshes the hints from contactId and debtType, so bindDebt
	 * must set both fields before calling this.
	 */
	private void showTypeLayout(String fundType) {
		debtTransactionLayout.setVisibility(View.VISIBLE);
		updateTypeHints(contactId, debtType);
	}

	/**
	 * The first key chooses the date hint: "OUT" gives the collection-date hint, anything else the
	 * payment-date hint. The second key chooses borrower or lender for the party field. Example:
	 * ("OUT", "CV") gives collection date and borrower, and ("IN", "CV") falls to the inner else
	 * and gives payment date and borrower.
	 */
	private void updateTypeHints(String type, String transactionType) {
		EventTracker.trackAction(simpleName, "Type: " + type);
		if ("OUT".equals(type)) {
			debtDayLayout.setHint(App.getInstance().getLocalizedString(R.string.debt_collection_date));
			if ("CV".equals(transactionType)) {
				userInputLayout.setHint(App.getInstance().getLocalizedString(R.string.borrower));
				// In each of the four branches, a known party causes the note to be overwritten
				// with a text built from its name, replacing anything typed earlier.
				if (selectedFund != null) {
					noteInput.setText(selectedFund.getName() + " vay tiền");
				}
			}else {
				userInputLayout.setHint(App.getInstance().getLocalizedString(R.string.lender));
				if (selectedFund != null) {
					noteInput.setText("Trả tiền " + selectedFund.getName());
				}
			}
		} else {
			debtDayLayout.setHint(App.getInstance().getLocalizedString(R.string.debt_payment_date));
			if ("DV".equals(transactionType)) {
				userInputLayout.setHint(App.getInstance().getLocalizedString(R.string.lender));
				if (selectedFund != null) {
					noteInput.setText("Vay tiền của " + selectedFund.getName());
				}
			} else {
				userInputLayout.setHint(App.getInstance().getLocalizedString(R.string.borrower));
				if (selectedFund != null) {
					noteInput.setText(selectedFund.getName() + " Trả tiền");
				}
			}
		}
		// Each call resets the debt day to now, so picking another contact also replaces a debt
		// day chosen before.
		debtDayMillis = System.currentTimeMillis();
		debtDayText.setText(DateUtils.getRelativeDayWithDate(debtDayMillis));
		// The default account is preselected only when it has a name. Otherwise selectedDebt and
		// the account label keep their earlier values.
		if (defaultDebt != null && !TextUtils.isEmpty(defaultDebt.getAccountName())) {
			debtAccountText.setText(defaultDebt.getAccountName());
			debtAccountText.setVisibility(View.VISIBLE);
			selectedDebt = new Fund(defaultDebt);
			// Shrinks the select label's font in the same way bindDebtItem does once an account is
			// shown.
			selectDebtAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
			if (!TextUtils.isEmpty(defaultDebt.getImage())) {
				imageLoader.loadImage(defaultDebt.getImage(), fundIcon);
			} else {
				fundIcon.setImageResource(R.drawable.icon_fund_cash);
			}
		}
	}
	/**
	 * Deletes by the transaction's id. The outcome goes to onDeleteSuccess or onDeleteError, which
	 * also close the progress hub.
	 */
	private void deleteTransaction(Transaction item) {
		showProgressHub(activity);
		ApiRequest2<SingleSalesResponse> request = new ApiRequest2<>();
		request.execute(apiService.deleteVoucherV2(item.getId()),
				response -> onDeleteSuccess(response),
				error -> onDeleteError(error));
	}
	private void onCreateSuccess(SingleStoreResponse response) {
		dismissProgressHub();
		ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.create_transaction) + " " + App.getInstance().getLocalizedString(R.string.success));
		navigateBack();
	}

	/**
	 * Hides the success layout and shows the server message. The form keeps its values, so the
	 * user can submit again.
	 */
	private void onCreateError(ApiException error) {
		dismissProgressHub();
		successLayout.setVisibility(View.GONE);
		ToastUtil2.showToastMessage(activity, error.getErrorMessage());
	}

	/**
	 * The debt-day picker is opened with withLimit true and the payment-date picker with false.
	 * Tapping the amount tints its background before the keypad opens, and the keypad's dismiss
	 * callback restores it.
	 */
	private void initClick() {
		backButton.setOnClickListener(v -> {
			activity.onBackPressed();
		});
		debtDayText.setOnClickListener(v -> showDatePicker(debtDayText, true));
		paymentDateText.setOnClickListener(v -> showDatePicker(paymentDateText, false));
		debtLayout.setOnClickListener(v -> showDebtPicker(debtAccountText, selectDebtAccountText, fundIcon));
		createButton.setOnClickListener(v -> submitDebt());
		userText.setOnClickListener(v -> pickContact());
		moneyInput.setOnClickListener(v -> {
			moneyBackground.setBackgroundColor(App.getInstance().getColor(R.color.O05EA5));
			showMoneyKeypad(moneyInput);
		});
		deleteButton.setOnClickListener(this::onDeleteClick);
	}

	/**
	 * The payment date defaults to now. bindDebt runs only when a category item was given; without
	 * one, contactId stays empty and submitDebt stops at the category check.
	 */
	private void initData() {
		titleText.setText(App.getInstance().getLocalizedString(R.string.create_transaction));
		transactionRequest = new Transaction();
		paymentDateMillis = System.currentTimeMillis();
		if (initialFund != null) {
			userText.setText(initialFund.getName());
			selectedFund = new Party(initialFund);
		}
		if (debtItem != null) {
			bindDebt(debtItem);
		}
		// The amount field starts as the party's remaining balance, formatted with
		// CurrencyFormat.formatFourDigits.
		moneyInput.setText(CurrencyFormat.formatFourDigits(initialFund.getRemainingBalance()));
		paymentDateText.setText(DateUtils.getRelativeDayWithDate(paymentDateMillis));
	}
	private void onDeleteError(ApiException error) {
		dismissProgressHub();
		ToastUtil2.showToastMessage(activity, error.getErrorMessage());
	}
	private void onDeleteSuccess(SingleSalesResponse response) {
		dismissProgressHub();
		ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
		navigateBack();
	}
	/**
	 * Confirms deletion of transactionRequest, the instance created in initData.
	 */
	private void onDeleteClick(View v) {
		confirmDelete(transactionRequest);
	}

	/**
	 * Shows the picked account's name, using its image as the icon or the cash icon when it has
	 * none. It stores a new Fund built from it as selectedDebt and shrinks the label passed as
	 * money.
	 */
	private void bindDebtItem(TextView tvFund, SimpleDraweeView icon, TextView money, Fund item) {
		tvFund.setText(item.getAccountName());
		tvFund.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(item.getImage())) {
			imageLoader.loadImage(item.getImage(), icon);
		} else {
			icon.setImageResource(R.drawable.icon_fund_cash);
		}
		selectedDebt = new Fund(item);
		money.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
	}

	/**
	 * Each picker writes only the value behind the tapped field, debtDayMillis or
	 * paymentDateMillis, and only that field's text changes.
	 */
	private void onDateSelected(TextView dateText, String value) {
		// The picker returns a string. It is parsed back into a Date, and both the stored millis
		// and the relative-day label come from that Date.
		Date date = DateUtils.parseDate(value);
		if (dateText == debtDayText) {
			debtDayMillis = date.getTime();
		} else {
			paymentDateMillis = date.getTime();
		}
		dateText.setText(DateUtils.getRelativeDayWithDate(date.getTime()));
	}

	/**
	 * The item may be null, in which case initData skips bindDebt.
	 */
	public static CreateDebtFragment newInstance(Party initialFund, ProfessionCost item) {
		CreateDebtFragment fragment = new CreateDebtFragment();
		fragment.initialFund = initialFund;
		fragment.debtItem = item;
		return fragment;
	}
	/**
	 * Checks run in order and stop at the first failure with a toast: empty amount, amount not
	 * above zero, empty contactId or category text, empty account name, empty debt-day text.
	 * Example: "0" passes the empty check, but parseNumber gives 0, so the greater-than-zero
	 * message appears.
	 */
	private void submitDebt() {
		String category = selectCategoryText.getText().toString();
		String name = noteInput.getText().toString();
		String money = moneyInput.getText().toString();
		String fund = debtAccountText.getText().toString();
		String paymentDate = paymentDateText.getText().toString();
		String debtDay = debtDayText.getText().toString();
		if (TextUtils.isEmpty(money)) {
			ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.amount_spents) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
			return;
		}
		if (CurrencyFormat.parseNumber(money) <= 0) {
			ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.amount_spents) + " " + App.getInstance().getLocalizedString(R.string.mess_amount_than_0));
			return;
		}
		if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(category)) {
			ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.you_must_choice_category));
			return;
		}
		if (TextUtils.isEmpty(fund)) {
			ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.fund) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
			return;
		}
		if (TextUtils.isEmpty(debtDay)) {
			ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.debt_day) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
			return;
		}
		// The request is filled only after every check passes. It gets the payment date as the
		// transaction date, the debt day as the due date, the party's name and phone, contactId as
		// the type, and the parsed amount.
		transactionRequest.setFundUid(selectedDebt.getRecordId());
		transactionRequest.setTxnDate(paymentDateMillis);
		transactionRequest.setDueDate(debtDayMillis);
		transactionRequest.setName(selectedFund.getName());
		transactionRequest.setPhone(selectedFund.getPhone());
		transactionRequest.setProfessionUid(categoryId);
		transactionRequest.setDescription(name);
		transactionRequest.setType(contactId);
		transactionRequest.setAmount(CurrencyFormat.parseNumber(money));
		submitTransaction(transactionRequest);
	}

	private void setCategoryId(ProfessionCost value) {
		categoryId = value.getProfessionItemId();
	}
	/**
	 * The three keys are copied before showTypeLayout runs, because that call reads contactId and
	 * debtType through updateTypeHints.
	 */
	private void bindDebt(ProfessionCost item) {
		contactId = item.getTypeDescription();
		fundType = item.getCategory();
		debtType = item.getProfessionId();
		showTypeLayout(fundType);
		// The debt day is only asked for on "CV" and "DV" transactions
		if (!("CV".equals(item.getProfessionId())) && !("DV".equals(item.getProfessionId()))) {
			debtDayLayout.setVisibility(View.GONE);
		}else {
			debtDayLayout.setVisibility(View.VISIBLE);
		}
		// The item's cost type decides which allocation note, if any, is shown.
		costType = item.getType();
		updateAllocationText(costType);
		imageLoader.loadImage(item.getImage(), professionIcon);
		// Hides the fund-out title and shows the item's name, so the category appears already
		// chosen.
		titleFundOut.setVisibility(View.GONE);
		categoryText.setVisibility(View.VISIBLE);
		selectCategoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.font_size_12));
		categoryText.setText(item.getProfessionName());
		setCategoryId(item);
	}

	/**
	 * COST_TOOL shows the months-allocation note. COST shows the one-month note with
	 * allocationTime's month, but only when allocationCode is non-empty. Every other type hides
	 * the note.
	 */
	private void updateAllocationText(String costType) {
		if ("COST_TOOL".equals(costType)) {
			allocationText.setVisibility(View.VISIBLE);
			allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_allocation_months));
		} else if ("COST".equals(costType) && !TextUtils.isEmpty(allocationCode)) {
			allocationText.setVisibility(View.VISIBLE);
			allocationText.setText(App.getInstance().getLocalizedString(R.string.mess_allocation_one_month) + " " + DateUtils.monthFormat.format(allocationTime));
		} else {
			allocationText.setVisibility(View.GONE);
		}
	}
	/**
	 * The fund list is reloaded from the stored summary each time the picker opens, and the chosen
	 * fund is passed to bindDebtItem.
	 */
	private void showDebtPicker(TextView fundNameText, TextView amountPaidText, SimpleDraweeView icon) {
		FundSummary fundSummary = FundSummary.loadSummary();
		debtList.clear();
		debtList.addAll(fundSummary.getFunds());
		PickFundsDialog dialog = PickFundsDialog.newInstance(debtList, selected -> {
			bindDebtItem(fundNameText, icon, amountPaidText, selected);
		});
		dialog.show(activity.getSupportFragmentManager(), simpleName);
	}

	/**
	 * The create button is hidden 500 ms after the keypad opens. onDismissed cancels a pending
	 * hide, shows it again and restores the background that the click handler tinted.
	 */
	private void showMoneyKeypad(EditText input) {
		Runnable hideCreate = new Runnable() {
			@Override
			public void run() {
				createButton.setVisibility(View.GONE);
			}
		};
		CalculatorDialog dialog = CalculatorDialog.newInstance(input, new CalculatorDialog.CalculatorCallback() {
			@Override
			public void onDismissed() {
				moneyBackground.setBackgroundColor(App.getInstance().getColor(R.color.F6F6F6));
				handler.removeCallbacks(hideCreate);
				createButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onResult(String result) {
				// The computed value is written into the same input that submitDebt later reads
				// and parses.
				input.setText(result);
			}
		});
		dialog.show(activity.getSupportFragmentManager(), simpleName);
		handler.postDelayed(hideCreate, 500);
	}

	/**
	 * OK starts the delete and closes the dialog, while cancel only closes it.
	 */
	private void confirmDelete(Transaction item) {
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
			public void onCancel() {
				dismiss();
			}

			@Override
			public void onOk() {
				deleteTransaction(item);
				dismiss();
			}
		}.show();
	}
	/**
	 * The chosen date string goes to onDateSelected together with the field that opened the
	 * picker.
	 */
	private void showDatePicker(TextView dateText, boolean withLimit) {
		DatePickerWithLimitDialog dateDialog = new DatePickerWithLimitDialog(activity, withLimit, 0L, value -> onDateSelected(dateText, value));
		dateDialog.show();
	}
	/**
	 * The picker needs READ_CONTACTS. If the permission is missing and the system asks for a
	 * rationale, a dialog offers the app settings; otherwise the permission is requested with
	 * request code 1. The contact picker opens only when the permission is already granted.
	 */
	private void pickContact() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
				ViewUtils.showConfirmDialog(activity,
						App.getInstance().getLocalizedString(R.string.mess_acces_permission_read_contact),
						(dialog, which) -> openAppSettings(dialog, which)
				);
			} else {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 1);
			}
		} else {
			UserPickerDialog dialog = UserPickerDialog.newInstance(contactId, contact -> onContactSelected(contact));
			dialog.show(activity.getSupportFragmentManager(), simpleName);
		}
	}
	/**
	 * Opens this app's system details page through a package URI built from the activity's package
	 * name.
	 */
	private void openAppSettings(DialogInterface dialogInterface, int position) {
		Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		settingsIntent.setData(uri);
		activity.startActivity(settingsIntent);
	}
	/**
	 * Replaces the party and reruns updateTypeHints. This rebuilds the note from the new name and
	 * resets the debt day to now.
	 */
	private void onContactSelected(Party contact) {
		userText.setText(contact.getName());
		selectedFund = new Party(contact);
		updateTypeHints(contactId, debtType);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.fragment_create_transaction_debt_by_contact;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API service and image loader are created here, before any view or click handler
		// needs them.
		apiService = ApiClient.getDefaultClient().create(AccountingApi.class);
		imageLoader = App.getInstance().getImageLoader();
		defaultDebt = Fund.loadFund();
	}

	private View rootView;
	/**
	 * Only looks up views. Data and listeners come afterwards in onActivityCreated, which depends
	 * on every field set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		titleText = rootView.findViewById(R.id.header_text);
		backButton = rootView.findViewById(R.id.btn_icon1);
		moneyInput = rootView.findViewById(R.id.money);
		noteInput = rootView.findViewById(R.id.note);
		createButton = rootView.findViewById(R.id.create);
		successLayout = rootView.findViewById(R.id.layout_success);
		selectCategoryText = rootView.findViewById(R.id.select_category);
		categoryText = rootView.findViewById(R.id.category);
		titleFundOut = rootView.findViewById(R.id.title_fund_out);
		professionIcon = rootView.findViewById(R.id.icon_profession);
		moneyBackground = rootView.findViewById(R.id.view_money);
		allocationText = rootView.findViewById(R.id.text_allocation);
        layoutSelectCategory = rootView.findViewById(R.id.layout_select_category);
        layoutSelectFund	 = rootView.findViewById(R.id.layout_select_fund);
		deleteButton = rootView.findViewById(R.id.delete);
		lineDelete = rootView.findViewById(R.id.line_delete);
		debtTransactionLayout = rootView.findViewById(R.id.layout_debt_transaction);
		userInputLayout = rootView.findViewById(R.id.layout_user);
		debtDayLayout = rootView.findViewById(R.id.layout_debt_day);
		userText = rootView.findViewById(R.id.user);
		debtDayText = rootView.findViewById(R.id.debt_day);
		paymentDateText = rootView.findViewById(R.id.debt_payment_date);
		debtAccountText = rootView.findViewById(R.id.acount_debt);
		selectDebtAccountText = rootView.findViewById(R.id.select_acount_debt);
		fundIcon = rootView.findViewById(R.id.icon_fund_debt);
		debtLayout = rootView.findViewById(R.id.layout_select_debt);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs before initClick, so every view is filled before any listener can fire.
		initData();
		initClick();
	}
}
