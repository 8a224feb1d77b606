/*
 * Pairs a date value with its order items, filled by Gson from the keys "date" and "items". The
 * items list starts out empty.
 */
package deposit;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ItemsByDate implements Serializable {
    @SerializedName("date")
    private long                     date;
    @SerializedName("items")
    private ArrayList<OrderItem>     items     = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }
}
