package com.sylario.marketplace.restful;

import com.sylario.marketplace.model.marketplace.ArticleModel;
import com.sylario.marketplace.model.orderonline.DmBankList;
import com.sylario.marketplace.model.orderonline.DmCallBackMoMo;
import com.sylario.marketplace.model.orderonline.DmHistoryOrderDetail;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;
import com.sylario.marketplace.model.orderonline.DmQRCode;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The marketplace (Hermes) service, reached through the app's server under forward/hermes/.
 * Every answer is an ApiResponse with the data below.
 */
public interface ApiHermes {

    /** One order by its code, with its images. */
    @GET("forward/hermes/api/v1/order-online/detail")
    Call<ApiResponse<DmOrderOnline>> apiOrderHistory(@Query("order_code") String orderCode);

    /** The company's orders, newest first; orderType ORDER (goods) or NVL (raw materials). */
    @GET("forward/hermes/api/v1/order-online/history")
    Call<ApiResponse<DmHistoryOrderDetail>> apiOrderHistoryList(@Query("order_type") String orderType,
                                                                @Query("page") int page);

    /** Bank accounts that take transfers. */
    @GET("forward/hermes/api/v1/bank-list")
    Call<ApiResponse<List<DmBankList>>> apiGetBankList();

    /** The order when its payment went through, no data while it is unpaid. */
    @GET("forward/hermes/api/v1/order-online/check-payment")
    Call<ApiResponse<DmOrderOnline>> apiOrderCheckPayment(@Query("companyId") String companyId,
                                                          @Query("storeId") Integer storeId,
                                                          @Query("brandId") String brandId,
                                                          @Query("paymentMethod") String paymentMethod,
                                                          @Query("tranId") String tranId);

    /** Hands the MoMo wallet token over to be charged. */
    @POST("forward/hermes/api/v1/payment/momo")
    Call<ApiResponse<Object>> apiPaymentMoMo(@Body DmCallBackMoMo callBackMoMo);

    /** Creates a ZaloPay payment for the order and answers its token. */
    @GET("forward/hermes/api/v1/payment/zalopay/get-qr")
    Call<ApiResponse<DmQRCode>> apiZaloPaymentCreate(@Query("companyId") String companyId,
                                                     @Query("storeId") Integer storeId,
                                                     @Query("brandId") String brandId,
                                                     @Query("paymentMethod") String paymentMethod,
                                                     @Query("amount") Double amount,
                                                     @Query("tranId") String tranId,
                                                     @Query("desc") String desc);

    /** Listings on sale near the start address: productType PURCHASE, NVL or ARTICLE. */
    @GET("forward/hermes/api/v1/products")
    Call<ApiResponse<List<ArticleModel>>> apiProducts(@Query("product_type") String productType,
                                                      @Query("locate_id") String locateId);

    /** One listing or article by its id. */
    @GET("forward/hermes/api/v1/products/detail")
    Call<ApiResponse<ArticleModel>> apiProductDetail(@Query("id") String id);

    /** The signed-in company's own articles with the given status. */
    @GET("forward/hermes/api/v1/articles/mine")
    Call<ApiResponse<List<ArticleModel>>> apiMyArticles(@Query("status") String status);
}
