/*
 * Acts as one host screen for many report, shift, employee, debt and settings views, picked by the
 * integer TYPE extra of the intent that starts it. Callers build that intent through the static
 * startScreenN helpers, which set TYPE and put Serializable payloads under the shared key fields.
 * onCreate reads TYPE and those payloads back, and a long if-else chain calls one show method.
 * Each show method builds its fragment through a static newInstance factory only while the holding
 * field is null, then passes it to executeFragmentTransaction with R.id.content. Type 54 keeps its
 * fragment in detailFragment instead of currentFragment, and that fragment is the only one
 * onActivityResult forwards results to.
 */
package com.norrevik.fabimanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.R;
import app.base.BaseFragment2;
import app.base.DeviceInfoFragment;
import app.base.InstallationSupportFragment;
import app.debt.model.DebtItem;
import app.fragment.ComboListFragment;
import app.fragment.ExtendLicenseFragment;
import app.fragment.StoreExpiredFragment;
import app.management.InfoManagementFragment;
import app.model.sale.Sale;
import app.notice.NoticeDetailFragment;
import app.order.ServiceItem;
import app.position.PositionFragment;
import app.report.ShiftRecord;
import app.report.ShiftReport;
import app.sale.SaleByAreaFragment;
import app.sale.SaleByPaymentMethodFragment;
import app.sale.SaleByPromotionFragment;
import app.sale.SaleBySourceFragment;
import app.sale.SaleByTableFragment;
import app.sale.SaleDetailFragment;
import app.shift.BillListFragment;
import app.shift.CashBillFragment;
import app.shift.ShiftFragment;
import app.shift.ShiftReportFragment;
import app.statistics.YearEndFragment;
import app.ui.debt.DebtByCustomerFragment;
import app.ui.debt.DebtManagementFragment;
import app.usertoken.UserTokenFragment;
import app.usertoken.UserTokenListFragment;
import app.util2.EventTracker;
import com.norrevik.fabimanager.model.NotifyMessage;
import com.norrevik.fabimanager.model.OtpInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.report.SaleChangeLog;
import com.norrevik.fabimanager.model.report.TableBill;
import com.norrevik.fabimanager.model.report.TableRevenue;
import com.norrevik.fabimanager.model.report.TransactionRecord;
import orderhistory.OrderHistoryFragment;
import order.model.Order;
import report.CompleteSaleAvgFragment;
import report.CookingItemAvgFragment;
import screens.CreateEmployeeFragment;
import screens.EmployeeFragment;
import ui.employee.EmployeeManagerFragment;
import ui.notification.NotificationChannelFragment;
import ui.pin.PinManagerFragment;
import ui.report2.BestSellerFragment;
import ui.report2.BestSellingReportFragment;
import ui.report2.BillDetailFragment;
import ui.report2.BillDetailFragment2;
import ui.report2.BillReportFragment;
import ui.report2.TormeTorReportFragment;
import ui.report2.DebtReconciliationFragment;
import ui.report2.DepositReportFragment;
import ui.report2.DetailRemoveFragment;
import ui.report2.ItemRevenueFragment;
import ui.report2.ListTableServingFragment;
import ui.report2.OutOfStockReportFragment;
import ui.report2.PaymentReportFragment;
import ui.report2.PromotionReportFragment;
import ui.report2.ReportFragment;
import ui.report2.ReportOverviewFragment;
import ui.report2.RemoveItemReportFragment;
import ui.report2.RevenueByAreaFragment;
import ui.report2.RevenueReportFragment;
import ui.report2.SaleByDateFragment;
import ui.report2.SaleChangeReportFragment;
import ui.report2.SaleSummaryByStoreFragment;
import ui.report2.SaleTrackingReportFragment;
import ui.report2.SaleTrendFragment;
import ui.report2.SalesChannelFragment;
import ui.report2.TopCategoriesFragment;
import ui.report2.TopSourceReportFragment;

import java.util.ArrayList;

