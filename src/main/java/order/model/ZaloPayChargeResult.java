package order.model;

import e8.c_2;

import java.io.Serializable;

/**
 * Reply of a charge call. Every field, including the amounts, is kept as a string.
 */
public class ZaloPayChargeResult implements Serializable {
    @c_2("returncode")
    private String returnCode;
    @c_2("returnmessage")
    private String returnMessage;
    @c_2("zptransid")
    private String zpTransId;
    @c_2("amount")
    private String amount;
    @c_2("discountamount")
    private String discountAmount;
}
