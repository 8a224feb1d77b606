/*
 * Shows one fragment screen, chosen by an integer TYPE extra, inside a single activity. A static
 * launch method builds an explicit Intent carrying TYPE and up to four extras under the shared key
 * fields, then starts this activity. onCreate reads TYPE, casts each extra back to the type that
 * TYPE expects and calls one private show method. That method builds the fragment through its
 * newInstance factory, stores it in a field and passes it to executeFragmentTransaction with the
 * R.id.content container. Two of the screens are kept in their own fields so that
 * onRequestPermissionsResult can forward a granted result for request code 100 to them.
 */
package com.norrevik.fabimanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.model.accounting.Tool;
import com.norrevik.fabimanager.model.accounting.Transaction;

import java.util.ArrayList;

import allocation.AllocationListFragment;
import allocation.CreateAllocationFragment;
import app.base.BaseFragment2;
import app.cost.material.CostOfRawMaterialFragment;
import app.cost.material.CreateCostFragment;
import app.cost.material.LossManagementFragment;
import app.cost.material.LostTransactionFragment;
import app.cost.material.MonthExpenseFragment;
import app.cost.material.OutputAdjustmentFragment;
import app.cost.material.RevenueChartFragment;
import app.accounting.AdjustmentBalanceFragment;
import app.accounting.TormeTorFragment;
import app.accounting.CreateDebtFragment;
import app.accounting.CurrentFinanceFragment;
import app.accounting.DebtByContactFragment;
import app.accounting.DebtTrackingFragment;
import app.accounting.FundManagementNewsFragment;
import app.accounting.FundTransactionFragment;
import app.accounting.TransactionByFundFragment;
import app.accounting.TransactionFragment;
import app.accounting.TransactionFragment2;
import app.accounting.TransactionHistoryFragment;
import app.accounting.TransferFragment;
import app.accounting.TransferFundFragment;
import app.accounting.CreateFundFragment;
import app.follow.ui.FollowFragment;
import ui.pricing.PriceDetailFragment;
import ui.pricing.PriceManagementFragment;
import accounting.ui.AccountingLiabilitiesFragment;
import accounting.ui.AddItemsFragment;
import accounting.ui.CreatePaymentFragment;
import accounting.ui.CreatePurchaseFragment;
import accounting.ui.DebtBySupplierFragment;
import accounting.ui.InventoryFragment;
import accounting.ui.InventoryHistoryFragment;
import accounting.ui.ItemPurchaseFragment;
import accounting.ui.PurchaseOrderFragment;
import accounting.ui.PurchaseOrderListFragment;
import accounting.ui.StockHistoryFragment;
import accounting.ui.StocktakingHistoryFragment;
import accounting.ui.SupplierDebtFragment;
import accounting.ui.SupplierDetailFragment;
import accounting.ui.SupplierListFragment;
import app.util2.ToastUtil2;

/**
 * Relies on BaseActivity for executeFragmentTransaction. Every show method calls it with the same
 * container and the same two false flags, so all screens are placed the same way and differ only
 * in the fragment and its arguments.
 */
public class CateKTVActivity extends BaseActivity {
    /**
     * Extra keys written by the launchers and read back in onCreate. What each key holds depends
     * on TYPE. For example, objectKey holds a Fund for TYPE 5, a Transaction for TYPE 23 and a
     * Long for TYPE 16. A launcher and its onCreate branch must therefore agree on the type for
     * that TYPE, or the cast fails.
     */
    public static String objectKey = "keyObject";
    public static String objectDetailKey = "keyObjectDetail";
    public static String objectSubDetailKey = "keyObjectSubDetail";
    public static String detailKey = "keyDetail";

    /**
     * Holds the shown fragment for every TYPE except 15 and 36. Each show method creates it only
     * while it is null.
     */
    public BaseFragment2 currentFragment;
    /**
     * Set only by showCreatePurchaseFragment (TYPE 36). It is kept separate from currentFragment
     * so that onRequestPermissionsResult can reach it with its concrete type.
     */
    public CreatePurchaseFragment secondaryFragment;
    /**
     * Set only by showFundTransactionFragment (TYPE 15), and likewise read by
     * onRequestPermissionsResult. onCreate runs one branch, so it sets at most one of these three
     * fragment fields.
     */
    public FundTransactionFragment permissionFragment;

