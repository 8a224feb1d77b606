package chart;

import java.io.Serializable;

/**
 * One legend row of a chart: the label shown and its colour as a "#RRGGBB" string, or null for a
 * row without a colour dot.
 */
public class LegendItem implements Serializable {

    private final String label;
    private final String color;

    public LegendItem(String label, String color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }
}
