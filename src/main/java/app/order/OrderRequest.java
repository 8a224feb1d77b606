package app.order;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;

/**
 * Order request body, serialized under the JsonKey names. Defaults are product code "FABI", an
 * empty voucher code and an empty details list.
 */
public class OrderRequest implements Serializable {
    @JsonKey("productCode")
    private String productCode = "FABI";
    @JsonKey("voucherCode")
    private String voucherCode = "";
    @JsonKey("details")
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
