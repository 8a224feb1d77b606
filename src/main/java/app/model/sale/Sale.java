/*
 * Holds one sale bill as read and written by Gson, with its line items, payments, voucher,
 * discount, service-charge, VAT and table data, and computes the bill total from them.
 * calculateTotal and calculateSubtotalExcludingSkipped are not pure. Both overwrite the stored
 * extra-discount amount when a discount rate is set, and the stored service-charge amount when a
 * charge rate is set. The service charge reads the discount just stored, so the discount step must
 * come first. Several getters replace null or negative values when they are read.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.io.Serializable;
import java.util.ArrayList;

import app.util2.CurrencyFormat;
import app.util2.RandomUtils;
import app.util2.ViewUtils;

public class Sale implements Serializable {
    public static int STATE_DELETED = 1;
    public static int STATE_EDITED = 3;

    @SerializedName("id") private String saleId = "";
    @SerializedName("tran_id") private String tranId = "";
    @SerializedName("origin_tran_id") private String originTranId = "";
    @SerializedName("tran_no") private String tranNo = "";
    /**
     * Field initializers stamp the current time; the constructor then sets startDate again and
     * copies it to tranDate, so a new sale starts with both equal.
     */
    @SerializedName("start_date") private long startDate = System.currentTimeMillis();
    @SerializedName("tran_date") private long tranDate = System.currentTimeMillis();
    @SerializedName("sale_updated_at") private long saleUpdatedAt = System.currentTimeMillis();
    @SerializedName("edited_at") private long editedAt = System.currentTimeMillis();
    @SerializedName("rev_local") private long revLocal;
    @SerializedName("version_app") private String versionApp;
    @SerializedName("sale_note") private String saleNote = "";
    @SerializedName("sale_type") private String saleType = "TA";
    @SerializedName("type") private String type;
    @SerializedName("ship_fee_name") private String shipFeeName;
    @SerializedName("ship_fee_amount") private double shipFeeAmount = 0;

    @SerializedName("sale_detail") private ArrayList<SaleDetail> saleDetails = new ArrayList<>();
    @SerializedName("sale_payment_method") private ArrayList<SalePayment> salePayments = new ArrayList<>();

    @SerializedName("store_name") private String storeName;
    @SerializedName("store_uid") private String storeUid;
    @SerializedName("brand_uid") private String brandUid;
    @SerializedName("city_uid") private String cityUid;
    @SerializedName("company_uid") private String companyUid;

    @SerializedName("foodbook_order_id") private String foodbookOrderId = "";
    @SerializedName("source_fb_id") private String sourceFbId = "0";
    @SerializedName("order_type") private String orderType = "TA";
    @SerializedName("total_amount") private double totalAmount = 0;
    @SerializedName("amount_discount_detail") private double amountDiscountDetail;
    @SerializedName("amount_discount_price") private double amountDiscountPrice;
    @SerializedName("voucher_code") private String voucherCode = "";
    @SerializedName("voucher_name") private String voucherName = "";
    @SerializedName("voucher_extra") private double voucherExtra = 0.0;
    @SerializedName("voucher_amount") private double voucherAmount = 0.0;
    @SerializedName("voucher_amount_paid") private double voucherAmountPaid = 0.0;
    @SerializedName("vat_extra") private double vatExtra;
    @SerializedName("vat_amount") private double vatAmount;
    @SerializedName("partner_marketing_amount") private double partnerMarketingAmount;
    @SerializedName("discount_extra") private double discountExtra = 0.0;
    @SerializedName("discount_extra_name") private String discountExtraName;
    @SerializedName("discount_extra_amount") private double discountExtraAmount = 0.0;
    @SerializedName("discount_extra_amount_campaign") private double discountExtraAmountCampaign = 0.0;
    @SerializedName("service_charge_name") private String serviceChargeName;
    @SerializedName("service_charge") private double serviceCharge = 0.0;
    @SerializedName("service_charge_amount") private double serviceChargeAmount = 0.0;
    @SerializedName("currency") private String currency;
    @SerializedName("amount_origin") private double amountOrigin = 0.0;

    @SerializedName("state_action_bill") private int stateActionBill = 0;

    @SerializedName("start_hour") private int startHour;
    @SerializedName("start_minute") private int startMinute;
    @SerializedName("end_hour") private int endHour;
    @SerializedName("end_minute") private int endMinute;

    @SerializedName("edited_by") private String editedBy;
    @SerializedName("employee_id") private String employeeId;
    @SerializedName("employee_name") private String employeeName;
    @SerializedName("device_code") private String deviceCode;
    @SerializedName("extra_data") private SaleExtra extraData = new SaleExtra();

    @SerializedName("is_edited") private int isEdited = 0;

    @SerializedName("stt_order") private int sttOrder = 0;
    @SerializedName("area_id") private String areaId;
    @SerializedName("table_id") private String tableId;
    @SerializedName("table_name") private String tableName;
    @SerializedName("merge_table_id") private String mergeTableId = "";
    @SerializedName("source_deli") private String sourceDeli;
    @SerializedName("source_voucher") private String sourceVoucher;
    @SerializedName("commission_amount") private double commissionAmount;
    @SerializedName("commission") private double commission;
    @SerializedName("shift_id") private String shiftId;

    @SerializedName("re_print") private boolean rePrint = false;

    /**
     * Each new instance gets a fresh tranId, a generated prefix plus RandomUtils.randomString(5),
     * and the running app version. Gson calls this no-argument constructor too, so values from
     * JSON overwrite these, while keys absent from the JSON keep the generated ones.
     */
    public Sale() {
        this.tranId = ViewUtils.generatePrefix() + RandomUtils.randomString(5);
        this.startDate = System.currentTimeMillis();
        this.tranDate = this.startDate;
        this.versionApp = ViewUtils.getAppVersion(App.getInstance());
    }

    /**
     * With a positive rate, the discount becomes rate times amount, rounded by
     * CurrencyFormat.roundToFormatDigits and stored. With a zero or negative rate, the stored
     * discountExtraAmount is returned unchanged, so a fixed amount from JSON is kept. Example:
     * rate 0.1 on 200 stores and returns 20.
     */
    private double applyDiscountExtra(double amount) {
        if (this.discountExtra > 0) {
            setDiscountExtraAmount(this.discountExtra * amount);
            return this.discountExtraAmount;
        } else {
            return this.discountExtraAmount;
        }
    }

    /**
     * Sums every line item with its toppings, removed ones included, and subtracts the extra
     * discount currently stored. With a positive rate it stores and returns the rounded charge on
     * that base; otherwise it returns the stored charge as is. It relies on the discount having
     * been applied first.
     */
    private double applyServiceCharge() {
        double totalAmount = 0;
        if (this.serviceCharge > 0) {
            for(SaleDetail item: saleDetails) {
                totalAmount = totalAmount + item.getAmount() + item.sumToppingAmount();
            }

            totalAmount = totalAmount - getDiscountExtraAmount();
            setServiceChargeAmount(totalAmount * this.serviceCharge);
            return this.serviceChargeAmount;
        } else {
            return this.serviceChargeAmount;
        }
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStateActionBill() {
        return stateActionBill;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public String getTableName() {
        return tableName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getTranDate() {
        return tranDate;
    }

    /**
     * Returns the last five characters of originTranId; if the id is null or shorter than five
     * characters, the resulting exception is caught and an empty string is returned.
     */
    public String getOriginTranShortCode() {
        String code = "";
        try {
            int size = originTranId.length();
            code = originTranId.substring(size - 5, size);
            return code;
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same rule on tranId: for "ABC123456" it returns "23456".
     */
    public String getTranShortCode() {
        String code = "";
        try {
            int size = tranId.length();
            code = tranId.substring(size - 5, size);
            return code;
        } catch (Exception e) {
            return code;
        }
    }

    public String getTranNo() {
        return tranNo;
    }

    public String getTranId() {
        return tranId;
    }

    public String getType() {
        return type;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public double getVoucherAmount() {
        return voucherAmount;
    }

    /**
     * Replaces a null code with an empty string in the field itself, so later callers such as
     * hasVoucherCode never see null.
     */
    public String getVoucherCode() {
        if (voucherCode == null) {
            voucherCode = "";
        }

        return voucherCode;
    }

    public String getVoucherName() {
        if (voucherName == null) {
            voucherName = "";
        }

        return voucherName;
    }

    public ArrayList<SaleDetail> getSaleDetails() {
        return saleDetails;
    }

    /**
     * True when a voucher amount exists without a voucher code, or when voucherExtra is positive
     * regardless of the code; it reads the raw field, so a null code counts as empty.
     */
    public boolean hasVoucherAmount() {
        return (TextUtils.isEmpty(voucherCode) && voucherAmount > 0) || voucherExtra > 0;
    }

    public boolean hasVoucherCode() {
        return !getVoucherCode().equals("");
    }

    /**
     * Both amount setters store the value after rounding it through
     * CurrencyFormat.roundToFormatDigits.
     */
    public void setDiscountExtraAmount(double discountExtraAmount) {
        this.discountExtraAmount = CurrencyFormat.roundToFormatDigits(discountExtraAmount);
    }

    public void setServiceChargeAmount(double serviceChargeAmount) {
        this.serviceChargeAmount = CurrencyFormat.roundToFormatDigits(serviceChargeAmount);
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSaleDetails(ArrayList<SaleDetail> saleDetails) {
        this.saleDetails = saleDetails;
    }

    /**
     * A bill can be printed unless its type is NOT_PRINT, EDITED or PRINTED; a null type counts as
     * printable.
     */
    public boolean canPrint() {
        return !"NOT_PRINT".equals(type) && !"EDITED".equals(type) && !"PRINTED".equals(type);
    }

    /**
     * Zero shows the R.string.mien_phi text and -1 shows the R.string.ship_lien_he text; any other
     * value, other negatives included, is formatted with the currency symbol.
     */
    public String getShipFeeText() {
        if (shipFeeAmount == 0) {
            return App.getInstance().getLocalizedString(R.string.mien_phi);
        } else {
            if (shipFeeAmount == -1) {
                return App.getInstance().getLocalizedString(R.string.ship_lien_he);
            } else {
                return CurrencyFormat.formatWithCurrencySymbol(shipFeeAmount);
            }
        }
    }

    public double getAmountDiscountDetail() {
        return amountDiscountDetail;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public double getDiscountExtraAmount() {
        return discountExtraAmount;
    }

    public long getEditedAt() {
        return editedAt;
    }

    public String getEditedBy() {
        return editedBy;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    /**
     * Creates an empty SaleExtra when JSON supplied null, so callers can chain getters without a
     * null check.
     */
    public SaleExtra getExtraData() {
        if (extraData == null) {
            extraData = new SaleExtra();
        }

        return extraData;
    }

    /**
     * Worked example: items of 100 and 50 plus 10 of toppings give 160. A 0.1 discount rate stores
     * 16, and a 0.05 service rate stores (160 - 16) * 0.05 = 7.2. With VAT 8 the total is 160 - 16
     * + 7.2 + 8 = 159.2, before rounding. Removed items are counted here.
     */
    public double calculateTotal() {
        double totalItemAmount = 0;

        for (SaleDetail item: saleDetails) {
            totalItemAmount = totalItemAmount + item.getAmount() + item.sumToppingAmount();
        }

        double totalAmountDiscount = applyDiscountExtra(totalItemAmount);
        return totalItemAmount - totalAmountDiscount + applyServiceCharge() + getVatAmount();
    }

    /**
     * Same as calculateTotal, except that items flagged as removed are left out of the item sum,
     * so the extra discount and the service charge are computed on the smaller sum.
     */
    public double calculateSubtotalExcludingSkipped() {
        double totalItemAmount = 0.0;

        for (SaleDetail item : saleDetails) {
            if (!item.isRemoveItem()) {
                totalItemAmount = totalItemAmount + item.getAmount() + item.sumToppingAmount();
            }
        }
        double totalAmountDiscount = applyDiscountExtra(totalItemAmount);
        // The charge is computed here on the filtered sum rather than through applyServiceCharge,
        // which re-sums every item; with a zero rate the stored charge is kept.
        if (this.serviceCharge > 0) {
            setServiceChargeAmount((totalItemAmount - getDiscountExtraAmount()) * this.serviceCharge);
        }
        return totalItemAmount - totalAmountDiscount + getServiceChargeAmount() + getVatAmount();
    }

    public String getFoodbookOrderId() {
        return foodbookOrderId;
    }

    public String getOriginTranId() {
        return originTranId;
    }

    public double getPartnerMarketingAmount() {
        return partnerMarketingAmount;
    }

    public String getSaleNote() {
        return saleNote;
    }

    public ArrayList<SalePayment> getSalePayments() {
        return salePayments;
    }

    public String getSaleType() {
        return saleType;
    }

    public double getServiceChargeAmount() {
        return serviceChargeAmount;
    }

    public String getServiceChargeName() {
        return serviceChargeName;
    }

    /**
     * Negative amounts, such as the -1 handled by getShipFeeText, read as 0 here.
     */
    public double getShipFeeAmount() {
        if (shipFeeAmount < 0) {
            return 0;
        }
        return shipFeeAmount;
    }
}
