package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Short form of a fund. Fund(FundInfo) copies id, fund id, name, type, account name and image;
 * bankNumber and bankId go no further.
 */
public class FundInfo implements Serializable {

    @e8.c_2("id")
    protected String recordId;
    @e8.c_2("fund_id")
    protected String fundId;
    @e8.c_2("fund_name")
    protected String fundName;
    @e8.c_2("fund_type")
    protected String fundType;
    @e8.c_2("bank_number")
    protected String bankNumber;
    @e8.c_2("bank_id")
    protected String bankId;
    @e8.c_2("account_name")
    protected String accountName;
    @e8.c_2("image")
    protected String image;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
