/*
 * Response that holds a CostBreakdown under data, plus infor_sale contact details, use_ivt and
 * status_report. Its getters return the fields directly, without the reauth check the list
 * responses make.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Contact;
import com.norrevik.fabimanager.model.accounting.CostBreakdown;

public class LedgerReportResponse extends BaseResponse {

    @SerializedName(value = "infor_sale")
    private Contact inforSale;

    @SerializedName(value = "use_ivt")
    private int useIvt;

    /**
     * This field has no default value, so a missing status_report leaves it null, whereas
     * ReportListResponse starts at "open".
     */
    @SerializedName(value = "status_report")
    private String statusReport;

    @SerializedName(value = "data")
    private CostBreakdown data = null;

    public CostBreakdown getData() {
        return data;
    }

    public Contact getInforSale() {
        return inforSale;
    }

    public String getStatusReport() {
        return statusReport;
    }

    public int getUseIvt() {
        return useIvt;
    }
}
