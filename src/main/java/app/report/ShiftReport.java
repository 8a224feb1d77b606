package app.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the totals for one shift exactly as received. Nothing is computed here, so the totals and
 * averages need not agree with the lists.
 */
public class ShiftReport implements Serializable {

    @e8.c_2("total_revenue_before_discount_amount")
    private double totalRevenueBeforeDiscountAmount;

    @e8.c_2("total_revenue_after_discount_amount")
    private double totalRevenueAfterDiscountAmount;

    /**
     * This key and total_amount_discount_detail are two separate values. Keep each getter tied to
     * its own field when renaming.
     */
    @e8.c_2("total_discount_sale_detail_amount")
    private double totalDiscountSaleDetailAmount;

    @e8.c_2("total_amount_discount_detail")
    private double totalAmountDiscountDetail;

    @e8.c_2("total_amount_discount_price")
    private double totalAmountDiscountPrice;

    @e8.c_2("total_discount_extra_amount")
    private double totalDiscountExtraAmount;

    @e8.c_2("total_commission_amount")
    private double totalCommissionAmount;

    @e8.c_2("total_service_charge_amount")
    private double totalServiceChargeAmount;

    @e8.c_2("total_ship_fee_amount")
    private double totalShipFeeAmount;

    @e8.c_2("total_vat_tax_amount")
    private double totalVatTaxAmount;

    @e8.c_2("total_voucher_amount")
    private double totalVoucherAmount;

    @e8.c_2("total_cash_in_amount")
    private double totalCashInAmount;

    @e8.c_2("total_cash_out_amount")
    private double totalCashOutAmount;

    /**
     * Counts sales but is held as a double. Format it without decimals when showing it as a count.
     */
    @e8.c_2("total_number_sale")
    private double totalNumberSale;

    /**
     * Taken as received. It is not derived from totalRevenueAfterDiscountAmount divided by
     * totalNumberSale.
     */
    @e8.c_2("average_sale_amount")
    private double averageSaleAmount;

    @e8.c_2("cash_drawer_total")
    private double cashDrawerTotal;

    /**
     * totalCustomer and peopleCount come from different keys and stay separate.
     */
    @e8.c_2("total_customer")
    private long totalCustomer;

    @e8.c_2("peo_count")
    private long peopleCount;

    @e8.c_2("end_date")
    private long endDate;

    @e8.c_2("start_date")
    private long startDate;

    @e8.c_2("last_balance")
    private double lastBalance;

    /**
     * Starts at 0 until a value is assigned.
     */
    @e8.c_2("first_balance")
    private double firstBalance = 0;

    @e8.c_2("user_name")
    private String userName;

    @e8.c_2("shift_id")
    private String shiftId;

    @e8.c_2("change_after_close")
    private int changeAfterClose = 0;

    /**
     * Every list starts empty, so a new report returns empty lists rather than null.
     */
    @e8.c_2("list_debt_payment")
    private ArrayList<DebtPaymentSale> debtPaymentList = new ArrayList<>();

    @e8.c_2("list_payment_method")
    private ArrayList<PaymentMethodSale> paymentMethodList = new ArrayList<>();

    /**
     * Items sold inside combos are kept apart from list_item, though both use ItemSale.
     */
    @e8.c_2("list_item_in_combo")
    private ArrayList<ItemSale> itemInComboList = new ArrayList<>();

    @e8.c_2("list_item")
    private ArrayList<ItemSale> itemList = new ArrayList<>();

    @e8.c_2("list_item_type")
    private ArrayList<ItemTypeSale> itemTypeList = new ArrayList<>();

    @e8.c_2("list_item_class")
    private ArrayList<ItemClassSale> itemClassList = new ArrayList<>();

    @e8.c_2("list_package")
    private ArrayList<PackageSale> packageList = new ArrayList<>();

    @e8.c_2("list_promotion")
    private ArrayList<PromotionSale> promotionList =new ArrayList<>();

    @e8.c_2("list_source")
    private ArrayList<SourceSale> sourceList = new ArrayList<>();

    @e8.c_2("list_device_code")
    private ArrayList<DeviceSale> deviceCodeList = new ArrayList<>();

    @e8.c_2("list_sale_edit_delete")
    private ArrayList<TransactionRecord> saleEditDeleteList = new ArrayList<>();

    @e8.c_2("number_shift_open")
    private int numberShiftOpen = 0;

    @e8.c_2("time")
    private String time = "";

    /**
     * The getters drop the "Amount" suffix of the field names. The values are returned unchanged.
     */
    public double getTotalRevenueBeforeDiscount() {
        return totalRevenueBeforeDiscountAmount;
    }

    public double getTotalRevenueAfterDiscount() {
        return totalRevenueAfterDiscountAmount;
    }

    public double getTotalNumberSale() {
        return totalNumberSale;
    }

    public double getTotalServiceCharge() {
        return totalServiceChargeAmount;
    }

    public double getTotalShipFee() {
        return totalShipFeeAmount;
    }

    public double getTotalVatTax() {
        return totalVatTaxAmount;
    }

    public double getTotalVoucherAmount() {
        return totalVoucherAmount;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this report.
     */
    public ArrayList<DebtPaymentSale> getDebtPaymentList() {
        return debtPaymentList;
    }

    public ArrayList<PaymentMethodSale> getPaymentMethodList() {
        return paymentMethodList;
    }

    public double getAverageSaleAmount() {
        return averageSaleAmount;
    }

    public double getCashDrawerTotal() {
        return cashDrawerTotal;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public double getFirstBalance() {
        return firstBalance;
    }

    public ArrayList<ItemClassSale> getItemClassList() {
        return itemClassList;
    }

    public ArrayList<ItemTypeSale> getItemTypeList() {
        return itemTypeList;
    }

    public ArrayList<ItemSale> getItemList() {
        return itemList;
    }

    public ArrayList<ItemSale> getItemInComboList() {
        return itemInComboList;
    }

    public ArrayList<DeviceSale> getDeviceCodeList() {
        return deviceCodeList;
    }

    public ArrayList<PackageSale> getPackageList() {
        return packageList;
    }

    public long getPeopleCount() {
        return peopleCount;
    }

    public ArrayList<PromotionSale> getPromotionList() {
        return promotionList;
    }

    public ArrayList<TransactionRecord> getSaleEditDeleteList() {
        return saleEditDeleteList;
    }

    public String getShiftId() {
        return shiftId;
    }

    public ArrayList<SourceSale> getSourceList() {
        return sourceList;
    }

    public double getTotalCashIn() {
        return totalCashInAmount;
    }

    public double getTotalCashOut() {
        return totalCashOutAmount;
    }

    public double getTotalCommission() {
        return totalCommissionAmount;
    }

    public long getTotalCustomer() {
        return totalCustomer;
    }

    public double getTotalDiscountExtra() {
        return totalDiscountExtraAmount;
    }

    public double getTotalDiscountSaleDetail() {
        return totalDiscountSaleDetailAmount;
    }

    public double getTotalAmountDiscountDetail() {
        return totalAmountDiscountDetail;
    }

    public double getTotalAmountDiscountPrice() {
        return totalAmountDiscountPrice;
    }
}
