package com.norrevik.fabimanager.model.employee;

import java.io.Serializable;

/**
 * One public, mutable flag per permission name. Every flag starts false except SHIFT.VIEW and
 * SHIFT.CREATE, which start true. So viewing and creating shifts are allowed unless those flags
 * are set to false.
 */
public class PermissionFlags implements Serializable {
    /**
     * Most groups follow the same VIEW, CREATE, EDIT, DELETE set of four flags.
     */
    @e8.c_2(value = "ITEM.VIEW")
    public boolean itemView = false;

    @e8.c_2(value = "ITEM.CREATE")
    public boolean itemCreate = false;

    @e8.c_2(value = "ITEM.EDIT")
    public boolean itemEdit = false;

    @e8.c_2(value = "ITEM.DELETE")
    public boolean itemDelete = false;

    @e8.c_2(value = "ITEM_TYPE.VIEW")
    public boolean itemTypeView = false;

    @e8.c_2(value = "ITEM_TYPE.CREATE")
    public boolean itemTypeCreate = false;

    @e8.c_2(value = "ITEM_TYPE.EDIT")
    public boolean itemTypeEdit = false;

    @e8.c_2(value = "ITEM_TYPE.DELETE")
    public boolean itemTypeDelete = false;

    @e8.c_2(value = "PACKAGE.VIEW")
    public boolean packageView = false;

    @e8.c_2(value = "PACKAGE.CREATE")
    public boolean packageCreate = false;

    @e8.c_2(value = "PACKAGE.EDIT")
    public boolean packageEdit = false;

    @e8.c_2(value = "PACKAGE.DELETE")
    public boolean packageDelete = false;

    @e8.c_2(value = "CUSTOMIZE.VIEW")
    public boolean customizeView = false;
    @e8.c_2(value = "CUSTOMIZE.CREATE")
    public boolean customizeCreate = false;
    @e8.c_2(value = "CUSTOMIZE.EDIT")
    public boolean customizeEdit = false;
    @e8.c_2(value = "CUSTOMIZE.DELETE")
    public boolean customizeDelete = false;

    @e8.c_2(value = "PROMOTION.VIEW")
    public boolean promotionView = false;
    @e8.c_2(value = "PROMOTION.CREATE")
    public boolean promotionCreate = false;
    @e8.c_2(value = "PROMOTION.EDIT")
    public boolean promotionEdit = false;
    @e8.c_2(value = "PROMOTION.DELETE")
    public boolean promotionDelete = false;

    @e8.c_2(value = "DISCOUNT.VIEW")
    public boolean discountView = false;
    @e8.c_2(value = "DISCOUNT.CREATE")
    public boolean discountCreate = false;
    @e8.c_2(value = "DISCOUNT.EDIT")
    public boolean discountEdit = false;
    @e8.c_2(value = "DISCOUNT.DELETE")
    public boolean discountDelete = false;

    @e8.c_2(value = "DISCOUNT_PAYMENT.VIEW")
    public boolean discountPaymentView = false;
    @e8.c_2(value = "DISCOUNT_PAYMENT.CREATE")
    public boolean discountPaymentCreate = false;
    @e8.c_2(value = "DISCOUNT_PAYMENT.EDIT")
    public boolean discountPaymentEdit = false;
    @e8.c_2(value = "DISCOUNT_PAYMENT.DELETE")
    public boolean discountPaymentDelete = false;

    @e8.c_2(value = "SERVICE_CHARGE.VIEW")
    public boolean serviceChargeView = false;
    @e8.c_2(value = "SERVICE_CHARGE.CREATE")
    public boolean serviceChargeCreate = false;
    @e8.c_2(value = "SERVICE_CHARGE.EDIT")
    public boolean serviceChargeEdit = false;
    @e8.c_2(value = "SERVICE_CHARGE.DELETE")
    public boolean serviceChargeDelete = false;

    @e8.c_2(value = "PAYMENT_METHOD.VIEW")
    public boolean paymentMethodView = false;
    @e8.c_2(value = "PAYMENT_METHOD.CREATE")
    public boolean paymentMethodCreate = false;
    @e8.c_2(value = "PAYMENT_METHOD.EDIT")
    public boolean paymentMethodEdit = false;
    @e8.c_2(value = "PAYMENT_METHOD.DELETE")
    public boolean paymentMethodDelete = false;

    @e8.c_2(value = "PRINTER.VIEW")
    public boolean printerView = false;
    @e8.c_2(value = "PRINTER.CREATE")
    public boolean printerCreate = false;
    @e8.c_2(value = "PRINTER.EDIT")
    public boolean printerEdit = false;
    @e8.c_2(value = "PRINTER.DELETE")
    public boolean printerDelete = false;

    @e8.c_2(value = "AREA.VIEW")
    public boolean areaView = false;
    @e8.c_2(value = "AREA.CREATE")
    public boolean areaCreate = false;
    @e8.c_2(value = "AREA.EDIT")
    public boolean areaEdit = false;
    @e8.c_2(value = "AREA.DELETE")
    public boolean areaDelete = false;

    @e8.c_2(value = "TABLE.VIEW")
    public boolean tableView = false;
    @e8.c_2(value = "TABLE.CREATE")
    public boolean tableCreate = false;
    @e8.c_2(value = "TABLE.EDIT")
    public boolean tableEdit = false;
    @e8.c_2(value = "TABLE.DELETE")
    public boolean tableDelete = false;

    @e8.c_2(value = "SOURCE.VIEW")
    public boolean sourceView = false;
    @e8.c_2(value = "SOURCE.CREATE")
    public boolean sourceCreate = false;
    @e8.c_2(value = "SOURCE.EDIT")
    public boolean sourceEdit = false;
    @e8.c_2(value = "SOURCE.DELETE")
    public boolean sourceDelete = false;

    @e8.c_2(value = "EMPLOYEE.VIEW")
    public boolean employeeView = false;
    @e8.c_2(value = "EMPLOYEE.CREATE")
    public boolean employeeCreate = false;
    @e8.c_2(value = "EMPLOYEE.EDIT")
    public boolean employeeEdit = false;
    @e8.c_2(value = "EMPLOYEE.DELETE")
    public boolean employeeDelete = false;

    /**
     * SALE has no VIEW flag but has REPRINT. SHIFT also has REPRINT.
     */
    @e8.c_2(value = "SALE.CREATE")
    public boolean saleCreate = false;
    @e8.c_2(value = "SALE.EDIT")
    public boolean saleEdit = false;
    @e8.c_2(value = "SALE.DELETE")
    public boolean saleDelete = false;
    @e8.c_2(value = "SALE.REPRINT")
    public boolean saleReprint = false;

    @e8.c_2(value = "SHIFT.VIEW")
    public boolean shiftView = true;
    @e8.c_2(value = "SHIFT.CREATE")
    public boolean shiftCreate = true;
    @e8.c_2(value = "SHIFT.EDIT")
    public boolean shiftEdit = false;
    @e8.c_2(value = "SHIFT.DELETE")
    public boolean shiftDelete = false;
    @e8.c_2(value = "SHIFT.REPRINT")
    public boolean shiftReprint = false;

    /**
     * REPORT has only a VIEW flag.
     */
    @e8.c_2(value = "REPORT.VIEW")
    public boolean reportView = false;
}
