/*
 * Holds a brand's two identifiers, name, a selection flag and nested lists of DmCity and DmStore
 * objects as a Serializable record that Gson fills by field. Values come in through Gson or the
 * setters and are read back through plain getters.
 */
package com.sylario.marketplace.model.orderonline;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DmBrand implements Serializable {
    /**
     * The JSON key id fills brandUid, while the separate key brandId fills brandId, so the two
     * identifiers must not be swapped.
     */
    @SerializedName("id")
    private String brandUid;
    @SerializedName("name")
    private String brandName;
    @SerializedName("brandId")
    private String brandId;
    @SerializedName("check")
    private boolean check;
    /**
     * Both lists start empty, so getters return an empty list when the key is absent. An explicit
     * JSON null, or null passed to a setter, leaves the field null.
     */
    @SerializedName("cities")
    private ArrayList<DmCity> cities = new ArrayList<>();

    /**
     * Unlike the other fields, stores has no @SerializedName annotation.
     */
    private ArrayList<DmStore> stores = new ArrayList<>();

    public DmBrand() {
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public ArrayList<DmCity> getCities() {
        return cities;
    }

    public ArrayList<DmStore> getStores() {
        return stores;
    }

    public boolean isCheck() {
        return check;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCities(ArrayList<DmCity> cities) {
        this.cities = cities;
    }

    public void setStores(ArrayList<DmStore> stores) {
        this.stores = stores;
    }
}
