/*
 * Declares the Retrofit endpoints of an accounting and inventory service as relative paths under
 * api/ktv/v2 or api/ktv/v2.1, which Retrofit resolves against the base URL of the instance that
 * builds this interface. Each method returns an unexecuted retrofit2.Call, so nothing reaches the
 * network until the caller runs execute or enqueue, and a Call runs only once unless cloned.
 * Request bodies are model objects serialized by the converter registered on that Retrofit
 * instance, and each response is parsed into the declared class. Several paths are shared by more
 * than one method; those methods differ in the query keys they send or the class they parse.
 */
package api;

import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;

import app.rest.response.AccountingRoleListResponse;
import app.rest.response.SingleOpenStatusResponse;
import app.rest.response.StringResponse;
import com.norrevik.fabimanager.model.CompanyBrandRequest;
import com.norrevik.fabimanager.model.accounting.TormeTorConfig;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.FundIssue;
import com.norrevik.fabimanager.model.accounting.InventoryItem;
import com.norrevik.fabimanager.model.accounting.InventoryPrice;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.model.accounting.Tool;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.model.accounting.UserContact;
import com.norrevik.fabimanager.model.accounting.UserFollows;
import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.norrevik.fabimanager.paser.accounting.AccountDetailResponse;
import com.norrevik.fabimanager.paser.accounting.AccountDocumentResponse;
import com.norrevik.fabimanager.paser.accounting.AccountEntryListResponse;
import com.norrevik.fabimanager.paser.accounting.AccountHeaderListResponse;
import com.norrevik.fabimanager.paser.accounting.AccountRecordListResponse;
import com.norrevik.fabimanager.paser.accounting.BalanceSummaryResponse;
import com.norrevik.fabimanager.paser.accounting.ContactResponse;
import com.norrevik.fabimanager.paser.accounting.AccountInfoResponse;
import com.norrevik.fabimanager.paser.accounting.InvoiceResponse;
import com.norrevik.fabimanager.paser.accounting.ItemDataListResponse;
import com.norrevik.fabimanager.paser.accounting.LedgerDocumentResponse;
import com.norrevik.fabimanager.paser.accounting.LedgerReportResponse;
import com.norrevik.fabimanager.paser.accounting.LedgerSummaryResponse;
import com.norrevik.fabimanager.paser.accounting.PagedListResponse;
import com.norrevik.fabimanager.paser.accounting.PagedRoleListResponse;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;
import com.norrevik.fabimanager.paser.accounting.ReportListResponse;
import com.norrevik.fabimanager.paser.accounting.RoleListResponse;
import com.norrevik.fabimanager.paser.accounting.RoleListResponse2;
import com.norrevik.fabimanager.paser.accounting.SaleListResponse;
import com.norrevik.fabimanager.paser.accounting.SalesListResponse;
import com.norrevik.fabimanager.paser.accounting.SingleDetailResponse;
import com.norrevik.fabimanager.paser.accounting.SingleItemResponse;
import com.norrevik.fabimanager.paser.accounting.SingleLedgerDetailResponse;
import com.norrevik.fabimanager.paser.accounting.SingleLedgerResponse;
import com.norrevik.fabimanager.paser.accounting.SingleReportResponse;
import com.norrevik.fabimanager.paser.accounting.SingleRoleDetailResponse;
import com.norrevik.fabimanager.paser.accounting.SingleRoleResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSaleResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSalesResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSummaryResponse;
import com.norrevik.fabimanager.paser.accounting.SourceItemListResponse;
import com.norrevik.fabimanager.paser.accounting.SourceListResponse;
import com.norrevik.fabimanager.paser.accounting.SummaryListResponse;
import com.norrevik.fabimanager.paser.accounting.TransactionResponse;
import com.norrevik.fabimanager.paser.accounting.UnitListResponse;
import com.norrevik.fabimanager.paser.accounting.VoucherListResponse;
import com.norrevik.fabimanager.paser.accounting.VoucherSummaryResponse;

/**
 * Query keys come from the annotations, not from the Java parameter names. Retrofit leaves a null
 * String argument out of the URL, while int, long, double and boolean arguments are always sent as
 * their text, so a page of 0 goes out as page=0 rather than being omitted.
 */
