package app.order;

import java.io.Serializable;

import json.JsonKey;

/**
 * Receiver details, sent as deliveryInfo inside CheckoutOrder. Every field stays null until its
 * setter is called.
 */
public class DeliveryInfo implements Serializable {
    @JsonKey("receiverName")
    private String receiverName;
    @JsonKey("receiverPhone")
    private String receiverPhone;
    @JsonKey("city")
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
