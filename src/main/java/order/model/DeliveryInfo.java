/*
 * Gson-mapped delivery details of an order, also Java-serializable. Receiver name, phone, address
 * and city start as empty strings, so an unset instance serializes them as "", while district,
 * note and estimateShipped start null and Gson omits them by default.
 */
package order.model;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DeliveryInfo implements Serializable {
    @SerializedName("receiverName")
    private String receiverName = "";
    @SerializedName("receiverPhone")
    private String receiverPhone = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("district")
    private String district;
    @SerializedName("city")
    private String city = "";
    @SerializedName("note")
    private String note;
    @SerializedName("estimateShipped")
    private String estimateShipped;


}