public interface AccountingApi {

    /**
     * Creates a goods receipt from the posted InventoryReceipt and parses SingleItemResponse. The
     * PUT on the same path below parses SingleStoreResponse, so code that handles create and code
     * that handles update read different result classes.
     */
    @POST("api/ktv/v2/services/goods-receipt")
    retrofit2.Call<SingleItemResponse> createGoodsReceipt(@Body InventoryReceipt inventoryReceipt);

    @PUT("api/ktv/v2/services/goods-receipt")
    retrofit2.Call<SingleStoreResponse> updateGoodsReceipt(@Body InventoryReceipt inventoryReceipt);

    /**
     * Shares its GET path with getGoodsReceiptList and getGoodsReceiptBySupplier. Only the query
     * keys tell them apart: uid here, a date range or supplier paging there. This one parses
     * SingleItemResponse instead of SaleListResponse.
     */
    @GET("api/ktv/v2/services/goods-receipt")
    retrofit2.Call<SingleItemResponse> getGoodsReceiptByUid(@Query("uid") String receiptUid);

    /**
     * Looks up a goods issue by the uid query and parses it into the same class as the receipt
     * lookup above.
     */
    @GET("api/ktv/v2/services/goods-issue")
    retrofit2.Call<SingleItemResponse> getGoodsIssue(@Query("uid") String requestUid);

    /**
     * from_date and to_date are sent as the decimal text of the two longs. The chainStoreUid
     * argument goes out under the company_uid key, and a null storeUid drops store_uid from the
     * request.
     */
    @GET("api/ktv/v2/services/goods-receipt")
    retrofit2.Call<SaleListResponse> getGoodsReceiptList(@Query("from_date") long fromDate,
                                                      @Query("to_date") long toDate,
                                                      @Query("store_uid") String storeUid,
                                                      @Query("company_uid") String chainStoreUid);

    /**
     * Paged receipt list for one supplier. page and results_per_page are primitives and always
     * sent, so through this method a caller cannot leave paging to the server default.
     */
    @GET("api/ktv/v2/services/goods-receipt")
    retrofit2.Call<SaleListResponse> getGoodsReceiptBySupplier(@Query("supplier_uid") String supplierUid,
                                                            @Query("company_uid") String chainStoreUid,
                                                            @Query("page") int page,
                                                            @Query("results_per_page") int pageSize);

    /**
     * Reads the payments of one supplier with the same paging keys. The PUT below updates a
     * payment with an InventoryReceipt body, while createPaymentRecord posts a FundIssue to this
     * same path.
     */
    @GET("api/ktv/v2/services/payments")
    retrofit2.Call<SaleListResponse> getPaymentList(@Query("supplier_uid") String supplierUid,
                                                 @Query("page") int page,
                                                 @Query("results_per_page") int pageSize);

    @PUT("api/ktv/v2/services/payments")
    retrofit2.Call<SingleStoreResponse> updatePayment(@Body InventoryReceipt inventoryReceipt);

    /**
     * Deletes one current-inventory row identified by store, item and unit. The GET on the same
     * path below lists those rows page by page.
     */
    @DELETE("api/ktv/v2/reports/inventory/current")
    retrofit2.Call<StringResponse> deleteInventoryCurrent(@Query("store_uid") String storeUid,
                                                       @Query("item_uid") String itemUid,
                                                       @Query("unit_uid") String unitUid);

    /**
     * With search null the search key is omitted: store S, page 1 and size 20 produce
     * store_uid=S&page=1&results_per_page=20, with the keys in declaration order.
     */
    @GET("api/ktv/v2/reports/inventory/current")
    retrofit2.Call<PagedListResponse> getInventoryCurrent(@Query("store_uid") String storeUid,
                                                       @Query("page") int page,
                                                       @Query("results_per_page") int pageSize,
                                                       @Query("search") String search);

    /**
     * This call and the export call below take the same two keys and parse the same
     * RoleListResponse2; only the path segment differs.
     */
    @GET("api/ktv/v2/reports/import-inventory")
    retrofit2.Call<RoleListResponse2> getImportInventory(@Query("store_uid") String storeUid,
                                                      @Query("item_uid") String itemUid);

