package stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One out-of-stock report row: a name, the number of items and the items (OutOfStockItem).
 */
public class StockItem implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("items")
    private ArrayList<OutOfStockItem> items = null;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<OutOfStockItem> getItems() {
        return items;
    }
}
