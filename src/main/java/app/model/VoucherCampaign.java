package app.model;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.util2.DateUtils;

import java.io.Serializable;

public class VoucherCampaign implements Serializable {
    @SerializedName("voucher_campaign_name")
    private String voucherCampaignName;
    @SerializedName("date_start")
    private String dateStart;
    @SerializedName("date_end")
    private String dateEnd;

    /**
     * A null name shows as the text "null". Both dates pass through DateUtils.formatIsoDate,
     * and App.getInstance() must be ready for the labels.
     */
    public String getSummary() {
        return voucherCampaignName + " " + App.getInstance().getLocalizedString(R.string.from) + ": " + DateUtils.formatIsoDate(dateStart) + " " + App.getInstance().getLocalizedString(R.string.to) + ": " + DateUtils.formatIsoDate(dateEnd);
    }

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
