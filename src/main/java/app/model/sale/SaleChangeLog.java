/*
 * Gson model of one logged sale change. It holds who edited the sale and when, its log type and
 * type, the store, brand, city and company uids, the device code and the sale data after the
 * change. Only the sale and its type are readable from outside.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class SaleChangeLog implements Serializable {
    @SerializedName("sale_after_change_id") private String saleAfterChangeId = "";
    @SerializedName("tran_id") private String tranId = "";
    @SerializedName("log_type") private String logType;
    @SerializedName("type") private String type;
    @SerializedName("edited_by") private String editedBy;
    @SerializedName("edited_at") private long editedAt;
    @SerializedName("data") private Sale sale;

    @SerializedName("store_uid") private String storeUid;
    @SerializedName("brand_uid") private String brandUid;
    @SerializedName("city_uid") private String cityUid;
    @SerializedName("company_uid") private String companyUid;

    @SerializedName("device_code") private String deviceCode;

    public Sale getSale() {
        return sale;
    }

    public String getType() {
        return type;
    }
}
