package order.model;

import e8.c_2;

import java.io.Serializable;

/**
 * Payment record. method and note start empty, while payTime and transId start null.
 */
public class PaymentInfo implements Serializable {
    @c_2("method")
    private String method = "";
    @c_2("payAmount")
    private double payAmount;
    @c_2("payTime")
    private String payTime;
    @c_2("transId")
    private String transId;
    @c_2("note")
    private String note = "";


}
