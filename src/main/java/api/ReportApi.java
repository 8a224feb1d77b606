package api;

import bj.f_2;
import bj.t_2;

import app.net.response.DmRoleAverageTimeListResponse;
import app.net.response.DmRoleAverageTimeResponse;

import zi.b_2;

/**
 * The two path families order their prefixes differently, so each path must be kept as written.
 */
public interface ReportApi {
    /**
     * fromTime and toTimestamp are sent unchanged as from_timestamp and to_timestamp.
     */
    @f_2("forward/dw/pos-manager/api/v3/complete-sale-avg-time")
    b_2<DmRoleAverageTimeResponse> fetchCompleteSaleAvgTime(
        @t_2("company_id") String companyId, @t_2("brand_id") String brandId, @t_2("store_id") String storeId,
        @t_2("from_timestamp") long fromTime, @t_2("to_timestamp") long toTimestamp
    );

    @f_2("forward/dw/pos-manager/api/v3/cooking-item-avg-time")
    b_2<DmRoleAverageTimeListResponse> fetchCookingItemAvgTime(
        @t_2("company_id") String companyId, @t_2("brand_id") String brandId, @t_2("store_id") String storeId,
        @t_2("from_timestamp") long fromTime, @t_2("to_timestamp") long toTimestamp,
        @t_2("page") int page, @t_2("results_per_page") int resultsPerPage
    );

    /**
     * Same path as fetchCookingItemAvgTime, adding employee_id before the page values.
     */
    @f_2("forward/dw/pos-manager/api/v3/cooking-item-avg-time")
    b_2<DmRoleAverageTimeListResponse> fetchCookingItemAvgTimeByEmployee(
        @t_2("company_id") String companyId, @t_2("brand_id") String brandId, @t_2("store_id") String storeId,
        @t_2("from_timestamp") long fromTime, @t_2("to_timestamp") long toTimestamp,
        @t_2("employee_id") String employeeId, @t_2("page") int page, @t_2("results_per_page") int resultsPerPage
    );

    @f_2("api/v3/forward/dw/report/fabi/controller/item/detail")
    b_2<DmRoleAverageTimeListResponse> fetchItemDetail(
        @t_2("company_id") String companyId, @t_2("brand_id") String brandId, @t_2("store_id") String storeId,
        @t_2("from_timestamp") long fromTime, @t_2("to_timestamp") long toTimestamp,
        @t_2("page") int page, @t_2("results_per_page") int resultsPerPage
    );

    /**
     * Same path as fetchItemDetail, adding employee_id before the page values.
     */
    @f_2("api/v3/forward/dw/report/fabi/controller/item/detail")
    b_2<DmRoleAverageTimeListResponse> fetchItemDetailByEmployee(
        @t_2("company_id") String companyId, @t_2("brand_id") String brandId, @t_2("store_id") String storeId,
        @t_2("from_timestamp") long fromTime, @t_2("to_timestamp") long toTimestamp,
        @t_2("employee_id") String employeeId, @t_2("page") int page, @t_2("results_per_page") int resultsPerPage
    );
}
