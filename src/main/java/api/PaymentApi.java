package api;

import bj.a_2;
import bj.f_2;
import bj.o_2;
import bj.t_2;

import api.model.CheckoutRequest;
import api.model.ResultResponse;

import app.order.CheckoutOrder;
import app.order.OrderRequest;

import billing.PaymentResponse;
import billing.ServiceListResponse;

import zi.b_2;

/**
 * All five paths share the forward/billing/pos-manager/api/v3 prefix, so a prefix change must
 * touch each one.
 */
public interface PaymentApi {

    /**
     * Lấy danh sách gói thuê
     */
    @f_2("forward/billing/pos-manager/api/v3/service-list")
    b_2<ServiceListResponse> fetchServiceList(
            @t_2("productCode") String productCode
    );

    /**
     * Tạo đơn thuê mới
     */
    @o_2("forward/billing/pos-manager/api/v3/order-store-license")
    b_2<PaymentResponse> orderStoreLicense(
            @a_2 CheckoutOrder order
    );

    /**
     * Kiểm tra trạng thái thanh toán
     */
    @f_2("forward/billing/pos-manager/api/v3/check-payment")
    b_2<PaymentResponse> checkPayment(
            @t_2("companyId") String companyId,
            @t_2("paymentMethod") String paymentMethod,
            @t_2("tranId") String tranId
    );

    /**
     * Đối soát giảm giá
     */
    @o_2("forward/billing/pos-manager/api/v3/check-voucher-code")
    b_2<CheckoutRequest> checkVoucherCode(
            @a_2 OrderRequest orderRequest
    );

    /**
     * Lấy QR Zalopay
     */
    @f_2("forward/billing/pos-manager/api/v3/get-qr")
    b_2<ResultResponse> apiZaloPaymentCreate(
            @t_2("companyId") String companyId,
            @t_2("storeId") Integer storeId,
            @t_2("brandId") String brandId,
            @t_2("paymentMethod") String paymentMethod,
            @t_2("amount") Double amount,
            @t_2("tranId") String tranId,
            @t_2("desc") String desc
    );
}
