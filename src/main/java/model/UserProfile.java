/*
 * Holds the user, company, email and followed channel uids as a body Gson writes with snake_case
 * keys; it has only setters, so the caller fills each field before sending it.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user and the notification channel uids they follow, as sent to notification-channel-users.
 */
public class UserProfile implements Serializable {
    @SerializedName("user_uid")
    private String userUid;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("email")
    private String email;

    @SerializedName("follow_channel_uids")
    private ArrayList<String> followChannelUids;

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it afterwards show up when
     * this object is serialised.
     */
    public void setFollowChannelUids(ArrayList<String> followChannelUids) {
        this.followChannelUids = followChannelUids;
    }
}
