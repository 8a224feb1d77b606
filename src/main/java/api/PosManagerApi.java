/*
 * Declares the remote back end's HTTP endpoints as a Retrofit service interface. Retrofit.create
 * builds an implementation in which each method turns its arguments into one request and returns a
 * Call that does nothing until the caller runs execute or enqueue. The converter configured on the
 * Retrofit instance turns each response body into the declared reply type. All paths but two are
 * relative and resolve under the base URL; one starts with a slash and one is a single dot, so the
 * base URL chosen when building the client decides where every request lands. The interface holds
 * no state, and several paths are reached by two methods that send different query sets.
 */
package api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.norrevik.fabimanager.model.ChangePasswordRequest;
import com.norrevik.fabimanager.model.NotifyMessage;
import com.norrevik.fabimanager.model.OtpInfo;
import com.norrevik.fabimanager.model.StorePinRequest;
import com.norrevik.fabimanager.model.TranFilterRequest;
import com.norrevik.fabimanager.model.AnalysisCredentialRequest;
import com.norrevik.fabimanager.model.BrandLink;
import com.norrevik.fabimanager.model.accounting.StoreItems;
import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.report.FavoriteReports;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.response.CampaignPageResponse;
import app.response.CampaignReportResponse;
import app.response.CustomerReportResponse;
import app.response.ItemListResponse;
import app.response.ItemPageResponse;
import app.response.MediaListResponse;
import app.response.OperationReportResponse;
import app.response.OtherDataReportResponse;
import app.response.RatingReportResponse;
import app.response.ReportPageResponse;
import app.response.ResultReportResponse;
import app.response.ReviewReportResponse;
import app.response.VoucherReportResponse;
import app.response.SalesReportResponse;
import app.response.StoreReportResponse;
import app.response.TrendReportResponse;
import app.response.UserPageResponse;
import app.response.AnalysisReportResponse;

import app.employee.response.EmployeeDataResponse;
import app.employee.response.EmployeeListResponse;
import app.employee.response.EmployeeResponse;
import app.employee.response.EmployeeSettingsResponse;

import app.report.response.ReportDetailResponse;
import app.report.response.ReportListResponse;
import app.report.response.ReportRowsResponse;
import app.report.response.ReportV2DetailResponse;
import app.report.response.ReportV2ListResponse;
import app.report.response.ShiftReportResponse;

import app.rest.response.DmChangeSaleLogResponse;
import app.rest.response.SingleSourceResponse;
import app.rest.response.StringResponse;
import app.rest.response.ModelListPagedResponse;
import app.rest.response.SourceListResponse;
import app.rest.response.SourceItemListResponse;
import app.rest.response.NotificationPagedResponse;
import app.rest.response.EmployeeRoleListResponse;
import app.rest.response.SaleChangeAfterPrintListResponse;
import app.rest.response.SaleDetailUnitListResponse;
import app.rest.response.RoleListResponse;
import app.rest.response.RoleModelListResponse;
import app.rest.response.ListResponse;
import app.rest.response.AdCampaignListResponse;
import app.rest.response.SingleRoleResponse;
import app.rest.response.SingleReportResponse;
import app.rest.response.SingleKModelResponse;
import app.rest.response.NotificationResponse;
import app.rest.response.SingleUserProfileResponse;
import app.rest.response.AdCampaignDetailResponse;
import app.rest.response.SingleWModelResponse;
import app.rest.response.SingleModelResponse;
import app.rest.response.PosDeviceListResponse;

import app.data.response.ModelResponse;
import deposit.response.DepositResponse;
import model.UserProfile;
import request.TransactionSyncRequest;

import verification.AuthRequest;
import sales.OrderPage;
import sales.BillResponse;
import sales.GeneralReportResponse;
import sales.ShiftPageResponse;
import deposit.DepositDaysResponse;
import notification.NotificationChannelUsersResponse;
import cashflow.CashInOutResponse;
import foodbook.BannerResponse;
import foodbook.RatingResponse;

public interface PosManagerApi {
    /**
     * Sends the NotifyMessage as the request body, serialized by the client's converter, and reads
     * the reply as NotificationResponse.
     */
    @POST("api/v3/pos-manager/notification")
    Call<NotificationResponse> postNotification(@Body NotifyMessage body);

    /**
     * Looks up a notification status for the email sent as a query value; with a null email the
     * request carries no query at all.
     */
    @GET("api/v3/pos-manager/get-notify-status")
    Call<SingleRoleResponse> getNotifyStatus(@Query("email") String email);

    /**
     * Shares its path and reply type with getNotificationExclude but sends the filter under
     * partner_notify, so this method cannot send both filters in one request. page is an int and
     * always sent, so page 0 gives page=0.
     */
    @GET("api/v3/pos-manager/notification")
    Call<NotificationPagedResponse> getPartnerNotification(@Query("email") String email,
                                                                  @Query("partner_notify") String partner_notify,
                                                                  @Query("page") int page);

    /**
     * Same path as getPartnerNotification, with the filter under partner_notify_exclude instead;
     * passing null drops that key while email and page are still sent.
     */
    @GET("api/v3/pos-manager/notification")
    Call<NotificationPagedResponse> getNotificationExclude(@Query("email") String email,
                                                                      @Query("partner_notify_exclude") String partner_notify_exclude,
                                                                      @Query("page") int page);
    /**
     * Posts the whole UserProfile as the body and converts the reply into the same UserProfile
     * type.
     */
    @POST("api/v3/pos-manager/notification-channel-users")
    Call<UserProfile> postNotificationChannelUsers(@Body UserProfile profile);

