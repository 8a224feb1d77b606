package app.model;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.util2.DateUtils;

import java.io.Serializable;

public class VoucherCampaign implements Serializable {
    @e8.c_2("voucher_campaign_name")
    private String voucherCampaignName;
    @e8.c_2("date_start")
    private String dateStart;
    @e8.c_2("date_end")
    private String dateEnd;

    /**
     * A null name shows as the text "null". Both dates pass through DateUtils.reformatDateString,
     * and App.getInstance() must be ready for the labels.
     */
    public String getSummary() {
        return voucherCampaignName + " " + App.getInstance().getLocalizedString(R.string.from) + ": " + DateUtils.reformatDateString(dateStart) + " " + App.getInstance().getLocalizedString(R.string.from) + ": " + DateUtils.reformatDateString(dateEnd);
    }
}
