package app.model.sale;

import java.io.Serializable;

import app.json.JsonKey;

/**
 * One logged change of a sale. The changed Sale sits under the "data" key, and "type" is a
 * separate field from "log_type".
 */
public class SaleChangeLog implements Serializable {
    @JsonKey("sale_after_change_id") private String saleAfterChangeId = "";
    @JsonKey("tran_id") private String tranId = "";
    @JsonKey("log_type") private String logType;
    @JsonKey("type") private String type;
    @JsonKey("edited_by") private String editedBy;
    @JsonKey("edited_at") private long editedAt;
    @JsonKey("data") private Sale sale;

    @JsonKey("store_uid") private String storeUid;
    @JsonKey("brand_uid") private String brandUid;
    @JsonKey("city_uid") private String cityUid;
    @JsonKey("company_uid") private String companyUid;

    @JsonKey("device_code") private String deviceCode;

    public Sale getSale() {
        return sale;
    }

    public String getType() {
        return type;
    }
}
