/*
 * Holds the campaign list under the JSON key momoCampaigns; with no initializer, the list is null
 * when that key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class MomoCampaignList implements Serializable {
    @SerializedName("momoCampaigns")
    private ArrayList<MomoCampaign> momoCampaigns;

    public ArrayList<MomoCampaign> getMomoCampaigns() {
        return momoCampaigns;
    }
}
