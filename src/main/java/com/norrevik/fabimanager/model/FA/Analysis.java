package com.norrevik.fabimanager.model.FA;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only indicators and suggestions are readable, and both start as empty lists; overview has no
 * getter.
 */
public class Analysis implements Serializable {
    @e8.c_2("overview")
    private Indicator overview;
    @e8.c_2("indicators")
    private ArrayList<Indicator> indicators = new ArrayList<>();

    public ArrayList<Indicator> getIndicators() {
        return indicators;
    }

    @e8.c_2("suggestions")
    private ArrayList<String> suggestions = new ArrayList<>();

    public ArrayList<String> getSuggestions() {
        return suggestions;
    }
}
