/*
 * Declares Retrofit GET calls for sales reporting, analysis and forecast endpoints under api/v1,
 * each returning an unexecuted Call parsed into its own response class. Most report calls take the
 * same brand_uid, company_uid and list_store_uid scope and a start_date to end_date range with
 * store_open_at, then add per-report switches such as by_days, limit and order_by. Arguments bind
 * to keys by position within each signature, and the order of those extra switches differs between
 * methods, so each call site must follow its own method's parameter order.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.data.response.FaItemResponse;
import app.data.response.FaSummaryResponse;
import app.data.response.RestAllDmSource;
import app.report.response.ReportListResponse;
import app.report.response.ReportV2DetailResponse;
import app.report.response.ReportV2ListResponse;
import app.response.CampaignReportResponse;
import app.response.ConsumerReportResponse;
import app.response.ContentReportResponse;
import app.response.FeedbackReportResponse;
import salesummary.BrandRevenueResponse;
import salesummary.ReportResponse;
import salesummary.RevenueByDayResponse;
import salesummary.SummaryResponse;

/**
 * A null String argument leaves its key out of the URL, whereas long and int arguments are always
 * sent, so a limit of 0 goes out as limit=0 rather than being omitted.
 */
public interface SaleSummaryApi {

    /**
     * Per-store breakdown, with limit as the only switch after store_open_at.
     */
    @GET("api/v1/reports/sale-summary/stores")
    retrofit2.Call<BrandRevenueResponse> getSaleSummaryStores(@Query("brand_uid") String brandUid,
                                                           @Query("company_uid") String companyUid,
                                                           @Query("list_store_uid") String listStoreUid,
                                                           @Query("start_date") long startDate,
                                                           @Query("end_date") long endDate,
                                                           @Query("store_open_at") int storeOpenAt,
                                                           @Query("limit") int limit);

    /**
     * Adds prev_period and sale_tracking as plain ints after store_open_at. Both are sent on every
     * call, so 0 is transmitted rather than left out.
     */
    @GET("api/v1/reports/sale-summary/overview")
    retrofit2.Call<SummaryResponse> getSaleSummaryOverview(@Query("brand_uid") String brandUid,
                                                        @Query("company_uid") String companyUid,
                                                        @Query("list_store_uid") String listStoreUid,
                                                        @Query("start_date") long startDate,
                                                        @Query("end_date") long endDate,
                                                        @Query("store_open_at") int storeOpenAt,
                                                        @Query("prev_period") int prevPeriod,
                                                        @Query("sale_tracking") int saleTracking);

    /**
     * Daily series, where by_days is the only switch beyond the shared scope and date range.
     */
    @GET("api/v1/reports/sale-summary/days")
    retrofit2.Call<RevenueByDayResponse> getSaleSummaryDays(@Query("brand_uid") String brandUid,//brand-uid
                                                         @Query("company_uid") String companyUid,// company-uid
                                                         @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                         @Query("start_date") long startDate,
                                                         @Query("end_date") long endDate,
                                                         @Query("store_open_at") int storeOpenAt,//store_open_at
                                                         @Query("by_days") int byDays);//by-days


    /**
     * Weekday breakdown that takes the shared scope and range and sends no limit or by_days.
     */
    @GET("api/v1/reports/sale-summary/weekdays")
    retrofit2.Call<ContentReportResponse> getSaleSummaryWeekdays(@Query("brand_uid") String brandUid,//brand-uid
                                                              @Query("company_uid") String companyUid,// company-uid
                                                              @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                              @Query("start_date") long startDate,
                                                              @Query("end_date") long endDate,
                                                              @Query("store_open_at") int storeOpenAt);


    /**
     * The listStoreUid argument is sent under store_uid, not list_store_uid, and no date range is
     * passed.
     */
    @GET("api/v1/analysis/revenue")
    retrofit2.Call<FaItemResponse> getRevenueAnalysis(@Query("brand_uid") String brandUid,//brand-uid
                                                   @Query("company_uid") String companyUid,// company-uid
                                                   @Query("store_uid") String listStoreUid);

    /**
     * Weekly forecast that uses the same three-key scope as the revenue analysis above, again with
     * listStoreUid sent as store_uid.
     */
    @GET("api/v1/forecast/revenue/weekly")
    retrofit2.Call<FaSummaryResponse> getWeeklyRevenueForecast(@Query("brand_uid") String brandUid,//brand-uid
                                                            @Query("company_uid") String companyUid,// company-uid
                                                            @Query("store_uid") String listStoreUid);

    /**
     * Sends list_store_uid but no dates and no store_open_at.
     */
    @GET("api/v1/reports/revenue/daily")
    retrofit2.Call<RestAllDmSource> getDailyRevenue(@Query("brand_uid") String brandUid,//brand-uid
                                                 @Query("company_uid") String companyUid,// company-uid
                                                 @Query("list_store_uid") String listStoreUid);//list_store_uid

