/*
 * Gson record of one change made to a sale: the ids, employee name, transaction number, numeric
 * log date, table name, the changed Sale and a has_sale flag. String fields start as "" and the
 * log date starts at 0, so keys missing from the JSON leave those defaults.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import app.model.sale.Sale;

import java.io.Serializable;

public class SaleChangeLog implements Serializable {
    @SerializedName("sale_change_id")
    private String saleChangeId = "";

    public Sale getChangeData() {
        return changeData;
    }

    @SerializedName("change_data")
    private Sale changeData;

    public String getEmployeeName() {
        return employeeName;
    }

    public long getLogDate() {
        return logDate;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the last five characters of tranId, for example "AB1234567" gives "34567". For an id
     * shorter than five characters the substring throws, and for a null id length throws. Both are
     * caught and give "".
     */
    public String getTranIdSuffix() {
        String s = "";
        try {
            int len = tranId.length();
            s = tranId.substring(len - 5, len);
        } catch (Exception e) {

        }

        return s;
    }

    public String getTranNo() {
        return tranNo;
    }

    public String getTranId() {
        return tranId;
    }

    @SerializedName("tran_id")
    private String tranId = "";

    @SerializedName("employee_name")
    private String employeeName = "";

    @SerializedName("tran_no")
    private String tranNo = "";

    @SerializedName("log_date")
    private long logDate = 0;

    @SerializedName("table_name")
    private String tableName = "";

    @SerializedName("has_sale")
    private int hasSale = 0;

    /**
     * True only when has_sale is 0, which is also the default, so a record without that key counts
     * as having no sale.
     */
    public boolean isWithoutSale() {
        return hasSale == 0;
    }
}