    @GET("api/ktv/v2/reports/export-inventory")
    retrofit2.Call<RoleListResponse2> getExportInventory(@Query("store_uid") String storeUid,
                                                      @Query("item_uid") String itemUid);

    /**
     * The dateTime argument is sent under the month key, not under date_time as in the report
     * calls below.
     */
    @GET("api/ktv/v2/products/price")
    retrofit2.Call<PagedListResponse> getProductPrice(@Query("store_uid") String storeUid,
                                                   @Query("month") long dateTime);

    /**
     * The store list travels as one String under a single key, so a caller holding several ids has
     * to encode them into that one value.
     */
    @GET("api/ktv/v2/products/price-change")
    retrofit2.Call<PagedListResponse> getProductPriceChange(@Query("list_store_uid") String listStoreUid);

    /**
     * Uses the same PUT path and PurchaseItem body as updateCatalogItem further down; the two
     * differ only in the class the response is parsed into.
     */
    @PUT("api/ktv/v2/catalogs/items")
    retrofit2.Call<SingleStoreResponse> updateCatalogItems(@Body PurchaseItem purchaseItem);

    /**
     * Store plus a long point in time; the GET report calls below repeat this store_uid and
     * date_time pair.
     */
    @GET("api/ktv/v2/reports/closing-entry")
    retrofit2.Call<SingleStoreResponse> getClosingEntry(@Query("store_uid") String storeUid,
                                                     @Query("date_time") long dateTime);

    @GET("api/ktv/v2/reports/material-cost-order/detail")
    retrofit2.Call<SaleListResponse> getMaterialCostOrderDetail(@Query("store_uid") String storeUid,
                                                             @Query("date_time") long dateTime);

    /**
     * The double revenueNet is sent as its toString text, so 1500.0 goes out as revenue_net=1500.0
     * and 1.0E7 in scientific notation.
     */
    @GET("api/ktv/v2/reports/material-cost-purchase/detail")
    retrofit2.Call<LedgerReportResponse> getMaterialCostPurchaseDetail(@Query("store_uid") String storeUid,
                                                                    @Query("date_time") long dateTime,
                                                                    @Query("revenue_net") double revenueNet);

    /**
     * Takes the same store, date and revenue_net inputs as the purchase detail above, plus a
     * translate key that is dropped when null.
     */
    @GET("api/ktv/v2/reports/one-time-cost/detail")
    retrofit2.Call<ProfessionResponse> getOneTimeCostDetail(@Query("store_uid") String storeUid,
                                                         @Query("date_time") long dateTime,
                                                         @Query("revenue_net") double revenueNet,
                                                         @Query("translate") String translate);

    /**
     * Served from the v2.1 path. It sends page without results_per_page, unlike the other paged
     * calls here.
     */
    @GET("api/ktv/v2.1/reports/one-time-cost/voucher-detail")
    retrofit2.Call<AccountBalanceResponse> getOneTimeCostVoucherDetail(@Query("store_uid") String storeUid,
                                                                    @Query("profession_uid") String professionUid,
                                                                    @Query("date_time") long dateTime,
                                                                    @Query("page") int page,
                                                                    @Query("translate") String translate);

    @GET("api/ktv/v2/reports/allocation-cost/detail")
    retrofit2.Call<AccountHeaderListResponse> getAllocationCostDetail(@Query("store_uid") String storeUid,
                                                                   @Query("date_time") long dateTime);

    @GET("api/ktv/v2/reports/material-cost/detail")
    retrofit2.Call<ReportListResponse> getMaterialCostDetail(@Query("store_uid") String storeUid,
                                                          @Query("date_time") long dateTime);

    /**
     * Only the store is sent; no date goes with this request.
     */
    @GET("api/ktv/v2/reports/report-month-id")
    retrofit2.Call<InvoiceResponse> getReportMonthId(@Query("store_uid") String storeUid);

    @GET("api/ktv/v2/reports/months")
    retrofit2.Call<SingleRoleResponse> getMonthReports(@Query("store_uid") String storeUid,
                                                    @Query("date_time") long dateTime);

