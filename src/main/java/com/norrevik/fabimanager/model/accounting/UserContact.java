package com.norrevik.fabimanager.model.accounting;

/**
 * User id and email of a followed user; the fields and accessors are those of AccountingResponse.
 */
public class UserContact extends AccountingResponse {
}