    /**
     * The TYPE read in onCreate. It stays 0 when the Intent has no TYPE extra.
     */
    public int requestType = 0;

    /**
     * Protected so that a subclass can supply a different layout. onCreate inflates whatever this
     * returns.
     */
    protected int getLayoutResId() {
        return R.layout.activity_fragment_no_homebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the TYPE branch, so the view hierarchy exists before any
        // fragment transaction is issued.
        setContentView(getLayoutResId());
        // getIntExtra returns the default 0 when TYPE is missing. No branch below matches 0, so
        // such an Intent shows no fragment.
        requestType = getIntent().getIntExtra("TYPE", 0);

        // Each TYPE value opens one screen, with its arguments read from the extras
        if (requestType == 1) {
            showCurrentFinanceFragment();
        } else if (requestType == 5) {
            // getSerializableExtra returns null for a missing key, and casting null succeeds. A
            // missing Fund therefore reaches the fragment factory as null instead of failing here.
            showTransferFragment((Fund) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 9) {
            showLossManagement();
        } else if (requestType == 10) {
            showFollowFragment();
        } else if (requestType == 11) {
            // The Long is unboxed into the long parameter of showAllocationListFragment. A missing
            // extra throws NullPointerException, and a value stored as an int rather than a long
            // throws ClassCastException. launchType11 puts a long, which comes back as a Long.
            showAllocationListFragment((StoreInfo) getIntent().getSerializableExtra(objectKey), (Long) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 12) {
            // Three object extras, written by launchCreateAllocation. objectDetailKey holds a
            // StoreInfo here, while TYPE 11 uses the same key for a Long, so the meaning of a key
            // is fixed per TYPE, not per key.
            showCreateAllocationFragment((Tool) getIntent().getSerializableExtra(objectKey), (StoreInfo) getIntent().getSerializableExtra(objectDetailKey), (String) getIntent().getSerializableExtra(objectSubDetailKey));
        } else if (requestType == 13) {
            showPriceManagement();
        } else if (requestType == 14) {
            showRevenueChart((StoreInfo) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 15) {
            // This is the one branch that fills permissionFragment instead of currentFragment. The
            // Fund and Transaction come from launchFundTransaction.
            showFundTransactionFragment((Fund) getIntent().getSerializableExtra(objectKey), (Transaction) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 16) {
            // Both the Long under objectKey and the ArrayList under objectDetailKey come from
            // launchType16. The Long is unboxed into the long month parameter, so a missing extra
            // throws NullPointerException. The list cast is unchecked, so a list holding elements
            // of another type only fails later, when an element is read as a Long.
            showTormeTorFragment((Long) getIntent().getSerializableExtra(objectKey), (ArrayList<Long>) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 17) {
            // launchType17 puts the store ids as a String. getSerializableExtra returns it as a
            // String because String is Serializable.
            showPriceDetailFragment((String) getIntent().getSerializableExtra(objectKey), (PurchaseItem) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 18) {
            // Nothing in the shown launchers sends TYPE 18, so the Fund under objectKey must come
            // from an Intent built elsewhere with the same key.
            showTransactionHistory((Fund) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 19) {
            showTransactionFragment2();
        } else if (requestType == 20) {
            // The Long and the Double are both unboxed, so both extras must be present.
            // launchMonthExpense puts a long and a double, which match these casts.
            showMonthExpenseFragment((StoreInfo) getIntent().getSerializableExtra(objectKey), (Long) getIntent().getSerializableExtra(objectDetailKey), (Double) getIntent().getSerializableExtra(objectSubDetailKey));
        } else if (requestType == 21) {
            // Four extras are read here. The third comes back as Integer and the fourth as Double,
            // matching the int and double that launchCostOfRawMaterial puts. All three numbers are unboxed,
            // so none of them may be missing.
            showCostOfRawMaterialFragment((StoreInfo) getIntent().getSerializableExtra(objectKey), (Long) getIntent().getSerializableExtra(objectDetailKey), (Integer) getIntent().getSerializableExtra(objectSubDetailKey), (Double) getIntent().getSerializableExtra(detailKey));
        } else if (requestType == 22) {
            // The Long under objectSubDetailKey is unboxed into periodMillis. launchType22 stores it
            // as a long.
            showLostTransactionFragment((StoreInfo) getIntent().getSerializableExtra(objectKey), (ProfessionCost) getIntent().getSerializableExtra(objectDetailKey), (Long) getIntent().getSerializableExtra(objectSubDetailKey));
        } else if (requestType == 23) {
            // This is the only TYPE that uses all four keys. Here objectKey holds a Transaction
            // and detailKey holds a long, as put by launchCreateCost.
            showCreateCostFragment((Transaction) getIntent().getSerializableExtra(objectKey), (ProfessionCost) getIntent().getSerializableExtra(objectDetailKey), (StoreInfo) getIntent().getSerializableExtra(objectSubDetailKey), (Long) getIntent().getSerializableExtra(detailKey));
        } else if (requestType == 24) {
            // TYPE 24 comes from launchCreateFund.
            showCreateFundFragment((Fund) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 25) {
            showTransactionFragment();
        } else if (requestType == 26) {
            showAdjustmentFragment((Fund) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 27) {
            // TYPE 27 comes from launchType27. Its extras match TYPE 15's (a Fund, then a
            // Transaction), but it shows a different fragment and uses currentFragment.
            showTransferFundFragment((Fund) getIntent().getSerializableExtra(objectKey), (Transaction) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 28) {
            showTransactionByFund((Fund) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 29) {
            // The debt type is read back as the String that launchDebtTracking put.
            showDebtTrackingFragment((String) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 30) {
            showDebtByContact((Party) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 31) {
            // The Party and ProfessionCost come from launchCreateDebt, in the same key order as
            // the parameters.
            showCreateDebt((Party) getIntent().getSerializableExtra(objectKey), (ProfessionCost) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 32) {
            showFundManagementNewsFragment();
        } else if (requestType == 33) {
            showAccountingLiabilitiesFragment();
        } else if (requestType == 34) {
            showInventoryFragment();
        } else if (requestType == 35) {
            // Two Strings from launchItemPurchase. The first key holds the start date and the
            // second the end date, and swapping them at the launcher would not fail any cast.
            showItemPurchaseFragment((String) getIntent().getSerializableExtra(objectKey), (String) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 36) {
            // This is the only branch that fills secondaryFragment. The Supplier comes from
            // launchCreatePurchase.
            showCreatePurchaseFragment((Supplier) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 37) {
            // launchType37 puts the PurchaseItem first and the store id second, matching this
            // order.
            showStocktakingHistory((PurchaseItem) getIntent().getSerializableExtra(objectKey), (String) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 38) {
            showAddItemsFragment((StoreInfo) getIntent().getSerializableExtra(objectKey), (String) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 39) {
            showCreatePaymentFragment((InventoryReceipt) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 40) {
            showPurchaseOrderList();
        } else if (requestType == 41) {
            // The receipt and the String type both come from launchType41.
            showPurchaseOrder((InventoryReceipt) getIntent().getSerializableExtra(objectKey), (String) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 42) {
            showSupplierDebt();
        } else if (requestType == 43) {
            showDebtBySupplier((Supplier) getIntent().getSerializableExtra(objectKey));

        } else if (requestType == 44) {
            showOutputAdjustmentFragment((InventoryReceipt) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 45) {
            showSupplierList();
        } else if (requestType == 46) {
            showSupplierDetail((Supplier) getIntent().getSerializableExtra(objectKey));
        } else if (requestType == 47) {
            // Two Strings from launchInventoryHistory. Both are plain Strings, so a swapped order
            // would pass the casts unnoticed.
            showInventoryHistoryFragment((String) getIntent().getSerializableExtra(objectKey), (String) getIntent().getSerializableExtra(objectDetailKey));
        } else if (requestType == 48) {
            // This is the last branch. A TYPE outside the handled values, such as the 6 and 8 that
            // the header launchers put, falls through every test and adds no fragment.
            showStockHistory((String) getIntent().getSerializableExtra(objectKey), (PurchaseItem) getIntent().getSerializableExtra(objectDetailKey));
        }
    }

    /**
     * Every show method follows this shape. It builds the fragment from the casted extras only
     * while the field is still null, then always runs the transaction with that field. Each method
     * is called once, from onCreate, so the field starts out null and the factory runs with the
     * Intent's arguments.
     */
    private void showPriceDetailFragment(String storeIds, PurchaseItem purchaseItem) {
        if (null == currentFragment) {
            currentFragment = PriceDetailFragment.newInstance(storeIds, purchaseItem);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * The String passes straight to DebtTrackingFragment. A null from a missing extra is forwarded
     * unchanged.
     */
    private void showDebtTrackingFragment(String debtType) {
        if (null == currentFragment) {
            currentFragment = DebtTrackingFragment.newInstance(debtType);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showCreateDebt(Party party, ProfessionCost cost) {
        if (null == currentFragment) {
            currentFragment = CreateDebtFragment.newInstance(party, cost);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showDebtByContact(Party party) {
        if (null == currentFragment) {
            currentFragment = DebtByContactFragment.newInstance(party);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showCurrentFinanceFragment() {
        if (null == currentFragment) {
            currentFragment = CurrentFinanceFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * accountDate is a primitive long, so onCreate has already unboxed the detailKey Long before
     * this runs. A missing date fails in onCreate rather than here.
     */
    private void showCreateCostFragment(Transaction transaction, ProfessionCost cost, StoreInfo storeInfo, long accountDate) {
        if (currentFragment == null) {
            currentFragment = CreateCostFragment.newInstance(transaction, cost, storeInfo, accountDate);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showSupplierDetail(Supplier supplier) {
        if (currentFragment == null) {
            currentFragment = SupplierDetailFragment.newInstance(supplier);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showInventoryFragment() {
        if (currentFragment == null) {
            currentFragment = InventoryFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * periodMillis arrives already unboxed, as described in onCreate for TYPE 22. The two objects
     * may still be null if their extras were missing.
     */
    private void showLostTransactionFragment(StoreInfo storeInfo, ProfessionCost cost, long periodMillis) {
        if (currentFragment == null) {
            currentFragment = LostTransactionFragment.newInstance(storeInfo, cost, periodMillis);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showTransactionFragment() {
        if (currentFragment == null) {
            currentFragment = TransactionFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showStocktakingHistory(PurchaseItem item, String storeId) {
        if (currentFragment == null) {
            currentFragment = StocktakingHistoryFragment.newInstance(item, storeId);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showTransferFragment(Fund fund) {
        if (currentFragment == null) {
            currentFragment = TransferFragment.newInstance(fund);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showAdjustmentFragment(Fund fund) {
        if (currentFragment == null) {
            currentFragment = AdjustmentBalanceFragment.newInstance(fund);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showTransferFundFragment(Fund fund, Transaction transaction) {
        if (currentFragment == null) {
            currentFragment = TransferFundFragment.newInstance(fund, transaction);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * month is unboxed in onCreate from the objectDetailKey Long. This method receives only
     * primitive values for it.
     */
    private void showAllocationListFragment(StoreInfo storeInfo, long month) {
        if (currentFragment == null) {
            currentFragment = AllocationListFragment.newInstance(storeInfo, month);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showAccountingLiabilitiesFragment() {
        if (currentFragment == null) {
            currentFragment = AccountingLiabilitiesFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showAddItemsFragment(StoreInfo storeInfo, String source) {
        if (currentFragment == null) {
            currentFragment = AddItemsFragment.newInstance(storeInfo, source);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showCreateAllocationFragment(Tool tool, StoreInfo storeInfo, String mode) {
        if (currentFragment == null) {
            currentFragment = CreateAllocationFragment.newInstance(tool, storeInfo, mode);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showFollowFragment() {
        if (currentFragment == null) {
            currentFragment = FollowFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showFundManagementNewsFragment() {
        if (null == currentFragment) {
            currentFragment = FundManagementNewsFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showCreatePaymentFragment(InventoryReceipt receipt) {
        if (currentFragment == null) {
            currentFragment = CreatePaymentFragment.newInstance(receipt);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    // Kept in its own field so permission results can be forwarded to it
    private void showCreatePurchaseFragment(Supplier supplier) {
        // This method checks and fills secondaryFragment instead of currentFragment, so the
        // fragment stays reachable from onRequestPermissionsResult with its CreatePurchaseFragment
        // type.
        if (secondaryFragment == null) {
            secondaryFragment = CreatePurchaseFragment.newInstance(supplier);
        }
        executeFragmentTransaction(secondaryFragment, R.id.content, false, false);
    }

    private void showPurchaseOrderList() {
        if (currentFragment == null) {
            currentFragment = PurchaseOrderListFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showRevenueChart(StoreInfo storeInfo) {
        if (null == currentFragment) {
            currentFragment = RevenueChartFragment.newInstance(storeInfo);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * mode and ktvRate arrive as a primitive int and double, unboxed in onCreate from the Integer
     * and Double extras. A missing value has already failed before this method runs.
     */
    private void showCostOfRawMaterialFragment(StoreInfo storeInfo, long month, int mode, double ktvRate) {
        if (null == currentFragment) {
            currentFragment = CostOfRawMaterialFragment.newInstance(storeInfo, month, mode, ktvRate);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showOutputAdjustmentFragment(InventoryReceipt receipt) {
        if (null == currentFragment) {
            currentFragment = OutputAdjustmentFragment.newInstance(receipt);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * budget is the unboxed Double from objectSubDetailKey. For example, a budget of 1500.0 put by
     * launchMonthExpense reaches the factory as 1500.0 with no conversion.
     */
    private void showMonthExpenseFragment(StoreInfo storeInfo, long month, double budget) {
        if (null == currentFragment) {
            currentFragment = MonthExpenseFragment.newInstance(storeInfo, month, budget);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showTransactionHistory(Fund fund) {
        if (null == currentFragment) {
            currentFragment = TransactionHistoryFragment.newInstance(fund);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showCreateFundFragment(Fund fund) {
        if (null == currentFragment) {
            currentFragment = CreateFundFragment.newInstance(fund);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showSupplierList() {
        if (null == currentFragment) {
            currentFragment = SupplierListFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showSupplierDebt() {
        if (null == currentFragment) {
            currentFragment = SupplierDebtFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showDebtBySupplier(Supplier supplier) {
        if (null == currentFragment) {
            currentFragment = DebtBySupplierFragment.newInstance(supplier);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    // Kept in its own field so permission results can be forwarded to it
    private void showFundTransactionFragment(Fund fund, Transaction transaction) {
        // This method uses permissionFragment so that permission results for request code 100 can
        // be forwarded to it.
        if (null == permissionFragment) {
            permissionFragment = FundTransactionFragment.newInstance(fund, transaction);
        }
        executeFragmentTransaction(permissionFragment, R.id.content, false, false);
    }


    private void showTransactionFragment2() {
        if (null == currentFragment) {
            currentFragment = TransactionFragment2.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }


    private void showTransactionByFund(Fund fund) {
        if (null == currentFragment) {
            currentFragment = TransactionByFundFragment.newInstance(fund);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Both Strings are passed in the order onCreate read them: objectKey as subtitle and
     * objectDetailKey as filterText.
     */
    private void showInventoryHistoryFragment(String subtitle, String filterText) {
        if (null == currentFragment) {
            currentFragment = InventoryHistoryFragment.newInstance(subtitle, filterText);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * startDate and endDate stay Strings here. Any parsing of them happens inside
     * ItemPurchaseFragment.
     */
    private void showItemPurchaseFragment(String startDate, String endDate) {
        if (null == currentFragment) {
            currentFragment = ItemPurchaseFragment.newInstance(startDate, endDate);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showPurchaseOrder(InventoryReceipt receipt, String type) {
        if (null == currentFragment) {
            currentFragment = PurchaseOrderFragment.newInstance(receipt, type);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * month is the unboxed objectKey Long. months is passed through as the same list object that
     * getSerializableExtra returned.
     */
    private void showTormeTorFragment(long month, ArrayList<Long> months) {
        if (null == currentFragment) {
            currentFragment = TormeTorFragment.newInstance(month, months);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * itemKey comes from objectKey and item from objectDetailKey, the reverse order of
     * showStocktakingHistory's item-then-String arguments.
     */
    private void showStockHistory(String itemKey, PurchaseItem item) {
        if (null == currentFragment) {
            currentFragment = StockHistoryFragment.newInstance(itemKey, item);
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showPriceManagement() {
        if (currentFragment == null) {
            currentFragment = PriceManagementFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    private void showLossManagement() {
        if (currentFragment == null) {
            currentFragment = LossManagementFragment.newInstance();
        }
        executeFragmentTransaction(currentFragment, R.id.content, false, false);
    }

    /**
     * Each launcher builds an explicit Intent for this activity, puts TYPE and that screen's
     * extras, and starts it from the given context. This one sends TYPE 1, which carries no
     * extras.
     */
    public static void launchCurrentFinance(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 1);
        context.startActivity(starter);
    }

    /**
     * TYPE 28 shows the fund's transactions. The Fund is its only extra.
     */
    public static void launchType28(Context context, Fund fund) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 28);
        starter.putExtra(CateKTVActivity.objectKey, fund);
        context.startActivity(starter);
    }

    /**
     * TYPE 30 carries the Party under objectKey, which onCreate casts back to Party.
     */
    public static void launchType30(Context context, Party party) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 30);
        starter.putExtra(CateKTVActivity.objectKey, party);
        context.startActivity(starter);
    }

    /**
     * TYPE 31 puts the Party under objectKey and the ProfessionCost under objectDetailKey, the
     * order that onCreate reads them back in.
     */
    public static void launchCreateDebt(Context context, Party party, ProfessionCost cost) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 31);
        starter.putExtra(CateKTVActivity.objectKey, party);
        starter.putExtra(CateKTVActivity.objectDetailKey, cost);
        context.startActivity(starter);
    }

    /**
     * TYPE 32, with no extras.
     */
    public static void launchFundManagementNews(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 32);
        context.startActivity(starter);
    }

    /**
     * TYPE 33, with no extras.
     */
    public static void launchAccountingLiabilities(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 33);
        context.startActivity(starter);
    }

    /**
     * TYPE 34, with no extras. It opens the inventory screen.
     */
    public static void launchType34(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 34);
        context.startActivity(starter);
    }

    /**
     * TYPE 35. Both dates travel as Strings and are never parsed here, so any format is passed
     * through as is.
     */
    public static void launchItemPurchase(Context context, String startDate, String endDate) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 35);
        starter.putExtra(CateKTVActivity.objectKey, startDate);
        starter.putExtra(CateKTVActivity.objectDetailKey, endDate);
        context.startActivity(starter);
    }

    /**
     * TYPE 36 ends in the CreatePurchaseFragment path, whose fragment receives forwarded
     * permission results.
     */
    public static void launchCreatePurchase(Context context, Supplier supplier) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 36);
        starter.putExtra(CateKTVActivity.objectKey, supplier);
        context.startActivity(starter);
    }

    /**
     * TYPE 37, with the item under objectKey and the store id under objectDetailKey.
     */
    public static void launchType37(Context context, PurchaseItem item, String storeId) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 37);
        starter.putExtra(CateKTVActivity.objectKey, item);
        starter.putExtra(CateKTVActivity.objectDetailKey, storeId);
        context.startActivity(starter);
    }

    /**
     * TYPE 38, with the StoreInfo and the source String.
     */
    public static void launchAddItems(Context context, StoreInfo storeInfo, String source) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 38);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectDetailKey, source);
        context.startActivity(starter);
    }

    /**
     * TYPE 39, with the InventoryReceipt only.
     */
    public static void launchCreatePayment(Context context, InventoryReceipt receipt) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 39);
        starter.putExtra(CateKTVActivity.objectKey, receipt);
        context.startActivity(starter);
    }

    /**
     * TYPE 40, with no extras.
     */
    public static void launchType40(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 40);
        context.startActivity(starter);
    }

    /**
     * TYPE 41, with the receipt and a String type that is passed on to PurchaseOrderFragment
     * unchanged.
     */
    public static void launchType41(Context context, InventoryReceipt receipt, String type) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 41);
        starter.putExtra(CateKTVActivity.objectKey, receipt);
        starter.putExtra(CateKTVActivity.objectDetailKey, type);
        context.startActivity(starter);
    }

    /**
     * TYPE 42, with no extras.
     */
    public static void launchType42(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 42);
        context.startActivity(starter);
    }

    /**
     * TYPE 43, with the Supplier under objectKey.
     */
    public static void launchType43(Context context, Supplier supplier) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 43);
        starter.putExtra(CateKTVActivity.objectKey, supplier);
        context.startActivity(starter);
    }

    /**
     * TYPE 44 shares the receipt extra layout of TYPE 39 but opens the output adjustment screen.
     */
    public static void launchOutputAdjustment(Context context, InventoryReceipt receipt) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 44);
        starter.putExtra(CateKTVActivity.objectKey, receipt);
        context.startActivity(starter);
    }

    /**
     * TYPE 45, with no extras.
     */
    public static void launchType45(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 45);
        context.startActivity(starter);
    }

    /**
     * TYPE 46, with the Supplier under objectKey.
     */
    public static void launchSupplierDetail(Context context, Supplier supplier) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 46);
        starter.putExtra(CateKTVActivity.objectKey, supplier);
        context.startActivity(starter);
    }

    /**
     * TYPE 47, with two Strings under objectKey and objectDetailKey.
     */
    public static void launchInventoryHistory(Context context, String subtitle, String filterText) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 47);
        starter.putExtra(CateKTVActivity.objectKey, subtitle);
        starter.putExtra(CateKTVActivity.objectDetailKey, filterText);
        context.startActivity(starter);
    }

    /**
     * TYPE 48 puts the String key first and the PurchaseItem second, matching the String then
     * PurchaseItem casts in onCreate.
     */
    public static void launchType48(Context context, String itemKey, PurchaseItem item) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 48);
        starter.putExtra(CateKTVActivity.objectKey, itemKey);
        starter.putExtra(CateKTVActivity.objectDetailKey, item);
        context.startActivity(starter);
    }

    /**
     * TYPE 9, with no extras.
     */
    public static void launchType9(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 9);
        context.startActivity(starter);
    }

    /**
     * TYPE 13, with no extras.
     */
    public static void launchType13(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 13);
        context.startActivity(starter);
    }

    /**
     * TYPE 26, with the Fund under objectKey.
     */
    public static void launchAdjustment(Context context, Fund fund) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 26);
        starter.putExtra(CateKTVActivity.objectKey, fund);
        context.startActivity(starter);
    }

    /**
     * TYPE 14, with the StoreInfo under objectKey.
     */
    public static void launchType14(Context context, StoreInfo storeInfo) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 14);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        context.startActivity(starter);
    }

    public static void launchHeaderKey(Context context, Transaction trans, String detailInput) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 6);
        starter.putExtra(CateKTVActivity.objectKey, trans);
        starter.putExtra(CateKTVActivity.objectDetailKey, detailInput);
        context.startActivity(starter);
    }

    public static void launchHeaderString(Context context, Transaction trans, String detailInput) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 8);
        starter.putExtra(CateKTVActivity.objectKey, trans);
        starter.putExtra(CateKTVActivity.objectDetailKey, detailInput);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 24, which shows CreateFundFragment to edit the fund.
     */
    public static void launchCreateFund(Context context, Fund fund) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 24);
        starter.putExtra(CateKTVActivity.objectKey, fund);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 21. month is put as a long, mode as an int and ktvRate as a
     * double. onCreate casts them back to Long, Integer and Double, so changing any of these
     * parameter types breaks the cast on the receiving side.
     */
    public static void launchCostOfRawMaterial(Context context, StoreInfo storeInfo, long month, int mode, double ktvRate) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 21);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectDetailKey, month);
        starter.putExtra(CateKTVActivity.objectSubDetailKey, mode);
        starter.putExtra(CateKTVActivity.detailKey, ktvRate);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 22. periodMillis is put as a long because onCreate casts objectSubDetailKey to
     * Long for this TYPE.
     */
    public static void launchType22(Context context, StoreInfo storeInfo, ProfessionCost cost, long periodMillis) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 22);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectDetailKey, cost);
        starter.putExtra(CateKTVActivity.objectSubDetailKey, periodMillis);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 23. accountDate goes under the detailKey extra as a long, which onCreate casts
     * back to Long.
     */
    public static void launchCreateCost(Context context, Transaction transaction, ProfessionCost cost, StoreInfo storeInfo, long accountDate) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 23);
        starter.putExtra(CateKTVActivity.objectKey, transaction);
        starter.putExtra(CateKTVActivity.objectDetailKey, cost);
        starter.putExtra(CateKTVActivity.objectSubDetailKey, storeInfo);
        starter.putExtra(CateKTVActivity.detailKey, accountDate);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 20. month and budget are put as long and double, matching the Long and Double
     * casts in onCreate.
     */
    public static void launchMonthExpense(Context context, StoreInfo storeInfo, long month, double budget) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 20);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectDetailKey, month);
        starter.putExtra(CateKTVActivity.objectSubDetailKey, budget);
        context.startActivity(starter);
    }

    /**
     * TYPE 10, with no extras.
     */
    public static void launchType10(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 10);
        context.startActivity(starter);
    }

    /**
     * TYPE 19, with no extras.
     */
    public static void launchType19(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 19);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 11. month is put as a long, matching the Long cast in onCreate.
     */
    public static void launchType11(Context context, StoreInfo storeInfo, long month) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 11);
        starter.putExtra(CateKTVActivity.objectKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectDetailKey, month);
        context.startActivity(starter);
    }

    /**
     * Sends TYPE 29, which shows DebtTrackingFragment with the debt type.
     */
    public static void launchDebtTracking(Context context, String debtType) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 29);
        starter.putExtra(CateKTVActivity.objectKey, debtType);
        context.startActivity(starter);
    }

    /**
     * TYPE 12. mode is put as a String, matching the String cast on objectSubDetailKey in
     * onCreate.
     */
    public static void launchCreateAllocation(Context context, Tool tool, StoreInfo storeInfo, String mode) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 12);
        starter.putExtra(CateKTVActivity.objectKey, tool);
        starter.putExtra(CateKTVActivity.objectDetailKey, storeInfo);
        starter.putExtra(CateKTVActivity.objectSubDetailKey, mode);
        context.startActivity(starter);
    }

    /**
     * TYPE 15. The Transaction goes under objectDetailKey and arrives as the second argument of
     * showFundTransactionFragment.
     */
    public static void launchFundTransaction(Context context, Fund fund, Transaction header) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 15);
        starter.putExtra(CateKTVActivity.objectKey, fund);
        starter.putExtra(CateKTVActivity.objectDetailKey, header);
        context.startActivity(starter);
    }

    /**
     * TYPE 25, with no extras.
     */
    public static void launchType25(Context context) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 25);
        context.startActivity(starter);
    }

    /**
     * TYPE 17. storeIds is a single String, however many ids it lists.
     */
    public static void launchType17(Context context, String storeIds, PurchaseItem item) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 17);
        starter.putExtra(CateKTVActivity.objectKey, storeIds);
        starter.putExtra(CateKTVActivity.objectDetailKey, item);
        context.startActivity(starter);
    }

    /**
     * TYPE 27, with the same Fund then Transaction layout as TYPE 15.
     */
    public static void launchType27(Context context, Fund fund, Transaction transaction) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 27);
        starter.putExtra(CateKTVActivity.objectKey, fund);
        starter.putExtra(CateKTVActivity.objectDetailKey, transaction);
        context.startActivity(starter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass. Activity results are not forwarded to the held
        // fragments here, unlike permission results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass runs first. The forwarding below then passes the same arrays to the held
        // fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding needs request code 100 and a granted first entry. Only grantResults[0] is
        // checked, so {GRANTED, DENIED} is forwarded while {DENIED, GRANTED} is not. The length
        // check keeps an empty result array from throwing on index 0.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionFragment != null) {
                // At most one of the two fields is set in an instance, because onCreate runs one
                // branch. The null checks let the same code run whichever screen is shown.
                permissionFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (secondaryFragment != null) {
                secondaryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            // Shown for every other case: a request code other than 100, an empty result array, or
            // a denied first permission. For example, code 200 with a granted result also reaches
            // this toast.
            ToastUtil2.showToastMessage(this, "Permission deny");
        }
    }

    /**
     * Sends TYPE 16, which shows TormeTorFragment for the month, with the months its filter offers.
     */
    public static void launchType16(Context context, long month, ArrayList<Long> months) {
        Intent starter = new Intent(context, CateKTVActivity.class);
        starter.putExtra("TYPE", 16);
        starter.putExtra(CateKTVActivity.objectKey, month);
        starter.putExtra(CateKTVActivity.objectDetailKey, months);
        context.startActivity(starter);
    }
}