// Hosts a single fragment chosen by the "TYPE" extra of the starting intent.
public class CateActivity extends BaseActivity {
    /**
     * Assigned only by showDetailFragment, on the type 54 path, and null for every other type.
     * onActivityResult checks this field, so only type 54 has results forwarded from this
     * activity. It is typed as ExtendLicenseFragment so onActivityResult can be called on it
     * directly.
     */
    public ExtendLicenseFragment detailFragment;
    /**
     * Holds the fragment shown for every type except 54. Each show method assigns it only while it
     * is null, so within one activity instance the first fragment built is kept, and any later
     * show call commits that same object again instead of building another.
     */
    public BaseFragment2 currentFragment;
    /**
     * Copied from the TYPE extra in onCreate. A missing extra leaves it at 0, and 0 matches no
     * branch of the dispatch chain, so the activity then shows only its layout.
     */
    public int type = 0;
    /**
     * Extra key for a screen's first payload. onCreate casts the stored value to the class its
     * branch expects: ShiftRecord for 10, Sale for 19 and 38, StoreInfo for 53 and 54,
     * TableRevenue for 62 and 63, String for several others. A value of any other class makes that
     * cast throw ClassCastException while the activity is being created.
     */
    public static String keyObject = "keyObject";
    /**
     * Extra key for the second payload: a ShiftReport for types 23, 37 and 44, a ServiceItem for
     * 54, and a String for 28, 42 and 60. The sending helper and the reading branch must use this
     * same key for the value to arrive.
     */
    public static String keyObjectDetail = "keyObjectDetail";
    /**
     * Extra key for a third payload. Only type 42 reads it, and it becomes the subTitle argument
     * of ListTableServingFragment.
     */
    public static String keyObjectSubDetail = "keyObjectSubDetail";
    /**
     * These three keys are read only by the type 49 branch. In order they supply the second, third
     * and fourth String arguments of showSaleDetailFragment, while the first argument, the title,
     * comes from keyObject.
     */
    public static String keyCompany = "company";
    public static String keyBrand = "brand";
    public static String keyStore = "store";

    /**
     * Android creates activities itself through a public constructor with no parameters, so this
     * one must stay that way. All setup happens in onCreate instead.
     */
    public CateActivity(){
        super();
    }

    /**
     * onCreate passes this layout to setContentView before any fragment is committed. Every show
     * method targets R.id.content, so the returned layout is expected to provide that container.
     */
    protected int getLayoutResId(){
        return R.layout.activity_fragment_no_homebar;
    }

    private void handleList(ArrayList<Object> listItems) {
    }

    private void onObjectSelected(Order order) {
    }

    private void displayOrderDetail(String orderId, String siteMacAdress) {
    }

    private void displayHistoryOrderDetail() {
    }

