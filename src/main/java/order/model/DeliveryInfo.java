package order.model;

import e8.c_2;

import java.io.Serializable;

/**
 * Delivery details. Name, phone, address and city start as empty strings, while district, note and
 * estimateShipped start null.
 */
public class DeliveryInfo implements Serializable {
    @c_2("receiverName")
    private String receiverName = "";
    @c_2("receiverPhone")
    private String receiverPhone = "";
    @c_2("address")
    private String address = "";
    @c_2("district")
    private String district;
    @c_2("city")
    private String city = "";
    @c_2("note")
    private String note;
    @c_2("estimateShipped")
    private String estimateShipped;


}
