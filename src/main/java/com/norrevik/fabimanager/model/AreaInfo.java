/*
 * Area record parsed from JSON that groups tables, holding both full TableInfo objects and a list
 * of table ids, plus a check flag for selection.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("area_name")
    private String areaName = "";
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
    /**
     * Both lists start empty, so their getters return a non-null list when the payload omits the
     * key.
     */
    @SerializedName("list_tables")
    private ArrayList<TableInfo> listTables = new ArrayList<>();
    @SerializedName("list_table_id")
    private ArrayList<String> listTableId = new ArrayList<>();

    /**
     * Also mapped to a JSON key, so a state set through setCheck is written out when the area is
     * serialized.
     */
    @SerializedName("check")
    private boolean check;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public ArrayList<String> getListTableId() {
        return listTableId;
    }

    public ArrayList<TableInfo> getListTables() {
        return listTables;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
