package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ShiftRecord implements Serializable {

    @SerializedName("id")
    private String recordId;

    /**
     * Gson builds the object through the implicit no-argument constructor, so these initial values
     * stay in place whenever the JSON omits the key.
     */
    @SerializedName("balance")
    private double balance = 0;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("cash_drawer_total")
    private double cashDrawerTotal;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("end_date")
    private long endDate;

    @SerializedName("start_date")
    private long startDate;

    @SerializedName("amount")
    private double amount = 0;

    /**
     * A record starts as open, and isOpen stays true until JSON supplies another status string.
     */
    @SerializedName("status")
    private String status = "opening";

    @SerializedName("user_name")
    private String userName;

    @SerializedName("number_order")
    private long orderNumber;

    @SerializedName("minute_end")
    private int minuteEnd;

    @SerializedName("minute_start")
    private int minuteStart;

    @SerializedName("revenue_apply_formula")
    private double revenueApplyFormula = 0;

    @SerializedName("shift_id")
    private String shiftId;

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("user_uid")
    private String userUid;

    @SerializedName("shift_name")
    private String shiftName;

    /**
     * Has no annotation, so Gson maps this field to the JSON key "note" by its field name.
     */
    private String note = "";

    @SerializedName("change_after_close")
    private int changeAfterClose = 0;

    @SerializedName("user_close")
    private String userClose;

    @SerializedName("device_close")
    private String deviceClose;

    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("hour_start")
    private int hourStart;

    @SerializedName("hour_end")
    private int hourEnd;

    public double getBalance() {
        return balance;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public double getCashDrawerTotal() {
        return cashDrawerTotal;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getUserName() {
        return userName;
    }

    public long getOrderNumber() {
        return orderNumber;
    }

    public double getRevenueApplyFormula() {
        return revenueApplyFormula;
    }

    public String getShiftId() {
        return shiftId;
    }

    /**
     * Returns the last five characters of shiftId, so "abcdef123" gives "ef123". A null id, or one
     * shorter than five characters, throws inside the try and the method returns "".
     */
    public String getShiftCode() {
        String shortId = "";
        try {
            int length = shiftId.length();
            shortId = shiftId.substring(length - 5, length);
        } catch (Exception ignored) {
        }
        return shortId;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public String getNote() {
        return note;
    }

    public boolean isOpen() {
        // Compares with the constant first, so a null status gives false instead of throwing.
        return "opening".equals(status);
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
