package app.model;

import java.io.Serializable;

public class MomoCampaign implements Serializable {

    @e8.c_2("campaign")
    private VoucherCampaign campaign;

    @e8.c_2("momo_status")
    private String momoStatus;

    public VoucherCampaign getCampaign() {
        return campaign;
    }

    /**
     * Returned as raw text; no set of allowed values is enforced here.
     */
    public String getMomoStatus() {
        return momoStatus;
    }
}