    /**
     * GET on the same path that postNotificationChannelUsers posts to, filtered by user_uid; with
     * null the request has no filter key.
     */
    @GET("api/v3/pos-manager/notification-channel-users")
    Call<NotificationChannelUsersResponse> getNotificationChannelUsers(@Query("user_uid") String user_uid);

    /**
     * The three otp methods share one path and differ only in HTTP verb. This GET takes no
     * arguments, so the request holds only what the client adds to every call.
     */
    @GET("api/accounts/v1/otp")
    Call<RoleModelListResponse> getOtp();

    @POST("api/accounts/v1/otp")
    Call<SingleModelResponse> createOtp();

    /**
     * DELETE that carries the otp value in the query string rather than in a body; Retrofit
     * URL-encodes the value before sending.
     */
    @DELETE("api/accounts/v1/otp")
    Call<SingleStoreResponse> deleteOtp(@Query("otp") String otp);

    /**
     * Posts OtpInfo to the login sub-path of the otp resource; the reply type,
     * EmployeeDataResponse, is also what login and getCurrentUser return.
     */
    @POST("api/accounts/v1/otp/login")
    Call<EmployeeDataResponse> loginWithOtp(@Body OtpInfo body);

    /**
     * Lists ad campaigns under the pos v1 prefix rather than the v3 pos-manager prefix used by
     * many calls here; no query values are sent.
     */
    @GET("api/pos/v1/adcampaigns")
    Call<AdCampaignListResponse> getAdCampaigns();

    /**
     * Posts a CampaignRequest to the events sub-path of the same campaigns resource and reads an
     * AdCampaignDetailResponse.
     */
    @POST("api/pos/v1/adcampaigns/events")
    Call<AdCampaignDetailResponse> postAdCampaignEvents(@Body CampaignRequest body);

    /**
     * Out-of-stock listing over a date range, paged. Keys follow parameter order, so page 1 with
     * results_per_page 20 ends the URL with page=1&results_per_page=20, after the three uid keys
     * and the two long dates.
     */
    @GET("api/v3/pos-manager/report/out-of-stock-item")
    Call<CampaignPageResponse> getOutOfStockItems(@Query("company_uid") String company_uid,
                                                         @Query("brand_uid") String brand_uid,
                                                         @Query("store_uid") String store_uid,
                                                         @Query("start_date") long start_date,
                                                         @Query("end_date") long end_date,
                                                         @Query("page") int page,
                                                         @Query("results_per_page") int results_per_page);

    /**
     * Posts StoreItems to the ktv v2 cost-price path, outside the pos-manager prefix; the reply is
     * read as SingleStoreResponse.
     */
    @POST("api/ktv/v2/item-cost-price")
    Call<SingleStoreResponse> postItemCostPrice(@Body StoreItems body);

    /**
     * The pin change travels as a StorePinRequest body of a POST, so none of its fields appear in
     * the URL.
     */
    @POST("api/v3/pos-manager/update-pin-code")
    Call<SingleWModelResponse> updatePinCode(@Body StorePinRequest body);

    /**
     * Registers a device by POST; logout and testNotification send this same DeviceRegistration
     * body type.
     */
    @POST("api/v3/pos-manager/user-device")
    Call<EmployeeSettingsResponse> registerUserDevice(@Body DeviceRegistration body);

    /**
     * POST with no parameters, so nothing in this declaration carries a token; the request holds
     * only what the client adds to every call, and the reply is read as StringResponse.
     */
    @POST("api/accounts/v1/user/refresh-token")
    Call<StringResponse> refreshToken();

    /**
     * Logout is a POST with a DeviceRegistration body rather than an empty request, so the server
     * receives the device details with it.
     */
    @POST("api/accounts/v1/user/logout")
    Call<EmployeeResponse> logout(@Body DeviceRegistration body);

    /**
     * Sources filtered by priority, sent as a String; a null priority drops that key while page
     * and results_per_page are still sent. Keys go out in parameter order, brand_uid before
     * company_uid.
     */
    @GET("api/v3/pos-manager/source")
    Call<SourceItemListResponse> getSources(@Query("brand_uid") String brand_uid,
                                                   @Query("company_uid") String company_uid,
                                                   @Query("store_uid") String store_uid,
                                                   @Query("priority") String priority,
                                                   @Query("page") int page,
                                                   @Query("results_per_page") int results_per_page);

    /**
     * Same source path as getSources, but it filters by the int partner_config instead of
     * priority. Being an int, partner_config is always sent and cannot be omitted through this
     * method.
     */
    @GET("api/v3/pos-manager/source")
    Call<SourceItemListResponse> getSourceByPartnerConfig(@Query("company_uid") String company_uid,
                                                                    @Query("brand_uid") String brand_uid,
                                                                    @Query("store_uid") String store_uid,
                                                                    @Query("partner_config") int partner_config,
                                                                    @Query("page") int page,
                                                                    @Query("results_per_page") int results_per_page);

    /**
     * Item classes for the three uid keys with no paging; the reply is read as SourceListResponse.
     */
    @GET("api/v3/pos-manager/item-class")
    Call<SourceListResponse> getItemClass(@Query("brand_uid") String brand_uid,
                                                 @Query("company_uid") String company_uid,
                                                 @Query("store_uid") String store_uid);

    /**
     * Lists pos-manager users by company_uid alone; getUsers queries the accounts service with
     * brand and store keys as well and reads into the same EmployeeListResponse.
     */
    @GET("api/v3/pos-manager/user")
    Call<EmployeeListResponse> getEmployees(@Query("company_uid") String company_uid);

    /**
     * Any uid passed as null is left out of the query, so with only company_uid non-null the URL
     * carries that single key.
     */
    @GET("api/accounts/v1/users")
    Call<EmployeeListResponse> getUsers(@Query("company_uid") String company_uid,
                                        @Query("brand_uid") String brand_uid,
                                        @Query("store_uid") String store_uid);

