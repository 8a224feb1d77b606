package app.model.sale;

import app.json.JsonKey;

/**
 * Unlike the sale classes, this one is not Serializable and cannot be put in an Intent extra as a
 * Serializable.
 */
public class PaymentMethod {
    @JsonKey("id") private String id;
    @JsonKey("payment_type") private int paymentType;
    /**
     * Starts as "COD" until a value is assigned.
     */
    @JsonKey("payment_method_id") private String paymentMethodId = "COD";
    @JsonKey("payment_method_name") private String paymentMethodName = "";
    @JsonKey("description") private String description = "";
    @JsonKey("store_uid") private String storeUid;
    @JsonKey("brand_uid") private String brandUid;
    @JsonKey("company_uid") private String companyUid;
    @JsonKey("image_path") private String imagePath;
    @JsonKey("sort") private String sort;
    @JsonKey("is_fb") private int isFb = 0;

    @JsonKey("created_by") private String createdBy;
    @JsonKey("updated_by") private String updatedBy;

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
