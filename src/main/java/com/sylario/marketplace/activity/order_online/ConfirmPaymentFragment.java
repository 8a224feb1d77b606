/*
 * Shows the order total and the chosen payment method, then takes the customer through paying by
 * ZaloPay, MoMo or bank transfer, and shows a success panel once the server confirms. A click on
 * the pay button branches on typePayment. For ZaloPay, the server issues a token that goes to the
 * ZaloPay SDK, and the SDK's success callback starts a server payment check. For bank transfer,
 * the order's status is fetched from the server. Any other value opens MoMo, whose token comes
 * back through onActivityResult and is posted to the server under the transaction id kept in
 * transIdStatic. The back icon and the back key both ask for confirmation before leaving.
 */
package com.sylario.marketplace.activity.order_online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.BaseFragment;
import com.sylario.marketplace.activity.CateActivity;
import com.sylario.marketplace.model.orderonline.DmBankList;
import com.sylario.marketplace.model.orderonline.DmCallBackMoMo;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;
import com.sylario.marketplace.model.orderonline.DmQRCode;
import com.sylario.marketplace.restful.ApiRequest;
import com.sylario.marketplace.util.DialogYesNoJava;
import com.sylario.marketplace.util.FormatNumberUtil;
import com.sylario.marketplace.util.Log;
import com.sylario.marketplace.util.ToastUtil;
import com.sylario.marketplace.util.Utilities;

