/*
 * Gson fills each field from the JSON key in its SerializedName, and the getters read those fields
 * back. Setters exist for amount, note, time, type, status, customer name and phone, creator uid,
 * the three owner uids and the payment method id and name. The id, sale, cashier, title, content
 * and flag fields have no setter, so they can only come from JSON or be set by a subclass, since
 * every field is protected. When a key is missing from the JSON, its string field stays null and
 * its number field stays zero.
 */
package app.debt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One customer debt transaction: a debt ("DEBT") or a payment (status "PAID"), with its amount,
 * time, note, payment method and, when it came from a sale, the sale's id, code and invoice.
 * Some values are read under more than one name: getId and getTransactionUid; getSaleId,
 * getOrderId and getTranId; getPhone and getCustomerPhone; getPaymentMethod and
 * getPaymentMethodName; setTime and setDate; the company, brand and store uids.
 */
public class DebtRecord implements Serializable {

    @SerializedName("id")
    protected String id;

    @SerializedName("amount")
    protected double amount;

    @SerializedName("note")
    protected String note;

    /**
     * setTime and setDate both write this one field, so whichever is called later decides the
     * value.
     */
    @SerializedName("time")
    protected long time;

    @SerializedName("type")
    protected String type;

    /**
     * type and status are kept as raw strings. Nothing here checks them against "DEBT" or "PAID",
     * so whatever the JSON or a setter gives is stored.
     */
    @SerializedName("status")
    protected String status;

    @SerializedName("customer_name")
    protected String customerName;

    /**
     * This is the only phone field: setPhone writes it, and getPhone and getCustomerPhone both
     * read it.
     */
    @SerializedName("customer_phone")
    protected String customerPhone;

    /**
     * No getter in this class returns creatorUid, so it can only be read through Gson or by a
     * subclass.
     */
    @SerializedName("creator_uid")
    protected String creatorUid;

    @SerializedName("cashier_name")
    protected String cashierName;

    /**
     * The JSON keys and setters use uid, while the getters use Id (getCompanyId, getBrandId,
     * getStoreId). Both sets of names refer to these same three fields.
     */
    @SerializedName("company_uid")
    protected String companyUid;

    @SerializedName("brand_uid")
    protected String brandUid;

    @SerializedName("store_uid")
    protected String storeUid;

    /**
     * The payment method id and name are separate fields with separate setters, so setting one
     * leaves the other unchanged.
     */
    @SerializedName("payment_method_id")
    protected String paymentMethodId;

    @SerializedName("payment_method_name")
    protected String paymentMethodName;

    @SerializedName("sale_id")
    protected String saleId;

    @SerializedName("sale_code")
    protected String saleCode;

    @SerializedName("sale_type")
    protected String saleType;

    @SerializedName("invoice_number")
    protected String invoiceNumber;

    @SerializedName("title")
    protected String title;

    @SerializedName("subtitle")
    protected String subtitle;

    @SerializedName("content")
    protected String content;

    /**
     * Both flags start at 0, so a record whose JSON lacks the key, or one built with new, reads as
     * neither deleted nor locked. A value of 2 also reads as false.
     */
    @SerializedName("deleted")
    protected int deleted = 0;

    @SerializedName("locked")
    protected int locked = 0;

    public String getId() {
        return id;
    }

    public String getTransactionUid() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The amount is stored as given, with no sign or range check.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Writes the same value as setTime.
     */
    public void setDate(long date) {
        this.time = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return customerPhone;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setPhone(String phone) {
        this.customerPhone = phone;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getCompanyId() {
        return companyUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public String getBrandId() {
        return brandUid;
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public String getStoreId() {
        return storeUid;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethod() {
        return paymentMethodName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getOrderId() {
        return saleId;
    }

    public String getTranId() {
        return saleId;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only the value 1 counts as deleted.
     */
    public boolean isDeleted() {
        return deleted == 1;
    }

    /**
     * Only the value 1 counts as locked.
     */
    public boolean isLocked() {
        return locked == 1;
    }
}