    /**
     * Month status for a store, parsed into SingleOpenStatusResponse from the app.rest.response
     * package rather than the accounting parser package.
     */
    @GET("api/ktv/v2/reports/months/status")
    retrofit2.Call<SingleOpenStatusResponse> getMonthsStatus(@Query("store_uid") String storeUid);

    /**
     * The item is passed under item_id, not item_uid as in the inventory calls.
     */
    @GET("api/ktv/v2/products/13-months")
    retrofit2.Call<UnitListResponse> getProducts13Months(@Query("store_uid") String storeUid,
                                                      @Query("item_id") String itemId);

    /**
     * getPurchaseReportAll hits this same path and adds is_get_all, sent as true or false, and
     * store_uid, which is dropped when null.
     */
    @GET("api/ktv/v2/reports/dashboard/purchase")
    retrofit2.Call<SingleDetailResponse> getPurchaseDashboard(@Query("from_date") long fromDate,
                                                           @Query("to_date") long toDate);

    /**
     * Sends no query parameters, like getDebtDashboard below.
     */
    @GET("api/ktv/v2/reports/dashboard/purchase-by-month")
    retrofit2.Call<SalesListResponse> getPurchaseByMonth();

    @GET("api/ktv/v2/reports/dashboard/purchase")
    retrofit2.Call<SingleDetailResponse> getPurchaseReportAll(@Query("from_date") long fromDate,
                                                           @Query("to_date") long toDate,
                                                           @Query("is_get_all") boolean isGetAll,
                                                           @Query("store_uid") String storeUid);

    @GET("api/ktv/v2/reports/dashboard/debt")
    retrofit2.Call<VoucherSummaryResponse> getDebtDashboard();

    @GET("api/ktv/v2/reports/chart")
    retrofit2.Call<AccountingRoleListResponse> getChartReport(@Query("store_uid") String storeUid);

    /**
     * getSupplierDebtReport and getDebtSuppliers share this path. With a supplier_uid the response
     * is parsed as SingleSaleResponse; with no query at all it is parsed as
     * AccountEntryListResponse.
     */
    @GET("api/ktv/v2/reports/debt/suppliers")
    retrofit2.Call<SingleSaleResponse> getSupplierDebtReport(@Query("supplier_uid") String supplierUid);

    @GET("api/ktv/v2/reports/debt/suppliers")
    retrofit2.Call<AccountEntryListResponse> getDebtSuppliers();

    /**
     * The plain supplier list parses the same AccountEntryListResponse as the debt supplier list
     * above.
     */
    @GET("api/ktv/v2/suppliers")
    retrofit2.Call<AccountEntryListResponse> getSuppliers();

    /**
     * Create and update post the same Supplier body type to one path and differ only in HTTP
     * method.
     */
    @POST("api/ktv/v2/suppliers") // mạng
    retrofit2.Call<SingleSaleResponse> createSupplier(@Body Supplier supplier);

    @PUT("api/ktv/v2/suppliers") // mạng
    retrofit2.Call<SingleSaleResponse> updateSupplier(@Body Supplier supplier);

    /**
     * company_uid carries chainStoreUid, and the supplier is identified by phone rather than by
     * uid.
     */
    @GET("api/ktv/v2/catalogs/items") // mạng
    retrofit2.Call<PagedListResponse> getCatalogItems(@Query("company_uid") String chainStoreUid,
                                                   @Query("supplier_phone") String supplierPhone,
                                                   @Query("page") int page,
                                                   @Query("results_per_page") int pageSize);

    @GET("api/ktv/v2/catalogs/units")
    retrofit2.Call<AccountRecordListResponse> getUnitCatalog();

    /**
     * Arguments pair with keys by annotation: brandUid goes out as store_uid and userId as
     * user_email.
     */
    @GET("api/ktv/v2/services/item-recommend") // mạng
    retrofit2.Call<PagedListResponse> getItemRecommend(@Query("company_uid") String chainStoreUid,
                                                    @Query("store_uid") String brandUid,
                                                    @Query("user_email") String userId,
                                                    @Query("supplier_phone") String supplierPhone,
                                                    @Query("supplier_uid") String supplierUid);

