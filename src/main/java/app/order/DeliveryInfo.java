/*
 * Holds the receiver's name, phone and city for a delivery, serialized by Gson under the keys
 * shown; it has setters but no getters, and each field is null until set.
 */
package app.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class DeliveryInfo implements Serializable {
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("receiverPhone")
    private String receiverPhone;
    @SerializedName("city")
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }
}
