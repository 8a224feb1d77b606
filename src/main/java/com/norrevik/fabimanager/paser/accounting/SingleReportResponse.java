package com.norrevik.fabimanager.paser.accounting;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

/**
 * Carries one InventoryItem payload, which starts as null.
 */
public class SingleReportResponse extends BaseResponse {
    @e8.c_2(value = "data")
    private InventoryItem data = null;
}
