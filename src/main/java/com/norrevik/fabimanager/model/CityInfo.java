/*
 * City record holding its stores, plus two selection flags. getActiveStores filters the stores by
 * their active value. copyStores and the copy constructor build independent copies, so flags
 * changed on a copy leave the source city and its stores untouched.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfo implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("stores")
    private ArrayList<StoreInfo> stores = new ArrayList<>();

    @SerializedName("check_click_header")
    private boolean checkClickHeader = false;

    @SerializedName("is_check")
    private boolean check = false;

    public CityInfo() {
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public ArrayList<StoreInfo> getStores() {
        return stores;
    }

    /**
     * Builds a new list that holds only stores whose active value equals exactly 1; 0 or any other
     * value is left out, and this.stores is not modified. A null stores list, which only setStores
     * can cause, makes the loop throw.
     */
    public ArrayList<StoreInfo> getActiveStores() {
        ArrayList<StoreInfo> stores = new ArrayList<>();
        for (StoreInfo store : this.stores) {
            if (store.getActive() == 1) {
                stores.add(store);
            }
        }
        return stores;
    }

    /**
     * Copies one level deep: both the list and each StoreInfo are new objects, made through the
     * StoreInfo copy constructor, which resets each store's selection flags.
     */
    public ArrayList<StoreInfo> copyStores() {
        ArrayList<StoreInfo> stores = new ArrayList<>();
        for (StoreInfo store : this.stores) {
            stores.add(new StoreInfo(store));
        }
        return stores;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isCheckClickHeader() {
        return checkClickHeader;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStores(ArrayList<StoreInfo> stores) {
        this.stores = stores;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCheckClickHeader(boolean checkClickHeader) {
        this.checkClickHeader = checkClickHeader;
    }

    /**
     * Copies identity and name, duplicates the stores through copyStores and sets both flags to
     * false, so a copied city always starts unselected whatever the state of the source.
     */
    public CityInfo(CityInfo city) {
        this.id = city.getId();
        this.cityId = city.getCityId();
        this.cityName = city.getCityName();
        this.stores = city.copyStores();
        this.checkClickHeader = false;
        this.check = false;
    }
}
