/*
 * Gson-mapped order record that nests delivery, voucher, payment and payment-charge objects, and
 * is Java-serializable. This means every nested object, and every element placed in details, must
 * also be Serializable for Java serialization to succeed. Most fields are plain strings copied
 * from the JSON keys named in the annotations. productCode, requestInvoice and discountAmount
 * carry defaults that are sent even when never set.
 */
package order.model;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    @SerializedName("orderCode")
    private String orderCode;
    @SerializedName("status")
    private String status;
    @SerializedName("status_name")
    private String statusName;
    /**
     * Typed as Object, so Gson turns each JSON element into generic maps, lists, strings or Double
     * values rather than a model class.
     */
    @SerializedName("details")
    private ArrayList<Object> details;
    @SerializedName("deliveryInfo")
    private DeliveryInfo deliveryInfo;
    @SerializedName("voucher")
    private Voucher voucher;
    @SerializedName("paymentInfo")
    private PaymentInfo paymentInfo;
    @SerializedName("customerNote")
    private String customerNote;
    @SerializedName("chargeZaloPayResponse")
    private ZaloPayChargeResult chargeZaloPayResponse;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("companyId")
    private String companyId;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("contactName")
    private String contactName;
    @SerializedName("contactPhone")
    private String contactPhone;
    @SerializedName("contactCompany")
    private String contactCompany;
    @SerializedName("contactTitle")
    private String contactTitle;
    @SerializedName("companyTaxCode")
    private String companyTaxCode;
    @SerializedName("companyTaxEmail")
    private String companyTaxEmail;
    @SerializedName("companyFullAddress")
    private String companyFullAddress;
    @SerializedName("brandId")
    private String brandId;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("storeId")
    private String storeId;
    /**
     * A primitive double, so it is 0.0 when absent from the JSON and is always serialized.
     */
    @SerializedName("amount")
    private double amount;
    /**
     * A fixed default product code that stays in place unless overwritten.
     */
    @SerializedName("productCode")
    private String productCode = "FABI";
    /**
     * An int flag that defaults to 0 and is always serialized because it is primitive.
     */
    @SerializedName("requestInvoice")
    private int requestInvoice = 0;
    @SerializedName("discountAmount")
    private double discountAmount = 0;

}
