/*
 * Holds one analysis result read through Gson: an overview indicator, a list of indicators and a
 * list of suggestion strings, with both lists starting empty rather than null.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class Analysis implements Serializable {
    @SerializedName("overview")
    private Indicator overview;
    @SerializedName("indicators")
    private ArrayList<Indicator> indicators = new ArrayList<>();

    public ArrayList<Indicator> getIndicators() {
        return indicators;
    }

    @SerializedName("suggestions")
    private ArrayList<String> suggestions = new ArrayList<>();

    public ArrayList<String> getSuggestions() {
        return suggestions;
    }
}
