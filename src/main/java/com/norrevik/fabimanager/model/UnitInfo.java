/*
 * Unit record parsed from JSON with brand and company links and an active value that defaults to
 * 1; only the unit id and name are readable through getters.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnitInfo implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("unit_id")
    private String unitId;

    @SerializedName("unit_name")
    private String unitName;

    @SerializedName("description")
    private String description;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("active")
    private int active = 1;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
