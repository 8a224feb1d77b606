package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * Figures for one item. position has a setter, so callers can reassign it after the object is
 * built, for example when reordering a list.
 */
public class ItemMetric implements Serializable {

    @c_2("sales")
    private double sales;

    @c_2("item_name")
    private String itemName;

    @c_2("total_amount")
    private double totalAmount;

    @c_2("image")
    private String image;

    @c_2("position")
    private int position;

    public String getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public int getPosition() {
        return position;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
