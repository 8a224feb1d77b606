/*
 * Maps a flat set of permission keys such as "ITEM.VIEW" onto public boolean fields that callers
 * read directly. Each key names an area and an action, and @SerializedName holds the dotted key,
 * which a Java identifier cannot contain. Every flag defaults to false except SHIFT.VIEW and
 * SHIFT.CREATE, so a key missing from the JSON reads as denied for all other flags.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PermissionFlags implements Serializable {
    /**
     * Renaming a Java field here leaves its JSON key unchanged; editing the annotation string
     * changes which server key fills the field.
     */
    @SerializedName(value = "ITEM.VIEW")
    public boolean itemView = false;

    @SerializedName(value = "ITEM.CREATE")
    public boolean itemCreate = false;

    @SerializedName(value = "ITEM.EDIT")
    public boolean itemEdit = false;

    @SerializedName(value = "ITEM.DELETE")
    public boolean itemDelete = false;

    /**
     * ITEM_TYPE is an area separate from ITEM, and each of its four actions is granted on its own.
     */
    @SerializedName(value = "ITEM_TYPE.VIEW")
    public boolean itemTypeView = false;

    @SerializedName(value = "ITEM_TYPE.CREATE")
    public boolean itemTypeCreate = false;

    @SerializedName(value = "ITEM_TYPE.EDIT")
    public boolean itemTypeEdit = false;

    @SerializedName(value = "ITEM_TYPE.DELETE")
    public boolean itemTypeDelete = false;

    /**
     * Same view, create, edit and delete pattern; no flag implies another, so the data can grant
     * create without view.
     */
    @SerializedName(value = "PACKAGE.VIEW")
    public boolean packageView = false;

    @SerializedName(value = "PACKAGE.CREATE")
    public boolean packageCreate = false;

    @SerializedName(value = "PACKAGE.EDIT")
    public boolean packageEdit = false;

    @SerializedName(value = "PACKAGE.DELETE")
    public boolean packageDelete = false;

    @SerializedName(value = "CUSTOMIZE.VIEW")
    public boolean customizeView = false;
    @SerializedName(value = "CUSTOMIZE.CREATE")
    public boolean customizeCreate = false;
    @SerializedName(value = "CUSTOMIZE.EDIT")
    public boolean customizeEdit = false;
    @SerializedName(value = "CUSTOMIZE.DELETE")
    public boolean customizeDelete = false;

    @SerializedName(value = "PROMOTION.VIEW")
    public boolean promotionView = false;
    @SerializedName(value = "PROMOTION.CREATE")
    public boolean promotionCreate = false;
    @SerializedName(value = "PROMOTION.EDIT")
    public boolean promotionEdit = false;
    @SerializedName(value = "PROMOTION.DELETE")
    public boolean promotionDelete = false;

    /**
     * DISCOUNT and DISCOUNT_PAYMENT are different keys that fill different fields, so granting one
     * leaves the other false.
     */
    @SerializedName(value = "DISCOUNT.VIEW")
    public boolean discountView = false;
    @SerializedName(value = "DISCOUNT.CREATE")
    public boolean discountCreate = false;
    @SerializedName(value = "DISCOUNT.EDIT")
    public boolean discountEdit = false;
    @SerializedName(value = "DISCOUNT.DELETE")
    public boolean discountDelete = false;

    @SerializedName(value = "DISCOUNT_PAYMENT.VIEW")
    public boolean discountPaymentView = false;
    @SerializedName(value = "DISCOUNT_PAYMENT.CREATE")
    public boolean discountPaymentCreate = false;
    @SerializedName(value = "DISCOUNT_PAYMENT.EDIT")
    public boolean discountPaymentEdit = false;
    @SerializedName(value = "DISCOUNT_PAYMENT.DELETE")
    public boolean discountPaymentDelete = false;

    @SerializedName(value = "SERVICE_CHARGE.VIEW")
    public boolean serviceChargeView = false;
    @SerializedName(value = "SERVICE_CHARGE.CREATE")
    public boolean serviceChargeCreate = false;
    @SerializedName(value = "SERVICE_CHARGE.EDIT")
    public boolean serviceChargeEdit = false;
    @SerializedName(value = "SERVICE_CHARGE.DELETE")
    public boolean serviceChargeDelete = false;

    /**
     * PAYMENT_METHOD, PRINTER, AREA, TABLE and SOURCE each have the four standard action flags,
     * all false until the JSON grants them.
     */
    @SerializedName(value = "PAYMENT_METHOD.VIEW")
    public boolean paymentMethodView = false;
    @SerializedName(value = "PAYMENT_METHOD.CREATE")
    public boolean paymentMethodCreate = false;
    @SerializedName(value = "PAYMENT_METHOD.EDIT")
    public boolean paymentMethodEdit = false;
    @SerializedName(value = "PAYMENT_METHOD.DELETE")
    public boolean paymentMethodDelete = false;

    @SerializedName(value = "PRINTER.VIEW")
    public boolean printerView = false;
    @SerializedName(value = "PRINTER.CREATE")
    public boolean printerCreate = false;
    @SerializedName(value = "PRINTER.EDIT")
    public boolean printerEdit = false;
    @SerializedName(value = "PRINTER.DELETE")
    public boolean printerDelete = false;

    @SerializedName(value = "AREA.VIEW")
    public boolean areaView = false;
    @SerializedName(value = "AREA.CREATE")
    public boolean areaCreate = false;
    @SerializedName(value = "AREA.EDIT")
    public boolean areaEdit = false;
    @SerializedName(value = "AREA.DELETE")
    public boolean areaDelete = false;

    @SerializedName(value = "TABLE.VIEW")
    public boolean tableView = false;
    @SerializedName(value = "TABLE.CREATE")
    public boolean tableCreate = false;
    @SerializedName(value = "TABLE.EDIT")
    public boolean tableEdit = false;
    @SerializedName(value = "TABLE.DELETE")
    public boolean tableDelete = false;

    @SerializedName(value = "SOURCE.VIEW")
    public boolean sourceView = false;
    @SerializedName(value = "SOURCE.CREATE")
    public boolean sourceCreate = false;
    @SerializedName(value = "SOURCE.EDIT")
    public boolean sourceEdit = false;
    @SerializedName(value = "SOURCE.DELETE")
    public boolean sourceDelete = false;

    /**
     * EMPLOYEE uses the same four actions as the catalog areas above.
     */
    @SerializedName(value = "EMPLOYEE.VIEW")
    public boolean employeeView = false;
    @SerializedName(value = "EMPLOYEE.CREATE")
    public boolean employeeCreate = false;
    @SerializedName(value = "EMPLOYEE.EDIT")
    public boolean employeeEdit = false;
    @SerializedName(value = "EMPLOYEE.DELETE")
    public boolean employeeDelete = false;

    /**
     * SALE has no VIEW key and adds REPRINT to create, edit and delete.
     */
    @SerializedName(value = "SALE.CREATE")
    public boolean saleCreate = false;
    @SerializedName(value = "SALE.EDIT")
    public boolean saleEdit = false;
    @SerializedName(value = "SALE.DELETE")
    public boolean saleDelete = false;
    @SerializedName(value = "SALE.REPRINT")
    public boolean saleReprint = false;

    /**
     * These two default to true, so when SHIFT.VIEW or SHIFT.CREATE is missing from the JSON it
     * reads as allowed.
     */
    @SerializedName(value = "SHIFT.VIEW")
    public boolean shiftView = true;
    @SerializedName(value = "SHIFT.CREATE")
    public boolean shiftCreate = true;
    /**
     * Unlike view and create, the SHIFT edit, delete and reprint flags default to false.
     */
    @SerializedName(value = "SHIFT.EDIT")
    public boolean shiftEdit = false;
    @SerializedName(value = "SHIFT.DELETE")
    public boolean shiftDelete = false;
    @SerializedName(value = "SHIFT.REPRINT")
    public boolean shiftReprint = false;

    /**
     * REPORT has only a VIEW flag.
     */
    @SerializedName(value = "REPORT.VIEW")
    public boolean reportView = false;
}
