package com.norrevik.fabimanager.paser.accounting;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Contact;
import com.norrevik.fabimanager.model.accounting.CostBreakdown;

/**
 * Report payload with sale info and flags. Unlike ReportListResponse, statusReport has no default
 * and getData never triggers logout.
 */
public class LedgerReportResponse extends BaseResponse {

    @e8.c_2(value = "infor_sale")
    private Contact inforSale;

    @e8.c_2(value = "use_ivt")
    private int useIvt;

    @e8.c_2(value = "status_report")
    private String statusReport;

    @e8.c_2(value = "data")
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