    private void handleEmptyAction() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. The forwarding step below then reaches a
        // fragment only on the type 54 path, where detailFragment was set.
        super.onActivityResult(requestCode, resultCode, data);
        // When detailFragment is null, which is every type except 54, the result is not passed to
        // any fragment from here, including the one held in currentFragment.
        if(detailFragment != null)
            detailFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run. Calling it first also lets BaseActivity
        // finish its own setup before this activity touches its views.
        super.onCreate(savedInstanceState);
        // Sets the layout before the dispatch chain runs, so the container that every show method
        // targets exists before any fragment is added.
        setContentView(getLayoutResId());
        // getIntExtra returns the default 0 when TYPE is absent. Any value outside the numbers
        // handled below also falls through the chain without showing a fragment.
        type = getIntent().getIntExtra("TYPE", 0);
        // Logs the chosen screen; for example, an intent from startScreen10 records "Type:10". The
        // tag field is not declared in this class.
        EventTracker.trackAction(tag, "Type:" + type);
        // Each branch tests one distinct value, so exactly one branch runs for a given TYPE and
        // their order has no effect. A new screen needs a branch here and a start helper that sets
        // the same TYPE and puts its payloads under the keys that branch reads.
        if(type == 1){
            // no screen for this type
        }else if(type == 2){
            showReportFragment();
        }else if(type == 3){
            showRevenueReportFragment();
        }else if(type == 4){
            showPromotionReportFragment();
        }else if(type == 5){
            showTopSourceReportFragment();
        }else if(type == 6){
            showBestSellerFragment();
        }else if(type == 7){
            showTopCategoriesFragment();
        }else if(type == 8){
            showPaymentReportFragment();
        }else if(type == 9){
            showShiftFragment();
        }else if(type == 10){
            // getSerializableExtra returns null when the key is missing, and casting null succeeds
            // in Java. In that case ShiftReportFragment.newInstance receives null rather than the
            // activity failing here.
            ShiftRecord shiftRecord = (ShiftRecord) getIntent().getSerializableExtra(keyObject);
            showShiftReportFragment(shiftRecord);
        }else if(type == 11){
            showSaleTrendFragment();
        }else if(type == 12){
            showEmployeeManagerFragment();
        }else if(type == 13){
            showEmployeeFragment();
        }else if(type == 14){
            showPositionFragment();
        }else if(type == 15){
            // Receives the Employee that startScreen15 put under keyObject. If the caller passed
            // null, the fragment factory gets null, because the cast of a missing or null extra
            // does not throw.
            Employee employee = (Employee) getIntent().getSerializableExtra(keyObject);
            showCreateEmployeeFragment(employee);
        }else if(type == 16){
            showTormeTorReportFragment();
        }else if(type == 17){
            showItemRevenueFragment();
        }else if(type == 18){
            // String.valueOf turns a missing extra into the four-letter text "null" instead of a
            // null reference. A title of "Bills" from startScreen18 arrives unchanged as "Bills".
            String title = String.valueOf(getIntent().getSerializableExtra(keyObject));
            showBillListFragment(title);
        }else if(type == 19){
            // Type 38 uses the same key and the same Sale class but opens BillDetailFragment
            // instead, so only the TYPE value tells the two screens apart.
            Sale sale = (Sale) getIntent().getSerializableExtra(keyObject);
            showShiftSaleDetailFragment(sale);
        }else if(type == 20){
            showBillReportFragment();
        }else if(type == 21){
            // The TransactionRecord from startScreen21 goes to BillDetailFragment2 through
            // showReportDetailFragment.
            TransactionRecord transactionRecord = (TransactionRecord) getIntent().getSerializableExtra(keyObject);
            showReportDetailFragment(transactionRecord);
        }else if(type == 22){
            showOrderHistoryFragment();
        }else if(type == 23){
            // startScreen23 fills these two slots with its numberBill String and its category
            // ShiftReport. They reach SaleByPromotionFragment in that order.
            String title = (String) getIntent().getSerializableExtra(keyObject);
            ShiftReport report = (ShiftReport) getIntent().getSerializableExtra(keyObjectDetail);
            showSaleByPromotionFragment(title, report);
        }else if(type == 24){
            showReportOverviewFragment();
        }else if(type == 25){
            handleEmptyAction();
        }else if(type == 26){
            ArrayList<Object> objects = (ArrayList<Object>) getIntent().getSerializableExtra(keyObject);
            handleList(objects);
        }else if(type == 27){
            Order order = (Order) getIntent().getSerializableExtra(keyObject);
            onObjectSelected(order);
        }else if(type == 28){
            String orderId = (String) getIntent().getSerializableExtra(keyObject);
            String siteMacAdress = (String) getIntent().getSerializableExtra(keyObjectDetail);
            displayOrderDetail(orderId, siteMacAdress);
        }else if(type == 29){
            displayHistoryOrderDetail();
        }else if(type == 30){
            showDeviceInfoFragment();
        }else if(type == 31){
            showRemoveItemReportFragment();
        }else if(type == 32){
            // The value is cast to NotifyMessage; a missing extra reaches NoticeDetailFragment as
            // null.
            NotifyMessage notifyMessage = (NotifyMessage) getIntent().getSerializableExtra(keyObject);
            showNoticeDetailFragment(notifyMessage);
        }else if(type == 33){
            // The SaleChangeLog put by startScreen33 is handed to DetailRemoveFragment.
            SaleChangeLog saleChangeLog = (SaleChangeLog) getIntent().getSerializableExtra(keyObject);
            showDetailRemoveFragment(saleChangeLog);
        }else if(type == 34){
            showSaleTrackingReportFragment();
        }else if(type == 35){
            showSaleByDateFragment();
        }else if(type == 36){
            showSaleChangeReportFragment();
        }else if(type == 37){
            // startScreen37 puts its day String under keyObject and its ShiftReport under
            // keyObjectDetail. Here they become the source and report arguments.
            String source = (String) getIntent().getSerializableExtra(keyObject);
            ShiftReport report = (ShiftReport) getIntent().getSerializableExtra(keyObjectDetail);
            showSaleBySourceFragment(source, report);
        }else if(type == 38){
            Sale sale = (Sale) getIntent().getSerializableExtra(keyObject);
            showBillDetailFragment(sale);
        }else if(type == 39){
            showCookingItemAvgFragment();
        }else if(type == 40){
            showCompleteSaleAvgFragment();
        }else if(type == 41){
            showSalesChannelFragment();
        }else if(type == 42){
            // Because generics are erased at runtime, this cast checks only that the value is an
            // ArrayList. An element of another class would fail later, wherever the fragment reads
            // it as a TableBill. The second and third Strings become the title and subTitle.
            ArrayList<TableBill> tableBills = (ArrayList<TableBill>) getIntent().getSerializableExtra(keyObject);
            String title = (String) getIntent().getSerializableExtra(keyObjectDetail);
            String subTitle = (String) getIntent().getSerializableExtra(keyObjectSubDetail);
            showListTableServingFragment(tableBills, title, subTitle);
        }else if(type == 43){
            showOutOfStockReportFragment();
        }else if(type == 44){
            // startScreen44 supplies numberBill and category in these slots. They become the first
            // and second arguments of SaleByPaymentMethodFragment.newInstance.
            String numberShift = (String) getIntent().getSerializableExtra(keyObject);
            ShiftReport report = (ShiftReport) getIntent().getSerializableExtra(keyObjectDetail);
            showSaleByPaymentMethodFragment(numberShift, report);
        }else if(type == 45){
            showExportFragment();
        }else if(type == 46){
            // CateActivity.keyObject is the same static field the other branches use without the
            // class prefix, so the lookup is identical.
            OtpInfo otpInfo = (OtpInfo) getIntent().getSerializableExtra(CateActivity.keyObject);
            showUserTokenFragment(otpInfo);
        }else if(type == 47){
            showUserTokenListFragment();
        }else if(type == 48){
            showNotificationChannelFragment();
        }else if(type == 49){
            // Four separate keys carry the four Strings. The order of the reads matches the
            // parameter order title, field, promotion, site of showSaleDetailFragment.
            String title = (String) getIntent().getSerializableExtra(keyObject);
            String field = (String) getIntent().getSerializableExtra(keyCompany);
            String promotion = (String) getIntent().getSerializableExtra(keyBrand);
            String store = (String) getIntent().getSerializableExtra(keyStore);
            showSaleDetailFragment(title, field, promotion, store);
        }else if(type == 50){
            showPinManagerFragment();
        }else if(type == 51){
            showSaleSummaryByStoreFragment();
        }else if(type == 52){
            showDebtReconciliationFragment();
        }else if(type == 53){
            // The StoreInfo from startScreen53 goes to ComboListFragment.
            StoreInfo store = (StoreInfo) getIntent().getSerializableExtra(keyObject);
            showComboListFragment(store);
        }else if(type == 54){
            // Reads the StoreInfo and ServiceItem that startScreen54 put under keyObject and
            // keyObjectDetail. This is the only branch that fills detailFragment rather than
            // currentFragment.
            StoreInfo store = (StoreInfo) getIntent().getSerializableExtra(keyObject);
            ServiceItem item = (ServiceItem) getIntent().getSerializableExtra(keyObjectDetail);
            showDetailFragment(store, item);
        }else if(type == 55){
            showBestSellingReportFragment();
        }else if(type == 56){
            showDebtManagementFragment();
        }else if(type == 57){
            // startScreen57 stores the DebtItem before it sets TYPE. The order of the puts does
            // not matter because the keys differ.
            DebtItem debtItem = (DebtItem) getIntent().getSerializableExtra(keyObject);
            showDebtByCustomerFragment(debtItem);
        }else if(type == 58){
            showInfoManagementFragment();
        }else if(type == 59){
            showInstallationSupportFragment();
        }else if(type == 60){
            // startScreen60 puts its namePrinter and type arguments under these keys. They arrive
            // here as date and status and become CashBillFragment's two arguments in the same
            // order.
            String date = (String) getIntent().getSerializableExtra(keyObject);
            String status = (String) getIntent().getSerializableExtra(keyObjectDetail);
            showCashBillFragment(date, status);
        }else if(type == 61){
            showRevenueByAreaFragment();
        }else if(type == 62){
            // Types 62 and 63 both read a TableRevenue under keyObject. 62 shows it by area and 63
            // shows it by table.
            TableRevenue tableRevenue = (TableRevenue) getIntent().getSerializableExtra(keyObject);
            showSaleByAreaFragment(tableRevenue);
        }else if(type == 63){
            TableRevenue tableRevenue = (TableRevenue) getIntent().getSerializableExtra(keyObject);
            showSaleByTableFragment(tableRevenue);
        }else if(type == 64){
            showDepositReportFragment();
        }else if(type == 65){
            // The String that startScreen65 calls title is read here as date and passed to
            // YearEndFragment.newInstance.
            String date = (String) getIntent().getSerializableExtra(keyObject);
            showYearEndFragment(date);
        }
    }

    /**
     * Builds the fragment through its factory only while currentFragment is null, then hands it to
     * executeFragmentTransaction with the R.id.content container and two false flags, whose
     * meaning is defined in BaseActivity. Every show method below follows this pattern except
     * showDetailFragment, which uses detailFragment.
     */
    private void showReportFragment() {
        if (currentFragment == null) {
            currentFragment = ReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 35 from startScreen35. The fragment takes no arguments, so it can only rely
     * on its own loading.
     */
    private void showSaleByDateFragment() {
        if (currentFragment == null) {
            currentFragment = SaleByDateFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 51 from startScreen51; no payload is read for it.
     */
    private void showSaleSummaryByStoreFragment() {
        if (currentFragment == null) {
            currentFragment = SaleSummaryByStoreFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 34 from startScreen34.
     */
    private void showSaleTrackingReportFragment() {
        if (currentFragment == null) {
            currentFragment = SaleTrackingReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 36 from startScreen36.
     */
    private void showSaleChangeReportFragment() {
        if (currentFragment == null) {
            currentFragment = SaleChangeReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * message comes straight from the type 32 extra and may be null when that extra is missing. It
     * is passed on without a check.
     */
    private void showNoticeDetailFragment(NotifyMessage message) {
        if (currentFragment == null) {
            currentFragment = NoticeDetailFragment.newInstance(message);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 48 from startScreen48.
     */
    private void showNotificationChannelFragment() {
        if (currentFragment == null) {
            currentFragment = NotificationChannelFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 47 from startScreen47.
     */
    private void showUserTokenListFragment() {
        if (currentFragment == null) {
            currentFragment = UserTokenListFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 40 from startScreen40.
     */
    private void showCompleteSaleAvgFragment() {
        if (currentFragment == null) {
            currentFragment = CompleteSaleAvgFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 39 from startScreen39.
     */
    private void showCookingItemAvgFragment() {
        if (currentFragment == null) {
            currentFragment = CookingItemAvgFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 41 from startScreen41.
     */
    private void showSalesChannelFragment() {
        if (currentFragment == null) {
            currentFragment = SalesChannelFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Arguments keep the order of the type 42 extras. For example, startScreen42(context, bills,
     * "Week", "Monday") yields title "Week" and subTitle "Monday".
     */
    private void showListTableServingFragment(ArrayList<TableBill> tableBills, String title, String subTitle) {
        if (currentFragment == null) {
            currentFragment = ListTableServingFragment.newInstance(tableBills, title, subTitle);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 43 from startScreen43.
     */
    private void showOutOfStockReportFragment() {
        if (currentFragment == null) {
            currentFragment = OutOfStockReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * The parameter named paymentMethod receives the type 44 numberShift String, and filter
     * receives the ShiftReport from keyObjectDetail.
     */
    private void showSaleByPaymentMethodFragment(String paymentMethod, ShiftReport filter) {
        if (currentFragment == null) {
            currentFragment = SaleByPaymentMethodFragment.newInstance(paymentMethod, filter);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * For type 37, paymentMethod holds the source String, which startScreen37 calls day.
     */
    private void showSaleBySourceFragment(String paymentMethod, ShiftReport filter) {
        if (currentFragment == null) {
            currentFragment = SaleBySourceFragment.newInstance(paymentMethod, filter);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * For type 23, paymentMethod holds the title String, which startScreen23 calls numberBill.
     */
    private void showSaleByPromotionFragment(String paymentMethod, ShiftReport filter) {
        if (currentFragment == null) {
            currentFragment = SaleByPromotionFragment.newInstance(paymentMethod, filter);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 55 from startScreen55.
     */
    private void showBestSellingReportFragment() {
        if (currentFragment == null) {
            currentFragment = BestSellingReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 7 from startScreen7.
     */
    private void showTopCategoriesFragment() {
        if (currentFragment == null) {
            currentFragment = TopCategoriesFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 5 from startScreen5.
     */
    private void showTopSourceReportFragment() {
        if (currentFragment == null) {
            currentFragment = TopSourceReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 6 from startScreen6.
     */
    private void showBestSellerFragment() {
        if (currentFragment == null) {
            currentFragment = BestSellerFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 4 from startScreen4.
     */
    private void showPromotionReportFragment() {
        if (currentFragment == null) {
            currentFragment = PromotionReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 3 from startScreen3.
     */
    private void showRevenueReportFragment() {
        if (currentFragment == null) {
            currentFragment = RevenueReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * employee is whatever startScreen15 sent, possibly null. It is passed to the factory
     * unchanged.
     */
    private void showCreateEmployeeFragment(Employee employee) {
        if (currentFragment == null) {
            currentFragment = CreateEmployeeFragment.newInstance(employee);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 31 from startScreen31.
     */
    private void showRemoveItemReportFragment() {
        if (currentFragment == null) {
            currentFragment = RemoveItemReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Type 45, reached through startScreen45, builds StoreExpiredFragment here.
     */
    private void showExportFragment() {
        if (currentFragment == null) {
            currentFragment = StoreExpiredFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 50 from startScreen50.
     */
    private void showPinManagerFragment() {
        if (currentFragment == null) {
            currentFragment = PinManagerFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * title holds the type 65 String and may be null when the extra is missing.
     */
    private void showYearEndFragment(String title) {
        if (currentFragment == null) {
            currentFragment = YearEndFragment.newInstance(title);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * For type 18 the title is never null, because onCreate converts a missing extra to the text
     * "null" before it gets here.
     */
    private void showBillListFragment(String title) {
        if (currentFragment == null) {
            currentFragment = BillListFragment.newInstance(title);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Public, so other code holding this activity can call it. When currentFragment is already
     * set, which it is once onCreate has shown any screen other than 54, the new title and
     * promotion are ignored and the existing fragment is committed again.
     */
    public void showCashBillFragment(String title, String promotion) {
        if (currentFragment == null) {
            currentFragment = CashBillFragment.newInstance(title, promotion);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 62 with the TableRevenue from startScreen62.
     */
    private void showSaleByAreaFragment(TableRevenue tableRevenue) {
        if (currentFragment == null) {
            currentFragment = SaleByAreaFragment.newInstance(tableRevenue);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * The four Strings come from keyObject, keyCompany, keyBrand and keyStore, in that order.
     */
    private void showSaleDetailFragment(String title, String field, String promotion, String site) {
        if (currentFragment == null) {
            currentFragment = SaleDetailFragment.newInstance(title, field, promotion, site);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 63 with the TableRevenue from startScreen63.
     */
    private void showSaleByTableFragment(TableRevenue tableRevenue) {
        if (currentFragment == null) {
            currentFragment = SaleByTableFragment.newInstance(tableRevenue);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Guards and stores detailFragment instead of currentFragment. currentFragment therefore stays
     * null on this path, and onActivityResult can reach this fragment.
     */
    private void showDetailFragment(StoreInfo storeInfo, ServiceItem serviceId) {
        if (detailFragment == null) {
            detailFragment = ExtendLicenseFragment.newInstance(storeInfo, serviceId);
        }
        executeFragmentTransaction(detailFragment, R.id.content, false, false);
    }

    /**
     * storeInfo comes from startScreen53 and may be null when the extra is absent.
     */
    private void showComboListFragment(StoreInfo storeInfo) {
        if (currentFragment == null) {
            currentFragment = ComboListFragment.newInstance(storeInfo);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 11 from startScreen11.
     */
    private void showSaleTrendFragment() {
        if (currentFragment == null) {
            currentFragment = SaleTrendFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 24 from startScreen24.
     */
    private void showReportOverviewFragment() {
        if (currentFragment == null) {
            currentFragment = ReportOverviewFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * otpInfo comes from the type 46 extra that startScreen46 puts under keyObject.
     */
    private void showUserTokenFragment(OtpInfo otpInfo) {
        if (currentFragment == null) {
            currentFragment = UserTokenFragment.newInstance(otpInfo);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 9 from startScreen9.
     */
    private void showShiftFragment() {
        if (currentFragment == null) {
            currentFragment = ShiftFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 20 from startScreen20.
     */
    private void showBillReportFragment() {
        if (currentFragment == null) {
            currentFragment = BillReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 64 from startScreen64.
     */
    private void showDepositReportFragment() {
        if (currentFragment == null) {
            currentFragment = DepositReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 30 from startScreen30.
     */
    private void showDeviceInfoFragment() {
        if (currentFragment == null) {
            currentFragment = DeviceInfoFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 14 from startScreen14.
     */
    private void showPositionFragment() {
        if (currentFragment == null) {
            currentFragment = PositionFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 13 from startScreen13.
     */
    private void showEmployeeFragment() {
        if (currentFragment == null) {
            currentFragment = EmployeeFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 12 from startScreen12.
     */
    private void showEmployeeManagerFragment() {
        if (currentFragment == null) {
            currentFragment = EmployeeManagerFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * shiftRecord is the type 10 payload from startScreen10.
     */
    private void showShiftReportFragment(ShiftRecord shiftRecord) {
        if (currentFragment == null) {
            currentFragment = ShiftReportFragment.newInstance(shiftRecord);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 52 from startScreen52.
     */
    private void showDebtReconciliationFragment() {
        if (currentFragment == null) {
            currentFragment = DebtReconciliationFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * The fully qualified name is required because the simple name SaleDetailFragment is already
     * imported from app.sale for type 49. This path, type 19, builds the app.shift class.
     */
    private void showShiftSaleDetailFragment(Sale sale) {
        if (currentFragment == null) {
            currentFragment = app.shift.SaleDetailFragment.newInstance(sale);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 8 from startScreen8.
     */
    private void showPaymentReportFragment() {
        if (currentFragment == null) {
            currentFragment = PaymentReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Type 38 shows a Sale in BillDetailFragment, while type 19 shows a Sale in the app.shift
     * SaleDetailFragment.
     */
    private void showBillDetailFragment(Sale sale) {
        if (currentFragment == null) {
            currentFragment = BillDetailFragment.newInstance(sale);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 16 from startScreen16.
     */
    private void showTormeTorReportFragment() {
        if (currentFragment == null) {
            currentFragment = TormeTorReportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Type 21 uses BillDetailFragment2, which takes a TransactionRecord instead of a Sale.
     */
    private void showReportDetailFragment(TransactionRecord transactionRecord) {
        if (currentFragment == null) {
            currentFragment = BillDetailFragment2.newInstance(transactionRecord);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 17 from startScreen17.
     */
    private void showItemRevenueFragment() {
        if (currentFragment == null) {
            currentFragment = ItemRevenueFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * log is the type 33 payload from startScreen33.
     */
    private void showDetailRemoveFragment(SaleChangeLog log) {
        if (currentFragment == null) {
            currentFragment = DetailRemoveFragment.newInstance(log);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 22 from startScreen22.
     */
    private void showOrderHistoryFragment() {
        if (currentFragment == null) {
            currentFragment = OrderHistoryFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Public like showCashBillFragment. A call after onCreate has already set currentFragment
     * ignores the new customer and commits the existing fragment again.
     */
    public void showDebtByCustomerFragment(DebtItem customer) {
        if (currentFragment == null) {
            currentFragment = DebtByCustomerFragment.newInstance(customer);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 56 from startScreen56.
     */
    private void showDebtManagementFragment() {
        if (currentFragment == null) {
            currentFragment = DebtManagementFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 58 from startScreen58.
     */
    private void showInfoManagementFragment() {
        if (currentFragment == null) {
            currentFragment = InfoManagementFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 61 from startScreen61.
     */
    private void showRevenueByAreaFragment() {
        if (currentFragment == null) {
            currentFragment = RevenueByAreaFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Selected by type 59 from startScreen59.
     */
    private void showInstallationSupportFragment() {
        if (currentFragment == null) {
            currentFragment = InstallationSupportFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    public static void startScreen2(Context context) {
        // Each helper builds an explicit intent for this activity. The number in its name is the
        // TYPE it sets, so startScreen2 leads onCreate to showReportFragment.
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 2);
        context.startActivity(intent);
    }

    public static void startScreen3(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 3);
        context.startActivity(intent);
    }

    public static void startScreen4(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 4);
        context.startActivity(intent);
    }

    public static void startScreen5(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 5);
        context.startActivity(intent);
    }

    public static void startScreen6(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 6);
        context.startActivity(intent);
    }

    public static void startScreen7(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 7);
        context.startActivity(intent);
    }

    public static void startScreen8(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 8);
        context.startActivity(intent);
    }

    public static void startScreen9(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 9);
        context.startActivity(intent);
    }

    /**
     * Helpers with payloads put them under keyObject, keyObjectDetail or keyObjectSubDetail, which
     * are the keys the matching onCreate branch reads back with getSerializableExtra.
     */
    public static void startScreen10(Context context, ShiftRecord shiftRecord) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 10);
        intent.putExtra(keyObject, shiftRecord);
        context.startActivity(intent);
    }

    public static void startScreen11(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 11);
        context.startActivity(intent);
    }

    public static void startScreen13(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 13);
        context.startActivity(intent);
    }

    public static void startScreen14(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 14);
        context.startActivity(intent);
    }

    /**
     * A null employee is stored as a null extra and reaches CreateEmployeeFragment as null.
     */
    public static void startScreen15(Context context, Employee employee) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 15);
        intent.putExtra(keyObject, employee);
        context.startActivity(intent);
    }

    public static void startScreen16(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 16);
        context.startActivity(intent);
    }

    public static void startScreen17(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 17);
        context.startActivity(intent);
    }

    /**
     * A null title is stored as null, but onCreate's String.valueOf turns it into the text "null".
     */
    public static void startScreen18(Context context, String title) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 18);
        intent.putExtra(keyObject, title);
        context.startActivity(intent);
    }

    /**
     * Sets TYPE 65, whose branch reads this title as a date String for YearEndFragment.
     */
    public static void startScreen65(Context context, String title) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 65);
        intent.putExtra(keyObject, title);
        context.startActivity(intent);
    }

    /**
     * Type 19 and startScreen38 both send a Sale under keyObject. Choosing this helper decides
     * that the shift SaleDetailFragment shows it.
     */
    public static void startScreen19(Context context, Sale sale) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 19);
        intent.putExtra(keyObject, sale);
        context.startActivity(intent);
    }

    public static void startScreen20(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 20);
        context.startActivity(intent);
    }

    public static void startScreen21(Context context, TransactionRecord transactionRecord) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 21);
        intent.putExtra(keyObject, transactionRecord);
        context.startActivity(intent);
    }

    public static void startScreen22(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 22);
        context.startActivity(intent);
    }

    /**
     * numberBill becomes the title and category becomes the report in onCreate's type 23 branch.
     */
    public static void startScreen23(Context context, String numberBill, ShiftReport category) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 23);
        intent.putExtra(keyObject, numberBill);
        intent.putExtra(keyObjectDetail, category);
        context.startActivity(intent);
    }

    public static void startScreen24(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 24);
        context.startActivity(intent);
    }

    public static void startScreen31(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 31);
        context.startActivity(intent);
    }

    public static void startScreen33(Context context, SaleChangeLog log) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 33);
        intent.putExtra(keyObject, log);
        context.startActivity(intent);
    }

    public static void startScreen34(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 34);
        context.startActivity(intent);
    }

    public static void startScreen35(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 35);
        context.startActivity(intent);
    }

    public static void startScreen36(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 36);
        context.startActivity(intent);
    }

    /**
     * day arrives in onCreate as source, and report keeps its role, for SaleBySourceFragment.
     */
    public static void startScreen37(Context context, String day, ShiftReport report) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 37);
        intent.putExtra(keyObject, day);
        intent.putExtra(keyObjectDetail, report);
        context.startActivity(intent);
    }

    public static void startScreen38(Context context, Sale sale) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 38);
        intent.putExtra(keyObject, sale);
        context.startActivity(intent);
    }

    public static void startScreen39(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 39);
        context.startActivity(intent);
    }

    public static void startScreen40(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 40);
        context.startActivity(intent);
    }

    public static void startScreen41(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 41);
        context.startActivity(intent);
    }

    /**
     * The list travels as a single Serializable extra, so each TableBill must itself be
     * Serializable for the intent to be marshalled. currentDate becomes the title and day becomes
     * the subTitle.
     */
    public static void startScreen42(Context context, ArrayList<TableBill> bills, String currentDate, String day) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 42);
        intent.putExtra(keyObject, bills);
        intent.putExtra(keyObjectDetail, currentDate);
        intent.putExtra(keyObjectSubDetail, day);
        context.startActivity(intent);
    }

    public static void startScreen43(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 43);
        context.startActivity(intent);
    }

    /**
     * Same slots as startScreen23, but TYPE 44 sends them to SaleByPaymentMethodFragment.
     */
    public static void startScreen44(Context context, String numberBill, ShiftReport category) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 44);
        intent.putExtra(keyObject, numberBill);
        intent.putExtra(keyObjectDetail, category);
        context.startActivity(intent);
    }

    public static void startScreen45(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 45);
        context.startActivity(intent);
    }

    public static void startScreen46(Context context, OtpInfo otpInfo) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 46);
        intent.putExtra(keyObject, otpInfo);
        context.startActivity(intent);
    }

    public static void startScreen47(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 47);
        context.startActivity(intent);
    }

    public static void startScreen48(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 48);
        context.startActivity(intent);
    }

    public static void startScreen50(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 50);
        context.startActivity(intent);
    }

    public static void startScreen51(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 51);
        context.startActivity(intent);
    }

    public static void startScreen52(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 52);
        context.startActivity(intent);
    }

    public static void startScreen53(Context context, StoreInfo storeInfo) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 53);
        intent.putExtra(keyObject, storeInfo);
        context.startActivity(intent);
    }

    /**
     * The only helper that leads to detailFragment. Results later delivered to this activity are
     * forwarded to that fragment.
     */
    public static void startScreen54(Context context, StoreInfo storeInfo, ServiceItem serviceId) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 54);
        intent.putExtra(keyObject, storeInfo);
        intent.putExtra(keyObjectDetail, serviceId);
        context.startActivity(intent);
    }

    public static void startScreen55(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 55);
        context.startActivity(intent);
    }

    public static void startScreen56(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 56);
        context.startActivity(intent);
    }

    /**
     * Puts keyObject before TYPE. Extras are looked up by key, so this order has no effect.
     */
    public static void startScreen57(Context context, DebtItem debtItem) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra(keyObject, debtItem);
        intent.putExtra("TYPE", 57);
        context.startActivity(intent);
    }

    public static void startScreen58(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 58);
        context.startActivity(intent);
    }

    public static void startScreen59(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 59);
        context.startActivity(intent);
    }

    /**
     * Inside this static method, type is the String parameter, not the instance field of the same
     * name, which a static method cannot reach. It is stored under keyObjectDetail and read back
     * as status.
     */
    public static void startScreen60(Context context, String namePrinter, String type) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 60);
        intent.putExtra(keyObject, namePrinter);
        intent.putExtra(keyObjectDetail, type);
        context.startActivity(intent);
    }

    public static void startScreen61(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 61);
        context.startActivity(intent);
    }

    public static void startScreen62(Context context, TableRevenue tableRevenue) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 62);
        intent.putExtra(keyObject, tableRevenue);
        context.startActivity(intent);
    }

    public static void startScreen63(Context context, TableRevenue tableRevenue) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 63);
        intent.putExtra(keyObject, tableRevenue);
        context.startActivity(intent);
    }

    public static void startScreen64(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 64);
        context.startActivity(intent);
    }

    /**
     * Employee manager (TYPE 12): entries for positions and employees.
     */
    public static void startScreen12(Context context) {
        // onCreate maps TYPE 12 to EmployeeManagerFragment.newInstance, with no payload.
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 12);
        context.startActivity(intent);
    }

    /**
     * Device info (TYPE 30): device id, OS, account and app version.
     */
    public static void startScreen30(Context context) {
        // onCreate maps TYPE 30 to DeviceInfoFragment.newInstance, with no payload.
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("TYPE", 30);
        context.startActivity(intent);
    }
}