    /**
     * POST on the same user path that getEmployees reads, with one Employee as the body.
     */
    @POST("api/v3/pos-manager/user")
    Call<EmployeeResponse> createUser(@Body Employee body);

    /**
     * Sale change log for a device_code over a date range, paged. getSaleChangeLogByTran uses the
     * same path keyed by tran_id.
     */
    @GET("api/v3/pos-manager/sale-change-log")
    Call<DmChangeSaleLogResponse> getSaleChangeLog(@Query("device_code") String device_code,
                                                          @Query("store_uid") String store_uid,
                                                          @Query("brand_uid") String brand_uid,
                                                          @Query("company_uid") String company_uid,
                                                          @Query("start_date") long start_date,
                                                          @Query("end_date") long end_date,
                                                          @Query("page") int page,
                                                          @Query("results_per_page") int results_per_page);

    /**
     * Sends tran_id with the uid keys and date range but no page or results_per_page keys, so this
     * request names no particular page.
     */
    @GET("api/v3/pos-manager/sale-change-log")
    Call<DmChangeSaleLogResponse> getSaleChangeLogByTran(@Query("tran_id") String tran_id,
                                                                @Query("store_uid") String store_uid,
                                                                @Query("brand_uid") String brand_uid,
                                                                @Query("company_uid") String company_uid,
                                                                @Query("start_date") long start_date,
                                                                @Query("end_date") long end_date);

    /**
     * Sale tracking for one store_uid over one date range; the reply is read as
     * SalesReportResponse.
     */
    @GET("api/v3/pos-manager/sale-tracking")
    Call<SalesReportResponse> getSaleTracking(@Query("brand_uid") String brand_uid,
                                                     @Query("company_uid") String company_uid,
                                                     @Query("store_uid") String store_uid,
                                                     @Query("start_date") long start_date,
                                                     @Query("end_date") long end_date);

    /**
     * Looks up a store by id, scoped by brand_uid and company_uid; the reply type,
     * SingleWModelResponse, is also what updatePinCode returns.
     */
    @GET("api/v3/pos-manager/store")
    Call<SingleWModelResponse> getStore(@Query("id") String id,
                                               @Query("brand_uid") String brand_uid,
                                               @Query("company_uid") String company_uid);

    /**
     * Takes no arguments, so which user comes back depends only on what the client attaches to
     * every request.
     */
    @GET("api/accounts/v1/user/me")
    Call<EmployeeDataResponse> getCurrentUser();

    /**
     * The three phone verification calls share the AuthRequest body and SingleStoreResponse reply
     * and each posts to its own sub-path under verification/phone.
     */
    @POST("api/accounts/v1/verification/phone/otp")
    Call<SingleStoreResponse> sendPhoneOtp(@Body AuthRequest body);

    /**
     * Uses the same AuthRequest body type as sendPhoneOtp, so the caller fills in whatever this
     * step needs on that shared class.
     */
    @POST("api/accounts/v1/verification/phone/verify-otp")
    Call<SingleStoreResponse> verifyPhoneOtp(@Body AuthRequest body);

    /**
     * Posts to the in-use sub-path with the same AuthRequest body and reply type as the two calls
     * above.
     */
    @POST("api/accounts/v1/verification/phone/in-use")
    Call<SingleStoreResponse> checkPhoneInUse(@Body AuthRequest body);

    /**
     * Reads the verification status with no arguments; the reply is read as DepositResponse.
     */
    @GET("api/accounts/v1/verification/status")
    Call<DepositResponse> getVerificationStatus();

    /**
     * The response body is converted into ChangePasswordRequest, the same type as the body sent.
     */
    @POST("api/accounts/v1/user/change-password")
    Call<ChangePasswordRequest> changePassword(@Body ChangePasswordRequest body);

    /**
     * Reads the user preferences with no arguments; favorite reports are written through the two
     * calls below.
     */
    @GET("api/accounts/v1/user-preferences")
    Call<SingleReportResponse> getUserPreferences();

    /**
     * POST of a FavoriteReports body to favorite_reports; updateFavoriteReports sends the same
     * type to the same path.
     */
    @POST("api/accounts/v1/user-preferences/favorite_reports")
    Call<SingleStoreResponse> saveFavoriteReports(@Body FavoriteReports body);

    /**
     * PUT on the same path and with the same body type as saveFavoriteReports, so the verb is the
     * only thing that sets the two requests apart.
     */
    @PUT("api/accounts/v1/user-preferences/favorite_reports")
    Call<SingleStoreResponse> updateFavoriteReports(@Body FavoriteReports body);

    /**
     * list_store_uid is one String, not a list, so a caller with several stores passes them
     * already combined into a single value, which Retrofit URL-encodes as a whole. This detail
     * form adds an int limit. limit and store_open_at are always sent, so limit 10 gives limit=10.
     */
    @GET("api/v3/pos-manager/report/top-source-detail")
    Call<ResultReportResponse> getTopSourceDetail(@Query("brand_uid") String brand_uid,
                                                         @Query("company_uid") String company_uid,
                                                         @Query("list_store_uid") String list_store_uid,
                                                         @Query("start_date") long start_date,
                                                         @Query("end_date") long end_date,
                                                         @Query("limit") int limit,
                                                         @Query("store_open_at") int store_open_at);

    /**
     * Summary form of the top-source report, with the same keys as getTopSourceDetail but no
     * limit; the reply is read as ReportV2DetailResponse.
     */
    @GET("api/v3/pos-manager/report/top-source")
    Call<ReportV2DetailResponse> getTopSource(@Query("brand_uid") String brand_uid,
                                                     @Query("company_uid") String company_uid,
                                                     @Query("list_store_uid") String list_store_uid,
                                                     @Query("start_date") long start_date,
                                                     @Query("end_date") long end_date,
                                                     @Query("store_open_at") int store_open_at);

