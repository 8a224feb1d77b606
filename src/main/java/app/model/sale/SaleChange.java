/*
 * Wraps a sale snapshot with a log type and classifies the change by that type. Each new instance
 * gets an id made of CHANGE_, a generated prefix and five random characters. Its type is
 * SALE_CHANGE until JSON overrides it. Print actions cover the split-two-VAT type along with the
 * check-list, provisional-invoice and KICK_POS_PDA types.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

import app.util2.RandomUtils;
import app.util2.ViewUtils;

public class SaleChange implements Serializable {
    @SerializedName("sale_change_id") private String saleChangeId = "";
    @SerializedName("tran_id") private String tranId = "";
    @SerializedName("log_type") private String logType = "SALE_CHANGE";
    @SerializedName("change_data") private Sale saleData;

    public SaleChange() {
        saleChangeId = "CHANGE_" + ViewUtils.generatePrefix() + RandomUtils.randomString(5);
    }

    public boolean isSplitTwoVat() {
        return "SPLIT_TWO_VAT".equals(logType);
    }

    public Sale getSaleData() {
        return this.saleData;
    }

    public String getLogType() {
        return this.logType;
    }

    public boolean isMergeOrSplit() {
        return logType.equals("SALE_MERGE_ORDER") || logType.equals("SALE_SPLIT_ORDER");
    }

    public boolean isPrintAction() {
        return (logType.equals("PRINT_CHECK_LIST") || SaleChange.this.isSplitTwoVat()
                || logType.equals("PRINT_PROVISIONAL_INVOICE") || "KICK_POS_PDA".equals(logType));
    }

    public boolean isSwitchTable() {
        return logType.equals("SWITCH_TABLE");
    }
}
