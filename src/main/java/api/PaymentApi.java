/*
 * Declares Retrofit billing endpoints for listing rental packages, ordering a store license,
 * checking a voucher code, requesting a payment QR and checking a payment by transaction id. Each
 * method returns a Call that the caller must execute.
 */
package api;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

import api.model.CheckoutRequest;
import api.model.ResultResponse;

import app.order.CheckoutOrder;
import app.order.OrderRequest;

import app.rest.response.PaymentResponse;
import app.rest.response.ServiceListResponse;


/**
 * Every method takes either query values or a single body. In the QR request storeId and amount
 * are boxed, so a null leaves that parameter out, and a value is written with toString, so an
 * amount of 15000.0 is sent as amount=15000.0.
 */
public interface PaymentApi {

    /**
     * Lấy danh sách gói thuê
     */
    @GET("forward/billing/pos-manager/api/v3/service-list")
    Call<ServiceListResponse> fetchServiceList(
            @Query("productCode") String productCode
    );

    /**
     * Tạo đơn thuê mới
     */
    @POST("forward/billing/pos-manager/api/v3/order-store-license")
    Call<PaymentResponse> orderStoreLicense(
            @Body CheckoutOrder order
    );

    /**
     * Kiểm tra trạng thái thanh toán
     */
    @GET("forward/billing/pos-manager/api/v3/check-payment")
    Call<PaymentResponse> checkPayment(
            @Query("companyId") String companyId,
            @Query("paymentMethod") String paymentMethod,
            @Query("tranId") String tranId
    );

    /**
     * Đối soát giảm giá
     */
    @POST("forward/billing/pos-manager/api/v3/check-voucher-code")
    Call<CheckoutRequest> checkVoucherCode(
            @Body OrderRequest orderRequest
    );

    /**
     * Lấy QR Zalopay
     */
    @GET("forward/billing/pos-manager/api/v3/get-qr")
    Call<ResultResponse> apiZaloPaymentCreate(
            @Query("companyId") String companyId,
            @Query("storeId") Integer storeId,
            @Query("brandId") String brandId,
            @Query("paymentMethod") String paymentMethod,
            @Query("amount") Double amount,
            @Query("tranId") String tranId,
            @Query("desc") String desc
    );
}