    /**
     * Payment method detail with limit; getTopPaymentMethod is the same report without limit.
     */
    @GET("api/v3/pos-manager/report/top-payment-method-detail")
    Call<ItemListResponse> getTopPaymentMethodDetail(@Query("brand_uid") String brand_uid,
                                                            @Query("company_uid") String company_uid,
                                                            @Query("list_store_uid") String list_store_uid,
                                                            @Query("start_date") long start_date,
                                                            @Query("end_date") long end_date,
                                                            @Query("limit") int limit,
                                                            @Query("store_open_at") int store_open_at);

    /**
     * Summary form of the top payment method report, with no limit key; the reply is read as
     * ReportV2ListResponse.
     */
    @GET("api/v3/pos-manager/report/top-payment-method")
    Call<ReportV2ListResponse> getTopPaymentMethod(@Query("brand_uid") String brand_uid,
                                                          @Query("company_uid") String company_uid,
                                                          @Query("list_store_uid") String list_store_uid,
                                                          @Query("start_date") long start_date,
                                                          @Query("end_date") long end_date,
                                                          @Query("store_open_at") int store_open_at);

    /**
     * Top items without limit; the reply is read as ReportRowsResponse.
     */
    @GET("api/v3/pos-manager/report/top-item")
    Call<ReportRowsResponse> getTopItem(@Query("brand_uid") String brand_uid,
                                               @Query("company_uid") String company_uid,
                                               @Query("list_store_uid") String list_store_uid,
                                               @Query("start_date") long start_date,
                                               @Query("end_date") long end_date,
                                               @Query("store_open_at") int store_open_at);

    /**
     * Top item detail with limit. getItemBySource uses this same path but sends list_source_id
     * instead of store_open_at and reads a different reply type.
     */
    @GET("api/v3/pos-manager/report/top-item-detail")
    Call<RatingReportResponse> getTopItemDetail(@Query("brand_uid") String brand_uid,
                                                       @Query("company_uid") String company_uid,
                                                       @Query("list_store_uid") String list_store_uid,
                                                       @Query("start_date") long start_date,
                                                       @Query("end_date") long end_date,
                                                       @Query("limit") int limit,
                                                       @Query("store_open_at") int store_open_at);

    /**
     * Revenue and package reports sit under report/general and send the same six keys in the same
     * order, company_uid first; both read GeneralReportResponse.
     */
    @GET("api/v3/pos-manager/report/general/revenue")
    Call<GeneralReportResponse> getRevenueReport(@Query("company_uid") String company_uid,
                                                        @Query("brand_uid") String brand_uid,
                                                        @Query("list_store_uid") String list_store_uid,
                                                        @Query("start_date") long start_date,
                                                        @Query("end_date") long end_date,
                                                        @Query("store_open_at") int store_open_at);

    /**
     * Same key set and reply type as getRevenueReport, on the package sub-path.
     */
    @GET("api/v3/pos-manager/report/general/package")
    Call<GeneralReportResponse> getPackageReport(@Query("company_uid") String company_uid,
                                                        @Query("brand_uid") String brand_uid,
                                                        @Query("list_store_uid") String list_store_uid,
                                                        @Query("start_date") long start_date,
                                                        @Query("end_date") long end_date,
                                                        @Query("store_open_at") int store_open_at);

    /**
     * Lists roles for one company_uid; the reply is read as EmployeeRoleListResponse.
     */
    @GET("api/v3/pos-manager/role")
    Call<EmployeeRoleListResponse> getRoles(@Query("company_uid") String company_uid);

    /**
     * Shift list over a date range for the stores in list_store_uid, paged; getShiftDetail then
     * fetches a single shift by shift_id.
     */
    @GET("api/v3/pos-manager/report/shift")
    Call<ShiftPageResponse> getShiftReport(@Query("company_uid") String company_uid,
                                                  @Query("brand_uid") String brand_uid,
                                                  @Query("list_store_uid") String list_store_uid,
                                                  @Query("start_date") long start_date,
                                                  @Query("end_date") long end_date,
                                                  @Query("page") int page,
                                                  @Query("results_per_page") int results_per_page);

    /**
     * Cash in and out entries for a date range, with list_store_uid as the first key;
     * getTormeTorByShiftId reads the same reply type for one shift.
     */
    @GET("api/v3/pos-manager/cash-in-out")
    Call<CashInOutResponse> getTormeTor(@Query("list_store_uid") String list_store_uid,
                                         @Query("brand_uid") String brand_uid,
                                         @Query("company_uid") String company_uid,
                                         @Query("start_date") long start_date,
                                         @Query("end_date") long end_date);

    /**
     * Filters one shift's cash entries by a String type; a null type drops that key, while page
     * and results_per_page are always sent.
     */
    @GET("api/v3/pos-manager/get-cash-in-out-by-shift-id")
    Call<CashInOutResponse> getTormeTorByShiftId(@Query("shift_id") String shift_id,
                                                         @Query("type") String type,
                                                         @Query("page") int page,
                                                         @Query("results_per_page") int results_per_page);

    /**
     * Sales of one shift, paged; the reply is OrderPage, the page type shared by many sale
     * listings here.
     */
    @GET("api/v3/pos-manager/get-sale-by-shift-id")
    Call<OrderPage> getSaleByShiftId(@Query("shift_id") String shift_id,
                                                @Query("page") int page,
                                                @Query("results_per_page") int results_per_page);

