package com.norrevik.fabimanager.paser.accounting;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Tool;

/**
 * Carries one Tool payload, which starts as null.
 */
public class SingleLedgerResponse extends BaseResponse {
    @e8.c_2(value = "data")
    private Tool data = null;
}
