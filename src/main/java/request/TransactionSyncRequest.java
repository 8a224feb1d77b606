/*
 * Request body that lists transaction ids to sync for one company and brand. Gson serializes the
 * fields under the snake_case names in the annotations. The id list starts empty, so it is sent as
 * an empty array until it is replaced.
 */
package request;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class TransactionSyncRequest implements Serializable{
    @SerializedName("company_uid")
    private String companyUid;
    @SerializedName("brand_uid")
    private String brandUid;
    @SerializedName("list_tran_id")
    private ArrayList<String> transactionIds = new ArrayList<>();

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    /**
     * The caller's list is stored directly, so later changes to that list show up in this request.
     */
    public void setTransactionIds(ArrayList<String> transactionIds) {
        this.transactionIds = transactionIds;
    }
}
