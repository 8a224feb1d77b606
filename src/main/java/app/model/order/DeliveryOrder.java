package app.model.order;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryOrder implements Serializable {

    public static String deliveryType = "delivery";

    @c_2("id")
    private String id;
    @c_2("source_id")
    private String sourceId; //ID nguồn
    @c_2("source_name")
    private String sourceName; //Tên nguồn
    @c_2("company_uid")
    private String companyUid;
    @c_2("brand_uid")
    private String brandUid;
    @c_2("store_uid")
    private String storeUid;
    @c_2("description")
    private String description;
    /**
     * Defaults to 1 when no value is set.
     */
    @c_2("active")
    private int active = 1;
    /**
     * Has no serialized name, unlike the other fields.
     */
    private ArrayList<String> types;
    @c_2("extra_data")
    private PaymentType extraData; // Data cho kiểu thanh toán

    /**
     * Objects built with this constructor start with types holding only "delivery" and a non-null
     * extraData.
     */
    public DeliveryOrder() {
        types = new ArrayList<>();
        types.add(deliveryType);
        extraData = new PaymentType();
    }

    public PaymentType getExtraData() {
        return extraData;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }
}
