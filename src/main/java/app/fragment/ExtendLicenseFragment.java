/*
 * Runs the store license renewal screen. It lists the license and its detail items, shows a
 * provisional amount and a total reduced by any voucher the server accepts, and checks the
 * receiver and optional invoice fields. It then creates an order on the server and pays it through
 * the ZaloPay SDK or the MoMo app, asking the server to confirm the payment before showing the
 * success panel. The methods share the items list, the held voucher, the selected payment method
 * and pendingPayment. newInstance must supply the license and store before the lifecycle runs, and
 * onCreateView binds every view before onActivityCreated wires the listeners, the adapter and the
 * data.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.sylario.marketplace.util.Log;
import com.sylario.marketplace.util.ToastUtil;

import app.rest.response.PaymentResponse;

import vn.zalopay.sdk.ZaloPayError;
import vn.zalopay.sdk.ZaloPaySDK;

import vn.zalopay.sdk.listeners.PayOrderListener;

import vn.momo.momo_partner.AppMoMoLib;

import api.ApiRequest2;
import api.ApiException;
import api.ApiClient;
import api.PaymentApi;
import api.PosManagerApi;
import api.model.CheckoutRequest;
import api.model.ResultResponse;

import adapter.ActivityItemAdapter;

import app.base.BaseFragment2;

import app.order.CheckoutOrder;
import app.order.DeliveryInfo;
import app.order.OrderItem;
import app.order.OrderRequest;
import app.order.ServiceItem;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import order.model.Voucher;
import order.model.ZaloPayOrderResponse;

public class ExtendLicenseFragment extends BaseFragment2 {

  private ImageView backButton;
  private TextView headerText;
  private TextView errorText;
  private View loadingView;

  private View rootView;

  private RecyclerView recyclerView;

  /**
   * Shown over the same items list that this fragment mutates, so each change to items must be
   * followed by notifyDataSetChanged.
   */
  private ActivityItemAdapter adapter;

  private TextView provisionalAmount;

  private EditText receiverInput;
  private EditText phoneInput;
  private EditText noteInput;
  private TextView paymentButton;
  private TextView voucherAmount;
  private TextView totalAmount;
  private CheckBox invoiceCheckBox;
  private View successLayout;
  private TextView successAction;
  private RadioButton zalopayRadio;
  private RadioButton momoRadio;
  private PosManagerApi configService;
  private TextView successText;
  /**
   * Last total computed by updateTotal; submitForm reads the total from the on-screen text
   * instead.
   */
  private double totalPrice;
  private StoreInfo customer;

  private EditText voucherInput;
  private TextView checkVoucherButton;
  private TextView voucherName;
  /**
   * Holds a copy of the voucher the server accepted; the voucher watcher sets it back to null when
   * the code field is emptied, and submitForm attaches it to the order only when non-null.
   */
  private Voucher voucher;
  private String memo = "";

  private View invoiceLayout;

  private TextInputEditText businessNameInput;
  private TextInputEditText businessEmailInput;
  private TextInputEditText taxCodeInput;
  private TextInputEditText businessAddressInput;

  /**
   * Sent as the order's requestInvoice value: 1 while the invoice checkbox is checked, otherwise
   * 0.
   */
  private int invoiceFlag = 0;

  /**
   * Chooses the payment branch in startPayment and the payment button; the radio listener switches
   * it between "ZALOPAY" and "MOMO_QR".
   */
  private String paymentMethod = "ZALOPAY";
  /**
   * Order id handed to MoMo: the bare order code on the first attempt, the code with a time suffix
   * on retries.
   */
  private String orderId = "";
  /**
   * Rebuilt by refreshItems as just the license; gift items from a voucher are appended after it,
   * and buildSubmitItems flattens it into the order details.
   */
  private ArrayList<ServiceItem> items = new ArrayList<>();
  private ServiceItem license;
  /**
   * Order returned by the server after createPayment; once it has an order code, the payment
   * button retries payment for it instead of submitting a new order.
   */
  private CheckoutOrder pendingPayment;

  private void onVoucherSuccess(CheckoutRequest response) {
    applyVoucher(response.getData());
  }

  /**
   * The server's message is shown in the voucher name slot. applyVoucher(null) only dismisses the
   * progress hub, so any voucher and amounts already applied stay as they were.
   */
  private void onVoucherError(ApiException e) {
    voucherName.setVisibility(View.VISIBLE);
    voucherName.setText(e.getErrorMessage());
    applyVoucher(null);
    e.logoutOnUnauthorized(activity);
  }

  /**
   * startPayment(null) only dismisses the progress hub, so pendingPayment keeps its previous
   * value.
   */
  private void onCreatePaymentError(ApiException e) {
    startPayment(null);
    e.logoutOnUnauthorized(activity);
  }

  private void onCreatePaymentSuccess(PaymentResponse response) {
    startPayment(response.getData());
  }

  /**
   * Whatever item the adapter reports is reset to a quantity of 1.
   */
  private static void selectItem(ServiceItem serviceItem) {
    serviceItem.setQuantity(1);
  }

  /**
   * Showing the invoice section and setting invoiceFlag happen together, so the flag sent with the
   * order matches what the user sees.
   */
  private void onInvoiceToggled(CompoundButton button, boolean checked) {
    if (checked) {
      invoiceFlag = 1;
      invoiceLayout.setVisibility(View.VISIBLE);
    } else {
      invoiceFlag = 0;
      invoiceLayout.setVisibility(View.GONE);
    }
  }

  private void hideLoading() {
    dismissProgressHub();
  }

  /**
   * license and customer are set straight on the instance; they must be non-null before
   * onActivityCreated, because initData and refreshItems read them at once.
   */
  public static ExtendLicenseFragment newInstance(StoreInfo storeInfo, ServiceItem license) {
    ExtendLicenseFragment fragment = new ExtendLicenseFragment();
    fragment.license = license;
    fragment.customer = storeInfo;
    return fragment;
  }

  /**
   * A null order comes from a failed create call and only clears the progress hub. Otherwise the
   * order is kept for retries and paid with the selected method.
   */
  private void startPayment(CheckoutOrder pendingPayment) {
    dismissProgressHub();
    if (pendingPayment == null) {
      return;
    }
    this.pendingPayment = pendingPayment;
    if ("ZALOPAY".equals(paymentMethod)) {
      payWithZaloPay(pendingPayment);
    } else {
      // For MoMo the amount is cast to int, which drops any fraction, for example 650000.0 becomes
      // 650000.
      orderId = pendingPayment.getOrderCode();
      requestPaymentMoMo(orderId, pendingPayment.getOrderCode(), (int) pendingPayment.getAmount());
    }
  }

  /**
   * A non-null order from the confirmation call shows the success panel with the renewal message.
   * Null hides the panel, so a failed check leaves the form in view.
   */
  private void showExtendResult(CheckoutOrder order) {
    dismissProgressHub();
    if (order != null) {
      successText.setText(getString(R.string.gia_han_ban_quyen_thanh_cong));
      successLayout.setVisibility(View.VISIBLE);
      return;
    }

    successLayout.setVisibility(View.GONE);
  }

  /**
   * The success panel's button closes the renewal screen.
   */
  private void onSuccessClicked() {
    activity.finish();
  }

  /**
   * Null input only dismisses the progress hub. A valid voucher is shown by name and copied, and
   * the list is rebuilt first, so gifts from an earlier voucher are dropped before new ones are
   * added.
   */
  private void applyVoucher(Voucher voucher) {
    dismissProgressHub();
    if (voucher != null) {
      this.voucherName.setVisibility(View.VISIBLE);
      this.voucherName.setText(voucher.getName());
      this.voucher = new Voucher(voucher);
      refreshItems();

      // For a discount voucher, the discount text is set before the total is recalculated, because
      // updateTotal reads the discount from that text. Example: provisional 700,000 minus 50,000
      // gives 650,000.
      if ("DISCOUNT".equals(voucher.getType())) {
        this.voucherAmount.setText(CurrencyFormat.formatWithCurrencySymbol(voucher.getDiscountAmount())
        );
        updateTotal(CurrencyFormat.parseNumber(provisionalAmount.getText().toString()));

      } else {
        // Any other voucher type adds its gifts as extra list rows tagged with the campaign name.
        // The discount text and the total are not touched, but the gifts go into the submitted
        // order details.
        final ArrayList<OrderItem> gifts = new ArrayList<>();
        gifts.addAll(voucher.getGifts());
        for (OrderItem orderItem : gifts) {
          orderItem.setPromoCampaignName(voucher.getPromoCampaignName());
          items.add(new ServiceItem(orderItem));
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * The SDK is started with the server's transaction token and a return URI. A null response, from
   * a failed create call, only clears the progress hub.
   */
  private void launchZaloPay(ZaloPayOrderResponse response) {
    if (response != null) {
      ZaloPaySDK.getInstance().payOrder(getActivity(), response.getZpTransToken(), "historydetail://app", new PayOrderListener() {
        @Override
        public void onPaymentCanceled(String zpTransToken, String appTransID) {
        }

        @Override
        public void onPaymentError(ZaloPayError zaloPayError,
            String zpTransToken, String appTransID) {
          ToastUtil2.showToastMessage(activity, getString(R.string.payment_error));
        }

        // A successful SDK payment is then checked with the server, which decides whether the
        // success panel appears; cancel does nothing and error only shows a toast.
        @Override
        public void onPaymentSucceeded(String transactionId,
            String transToken, String appTransID) {
          if (pendingPayment != null) {
            confirmZaloPayment(pendingPayment.getCompanyId(), paymentMethod, pendingPayment.getOrderCode());
          }
        }
      });

      // The progress hub is hidden on a fixed 2000 ms delay after handing off to the SDK, not from
      // a payment callback.
      new Handler().postDelayed(() -> hideLoading(), 2000);

    } else {
      dismissProgressHub();
    }
  }

  /**
   * The provisional amount is the license amount plus the effective price times the quantity of
   * each detail. Example: 500,000 plus one detail of 100,000 × 2 gives 700,000. It writes that
   * amount to the screen, recalculates the total, and returns the license and its details as order
   * items for the voucher check.
   */
  private ArrayList<OrderItem> buildLicenseItems() {
    ArrayList<OrderItem> orderItems = new ArrayList<>();
    orderItems.add(new OrderItem(license));
    double provisionalAmount = license.getAmount();
    if (license.getDetails().size() > 0) {
      for (ServiceItem detail : license.getDetails()) {
        orderItems.add(new OrderItem(detail));
        provisionalAmount += detail.getEffectivePrice() * detail.getQuantity();
      }
    }
    this.provisionalAmount.setText(CurrencyFormat.formatWithCurrencySymbol(provisionalAmount));
    updateTotal(provisionalAmount);
    return orderItems;
  }

  /**
   * buildLicenseItems is called here only to refresh the provisional and total amounts; its
   * returned list is ignored, and items holds just the license itself.
   */
  private void refreshItems() {
    items.clear();
    buildLicenseItems();
    items.add(license);
    adapter.notifyDataSetChanged();
  }

  /**
   * The total is the provisional amount minus the number parsed from the discount text, so that
   * text must be set before this runs.
   */
  private void updateTotal(double provisionalAmount) {
    totalPrice = provisionalAmount
        - CurrencyFormat.parseNumber(voucherAmount.getText().toString());
    this.totalAmount.setText(CurrencyFormat.formatWithCurrencySymbol(totalPrice));
  }

  /**
   * selectItem is passed as the item callback, so any item the adapter reports goes back to a
   * quantity of 1.
   */
  private void initAdapter() {
    this.adapter = new ActivityItemAdapter(
        activity, items, item -> selectItem(item));
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  private void initClick() {
    backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
    // First press validates the form and creates an order; after the server returns an order with
    // a code, presses pay that same order again without creating another.
    paymentButton.setOnClickListener(view -> {
      if (pendingPayment != null && !TextUtils.isEmpty(pendingPayment.getOrderCode())) {
        if ("ZALOPAY".equals(paymentMethod)) {
          payWithZaloPay(pendingPayment);
        } else {
          // On a MoMo retry a millisecond timestamp is appended, so the orderId differs on each
          // attempt while the order label stays the bare order code.
          orderId = pendingPayment.getOrderCode() + "-" + System.currentTimeMillis();
          requestPaymentMoMo(orderId, pendingPayment.getOrderCode(), (int) pendingPayment.getAmount());
        }

      } else {
        submitForm();
      }
    });
    invoiceCheckBox.setOnCheckedChangeListener((button, checked) ->
        onInvoiceToggled(button, checked)
    );
    // Only the button being checked changes the method; the unchecking callback of the other radio
    // is ignored.
    CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
      if (isChecked) {
        int id = buttonView.getId();
        if (id == R.id.zalopay) {
          paymentMethod = "ZALOPAY";

        } else if (id == R.id.momo) {
          paymentMethod = "MOMO_QR";
        }
      }
    };
    this.zalopayRadio.setOnCheckedChangeListener(checkedChangeListener);
    this.momoRadio.setOnCheckedChangeListener(checkedChangeListener);

    this.voucherInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // An empty code disables the check button and dims it to half opacity. It also clears the
        // discount, rebuilds the list so voucher gifts disappear, and forgets the held voucher.
        if (s.toString().length() > 0) {
          checkVoucherButton.setEnabled(true);
          checkVoucherButton.setAlpha(1);
        } else {
          checkVoucherButton.setEnabled(false);
          checkVoucherButton.setAlpha((float) 0.5);
          // The discount goes with the code: the total and the order's discountAmount drop it.
          voucherAmount.setText(CurrencyFormat.formatWithCurrencySymbol(0));
          refreshItems();
          voucher = null;
        }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
    });
    // The server checks the code against the license and its detail items; building that list also
    // refreshes the on-screen amounts.
    this.checkVoucherButton.setOnClickListener(view -> {
      final String voucherCode = this.voucherInput.getText().toString();
      OrderRequest request = new OrderRequest();
      request.setDetails(buildLicenseItems());
      request.setVoucherCode(voucherCode);
      checkVoucher(request);
    });

    successAction.setOnClickListener(view -> onSuccessClicked());
  }

  /**
   * Fills the header and the receiver and phone fields from the store, then builds the list; it
   * needs initAdapter to have run first.
   */
  private void initData() {
    headerText.setText(getResources().getString(R.string.extend_license));
    receiverInput.setText(customer.getStoreName());
    phoneInput.setText(customer.getPhone());
    refreshItems();
  }

  /**
   * Asks the server to create a ZaloPay payment for the order's company, store, brand, method,
   * amount and code; the reply goes to onZaloPayCreated and then launchZaloPay.
   */
  private void payWithZaloPay(CheckoutOrder pendingPayment) {
    showProgressHub(activity);
    PaymentApi api = App.getInstance().getPaymentApi();
    new ApiRequest2<ResultResponse>()
        .execute(
            api.apiZaloPaymentCreate(pendingPayment.getCompanyId(), pendingPayment.getStoreId(),
                pendingPayment.getBrandId(),
                paymentMethod, pendingPayment.getAmount(), pendingPayment.getOrderCode(), ""),
            response -> onZaloPayCreated(response), e -> onZaloPayCreateError(e)
        );
  }

  /**
   * Asks the server whether the order was paid, using the current method name; the MoMo result
   * path calls this too, and the outcome ends in showExtendResult.
   */
  private void confirmZaloPayment(String companyId, String paymentMethod, String orderCode) {
    showProgressHub(activity);
    PaymentApi api = App.getInstance().getPaymentApi();
    new ApiRequest2<PaymentResponse>().execute(
        api.checkPayment(companyId, paymentMethod, orderCode),
        response -> onConfirmSuccess(response), e -> onConfirmError(e)
    );
  }

  /**
   * Sets the MoMo library to a payment action that requests a token, then opens the wallet with
   * the merchant, amount and order fields; the result comes back in onActivityResult.
   */
  private void requestPaymentMoMo(String orderId, String orderNo, int amount) {
    AppMoMoLib.getInstance().setAction(AppMoMoLib.ACTION.PAYMENT);
    AppMoMoLib.getInstance().setActionType(AppMoMoLib.ACTION_TYPE.GET_TOKEN);

    Map<String, Object> data = new HashMap<>();
    data.put("merchantname", "MERCHANT.EXAMPLE");
    data.put("merchantcode", "YOUR_MERCHANT_CODE");
    data.put("amount", amount);
    data.put("orderId", orderId);
    data.put("orderLabel", orderNo);
    data.put("extra", "");

    AppMoMoLib.getInstance().requestMoMoCallBack(activity, data);
  }

  /**
   * The progress hub is shown here and dismissed by applyVoucher on either outcome.
   */
  private void checkVoucher(OrderRequest request) {
    showProgressHub(activity);
    PaymentApi api = App.getInstance().getPaymentApi();
    new ApiRequest2<CheckoutRequest>().execute(api.checkVoucherCode(request),
        response -> onVoucherSuccess(response), e -> onVoucherError(e));
  }

  /**
   * Flattens each list row and its detail items into one order item list, so the license, its
   * details and any gift rows are all submitted.
   */
  private ArrayList<OrderItem> buildSubmitItems() {
    final ArrayList<OrderItem> orderItems = new ArrayList<>();
    for (ServiceItem item : items) {
      orderItems.add(new OrderItem(item));
      if (item.getDetails().size() > 0) {
        for (ServiceItem detail : item.getDetails()) {
          orderItems.add(new OrderItem(detail));
        }
      }
    }
    return orderItems;
  }

  /**
   * The server's reply goes to startPayment, which keeps the order and starts the selected
   * payment.
   */
  private void createPayment(CheckoutOrder order) {
    showProgressHub(activity);
    PaymentApi api = App.getInstance().getPaymentApi();
    new ApiRequest2<PaymentResponse>().execute(api.orderStoreLicense(order),
        response -> onCreatePaymentSuccess(response), e -> onCreatePaymentError(e));
  }

  /**
   * Each check stops at the first empty required field with a toast, and nothing is sent to the
   * server.
   */
  private void submitForm() {
    final String receiver = receiverInput.getText().toString();
    final String phone = phoneInput.getText().toString();
    final String buyerNote = noteInput.getText().toString();

    if (TextUtils.isEmpty(receiver)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.receiver) + " " + App.getInstance()
              .getLocalizedString(R.string.not_empty));
      return;
    }
    if (TextUtils.isEmpty(phone)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.phone_receiver) + " " + App.getInstance()
              .getLocalizedString(R.string.not_empty));
      return;
    }

    String nameBussiness = this.businessNameInput.getText().toString();
    String emailBussiness = this.businessEmailInput.getText().toString();
    String taxBussiness = this.taxCodeInput.getText().toString();
    String addressBussiness = this.businessAddressInput.getText().toString();

    // The business fields are required only while the invoice box is checked; the checkbox state
    // is read directly rather than invoiceFlag.
    if (this.invoiceCheckBox.isChecked()) {
      if (TextUtils.isEmpty(nameBussiness)) {
        ToastUtil.makeText(activity,
            getString(R.string.name_bussiness) + " " + getString(R.string.not_empty));
        return;
      }
      if (TextUtils.isEmpty(emailBussiness)) {
        ToastUtil.makeText(activity,
            getString(R.string.email_bussiness) + " " + getString(R.string.not_empty));
        return;
      }
      if (TextUtils.isEmpty(taxBussiness)) {
        ToastUtil.makeText(activity,
            getString(R.string.tax_code) + " " + getString(R.string.not_empty));
        return;
      }
      if (TextUtils.isEmpty(addressBussiness)) {
        ToastUtil.makeText(activity,
            getString(R.string.adress_bussiness) + " " + getString(R.string.not_empty));
        return;
      }
    }

    // The order amount is parsed from the displayed total, which already has the discount
    // subtracted, and the discount is sent separately from its own text.
    final String provisional = this.totalAmount.getText().toString();
    final String voucherAmount = this.voucherAmount.getText().toString();

    EmployeeSession employeeSession = App.getInstance().getEmployee();
    Employee user = employeeSession.getUser();
    final CheckoutOrder order = new CheckoutOrder();
    order.setRequestInvoice(invoiceFlag);
    order.setContactEmail(user.getEmail());
    order.setCompanyId(employeeSession.getCompany().getCompanyId());
    order.setBrandId(customer.getBrandId());
    order.setAmount(CurrencyFormat.parseNumber(provisional));
    order.setDiscountAmount(CurrencyFormat.parseNumber(voucherAmount));
    order.setStoreName(customer.getStoreName());
    order.setCustomerNote(buyerNote);
    // Integer.parseInt throws NumberFormatException if the store id text is not a plain integer,
    // and the order is then never sent.
    order.setStoreId(Integer.parseInt(customer.getFbStoreId()));
    order.setDetails(buildSubmitItems());

    if (voucher != null) {
      order.setVoucher(voucher);
    }
    // The business fields are copied even when no invoice is requested, so they may be empty; both
    // contact company and customer name take the business name.
    order.setContactCompany(nameBussiness);
    order.setCustomerName(nameBussiness);
    order.setCompanyTaxCode(taxBussiness);
    order.setCompanyTaxEmail(emailBussiness);
    order.setCompanyFullAddress(addressBussiness);
    DeliveryInfo deliveryInfo = new DeliveryInfo();
    deliveryInfo.setReceiverName(receiver);
    deliveryInfo.setReceiverPhone(phone);
    deliveryInfo.setCity(customer.getCityId());
    order.setDeliveryInfo(deliveryInfo);
    createPayment(order);
  }

  private void onZaloPayCreated(ResultResponse response) {
    launchZaloPay(response.getData());
  }

  /**
   * launchZaloPay(null) only dismisses the progress hub before the network error toast.
   */
  private void onZaloPayCreateError(final ApiException e) {
    launchZaloPay(null);
    e.printStackTrace();
    ToastUtil.makeText(activity,
        getString(R.string.error_network2));
  }

  private void onConfirmSuccess(final PaymentResponse response) {
    showExtendResult(response.getData());
  }

  /**
   * Hides the success panel and shows a network error, leaving the form and pendingPayment in
   * place for a retry.
   */
  private void onConfirmError(final ApiException e) {
    showExtendResult(null);
    e.printStackTrace();
    ToastUtil2.showToastMessage(activity,
        App.getInstance().getLocalizedString(R.string.error_network2));
  }

  @Override
  protected int getItemLayout() {
    return R.layout.fragment_extend_license;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initAdapter must run before initData, because refreshItems calls notifyDataSetChanged on the
    // adapter.
    initClick();
    initAdapter();
    initData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result of the wallet token request started in requestPaymentMoMo
    if (requestCode == AppMoMoLib.getInstance().REQUEST_CODE_MOMO) {
      Log.e("momo:", "resultCode: " + resultCode);
      // -1 is Activity.RESULT_OK; any other result code from the wallet is only logged.
      if (resultCode == -1) {
        if (data != null) {
          Log.e("momo:", "status: " + data.getIntExtra("status", -1));
          // Only status 0 with a non-empty token goes on to a server payment check; status 1 reads
          // the message and takes no further step.
          if (data.getIntExtra("status", -1) == 0) {
            String token = data.getStringExtra("data");
            String phoneNumber = data.getStringExtra("phonenumber");
            String env = data.getStringExtra("env");
            if (token != null && !token.equals("")) {
              Log.i(tag, "Success 1.1");
              confirmZaloPayment(pendingPayment.getCompanyId(), paymentMethod, pendingPayment.getOrderCode());
            }
          } else if (data.getIntExtra("status", -1) == 1) {
            String message = null;
            if (data.getStringExtra("message") != null) {
              message = data.getStringExtra("message");
            }
          }
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Creates the PosManagerApi service once per fragment instance from the default API client.
    this.configService = ApiClient.getDefaultClient().create(PosManagerApi.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Every view field used by the other methods is looked up here, so none of them may run before
    // this returns.
    rootView = super.onCreateView(inflater, container,
        savedInstanceState);

    backButton = rootView.findViewById(R.id.btn_icon1);
    headerText = rootView.findViewById(R.id.header_text);
    errorText = rootView.findViewById(R.id.error);
    loadingView = rootView.findViewById(R.id.loading);
    recyclerView = rootView.findViewById(R.id.listRecyle);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
    provisionalAmount = rootView.findViewById(R.id.provisional);
    receiverInput = rootView.findViewById(R.id.receiver);
    phoneInput = rootView.findViewById(R.id.phone);
    noteInput = rootView.findViewById(R.id.note);
    paymentButton = rootView.findViewById(R.id.payment);
    voucherAmount = rootView.findViewById(R.id.voucher_amount);
    totalAmount = rootView.findViewById(R.id.total_amount);
    invoiceCheckBox = rootView.findViewById(R.id.checkbox);
    successLayout = rootView.findViewById(R.id.layout_success);
    successAction = rootView.findViewById(R.id.success);
    zalopayRadio = rootView.findViewById(R.id.zalopay);
    momoRadio = rootView.findViewById(R.id.momo);
    successText = rootView.findViewById(R.id.text_success);
    voucherInput = rootView.findViewById(R.id.input_voucher);
    checkVoucherButton = rootView.findViewById(R.id.check_voucher);
    voucherName = rootView.findViewById(R.id.voucher_name);
    invoiceLayout = rootView.findViewById(R.id.linearlayout_invoice);
    businessNameInput = rootView.findViewById(R.id.name_bussiness);
    businessEmailInput = rootView.findViewById(R.id.email_bussiness);
    taxCodeInput = rootView.findViewById(R.id.tax);
    businessAddressInput = rootView.findViewById(R.id.adress_bussiness);
    return rootView;
  }
}
