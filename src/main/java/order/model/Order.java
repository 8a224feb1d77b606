package order.model;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order record mapped field by field from the JSON keys named in each annotation.
 */
public class Order implements Serializable {
    @c_2("orderCode")
    private String orderCode;
    @c_2("status")
    private String status;
    @c_2("status_name")
    private String statusName;
    /**
     * Elements are untyped, so callers must cast each detail entry themselves.
     */
    @c_2("details")
    private ArrayList<Object> details;
    @c_2("deliveryInfo")
    private DeliveryInfo deliveryInfo;
    @c_2("voucher")
    private Voucher voucher;
    @c_2("paymentInfo")
    private PaymentInfo paymentInfo;
    @c_2("customerNote")
    private String customerNote;
    @c_2("chargeZaloPayResponse")
    private ZaloPayChargeResult chargeZaloPayResponse;
    @c_2("createdTime")
    private String createdTime;
    @c_2("companyId")
    private String companyId;
    @c_2("customerName")
    private String customerName;
    @c_2("contactId")
    private String contactId;
    @c_2("contactName")
    private String contactName;
    @c_2("contactPhone")
    private String contactPhone;
    @c_2("contactCompany")
    private String contactCompany;
    @c_2("contactTitle")
    private String contactTitle;
    @c_2("companyTaxCode")
    private String companyTaxCode;
    @c_2("companyTaxEmail")
    private String companyTaxEmail;
    @c_2("companyFullAddress")
    private String companyFullAddress;
    @c_2("brandId")
    private String brandId;
    @c_2("storeName")
    private String storeName;
    @c_2("storeId")
    private String storeId;
    /**
     * Amounts here are doubles, but ZaloPayChargeResult carries its amounts as strings.
     */
    @c_2("amount")
    private double amount;
    /**
     * productCode starts as FABI and requestInvoice as 0 until a value is set.
     */
    @c_2("productCode")
    private String productCode = "FABI";
    @c_2("requestInvoice")
    private int requestInvoice = 0;
    @c_2("discountAmount")
    private double discountAmount = 0;

}