    /**
     * Check list for one tran_id. It shares its path with getSaleChangeAfterPrintCheckList, which
     * sends a date range and paging instead and reads OrderPage rather than this list type.
     */
    @GET("api/v3/pos-manager/report/sale-change-after-print-check-list")
    Call<SaleChangeAfterPrintListResponse> getSaleChangeAfterPrintCheckListByTran(@Query("company_uid") String company_uid,
                                                                                    @Query("brand_uid") String brand_uid,
                                                                                    @Query("store_uid") String store_uid,
                                                                                    @Query("tran_id") String tran_id);

    /**
     * Date range and paging form on the same check-list path; tran_id is not a parameter here, so
     * this method never sends it.
     */
    @GET("api/v3/pos-manager/report/sale-change-after-print-check-list")
    Call<OrderPage> getSaleChangeAfterPrintCheckList(@Query("company_uid") String company_uid,
                                                            @Query("brand_uid") String brand_uid,
                                                            @Query("store_uid") String store_uid,
                                                            @Query("start_date") long start_date,
                                                            @Query("end_date") long end_date,
                                                            @Query("page") int page,
                                                            @Query("results_per_page") int results_per_page);

    /**
     * Item type detail with limit; the reply is read as CustomerReportResponse.
     */
    @GET("api/v3/pos-manager/report/top-item-type-detail")
    Call<CustomerReportResponse> getTopItemTypeDetail(@Query("brand_uid") String brand_uid,
                                                             @Query("company_uid") String company_uid,
                                                             @Query("list_store_uid") String list_store_uid,
                                                             @Query("start_date") long start_date,
                                                             @Query("end_date") long end_date,
                                                             @Query("limit") int limit,
                                                             @Query("store_open_at") int store_open_at);

    /**
     * Item type summary without limit; the reply is read as ReportListResponse.
     */
    @GET("api/v3/pos-manager/report/top-item-type")
    Call<ReportListResponse> getTopItemType(@Query("brand_uid") String brand_uid,
                                                   @Query("company_uid") String company_uid,
                                                   @Query("list_store_uid") String list_store_uid,
                                                   @Query("start_date") long start_date,
                                                   @Query("end_date") long end_date,
                                                   @Query("store_open_at") int store_open_at);

    /**
     * Sale summary for the stores in list_store_uid over one date range; the reply is read as
     * ReportDetailResponse.
     */
    @GET("api/v3/pos-manager/report/sale-summary")
    Call<ReportDetailResponse> getSaleSummary(@Query("brand_uid") String brand_uid,
                                                     @Query("company_uid") String company_uid,
                                                     @Query("list_store_uid") String list_store_uid,
                                                     @Query("start_date") long start_date,
                                                     @Query("end_date") long end_date,
                                                     @Query("store_open_at") int store_open_at);

    /**
     * Chart data for top item classes, with limit; the reply is read as TrendReportResponse.
     */
    @GET("api/v3/pos-manager/report/top-item-class-detail-chart")
    Call<TrendReportResponse> getTopItemClassDetailChart(@Query("brand_uid") String brand_uid,
                                                                @Query("company_uid") String company_uid,
                                                                @Query("list_store_uid") String list_store_uid,
                                                                @Query("start_date") long start_date,
                                                                @Query("end_date") long end_date,
                                                                @Query("limit") int limit,
                                                                @Query("store_open_at") int store_open_at);

    /**
     * Top promotion detail with limit. The chart call below sends exactly these keys and differs
     * only in path and reply type.
     */
    @GET("api/v3/pos-manager/report/top-promotion-detail")
    Call<AnalysisReportResponse> getTopPromotionDetail(@Query("brand_uid") String brand_uid,
                                                              @Query("company_uid") String company_uid,
                                                              @Query("list_store_uid") String list_store_uid,
                                                              @Query("start_date") long start_date,
                                                              @Query("end_date") long end_date,
                                                              @Query("limit") int limit,
                                                              @Query("store_open_at") int store_open_at);

    /**
     * Chart form of the promotion detail on its own path; the reply is read as
     * CampaignReportResponse.
     */
    @GET("api/v3/pos-manager/report/top-promotion-detail-chart")
    Call<CampaignReportResponse> getTopPromotionDetailChart(@Query("brand_uid") String brand_uid,
                                                                   @Query("company_uid") String company_uid,
                                                                   @Query("list_store_uid") String list_store_uid,
                                                                   @Query("start_date") long start_date,
                                                                   @Query("end_date") long end_date,
                                                                   @Query("limit") int limit,
                                                                   @Query("store_open_at") int store_open_at);

    /**
     * The three sale-trend calls send two ranges, first_start_date to first_end_date and
     * second_start_date to second_end_date, in place of a single start_date and end_date pair. All
     * four bounds are longs, so none can be left out.
     */
    @GET("api/v3/pos-manager/report/sale-trend-by-day-of-week")
    Call<StoreReportResponse> getSaleTrendByDayOfWeek(@Query("brand_uid") String brand_uid,
                                                             @Query("company_uid") String company_uid,
                                                             @Query("list_store_uid") String list_store_uid,
                                                             @Query("first_start_date") long first_start_date,
                                                             @Query("first_end_date") long first_end_date,
                                                             @Query("second_start_date") long second_start_date,
                                                             @Query("second_end_date") long second_end_date,
                                                             @Query("store_open_at") int store_open_at);

    /**
     * Same two-range keys as getSaleTrendByDayOfWeek on the month-of-year path; the reply is read
     * as ReviewReportResponse.
     */
    @GET("api/v3/pos-manager/report/sale-trend-by-month-of-year")
    Call<ReviewReportResponse> getSaleTrendByMonthOfYear(@Query("brand_uid") String brand_uid,
                                                                @Query("company_uid") String company_uid,
                                                                @Query("list_store_uid") String list_store_uid,
                                                                @Query("first_start_date") long first_start_date,
                                                                @Query("first_end_date") long first_end_date,
                                                                @Query("second_start_date") long second_start_date,
                                                                @Query("second_end_date") long second_end_date,
                                                                @Query("store_open_at") int store_open_at);