    /**
     * Removes one recommended item. The last argument, accountingListPartnerId, is sent as
     * warehouse_uid, and any null among the six Strings is left out of the URL.
     */
    @DELETE("api/ktv/v2/services/item-recommend") // mạng
    retrofit2.Call<StringResponse> deleteItemRecommend(@Query("company_uid") String chainStoreUid,
                                                    @Query("store_uid") String brandUid,
                                                    @Query("user_email") String userId,
                                                    @Query("supplier_uid") String supplierUid,
                                                    @Query("item_uid") String itemUid,
                                                    @Query("warehouse_uid") String accountingListPartnerId);

    /**
     * brandUid is sent as store_uid, together with the same two paging keys as the other lists.
     */
    @GET("api/ktv/v2/catalogs/fb-items") // mạng
    retrofit2.Call<PagedListResponse> getFbItems(@Query("store_uid") String brandUid,
                                              @Query("page") int page,
                                              @Query("results_per_page") int pageSize);

    /**
     * Create and update of a catalog item both parse BalanceSummaryResponse and differ only in
     * HTTP method.
     */
    @POST("api/ktv/v2/catalogs/items") // mạng
    retrofit2.Call<BalanceSummaryResponse> createCatalogItem(@Body PurchaseItem purchaseItem);

    @PUT("api/ktv/v2/catalogs/items") // mạng
    retrofit2.Call<BalanceSummaryResponse> updateCatalogItem(@Body PurchaseItem purchaseItem);

    @POST("api/ktv/v2/inventory/stocktaking") // mạng
    retrofit2.Call<SingleReportResponse> createStocktaking(@Body InventoryItem inventoryItem);

    /**
     * The last parameter keeps its snake_case name; it maps to the results_per_page key like
     * pageSize elsewhere.
     */
    @GET("api/ktv/v2/inventory/stocktaking/history") // mạng
    retrofit2.Call<PagedRoleListResponse> getStocktakingHistory(@Query("item_uid") String itemUid,
                                                             @Query("store_uid") String storeUid,
                                                             @Query("page") int page,
                                                             @Query("results_per_page") int results_per_page);

    @PUT("api/ktv/v2/ivt/price") // mạng
    retrofit2.Call<LedgerDocumentResponse> updateItemPrice(@Body InventoryPrice inventoryPrice);


    /**
     * saveVoucherV2 declares the same annotation, path and body type. Only the parsed response type
     * differs.
     */
    @POST("api/ktv/v2.1/voucher") // mạng
    retrofit2.Call<SingleStoreResponse> createVoucherV2(@Body Transaction transaction);

    /**
     * getFundsV2 and getFunds below parse the same AccountInfoResponse, from the v2.1 and v2 funds
     * paths.
     */
    @GET("api/ktv/v2.1/funds") // mạng
    retrofit2.Call<AccountInfoResponse> getFundsV2();

    @POST("api/ktv/v2.1/voucher") // mạng
    retrofit2.Call<SingleSalesResponse> saveVoucherV2(@Body Transaction transaction);

    /**
     * Deletes by the id key, whereas getVoucher on the v2 path looks a voucher up by voucher_uid.
     */
    @DELETE("api/ktv/v2.1/voucher") // mạng
    retrofit2.Call<SingleSalesResponse> deleteVoucherV2(@Query("id") String voucherUid);

    /**
     * Posts the Tool body to the v2.1 tool path and parses SingleLedgerResponse.
     */
    @POST("api/ktv/v2.1/tool") // mạng
    retrofit2.Call<SingleLedgerResponse> createTool(@Body Tool toolCategory);

    @DELETE("api/ktv/v2.1/funds") // mạng
    retrofit2.Call<StringResponse> deleteFundsV2(@Query("id") String fundUid);

    @GET("api/ktv/v2/debts/contacts") // mạng
    retrofit2.Call<RoleListResponse> getDebtContacts(@Query("type") String type);

    /**
     * The id fills the {id} path segment. Retrofit URL-encodes it and throws
     * IllegalArgumentException for a null value when the request is built, instead of dropping it
     * the way a null query is dropped.
     */
    @PUT("api/ktv/v2/debts/contacts/{id}") // mạng
    retrofit2.Call<ContactResponse> updateDebtContact(@Path("id") String id, @Body Party party);

