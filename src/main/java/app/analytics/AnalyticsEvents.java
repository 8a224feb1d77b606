/*
 * Holds the string values used as analytics event names and segmentation values. AnalyticsTracker
 * sends consultantContact as a Firebase event name, and uses feature and report as Countly event
 * names or component values. Callers pass the other strings in as event names, components or
 * elements. Every field is public static and not final, so any code can reassign one, and each
 * later event then carries the new value.
 */
package app.analytics;

public class AnalyticsEvents {

    /**
     * These two keys are placed apart from the grouped screen keys below, but they are used the
     * same way, as plain strings given to the tracker methods.
     */
    public static String saleChangeAfterPrintCheckList = "SALE_CHANGE_AFTER_PRINT_CHECK_LIST";
    public static String reportItemOutOfStockHistory = "REPORT_ITEM_OUT_OF_STOCK_HISTORY";

    public static String homePage = "HOME_PAGE";
    public static String lossManagement = "LOSS_MANAGEMENT";
    public static String currentBalance = "CURRENT_BALANCE";
    public static String transactionsHistory = "TRANSACTIONS_HISTORY";
    public static String declareProductCost = "DECLARE_PRODUCT_COST";
    public static String costIndexDetail = "COST_INEX_DETAIL";
    public static String listAllocation = "LIST_ALLOCATION";
    public static String createAllocation = "CREATE_ALLOCATION";
    public static String createCost = "CREATE_COST";
    public static String fundManagement = "FUND_MANAGEMENT";
    public static String createTransaction = "CREATE_TRANSACTION";
    public static String borrow = "BORROW";
    public static String lending = "LENDING";

    /**
     * Firebase event name logged by AnalyticsTracker.logConsultantContact, with the company id and
     * employee email as its parameters.
     */
    public static String consultantContact = "IVT_CONSULTANT_CONTACT";

    public static String notification = "NOTIFICATION";
    public static String notificationPush = "NOTIFICATION_PUSH";
    public static String notificationClick = "NOTIFICATION_CLICK";

    /**
     * Used by recordReportEvent as both the Countly event name and the component value, so every
     * report view shares this one event name.
     */
    public static String report = "REPORT";
    /**
     * Countly event name for every recordComponentEvent call; the screen and element it refers to
     * go only into the segmentation.
     */
    public static String feature = "FEATURE";
    public static String ktv = "KTV";
    public static String saleChannels = "SALE_CHANNELS";

    public static String dashboard = "DASHBOARD";
    public static String revenue = "REVENUE";
    public static String reportSource = "REPORT_SOURCE";
    public static String topItem = "TOP_ITEM";
    public static String topItemType = "TOP_ITEM_TYPE";
    public static String reportPayment = "REPORT_PAYMENT";

    public static String reportOverview = "REPORT_OVERVIEW";
    public static String reportPromotion = "REPORT_PROMOTION";
    public static String reportSaleTrend = "REPORT_SALE_TREND";

    public static String shiftReport = "SHIFT_REPORT";
    public static String saleEditDeleteReport = "SALE_EDIT_DELETE_REPORT";
    public static String cashInCashOutReport = "CASH_IN_CASH_OUT_REPORT";
    public static String removeItemReport = "REMOVE_ITEM_REPORT";
    public static String saleByDateReport = "SALE_BY_DATE_REPORT";

    public static String reportSaleTracking = "REPORT_SALE_TRACKING";
    public static String reportCookingAverageTime = "REPORT_COOKING_AVERAGE_TIME";
    public static String reportCompleteSaleAverageTime = "REPORT_COMPLETE_SALE_AVERAGE_TIME";

    public static String reconcileSaleChannels = "RECONCILE_SALE_CHANNELS";
    public static String confirmSaleChannels = "CONFIRM_SALE_CHANNELS";


}
