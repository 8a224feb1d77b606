package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MomoCampaignList implements Serializable {
    @e8.c_2("momoCampaigns")
    private ArrayList<MomoCampaign> momoCampaigns;

    /**
     * Returns the live list, which stays null if never assigned.
     */
    public ArrayList<MomoCampaign> getMomoCampaigns() {
        return momoCampaigns;
    }
}