    /**
     * After store_open_at the order is order_by, by_days, limit. A null orderBy drops order_by,
     * while by_days and limit are always sent.
     */
    @GET("api/v1/reports/sale-summary/items")
    retrofit2.Call<ReportResponse> getSaleSummaryItems(@Query("brand_uid") String brandUid,//brand-uid
                                                    @Query("company_uid") String companyUid,// company-uid
                                                    @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                    @Query("start_date") long startDate,
                                                    @Query("end_date") long endDate,
                                                    @Query("store_open_at") int storeOpenAt,//store_open_at
                                                    @Query("order_by") String orderBy,
                                                    @Query("by_days") int byDays, @Query("limit") int limit);

    /**
     * by_days comes before limit, as in getSaleSummaryItems.
     */
    @GET("api/v1/reports/sale-summary/item-types")
    retrofit2.Call<ReportListResponse> getSaleSummaryItemTypes(@Query("brand_uid") String brandUid,//brand-uid
                                                            @Query("company_uid") String companyUid,// company-uid
                                                            @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                            @Query("start_date") long startDate,
                                                            @Query("end_date") long endDate,
                                                            @Query("store_open_at") int storeOpenAt,//store_open_at
                                                            @Query("by_days") int byDays,
                                                            @Query("limit") int limit);

    /**
     * Here limit comes before by_days, the reverse of the item-type call. Both are int, so the
     * compiler cannot catch the two swapped at a call site.
     */
    @GET("api/v1/reports/sale-summary/payment-methods")
    retrofit2.Call<ReportV2ListResponse> getSaleSummaryPaymentMethods(@Query("brand_uid") String brandUid,//brand-uid
                                                                   @Query("company_uid") String companyUid,// company-uid
                                                                   @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                                   @Query("start_date") long startDate,
                                                                   @Query("end_date") long endDate,
                                                                   @Query("store_open_at") int storeOpenAt,//store_open_at
                                                                   @Query("limit") int limit,
                                                                   @Query("by_days") int byDays);

    /**
     * Uses the same argument order as payment methods, limit and then by_days, and parses
     * ReportV2DetailResponse.
     */
    @GET("api/v1/reports/sale-summary/sources")
    retrofit2.Call<ReportV2DetailResponse> getSaleSummarySources(@Query("brand_uid") String brandUid,//brand-uid
                                                              @Query("company_uid") String companyUid,// company-uid
                                                              @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                              @Query("start_date") long startDate,
                                                              @Query("end_date") long endDate,
                                                              @Query("store_open_at") int storeOpenAt,//store_open_at
                                                              @Query("limit") int limit,
                                                              @Query("by_days") int byDays);

    /**
     * Promotion breakdown with the same limit-then-by_days order as the two calls above.
     */
    @GET("api/v1/reports/sale-summary/promotions")
    retrofit2.Call<CampaignReportResponse> getSaleSummaryPromotions(@Query("brand_uid") String brandUid,//brand-uid
                                                                 @Query("company_uid") String companyUid,// company-uid
                                                                 @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                                 @Query("start_date") long startDate,
                                                                 @Query("end_date") long endDate,
                                                                 @Query("store_open_at") int storeOpenAt,//store_open_at
                                                                 @Query("limit") int limit,
                                                                 @Query("by_days") int byDays);


    /**
     * Hourly breakdown over the shared scope and range, with no limit or by_days.
     */
    @GET("api/v1/reports/sale-summary/hours")
    retrofit2.Call<ConsumerReportResponse> getSaleSummaryHours(@Query("brand_uid") String brandUid,//brand-uid
                                                            @Query("company_uid") String companyUid,// company-uid
                                                            @Query("list_store_uid") String listStoreUid,//list_store_uid
                                                            @Query("start_date") long startDate,
                                                            @Query("end_date") long endDate,
                                                            @Query("store_open_at") int storeOpenAt);

    /**
     * Starts with company_uid rather than brand_uid, takes a single store_uid, and filters by area
     * ids, table ids and employee. Each of those Strings is omitted when null.
     */
    @GET("api/v1/reports/sale-summary/areas")
    retrofit2.Call<FeedbackReportResponse> getSaleSummaryAreas(@Query("company_uid") String companyUid,//company-uid
                                                            @Query("brand_uid") String brandUid,//brand-uid
                                                            @Query("store_uid") String storeUid,// store-uid
                                                            @Query("start_date") long startDate,
                                                            @Query("end_date") long endDate,
                                                            @Query("list_area_id") String listAreaId,//list_area_id
                                                            @Query("list_table_id") String listTableId,//list_table_id
                                                            @Query("employee_id") String employeeId);//employee_id
}
