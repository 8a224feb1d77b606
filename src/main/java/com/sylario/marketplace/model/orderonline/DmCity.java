/*
 * Holds a city's two identifiers, its name, a DmStore list and two boolean flags that start false,
 * as a Serializable record that Gson fills by field.
 */
package com.sylario.marketplace.model.orderonline;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DmCity implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("city_id")
    private String cityID;
    /**
     * The isCheck field is read by isCheck() and written by setCheck(). Gson binds it by field
     * through the key is_check, so the accessor names do not affect JSON.
     */
    @SerializedName("is_check")
    private boolean isCheck = false;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("stores")
    private ArrayList<DmStore> stores = new ArrayList<>();
    /**
     * Separate from isCheck, this flag maps to check_click_header and is read and written through
     * its own getter and setter.
     */
    @SerializedName("check_click_header")
    private boolean checkClickHeader = false;

    public DmCity() {
    }

    /**
     * Keeps the given stores reference as is, so a null argument leaves stores null and later
     * changes to the caller's list show through.
     */
    public DmCity(String id, String cityID, String cityName, ArrayList<DmStore> stores) {
        this.id = id;
        this.cityID = cityID;
        this.cityName = cityName;
        this.stores = stores;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public ArrayList<DmStore> getStores() {
        return stores;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isCheckClickHeader() {
        return checkClickHeader;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCheckClickHeader(boolean checkClickHeader) {
        this.checkClickHeader = checkClickHeader;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStores(ArrayList<DmStore> stores) {
        this.stores = stores;
    }
}
