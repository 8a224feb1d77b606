/*
 * Gson body holding a list of favorite report ids, which starts empty, and a single favorite
 * report id. Each has its own setter, so callers fill whichever one the request needs.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteReports implements Serializable {
    @SerializedName("favorite_reports")
    private ArrayList<String> favoriteReports = new ArrayList<>();


    @SerializedName("favorite_report")
    private String favoriteReport;

    public ArrayList<String> getFavoriteReports() {
        return favoriteReports;
    }

    public void setFavoriteReport(String favoriteReport) {
        this.favoriteReport = favoriteReport;
    }

    public void setFavoriteReports(ArrayList<String> favoriteReports) {
        // Stores the passed list reference itself. Passing null replaces the empty default, after
        // which getFavoriteReports returns null.
        this.favoriteReports = favoriteReports;
    }
}
