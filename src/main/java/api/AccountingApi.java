package api;

import bj.a_2;
import bj.b_2;
import bj.f_2;
import bj.o_2;
import bj.p_2;
import bj.s_2;
import bj.t_2;

import app.rest.response.AccountingRoleListResponse;
import app.rest.response.SingleVModelResponse;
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
import com.norrevik.fabimanager.paser.accounting.FundResponse;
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
 * Endpoint declarations for the accounting service. The key that goes over the wire is the string
 * given to each parameter annotation, not the Java parameter name, and several parameters below
 * are named differently from their keys. Some paths are declared by more than one method with
 * different parameters and response types, so a change to one path's contract must be checked
 * against every method that names it.
 */
public interface AccountingApi {

    /**
     * "services/goods-receipt" is declared by four methods here. Which response type gets parsed
     * depends on the method called, not on the path.
     */
    @o_2("api/ktv/v2/services/goods-receipt")
    zi.b_2<SingleItemResponse> createGoodsReceipt(@a_2 InventoryReceipt inventoryReceipt);

    /**
     * Same path and body type as createGoodsReceipt but a different annotation, and this one
     * parses into SingleStoreResponse.
     */
    @p_2("api/ktv/v2/services/goods-receipt")
    zi.b_2<SingleStoreResponse> updateGoodsReceipt(@a_2 InventoryReceipt inventoryReceipt);

    /**
     * Looks up a single receipt by the "uid" key. The two list methods below hit the same path
     * with other keys and parse into SaleListResponse.
     */
    @f_2("api/ktv/v2/services/goods-receipt")
    zi.b_2<SingleItemResponse> getGoodsReceiptByUid(@t_2("uid") String receiptUid);

    /**
     * The key is "uid" even though the parameter is named requestUid.
     */
    @f_2("api/ktv/v2/services/goods-issue")
    zi.b_2<SingleItemResponse> getGoodsIssue(@t_2("uid") String requestUid);

    /**
     * chainStoreUid is sent under "company_uid". Both date bounds are passed as raw long values
     * with no conversion in this interface.
     */
    @f_2("api/ktv/v2/services/goods-receipt")
    zi.b_2<SaleListResponse> getGoodsReceiptList(@t_2("from_date") long fromDate,
                                                      @t_2("to_date") long toDate,
                                                      @t_2("store_uid") String storeUid,
                                                      @t_2("company_uid") String chainStoreUid);

    /**
     * Paging goes as "page" and "results_per_page", the same pair used by every paged call in this
     * interface.
     */
    @f_2("api/ktv/v2/services/goods-receipt")
    zi.b_2<SaleListResponse> getGoodsReceiptBySupplier(@t_2("supplier_uid") String supplierUid,
                                                            @t_2("company_uid") String chainStoreUid,
                                                            @t_2("page") int page,
                                                            @t_2("results_per_page") int pageSize);

    @f_2("api/ktv/v2/services/payments")
    zi.b_2<SaleListResponse> getPaymentList(@t_2("supplier_uid") String supplierUid,
                                                 @t_2("page") int page,
                                                 @t_2("results_per_page") int pageSize);

    /**
     * Same path as createPaymentRecord, which sends a FundIssue body under a different annotation.
     * This method sends an InventoryReceipt instead.
     */
    @p_2("api/ktv/v2/services/payments")
    zi.b_2<SingleStoreResponse> createPayment(@a_2 InventoryReceipt inventoryReceipt);

    /**
     * One stock row is identified by store, item and unit together. getInventoryCurrent reads the
     * same path with paging and search keys.
     */
    @b_2("api/ktv/v2/reports/inventory/current")
    zi.b_2<StringResponse> deleteInventoryCurrent(@t_2("store_uid") String storeUid,
                                                       @t_2("item_uid") String itemUid,
                                                       @t_2("unit_uid") String unitUid);

    @f_2("api/ktv/v2/reports/inventory/current")
    zi.b_2<PagedListResponse> getInventoryCurrent(@t_2("store_uid") String storeUid,
                                                       @t_2("page") int page,
                                                       @t_2("results_per_page") int pageSize,
                                                       @t_2("search") String search);

    @f_2("api/ktv/v2/reports/import-inventory")
    zi.b_2<RoleListResponse2> getImportInventory(@t_2("store_uid") String storeUid,
                                                      @t_2("item_uid") String itemUid);

    @f_2("api/ktv/v2/reports/export-inventory")
    zi.b_2<RoleListResponse2> getExportInventory(@t_2("store_uid") String storeUid,
                                                      @t_2("item_uid") String itemUid);

