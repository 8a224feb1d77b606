/*
 * Declares the Retrofit endpoints for debt transactions and debt customers. Each method only
 * builds a Call that the caller runs with execute or enqueue, and its path is relative to the base
 * URL of the Retrofit instance that creates it. Transaction writes send a DebtRecord as the
 * request body, and reads come back as list or single-item response wrappers.
 */
package api;

import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.http.DELETE;

import app.rest.response.SaleDetailListResponse;
import app.rest.response.SaleDetailSubListResponse;
import app.rest.response.SingleDmItemResponse;
import app.rest.response.SingleSaleDetailResponse;

import app.debt.model.DebtRecord;


public interface DebtApi {

    @POST("api/v1/debts/transactions")
    Call<SingleDmItemResponse> createTransaction(
            @Body DebtRecord Debt
    );

    /**
     * The id path segment is filled from DebtUid, so updating uid abc sends PUT
     * api/v1/debts/transactions/abc with the record as the body.
     */
    @PUT("api/v1/debts/transactions/{id}")
    Call<SingleDmItemResponse> updateTransaction(
            @Path("id") String DebtUid,
            @Body DebtRecord Debt
    );

    @DELETE("api/v1/debts/transactions/{id}")
    Call<SingleDmItemResponse> deleteTransaction(
            @Path("id") String DebtUid
    );

    @GET("api/v1/debts/transactions")
    Call<SaleDetailSubListResponse> listTransactions(
            @Query("customer_uid") String CustomerUid
    );

    /**
     * Uses the same path as listTransactions. Retrofit leaves out a null String query, but the int
     * IsSale is always sent, for example as is_sale=0.
     */
    @GET("api/v1/debts/transactions")
    Call<SaleDetailSubListResponse> listTransactionsByType(
            @Query("customer_uid") String CustomerUid,
            @Query("type") String Type,
            @Query("is_sale") int IsSale
    );

    @GET("api/v1/debts/transactions/days")
    Call<SaleDetailSubListResponse> listTransactionsByDays(
            @Query("company_uid") String CompanyUid,
            @Query("brand_uid") String BrandUid,
            @Query("store_uid") String StoreUid,
            @Query("start_date") long StartDate,
            @Query("end_date") long EndDate,
            @Query("search") String SearchTerm
    );

    @GET("api/v1/debts/customers")
    Call<SaleDetailListResponse> listCustomers(
            @Query("company_uid") String CompanyUid,
            @Query("brand_uid") String BrandUid,
            @Query("store_uid") String StoreUid,
            @Query("in_debt") int InDebt
    );

    @GET("api/v1/debts/customers/{id}")
    Call<SingleSaleDetailResponse> getCustomer(
            @Path("id") String CustomerUid
    );

    /**
     * Shares the customers path with listCustomers but sends a search term in place of the in_debt
     * flag.
     */
    @GET("api/v1/debts/customers")
    Call<SaleDetailListResponse> searchCustomers(
            @Query("company_uid") String CompanyUid,
            @Query("brand_uid") String BrandUid,
            @Query("store_uid") String StoreUid,
            @Query("search") String SearchTerm
    );
}
