/*
 * Table record parsed from JSON with its area, store, brand and company links, order state, print
 * flag and audit fields. Only the table id, the name and the check flag are exposed through
 * methods.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TableInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("area_uid")
    private String areaUid;
    @SerializedName("table_id")
    private String tableId;
    /**
     * Starts empty, so getTableName returns an empty string rather than null when the key is
     * missing.
     */
    @SerializedName("table_name")
    private String tableName = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("active")
    private int active = 1;
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("brand_uid")
    private String brandUid;
    @SerializedName("company_uid")
    private String companyUid;
    @SerializedName("sort")
    private int sort = 0;
    @SerializedName("source_id")
    private String sourceId;
    /**
     * The empty-string and false defaults here keep the order state defined when the payload omits
     * these keys.
     */
    @SerializedName("tran_id_group")
    private String tranIdGroup = "";
    @SerializedName("is_have_order")
    private boolean isHaveOrder = false;
    @SerializedName("sale_on_board")
    private int saleOnBoard = 0;
    @SerializedName("item_not_done")
    private double itemNotDone;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("updated_by")
    private String updatedBy;
    @SerializedName("area_table_name")
    private String areaTableName = "";
    @SerializedName("last_order")
    private long lastOrder = 0;
    @SerializedName("is_print")
    private boolean isPrint;
    /**
     * Also mapped to the check JSON key, so toggling it through setCheck changes what serializing
     * this table produces.
     */
    @SerializedName("check")

    private boolean check;

    public String getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
