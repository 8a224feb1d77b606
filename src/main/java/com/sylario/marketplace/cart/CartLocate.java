package com.sylario.marketplace.cart;

/**
 * The chosen start address of the marketplace: a store's id, its name and its city.
 */
public class CartLocate {
    private String locateId = "";
    private String locateName = "";
    private String cityId = "";

    public String getLocateId() {
        return locateId;
    }

    public String getLocateName() {
        return locateName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setLocateId(String locateId) {
        this.locateId = locateId;
    }

    public void setLocateName(String locateName) {
        this.locateName = locateName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