    /**
     * dateTime is sent under the "month" key.
     */
    @f_2("api/ktv/v2/products/price")
    zi.b_2<PagedListResponse> getProductPrice(@t_2("store_uid") String storeUid,
                                                   @t_2("month") long dateTime);

    /**
     * The store list is a single String, so several stores must already be joined into it before
     * this call.
     */
    @f_2("api/ktv/v2/products/price-change")
    zi.b_2<PagedListResponse> getProductPriceChange(@t_2("list_store_uid") String listStoreUid);

    /**
     * updateCatalogItem sends the same body on the same path under the same annotation. The two
     * differ only in the response type they parse.
     */
    @p_2("api/ktv/v2/catalogs/items")
    zi.b_2<SingleStoreResponse> updateCatalogItems(@a_2 PurchaseItem purchaseItem);

    @f_2("api/ktv/v2/reports/closing-entry")
    zi.b_2<SingleStoreResponse> getClosingEntry(@t_2("store_uid") String storeUid,
                                                     @t_2("date_time") long dateTime);

    @f_2("api/ktv/v2/reports/material-cost-order/detail")
    zi.b_2<SaleListResponse> getMaterialCostOrderDetail(@t_2("store_uid") String storeUid,
                                                             @t_2("date_time") long dateTime);

    /**
     * revenue_net is a double and goes alongside the store and date keys.
     */
    @f_2("api/ktv/v2/reports/material-cost-purchase/detail")
    zi.b_2<LedgerReportResponse> getMaterialCostPurchaseDetail(@t_2("store_uid") String storeUid,
                                                                    @t_2("date_time") long dateTime,
                                                                    @t_2("revenue_net") double revenueNet);

    @f_2("api/ktv/v2/reports/one-time-cost/detail")
    zi.b_2<ProfessionResponse> getOneTimeCostDetail(@t_2("store_uid") String storeUid,
                                                         @t_2("date_time") long dateTime,
                                                         @t_2("revenue_net") double revenueNet,
                                                         @t_2("translate") String translate);

    /**
     * This path is under v2.1, while the sibling "one-time-cost/detail" is under v2. The version
     * is part of the path literal.
     */
    @f_2("api/ktv/v2.1/reports/one-time-cost/voucher-detail")
    zi.b_2<AccountBalanceResponse> getOneTimeCostVoucherDetail(@t_2("store_uid") String storeUid,
                                                                    @t_2("profession_uid") String professionUid,
                                                                    @t_2("date_time") long dateTime,
                                                                    @t_2("translate") String translate);

    @f_2("api/ktv/v2/reports/allocation-cost/detail")
    zi.b_2<AccountHeaderListResponse> getAllocationCostDetail(@t_2("store_uid") String storeUid,
                                                                   @t_2("date_time") long dateTime);

    @f_2("api/ktv/v2/reports/material-cost/detail")
    zi.b_2<ReportListResponse> getMaterialCostDetail(@t_2("store_uid") String storeUid,
                                                          @t_2("date_time") long dateTime);

    @f_2("api/ktv/v2/reports/report-month-id")
    zi.b_2<InvoiceResponse> getReportMonthId(@t_2("store_uid") String storeUid);

    @f_2("api/ktv/v2/reports/months")
    zi.b_2<SingleRoleResponse> getMonthReports(@t_2("store_uid") String storeUid,
                                                    @t_2("date_time") long dateTime);

    @f_2("api/ktv/v2/reports/months/status")
    zi.b_2<SingleVModelResponse> getMonthsStatus(@t_2("store_uid") String storeUid);

    /**
     * itemId is sent as "item_id", whereas the other item calls use "item_uid".
     */
    @f_2("api/ktv/v2/products/13-months")
    zi.b_2<UnitListResponse> getProducts13Months(@t_2("store_uid") String storeUid,
                                                      @t_2("item_id") String itemId);

    @f_2("api/ktv/v2/reports/dashboard/purchase")
    zi.b_2<SingleDetailResponse> getPurchaseDashboard(@t_2("from_date") long fromDate,
                                                           @t_2("to_date") long toDate);

    @f_2("api/ktv/v2/reports/dashboard/purchase-by-month")
    zi.b_2<SalesListResponse> getPurchaseByMonth();

    /**
     * Same path as getPurchaseDashboard, with "is_get_all" and "store_uid" added.
     */
    @f_2("api/ktv/v2/reports/dashboard/purchase")
    zi.b_2<SingleDetailResponse> getPurchaseReportAll(@t_2("from_date") long fromDate,
                                                           @t_2("to_date") long toDate,
                                                           @t_2("is_get_all") boolean isGetAll,
                                                           @t_2("store_uid") String storeUid);

