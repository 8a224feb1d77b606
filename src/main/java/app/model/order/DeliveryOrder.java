/*
 * A serializable order-source model for Gson. The constructor puts the delivery tag in types and
 * creates an empty PaymentType, so a default-built instance has both set. The getters expose the
 * payment data and the source's id and name.
 */
package app.model.order;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryOrder implements Serializable {

    /**
     * Tag that the constructor adds to the types list of every new instance.
     */
    public static String deliveryType = "delivery";

    @SerializedName("id")
    private String id;
    @SerializedName("source_id")
    private String sourceId; //ID nguồn
    @SerializedName("source_name")
    private String sourceName; //Tên nguồn
    @SerializedName("company_uid")
    private String companyUid;
    @SerializedName("brand_uid")
    private String brandUid;
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("description")
    private String description;
    /**
     * Starts at 1. When JSON omits active, the value set by the no-arg constructor stays in place.
     */
    @SerializedName("active")
    private int active = 1;
    private ArrayList<String> types;
    @SerializedName("extra_data")
    private PaymentType extraData; // Data cho kiểu thanh toán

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