    /**
     * A single transaction is fetched by path id, while getDebtTransactions below fetches the list
     * for one contact by the contact_uid query.
     */
    @GET("api/ktv/v2/debts/transactions/{id}") // mạng
    retrofit2.Call<SingleSalesResponse> getDebtTransaction(@Path("id") String id);

    @GET("api/ktv/v2/debts/transactions") // mạng
    retrofit2.Call<AccountBalanceResponse> getDebtTransactions(@Query("contact_uid") String contactUid);

    /**
     * Create posts to the bare path, while update and delete below address one transaction through
     * the {id} segment.
     */
    @POST("api/ktv/v2/debts/transactions") // mạng
    retrofit2.Call<SingleStoreResponse> createDebtTransaction(@Body Transaction transaction);

    @PUT("api/ktv/v2/debts/transactions/{id}") // mạng
    retrofit2.Call<SingleStoreResponse> updateDebtTransaction(@Path("id") String id, @Body Transaction transaction);

    /**
     * The type fills a path segment rather than a query, so a null type fails instead of being
     * omitted.
     */
    @GET("api/ktv/v2/debts/tracking/{type}") // mạng
    retrofit2.Call<AccountDetailResponse> getDebtTrackingByType(@Path("type") String type);

    @DELETE("api/ktv/v2/debts/transactions/{id}") // mạng
    retrofit2.Call<SingleSalesResponse> deleteDebtTransaction(@Path("id") String id);

    @GET("api/ktv/v2/banks") // mạng
    retrofit2.Call<SummaryListResponse> getBanks();

    /**
     * The int type is sent as income_expense and the String named page as type; professionUid goes
     * out as profession_uid.
     */
    @GET("api/ktv/v2/history-vouchers") // mạng
    retrofit2.Call<AccountBalanceResponse> getHistoryVouchers(@Query("start_date") long fromDate,
                                                           @Query("end_date") long toDate,
                                                           @Query("profession_uid") String professionUid,
                                                           @Query("income_expense") int type,
                                                           @Query("type") String page);

    /**
     * Uses the same path and first five keys as getHistoryVouchers, extended with store_uid,
     * source and translate, each dropped when null.
     */
    @GET("api/ktv/v2/history-vouchers")
    retrofit2.Call<AccountBalanceResponse> getHistoryVouchersFull(@Query("start_date") long fromDate,
                                                               @Query("end_date") long toDate,
                                                               @Query("profession_uid") String professionUid,
                                                               @Query("income_expense") int type,
                                                               @Query("type") String page,
                                                               @Query("store_uid") String storeUid,
                                                               @Query("source") String source,
                                                               @Query("translate") String translate);

    @GET("api/ktv/v2/voucher") // mạng
    retrofit2.Call<SingleSalesResponse> getVoucher(@Query("voucher_uid") String voucherUid);

    /**
     * getProfession and getProfessionById share this path and differ in the query keys present:
     * type_description and translate here, profession_id below.
     */
    @GET("api/ktv/v2/profession") // mạng
    retrofit2.Call<ProfessionResponse> getProfession(@Query("type_description") String typeDescription,
                                                  @Query("translate") String translate);

    @GET("api/ktv/v2/profession") // mạng
    retrofit2.Call<SingleSummaryResponse> getProfessionById(@Query("profession_id") String professionUid);

    @GET("api/ktv/v2/payment-method") // mạng
    retrofit2.Call<ItemDataListResponse> getPaymentMethods(@Query("fund_uid") String fundUid);

    @GET("api/ktv/v2/funds") // mạng
    retrofit2.Call<AccountInfoResponse> getFunds();

    /**
     * The String named page is sent under the type key.
     */
    @GET("api/ktv/v2/funds/history") // mạng
    retrofit2.Call<AccountBalanceResponse> getFundHistory(@Query("fund_uid") String fundUid,
                                                       @Query("start_date") long fromDate,
                                                       @Query("end_date") long toDate,
                                                       @Query("type") String page);

