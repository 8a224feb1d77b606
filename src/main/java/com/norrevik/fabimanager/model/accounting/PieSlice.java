/*
 * Holds one chart slice: a label, a money value and a color string, each serialized by Gson under
 * its own key.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PieSlice implements Serializable {
    @SerializedName(value = "money")
    private double money;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "color")
    private String color;

    /**
     * Arguments come in the order name, money, color; after construction only color can change,
     * through setColor.
     */
    public PieSlice(String name, double money, String color) {
        this.name = name;
        this.color = color;
        this.money = money;
    }

    public String getColor() {
        return color;
    }

    public double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