    @f_2("api/ktv/v2/reports/dashboard/debt")
    zi.b_2<VoucherSummaryResponse> getDebtDashboard();

    @f_2("api/ktv/v2/reports/chart")
    zi.b_2<AccountingRoleListResponse> getChartReport(@t_2("store_uid") String storeUid);

    /**
     * Same path as getDebtSuppliers. This method adds "supplier_uid" and parses into a different
     * response type.
     */
    @f_2("api/ktv/v2/reports/debt/suppliers")
    zi.b_2<SingleSaleResponse> getSupplierDebtReport(@t_2("supplier_uid") String supplierUid);

    @f_2("api/ktv/v2/reports/debt/suppliers")
    zi.b_2<AccountEntryListResponse> getDebtSuppliers();

    @f_2("api/ktv/v2/suppliers")
    zi.b_2<AccountEntryListResponse> getSuppliers();

    @o_2("api/ktv/v2/suppliers") // mạng
    zi.b_2<SingleSaleResponse> createSupplier(@a_2 Supplier supplier);

    @p_2("api/ktv/v2/suppliers") // mạng
    zi.b_2<SingleSaleResponse> updateSupplier(@a_2 Supplier supplier);

    /**
     * chainStoreUid goes under "company_uid", and the supplier is matched by phone rather than
     * uid.
     */
    @f_2("api/ktv/v2/catalogs/items") // mạng
    zi.b_2<PagedListResponse> getCatalogItems(@t_2("company_uid") String chainStoreUid,
                                                   @t_2("supplier_phone") String supplierPhone,
                                                   @t_2("page") int page,
                                                   @t_2("results_per_page") int pageSize);

    @f_2("api/ktv/v2/catalogs/units")
    zi.b_2<AccountRecordListResponse> getUnitCatalog();

    /**
     * brandUid is sent as "store_uid" and userId as "user_email".
     */
    @f_2("api/ktv/v2/services/item-recommend") // mạng
    zi.b_2<PagedListResponse> getItemRecommend(@t_2("company_uid") String chainStoreUid,
                                                    @t_2("store_uid") String brandUid,
                                                    @t_2("user_email") String userId,
                                                    @t_2("supplier_phone") String supplierPhone,
                                                    @t_2("supplier_uid") String supplierUid);

    /**
     * accountingListPartnerId is sent as "warehouse_uid". All six keys together select the record
     * to remove.
     */
    @b_2("api/ktv/v2/services/item-recommend") // mạng
    zi.b_2<StringResponse> deleteItemRecommend(@t_2("company_uid") String chainStoreUid,
                                                    @t_2("store_uid") String brandUid,
                                                    @t_2("user_email") String userId,
                                                    @t_2("supplier_uid") String supplierUid,
                                                    @t_2("item_uid") String itemUid,
                                                    @t_2("warehouse_uid") String accountingListPartnerId);

    /**
     * brandUid is sent under "store_uid".
     */
    @f_2("api/ktv/v2/catalogs/fb-items") // mạng
    zi.b_2<PagedListResponse> getFbItems(@t_2("store_uid") String brandUid,
                                              @t_2("page") int page,
                                              @t_2("results_per_page") int pageSize);

    @o_2("api/ktv/v2/catalogs/items") // mạng
    zi.b_2<BalanceSummaryResponse> createCatalogItem(@a_2 PurchaseItem purchaseItem);

    @p_2("api/ktv/v2/catalogs/items") // mạng
    zi.b_2<BalanceSummaryResponse> updateCatalogItem(@a_2 PurchaseItem purchaseItem);

    @o_2("api/ktv/v2/inventory/stocktaking") // mạng
    zi.b_2<SingleReportResponse> createStocktaking(@a_2 InventoryItem inventoryItem);

    /**
     * The argument order is item first, then store. It is the reverse of most calls here.
     */
    @f_2("api/ktv/v2/inventory/stocktaking/history") // mạng
    zi.b_2<PagedRoleListResponse> getStocktakingHistory(@t_2("item_uid") String itemUid,
                                                             @t_2("store_uid") String storeUid,
                                                             @t_2("page") int page,
                                                             @t_2("results_per_page") int results_per_page);

    @p_2("api/ktv/v2/ivt/price") // mạng
    zi.b_2<LedgerDocumentResponse> updateItemPrice(@a_2 InventoryPrice inventoryPrice);


    /**
     * getVoucherV2 declares the same annotation, path and body type. Only the parsed response type
     * differs.
     */
    @o_2("api/ktv/v2.1/voucher") // mạng
    zi.b_2<SingleStoreResponse> createVoucherV2(@a_2 Transaction transaction);

