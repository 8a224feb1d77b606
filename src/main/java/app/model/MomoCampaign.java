/*
 * Wraps a voucher campaign together with a status string, both read from JSON and exposed
 * read-only.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MomoCampaign implements Serializable {

    @SerializedName("campaign")
    private VoucherCampaign campaign;

    @SerializedName("momo_status")
    private String momoStatus;

    public VoucherCampaign getCampaign() {
        return campaign;
    }

    public String getMomoStatus() {
        return momoStatus;
    }
}
