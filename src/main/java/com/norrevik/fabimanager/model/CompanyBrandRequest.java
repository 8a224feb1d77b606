package com.norrevik.fabimanager.model;

/**
 * Company and brand uids sent to the accounting connect calls; the fields and setters are those of
 * AccountingRequest.
 */
public class CompanyBrandRequest extends AccountingRequest {
}