    @f_2("api/ktv/v2.1/funds") // mạng
    zi.b_2<FundResponse> getFundsV2();

    /**
     * Same request shape as createVoucherV2, parsed into SingleSalesResponse.
     */
    @o_2("api/ktv/v2.1/voucher") // mạng
    zi.b_2<SingleSalesResponse> getVoucherV2(@a_2 Transaction transaction);

    @b_2("api/ktv/v2.1/voucher") // mạng
    zi.b_2<SingleSalesResponse> deleteVoucherV2(@t_2("id") String voucherUid);

    @o_2("api/ktv/v2.1/tool") // mạng
    zi.b_2<SingleLedgerResponse> createTool(@a_2 Tool toolCategory);

    /**
     * This call is on "v2.1/funds", while getFunds and createFund are on "v2/funds".
     */
    @b_2("api/ktv/v2.1/funds") // mạng
    zi.b_2<StringResponse> deleteFundsV2(@t_2("id") String fundUid);

    @f_2("api/ktv/v2/debts/contacts") // mạng
    zi.b_2<RoleListResponse> getDebtContacts(@t_2("type") String type);

    /**
     * The "{id}" placeholder and the "id" given to the first parameter must stay identical, or the
     * path is not filled.
     */
    @p_2("api/ktv/v2/debts/contacts/{id}") // mạng
    zi.b_2<ContactResponse> updateDebtContact(@s_2("id") String id, @a_2 Party party);

    @f_2("api/ktv/v2/debts/transactions/{id}") // mạng
    zi.b_2<SingleSalesResponse> getDebtTransaction(@s_2("id") String id);

    @f_2("api/ktv/v2/debts/transactions") // mạng
    zi.b_2<AccountBalanceResponse> getDebtTransactions(@t_2("contact_uid") String contactUid);

    @o_2("api/ktv/v2/debts/transactions") // mạng
    zi.b_2<SingleStoreResponse> createDebtTransaction(@a_2 Transaction transaction);

    @p_2("api/ktv/v2/debts/transactions/{id}") // mạng
    zi.b_2<SingleStoreResponse> updateDebtTransaction(@s_2("id") String id, @a_2 Transaction transaction);

    /**
     * The "{type}" placeholder must match the "type" name on the parameter.
     */
    @f_2("api/ktv/v2/debts/tracking/{type}") // mạng
    zi.b_2<AccountDetailResponse> getDebtTrackingByType(@s_2("type") String type);

    @b_2("api/ktv/v2/debts/transactions/{id}") // mạng
    zi.b_2<SingleSalesResponse> deleteDebtTransaction(@s_2("id") String id);

    @f_2("api/ktv/v2/banks") // mạng
    zi.b_2<SummaryListResponse> getBanks();

    /**
     * The "type" key is filled from a parameter named page. The int named type goes as
     * "income_expense".
     */
    @f_2("api/ktv/v2/history-vouchers") // mạng
    zi.b_2<AccountBalanceResponse> getHistoryVouchers(@t_2("start_date") long fromDate,
                                                           @t_2("end_date") long toDate,
                                                           @t_2("profession_uid") String professionUid,
                                                           @t_2("income_expense") int type,
                                                           @t_2("type") String page);

    /**
     * Uses the same keys as getHistoryVouchers in the same order, then adds store, source and
     * translate.
     */
    @f_2("api/ktv/v2/history-vouchers")
    zi.b_2<AccountBalanceResponse> getHistoryVouchersFull(@t_2("start_date") long fromDate,
                                                               @t_2("end_date") long toDate,
                                                               @t_2("profession_uid") String professionUid,
                                                               @t_2("income_expense") int type,
                                                               @t_2("type") String page,
                                                               @t_2("store_uid") String storeUid,
                                                               @t_2("source") String source,
                                                               @t_2("translate") String translate);

    @f_2("api/ktv/v2/voucher") // mạng
    zi.b_2<SingleSalesResponse> getVoucher(@t_2("voucher_uid") String voucherUid);

    @f_2("api/ktv/v2/profession") // mạng
    zi.b_2<ProfessionResponse> getProfession(@t_2("type_description") String typeDescription,
                                                  @t_2("translate") String translate);

    /**
     * Same path as getProfession, but selected by "profession_id". The parameter is named
     * professionUid.
     */
    @f_2("api/ktv/v2/profession") // mạng
    zi.b_2<SingleSummaryResponse> getProfessionById(@t_2("profession_id") String professionUid);

