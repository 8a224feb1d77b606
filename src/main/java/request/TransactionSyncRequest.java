package request;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionSyncRequest implements Serializable{
    @c_2("company_uid")
    private String companyUid;
    @c_2("brand_uid")
    private String brandUid;
    /**
     * Starts empty, so a request built without setTransactionIds carries an empty list rather than
     * null.
     */
    @c_2("list_tran_id")
    private ArrayList<String> transactionIds = new ArrayList<>();

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setTransactionIds(ArrayList<String> transactionIds) {
        // Keeps the caller's list, not a copy.
        this.transactionIds = transactionIds;
    }
}
