/*
 * One ordered item read from JSON with its name and quantity. Quantity is a double, so fractional
 * amounts such as 1.5 survive parsing.
 */
package deposit;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrderItem implements Serializable {

    @SerializedName("item_name")
    private String itemName;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("item_id")
    private String itemId;

    public String getItemName() {
        return itemName;
    }

    public double getQuantity() {
        return quantity;
    }


}
