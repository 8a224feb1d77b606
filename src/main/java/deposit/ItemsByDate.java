package deposit;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Items for one date; the list starts empty, not null.
 */
public class ItemsByDate implements Serializable {
    @c_2("date")
    private long                     date;
    @c_2("items")
    private ArrayList<OrderItem>     items     = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }
}
