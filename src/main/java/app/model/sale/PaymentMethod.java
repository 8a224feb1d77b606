/*
 * Gson model of a payment method for a store, brand or company, with its type, id, name,
 * description, image and sort key; the getters return the stored values.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;


public class PaymentMethod {
    @SerializedName("id") private String id;
    @SerializedName("payment_type") private int paymentType;
    /**
     * When the JSON omits these keys, the method id reads COD and the name and description read
     * empty, because Gson runs the field initializers through the implicit no-argument
     * constructor.
     */
    @SerializedName("payment_method_id") private String paymentMethodId = "COD";
    @SerializedName("payment_method_name") private String paymentMethodName = "";
    @SerializedName("description") private String description = "";
    @SerializedName("store_uid") private String storeUid;
    @SerializedName("brand_uid") private String brandUid;
    @SerializedName("company_uid") private String companyUid;
    @SerializedName("image_path") private String imagePath;
    @SerializedName("sort") private String sort;
    @SerializedName("is_fb") private int isFb = 0;

    @SerializedName("created_by") private String createdBy;
    @SerializedName("updated_by") private String updatedBy;

    private boolean selected = false;

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
