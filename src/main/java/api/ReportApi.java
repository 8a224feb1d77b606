/*
 * Declares Retrofit report endpoints that return average timing figures for a company, brand and
 * store between two timestamps. The cooking-item and item-detail reads are paged with page and
 * results_per_page. Each of them has a variant that adds an employee_id filter on the same path.
 * The sale average returns a single response, while the others return lists.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

import app.net.response.DmRoleAverageTimeListResponse;
import app.net.response.DmRoleAverageTimeResponse;


public interface ReportApi {
    /**
     * Primitive long timestamps are always included in the query, whereas a null company, brand or
     * store id is left out.
     */
    @GET("forward/dw/pos-manager/api/v3/complete-sale-avg-time")
    Call<DmRoleAverageTimeResponse> fetchCompleteSaleAvgTime(
        @Query("company_id") String companyId, @Query("brand_id") String brandId, @Query("store_id") String storeId,
        @Query("from_timestamp") long fromTime, @Query("to_timestamp") long toTimestamp
    );

    @GET("forward/dw/pos-manager/api/v3/cooking-item-avg-time")
    Call<DmRoleAverageTimeListResponse> fetchCookingItemAvgTime(
        @Query("company_id") String companyId, @Query("brand_id") String brandId, @Query("store_id") String storeId,
        @Query("from_timestamp") long fromTime, @Query("to_timestamp") long toTimestamp,
        @Query("page") int page, @Query("results_per_page") int resultsPerPage
    );

    /**
     * Uses the same path as fetchCookingItemAvgTime with employee_id added, so asking for page 2
     * with 20 results per page for one employee appends employee_id, page=2 and
     * results_per_page=20.
     */
    @GET("forward/dw/pos-manager/api/v3/cooking-item-avg-time")
    Call<DmRoleAverageTimeListResponse> fetchCookingItemAvgTimeByEmployee(
        @Query("company_id") String companyId, @Query("brand_id") String brandId, @Query("store_id") String storeId,
        @Query("from_timestamp") long fromTime, @Query("to_timestamp") long toTimestamp,
        @Query("employee_id") String employeeId, @Query("page") int page, @Query("results_per_page") int resultsPerPage
    );

    /**
     * Unlike the forward/dw paths above, the item detail paths start with api/v3, and they reuse
     * the average time list response type.
     */
    @GET("api/v3/forward/dw/report/fabi/controller/item/detail")
    Call<DmRoleAverageTimeListResponse> fetchItemDetail(
        @Query("company_id") String companyId, @Query("brand_id") String brandId, @Query("store_id") String storeId,
        @Query("from_timestamp") long fromTime, @Query("to_timestamp") long toTimestamp,
        @Query("page") int page, @Query("results_per_page") int resultsPerPage
    );

    @GET("api/v3/forward/dw/report/fabi/controller/item/detail")
    Call<DmRoleAverageTimeListResponse> fetchItemDetailByEmployee(
        @Query("company_id") String companyId, @Query("brand_id") String brandId, @Query("store_id") String storeId,
        @Query("from_timestamp") long fromTime, @Query("to_timestamp") long toTimestamp,
        @Query("employee_id") String employeeId, @Query("page") int page, @Query("results_per_page") int resultsPerPage
    );
}