    /**
     * Hour form of the two-range trend with the same keys; the reply is read as
     * VoucherReportResponse.
     */
    @GET("api/v3/pos-manager/report/sale-trend-by-hour")
    Call<VoucherReportResponse> getSaleTrendByHour(@Query("brand_uid") String brand_uid,
                                                     @Query("company_uid") String company_uid,
                                                     @Query("list_store_uid") String list_store_uid,
                                                     @Query("first_start_date") long first_start_date,
                                                     @Query("first_end_date") long first_end_date,
                                                     @Query("second_start_date") long second_start_date,
                                                     @Query("second_end_date") long second_end_date,
                                                     @Query("store_open_at") int store_open_at);

    /**
     * Per-store sale summary with limit over one date range; the reply is read as
     * OperationReportResponse.
     */
    @GET("api/v3/pos-manager/report/sale-summary-by-store")
    Call<OperationReportResponse> getSaleSummaryByStore(@Query("brand_uid") String brand_uid,
                                                               @Query("company_uid") String company_uid,
                                                               @Query("list_store_uid") String list_store_uid,
                                                               @Query("start_date") long start_date,
                                                               @Query("end_date") long end_date,
                                                               @Query("limit") int limit,
                                                               @Query("store_open_at") int store_open_at);

    /**
     * Sales in a date range for one store_uid, paged. The by-table and by-area calls below add a
     * table_id or area_id key and put store_uid first.
     */
    @GET("api/v3/pos-manager/report/sale-by-date")
    Call<OrderPage> getSaleByDate(@Query("company_uid") String company_uid,
                                         @Query("brand_uid") String brand_uid,
                                         @Query("store_uid") String store_uid,
                                         @Query("start_date") long start_date,
                                         @Query("end_date") long end_date,
                                         @Query("page") int page,
                                         @Query("results_per_page") int results_per_page);

    /**
     * A null table_id drops its key, leaving only the store, date and paging keys in the URL.
     */
    @GET("api/v3/pos-manager/report/sale-by-table")
    Call<OrderPage> getSaleByTable(@Query("store_uid") String store_uid,
                                          @Query("brand_uid") String brand_uid,
                                          @Query("company_uid") String company_uid,
                                          @Query("start_date") long start_date,
                                          @Query("end_date") long end_date,
                                          @Query("table_id") String table_id,
                                          @Query("page") int page,
                                          @Query("results_per_page") int results_per_page);

    /**
     * Same shape as getSaleByTable, with area_id in place of table_id.
     */
    @GET("api/v3/pos-manager/report/sale-by-area")
    Call<OrderPage> getSaleByArea(@Query("store_uid") String store_uid,
                                         @Query("brand_uid") String brand_uid,
                                         @Query("company_uid") String company_uid,
                                         @Query("start_date") long start_date,
                                         @Query("end_date") long end_date,
                                         @Query("area_id") String area_id,
                                         @Query("page") int page,
                                         @Query("results_per_page") int results_per_page);

    /**
     * shift_id is the last key. A null source_id or shift_id is left out, so with both null the
     * URL carries only the store, date and paging keys.
     */
    @GET("api/v3/pos-manager/report/sale-by-source")
    Call<OrderPage> getSaleBySource(@Query("list_store_uid") String list_store_uid,
                                           @Query("brand_uid") String brand_uid,
                                           @Query("company_uid") String company_uid,
                                           @Query("start_date") long start_date,
                                           @Query("end_date") long end_date,
                                           @Query("source_id") String source_id,
                                           @Query("page") int page,
                                           @Query("results_per_page") int results_per_page,
                                           @Query("shift_id") String shift_id);

    /**
     * Adds promotion_id and, unlike getSaleBySource, store_open_at. As an int, store_open_at stays
     * in the URL even when a null shift_id is dropped.
     */
    @GET("api/v3/pos-manager/report/sale-by-promotion")
    Call<OrderPage> getSaleByPromotion(@Query("list_store_uid") String list_store_uid,
                                              @Query("brand_uid") String brand_uid,
                                              @Query("company_uid") String company_uid,
                                              @Query("start_date") long start_date,
                                              @Query("end_date") long end_date,
                                              @Query("promotion_id") String promotion_id,
                                              @Query("page") int page,
                                              @Query("results_per_page") int results_per_page,
                                              @Query("shift_id") String shift_id,
                                              @Query("store_open_at") int store_open_at);

    /**
     * Same shape as getSaleByPromotion, with payment_method_id as the filter key.
     */
    @GET("api/v3/pos-manager/report/sale-by-payment-method")
    Call<OrderPage> getSaleByPaymentMethod(@Query("list_store_uid") String list_store_uid,
                                                  @Query("brand_uid") String brand_uid,
                                                  @Query("company_uid") String company_uid,
                                                  @Query("start_date") long start_date,
                                                  @Query("end_date") long end_date,
                                                  @Query("payment_method_id") String payment_method_id,
                                                  @Query("page") int page,
                                                  @Query("results_per_page") int results_per_page,
                                                  @Query("shift_id") String shift_id,
                                                  @Query("store_open_at") int store_open_at);

    /**
     * Reconcile listing for one store_uid, filtered by source_id, status and the int
     * partner_config, with no paging keys. reconcileSaleBySource posts to this same path.
     */
    @GET("api/v3/pos-manager/sale-by-source-reconcile")
    Call<OrderPage> getSaleBySourceReconcile(@Query("company_uid") String company_uid,
                                                    @Query("brand_uid") String brand_uid,
                                                    @Query("store_uid") String store_uid,
                                                    @Query("source_id") String source_id,
                                                    @Query("status") String status,
                                                    @Query("partner_config") int partner_config,
                                                    @Query("start_date") long start_date,
                                                    @Query("end_date") long end_date);