    @f_2("api/ktv/v2/payment-method") // mạng
    zi.b_2<ItemDataListResponse> getPaymentMethods(@t_2("fund_uid") String fundUid);

    @f_2("api/ktv/v2/funds") // mạng
    zi.b_2<FundResponse> getFunds();

    @f_2("api/ktv/v2/funds/history") // mạng
    zi.b_2<AccountBalanceResponse> getFundHistory(@t_2("fund_uid") String fundUid,
                                                       @t_2("start_date") long fromDate,
                                                       @t_2("end_date") long toDate,
                                                       @t_2("type") String page);

    /**
     * accountingListPartnerId goes under "profession_uid" and professionUid under "type". Callers
     * must pass values in this argument order, not by their names.
     */
    @f_2("api/ktv/v2/funds/history/cash") // mạng
    zi.b_2<VoucherListResponse> getCashFundHistory(@t_2("fund_uid") String fundUid,
                                                        @t_2("start_date") long fromDate,
                                                        @t_2("end_date") long toDate,
                                                        @t_2("profession_uid") String accountingListPartnerId,
                                                        @t_2("type") String professionUid,
                                                        @t_2("page") int page,
                                                        @t_2("results_per_page") int pageSize);

    /**
     * The key layout is identical to getCashFundHistory. Only the "bank" path segment differs.
     */
    @f_2("api/ktv/v2/funds/history/bank") // mạng
    zi.b_2<VoucherListResponse> getBankFundHistory(@t_2("fund_uid") String fundUid,
                                                        @t_2("start_date") long fromDate,
                                                        @t_2("end_date") long toDate,
                                                        @t_2("profession_uid") String accountingListPartnerId,
                                                        @t_2("type") String professionUid,
                                                        @t_2("page") int page,
                                                        @t_2("results_per_page") int pageSize);

    @o_2("api/ktv/v2/funds") // mạng
    zi.b_2<SingleStoreResponse> createFund(@a_2 Fund fund);


    /**
     * The "month" value is a long.
     */
    @f_2("api/ktv/v2/history/fund-in-out/detail") // mạng
    zi.b_2<SourceListResponse> getFundInOutDetail(@t_2("month") long month);

    @f_2("api/ktv/v2/history/income-expense") // mạng
    zi.b_2<LedgerSummaryResponse> getIncomeExpenseHistory(@t_2("start_time") long fromDate,
                                                               @t_2("end_time") long toDate,
                                                               @t_2("translate") String translate);

    @f_2("api/ktv/v2/history/income-expense-chart") // mạng
    zi.b_2<SourceItemListResponse> getIncomeExpenseChart();

    @f_2("api/ktv/v2/stores") // mạng
    zi.b_2<ItemDataListResponse> getStores();

    @f_2("api/ktv/v2/cash-in-out/config") // mạng
    zi.b_2<AccountDocumentResponse> getTormeTorConfig();

    @p_2("api/ktv/v2/cash-in-out/config") // mạng
    zi.b_2<AccountDocumentResponse> updateTormeTorConfig(@a_2 TormeTorConfig tormeTorConfig);

    /**
     * Sends only a "store_uid" query key and no body.
     */
    @o_2("api/ktv/v2/item-cost-price-ivt") // mạng
    zi.b_2<SingleStoreResponse> updateItemCostPrice(@t_2("store_uid") String storeUid);

    /**
     * Parses straight into the UserFollows model rather than a response wrapper.
     */
    @f_2("api/ktv/v2/users/follow") // mạng
    zi.b_2<UserFollows> getFollowUsers(@t_2("option") String option);

    @o_2("api/ktv/v2/users/follow") // mạng
    zi.b_2<SingleLedgerDetailResponse> followUser(@a_2 UserContact followBody);

    /**
     * Unfollowing identifies the user by "option" and "email" keys, while followUser sends a body.
     */
    @b_2("api/ktv/v2/users/follow") // mạng
    zi.b_2<SingleLedgerDetailResponse> unfollowUser(@t_2("option") String option,
                                                         @t_2("email") String email);

    @o_2("api/ktv/v2/services/payments") // mạng
    zi.b_2<TransactionResponse> createPaymentRecord(@a_2 FundIssue fundIssue);

    /**
     * connecting sends the same CompanyBrandRequest body type to a different path.
     */
    @o_2("api/ktv/v2/connect/register")
    zi.b_2<SingleRoleDetailResponse> registerConnect(@a_2 CompanyBrandRequest companyBrandRequest);

    @o_2("api/ktv/v2/connect/connecting")
    zi.b_2<SingleRoleDetailResponse> connecting(@a_2 CompanyBrandRequest companyBrandRequest);
}