import vn.momo.momo_partner.AppMoMoLib;
import vn.zalopay.sdk.ZaloPaySDK;
import vn.zalopay.sdk.ZaloPayError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.zalopay.sdk.listeners.PayOrderListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ConfirmPaymentFragment extends BaseFragment {

    private TextView tvHeader;
    private ImageView btn_back;
    private TextView mPayment, mTotalAmount;
    private View rootView, mLayoutSuccess;
    private TextView btnSuccess, text_success,mPttt,mWarning,mBankNum,mBankName,mBankNote;
    private View viewBankInfo;
    /**
     * Payment method code. "ZALOPAY" and "BANK_TRANFER" are matched exactly; any other value, the
     * empty default included, takes the MoMo path.
     */
    private String typePayment = "";
    /**
     * MoMo transaction id, built as the order code plus "-" plus the current time in milliseconds.
     * For order A12 at 123456 ms it is "A12-123456". It is set when a MoMo payment starts and read
     * again when its token arrives.
     */
    private String transIdStatic = "";

    /*
      Khởi tạo giao diện Fragment
     */
    public static ConfirmPaymentFragment newInstance(String typePayment) {
        // The caller must pass a non-null code, since initData calls equals on it and a null would
        // fail there.
        ConfirmPaymentFragment fragment = new ConfirmPaymentFragment();
        // Also kept in the arguments, so a fragment the system recreates pays the same way.
        fragment.typePayment = typePayment;
        Bundle args = new Bundle();
        args.putString("typePayment", typePayment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_confirm_payment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the payment code from the arguments; the current field value is the fallback
        // when the key is missing.
        if (getArguments() != null) {
            typePayment = getArguments().getString("typePayment", typePayment);
        }
        // Recovers the MoMo transaction id after recreation, so a token that reaches
        // onActivityResult on a rebuilt fragment is still sent with the id its payment started
        // under.
        if (savedInstanceState != null) {
            transIdStatic = savedInstanceState.getString("transIdStatic", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("transIdStatic", transIdStatic);
    }

    /*
        Khởi tạo các view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getItemLayout. The views looked up here are
        // filled only later, by initData and initClick in onActivityCreated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        btn_back = rootView.findViewById(R.id.mIconLeft);
        tvHeader = rootView.findViewById(R.id.mlbTitle);
        mPayment = rootView.findViewById(R.id.payment);

        mTotalAmount = rootView.findViewById(R.id.total_amount);
        mLayoutSuccess = rootView.findViewById(R.id.layout_success);
        btnSuccess = rootView.findViewById(R.id.success);
        text_success = rootView.findViewById(R.id.text_success);
        mPttt = rootView.findViewById(R.id.mPttt);

        viewBankInfo = rootView.findViewById(R.id.viewBankInfo);
        mWarning = rootView.findViewById(R.id.mWarning);
        mBankNum = rootView.findViewById(R.id.bank_num);
        mBankName = rootView.findViewById(R.id.bank_name);
        mBankNote = rootView.findViewById(R.id.bank_note);

        return rootView;
    }

    /*
        Khởi tạo dữ liệu ban đầu
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, after dropping the registration of an earlier view, and unregistered in
        // onDestroy. Any "BACK" value on this action finishes the host activity.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onNotice, new IntentFilter("BROAD_CONFIRM_PAYMENT"));
        // Fills the texts and, for bank transfer, starts the bank-list request before the click
        // listeners are attached.
        initData();
        initClick();
    }

    /*
        Khởi tạo sự kiện click
     */
    private void initClick() {
        // The back icon and the hardware back key (see onResume) both lead to the same
        // leave-confirmation dialog.
        btn_back.setOnClickListener(v -> {
            checkBack();
        });


        mPayment.setOnClickListener(v -> {
            // Nothing starts without an order code. getOrder is called without a null check here,
            // so an order must be present.
            if (TextUtils.isEmpty(mCartBussiness.getOrder().getOrderCode())){
                return;
            }
            if("ZALOPAY".equals(typePayment)){
                apiZaloPaymentCreate(mCartBussiness.getOrder());
            }else if("BANK_TRANFER".equals(typePayment)){
                showProgressHub(mActivity);
                // For bank transfer the customer pays outside the app, so this only fetches the
                // order's current status instead of starting a payment.
                new ApiRequest<DmOrderOnline>().setCallBack(mApiHermes.apiOrderHistory(mCartBussiness.getOrder().getOrderCode()), dmOrderOnlineApiResponse -> {
                   dismissProgressHub();
                   // A response without data closes the spinner and shows nothing more.
                   if(dmOrderOnlineApiResponse.getData()!=null){
                       // PAYING and WAITCONFIRM count as still pending, and PAID and COMPLETED as
                       // paid. Any other status, or none, is told as a failed payment.
                       String status = dmOrderOnlineApiResponse.getData().getStatus();
                       if("PAYING".equals(status) || "WAITCONFIRM".equals(status)){
                           new DialogYesNoJava(mActivity, "", "", true) {

                               @Override
                               public String getHeader() {
                                   return getString(R.string.cho_xac_thuc_thanh_toan);
                               }

                               @Override
                               public String getMessage() {
                                   return getString(R.string.dang_thanh_toan);
                               }

                               @Override
                               public void setActionNo() {
                                   dismiss();
                               }

                               @Override
                               public void setActionYes() {
                                   dismiss();
                               }
                           }.show();
                       }else if("PAID".equals(status) || "COMPLETED".equals(status)){
                           new DialogYesNoJava(mActivity, "", "", true) {
                               @Override
                               public String getHeader() {
                                   return getString(R.string.thanh_toan_thanh_cong);
                               }

                               @Override
                               public String getMessage() {
                                   return getString(R.string.thanh_toan_thanh_cong2);
                               }

                               @Override
                               public void setActionNo() {
                                   dismiss();
                               }

                               @Override
                               public void setActionYes() {
                                   // Only the Yes action reveals the success panel; No just closes
                                   // the dialog.
                                   mLayoutSuccess.setVisibility(View.VISIBLE);
                                   dismiss();
                               }
                           }.show();
                       }else{
                           ToastUtil.makeText(mActivity, getString(R.string.payment_error));
                       }
                   }
                }, throwable -> {
                   dismissProgressHub();
                   throwable.printStackTrace();
                   ToastUtil.makeText(mActivity, getString(R.string.error_network2));
               });
            }else{
                // Each attempt gets a fresh id, so retrying the same order sends MoMo a different
                // transaction id every time.
                transIdStatic = mCartBussiness.getOrder().getOrderCode()+"-"+(System.currentTimeMillis());
                // The amount is cast to int, which drops any fraction: 150000.75 becomes 150000.
                requestPaymentMoMo(transIdStatic,mCartBussiness.getOrder().getOrderCode(), (int)mCartBussiness.getOrder().getAmount());
            }
        });

        btnSuccess.setOnClickListener(v -> {
            // Leaves this screen first, then opens the order detail for the same order code as a
            // created order.
            mActivity.onBackPressed();
            CateActivity.gotoOrderDetailFragment(mActivity, mCartBussiness.getOrder().getOrderCode(), "TYPE_CREATE_ORDER");
        });

    }



    private void initData() {
        tvHeader.setText(getResources().getString(R.string.confirm_payment));
        validAmountCart();
        // Shows the raw payment code; the bank-transfer branch replaces it with a readable label.
        mPttt.setText(typePayment);
        // Hidden by default, so the bank details appear only in the bank-transfer branch.
        viewBankInfo.setVisibility(View.GONE);
        if(typePayment.equals("BANK_TRANFER")){
            viewBankInfo.setVisibility(View.VISIBLE);
            mPayment.setText(getString(R.string.da_thanh_toan));
            mPttt.setText(getString(R.string.bank));
            mWarning.setText(HtmlCompat.fromHtml(getString(R.string.bank_warning), HtmlCompat.FROM_HTML_MODE_LEGACY));

            showProgressHub(mActivity);
            new ApiRequest<List<DmBankList>>().setCallBack(mApiHermes.apiGetBankList(), rsBody -> {
                dismissProgressHub();
                // Only the first entry of the list is shown. No data, an empty list or a null
                // first entry leaves the bank views as laid out.
                if(rsBody.getData()!=null && !rsBody.getData().isEmpty() && rsBody.getData().get(0)!=null){
                    if(!TextUtils.isEmpty(rsBody.getData().get(0).getBankAccount())){
                        mBankNum.setText(rsBody.getData().get(0).getBankAccount());
                        // The copy-on-tap listener is attached only when an account number came
                        // back.
                        mBankNum.setOnClickListener(view -> {
                            Utilities.copyClipBoard(mActivity,mBankNum.getText().toString());
                        });
                    }
                    if(!TextUtils.isEmpty(rsBody.getData().get(0).getBankName())){
                        mBankName.setText(rsBody.getData().get(0).getBankName());
                    }
                    // The transfer note is "PMH" followed by the order code; for order A12 it
                    // reads "PMHA12". Tapping it copies the note.
                    mBankNote.setText("PMH" + mCartBussiness.getOrder().getOrderCode());
                    mBankNote.setOnClickListener(view -> {
                       Utilities.copyClipBoard(mActivity,mBankNote.getText().toString());
                    });
                }

            }, (throwable) -> {
                dismissProgressHub();
                throwable.printStackTrace();
                ToastUtil.makeText(mActivity, getString(R.string.error_network2));
            });

        }else {
            mPayment.setText(getString(R.string.btn_thanhtoan));
        }
    }

    /*
        Bắn api kiểm tra thông tin  thanh toán
     */
    private void checkOrderPayment(DmOrderOnline order) {
        // Asks the server whether the order was paid with typePayment. It is called from the
        // ZaloPay success callback.
        showProgressHub(mActivity);
        new ApiRequest<DmOrderOnline>().setCallBack(mApiHermes.apiOrderCheckPayment(order.getCompanyId(), order.getStoreId(),
                order.getBrandId(),typePayment, order.getOrderCode()), response -> {
            onResponseOrderPayment(response.getData());
        }, (throwable) -> {
            // A failed request is passed on as null, so onResponseOrderPayment still closes the
            // spinner and hides the success panel.
            onResponseOrderPayment(null);
            throwable.printStackTrace();
            ToastUtil.makeText(mActivity, getString(R.string.error_network2));
        });
    }

    /*
        Bắn api kiểm tra thông tin
        momo thanh toán
     */
    private void checkOrderPaymentMomo(DmCallBackMoMo pram) {
        showProgressHub(mActivity);
        // The reply body is not read: any successful response shows the success panel.
        new ApiRequest<>().setCallBack(mApiHermes.apiPaymentMoMo(pram), rsBody -> {
            onResponseCallBackMoMo();
        }, (throwable) -> {
            dismissProgressHub();
            throwable.printStackTrace();
            ToastUtil.makeText(mActivity, getString(R.string.error_network2));
        });
    }

    /*
       Bắn tạo mã qr zalo thanh toán
    */
    private void apiZaloPaymentCreate(DmOrderOnline order) {
        showProgressHub(mActivity);
        // Requests a ZaloPay transaction token for the order's full amount. On error, null is
        // passed on so the spinner still gets closed.
        new ApiRequest<DmQRCode>().setCallBack(mApiHermes.apiZaloPaymentCreate(order.getCompanyId(), order.getStoreId(),
                order.getBrandId(), typePayment, order.getAmount(), order.getOrderCode(), ""), rsBody -> {
            onResponseZaloPaymentCreate(rsBody.getData());
        }, (throwable) -> {
            onResponseZaloPaymentCreate(null);
            throwable.printStackTrace();
            ToastUtil.makeText(mActivity, getString(R.string.error_network2));
        });
    }

    /*
        Call back API kiểm tra thông tin thanh toán zalopay và hiển thị view success
     */
    private void onResponseOrderPayment(DmOrderOnline response) {
        dismissProgressHub();
        // A null result, from a network error or empty data, hides the success panel.
        if (response != null) {
            text_success.setText(getString(R.string.tao_don_thanh_cong_hermes));
            mLayoutSuccess.setVisibility(View.VISIBLE);
        }else {
            mLayoutSuccess.setVisibility(View.GONE);
        }
    }

    /*
        Call back API tạo thông tin mã qr zalo thanh toán, chuyển sang zalopay để thanh toán
     */
    private void onResponseZaloPaymentCreate(DmQRCode dmQRCode) {
        if (dmQRCode != null) {
            ZaloPaySDK.getInstance().payOrder(getActivity(), dmQRCode.getZptranstoken(), "historydetail://app",
                    new PayOrderListener() {

                        @Override
                        public void onPaymentSucceeded(String s, String s1, String s2) {
                            // The server check runs only while the cart still holds an order.
                            if (mCartBussiness.getOrder() != null) {
                                //Bắn api check đơn hàng thanh toán được
                                checkOrderPayment(mCartBussiness.getOrder());
                            }
                        }


                        // A cancelled payment shows nothing and leaves the screen as it is.
                        @Override
                        public void onPaymentCanceled(String s, String s1) {
                        }

                        @Override
                        public void onPaymentError(ZaloPayError error, String s, String s1) {
                            ToastUtil.makeText(mActivity, getString(R.string.payment_error));
                        }
                    });

            // Closes the spinner two seconds after the SDK call, whatever the payment outcome.
            new Handler().postDelayed(() -> { dismissProgressHub(); }, 2000);
        } else {
            dismissProgressHub();
        }
    }

    private void showDialog() {
    }

    private void requestPaymentMoMo(String orderId, String orderLabel, int amount){
        try {
            Log.e("amount: ", "amount: "+amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Configures the MoMo SDK to return a payment token rather than finish the payment; the
        // token is handled in onActivityResult.
        AppMoMoLib.getInstance().setAction(AppMoMoLib.ACTION.PAYMENT);
        AppMoMoLib.getInstance().setActionType(AppMoMoLib.ACTION_TYPE.GET_TOKEN);

        // orderId carries the per-attempt transIdStatic, while orderLabel carries the plain order
        // code; the amount is the truncated int.
        Map<String, Object> data = new HashMap<>();
        data.put("merchantname", "MERCHANT.EXAMPLE");
        data.put("merchantcode", "YOUR_MERCHANT_CODE");
        data.put("amount", amount);
        data.put("DESCRIPTION","");
        data.put("orderId", orderId);
        data.put("orderLabel", orderLabel);
        data.put("LANGUAGE", "vi");
        data.put("extra", "");

        // Opens MoMo for the activity. The reply is matched in onActivityResult by the SDK's
        // request code.
        AppMoMoLib.getInstance().requestMoMoCallBack( mActivity,data );
    }

    // Lắng nghe call back momo
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with the MoMo request code are handled; others end after the base call.
        if(requestCode == AppMoMoLib.getInstance().REQUEST_CODE_MOMO ){
            Log.e("momo:", "resultCode: "+ resultCode);

            if(resultCode == Activity.RESULT_OK){
                if(data == null) return;
                Log.e("momo:", "status: "+ data.getIntExtra("status", -1));

                // Only status 0 continues. A missing extra reads as -1 and, like 1 and 2, ends
                // with nothing shown to the user.
                if(data.getIntExtra("status", -1 ) == 0){
                    //TOKEN IS AVAILABLE
                    String token = data.getStringExtra("data"); //Token response
                    String phoneNumber =  data.getStringExtra("phonenumber");

                    // A missing or empty token stops here without any message.
                    if(token != null && !token.equals("")){
                        Log.i(TAG, "Success 1.1");
                        DmCallBackMoMo dmCallBackMoMo = new DmCallBackMoMo();
                        dmCallBackMoMo.setData(token);
                        // This is the same id that requestPaymentMoMo sent to MoMo as orderId,
                        // restored in onCreate if the fragment was rebuilt.
                        dmCallBackMoMo.setTransId(transIdStatic);
                        dmCallBackMoMo.setPhoneNumber(phoneNumber);
                        // Truncated to int in the same way as in the MoMo request.
                        dmCallBackMoMo.setAmount((int) mCartBussiness.getOrder().getAmount());
                        checkOrderPaymentMomo(dmCallBackMoMo);

                    }
                } else if(data.getIntExtra("status", -1) == 1){
                    //TOKEN FAIL
                    if(data.getStringExtra("message") != null) {
                        data.getStringExtra("message");
                    }
                } else if(data.getIntExtra("status", -1) == 2){
                    //TOKEN FAIL
                } else {
                    //TOKEN FAIL
                }
            }
        }
    }
    /**
     * Runs only after the MoMo token request to the server succeeds; failures close the spinner in
     * checkOrderPaymentMomo instead.
     */
    private void onResponseCallBackMoMo() {
        dismissProgressHub();
            mLayoutSuccess.setVisibility(View.VISIBLE);
    }
    /*
        Hiển thị tổng tiền đơn hàng (cộng cả tiền giảm giá)
     */
    private void validAmountCart() {
        // With no order, the total text stays unchanged. For example, an amount of 90000 with a
        // discount of 10000 shows 100000, formatted as currency.
        if(mCartBussiness.getOrder()!=null){
            double amount = mCartBussiness.getOrder().getAmount() + mCartBussiness.getOrder().getDiscountAmount();
            mTotalAmount.setText(FormatNumberUtil.formatCurrency(amount));
        }
    }

    /*
        Nhận broadcast "BACK" để đóng activity
     */
    BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Other values, or a missing extra, are ignored.
            if ("BACK".equals(intent.getStringExtra("value"))) {
                mActivity.finish();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onActivityCreated, so the receiver is dropped when the
        // fragment goes away.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onNotice);
    }

    private void checkBack() {
        // Warns that the order is still unpaid. Yes leaves for the order detail; No keeps the user
        // on this screen.
        new DialogYesNoJava(mActivity, "", "", null) {
            @Override
            public String getHeader() {
                return getString(R.string.don_hang_chua_thanh_toan);
            }

            @Override
            public String getMessage() {
                return getString(R.string.quaylai_khi_chua_thanh_toan_xong);
            }

            @Override
            public void setActionNo() {
                dismiss();
            }

            @Override
            public void setActionYes() {
                // Opens the order detail before going back, which is the reverse of the order used
                // by the success button.
                CateActivity.gotoOrderDetailFragment(mActivity, mCartBussiness.getOrder().getOrderCode(), "TYPE_CREATE_ORDER");
                mActivity.onBackPressed();
                dismiss();
            }
        }.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; without this, the
        // back-key listener below would not fire.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts on key release only, so one press opens one dialog. Returning true stops
                // the default back handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    checkBack();
                    return true;
                }
                return false;
            }
        } );

    }
}
