package deposit;

import e8.c_2;

import java.io.Serializable;

public class OrderItem implements Serializable {

    @c_2("item_name")
    private String itemName;
    /**
     * A double, so fractional quantities can be held.
     */
    @c_2("quantity")
    private double quantity;
    @c_2("item_id")
    private String itemId;

    public String getItemName() {
        return itemName;
    }

    public double getQuantity() {
        return quantity;
    }


}
