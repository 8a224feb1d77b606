package app.report;

import java.io.Serializable;

public class ShiftRecord implements Serializable {

    @e8.c_2("id")
    private String recordId;

    @e8.c_2("balance")
    private double balance = 0;

    @e8.c_2("brand_uid")
    private String brandUid;

    @e8.c_2("cash_drawer_total")
    private double cashDrawerTotal;

    @e8.c_2("company_uid")
    private String companyUid;

    @e8.c_2("end_date")
    private long endDate;

    @e8.c_2("start_date")
    private long startDate;

    @e8.c_2("amount")
    private double amount = 0;

    /**
     * The default "opening" makes a newly built record report isOpen() as true until status is
     * assigned another value.
     */
    @e8.c_2("status")
    private String status = "opening";

    @e8.c_2("user_name")
    private String userName;

    @e8.c_2("number_order")
    private long orderNumber;

    @e8.c_2("minute_end")
    private int minuteEnd;

    @e8.c_2("minute_start")
    private int minuteStart;

    @e8.c_2("revenue_apply_formula")
    private double revenueApplyFormula = 0;

    @e8.c_2("shift_id")
    private String shiftId;

    @e8.c_2("store_uid")
    private String storeUid;

    @e8.c_2("user_uid")
    private String userUid;

    @e8.c_2("shift_name")
    private String shiftName;

    /**
     * Unlike every other field, note carries no key annotation. It changes only through setNote.
     */
    private String note = "";

    @e8.c_2("change_after_close")
    private int changeAfterClose = 0;

    @e8.c_2("user_close")
    private String userClose;

    @e8.c_2("device_close")
    private String deviceClose;

    @e8.c_2("device_code")
    private String deviceCode;

    @e8.c_2("hour_start")
    private int hourStart;

    @e8.c_2("hour_end")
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
     * Returns the last five characters of shiftId, so "SH-0012345" gives "12345". A null or
     * shorter id gives "", not the id itself, unlike getShortTranId.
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

    /**
     * Exact, case-sensitive match against "opening". A null status counts as not open.
     */
    public boolean isOpen() {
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
