package stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item that ran out of stock, with its count as text.
 */
public class OutOfStockItem implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