    /**
     * POST on the reconcile path with a TransactionSyncRequest body; the reply uses OrderPage,
     * like the GET on the same path.
     */
    @POST("api/v3/pos-manager/sale-by-source-reconcile")
    Call<OrderPage> reconcileSaleBySource(@Body TransactionSyncRequest body);

    /**
     * The debt calls use the api/v3/report/pos-manager prefix, not the api/v3/pos-manager/report
     * prefix of the other report calls; this one posts a TranFilterRequest.
     */
    @POST("api/v3/report/pos-manager/debt-reconcile")
    Call<SingleStoreResponse> reconcileDebt(@Body TranFilterRequest body);

    /**
     * Paged debt listing for the stores in list_store_uid; the reply is read as
     * ModelListPagedResponse.
     */
    @GET("api/v3/report/pos-manager/debt")
    Call<ModelListPagedResponse> getDebt(@Query("company_uid") String company_uid,
                                                @Query("brand_uid") String brand_uid,
                                                @Query("list_store_uid") String list_store_uid,
                                                @Query("page") int page,
                                                @Query("results_per_page") int results_per_page);

    /**
     * Sales in debt for one customer_phone, paged; a null customer_phone drops that key and leaves
     * the uid and paging keys.
     */
    @GET("api/v3/report/pos-manager/sales-in-debt")
    Call<SaleDetailUnitListResponse> getSalesInDebt(@Query("company_uid") String company_uid,
                                                           @Query("brand_uid") String brand_uid,
                                                           @Query("list_store_uid") String list_store_uid,
                                                           @Query("customer_phone") String customer_phone,
                                                           @Query("page") int page,
                                                           @Query("results_per_page") int results_per_page);

    /**
     * Areas for one store, with results_per_page but no page key, so the caller chooses only the
     * page size.
     */
    @GET("api/v3/pos-manager/area")
    Call<ItemPageResponse> getAreas(@Query("company_uid") String company_uid,
                                           @Query("brand_uid") String brand_uid,
                                           @Query("store_uid") String store_uid,
                                           @Query("results_per_page") int results_per_page);

    /**
     * Tables, shaped like getAreas, with a page size and no page key; the reply is read as
     * UserPageResponse.
     */
    @GET("api/v3/pos-manager/table")
    Call<UserPageResponse> getTables(@Query("company_uid") String company_uid,
                                            @Query("brand_uid") String brand_uid,
                                            @Query("store_uid") String store_uid,
                                            @Query("results_per_page") int results_per_page);

    /**
     * Payment methods for one store_uid, sent with brand_uid first; the reply is read as
     * MediaListResponse.
     */
    @GET("api/v3/pos-manager/payment-method")
    Call<MediaListResponse> getPaymentMethods(@Query("brand_uid") String brand_uid,
                                             @Query("company_uid") String company_uid,
                                             @Query("store_uid") String store_uid);

    /**
     * POS devices for the stores in list_store_uid; the reply is read as PosDeviceListResponse.
     */
    @GET("api/v3/pos-manager/pos-device")
    Call<PosDeviceListResponse> getPosDevices(@Query("company_uid") String company_uid,
                                              @Query("brand_uid") String brand_uid,
                                              @Query("list_store_uid") String list_store_uid);

    /**
     * Posts a BrandLink to the embed-url path and reads a SingleKModelResponse.
     */
    @POST("api/v3/pos-manager/seedcom/embed-url")
    Call<SingleKModelResponse> getSeedcomEmbedUrl(@Body BrandLink body);

    /**
     * The dot path resolves to the base URL itself, so this call reaches whatever page the
     * Retrofit instance's base URL names. Every value goes in the query string, and any null
     * argument is left out. For example, null campid and namecamp leave seven of the nine keys.
     */
    @GET(".")
    Call<StringResponse> getRedirectUrl(@Query("brandid") String brandid, @Query("storeid") String storeid, @Query("token") String token, @Query("campid") String campid, @Query("namecamp") String namecamp, @Query("phone") String phone, @Query("email") String email, @Query("role") String role, @Query("userid") String userid);

    /**
     * Sends the int threshold under the key expried_day_less_than, so 7 gives
     * expried_day_less_than=7; the reply is read as RoleListResponse.
     */
    @GET("api/v3/pos-manager/get-list-store-expried-soon")
    Call<RoleListResponse> getListStoreExpiringSoon(@Query("company_uid") String company_uid,
                                                            @Query("brand_uid") String brand_uid,
                                                            @Query("list_store_uid") String list_store_uid,
                                                            @Query("expried_day_less_than") int expried_day_less_than);

    /**
     * The Java parameter is company_uid, but the key on the wire is companyId, because Retrofit
     * uses only the annotation string.
     */
    @GET("forward/billing/api/partner/store/getPicSale")
    Call<SingleUserProfileResponse> getPicSale(@Query("companyId") String company_uid);

    /**
     * Dates are Strings under date_start and date_end rather than the long start_date and end_date
     * of the report calls, so the caller formats them. Stores go under list_fb_store_id, taken
     * from the stores parameter.
     */
    @GET("api/v3/forward/food-book/pos-manager/get-score-sumary")
    Call<RatingResponse> getScoreSummary(@Query("brand_id") String brand_id,
                                                    @Query("list_fb_store_id") String stores,
                                                    @Query("date_start") String startDate,
                                                    @Query("date_end") String endDate);

