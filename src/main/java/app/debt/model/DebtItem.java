package app.debt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One customer in the point-of-sale debt list: name, phone, the amount owed and the company,
 * brand and store the debt belongs to. getDebt, getDebtAmount and getAmount all read the same value.
 */
public class DebtItem implements Serializable {

    @SerializedName("id")
    protected String id;

    @SerializedName("name")
    protected String name;

    @SerializedName("phone")
    protected String phone;

    @SerializedName("debt_amount")
    protected double debtAmount;

    @SerializedName("max_amount")
    protected double maxAmount;

    @SerializedName("company_uid")
    protected String companyUid;

    @SerializedName("brand_uid")
    protected String brandUid;

    @SerializedName("store_uid")
    protected String storeUid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getDebt() {
        return debtAmount;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public double getAmount() {
        return debtAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public String getStoreUid() {
        return storeUid;
    }
}
