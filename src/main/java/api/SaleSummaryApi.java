package api;

import bj.f_2;
import bj.t_2;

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
 * Sale summary, analysis and forecast endpoints under "api/v1". Most calls take brand, company and
 * store-list keys plus a start and end date and "store_open_at". The order of the trailing int
 * arguments differs between methods, so each call site must follow its own signature.
 */
public interface SaleSummaryApi {

    /**
     * "limit" is the last argument here, and there is no "by_days".
     */
    @f_2("api/v1/reports/sale-summary/stores")
    zi.b_2<BrandRevenueResponse> getSaleSummaryStores(@t_2("brand_uid") String brandUid,
                                                           @t_2("company_uid") String companyUid,
                                                           @t_2("list_store_uid") String listStoreUid,
                                                           @t_2("start_date") long startDate,
                                                           @t_2("end_date") long endDate,
                                                           @t_2("store_open_at") int storeOpenAt,
                                                           @t_2("limit") int limit);

    /**
     * Only this call takes "prev_period" and "sale_tracking". Both are ints placed after
     * "store_open_at".
     */
    @f_2("api/v1/reports/sale-summary/overview")
    zi.b_2<SummaryResponse> getSaleSummaryOverview(@t_2("brand_uid") String brandUid,
                                                        @t_2("company_uid") String companyUid,
                                                        @t_2("list_store_uid") String listStoreUid,
                                                        @t_2("start_date") long startDate,
                                                        @t_2("end_date") long endDate,
                                                        @t_2("store_open_at") int storeOpenAt,
                                                        @t_2("prev_period") int prevPeriod,
                                                        @t_2("sale_tracking") int saleTracking);

    /**
     * Takes "by_days" but no "limit".
     */
    @f_2("api/v1/reports/sale-summary/days")
    zi.b_2<RevenueByDayResponse> getSaleSummaryDays(@t_2("brand_uid") String brandUid,//brand-uid
                                                         @t_2("company_uid") String companyUid,// company-uid
                                                         @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                         @t_2("start_date") long startDate,
                                                         @t_2("end_date") long endDate,
                                                         @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                         @t_2("by_days") int byDays);//by-days


    /**
     * No "limit" or "by_days". The call ends at "store_open_at".
     */
    @f_2("api/v1/reports/sale-summary/weekdays")
    zi.b_2<ContentReportResponse> getSaleSummaryWeekdays(@t_2("brand_uid") String brandUid,//brand-uid
                                                              @t_2("company_uid") String companyUid,// company-uid
                                                              @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                              @t_2("start_date") long startDate,
                                                              @t_2("end_date") long endDate,
                                                              @t_2("store_open_at") int storeOpenAt);


    /**
     * listStoreUid is sent under the singular "store_uid" key, and there is no date range.
     */
    @f_2("api/v1/analysis/revenue")
    zi.b_2<FaItemResponse> getRevenueAnalysis(@t_2("brand_uid") String brandUid,//brand-uid
                                                   @t_2("company_uid") String companyUid,// company-uid
                                                   @t_2("store_uid") String listStoreUid);

    /**
     * listStoreUid goes under "store_uid", with no date range.
     */
    @f_2("api/v1/forecast/revenue/weekly")
    zi.b_2<FaSummaryResponse> getWeeklyRevenueForecast(@t_2("brand_uid") String brandUid,//brand-uid
                                                            @t_2("company_uid") String companyUid,// company-uid
                                                            @t_2("store_uid") String listStoreUid);

    /**
     * No date range is sent, only brand, company and the store list.
     */
    @f_2("api/v1/reports/revenue/daily")
    zi.b_2<RestAllDmSource> getDailyRevenue(@t_2("brand_uid") String brandUid,//brand-uid
                                                 @t_2("company_uid") String companyUid,// company-uid
                                                 @t_2("list_store_uid") String listStoreUid);//list_store_uid