    /**
     * Sends the brand_uid parameter under the key brand_id together with an email; the reply is
     * read as BannerResponse.
     */
    @GET("api/v3/forward/food-book/webview/rating")
    Call<BannerResponse> getFoodBookRating(@Query("brand_id") String brand_uid,
                                                    @Query("email") String email);

    /**
     * Deposit days, paged by page alone with no results_per_page key; the path is relative, so it
     * keeps any sub-path of the base URL.
     */
    @GET("api/v1/deposit/days")
    Call<DepositDaysResponse> getDepositDays(@Query("brand_uid") String brand_uid,
                                                    @Query("store_uid") String store_uid,
                                                    @Query("company_uid") String company_uid,
                                                    @Query("start_date") long start_date,
                                                    @Query("end_date") long end_date,
                                                    @Query("page") int page);

    /**
     * The leading slash makes this path absolute. Retrofit keeps only the scheme and host of the
     * base URL, so with a base URL ending in a sub-path such as /svc/, this request skips /svc
     * while getDepositDays keeps it.
     */
    @GET("/api/v1/deposit/items")
    Call<ListResponse> getDepositItems(@Query("brand_uid") String brand_uid,
                                              @Query("store_uid") String store_uid,
                                              @Query("company_uid") String company_uid,
                                              @Query("start_date") long start_date,
                                              @Query("end_date") long end_date);

    /**
     * One bill by tran_id within a store, scoped by company_uid and brand_uid; the reply is read
     * as BillResponse.
     */
    @GET("api/v3/pos-manager/get-sale-by-tran-id")
    Call<BillResponse> getSaleByTranId(@Query("company_uid") String company_uid,
                                              @Query("brand_uid") String brand_uid,
                                              @Query("store_uid") String store_uid,
                                              @Query("tran_id") String tran_id);

    /**
     * Removed-item change log over a date range, paged; the ByTran call below uses the same path
     * keyed by tran_id.
     */
    @GET("api/v3/pos-manager/report/sale-change-log-remove-item")
    Call<ReportPageResponse> getSaleChangeLogRemoveItem(@Query("brand_uid") String brand_uid,
                                                               @Query("company_uid") String company_uid,
                                                               @Query("list_store_uid") String list_store_uid,
                                                               @Query("start_date") long start_date,
                                                               @Query("end_date") long end_date,
                                                               @Query("page") int page,
                                                               @Query("results_per_page") int results_per_page);

    /**
     * Sends tran_id with a date range and no paging keys; it takes a single store_uid rather than
     * the list_store_uid of the paged form.
     */
    @GET("api/v3/pos-manager/report/sale-change-log-remove-item")
    Call<ReportPageResponse> getSaleChangeLogRemoveItemByTran(@Query("store_uid") String store_uid,
                                                                     @Query("brand_uid") String brand_uid,
                                                                     @Query("company_uid") String company_uid,
                                                                     @Query("tran_id") String tran_id,
                                                                     @Query("start_date") long start_date,
                                                                     @Query("end_date") long end_date);

    /**
     * Posts a DeviceRegistration to test-notification, the same body type that registerUserDevice
     * and logout send.
     */
    @POST("api/v3/pos-manager/test-notification")
    Call<SingleStoreResponse> testNotification(@Body DeviceRegistration body);

    /**
     * Password login posts a whole Employee as the body; the reply type matches loginWithOtp and
     * getCurrentUser.
     */
    @POST("api/accounts/v1/user/login")
    Call<EmployeeDataResponse> login(@Body Employee body);

    /**
     * One shift by shift_id with no date range; the reply, GeneralReportResponse, is also what the
     * general revenue and package reports return.
     */
    @GET("api/v3/pos-manager/report/shift-detail")
    Call<GeneralReportResponse> getShiftDetail(@Query("company_uid") String company_uid,
                                                      @Query("brand_uid") String brand_uid,
                                                      @Query("list_store_uid") String list_store_uid,
                                                      @Query("shift_id") String shift_id);

    /**
     * Uses the top-item-detail path with list_source_id in place of store_open_at, so this method
     * never sends store_open_at; the reply is read as OtherDataReportResponse.
     */
    @GET("api/v3/pos-manager/report/top-item-detail")
    Call<OtherDataReportResponse> getItemBySource(@Query("brand_uid") String brand_uid,
                                                         @Query("company_uid") String company_uid,
                                                         @Query("list_store_uid") String list_store_uid,
                                                         @Query("start_date") long start_date,
                                                         @Query("end_date") long end_date,
                                                         @Query("limit") int limit,
                                                         @Query("list_source_id") String list_source_id);

    /**
     * Paged edit and delete report over a date range; the reply is read as ShiftReportResponse.
     */
    @GET("api/v3/pos-manager/report/sale-edit-delete")
    Call<ShiftReportResponse> getSaleDelete(@Query("company_uid") String company_uid,
                                                   @Query("brand_uid") String brand_uid,
                                                   @Query("list_store_uid") String list_store_uid,
                                                   @Query("start_date") long start_date,
                                                   @Query("end_date") long end_date,
                                                   @Query("page") int page,
                                                   @Query("results_per_page") int results_per_page);

    /**
     * The path ends in a fixed segment, so only the brand_uid, list_store_uid and company_uid keys
     * change between calls.
     */
    @GET("api/v1/reports/year-in-review/2023")
    Call<SingleSourceResponse> getYearInReview(@Query("brand_uid") String brand_uid,
                                                      @Query("list_store_uid") String list_store_uid,
                                                      @Query("company_uid") String company_uid);
    /**
     * Posts an AnalysisCredentialRequest to the credential-status path and reads a ModelResponse.
     */
    @POST("api/v3/pos-manager/update-analysis-credential-status")
    Call<ModelResponse> updateAnalysisCredentialStatus(@Body AnalysisCredentialRequest request);
}
