package app.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


/**
 * Order request body, serialized under the @SerializedName names. Defaults are product code "FABI", an
 * empty voucher code and an empty details list.
 */
public class OrderRequest implements Serializable {
    @SerializedName("productCode")
    private String productCode = "FABI";
    @SerializedName("voucherCode")
    private String voucherCode = "";
    @SerializedName("details")
    private ArrayList<OrderItem> details = new ArrayList<>();

    public OrderRequest() {
    }

    public void setDetails(ArrayList<OrderItem> details) {
        // Stores the given list itself, and null replaces the empty default.
        this.details = details;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