    /**
     * Here "by_days" comes before "limit". The payment-method, source and promotion calls put
     * "limit" first. Both are ints, so swapped arguments still compile and silently send the wrong
     * values.
     */
    @f_2("api/v1/reports/sale-summary/items")
    zi.b_2<ReportResponse> getSaleSummaryItems(@t_2("brand_uid") String brandUid,//brand-uid
                                                    @t_2("company_uid") String companyUid,// company-uid
                                                    @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                    @t_2("start_date") long startDate,
                                                    @t_2("end_date") long endDate,
                                                    @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                    @t_2("order_by") String orderBy,
                                                    @t_2("by_days") int byDays, @t_2("limit") int limit);

    /**
     * "by_days" precedes "limit", the same order as getSaleSummaryItems.
     */
    @f_2("api/v1/reports/sale-summary/item-types")
    zi.b_2<ReportListResponse> getSaleSummaryItemTypes(@t_2("brand_uid") String brandUid,//brand-uid
                                                            @t_2("company_uid") String companyUid,// company-uid
                                                            @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                            @t_2("start_date") long startDate,
                                                            @t_2("end_date") long endDate,
                                                            @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                            @t_2("by_days") int byDays,
                                                            @t_2("limit") int limit);

    /**
     * "limit" precedes "by_days", the reverse of getSaleSummaryItems and getSaleSummaryItemTypes.
     */
    @f_2("api/v1/reports/sale-summary/payment-methods")
    zi.b_2<ReportV2ListResponse> getSaleSummaryPaymentMethods(@t_2("brand_uid") String brandUid,//brand-uid
                                                                   @t_2("company_uid") String companyUid,// company-uid
                                                                   @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                                   @t_2("start_date") long startDate,
                                                                   @t_2("end_date") long endDate,
                                                                   @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                                   @t_2("limit") int limit,
                                                                   @t_2("by_days") int byDays);

    /**
     * "limit" comes before "by_days", as in getSaleSummaryPaymentMethods.
     */
    @f_2("api/v1/reports/sale-summary/sources")
    zi.b_2<ReportV2DetailResponse> getSaleSummarySources(@t_2("brand_uid") String brandUid,//brand-uid
                                                              @t_2("company_uid") String companyUid,// company-uid
                                                              @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                              @t_2("start_date") long startDate,
                                                              @t_2("end_date") long endDate,
                                                              @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                              @t_2("limit") int limit,
                                                              @t_2("by_days") int byDays);

    /**
     * "limit" comes before "by_days", as in getSaleSummaryPaymentMethods.
     */
    @f_2("api/v1/reports/sale-summary/promotions")
    zi.b_2<CampaignReportResponse> getSaleSummaryPromotions(@t_2("brand_uid") String brandUid,//brand-uid
                                                                 @t_2("company_uid") String companyUid,// company-uid
                                                                 @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                                 @t_2("start_date") long startDate,
                                                                 @t_2("end_date") long endDate,
                                                                 @t_2("store_open_at") int storeOpenAt,//store_open_at
                                                                 @t_2("limit") int limit,
                                                                 @t_2("by_days") int byDays);


    /**
     * No "limit" or "by_days". The call ends at "store_open_at".
     */
    @f_2("api/v1/reports/sale-summary/hours")
    zi.b_2<ConsumerReportResponse> getSaleSummaryHours(@t_2("brand_uid") String brandUid,//brand-uid
                                                            @t_2("company_uid") String companyUid,// company-uid
                                                            @t_2("list_store_uid") String listStoreUid,//list_store_uid
                                                            @t_2("start_date") long startDate,
                                                            @t_2("end_date") long endDate,
                                                            @t_2("store_open_at") int storeOpenAt);

    /**
     * "company_uid" comes before "brand_uid" here, the reverse of the other calls. A single
     * "store_uid" is used, and the area and table lists each go as one String.
     */
    @f_2("api/v1/reports/sale-summary/areas")
    zi.b_2<FeedbackReportResponse> getSaleSummaryAreas(@t_2("company_uid") String companyUid,//company-uid
                                                            @t_2("brand_uid") String brandUid,//brand-uid
                                                            @t_2("store_uid") String storeUid,// store-uid
                                                            @t_2("start_date") long startDate,
                                                            @t_2("end_date") long endDate,
                                                            @t_2("list_area_id") String listAreaId,//list_area_id
                                                            @t_2("list_table_id") String listTableId,//list_table_id
                                                            @t_2("employee_id") String employeeId);//employee_id
}