    /**
     * accountingListPartnerId is sent as profession_uid and professionUid as type.
     * getBankFundHistory below uses the identical key layout on the bank path.
     */
    @GET("api/ktv/v2/funds/history/cash") // mạng
    retrofit2.Call<VoucherListResponse> getCashFundHistory(@Query("fund_uid") String fundUid,
                                                        @Query("start_date") long fromDate,
                                                        @Query("end_date") long toDate,
                                                        @Query("profession_uid") String accountingListPartnerId,
                                                        @Query("type") String professionUid,
                                                        @Query("page") int page,
                                                        @Query("results_per_page") int pageSize);

    @GET("api/ktv/v2/funds/history/bank") // mạng
    retrofit2.Call<VoucherListResponse> getBankFundHistory(@Query("fund_uid") String fundUid,
                                                        @Query("start_date") long fromDate,
                                                        @Query("end_date") long toDate,
                                                        @Query("profession_uid") String accountingListPartnerId,
                                                        @Query("type") String professionUid,
                                                        @Query("page") int page,
                                                        @Query("results_per_page") int pageSize);

    @POST("api/ktv/v2/funds") // mạng
    retrofit2.Call<SingleStoreResponse> createFund(@Body Fund fund);


    /**
     * month is a long and is sent as its decimal text.
     */
    @GET("api/ktv/v2/history/fund-in-out/detail") // mạng
    retrofit2.Call<SourceListResponse> getFundInOutDetail(@Query("month") long month);

    /**
     * Uses start_time and end_time keys, where the fund history calls use start_date and end_date.
     */
    @GET("api/ktv/v2/history/income-expense") // mạng
    retrofit2.Call<LedgerSummaryResponse> getIncomeExpenseHistory(@Query("start_time") long fromDate,
                                                               @Query("end_time") long toDate,
                                                               @Query("translate") String translate);

    @GET("api/ktv/v2/history/income-expense-chart") // mạng
    retrofit2.Call<SourceItemListResponse> getIncomeExpenseChart();

    @GET("api/ktv/v2/stores") // mạng
    retrofit2.Call<ItemDataListResponse> getStores();

    /**
     * The config is read and written on one path, and both calls parse AccountDocumentResponse.
     */
    @GET("api/ktv/v2/cash-in-out/config") // mạng
    retrofit2.Call<AccountDocumentResponse> getTormeTorConfig();

    @PUT("api/ktv/v2/cash-in-out/config") // mạng
    retrofit2.Call<AccountDocumentResponse> updateTormeTorConfig(@Body TormeTorConfig tormeTorConfig);

    @POST("api/ktv/v2/item-cost-price-ivt") // mạng
    retrofit2.Call<SingleStoreResponse> updateItemCostPrice(@Query("store_uid") String storeUid);

    /**
     * Parses the response straight into the UserFollows model class, unlike the other calls, which
     * use response classes.
     */
    @GET("api/ktv/v2/users/follow") // mạng
    retrofit2.Call<UserFollows> getFollowUsers(@Query("option") String option);

    /**
     * Follow posts a UserContact body, while unfollow below identifies the user only through the
     * option and email queries.
     */
    @POST("api/ktv/v2/users/follow") // mạng
    retrofit2.Call<SingleLedgerDetailResponse> followUser(@Body UserContact followBody);

    @DELETE("api/ktv/v2/users/follow") // mạng
    retrofit2.Call<SingleLedgerDetailResponse> unfollowUser(@Query("option") String option,
                                                         @Query("email") String email);

    /**
     * Posts a FundIssue to the same path that getPaymentList reads and updatePayment writes with a
     * different body type.
     */
    @POST("api/ktv/v2/services/payments") // mạng
    retrofit2.Call<TransactionResponse> createPaymentRecord(@Body FundIssue fundIssue);

    /**
     * registerConnect and connecting post the same CompanyBrandRequest type and parse the same
     * SingleRoleDetailResponse; only the last path segment differs.
     */
    @POST("api/ktv/v2/connect/register")
    retrofit2.Call<SingleRoleDetailResponse> registerConnect(@Body CompanyBrandRequest companyBrandRequest);

    @POST("api/ktv/v2/connect/connecting")
    retrofit2.Call<SingleRoleDetailResponse> connecting(@Body CompanyBrandRequest companyBrandRequest);
}
