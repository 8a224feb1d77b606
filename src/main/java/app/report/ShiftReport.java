package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ShiftReport implements Serializable {

    /**
     * Revenue is kept both before and after discount. Neither value is derived here, so both come
     * through exactly as the JSON sends them.
     */
    @SerializedName("total_revenue_before_discount_amount")
    private double totalRevenueBeforeDiscountAmount;

    @SerializedName("total_revenue_after_discount_amount")
    private double totalRevenueAfterDiscountAmount;

    /**
     * Four separate discount totals follow: sale detail, discount detail, discount price and
     * extra. Each has its own getter and none is summed here, so callers must pick the one they
     * need.
     */
    @SerializedName("total_discount_sale_detail_amount")
    private double totalDiscountSaleDetailAmount;

    @SerializedName("total_amount_discount_detail")
    private double totalAmountDiscountDetail;

    @SerializedName("total_amount_discount_price")
    private double totalAmountDiscountPrice;

    @SerializedName("total_discount_extra_amount")
    private double totalDiscountExtraAmount;

    @SerializedName("total_commission_amount")
    private double totalCommissionAmount;

    @SerializedName("total_service_charge_amount")
    private double totalServiceChargeAmount;

    @SerializedName("total_ship_fee_amount")
    private double totalShipFeeAmount;

    @SerializedName("total_vat_tax_amount")
    private double totalVatTaxAmount;

    @SerializedName("total_voucher_amount")
    private double totalVoucherAmount;

    @SerializedName("total_cash_in_amount")
    private double totalCashInAmount;

    @SerializedName("total_cash_out_amount")
    private double totalCashOutAmount;

    /**
     * The sale count is a double while the customer and people counts are longs, so display code
     * must allow for decimals here.
     */
    @SerializedName("total_number_sale")
    private double totalNumberSale;

    @SerializedName("average_sale_amount")
    private double averageSaleAmount;

    @SerializedName("cash_drawer_total")
    private double cashDrawerTotal;

    @SerializedName("total_customer")
    private long totalCustomer;

    /**
     * Read from the JSON key peo_count and returned by getPeopleCount.
     */
    @SerializedName("peo_count")
    private long peopleCount;

    @SerializedName("end_date")
    private long endDate;

    @SerializedName("start_date")
    private long startDate;

    @SerializedName("last_balance")
    private double lastBalance;

    /**
     * Starts at 0, so a report whose JSON lacks first_balance reads back zero. Gson keeps this
     * initializer because the class has an implicit no-argument constructor.
     */
    @SerializedName("first_balance")
    private double firstBalance = 0;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("shift_id")
    private String shiftId;

    @SerializedName("change_after_close")
    private int changeAfterClose = 0;

    /**
     * Every list starts empty, so a report whose JSON omits a list key still returns an empty list
     * from its getter, and callers can iterate without a null check.
     */
    @SerializedName("list_debt_payment")
    private ArrayList<DebtPaymentSale> debtPaymentList = new ArrayList<>();

    @SerializedName("list_payment_method")
    private ArrayList<PaymentMethodSale> paymentMethodList = new ArrayList<>();

    /**
     * Items sold inside combos are kept apart from itemList, although both use ItemSale rows, so a
     * total over one list leaves out the other.
     */
    @SerializedName("list_item_in_combo")
    private ArrayList<ItemSale> itemInComboList = new ArrayList<>();

    @SerializedName("list_item")
    private ArrayList<ItemSale> itemList = new ArrayList<>();

    @SerializedName("list_item_type")
    private ArrayList<ItemTypeSale> itemTypeList = new ArrayList<>();

    @SerializedName("list_item_class")
    private ArrayList<ItemClassSale> itemClassList = new ArrayList<>();

    @SerializedName("list_package")
    private ArrayList<PackageSale> packageList = new ArrayList<>();

    @SerializedName("list_promotion")
    private ArrayList<PromotionSale> promotionList =new ArrayList<>();

    @SerializedName("list_source")
    private ArrayList<SourceSale> sourceList = new ArrayList<>();

    @SerializedName("list_device_code")
    private ArrayList<DeviceSale> deviceCodeList = new ArrayList<>();

    /**
     * Holds TransactionRecord rows for sales that were edited or deleted, each with its own status
     * and amount.
     */
    @SerializedName("list_sale_edit_delete")
    private ArrayList<TransactionRecord> saleEditDeleteList = new ArrayList<>();

    @SerializedName("number_shift_open")
    private int numberShiftOpen = 0;

    @SerializedName("time")
    private String time = "";

    public double getTotalRevenueBeforeDiscount() {
        return totalRevenueBeforeDiscountAmount;
    }

    public double getTotalRevenueAfterDiscount() {
        return totalRevenueAfterDiscountAmount;
    }

    public double getTotalNumberSale() {
        return totalNumberSale;
    }

    /**
     * Returns totalServiceChargeAmount. The getter name omits the Amount suffix, as do the other
     * charge, tax, voucher, cash and discount getters.
     */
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
     * Returns the report's own list, not a copy, so adding or removing entries through it changes
     * this report.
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

    /**
     * Distinct from getTotalDiscountSaleDetail despite the similar name; this one reads
     * total_amount_discount_detail.
     */
    public double getTotalAmountDiscountDetail() {
        return totalAmountDiscountDetail;
    }

    public double getTotalAmountDiscountPrice() {
        return totalAmountDiscountPrice;
    }
}
